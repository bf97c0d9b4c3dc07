/*
 * Gson wrapper that maps the "tracks" array to Track objects; the list stays null when the key is
 * absent.
 */
package com.brinorio.turkishdramas.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TrackList {

    @Expose
    @SerializedName("tracks")
    ArrayList<Track> tracks;

    public ArrayList<Track> getTracks() {
        return tracks;
    }
}
