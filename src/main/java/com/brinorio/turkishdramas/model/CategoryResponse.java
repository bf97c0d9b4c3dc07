/*
 * Top-level Gson model of a category listing: the "ListCategory" array becomes Category2 objects
 * and "ListRedirections" becomes AppsPackage objects, and either stays null if its key is absent.
 */
package com.brinorio.turkishdramas.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CategoryResponse
{
    @Expose
    @SerializedName("ListCategory")
    ArrayList<Category2> categories;

    @Expose
    @SerializedName("ListRedirections")
    ArrayList<AppsPackage> redirections;

    public ArrayList<Category2> getCategories() {
        return categories;
    }

    public ArrayList<AppsPackage> getRedirections() {
        return redirections;
    }
}
