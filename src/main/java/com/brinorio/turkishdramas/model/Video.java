/*
 * Read-only Gson model of a video: a video id string under "VideoID" and an image string under
 * "Image".
 */
package com.brinorio.turkishdramas.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Video
{
    @Expose
    @SerializedName("VideoID")
    private String videoId;
    @Expose
    @SerializedName("Image")
    private String image;



    public String getImage() {
        return image;
    }

    public String getVideoId() {
        return videoId;
    }
}
