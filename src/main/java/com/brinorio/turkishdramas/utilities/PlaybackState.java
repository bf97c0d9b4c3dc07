package com.brinorio.turkishdramas.utilities;

/**
 * Which song of UtilFunctions.items SongService plays. queueMode is true when the list was started
 * from "add to queue" (the song is then at queueIndex), and false when the player screen handed
 * over its list (the song is then at playingIndex).
 */
public class PlaybackState {

    /**
     * Static and shared; set the index that queueMode picks before calling playSelected.
     */
    public static int playingIndex = 0;
    public static boolean queueMode = false;
    public static int queueIndex = 0;
}
