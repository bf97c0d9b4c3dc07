/*
 * Holds ad placement settings that Gson parses from JSON, reached through
 * AppsPackage.getAdsenseAccess(). Most placements come as a boolean Status and an int Type pair,
 * such as MainPageBannerStatus with MainPageBannerType. The interstitial group also has
 * InsertialCounter. Every field is read only through a getter, so the values set by
 * deserialization stay fixed for the object's life. Keys missing from the JSON leave booleans
 * false and ints 0, and callers then read false or 0.
 */
package com.brinorio.turkishdramas.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppConfig {
    /**
     * Declared apart from its partner flag, newsDetailBannerStatus, which is the last field in the
     * list. Gson matches fields by the serialized name, so declaration order has no effect on
     * parsing.
     */
    @SerializedName("NewsDetailBannerType")
    @Expose
    private int newsDetailBannerType;
    /**
     * A placement's Status and Type are separate keys, so the JSON may carry one without the
     * other. A Type still parses when its Status is false.
     */
    @SerializedName("MainPageNativeStatus")
    @Expose
    private boolean mainPageNativeStatus;
    @SerializedName("MainPageNativeType")
    @Expose
    private int mainPageNativeType;
    @SerializedName("MainPageBannerStatus")
    @Expose
    private boolean mainPageBannerStatus;
    @SerializedName("MainPageBannerType")
    @Expose
    private int mainPageBannerType;
    @SerializedName("VideoListingNativeStatus")
    @Expose
    private boolean videoListingNativeStatus;
    @SerializedName("VideoListingNativeType")
    @Expose
    private int videoListingNativeType;
    @SerializedName("VideoListingBannerStatus")
    @Expose
    private boolean videoListingBannerStatus;
    @SerializedName("VideoListingBannerType")
    @Expose
    private int videoListingBannerType;
    @SerializedName("WallpaperListingBannerStatus")
    @Expose
    private boolean wallpaperListingBannerStatus;
    @SerializedName("WallpaperListingBannerType")
    @Expose
    private int wallpaperListingBannerType;
    @SerializedName("WallpaperDetailNativeStatus")
    @Expose
    private boolean wallpaperDetailNativeStatus;
    @SerializedName("WallpaperDetailNativeType")
    @Expose
    private int wallpaperDetailNativeType;
    @SerializedName("AudioPDFListingNativeStatus")
    @Expose
    private boolean audioPDFListingNativeStatus;
    @SerializedName("AudioPDFListingNativeType")
    @Expose
    private int audioPDFListingNativeType;
    @SerializedName("AudioPDFListingBannerStatus")
    @Expose
    private boolean audioPDFListingBannerStatus;
    @SerializedName("AudioPDFListingBannerType")
    @Expose
    private int audioPDFListingBannerType;
    /**
     * The interstitial group has three keys, spelled Insertial in both the JSON names and the
     * getters. Renaming the Java field alone keeps parsing working, but changing the
     * SerializedName stops it from matching the incoming JSON.
     */
    @SerializedName("InsertialStatus")
    @Expose
    private boolean insertialStatus;
    @SerializedName("InsertialType")
    @Expose
    private int insertialType;
    /**
     * Plain int with no range check here. An absent key gives 0, and a negative JSON number is
     * kept as it is.
     */
    @SerializedName("InsertialCounter")
    @Expose
    private int insertialCounter;
    @SerializedName("AudioPDFDetailBannerStatus")
    @Expose
    private boolean audioPDFDetailBannerStatus;
    @SerializedName("AudioPDFDetailBannerType")
    @Expose
    private int audioPDFDetailBannerType;
    @SerializedName("UserLikesDetailBannerStatus")
    @Expose
    private boolean userLikesDetailBannerStatus;
    @SerializedName("UserLikesDetailBannerType")
    @Expose
    private int userLikesDetailBannerType;
    @SerializedName("UserFavoritesDetailBannerStatus")
    @Expose
    private boolean userFavoritesDetailBannerStatus;
    @SerializedName("UserFavoritesDetailBannerType")
    @Expose
    private int userFavoritesDetailBannerType;
    @SerializedName("NewsDetailBannerStatus")
    @Expose
    private boolean newsDetailBannerStatus;
    /**
     * Declared as a list of Object, so Gson fills it with generic values (maps for objects, Double
     * for numbers, String for text) rather than typed models. It stays null when the key is
     * absent.
     */
    @SerializedName("AppsPackages")
    @Expose
    private List<Object> appsPackages = null;

    public int getNewsDetailBannerType() {
        return newsDetailBannerType;
    }

    /**
     * Returns the parsed value directly. Nothing here combines a Status with its Type, so each
     * caller has to check both.
     */
    public boolean getMainPageNativeStatus() {
        return mainPageNativeStatus;
    }

    public int getMainPageNativeType() {
        return mainPageNativeType;
    }

    public boolean getMainPageBannerStatus() {
        return mainPageBannerStatus;
    }

    public int getMainPageBannerType() {
        return mainPageBannerType;
    }

    public boolean getVideoListingNativeStatus() {
        return videoListingNativeStatus;
    }

    public int getVideoListingNativeType() {
        return videoListingNativeType;
    }

    public boolean getVideoListingBannerStatus() {
        return videoListingBannerStatus;
    }

    public int getVideoListingBannerType() {
        return videoListingBannerType;
    }

    public boolean getWallpaperListingBannerStatus() {
        return wallpaperListingBannerStatus;
    }

    public int getWallpaperListingBannerType() {
        return wallpaperListingBannerType;
    }

    public boolean getWallpaperDetailNativeStatus() {
        return wallpaperDetailNativeStatus;
    }

    public int getWallpaperDetailNativeType() {
        return wallpaperDetailNativeType;
    }

    public boolean getAudioPDFListingNativeStatus() {
        return audioPDFListingNativeStatus;
    }

    public int getAudioPDFListingNativeType() {
        return audioPDFListingNativeType;
    }

    public boolean getAudioPDFListingBannerStatus() {
        return audioPDFListingBannerStatus;
    }

    public int getAudioPDFListingBannerType() {
        return audioPDFListingBannerType;
    }

    /**
     * Read along with getInsertialType and getInsertialCounter. The three getters share no logic,
     * so whether they agree with each other depends on the JSON alone.
     */
    public boolean getInsertialStatus() {
        return insertialStatus;
    }

    public int getInsertialType() {
        return insertialType;
    }

    public int getInsertialCounter() {
        return insertialCounter;
    }

    public boolean getAudioPDFDetailBannerStatus() {
        return audioPDFDetailBannerStatus;
    }

    public int getAudioPDFDetailBannerType() {
        return audioPDFDetailBannerType;
    }

    public boolean getUserLikesDetailBannerStatus() {
        return userLikesDetailBannerStatus;
    }

    public int getUserLikesDetailBannerType() {
        return userLikesDetailBannerType;
    }

    public boolean getUserFavoritesDetailBannerStatus() {
        return userFavoritesDetailBannerStatus;
    }

    public int getUserFavoritesDetailBannerType() {
        return userFavoritesDetailBannerType;
    }

    public boolean getNewsDetailBannerStatus() {
        return newsDetailBannerStatus;
    }

}
