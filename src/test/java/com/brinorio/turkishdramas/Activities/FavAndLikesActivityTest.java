package com.brinorio.turkishdramas.Activities;

import static backend.LaunchApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.favorites.FavoritesFragment;
import com.brinorio.turkishdramas.favorites.LikesFragment;
import com.brinorio.turkishdramas.model.Category2;
import com.brinorio.turkishdramas.model.Post;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** The favourites-and-likes screen: the synced likes (tab 0) and favourites (tab 1), and their tab buttons. */
@RunWith(RobolectricTestRunner.class)
public class FavAndLikesActivityTest {

    static View page(FavAndLikesActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        return null;
    }

    /** Names shown by a list or grid: post titles or category names. */
    static List<String> shown(View page, int id) {
        AdapterView<?> list = page.findViewById(id);
        List<String> names = new ArrayList<>();
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            names.add(item instanceof Post ? ((Post) item).getTitle() : ((Category2) item).getName());
        }
        return names;
    }

    private static Button tabButton(View page, int barId, String text) {
        ViewGroup bar = page.findViewById(barId);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (((Button) bar.getChildAt(i)).getText().toString().equals(text)) return (Button) bar.getChildAt(i);
        }
        throw new AssertionError("no tab button " + text);
    }

    @Test
    public void showsTheSyncedLikesAndFavouritesAndTheirTabButtonsOpenTheFullLists() throws Exception {
        BackendServer.start();
        LoginActivityTest.logIn("test@example.com", "secret");
        final FavAndLikesActivity activity = Robolectric.buildActivity(FavAndLikesActivity.class).setup().get();
        idleUntil(() -> page(activity, LikesFragment.class) != null && page(activity, FavoritesFragment.class) != null);

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals("Your Likes", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tab_heading)).getText().toString());
        assertEquals("Your Favorites", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tab_heading)).getText().toString());
        tabs.getTabAt(1).select();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());

        View likes = page(activity, LikesFragment.class);
        assertEquals(Arrays.asList("Kara Sevda - Episode 1"), shown(likes, R.id.videoLikeListView));
        assertEquals(Arrays.asList("Ney Taksim"), shown(likes, R.id.audioLikeListView));
        assertEquals(Arrays.asList("Cast List"), shown(likes, R.id.pdfLikeListView));
        assertEquals(1, ((AdapterView<?>) likes.findViewById(R.id.wallpaperLikeGridView)).getAdapter().getCount());
        View favourites = page(activity, FavoritesFragment.class);
        assertEquals(Arrays.asList("Kara Sevda"), shown(favourites, R.id.video_grid));
        assertEquals(Arrays.asList("Soundtracks"), shown(favourites, R.id.audio_grid));
        assertEquals(Arrays.asList(), shown(favourites, R.id.pdf_grid));

        tabButton(likes, R.id.like_tab_buttons, "Documents").performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(LikeDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(4, opened.getIntExtra("type", -1));
        assertEquals("cast.pdf", opened.<Post>getParcelableArrayListExtra("likelist").get(0).getSourceName());

        tabButton(favourites, R.id.fav_tab_buttons, "Audio").performClick();
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailFavrotiesActivity.class.getName(), opened.getComponent().getClassName());
        ArrayList<Category2> categories = opened.getParcelableArrayListExtra("categories");
        assertEquals(301, categories.get(0).getId());
        assertEquals(1, categories.size());
        DetailFavrotiesActivity detail = Robolectric.buildActivity(DetailFavrotiesActivity.class, opened).setup().get();
        assertEquals(Arrays.asList("Soundtracks"), shown(detail.findViewById(android.R.id.content), R.id.favorite_category_GV));
    }
}
