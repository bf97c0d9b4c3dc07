/*
 * Opens MoreDetailActivity for panel 1 against the stub server and checks several things: which
 * categories and apps the grid lists and in what order, what a tile opens, the favourite star, the
 * offline panel, a recycled tile view, and the dialog shown for a refused request. The grid is
 * filled asynchronously, so tests poll with idleUntil until it has children. The test that adds a
 * favourite runs on a copy of the server data, so the write stays out of the other tests.
 */
package com.brinorio.turkishdramas.Activities;

import static backend.LaunchApp.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.database.FavoritesAndLikesDao;
import com.brinorio.turkishdramas.model.Category2;
import com.brinorio.turkishdramas.utilities.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import org.robolectric.shadows.ShadowAlertDialog;

/** A panel's "More" page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class MoreDetailActivityTest {

    private static MoreDetailActivity open() {
        // Passes the same panel id and name extras that the home screen's more tile sends for
        // panel 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreDetailActivity.class).putExtra("panelID", 1).putExtra("panelName", "Popular Dramas");
        return Robolectric.buildActivity(MoreDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsThePanelsCategoriesAndAppsFromTheServerAndOpensThem() throws Exception {
        // Runs on a copy because the star click later writes a favourite to the server data.
        MainActivityTest.startOnACopy();
        MoreDetailActivity activity = open();
        GridView grid = activity.findViewById(R.id.panelGridView);
        idleUntil(() -> grid.getChildCount() > 0);
        java.util.List<String> names = new java.util.ArrayList<>();
        // Reads the names in adapter order, which mixes categories with the app entry, Dizi
        // Rehberi.
        for (int i = 0; i < grid.getCount(); i++) names.add(((Category2) grid.getItemAtPosition(i)).getName());
        assertEquals("[Kara Sevda, Dizi Rehberi, Drama Clips, Istanbul Walks, Bosphorus Cruises, Top 5 Scenes, Filming Locations, Episode Guide]", names.toString());

        // The seventh tile opens the image listing screen with category 201 in its JSON extra.
        grid.getChildAt(6).findViewById(R.id.categoryThumb).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageListingActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("CatgeroryObject").contains("\"ID\":201"));

        AppHelper.saveBoolean(activity, "", "login", true);
        AppHelper.saveInt(activity, "", "userid", 1);
        // With the login flag and user id saved, the star of the eighth tile, Episode Guide, adds
        // category 401 as a favourite.
        grid.getChildAt(7).findViewById(R.id.category_favroties_image).performClick();
        idleUntil(() -> "Added to favourites Episode Guide".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new FavoritesAndLikesDao(activity).hasFavorite("401"));
    }

    @Test
    public void offlineShowsTheRetryPanel() throws Exception {
        MainActivityTest.goOffline();
        assertEquals(View.VISIBLE, open().findViewById(R.id.more_list_no_internet_layout).getVisibility());
    }

    @Test
    public void aTileRecycledFromAnAppRowShowsTheCategorysNameStarAndOverlay() throws Exception {
        BackendServer.start();
        GridView grid = open().findViewById(R.id.panelGridView);
        idleUntil(() -> grid.getChildCount() > 0);
        View app = grid.getAdapter().getView(1, null, grid); // Dizi Rehberi, an app
        View tile = grid.getAdapter().getView(0, app, grid); // its view recycled for Kara Sevda
        // After a view that showed an app is reused, the name, star, star holder and overlay must
        // all be visible again for the category.
        for (int id : new int[]{R.id.categoryName, R.id.category_favroties_image, R.id.category_favroties_linear_layout, R.id.categoryThumbOpacity})
            assertEquals(View.VISIBLE, tile.findViewById(id).getVisibility());
    }

    @Test
    public void aRefusedReplyShowsTheMaintenanceDialog() throws Exception {
        MainActivityTest.startOnACopy("\"Server\": {", "\"Server\": {\"UserName\": \"x\","); // other service credentials: the call is refused
        open();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null // after the loading dialog
                && "Our Server is under Maintaince".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
