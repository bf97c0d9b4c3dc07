/*
 * One post item read by Gson and handed between Android components as a Parcelable. Gson fills the
 * exposed fields, including three untyped relation lists, a background colour of any JSON type and
 * a date string. The Parcel path carries nine fields (id, title, shortDesc, typeId, image,
 * sourceName, dated, active and youtubeData), so the relation lists, backgroundColor and the
 * bitmap held at runtime are null on a rebuilt copy.
 */
package com.brinorio.turkishdramas.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Post implements Parcelable {
    @Expose
    @SerializedName("ID")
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
    @SerializedName("CategoryDataRelations")
    private List<Object> categoryDataRelations = null;

    @Expose
    @SerializedName("CategoryRelations")
    private List<Object> categoryRelations = null;

    @Expose
    @SerializedName("UserLikes")
    private List<Object> userLikes = null;

    @Expose
    @SerializedName("YoutubeData")
    private boolean youtubeData;
    /**
     * Typed as Object, so Gson stores whatever JSON value appears, such as a string, a number, a
     * map or null; callers must check the runtime type before using it.
     */
    @Expose
    @SerializedName("BackGroundColor")
    private Object backgroundColor;

    /**
     * Kept as the raw string from the JSON; no date parsing happens here.
     */
    @Expose
    @SerializedName("Dated")
    private String dated;

    @Expose
    @SerializedName("Active")
    private boolean active;

    private Bitmap bitmap=null;


    public Post() {
    }

    /**
     * Reads in the order writeToParcel writes: the ints and strings first, then dated, then active
     * and youtubeData as one byte each. Swapping the last two reads would swap their values.
     */
    protected Post(Parcel in) {
        id = in.readInt();
        title = in.readString();
        shortDesc = in.readString();
        typeId = in.readInt();
        image = in.readString();
        sourceName = in.readString();
        dated = in.readString();
        active = in.readByte() != 0;
        youtubeData = in.readByte() != 0;
    }

    public static final Creator<Post> CREATOR = new Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel in) {
            return new Post(in);
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setYoutubeData(boolean youtubeData) {
        this.youtubeData = youtubeData;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public boolean isYoutubeData() {
        return youtubeData;
    }

    public int getId() {
        return id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    @Override
    public int describeContents() {
        return 0;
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

    public Object getBackgroundColor() {
        return backgroundColor;
    }

    public String getDated() {
        return dated;
    }

    public boolean isActive() {
        return active;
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
        dest.writeByte((byte) (youtubeData ? 1 : 0));
    }
}
