/*
 * Drives the SoundCloud listing screen against the local backend for a playlist category and a
 * search category. It checks the request URL each category builds, the rows it shows, what a row
 * tap and a heart tap hand on, and what happens when the screen closes mid-load. Each test first
 * runs the home screen so its templates are in place. It then opens the listing with a category
 * JSON through helpers shared with AudioListingActivityTest. BackendServer.requests() records what
 * reached the server, so most checks are string matches against it.
 */
package com.brinorio.turkishdramas.Activities;

import static backend.LaunchApp.idleUntil;
import static backend.LaunchApp.panelNames;
import static com.brinorio.turkishdramas.Activities.AudioListingActivityTest.list;
import static com.brinorio.turkishdramas.Activities.AudioListingActivityTest.open;
import static com.brinorio.turkishdramas.Activities.AudioListingActivityTest.text;
import static com.brinorio.turkishdramas.Activities.AudioListingActivityTest.titles;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.database.FavoritesAndLikesDao;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.f.CategoryType;
import com.brinorio.turkishdramas.model.Category;
import com.brinorio.turkishdramas.utilities.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendServer;

/** The SoundCloud categories, with the URL templates the home screen got: a playlist (302) and a search (303). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class SoundCloudAudioListingActivityTest {

    /** The home screen, which sets the URL templates. */
    private static void home() throws Exception {
        // setup() runs the full create-to-resume lifecycle. The wait for four panel names holds
        // until the home screen has handled its backend reply, so the templates are set before any
        // listing reads them.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> panelNames(home).size() == 4);
    }

    @Test
    public void thePlaylistAndTheSearchListTheirTracksAndATapHandsOnTheStream() throws Exception {
        // Starts the local backend that the listing's requests go to.
        BackendServer.start();
        home();

        // The playlist category puts PlayListCode 9001 into the request path and DataLimit 10 into
        // the limit parameter.
        RecyclerView list = list(open(SoundCloudAudioListingActivity.class, "{\"ID\":302,\"Name\":\"Ney Playlist\",\"ShortDesc\":\"A SoundCloud playlist\","
                + "\"YoutubeApi\":true,\"IsPlayList\":true,\"PlayListCode\":\"9001\",\"DataLimit\":10}"), 5);
        // client_id goes out empty, and the limit comes straight from DataLimit.
        assertTrue(BackendServer.requests().contains("GET /soundcloud/playlists/9001?client_id=&limit=10"));
        // Row 0 is the header carrying the category's ShortDesc, and the tracks follow from row 1.
        assertEquals("A SoundCloud playlist", text(list, 0, R.id.video_listing_description));
        assertEquals(Arrays.asList("Ney at dawn", "Ney and saz", "Ney lament"), titles(list, R.id.audioText));
        // Row 3 is the third track, and its thumbnail is the ic_default_music resource rather than
        // a loaded image.
        assertEquals(R.mipmap.ic_default_music, shadowOf(((ImageView) list.getChildAt(3).findViewById(R.id.audioThumb)).getDrawable()).getCreatedFromResId());

        // The search category has no playlist fields, so Keyword becomes the q parameter of the
        // tracks search and DataLimit 20 becomes its limit.
        list = list(open(SoundCloudAudioListingActivity.class, "{\"ID\":303,\"Name\":\"Saz Search\",\"YoutubeApi\":true,\"Keyword\":\"saz\",\"DataLimit\":20}"), 4);
        assertTrue(BackendServer.requests().contains("GET /soundcloud/tracks?client_id=&q=saz&limit=20"));
        assertEquals(Arrays.asList("Ney and saz", "Saz improvisation"), titles(list, R.id.audioText));
        // Row 3 here is the second result, track 7004. The songs list handed to the player is
        // indexed like the rows, so entry 3 is the tapped track.
        list.getChildAt(3).performClick();
        // A track's source is its stream URL on the backend, built from the track id with the same
        // empty client_id.
        assertEquals(BackendServer.BASE + "soundcloud/tracks/7004/stream?client_id=", shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().<Category>getParcelableArrayListExtra("songsList").get(3).getSourceName());
    }

    @Test
    public void aHeartTapLikesTheTrackWithItsStream() throws Exception {
        // Starts the backend on a test's copy of its data, since this test posts a like to it.
        MainActivityTest.startOnACopy();
        home();
        // Stores the login flag and user id 1 where the heart tap reads them; the id reappears as
        // UserID in the request below.
        AppHelper.saveBoolean(RuntimeEnvironment.getApplication(), AppConfig.emptyPrefix, "login", true);
        AppHelper.saveInt(RuntimeEnvironment.getApplication(), AppConfig.emptyPrefix, "userid", 1);
        RecyclerView list = list(open(SoundCloudAudioListingActivity.class, "{\"ID\":303,\"Name\":\"Saz Search\",\"YoutubeApi\":true,\"Keyword\":\"saz\",\"DataLimit\":20}"), 4);
        // Taps the heart of row 3, the second search result, track 7004.
        list.getChildAt(3).findViewById(R.id.audio_List_Item_like).performClick();
        // Waits for the Liked toast before reading the server log and the local store.
        idleUntil(() -> "Liked".equals(ShadowToast.getTextOfLatestToast()));
        // AudioID carries the percent-encoded stream URL rather than the numeric track id, and the
        // title's space is encoded as %20.
        assertTrue(BackendServer.requests().toString().contains("POST /appService/AddLikesSoudCloudByUserID UserNameService=brinorio-app&UserNamePassword=turkish-dramas-2017"
                + "&UserID=1&AudioID=http%3A%2F%2Flocalhost%3A8089%2Fsoundcloud%2Ftracks%2F7004%2Fstream%3Fclient_id%3D&Title=Saz%20improvisation"));
        // Locally the like is kept under the AUDIO type with the numeric id 7004.
        assertTrue(new FavoritesAndLikesDao(list.getContext()).hasLikeByTypeAndId(CategoryType.AUDIO, 7004));
    }

    @Test
    public void aCategoryWithoutADataLimitAsksForFiftyTracks() throws Exception {
        BackendServer.start();
        home();
        // Neither category sets DataLimit, and the expected requests show limit=50 in its place.
        RecyclerView list = list(open(SoundCloudAudioListingActivity.class, "{\"ID\":302,\"Name\":\"Ney Playlist\",\"YoutubeApi\":true,\"IsPlayList\":true,\"PlayListCode\":\"9001\"}"), 5);
        assertTrue(BackendServer.requests().contains("GET /soundcloud/playlists/9001?client_id=&limit=50"));
        list = list(open(SoundCloudAudioListingActivity.class, "{\"ID\":303,\"Name\":\"Saz Search\",\"YoutubeApi\":true,\"Keyword\":\"saz\"}"), 4);
        assertTrue(BackendServer.requests().contains("GET /soundcloud/tracks?client_id=&q=saz&limit=50"));
        assertEquals(Arrays.asList("Ney and saz", "Saz improvisation"), titles(list, R.id.audioText));
    }

    /** The screen goes (a rotation, back) while its list loads: the loading dialog closes, and the late reply leaves the old screen alone. */
    @Test
    public void aScreenClosedWhileItsListLoadsClosesTheDialogAndIgnoresTheReply() throws Exception {
        BackendServer.start();
        home();
        // The intent is built by hand, with the category JSON in the CatgeroryObject extra the
        // activity reads, so the lifecycle can be stepped one call at a time.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SoundCloudAudioListingActivity.class)
                .putExtra("CatgeroryObject", "{\"ID\":303,\"Name\":\"Saz Search\",\"YoutubeApi\":true,\"Keyword\":\"saz\",\"DataLimit\":20}");
        // Stopping after resume leaves the list request in flight with its loading dialog up.
        ActivityController<SoundCloudAudioListingActivity> screen = Robolectric.buildActivity(SoundCloudAudioListingActivity.class, intent).create().start().resume();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Destroying the screen must close the dialog, since a dialog left showing on a destroyed
        // activity would leak its window.
        screen.pause().stop().destroy();
        assertFalse(loading.isShowing());

        // Waits until the request has reached the backend, so the reply that follows arrives after
        // the screen is gone.
        idleUntil(() -> BackendServer.requests().contains("GET /soundcloud/tracks?client_id=&q=saz&limit=20"));
        long later = System.currentTimeMillis() + 500; // time enough for the reply to come back
        idleUntil(() -> System.currentTimeMillis() >= later);
        // A null adapter on the destroyed screen's RecyclerView shows the late reply was never
        // bound to it.
        assertNull(((RecyclerView) screen.get().findViewById(R.id.audioListingRecycleView)).getAdapter());
    }
}
