/*
 * Serializable Gson model of one news entry with a title, short text, detail and image, plus a
 * position value the app assigns itself.
 */
package com.brinorio.turkishdramas.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class News implements Serializable
{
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
    @SerializedName("Detail")
    private String detail;

    @Expose
    @SerializedName("Image")
    private String image;



    private int position;

    public int getId() {
        return id;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getDetail() {
        return detail;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public String getImage() {
        return image;
    }
}
