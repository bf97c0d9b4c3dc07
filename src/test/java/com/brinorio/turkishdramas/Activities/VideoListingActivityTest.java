/*
 * Exercises the YouTube listing screen end to end against the local backend. It covers paging by
 * next-page token, a data limit capping the list, a row tap opening one of two player pages, a
 * spent API key being reported and replaced, and offline, failed and timed-out loads. The static
 * helpers at the top are shared with other test classes. openFromHome and tapOnHome reach a
 * listing by tapping its tile on the real home screen and return the intent it starts; rows and
 * title read the ListView; requests counts backend requests made since the last tap. ApiConfig
 * fields are static, and the tests that change the player switch or a URL template set them back.
 */
package com.brinorio.turkishdramas.Activities;

import static backend.LaunchApp.idleUntil;
import static backend.LaunchApp.panelNames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.utilities.ApiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

/** J1-J3: the YouTube listing of a category (playlist or search): paging, data limit, taps, quota and offline paths. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class VideoListingActivityTest {

    /**
     * Depth-first search for a shown TextView whose text equals the given text exactly. Children
     * are tried in order, the first match wins, and the result is null when none exists. isShown()
     * skips views that are hidden themselves or sit inside a hidden parent.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
            View f = find(((ViewGroup) v).getChildAt(k), text);
            if (f != null) return f;
        }
        return null;
    }

    /**
     * Size of the backend request log at the last tapOnHome; requests() counts only entries from
     * this index on. It is static, so it carries across helper calls made from other test classes.
     */
    private static int seen;

    /** Launches the home screen, waits for its panels, taps the tile of that category (scrolling its row) and returns the intent it starts. */
    public static Intent openFromHome(String name) throws Exception {
        // Starts the backend first, unlike tapOnHome, which expects it to be running already.
        BackendServer.start();
        return tapOnHome(name);
    }

    /** openFromHome on the server already running (a test's copy of the data). */
    public static Intent tapOnHome(String name) throws Exception {
        // Taken before the home screen is built, so the home screen's own startup requests fall
        // inside the counted range.
        seen = BackendServer.requests().size();
        final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Four panel names means the home layout has been filled from the backend, so the tiles
        // exist.
        idleUntil(() -> panelNames(home).size() == 4);
        View tile = find(home.getWindow().getDecorView(), name);
        // A tile off to the right of a horizontal row is not shown, so it is not found. The row
        // holding the Kara Sevda tile is then found by walking up the parents to its RecyclerView.
        // It is scrolled 10000 pixels right and the name is looked up again inside it, so the tile
        // must sit in that same row.
        if (tile == null) {
            View row = find(home.getWindow().getDecorView(), "Kara Sevda");
            while (!(row instanceof RecyclerView)) row = (View) row.getParent();
            row.scrollBy(10000, 0);
            tile = find(row, name);
        }
        tile.performClick();
        // The tile tap only records the started intent; the caller builds the listing from it.
        return shadowOf(home).getNextStartedActivity();
    }

    /** The list, whose count takes in the header row. */
    public static ListView rows(Activity activity) {
        return activity.findViewById(R.id.videosLV);
    }

    public static String title(Activity activity, int row) {
        // row is an index among the list's laid-out children, not an adapter position. The two
        // coincide while the list shows its top, where child 0 is the header.
        return ((TextView) rows(activity).getChildAt(row).findViewById(R.id.videoTitle)).getText().toString();
    }

    /** The URL the player page's WebView last loaded. */
    public static String loaded(Activity page, int webViewId) {
        return shadowOf((WebView) page.findViewById(webViewId)).getLastLoadedUrl();
    }

    /** How many requests since the last openFromHome hold this text. */
    public static int requests(String part) {
        List<String> all = BackendServer.requests();
        int n = 0;
        // Matching is a plain substring test, so a short part such as q=scene counts every request
        // that holds it.
        for (String r : all.subList(seen, all.size())) if (r.contains(part)) n++;
        return n;
    }

    @Test
    public void playlistListsItsVideosAndPagesOnWithTheNextPageToken() throws Exception {
        final Activity list = Robolectric.buildActivity(VideoListingActivity.class, openFromHome("Kara Sevda")).setup().get();
        // 51 rows are the header plus the 50 videos of a first page requested with maxResults=50.
        idleUntil(() -> rows(list).getCount() == 51);
        assertEquals("Kara Sevda", ((TextView) list.findViewById(R.id.video_listing_title)).getText().toString());
        assertEquals("Every episode, on YouTube", ((TextView) list.findViewById(R.id.video_listing_description)).getText().toString());
        assertEquals("Kara Sevda - Episode 1", title(list, 1));
        // Exactly one first-page request is made, with the key from the app's config.
        assertEquals(1, requests("GET /youtube/v3/playlistItems?part=snippet&playlistId=PLkarasevda&maxResults=50&key=YT-KEY-1"));

        // Selecting the last row brings the list's end into view, which asks for the page named by
        // the first reply's token P50. The second page adds 10 rows, taking the count from 51 to
        // 61.
        rows(list).setSelection(50);
        idleUntil(() -> rows(list).getCount() == 61);
        assertEquals(1, requests("playlistId=PLkarasevda&maxResults=50&key=YT-KEY-1&pageToken=P50"));
    }

    @Test
    public void searchListsAndPagesItsResultsAndADataLimitCapsTheList() throws Exception {
        final Activity search = Robolectric.buildActivity(VideoListingActivity.class, openFromHome("Drama Clips")).setup().get();
        idleUntil(() -> rows(search).getCount() == 51);
        assertEquals(1, requests("GET /youtube/v3/search?part=snippet&type=video&q=turkish+drama&maxResults=50&key=YT-KEY-1"));
        assertEquals("Kara Sevda - Episode 1", title(search, 1));
        rows(search).setSelection(50);
        // The search's second page adds 18 rows, taking the count from 51 to 69.
        idleUntil(() -> rows(search).getCount() == 69);
        assertEquals(1, requests("q=turkish+drama&maxResults=50&key=YT-KEY-1&pageToken=P50"));

        // "Top 5 Scenes" (105) sits on the panel's More page: its listing is opened the way the tiles open it.
        Intent top5 = new Intent(search, VideoListingActivity.class).putExtra("source", 200).putExtra("CatgeroryObject",
                "{\"ID\":105,\"Name\":\"Top 5 Scenes\",\"Keyword\":\"scene\",\"CategoryType\":1,\"YoutubeApi\":true,\"DataLimit\":5,\"DataLimitActive\":true}");
        // DataLimit 5 with DataLimitActive yields 6 rows: the header and five results.
        final Activity limited = Robolectric.buildActivity(VideoListingActivity.class, top5).setup().get();
        idleUntil(() -> rows(limited).getCount() == 6);
        // Reaching the last row and idling the looper gives paging its chance to run. The single
        // q=scene request, asking for maxResults=5, shows that no second page was fetched.
        rows(limited).setSelection(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, requests("q=scene"));
        assertEquals(1, requests("q=scene&maxResults=5&key=YT-KEY-1"));
    }

    @Test
    public void aTapOpensThePlayerPageTheSettingsChooseOnItsVideo() throws Exception {
        final Activity list = Robolectric.buildActivity(VideoListingActivity.class, openFromHome("Kara Sevda")).setup().get();
        idleUntil(() -> rows(list).getCount() == 51);
        assertTrue(ApiConfig.playerActive); // the server's PlayerActive
        // Position 1 is the first video, ksEp1. With playerActive true the tap starts the
        // full-page player and passes only the video id.
        rows(list).performItemClick(rows(list).getChildAt(1), 1, 0);
        Intent player = shadowOf(list).getNextStartedActivity();
        assertEquals(YouTubeFullPagePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("ksEp1", player.getStringExtra("videoId"));
        Activity page = Robolectric.buildActivity(YouTubeFullPagePlayerActivity.class, player).setup().get();
        // That page builds an embed URL on the backend from the id, with autoplay=1.
        assertEquals("http://localhost:8089/embed/ksEp1?autoplay=1", loaded(page, R.id.youtube_player_webview));

        // With playerActive false the tap goes to the WebView player instead. That player gets the
        // full embed URL without autoplay and loads it as given.
        ApiConfig.playerActive = false;
        rows(list).performItemClick(rows(list).getChildAt(2), 2, 0);
        player = shadowOf(list).getNextStartedActivity();
        assertEquals(YouTubePlayerWebviewActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("http://localhost:8089/embed/ksEp2", player.getStringExtra("url"));
        page = Robolectric.buildActivity(YouTubePlayerWebviewActivity.class, player).setup().get();
        assertEquals("http://localhost:8089/embed/ksEp2", loaded(page, R.id.youtube_player_webview));
        page.onBackPressed();
        assertTrue(page.isFinishing());
        // ApiConfig fields are static, so the switch is set back to the backend's value for later
        // tests.
        ApiConfig.playerActive = true;
    }

    @Test
    public void aSpentKeyIsReportedAndRetryListsWithTheNewKey() throws Exception {
        // The home screen loads the config first and the key is overwritten only afterwards, so
        // the listing's first request carries SPENT-KEY.
        Intent intent = openFromHome("Kara Sevda");
        ApiConfig.youtubeApiKey = "SPENT-KEY"; // the stand-in answers quotaExceeded for it
        final Activity list = Robolectric.buildActivity(VideoListingActivity.class, intent).setup().get();
        // The key returns to YT-KEY-1 once the app has handled the quota error, so this waits for
        // that whole path.
        idleUntil(() -> "YT-KEY-1".equals(ApiConfig.youtubeApiKey));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please Retry Soon!", shadowOf(dialog).getMessage().toString());
        // The spent key and the quotaExceeded reason are reported to the backend exactly once.
        assertEquals(1, requests("POST /appService/YoutubeApiLimitExceed UserNameService=brinorio-app&UserNamePassword=turkish-dramas-2017&YoutubeApiKey=SPENT-KEY&Reason=quotaExceeded"));

        // The dialog's positive button retries, and the retry uses the new key.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> rows(list).getCount() == 51);
        assertEquals(1, requests("playlistId=PLkarasevda&maxResults=50&key=YT-KEY-1"));
    }

    @Test
    public void offlineShowsTheRetryLayoutAndRetryListsOnceOnline() throws Exception {
        Intent intent = openFromHome("Kara Sevda");
        // The current network is kept so it can be put back. A null active network makes the app
        // treat itself as offline.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        final Activity list = Robolectric.buildActivity(VideoListingActivity.class, intent).setup().get();
        // The retry layout shows at once, and no YouTube request is made while offline.
        assertEquals(View.VISIBLE, list.findViewById(R.id.vl_no_internet_layout).getVisibility());
        assertEquals(0, requests("/youtube/"));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // After the network returns, Retry loads the first page and hides the retry layout.
        list.findViewById(R.id.vl_retry_button).performClick();
        idleUntil(() -> rows(list).getCount() == 51);
        assertEquals(View.GONE, list.findViewById(R.id.vl_no_internet_layout).getVisibility());
    }

    /** The network fails on the second page: the rows stay, and the user's next scroll asks for that page again. */
    @Test
    public void aLaterPageLostToTheNetworkIsAskedForAgainWhenTheUserScrolls() throws Exception {
        final Activity list = Robolectric.buildActivity(VideoListingActivity.class, openFromHome("Kara Sevda")).setup().get();
        idleUntil(() -> rows(list).getCount() == 51);
        // Kept so the template can be restored once the failing request has been made.
        String template = ApiConfig.youtubePlaylistUrl;
        ApiConfig.youtubePlaylistUrl = template.replace("localhost:8089", "127.0.0.1:1"); // nothing listens there
        ListView rows = rows(list);
        rows.setSelection(50);
        rows.measure(View.MeasureSpec.makeMeasureSpec(rows.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(rows.getHeight(), View.MeasureSpec.EXACTLY));
        rows.layout(rows.getLeft(), rows.getTop(), rows.getRight(), rows.getBottom()); // the layout's onScroll asks for page 2
        final View loader = list.findViewById(R.id.video_loader);
        // The footer loader shows while page 2 is requested and is hidden once the request fails.
        assertEquals(View.VISIBLE, loader.getVisibility());
        idleUntil(() -> loader.getVisibility() == View.GONE);
        // With the template restored, the failed page has left the 51 rows as they were. No P50
        // request reached the backend, because the failed one went to the dead port.
        ApiConfig.youtubePlaylistUrl = template;
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(51, rows.getCount());
        assertEquals(0, requests("pageToken=P50"));

        // A small scroll fires onScroll again at the list's end, and this time the page loads: 61
        // rows and one P50 request.
        rows.smoothScrollBy(-10, 0);
        idleUntil(() -> rows.getCount() == 61);
        assertEquals(1, requests("playlistId=PLkarasevda&maxResults=50&key=YT-KEY-1&pageToken=P50"));
    }

    /** The first page times out (no reply at all): the retry layout shows. */
    @Test
    public void aFirstPageThatTimesOutShowsTheRetryLayout() throws Exception {
        Intent intent = openFromHome("Kara Sevda");
        String template = ApiConfig.youtubePlaylistUrl;
        // Port 0 lets the system pick a free port, and the backlog of 50 lets the connect complete
        // without an accept. The app's request therefore waits for a reply until its own timeout.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) { // takes the connection, never answers
            ApiConfig.youtubePlaylistUrl = template.replace("localhost:8089", "127.0.0.1:" + silent.getLocalPort());
            final Activity list = Robolectric.buildActivity(VideoListingActivity.class, intent).setup().get();
            idleUntil(() -> list.findViewById(R.id.vl_no_internet_layout).getVisibility() == View.VISIBLE);
        } finally {
            // Restored in finally so that a failed wait still leaves the template in place for
            // later tests.
            ApiConfig.youtubePlaylistUrl = template;
        }
    }

    /** The screen goes (a rotation) while an unknown playlist loads: its loading dialog closes and the error reply opens no dialog. */
    @Test
    public void aScreenClosedWhileItLoadsClosesItsDialogAndShowsNoLateError() throws Exception {
        // The home tile's intent is reused with its category replaced by a playlist the backend
        // does not know, so the reply is an error.
        Intent gone = openFromHome("Kara Sevda").putExtra("CatgeroryObject",
                "{\"ID\":199,\"Name\":\"Gone\",\"IsPlayList\":true,\"PlayListCode\":\"PLgone\",\"CategoryType\":1,\"YoutubeApi\":true}");
        // The whole lifecycle runs in one chain, so the screen is destroyed while its first
        // request is still out.
        Robolectric.buildActivity(VideoListingActivity.class, gone).create().start().resume().pause().stop().destroy();
        // The latest dialog is the loading dialog, already closed by the destroy.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertFalse(loading.isShowing());
        long later = System.currentTimeMillis() + 1000; // time enough for the reply to come back
        idleUntil(() -> System.currentTimeMillis() >= later);
        // The latest dialog is still the same one after the wait, so the late error opened none.
        assertSame(loading, ShadowDialog.getLatestDialog());
    }
}
