package com.brinorio.turkishdramas.utilities;

import android.content.Context;
import android.content.Intent;

import com.brinorio.turkishdramas.Services.SongService;

/**
 * Sends the play, pause and select commands to SongService; the service is started when it is not
 * running yet.
 */
public class PlaybackNotifier {

    /**
     * Resumes the current song, or starts it when nothing is loaded.
     */
    public static void play(Context context) {
        send(context, SongService.ACTION_PLAY);
    }

    /**
     * Pauses the player, if it still plays, and puts the notification into its paused state.
     */
    public static void pause(Context context) {
        send(context, SongService.ACTION_PAUSE);
    }

    /**
     * Plays the song at the index PlaybackState now selects.
     */
    public static void playSelected(Context context) {
        send(context, SongService.ACTION_SELECT);
    }

    /**
     * startService starts the service when it is not running and otherwise hands the intent to the
     * running one, so one call serves every command.
     */
    private static void send(Context context, String action) {
        Intent intent = new Intent(context, SongService.class);
        intent.setAction(action);
        context.startService(intent);
    }
}
