/*
 * Tests of the wallpaper category screen against the local test server. open passes only the
 * category ID in the "CatgeroryObject" extra. The tests check the request, the album rows, tapping
 * a row, the jump straight into a lone album, the offline retry, and the maintenance dialog for a
 * refused reply. setOnline, tapRow and text are package-level helpers. setOnline keeps the
 * NetworkInfo it removes in a static field so that it can restore it later.
 */
package com.brinorio.turkishdramas.Activities;

import static backend.LaunchApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.model.WallpaperItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import org.robolectric.shadows.ShadowAlertDialog;

/** The wallpaper category screen: it lists the category's albums from the server; a row opens its album. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class ImageListingActivityTest {

    /**
     * Holds the network info taken away by setOnline(false) and put back by setOnline(true). It is
     * shared across tests because it is static.
     */
    private static NetworkInfo network;

    /**
     * Calls must be paired, off before on. With no earlier off, network is null and "on" leaves
     * the device offline. Two offs in a row save null, so a later on stays offline too.
     */
    static void setOnline(boolean on) {
        ConnectivityManager c = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!on) network = c.getActiveNetworkInfo();
        shadowOf(c).setActiveNetworkInfo(on ? network : null);
    }

    /** Taps a row of a list as a finger does (down, then up), for the screens' RecyclerItemClickListener. */
    static void tapRow(View row) {
        // getLeft and getTop are in the parent's coordinates, which is where the parent dispatches
        // the events, so this is the row's centre.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        // Both events share one down time and the up follows 50 ms later, well under the
        // long-press timeout, so it counts as a tap.
        long t = SystemClock.uptimeMillis();
        ((ViewGroup) row.getParent()).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ((ViewGroup) row.getParent()).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static ImageListingActivity open(int categoryId) {
        // Every open starts the server itself, so tests need no separate start.
        BackendServer.start();
        return Robolectric.buildActivity(ImageListingActivity.class, new Intent(RuntimeEnvironment.getApplication(), ImageListingActivity.class)
                .putExtra("CatgeroryObject", "{\"ID\":" + categoryId + "}")).setup().get();
    }

    @Test
    public void listsTheAlbumsOfTheCategoryAndARowOpensItsAlbum() throws Exception {
        ImageListingActivity activity = open(201);
        RecyclerView list = activity.findViewById(R.id.image_RV_main);
        // Category 201 holds two albums.
        idleUntil(() -> list.getChildCount() == 2);
        Dialog loading = ShadowDialog.getLatestDialog(); // shown while loading, gone once the list is there
        // The latest dialog is the loading ProgressDialog, and it has been dismissed.
        assertTrue(loading instanceof ProgressDialog && !loading.isShowing());
        // The body is JSON, unlike the form-encoded feedback request, so the ID is matched as a
        // JSON pair.
        assertTrue(BackendServer.requests().stream().anyMatch(r -> r.startsWith("POST /appService/GetCategoryDataByCategoryID") && r.contains("\"CategoryID\":201")));
        assertEquals("Istanbul", text(list.getChildAt(0), R.id.category_image_lsit_text));
        assertEquals("Cappadocia", text(list.getChildAt(1), R.id.category_image_lsit_text));

        tapRow(list.getChildAt(1));
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageDetailListingActivity.class.getName(), album.getComponent().getClassName());
        // The album screen receives the tapped row's WallpaperItem as a parcelable.
        assertEquals("Cappadocia", album.<WallpaperItem>getParcelableExtra("wallpaper").getSourceName());
    }

    @Test
    public void aCategoryOfOneAlbumOpensThatAlbumInstead() throws Exception {
        // Category 202 holds one album, so the screen finishes and starts that album's screen
        // directly.
        ImageListingActivity activity = open(202);
        idleUntil(activity::isFinishing);
        assertEquals("Bosphorus", shadowOf(activity).getNextStartedActivity().<WallpaperItem>getParcelableExtra("wallpaper").getSourceName());
    }

    @Test
    public void offlineShowsRetryWhichLoadsOnceOnline() throws Exception {
        // Going offline before open makes the first load find no network.
        setOnline(false);
        ImageListingActivity activity = open(201);
        View offline = activity.findViewById(R.id.imag_list_no_internet_layout);
        assertEquals(View.VISIBLE, offline.getVisibility());

        setOnline(true);
        // Retry runs the load again now that the saved network is back.
        activity.findViewById(R.id.img_list_retry_button).performClick();
        RecyclerView list = activity.findViewById(R.id.image_RV_main);
        idleUntil(() -> list.getChildCount() == 2);
        // The offline layout is hidden once the list has loaded.
        assertEquals(View.GONE, offline.getVisibility());
    }

    @Test
    public void aRefusedReplyShowsTheMaintenanceDialog() throws Exception {
        MainActivityTest.startOnACopy("\"Server\": {", "\"Server\": {\"UserName\": \"x\","); // other service credentials: the call is refused
        Robolectric.buildActivity(ImageListingActivity.class, new Intent(RuntimeEnvironment.getApplication(), ImageListingActivity.class)
                .putExtra("CatgeroryObject", "{\"ID\":201}")).setup();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null // after the loading dialog
                && "Our Server is under Maintaince".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // The dialog is still showing, so the screen left it up instead of closing.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
