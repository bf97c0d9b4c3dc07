package com.brinorio.turkishdramas.Activities;

import static backend.LaunchApp.idleUntil;
import static backend.LaunchApp.panelNames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.utilities.InteractiveScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import backend.BackendServer;

/** The start job: the home screen loads its panels and banners from the server, page by page, or from its cache when offline. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class MainActivityTest {

    private void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    @Test
    public void homeShowsTheFirstPageThenTheSecondAtTheBottom() throws Exception {
        BackendServer.start();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> panelNames(activity).size() == 4);

        assertEquals(Arrays.asList("Popular Dramas", "Latest News", "Trailer of the Week", "Soundtracks"), panelNames(activity));
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.bannerPager)).getAdapter().getCount());

        final InteractiveScrollView scroll = activity.findViewById(R.id.main_scroll_view);
        scroll.scrollTo(0, scroll.getChildAt(0).getBottom());
        idleUntil(() -> panelNames(activity).size() == 7);
        assertEquals("Everything Else", panelNames(activity).get(6));
    }

    @Test
    public void offlineWithoutCacheShowsTheNoInternetPanel() throws Exception {
        goOffline();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_internet_layout).getVisibility());
        assertTrue(panelNames(activity).isEmpty());
    }

    @Test
    public void offlineWithCacheShowsTheCachedPanels() throws Exception {
        BackendServer.start();
        final MainActivity online = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> panelNames(online).size() == 4);

        goOffline();
        final MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> panelNames(offline).size() == 4);
        assertEquals(panelNames(online), panelNames(offline));
        assertTrue(offline.findViewById(R.id.no_internet_layout).getVisibility() != View.VISIBLE);
    }
}
