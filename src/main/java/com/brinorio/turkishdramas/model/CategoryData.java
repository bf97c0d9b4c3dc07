/*
 * Gson model of one item inside a category, carrying a title, a description, images and relation
 * lists, plus local flags that have no @Expose. Equality and hashing depend only on the title, so
 * lists and sets treat items with the same title as one item, regardless of their id or images.
 */
package com.brinorio.turkishdramas.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryData implements Serializable
{
    // Creator for Category parcels
    public static final Parcelable.Creator<Category> CATEGORY_CREATOR = new Parcelable.Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    @Expose
    @SerializedName( "ID")
    private int id;

    @Expose
    @SerializedName("Title")
    private String title;

    @Expose
    @SerializedName("ShortDesc")
    private String shortDesc;

    @Expose
    @SerializedName("TypeID")
    private int typeId;

    @Expose
    @SerializedName("Image")
    private String image;

    @Expose
    @SerializedName("SourceName")
    private String sourceName;

    @Expose
    @SerializedName("Active")
    private boolean active;

    /**
     * Package-private and left null when the JSON lacks "ListOfImagesSet"; getImageSets returns
     * this same list object, so changes made by callers show up here.
     */
    @Expose
    @SerializedName("ListOfImagesSet")
    ArrayList<ImageSet> imageSets;

    @Expose
    @SerializedName("AllListOfImages")
    ArrayList<String> allImages;


    @Expose
    @SerializedName("CategoryRelations")
  private List<Object> categoryRelations = new ArrayList<Object>();



    @Expose
    @SerializedName("CategoryDataRelations")
    private List<Object> categoryDataRelations = new ArrayList<Object>();


    @Expose
    @SerializedName("UserLikes")
    private List<Object> userLikes = new ArrayList<Object>();

    //not for Api
    private boolean loaded =false;

    private boolean pinned=false;


    public boolean isLoaded() {
        return loaded;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getImage() {
        return image;
    }

    public String getSourceName() {
        return sourceName;
    }

    public boolean isActive() {
        return active;
    }

    public ArrayList<ImageSet> getImageSets() {
        return imageSets;
    }

    public ArrayList<String> getAllImages() {
        return allImages;
    }

    /**
     * Two items are equal when their titles are; hashCode follows the title.
     */
    @Override
    public boolean equals(Object obj) {
        // Casts only when obj is a CategoryData; null or any other type gives null here, so the
        // method returns false.
        CategoryData category=obj instanceof CategoryData ? (CategoryData)obj : null;
        // TextUtils.equals treats two null titles as equal. For example, items with ids 3 and 7
        // that are both titled "Ask" are equal, and so are two items with no title.
        if(category!=null && TextUtils.equals(getTitle(), category.getTitle()))
        {
            return true;
        }
        return false;

    }

    @Override
    public int hashCode() {
        // A null title hashes to 0, which keeps hashCode consistent with equals for untitled
        // items.
        return getTitle() == null ? 0 : getTitle().hashCode();
    }
}
