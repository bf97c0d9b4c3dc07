/*
 * Drives the audio player screen and SongService together. The screen is built with a songs list
 * and a position. Each command the app sends to the service is handed over by deliver(), which a
 * test calls after every action that should reach the service. ShadowMediaPlayer is told each
 * song's length up front, so advancing the main looper's clock by SONG_MILLIS plays a song to its
 * end. Checks go through the shared MediaPlayerHolder player, the notification with id 2, and the
 * screen's own title and play label.
 */
package com.brinorio.turkishdramas.Services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.brinorio.turkishdramas.Activities.AudioDetailActivity;
import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.model.Category;
import com.brinorio.turkishdramas.utilities.MediaPlayerHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import backend.BackendServer;

/** The player screen, given a listing's songs (two blanks first), and its service: notification, next song at the end, commands. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class SongServiceTest {

    /** Long songs: the shared test clock may move on by a few seconds while a command is handled. */
    private static final int SONG_MILLIS = 60000;

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Created on the first deliver() and reused, so every command reaches the same service
     * instance.
     */
    private ServiceController<SongService> service;
    /**
     * Grows by one per delivered command, giving each startCommand its own start id.
     */
    private int startId;

    private AudioDetailActivity player(int position) {
        // Entries 0 and 1 are empty categories, so the songs sit at positions 2 to 4 of the list
        // the screen gets.
        ArrayList<Category> list = new ArrayList<>(Arrays.asList(new Category(), new Category(),
                new Category(3001, "Ney Taksim", "song.png", false, "ney.wav"), new Category(3002, "Saz Semai", "song.png", false, "saz.wav"),
                new Category(3003, "Kanun Finale", "song.png", false, "kanun.wav")));
        // Starts at 2 to skip the blank entries. Each song URL is registered with a length of
        // SONG_MILLIS and no preparation delay, so the shadow player can prepare it.
        for (int i = 2; i < list.size(); i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url(list.get(i).getSourceName())), new ShadowMediaPlayer.MediaInfo(SONG_MILLIS, 0));
        }
        return Robolectric.buildActivity(AudioDetailActivity.class, new Intent(app, AudioDetailActivity.class)
                .putParcelableArrayListExtra("songsList", list).putExtra("position", position).putExtra("tag", position == 0 ? 3 : 1)).setup().get();
    }

    private static String url(String file) {
        // The URL the player is expected to use for a song's source name, under the backend's MP3
        // folder.
        return BackendServer.BASE + "SourceFiles/MP3/" + file;
    }
    private static String shown(AudioDetailActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Hands the command the app sent last to the service, as the system would. */
    private void deliver() {
        if (service == null) service = Robolectric.buildService(SongService.class).create();
        // getNextStartedService takes and removes the earliest intent the app passed to
        // startService. The looper is then idled so the service's posted work is done before the
        // checks.
        service.withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, ++startId);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification notification() {
        // Null once the service has removed its notification.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
    }

    private void assertPlays(String file, String title, State state) {
        assertEquals(DataSource.toDataSource(url(file)), shadowOf(MediaPlayerHolder.getPlayer()).getDataSource());
        assertEquals(state, shadowOf(MediaPlayerHolder.getPlayer()).getState());
        assertEquals(title, notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The first action's label follows the player state: Pause while playing, Play otherwise.
        assertEquals(state == State.STARTED ? "Pause" : "Play", notification().actions[0].title.toString());
    }

    @Test
    public void playsTheTappedSongWithItsNotificationAndGoesOnToTheNextUntilTheLastEnds() {
        // Position 3 in the list is the second song, Saz Semai.
        AudioDetailActivity screen = player(3);
        deliver();
        assertPlays("saz.wav", "Saz Semai", State.STARTED);

        // Moving the clock by one song's length ends that song. The service goes on to the next
        // one, updating both the notification and the screen's title.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SONG_MILLIS));
        assertPlays("kanun.wav", "Kanun Finale", State.STARTED);
        assertEquals("Kanun Finale", shown(screen, R.id.audio_detail_title));

        // When the last song ends there is no next one. The service stops itself and removes its
        // notification, and the screen's button shows Play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SONG_MILLIS));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNull(notification());
        assertEquals("Play", shown(screen, R.id.audio_detail_play));
    }

    @Test
    public void playAllThenPauseFromTheNotificationPlayAndARowTapFromTheScreen() throws Exception {
        // Position 0 is a blank entry, yet playback starts with the first real song, Ney Taksim.
        AudioDetailActivity screen = player(0);
        deliver();
        assertPlays("ney.wav", "Ney Taksim", State.STARTED);
        // The notification's first action is a PendingIntent for the service. Sending it only
        // records the intent, so deliver() passes it on.
        notification().actions[0].actionIntent.send();
        deliver();
        assertPlays("ney.wav", "Ney Taksim", State.PAUSED);
        assertEquals("Play", shown(screen, R.id.audio_detail_play));

        // The screen's play button resumes the same paused song.
        screen.findViewById(R.id.audio_detail_play).performClick();
        deliver();
        assertPlays("ney.wav", "Ney Taksim", State.STARTED);
        ((ListView) screen.findViewById(R.id.audio_detail_list)).getChildAt(2).findViewById(R.id.audio_List_Item_play).performClick();
        deliver();
        assertPlays("kanun.wav", "Kanun Finale", State.STARTED);
        assertEquals("Kanun Finale", shown(screen, R.id.audio_detail_title));
    }
}
