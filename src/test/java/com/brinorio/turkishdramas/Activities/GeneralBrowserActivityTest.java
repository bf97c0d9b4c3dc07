/*
 * Tests of the web-link screen. open starts it with a fixed link and a "source" code, and the test
 * checks the URL the WebView loaded. Back from source 200 only finishes the screen, while back
 * from source 100 starts MainActivity. Offline, the screen shows its no-internet layout.
 */
package com.brinorio.turkishdramas.Activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.brinorio.turkishdramas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The web-link screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class GeneralBrowserActivityTest {

    private static final String LINK = "http://localhost:8089/Web/index.html";

    private static GeneralBrowserActivity open(int source) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralBrowserActivity.class).putExtra("link", LINK);
        // 100 marks an opening from a push and 200 an opening from a list.
        return Robolectric.buildActivity(GeneralBrowserActivity.class, intent.putExtra("source", source)).setup().get();
    }

    @Test
    public void loadsItsLinkAndBackLeadsHomeOnlyFromANotification() {
        GeneralBrowserActivity fromList = open(200);
        assertEquals(LINK, shadowOf((WebView) fromList.findViewById(R.id.browser_webView_link)).getLastLoadedUrl());
        fromList.onBackPressed();
        assertTrue(fromList.isFinishing());
        // Back only closes the screen; no other activity is started.
        assertNull(shadowOf(fromList).getNextStartedActivity());
        GeneralBrowserActivity fromPush = open(100);
        fromPush.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(fromPush).getNextStartedActivity().getComponent().getClassName());

        // The network stays off for the rest of the test, so the last open sees no connection.
        MainActivityTest.goOffline();
        assertEquals(View.VISIBLE, open(200).findViewById(R.id.vl_no_internet_layout).getVisibility());
    }
}
