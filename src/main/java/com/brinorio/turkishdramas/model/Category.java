/*
 * Category model that Gson fills from JSON and that Android can pass between components as a
 * Parcelable. Two extra flags, set only through the constructors and setters, are exposed as
 * isExternal and isPlaying. The Parcel path writes a fixed subset of fields in one order, and the
 * Parcel constructor reads them back in that same order. Equality and hashing go by title alone.
 */
package com.brinorio.turkishdramas.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Category implements Parcelable {

    @SerializedName("ID")
    @Expose
    private int id;

    @SerializedName("Title")
    @Expose
    private String title;

    @SerializedName("TypeID")
    @Expose
    private int typeId;

    @SerializedName("ShortDesc")
    @Expose
    private String shortDesc;

    @SerializedName("Image")
    @Expose
    private String image;

    @SerializedName("SourceName")
    @Expose
    private String sourceName;

    /**
     * flagOne and flagTwo have no SerializedName or Expose annotation, so a Gson instance that
     * keeps only exposed fields leaves them false. setExternal and setPlaying set them.
     */
    private boolean flagOne;
    private boolean flagTwo;



    /**
     * Typed as Object, so Gson may store a string, a number or a map here, depending on the JSON
     * value.
     */
    @SerializedName("BackGroundColor")
    @Expose
    private Object backgroundColor;

    @SerializedName("Dated")
    @Expose
    private String dated;

    @SerializedName("Active")
    @Expose
    private boolean active;

    @SerializedName("CategoryRelations")
    @Expose
    private List<Object> categoryRelations = new ArrayList<>();

    @SerializedName("CategoryDataRelations")
    @Expose
    private List<Object> categoryDataRelations = new ArrayList<>();

    @SerializedName("UserLikes")
    @Expose
    private List<Object> userLikes = new ArrayList<>();

    @SerializedName("AllListOfImages")
    @Expose
    List<String> allListOfImages;


    public Category() {
    }

    public Category(int id, String title, String image, boolean flagOne, String sourceName) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.flagOne = flagOne;
        this.sourceName = sourceName;
    }

    /**
     * flagTwo comes before flagOne in the parameters. A call ending in (..., true, false) sets
     * playing to true and external to false.
     */
    public Category(int id, String title, int typeId, String shortDesc, String image, String sourceName, Object backgroundColor, String dated, boolean active, boolean flagTwo, boolean flagOne) {
        this.id = id;
        this.title = title;
        this.typeId = typeId;
        this.shortDesc = shortDesc;
        this.image = image;
        this.sourceName = sourceName;
        this.backgroundColor = backgroundColor;
        this.dated = dated;
        this.active = active;
        this.flagTwo = flagTwo;
        this.flagOne = flagOne;

    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAllListOfImages(List<String> allListOfImages) {
        this.allListOfImages = allListOfImages;
    }

    public void setExternal(boolean flagOne) {
        this.flagOne = flagOne;
    }

    public boolean isExternal() {
        return flagOne;
    }


    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public void setPlaying(boolean flagTwo) {
        this.flagTwo = flagTwo;
    }

    public boolean isPlaying() {
        return flagTwo;
    }

    public int getId() {
        return id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getTitle() {
        return title;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public String getImage() {
        return image;
    }

    public String getSourceName() {
        return sourceName;
    }


    // Parcelable:
    protected Category(Parcel in) {
        // The reads must mirror writeToParcel exactly: an int, two strings, an int, three strings,
        // then two bytes. Fields that are not written, such as flagTwo, backgroundColor and
        // allListOfImages, come back false or null. The three relation lists come back empty from
        // their initializers.
        id = in.readInt();
        title = in.readString();
        shortDesc = in.readString();
        typeId = in.readInt();
        image = in.readString();
        sourceName = in.readString();
        dated = in.readString();
        // Booleans travel as single bytes, 1 for true and 0 for false, so any nonzero byte reads
        // as true.
        active = in.readByte() != 0;
        flagOne = in.readByte() != 0;
    }

    /**
     * Android looks up this static field named CREATOR to rebuild Category objects from a Parcel.
     */
    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality uses the title only. Two categories with different ids but the same title are
        // equal; hashCode follows the title too.
        Category category = obj instanceof Category ? (Category) obj : null;

        // A null argument or an object that is not a Category fails the instanceof test and makes
        // this false.
        if( category != null && TextUtils.equals(this.getTitle(), category.getTitle())){
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Consistent with equals: titles that TextUtils.equals treats as equal give the same hash.
        // Two null titles are equal and both hash to 0.
        return getTitle() == null ? 0 : getTitle().hashCode();
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(shortDesc);
        dest.writeInt(typeId);
        dest.writeString(image);
        dest.writeString(sourceName);
        dest.writeString(dated);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeByte((byte) (flagOne ? 1 : 0));
    }
}
