/*
 * Shared, mutable app-wide settings held in public static fields: relative server paths for
 * images, files and the API, preference key names, ad identifiers, the current selection and list
 * animation timing. Nothing is final, so any class can overwrite a value at runtime and every
 * later reader sees the new one. There is no synchronization or persistence here; values assigned
 * at runtime last only as long as the process.
 */
package com.brinorio.turkishdramas.f;

public class AppConfig {

    /**
     * The paths are relative fragments ending in a slash, so callers append a file or method name
     * directly after them.
     */
    public static String apiBasePath = "appService/";

    public static String categoryImagesPath = "Images/Apps/Category/";
    public static String appBannerImagesPath = "Images/Apps/AppBanner/";
    public static String appImagesPath = "Images/Apps/";
    public static String categoryDataPath = "Images/Apps/CategoryData/";
    public static String themeOpacityPath = "Images/Theme/Opacity/";
    public static String wallpapersPath = "SourceFiles/Wallpapers/";
    public static String pdfPath = "SourceFiles/PDF/";
    public static String categoryDataImagesPath = "Images/Apps/CategoryData/";
    public static String mp3Path = "SourceFiles/MP3/";
    public static String themeBackgroundPath = "Images/Theme/Backgroud/";
    public static String mainAppImagesPath = "Images/Apps/Main/";
    public static String newsImagesPath = "Images/News/";

    public static String emptyPrefix = "";

    public static String adPrefsFileName = "AdPrefsFile";
    /**
     * -1 means no song or app has been selected yet.
     */
    public static int selectedSongPosition = -1;
    public static int selectedAppId = -1;

    /**
     * The ad identifiers start as empty strings, so code that reads them before they are assigned
     * gets "" rather than null.
     */
    public static String startAppAccountId = "";
    public static String startAppId = "";
    public static String admobAppId = "";
    public static String bannerAdId = "";

    public static String interstitialAdId = "";
    public static String nativeAdUnitId = "";

    public static String startAppAccountIdKey = "KeyStartAppAccountId";
    public static String startAppIdKey = "KeyStartAppId";
    public static String admobAppIdKey = "KeyAdmobAppId";
    public static String bannerAdIdKey = "KeyBannerAdId";
    public static String interstitialAdIdKey = "KeyInterstitialAdId";
    public static String nativeAdUnitIdKey = "KeyNativeAdUnitId";

    public static int interstitialInterval = 1;

    public static boolean startAppAutoInterstitial = false;
    public static boolean panelsNeedRefresh = false;

    public static String searchUrl = "http://apps.service.example/appservice/AppSearch";

    /**
     * How long, in milliseconds, the images of the lists take to fade in.
     */
    public static int fadeInDurationMillis = 1000;
}
