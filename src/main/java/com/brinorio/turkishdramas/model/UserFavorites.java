/*
 * Gson model of a user's likes as Post objects and favourites as Category2 objects; both lists
 * start empty, so a missing key gives an empty list rather than null.
 */
package com.brinorio.turkishdramas.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserFavorites
{

    @Expose
    @SerializedName("ListLikes")
    ArrayList<Post> likes=new ArrayList<>();


    @Expose
    @SerializedName("ListFavorites")
    ArrayList<Category2> favorites=new ArrayList<>();

    public ArrayList<Post> getLikes() {
        return likes;
    }

    public  ArrayList<Category2> getFavorites() {
        return favorites;
    }
}
