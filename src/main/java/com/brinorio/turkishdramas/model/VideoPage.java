package com.brinorio.turkishdramas.model;

import java.util.ArrayList;

/**
 * One page of a YouTube or DailyMotion video list: its videos, the token of the next page and the
 * counts the server reported.
 */
public class VideoPage {

    private String nextPageToken;
    /**
     * The counts are kept as the strings the server sent, not parsed into numbers.
     */
    private String totalResults;
    private String limit;
    private ArrayList<VideoItem> videos;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }

    public void setTotalResults(String totalResults) {
        this.totalResults = totalResults;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    /**
     * Returns the list itself, so changes made by a caller show up in this page.
     */
    public ArrayList<VideoItem> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<VideoItem> videos) {
        this.videos = videos;
    }
}
