/*
 * Stand-in for the outside YouTube Data API v3, DailyMotion and SoundCloud APIs (and for the content server's
 * video thumbnails and embed pages), in the shapes the app reads (VideoListingActivity, DailyMotionMainActiviy,
 * SoundCloudAudioListingActivity): paged and filtered by the playlist id, keyword and limit in the URL, from the
 * catalogues in data/media.json. The app data's URL templates (app.json) point here.
 *   GET youtube/v3/search?q=&maxResults=&key=&pageToken=          GET youtube/v3/playlistItems?playlistId=&maxResults=&key=&pageToken=
 *   GET dailymotion/videos?search=&page=&limit=&fields=           GET dailymotion/playlist/{id}/videos?page=&limit=&fields=
 *   GET soundcloud/tracks?q=&limit=    GET soundcloud/playlists/{id}?limit=    GET soundcloud/tracks/{id}/stream (302 to the file)
 *   GET vi/{videoId}/mqdefault.jpg (thumbnail)    GET embed/{videoId} (player page)
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.BackendServer.BASE;
import static backend.BackendServer.json;
import static backend.BackendServer.toInt;
import static backend.Store.find;
import static backend.Store.i;
import static backend.Store.obj;
import static backend.Store.s;

final class MediaApis {

    private MediaApis() {
    }

    static BackendServer.Reply handle(BackendServer.Req r, Store st) {
        if (!r.method.equals("GET")) return BackendServer.str(405, "GET only");
        String[] p = r.path.substring(1).split("/");
        Map<String, String> q = r.query;
        synchronized (st) {
            if (r.path.equals("/youtube/v3/search")) return youtube(st, q, matches(st.youtube, q.get("q")), null);
            if (r.path.equals("/youtube/v3/playlistItems")) return youtube(st, q, playlist(st.youtube, q.get("playlistId")), q.get("playlistId"));
            if (r.path.equals("/dailymotion/videos")) return dailymotion(q, matches(st.dailymotion, q.get("search")));
            if (p.length == 4 && p[0].equals("dailymotion") && p[1].equals("playlist") && p[3].equals("videos"))
                return dailymotion(q, playlist(st.dailymotion, p[2]));
            if (r.path.equals("/soundcloud/tracks")) {
                JsonArray out = new JsonArray();
                for (JsonObject t : matches(st.soundcloud.getAsJsonArray("Tracks"), q.get("q")))
                    if (out.size() < toInt(q.get("limit"), 50)) out.add(track(t));
                return json(200, out);
            }
            if (p.length == 3 && p[0].equals("soundcloud") && p[1].equals("playlists")) {
                JsonObject pl = find(st.soundcloud.getAsJsonArray("Playlists"), "id", p[2]);
                if (pl == null) return error404("Playlist not found");
                JsonArray tracks = new JsonArray();
                for (JsonElement id : pl.getAsJsonArray("tracks"))
                    if (tracks.size() < toInt(q.get("limit"), 50)) tracks.add(track(find(st.soundcloud.getAsJsonArray("Tracks"), "id", id.getAsString())));
                return json(200, obj("tracks", tracks));
            }
            if (p.length == 4 && p[0].equals("soundcloud") && p[1].equals("tracks") && p[3].equals("stream")) {
                JsonObject t = find(st.soundcloud.getAsJsonArray("Tracks"), "id", p[2]);
                return t == null ? error404("Track not found") : new BackendServer.Reply(302, "text/plain", new byte[0], BASE + "SourceFiles/MP3/" + s(t, "file"));
            }
            JsonObject video = p.length >= 2 ? video(st, p[1]) : null;
            // Every known video gets the same image here, while the real thumbnail URL serves each
            // video's own picture.
            if (p.length == 3 && p[0].equals("vi") && p[2].equals("mqdefault.jpg") && video != null)
                return BackendServer.file(st.www, "Images/Videos/thumb.png");
            // The embed page shows only the title as a heading, not a playable video as the real
            // embed page does.
            if (p.length == 2 && p[0].equals("embed") && video != null)
                return new BackendServer.Reply(200, "text/html; charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                        + s(video, "title") + "</title></head><body><h1>" + s(video, "title") + "</h1></body></html>").getBytes(StandardCharsets.UTF_8), null);
            return BackendServer.str(404, "Not found: " + r.path);
        }
    }

    private static JsonObject video(Store st, String id) {
        JsonObject v = find(st.youtube, "id", id);
        return v != null ? v : find(st.dailymotion, "id", id);
    }

    /** The entries whose title and description hold every word of the query (all entries for an empty query). */
    private static List<JsonObject> matches(JsonArray all, String query) {
        List<JsonObject> out = new ArrayList<>();
        String[] words = query == null ? new String[0] : query.toLowerCase(Locale.ROOT).trim().split("\\s+");
        for (JsonElement e : all) {
            String text = (s(e.getAsJsonObject(), "title") + " " + s(e.getAsJsonObject(), "description")).toLowerCase(Locale.ROOT);
            boolean every = true;
            for (String w : words) every &= text.contains(w);
            if (every) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The entries on the playlist, in catalogue order; null for an unknown playlist. */
    private static List<JsonObject> playlist(JsonArray all, String id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : all)
            for (JsonElement p : e.getAsJsonObject().getAsJsonArray("playlists")) if (p.getAsString().equals(id)) out.add(e.getAsJsonObject());
        return out.isEmpty() ? null : out;
    }

    /** YouTube search or playlistItems: maxResults per page, pageToken "P<offset>"; a key not in Server.YoutubeApiKeys gets 403 quotaExceeded. */
    private static BackendServer.Reply youtube(Store st, Map<String, String> q, List<JsonObject> found, String playlistId) {
        boolean valid = false;
        // Any key not in the list gets 403 quotaExceeded here, whereas the real YouTube Data API
        // rejects an invalid key with 400 and reports quotaExceeded only for a valid key that has
        // run out.
        for (JsonElement k : st.server.getAsJsonArray("YoutubeApiKeys")) valid |= k.getAsString().equals(q.get("key"));
        if (!valid) return youtubeError(403, "quotaExceeded", "The request cannot be completed because you have exceeded your quota.");
        if (found == null) return youtubeError(404, "playlistNotFound", "The playlist identified with the request's playlistId parameter cannot be found.");
        // maxResults has no upper limit here, while the real API accepts only 0 to 50.
        int max = Math.max(0, toInt(q.get("maxResults"), 5));
        String token = q.get("pageToken");
        // Page tokens here are plain offsets such as P10, while the real API issues opaque tokens;
        // a token not starting with P restarts at the first item instead of being rejected.
        int from = token != null && token.startsWith("P") ? toInt(token.substring(1), 0) : 0;
        JsonArray items = new JsonArray();
        for (int k = from; k < Math.min(found.size(), from + max); k++) {
            JsonObject v = found.get(k), id = obj("videoId", s(v, "id"));
            JsonObject snippet = obj("title", s(v, "title"), "description", s(v, "description"));
            if (playlistId != null) snippet.add("resourceId", id);
            items.add(playlistId == null ? obj("id", id, "snippet", snippet) : obj("id", playlistId + "_" + k, "snippet", snippet));
        }
        return json(200, obj("nextPageToken", from + max < found.size() ? "P" + (from + max) : null,
                "pageInfo", obj("totalResults", found.size(), "resultsPerPage", max), "items", items));
    }

    private static BackendServer.Reply youtubeError(int code, String reason, String message) {
        JsonArray errors = new JsonArray();
        errors.add(obj("domain", "youtube", "reason", reason, "message", message));
        return json(code, obj("error", obj("code", code, "message", message, "errors", errors)));
    }

    /** DailyMotion list: page (from 1) of limit entries, the fields asked for (id, title, thumbnail_url). */
    private static BackendServer.Reply dailymotion(Map<String, String> q, List<JsonObject> found) {
        if (found == null) return error404("This playlist does not exist.");
        int page = Math.max(1, toInt(q.get("page"), 1)), limit = Math.max(1, toInt(q.get("limit"), 10));
        String fields = q.get("fields") == null ? "id,title" : q.get("fields");
        JsonArray list = new JsonArray();
        for (int k = (page - 1) * limit; k < Math.min(found.size(), page * limit); k++) {
            JsonObject v = found.get(k), o = new JsonObject();
            for (String f : fields.split(",")) {
                if (f.equals("id") || f.equals("title")) o.addProperty(f, s(v, f));
                if (f.equals("thumbnail_url")) o.addProperty(f, BASE + "vi/" + s(v, "id") + "/mqdefault.jpg");
            }
            list.add(o);
        }
        return json(200, obj("page", page, "limit", limit, "total", found.size(), "has_more", page * limit < found.size(), "list", list));
    }

    private static JsonObject track(JsonObject t) {
        return obj("id", i(t, "id"), "title", s(t, "title"), "stream_url", BASE + "soundcloud/tracks/" + i(t, "id") + "/stream",
                "artwork_url", s(t, "artwork").isEmpty() ? null : BASE + "Images/Apps/CategoryData/" + s(t, "artwork"));
    }

    private static BackendServer.Reply error404(String message) {
        return json(404, obj("error", obj("code", 404, "message", message, "type", "not_found")));
    }
}
