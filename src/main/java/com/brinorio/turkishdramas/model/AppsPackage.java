/*
 * Gson model for a whole app package, the root that ties the other models together. It owns the
 * list of AppPanel objects, the top Banner list, a Theme, the wallpaper categories and an
 * AppConfig of ad settings under the AdsenseAccess key. It also carries ad unit ids, media service
 * URLs and status flags as raw values. All state comes from deserialization and is read through
 * getters. There are no setters, but the list getters return the stored lists themselves, so
 * callers that modify them change this object.
 */
package com.brinorio.turkishdramas.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AppsPackage {
    @SerializedName("ID")
    @Expose
    private int id;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("PackageID")
    @Expose
    private String packageId;
    @SerializedName("Images")
    @Expose
    private String images;

    @SerializedName("SortOrder")
    @Expose
    private int sortOrder;

    @SerializedName("IsActive")
    @Expose
    private boolean isActive;

    @SerializedName("PlayerActive")
    @Expose
    private boolean playerActive;

    @SerializedName("Suspend")
    @Expose
    private boolean suspend;

    @SerializedName("YoutubeSearchUrl")
    @Expose
    private String youtubeSearchUrl;

    /**
     * The lists start empty, so a missing key gives an empty list rather than null. An explicit
     * JSON null still replaces the default with null.
     */
    @SerializedName("AppExitPromotions1")
    @Expose
    private List<Object> appExitPromotions1 = new ArrayList<Object>();

    @SerializedName("AppPanels")
    @Expose
    private List<AppPanel> appPanels = new ArrayList<AppPanel>();

    @SerializedName("AppPromotionPanels")
    @Expose
    private List<Object> appPromotionPanels = new ArrayList<Object>();

    /**
     * Banner and Theme are typed models, so their JSON is parsed field by field rather than into
     * the generic maps used for the Object lists.
     */
    @SerializedName("TopAppBanners")
    @Expose
    private List<Banner> topAppBanners = new ArrayList<>();

    @SerializedName("AdMobAppID")
    @Expose
    private String adMobAppId;

    @SerializedName("AdMobBannerID")
    @Expose
    private String adMobBannerId;

    @SerializedName("AdMobIntersitialID")
    @Expose
    private String adMobIntersitialId;

    @SerializedName("AdMobNativeID")
    @Expose
    private String adMobNativeId;

    @SerializedName("StartAppID")
    @Expose
    private String startAppId;

    @SerializedName("StartAppAuto")
    @Expose
    private boolean startAppAuto;

    @SerializedName("StartAppAccountID")
    @Expose
    private String startAppAccountId;
    @SerializedName("Theme")
    @Expose
    private Theme theme;
    /**
     * The ad placement settings live here, under a key whose name differs from the AppConfig type
     * that holds them.
     */
    @SerializedName("AdsenseAccess")
    @Expose
    private AppConfig adsenseAccess;

    @SerializedName("YoutubeApiKey")
    @Expose
    private String youtubeApiKey;

    /**
     * Unlike the other lists, this one has no initializer, so it is null, not empty, when the key
     * is missing.
     */
    @SerializedName("MainWallPaperCategory")
    @Expose
    private ArrayList<WallpaperItem> mainWallPaperCategory;

    @SerializedName("EmbededUrl")
    @Expose
    private String embededUrl;

    @SerializedName("Disclaimer")
    @Expose
    private String disclaimer;

    @SerializedName("DailyMotionPlayListUrl")
    @Expose
    private String dailyMotionPlayListUrl;

    @SerializedName("DailyMotionSearchUrl")
    @Expose
    private String dailyMotionSearchUrl;

    @SerializedName("YoutubePlayListUrl")
    @Expose
    private String youtubePlayListUrl;

    @SerializedName("SoundCloudSearchUrl")
    @Expose
    private String soundCloudSearchUrl;

    @SerializedName("SoundCloudPlayListUrl")
    @Expose
    private String soundCloudPlayListUrl;


    public String getSoundCloudSearchUrl() {
        return soundCloudSearchUrl;
    }

    public String getSoundCloudPlayListUrl() {
        return soundCloudPlayListUrl;
    }

    public boolean getSuspend() {
        return suspend;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getDailyMotionPlayListUrl() {
        return dailyMotionPlayListUrl;
    }

    public String getDailyMotionSearchUrl() {
        return dailyMotionSearchUrl;
    }

    public String getYoutubePlayListUrl() {
        return youtubePlayListUrl;
    }

    public String getYoutubeSearchUrl() {
        return youtubeSearchUrl;
    }

    public boolean getPlayerActive() {
        return playerActive;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public String getEmbededUrl() {
        return embededUrl;
    }

    /**
     * Returns the stored ArrayList itself. Callers need a null check because the field has no
     * default.
     */
    public ArrayList<WallpaperItem> getMainWallPaperCategory() {
        return mainWallPaperCategory;
    }

    public String getYoutubeApiKey() {
        return youtubeApiKey;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getImages() {
        return images;
    }

    public boolean getIsActive() {
        return isActive;
    }

    /**
     * Returns the live list. It is empty by default but is null if the JSON sends null for
     * AppPanels.
     */
    public List<AppPanel> getAppPanels() {
        return appPanels;
    }


    public Theme getTheme() {
        return theme;
    }

    public List<Banner> getTopAppBanners() {
        return topAppBanners;
    }


    public AppConfig getAdsenseAccess() {
        return adsenseAccess;
    }

    public String getAdMobAppId() {
        return adMobAppId;
    }

    public String getAdMobBannerId() {
        return adMobBannerId;
    }

    public String getAdMobIntersitialId() {
        return adMobIntersitialId;
    }

    public String getAdMobNativeId() {
        return adMobNativeId;
    }

    public String getStartAppId() {
        return startAppId;
    }

    /**
     * Returns the StartAppAuto flag as parsed; it is false when the key is absent.
     */
    public boolean getStartAppAuto() {
        return startAppAuto;
    }

    public String getStartAppAccountId() {
        return startAppAccountId;
    }
}
