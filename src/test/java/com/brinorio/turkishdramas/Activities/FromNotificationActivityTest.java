/*
 * Tests of the category-push landing. land puts a minimal {ID, CategoryType} JSON into the
 * "CatgeroryObject" extra, waits for the landing activity to finish, and returns the Intent it
 * started. The checks show that the target screen depends on the category fetched from the test
 * server, not on the pushed type alone. An unknown id, or no active network, leads to the home
 * screen.
 */
package com.brinorio.turkishdramas.Activities;

import static backend.LaunchApp.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** The landing of a category push: fetches the category, opens the listing for its type. */
@RunWith(RobolectricTestRunner.class)
public class FromNotificationActivityTest {

    /** The screen the landing opens for a pushed {ID, CategoryType}. */
    private static Intent land(int id, int type) throws Exception {
        // Only the ID and type are pushed; the fetched category's full JSON is what gets
        // forwarded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FromNotificationActivity.class)
                .putExtra("CatgeroryObject", "{\"ID\":" + id + ",\"CategoryType\":" + type + "}");
        final FromNotificationActivity activity = Robolectric.buildActivity(FromNotificationActivity.class, intent).setup().get();
        idleUntil(activity::isFinishing);
        // This is null if nothing was started, and screen would then throw.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getShortClassName().replace(".Activities.", "");
    }

    @Test
    public void opensTheListingForTheFetchedCategorysType() throws Exception {
        BackendServer.start();
        Intent video = land(101, 1);
        assertEquals("VideoListingActivity", screen(video));
        // Source 100 marks an opening from a push; the browser test shows that this origin makes
        // back lead home.
        assertEquals(100, video.getIntExtra("source", 0));
        assertTrue(video.getStringExtra("CatgeroryObject").contains("\"Name\":\"Kara Sevda\""));

        // Same type 1 as category 101, but category 103 gets a different listing. The same holds
        // for audio categories 301 and 302.
        assertEquals("DailyMotionMainActiviy", screen(land(103, 1)));
        assertEquals("ImageListingActivity", screen(land(201, 2)));
        assertEquals("AudioListingActivity", screen(land(301, 3)));
        assertEquals("SoundCloudAudioListingActivity", screen(land(302, 3)));
        assertEquals("PdfListingActivity", screen(land(401, 4)));
        Intent web = land(501, 5);
        assertEquals("GeneralBrowserActivity", screen(web));
        assertEquals("http://localhost:8089/Web/index.html", web.getStringExtra("link"));
    }

    @Test
    public void anUnknownCategoryOrNoNetworkGoesHome() throws Exception {
        BackendServer.start();
        assertEquals("MainActivity", screen(land(999, 1)));
        // Clearing the active network info makes the app see no connection, so even the known
        // category 101 goes home.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("MainActivity", screen(land(101, 1)));
    }
}
