/*
 * Holds the fields of one listed video; setType keeps the youtube flag in step with the type
 * number.
 */
package com.brinorio.turkishdramas.model;

/**
 * One row of a YouTube or DailyMotion video list; type 101 is YouTube and 102 DailyMotion.
 */
public class VideoItem {

    private String title;
    private String description;
    private String videoId;
    private String thumbnail;
    private String duration;
    private int type;
    /**
     * setType derives this flag from the type, and setYoutube can also set it directly, so
     * whichever of the two runs last decides the value.
     */
    private boolean youtube;
    private boolean playable;
    private boolean liked;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        // Any type other than 101 clears the flag: setType(102) makes isYoutube() false, even
        // after an earlier setYoutube(true).
        this.youtube = type == 101;
    }

    public boolean isYoutube() {
        return youtube;
    }

    public void setYoutube(boolean youtube) {
        this.youtube = youtube;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
