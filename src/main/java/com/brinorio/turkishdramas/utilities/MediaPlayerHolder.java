package com.brinorio.turkishdramas.utilities;

import android.media.MediaPlayer;

/**
 * The one MediaPlayer of SongService, reachable from other screens; null while the service does
 * not run.
 */
public class MediaPlayerHolder {

    /**
     * Static, so every screen sees the same player; it holds whatever SongService last set.
     */
    private static MediaPlayer player;

    public static MediaPlayer getPlayer() {
        return player;
    }

    public static void setPlayer(MediaPlayer mediaPlayer) {
        player = mediaPlayer;
    }
}
