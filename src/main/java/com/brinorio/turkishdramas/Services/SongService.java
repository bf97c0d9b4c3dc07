package com.brinorio.turkishdramas.Services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.brinorio.turkishdramas.utilities.MediaPlayerHolder;
import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.model.Category;
import com.brinorio.turkishdramas.utilities.PlaybackState;
import com.brinorio.turkishdramas.utilities.UtilFunctions;

import java.io.IOException;

/**
 * Plays the songs of UtilFunctions.items in turn with one MediaPlayer and keeps a media
 * notification while it runs. Started with no action it plays the song PlaybackState selects; the
 * actions come from PlaybackNotifier and from the notification's play/pause button. flagTwo marks
 * the song that plays.
 */
public class SongService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    public static final String ACTION_PLAY = "com.brinorio.turkishdramas.action.PLAY";
    public static final String ACTION_PAUSE = "com.brinorio.turkishdramas.action.PAUSE";
    public static final String ACTION_SELECT = "com.brinorio.turkishdramas.action.SELECT";
    /**
     * Sent to this app after the song or its play/pause state changed, so the player screen can
     * redraw.
     */
    public static final String ACTION_STATE_CHANGED = "com.brinorio.turkishdramas.action.PLAYBACK_STATE_CHANGED";

    private static final String CHANNEL_ID = "song_playback";
    /**
     * 1 is taken by the push notifications.
     */
    private static final int NOTIFICATION_ID = 2;

    private MediaPlayer player;
    private Category current;
    private boolean prepared = false;
    private boolean startWhenPrepared = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        // The player is shared through MediaPlayerHolder; onDestroy clears it again after release.
        MediaPlayerHolder.setPlayer(player);
        // Notification channels exist only from Android O. The low importance keeps the media
        // notification silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.audio_channel_name), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent counts as no action and plays the selected song.
        String action = intent != null ? intent.getAction() : null;
        if (ACTION_PAUSE.equals(action)) {
            // The video screens may have paused the player already; this only puts the
            // notification and the song into the paused state then.
            startWhenPrepared = false;
            // pause() is only called on a prepared player. Clearing startWhenPrepared keeps a
            // player that is still preparing from starting in onPrepared.
            if (prepared && player.isPlaying()) {
                player.pause();
            }
            if (current != null) {
                current.setPlaying(false);
                showNotification();
            } else {
                // nothing was playing: the service has nothing to do
                stopSelf();
            }
        } else if (ACTION_PLAY.equals(action)) {
            int index = currentIndex();
            // Resumes in place only if the selected index still holds this same object. Otherwise
            // the selection changed, and the song at index is loaded from the start. The size
            // check keeps get() in range.
            if (current != null && index < UtilFunctions.items.size() && UtilFunctions.items.get(index) == current) {
                current.setPlaying(true);
                startWhenPrepared = true;
                // Before preparation ends, start() is left to onPrepared through
                // startWhenPrepared.
                if (prepared) {
                    player.start();
                }
                showNotification();
            } else {
                playSong(index);
            }
        } else {
            // no action (the queue was just started) or ACTION_SELECT
            playSong(currentIndex());
        }
        notifyStateChanged();
        // If the process is killed, the service is not recreated and playback does not come back
        // by itself.
        return START_NOT_STICKY;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        prepared = true;
        if (startWhenPrepared) {
            mediaPlayer.start();
        }
    }

    /**
     * Also reached after a playback error, so a song that cannot be played is skipped.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Moves to the next index. One past the last song, playSong stops the service.
        playSong(currentIndex() + 1);
        notifyStateChanged();
    }

    @Override
    public void onDestroy() {
        player.release();
        MediaPlayerHolder.setPlayer(null);
        super.onDestroy();
    }

    /**
     * The queue started from "add to queue" has its own index; the player screen's list uses
     * playingIndex.
     */
    private int currentIndex() {
        return PlaybackState.queueMode ? PlaybackState.queueIndex : PlaybackState.playingIndex;
    }

    private void playSong(int index) {
        if (current != null) {
            current.setPlaying(false);
        }
        // past the end of the list: playback is over
        if (index >= UtilFunctions.items.size()) {
            stopPlayback();
            return;
        }
        if (PlaybackState.queueMode) {
            PlaybackState.queueIndex = index;
        } else {
            PlaybackState.playingIndex = index;
        }
        current = UtilFunctions.items.get(index);
        current.setPlaying(true);
        // prepared stays false until onPrepared. startWhenPrepared makes the new song start as
        // soon as it is ready.
        prepared = false;
        startWhenPrepared = true;
        // reset() returns the player to idle, the only state in which setDataSource is accepted.
        player.reset();
        // Runs before the slow prepare so the service enters the foreground promptly. It reads
        // current, so current must already be set.
        showNotification();
        try {
            player.setDataSource(songUrl(current));
            player.prepareAsync();
        } catch (IOException e) {
            // A source that cannot be set counts as a finished song and the next one is tried. If
            // every remaining song fails, this recursion ends at the end of the list.
            onCompletion(player);
        }
    }

    /**
     * External (SoundCloud) songs carry their full stream URL; the app's own songs are file names
     * under the server's MP3 folder.
     */
    private String songUrl(Category song) {
        if (song.isExternal()) {
            return song.getSourceName();
        }
        return getString(R.string.domain_base_url) + AppConfig.mp3Path + song.getSourceName();
    }

    private void notifyStateChanged() {
        // setPackage keeps the broadcast inside this app.
        sendBroadcast(new Intent(ACTION_STATE_CHANGED).setPackage(getPackageName()));
    }

    private void stopPlayback() {
        if (current != null) {
            current.setPlaying(false);
        }
        // true also removes the notification.
        stopForeground(true);
        stopSelf();
    }

    private void showNotification() {
        // Needs current to be non-null; every caller sets or checks it first.
        boolean playing = current.isPlaying();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_notification)
                .setContentTitle(current.getTitle())
                .setContentText(getString(R.string.app_name))
                .setCategory(NotificationCompat.CATEGORY_TRANSPORT)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setShowWhen(false)
                .addAction(playing ? R.mipmap.ic_pause : R.mipmap.ic_play,
                        getString(playing ? R.string.audio_pause : R.string.audio_play),
                        command(playing ? ACTION_PAUSE : ACTION_PLAY));
        // The same id each time replaces the previous notification instead of adding one.
        startForeground(NOTIFICATION_ID, builder.build());
    }

    private PendingIntent command(String action) {
        Intent intent = new Intent(this, SongService.class);
        intent.setAction(action);
        // Both actions use request code 0. The intents differ in their action, so PAUSE and PLAY
        // still get separate PendingIntents.
        return PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
