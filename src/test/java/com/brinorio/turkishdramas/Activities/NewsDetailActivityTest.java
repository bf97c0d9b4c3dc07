/*
 * Opens NewsDetailActivity with a News item built by Gson and checks three things: how the article
 * is shown, the request for related news, and where the related rows and the promoted apps lead. A
 * second test refuses that request and expects the article alone, with both panels hidden. Both
 * tests first run another test's setup that saves the app data; the refusing test then switches to
 * a server copy whose credentials the backend rejects.
 */
package com.brinorio.turkishdramas.Activities;

import static backend.LaunchApp.idleUntil;
import static com.brinorio.turkishdramas.Activities.ImageListingActivityTest.tapRow;
import static com.brinorio.turkishdramas.Activities.ImageListingActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.model.News;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import uk.co.deanwild.flowtextview.FlowTextView;

/** The news screen: the article, then the related news and the promoted apps that the server sends for it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class NewsDetailActivityTest {

    /** Opens news 11, once the home screen has saved the app data (ad settings), and waits for its panels. */
    @Test
    public void showsTheNewsItsRelatedNewsAndPromotedAppsWhichOpenTheirNewsAndStorePage() throws Exception {
        new ImageDetailListingActivityTest().saveTheAppData();
        // The JSON uses single quotes, which Gson accepts because fromJson reads leniently.
        News news = new Gson().fromJson("{'ID':11,'Title':'Season two starts filming','Image':'news1.png',"
                + "'Detail':'<p>Filming of <b>season two</b> began this week.</p>'}", News.class);
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("news", news)).setup().get();
        RecyclerView related = activity.findViewById(R.id.news_detail_panel_RV);
        GridView apps = activity.findViewById(R.id.news_detail_panel_Grid_view);
        // Waits until the related list has rows and exactly three promoted apps are laid out.
        idleUntil(() -> related.getChildCount() > 0 && apps.getChildCount() == 3);
        assertEquals("Season two starts filming", text(activity.getWindow().getDecorView(), R.id.detail_news_title));
        // The HTML detail is shown as plain text, with the tags dropped and the ends trimmed.
        assertEquals("Filming of season two began this week.", ((FlowTextView) activity.findViewById(R.id.flow_news_text_view)).getText().toString().trim());
        // The related request is a form-encoded POST that carries the shown news id and the
        // package name.
        assertTrue(BackendServer.requests().stream().anyMatch(r -> r.startsWith("POST /appService/GetLatestNewsAndRedirections")
                && r.contains("ExistingNewsID=11&PackageName=com.brinorio.turkishdramas")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.news_detail_complete_panel).getVisibility());
        // The adapter holds four related items, whatever number of them is laid out.
        assertEquals(4, related.getAdapter().getItemCount());
        assertEquals("The composer speaks", text(related.getChildAt(0), R.id.news_second_title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.news_detail_complete_panel_grid).getVisibility());
        assertEquals("Istanbul Guide", text(apps.getChildAt(2), R.id.news_detail_promotion_title));

        // Clicks the third app in the grid, which starts a view intent on its store page.
        apps.performItemClick(apps.getChildAt(2), 2, 2);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.istanbulguide", store.getDataString());

        // A touch on the first related row opens news 15 in a new NewsDetailActivity and finishes
        // the current one.
        tapRow(related.getChildAt(0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(15, ((News) next.getSerializableExtra("news")).getId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedRelatedRequestShowsTheNewsWithoutItsPanels() throws Exception {
        new ImageDetailListingActivityTest().saveTheAppData();
        MainActivityTest.startOnACopy("\"Server\": {", "\"Server\": {\"UserName\": \"x\","); // other service credentials: the call is refused
        News news = new Gson().fromJson("{'ID':11,'Title':'Season two starts filming','Image':'news1.png','Detail':'<p>Filming</p>'}", News.class);
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("news", news)).setup().get();
        View title = activity.findViewById(R.id.detail_news_title);
        // The title becoming visible shows that the article was displayed even though the related
        // request failed.
        idleUntil(() -> title.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.news_detail_complete_panel).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.news_detail_complete_panel_grid).getVisibility());
    }
}
