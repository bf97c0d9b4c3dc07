/*
 * Top-level Gson model of a news listing: "ListNews" fills News objects and "ListRedirections"
 * fills AppsPackage objects, and either stays null if missing.
 */
package com.brinorio.turkishdramas.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NewsResponse
{
    @Expose
    @SerializedName("ListNews")
    ArrayList<News> news;

    @Expose
    @SerializedName("ListRedirections")
    ArrayList<AppsPackage> redirections;

    public ArrayList<News> getNews() {
        return news;
    }

    public ArrayList<AppsPackage> getRedirections() {
        return redirections;
    }
}
