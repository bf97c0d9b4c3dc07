/*
 * Describes one category as read by Gson and passed between Android components, either as a
 * Parcelable or as a Java Serializable. Gson fills each @Expose field by its JSON key, including
 * nested lists of CategoryData and News and a single Video. The Parcel path is narrower:
 * writeToParcel and the Parcel constructor carry only fifteen scalar and string fields, in one
 * fixed order, so the nested lists, the video and shortDesc do not survive a parcel round trip.
 * Setters let callers build or adjust a category by hand.
 */
package com.brinorio.turkishdramas.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Category2 implements Parcelable, Serializable {
    @Expose
    @SerializedName("ID")
    private int id;
    @Expose
    @SerializedName("Name")
    private String name;
    @Expose
    @SerializedName("Keyword")
    private String keyword;
    @Expose
    @SerializedName("PlayListCode")
    private String playListCode;
    @Expose
    @SerializedName("IsPlayList")
    private boolean isPlayList;
    @Expose
    @SerializedName("SortOrder")
    private int sortOrder;
    @Expose
    @SerializedName("Images")
    private String images;
    @Expose
    @SerializedName("CategoryType")
    private int categoryType;
    @Expose
    @SerializedName("YoutubeApi")
    private boolean youtubeApi;
    @Expose
    @SerializedName("Link")
    private String link;
    @Expose
    @SerializedName("IsActive")
    private boolean isActive;
    @Expose
    @SerializedName("OpacityImage")
    private String opacityImage;
    @Expose
    @SerializedName("FavouritesCount")
    private int favouritesCount;


    /**
     * Nested items of the category; stays null when the JSON has no "ListCategoryData" key and
     * after rebuilding from a Parcel, so callers must check before iterating.
     */
    @Expose
    @SerializedName("ListCategoryData")
    private ArrayList<CategoryData> categoryDataList = null;

    /**
     * Package-private, unlike the other fields, and not written to a Parcel, so getVideo returns
     * null on a parcelled copy.
     */
    @Expose
    @SerializedName("PanelAddVideo")
    Video video = null;



    //News

    @Expose
    @SerializedName("ListNews")
    private ArrayList<News> newsList = null;

    /**
     * Defaults to 0, and dataLimitActive to false, when the JSON omits these keys; both do travel
     * through the Parcel.
     */
    @Expose
    @SerializedName("DataLimit")
    private int dataLimit = 0;

    @Expose
    @SerializedName("DataLimitActive")
    private boolean dataLimitActive = false;

    /**
     * Starts as an empty list rather than null, and stays empty on a copy rebuilt from a Parcel,
     * because it is not parcelled.
     */
    @Expose
    @SerializedName("CategoryRelations")
    private List<Object> categoryRelations = new ArrayList<Object>();


    /**
     * Read from JSON and set by setShortDesc, but absent from the Parcel, so a parcelled copy
     * returns null from getShortDesc.
     */
    @Expose
    @SerializedName("ShortDesc")
    private String shortDesc;


    public Category2() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and each boolean comes back
     * from one byte, with any non-zero value meaning true. Moving or adding a read without the
     * matching write shifts every later field.
     */
    protected Category2(Parcel in) {
        id = in.readInt();
        name = in.readString();
        keyword = in.readString();
        playListCode = in.readString();
        isPlayList = in.readByte() != 0;
        sortOrder = in.readInt();
        images = in.readString();
        categoryType = in.readInt();
        youtubeApi = in.readByte() != 0;
        link = in.readString();
        isActive = in.readByte() != 0;
        // dataLimit and dataLimitActive sit between isActive and opacityImage here and in
        // writeToParcel; both sides must change together.
        dataLimit = in.readInt();
        dataLimitActive = in.readByte() != 0;
        opacityImage = in.readString();
        favouritesCount = in.readInt();
    }



    /**
     * Lets Android rebuild a Category2 through the protected Parcel constructor and allocate
     * arrays when several are unparcelled at once.
     */
    public static final Creator<Category2> CREATOR = new Creator<Category2>() {
        @Override
        public Category2 createFromParcel(Parcel in) {
            return new Category2(in);
        }

        @Override
        public Category2[] newArray(int size) {
            return new Category2[size];
        }
    };

    public String getShortDesc() {
        return shortDesc;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public void setYoutubeApi(boolean youtubeApi) {
        this.youtubeApi = youtubeApi;
    }

    public ArrayList<News> getNewsList() {
        return newsList;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setOpacityImage(String opacityImage) {
        this.opacityImage = opacityImage;
    }

    public void setIsPlayList(boolean isPlayList) {
        this.isPlayList = isPlayList;
    }

    public Video getVideo() {
        return video;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public ArrayList<CategoryData> getCategoryDataList() {
        return categoryDataList;
    }

    public void setFavouritesCount(int favouritesCount) {
        this.favouritesCount = favouritesCount;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Same effect as setIsPlayList; both write the isPlayList field.
     */
    public void setPlayList(boolean playList) {
        isPlayList = playList;
    }

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public void setDataLimit(int dataLimit) {
        this.dataLimit = dataLimit;
    }

    public void setPlayListCode(String playListCode) {
        this.playListCode = playListCode;
    }

    public void setDataLimitActive(boolean dataLimitActive) {
        this.dataLimitActive = dataLimitActive;
    }

    public boolean isYoutubeApi() {
        return youtubeApi;
    }

    public String getOpacityImage() {
        return opacityImage;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public int getId() {
        return id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getPlayListCode() {
        return playListCode;
    }

    public boolean isPlayList() {
        return isPlayList;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getImages() {
        return images;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public String getLink() {
        return link;
    }

    public boolean isActive() {
        return isActive;
    }

    public int getFavouritesCount() {
        return favouritesCount;
    }

    public int getDataLimit() {
        return dataLimit;
    }

    public boolean isDataLimitActive() {
        return dataLimitActive;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(keyword);
        dest.writeString(playListCode);
        dest.writeByte((byte) (isPlayList ? 1 : 0));
        dest.writeInt(sortOrder);
        dest.writeString(images);
        dest.writeInt(categoryType);
        dest.writeByte((byte) (youtubeApi ? 1 : 0));
        dest.writeString(link);
        dest.writeByte((byte) (isActive ? 1 : 0));
        dest.writeInt(dataLimit);
        dest.writeByte((byte) (dataLimitActive ? 1 : 0));
        dest.writeString(opacityImage);
        dest.writeInt(favouritesCount);
    }
}
