/*
 * Read-only Gson model of one redirection entry: an id, a title, a description and a link string
 * under "RedirectLink", each with a getter and no setter.
 */
package com.brinorio.turkishdramas.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Redirection
{
    @Expose
    @SerializedName("ID")
    private int id;
    @Expose
    @SerializedName("Title")
    private String title;
    @Expose
    @SerializedName("Description")
    private String description;
    @Expose
    @SerializedName("RedirectLink")
    private String redirectLink;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getRedirectLink() {
        return redirectLink;
    }
}
