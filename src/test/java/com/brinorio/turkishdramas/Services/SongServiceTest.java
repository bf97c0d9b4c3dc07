package com.brinorio.turkishdramas.Services;

import static com.brinorio.turkishdramas.Activities.AudioDetailActivityTest.player;
import static com.brinorio.turkishdramas.Activities.AudioDetailActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import com.brinorio.turkishdramas.Activities.AudioDetailActivity;
import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.utilities.MediaPlayerHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import backend.BackendServer;

/** The song service, started from the player screen: it plays with a media notification, goes on at a song's end, obeys commands. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class SongServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<SongService> service;
    private int startId;

    @Before
    public void registerTheSongs() {
        for (String file : new String[]{"ney.wav", "saz.wav", "kanun.wav"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url(file)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
    }

    private static String url(String file) {
        return BackendServer.BASE + "SourceFiles/MP3/" + file;
    }

    /** Hands the command the app sent last to the service, as the system would. */
    private void deliver() {
        if (service == null) {
            service = Robolectric.buildService(SongService.class).create();
        }
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, ++startId);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification notification() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
    }

    private void assertPlays(String file, String title, ShadowMediaPlayer.State state) {
        assertEquals(DataSource.toDataSource(url(file)), shadowOf(MediaPlayerHolder.getPlayer()).getDataSource());
        assertEquals(state, shadowOf(MediaPlayerHolder.getPlayer()).getState());
        assertEquals(title, notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(state == ShadowMediaPlayer.State.STARTED ? "Pause" : "Play", notification().actions[1].title.toString());
    }

    @Test
    public void playsTheSongWithItsNotificationAndGoesOnToTheNextUntilTheLastEnds() {
        AudioDetailActivity screen = Robolectric.buildActivity(AudioDetailActivity.class, player(3)).setup().get();
        deliver();
        assertPlays("saz.wav", "Saz Semai", ShadowMediaPlayer.State.STARTED);
        assertEquals(screen.getString(R.string.audio_channel_name), ((NotificationManager) app.getSystemService(
                Context.NOTIFICATION_SERVICE)).getNotificationChannel(notification().getChannelId()).getName());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertPlays("kanun.wav", "Kanun Finale", ShadowMediaPlayer.State.STARTED);
        assertEquals("Kanun Finale", shown(screen, R.id.audio_detail_title));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNull(notification());
        assertEquals("Play", shown(screen, R.id.audio_detail_play));
    }

    @Test
    public void pauseFromTheNotificationThenPlayNextAndARowTapFromTheScreen() throws Exception {
        AudioDetailActivity screen = Robolectric.buildActivity(AudioDetailActivity.class, player(2)).setup().get();
        deliver();
        notification().actions[1].actionIntent.send();
        deliver();
        assertPlays("ney.wav", "Ney Taksim", ShadowMediaPlayer.State.PAUSED);
        assertEquals("Play", shown(screen, R.id.audio_detail_play));

        screen.findViewById(R.id.audio_detail_play).performClick();
        deliver();
        assertPlays("ney.wav", "Ney Taksim", ShadowMediaPlayer.State.STARTED);

        screen.findViewById(R.id.audio_detail_next).performClick();
        deliver();
        assertPlays("saz.wav", "Saz Semai", ShadowMediaPlayer.State.STARTED);

        ((ListView) screen.findViewById(R.id.audio_detail_list)).getChildAt(2).findViewById(R.id.audio_List_Item_play).performClick();
        deliver();
        assertPlays("kanun.wav", "Kanun Finale", ShadowMediaPlayer.State.STARTED);
        assertEquals("Kanun Finale", shown(screen, R.id.audio_detail_title));
    }
}
