/*
 * Parcelable wrapper for one list of image strings, read from the "Imageslst" key.
 */
package com.brinorio.turkishdramas.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImageSet implements Parcelable
{
    @Expose
    @SerializedName("Imageslst")
    List<String> imageslst;

    public ImageSet() {
    }

    /**
     * Rebuilds the list with createStringArrayList, the counterpart of writeStringList in
     * writeToParcel; a null list written there comes back as null.
     */
    protected ImageSet(Parcel in) {
        imageslst = in.createStringArrayList();
    }

    public static final Creator<ImageSet> CREATOR = new Creator<ImageSet>() {
        @Override
        public ImageSet createFromParcel(Parcel in) {
            return new ImageSet(in);
        }

        @Override
        public ImageSet[] newArray(int size) {
            return new ImageSet[size];
        }
    };

    public List<String> getImageslst() {
        return imageslst;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(imageslst);
    }
}
