package com.brinorio.turkishdramas.f;

/**
 * Type numbers of categories and liked items, as the server sends them; the lower-case and other
 * names are the same numbers under the names the callers use.
 */
public class CategoryType {

    public static final int VIDEO = 1;
    public static final int IMAGE = 2;
    public static final int AUDIO = 3;
    public static final int PDF = 4;
    public static final int WEB = 5;
    public static final int APP = 6;
    public static final int newsType = 7;

    public static final int video = VIDEO;
    public static final int playListType = VIDEO;
    public static final int WALLPAPER = IMAGE;
    public static final int wallpaper = IMAGE;
    public static final int wallpapersType = IMAGE;
    public static final int audio = AUDIO;
    public static final int CATEGORY = AUDIO;
    public static final int pdf = PDF;
    public static final int DOCUMENT = PDF;
    public static final int FEATURE = PDF;
    public static final int LINK = WEB;
    public static final int appPromotion = APP;
    public static final int REDIRECTION = APP;
    public static final int appsType = APP;
}
