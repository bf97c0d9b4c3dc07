/*
 * Read-only Gson model of one audio track. Its JSON keys are lower-case with underscores, such as
 * "stream_url" and "artwork_url", unlike the capitalised keys of the other models.
 */
package com.brinorio.turkishdramas.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class   Track {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("stream_url")
    private String streamUrl;

    @Expose
    @SerializedName("artwork_url")
    private String artworkUrl;


    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getArtworkUrl() {
        return artworkUrl;
    }
}
