package com.brinorio.turkishdramas.utilities;

/**
 * URL templates and settings of the outside video and audio services. MainActivity replaces the
 * defaults with the values the app server sends. The placeholders in braces are filled in with
 * String.replace by the screens that use them.
 */
public class ApiConfig {

    /**
     * Embed page of a YouTube video; {VideoID} is the video id.
     */
    public static String webViewUrl = "https://www.youtube.com/embed/{VideoID}";

    /**
     * Whether videos play in the app's own players rather than in a web page (server "PlayerActive").
     */
    public static boolean playerActive = false;

    /**
     * {maxResults} and {Key} must also be replaced; any placeholder left in the URL goes to the
     * service as literal text.
     */
    public static String youtubePlaylistUrl = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&playlistId={playlistId}&maxResults={maxResults}&key={Key}";
    public static String youtubeSearchUrl = "https://www.googleapis.com/youtube/v3/search?part=snippet&type=video&q={query}&maxResults={maxResults}&key={Key}";
    public static String youtubeApiKey = "";

    /**
     * DailyMotion pages by number through {page} rather than by a page token.
     */
    public static String dailymotionPlaylistUrl = "https://api.dailymotion.com/playlist/{playlistId}/videos?fields=id,title,thumbnail_url&page={page}&limit={maxResults}";
    public static String dailymotionSearchUrl = "https://api.dailymotion.com/videos?fields=id,title,thumbnail_url&search={query}&page={page}&limit={maxResults}";

    /**
     * Note the placeholder spellings: {clientId} in the playlist template, {clientid} in the search
     * template.
     */
    public static String soundcloudPlaylistUrl = "https://api.soundcloud.com/playlists/{playlistId}?client_id={clientId}&limit={maxResults}";
    /**
     * Replacing "{clientId}" leaves this template unchanged; it takes "{clientid}".
     */
    public static String soundcloudSearchUrl = "https://api.soundcloud.com/tracks?client_id={clientid}&q={keyword}&limit={maxResults}";

    public static String CLIENT_ID = "";

    /**
     * Prefix of YouTube thumbnails; the video id and "/mqdefault.jpg" are appended.
     */
    public static String thumbnailBaseUrl = "https://i.ytimg.com/vi/";
}
