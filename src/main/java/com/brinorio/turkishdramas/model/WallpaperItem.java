/*
 * Wallpaper item model that Gson fills from JSON and that Android can pass between components as a
 * Parcelable, including its nested ImageSet list and its list of image strings. writeToParcel and
 * the Parcel constructor walk the same eleven fields in the same order. Adding a field therefore
 * means changing both methods at the same position.
 */
package com.brinorio.turkishdramas.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WallpaperItem implements Parcelable {
    @SerializedName("ID")
    @Expose
    int itemId;
    @SerializedName("Title")
    @Expose
    String title;
    @SerializedName("ShortDesc")
    @Expose
    String shortDesc;
    @SerializedName("Image")
    @Expose
    String image;
    @SerializedName("TypeID")
    @Expose
    int typeId;
    @SerializedName("SourceName")
    @Expose
    String sourceName;
    @SerializedName("BackGroundColor")
    @Expose
    String backgroundColor;
    @SerializedName("Dated")
    @Expose
    String dated;
    /**
     * This JSON key begins in lower case, unlike the others, so the incoming data must use
     * isActive exactly.
     */
    @SerializedName("isActive")
    @Expose
    boolean active;

    /**
     * Null when the key is absent. The Parcel round trip keeps a null list as null.
     */
    @SerializedName("ListOfImagesSet")
    @Expose
    List<ImageSet> listOfImagesSet = null;

    @SerializedName("AllListOfImages")
    @Expose
    List<String> allListOfImages;


    public List<ImageSet> getListOfImagesSet() {
        return listOfImagesSet;
    }


    public WallpaperItem() {
    }


    public int getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getSourceName() {
        return sourceName;
    }

    public List<String> getAllListOfImages() {
        return allListOfImages;
    }

    // Parcelable:

    protected WallpaperItem(Parcel in) {
        itemId = in.readInt();
        title = in.readString();
        shortDesc = in.readString();
        image = in.readString();
        typeId = in.readInt();
        sourceName = in.readString();
        backgroundColor = in.readString();
        dated = in.readString();
        // The boolean comes back from one byte, with nonzero meaning true, matching the 1 or 0
        // written below.
        active = in.readByte() != 0;
        // Needs ImageSet.CREATOR to rebuild each element, so ImageSet must stay Parcelable for
        // this to compile.
        listOfImagesSet = in.createTypedArrayList(ImageSet.CREATOR);
        allListOfImages = in.createStringArrayList();
    }

    public static final Creator<WallpaperItem> CREATOR = new Creator<WallpaperItem>() {
        @Override
        public WallpaperItem createFromParcel(Parcel in) {
            return new WallpaperItem(in);
        }

        @Override
        public WallpaperItem[] newArray(int size) {
            return new WallpaperItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemId);
        dest.writeString(title);
        dest.writeString(shortDesc);
        dest.writeString(image);
        dest.writeInt(typeId);
        dest.writeString(sourceName);
        dest.writeString(backgroundColor);
        dest.writeString(dated);
        dest.writeByte((byte) (active ? 1 : 0));
        // Writes the list size, then writes each non-null element through its own writeToParcel.
        dest.writeTypedList(listOfImagesSet);
        dest.writeStringList(allListOfImages);
    }
}
