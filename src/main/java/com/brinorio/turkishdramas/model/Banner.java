/*
 * Read-only Gson model of one banner, mapping the JSON keys "Images" and "Link" to two strings
 * exposed by getters.
 */
package com.brinorio.turkishdramas.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Banner {


    @Expose
    @SerializedName("Images")
    private String images;
    @Expose
    @SerializedName("Link")
    private String link;

    public String getLink() {
        return link;
    }

    public String getImages() {
        return images;
    }
}
