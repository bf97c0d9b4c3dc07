/*
 * Robolectric tests of the DailyMotion listing screen and the player page it opens. They use
 * helpers from VideoListingActivityTest: openFromHome builds the intent for a named home category,
 * rows gives the list view, title reads one row's title, and loaded reads what a web view was
 * given. requests(text) is compared with how many backend requests matching that text each step
 * expects. Waiting is done through idleUntil, or by idling the main looper when the test checks
 * that nothing more happens.
 */
package com.brinorio.turkishdramas.Activities;

import static backend.LaunchApp.idleUntil;
import static com.brinorio.turkishdramas.Activities.VideoListingActivityTest.loaded;
import static com.brinorio.turkishdramas.Activities.VideoListingActivityTest.openFromHome;
import static com.brinorio.turkishdramas.Activities.VideoListingActivityTest.requests;
import static com.brinorio.turkishdramas.Activities.VideoListingActivityTest.rows;
import static com.brinorio.turkishdramas.Activities.VideoListingActivityTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.utilities.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** J4-J5: the DailyMotion listing of a category (playlist or search), its page-number paging, errors, and the player page a tap opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class DailyMotionMainActiviyTest {

    @Test
    public void playlistListsAndPagesOnAndATapPlaysTheVideo() throws Exception {
        final Activity list = Robolectric.buildActivity(DailyMotionMainActiviy.class, openFromHome("Istanbul Walks")).setup().get();
        // 51 rows means a first page of 50 videos plus one leading row; title(list, 1) is the
        // first video.
        idleUntil(() -> rows(list).getCount() == 51);
        assertEquals("Istanbul walk 1", title(list, 1));
        assertEquals(1, requests("GET /dailymotion/playlist/x6walks/videos?fields=id,title,thumbnail_url&page=1&limit=50"));
        // Selecting the last row asks for page 2. Its five videos bring the count to 56.
        rows(list).setSelection(50);
        idleUntil(() -> rows(list).getCount() == 56);
        assertEquals(1, requests("/dailymotion/playlist/x6walks/videos?fields=id,title,thumbnail_url&page=2&limit=50"));
        rows(list).setSelection(55); // the last page: has_more is false
        // Idles the looper so any further fetch would already have been sent before the test
        // checks that none was.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, requests("page=3"));

        // Scrolls back to the top so row 1 is a laid-out child that performItemClick can be given.
        rows(list).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        rows(list).performItemClick(rows(list).getChildAt(1), 1, 0);
        Intent player = shadowOf(list).getNextStartedActivity();
        assertEquals(DailyMotionPlayerPage.class.getName(), player.getComponent().getClassName());
        // Opens the player page from the exact intent the listing started.
        Activity page = Robolectric.buildActivity(DailyMotionPlayerPage.class, player).setup().get();
        // The embed URL carries the video id of row 1, the app's package name and autoplay=1.
        assertEquals("https://www.dailymotion.com/embed/video/x7walk1?app=com.brinorio.turkishdramas&autoplay=1",
                loaded(page, R.id.daily_motion_video_player));
        page.onBackPressed();
        // Back finishes the page and leaves the web view on an empty URL.
        assertTrue(page.isFinishing());
        assertEquals("", loaded(page, R.id.daily_motion_video_player));
    }

    @Test
    public void searchListsItsResultsAndAnUnknownPlaylistAsksToTryAgain() throws Exception {
        final Activity search = Robolectric.buildActivity(DailyMotionMainActiviy.class, openFromHome("Bosphorus Cruises")).setup().get();
        // Four rows: the leading row and three search results.
        idleUntil(() -> rows(search).getCount() == 4);
        assertEquals(1, requests("GET /dailymotion/videos?fields=id,title,thumbnail_url&search=bosphorus+cruise&page=1&limit=50"));
        assertEquals("Bosphorus cruise 3", title(search, 3));

        // An inline category whose playlist code the backend does not know.
        Intent gone = new Intent(search, DailyMotionMainActiviy.class).putExtra("source", 200)
                .putExtra("CatgeroryObject", "{\"ID\":199,\"Name\":\"Gone\",\"IsPlayList\":true,\"PlayListCode\":\"x0gone\",\"CategoryType\":1}");
        Robolectric.buildActivity(DailyMotionMainActiviy.class, gone).setup();
        // Waits until that playlist has been requested once and the error dialog shows "Please Try
        // Again".
        idleUntil(() -> requests("/dailymotion/playlist/x0gone/") == 1 && ShadowAlertDialog.getLatestAlertDialog() != null
                && "Please Try Again".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    /** The home screen has set the URL templates; a push opens the listing (source 100). */
    @Test
    public void opensFromANotificationListsTheRowsAndBackGoesHome() throws Exception {
        Intent intent = openFromHome("Bosphorus Cruises").putExtra("source", 100);
        Activity list = Robolectric.buildActivity(DailyMotionMainActiviy.class, intent).setup().get();
        idleUntil(() -> rows(list).getCount() == 4);
        // The title bar shows the category name. Joining it with row 1's title checks both in one
        // assertion.
        assertEquals("Bosphorus Cruises Bosphorus cruise 1", ((TextView) list.findViewById(R.id.video_listing_title)).getText() + " " + title(list, 1));
        list.onBackPressed();
        // When the screen was opened from a push, back starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /** No ad settings stored and no network at the start: the retry after reconnecting lists the rows. */
    @Test
    public void withoutStoredAdSettingsTheRetryAfterReconnectingLists() throws Exception {
        Intent intent = openFromHome("Bosphorus Cruises");
        // Clears the stored ad settings, so the screen starts without them.
        AppHelper.saveObject(RuntimeEnvironment.getApplication(), AppConfig.emptyPrefix, "adsensaccess", null);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the real active network to restore later, then reports none, so the screen starts
        // offline.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        final Activity list = Robolectric.buildActivity(DailyMotionMainActiviy.class, intent).setup().get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.vl_no_internet_layout).getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // After the network returns, Retry loads the rows and hides the no-internet layout.
        list.findViewById(R.id.vl_retry_button).performClick();
        idleUntil(() -> rows(list).getCount() == 4);
        assertEquals(View.GONE, list.findViewById(R.id.vl_no_internet_layout).getVisibility());
    }

    /** The screen goes (a rotation) while the unknown playlist loads: its loading dialog closes and the error reply opens no dialog. */
    @Test
    public void aScreenClosedWhileItLoadsClosesItsDialogAndShowsNoLateError() throws Exception {
        Intent gone = openFromHome("Bosphorus Cruises").putExtra("source", 200)
                .putExtra("CatgeroryObject", "{\"ID\":199,\"Name\":\"Gone\",\"IsPlayList\":true,\"PlayListCode\":\"x0gone\",\"CategoryType\":1}");
        // Runs the whole lifecycle at once: the loading dialog opens and the screen is destroyed
        // before any reply arrives.
        Robolectric.buildActivity(DailyMotionMainActiviy.class, gone).create().start().resume().pause().stop().destroy();
        Dialog loading = ShadowDialog.getLatestDialog();
        // Destroying the screen closed its loading dialog.
        assertFalse(loading.isShowing());
        long later = System.currentTimeMillis() + 1000; // time enough for the reply to come back
        idleUntil(() -> System.currentTimeMillis() >= later);
        // The latest dialog is still the loading dialog, so the late error reply opened none.
        assertSame(loading, ShadowDialog.getLatestDialog());
    }
}
