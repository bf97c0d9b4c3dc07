/*
 * Robolectric tests that drive the favourites-and-likes screen and the lists it opens against the
 * local test server. Each test first passes the home screen and logs in, and that login fills the
 * local likes and favourites the tabs read. The helpers find a tab's fragment view, read the
 * labels an AdapterView shows, click and capture the Intent that was started, then open that
 * Intent in a fresh activity. likeList builds a LikeDetailActivity from the DAO's like records of
 * one type, so what it lists depends on what the login synced. The unlike test pauses a favourites
 * screen before deleting and resumes it afterwards.
 */
package com.brinorio.turkishdramas.Activities;

import static backend.LaunchApp.idleUntil;
import static backend.LaunchApp.panelNames;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.database.FavoritesAndLikesDao;
import com.brinorio.turkishdramas.favorites.FavoritesFragment;
import com.brinorio.turkishdramas.favorites.LikesFragment;
import com.brinorio.turkishdramas.model.Category2;
import com.brinorio.turkishdramas.model.Post;
import com.brinorio.turkishdramas.utilities.ApiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** The favourites-and-likes screen, its tabs and the lists they open (LikeDetailActivity, DetailFavrotiesActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class FavAndLikesActivityTest {

    /**
     * Reads the app's local likes store. likeList and the final count in the unlike test go
     * through it.
     */
    private final FavoritesAndLikesDao dao = new FavoritesAndLikesDao(RuntimeEnvironment.getApplication());

    /** Serves a copy of the data (changes stay out of other tests), extra likes first; logs in. */
    private static void logInOnACopy(String extraLikes) throws Exception {
        // The marker is written back with the extra text after it, so the extra JSON entries go at
        // the front of the likes array. Each entry needs its own trailing comma. An empty string
        // leaves the data unchanged.
        MainActivityTest.startOnACopy("\"Likes\": [", "\"Likes\": [" + extraLikes);
        homeAndLogIn();
    }

    /** Passes the home screen, which stores the server's ad settings the tabs read, and logs in. */
    private static void homeAndLogIn() throws Exception {
        final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home screen's panels appear only after its server data has arrived, so the ad
        // settings are stored before login starts.
        idleUntil(() -> !panelNames(home).isEmpty());
        // The account the test server accepts; LoginActivityTest shows that it logs in as user id
        // 1.
        LoginActivityTest.logIn("test@example.com", "secret");
    }

    /**
     * Returns the root view of the first attached fragment of the given type, or null while none
     * has a view. Callers poll it with idleUntil.
     */
    private static View page(FavAndLikesActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(fragment)) return fragment.getView();
        return null;
    }

    /**
     * Any item that is not a Post is cast to Category2. The visibility test sits in the loop
     * condition, so a hidden list returns an empty list even if its adapter has data, and its
     * adapter is then never read.
     */
    private static List<String> shown(View screen, int id) {
        AdapterView<?> list = screen.findViewById(id);
        List<String> names = new ArrayList<>();
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            names.add(item instanceof Post ? ((Post) item).getTitle() : ((Category2) item).getName());
        }
        return names;
    }

    /**
     * getNextStartedActivity takes the Intent off Robolectric's queue of started activities, so
     * each call sees only starts made since the last one. It returns null when nothing was
     * started.
     */
    private static Intent click(View view) {
        view.performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The item click passes a null view and uses the position as the id. The click on the root
     * view that follows serves to return the Intent the item click started.
     */
    private static Intent tap(View screen, int listId, int row) {
        ((AdapterView<?>) screen.findViewById(listId)).performItemClick(null, row, row);
        return click(screen);
    }

    /**
     * For example, the short name ".Activities.DailyMotionPlayerPage" becomes
     * "DailyMotionPlayerPage".
     */
    static String screen(Intent intent) {
        return intent.getComponent().getShortClassName().replace(".Activities.", "");
    }

    /**
     * Runs the activity through create, start and resume, then returns its decor view so callers
     * can find any of its views by id.
     */
    private static View open(Class<? extends Activity> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get().getWindow().getDecorView();
    }

    /**
     * Type ids in this data: 1 video, 2 wallpaper, 3 audio, 4 document. For example, type 1 holds
     * only ksEp1 after a plain login.
     */
    private View likeList(int type) {
        ArrayList<Post> likes = new ArrayList<>();
        for (Post post : dao.getLikeRecords()) if (post.getTypeId() == type) likes.add(post);
        return open(LikeDetailActivity.class, new Intent().putExtra("type", type).putParcelableArrayListExtra("likelist", likes));
    }

    @Test
    public void showsTheSyncedLikesAndFavouritesTabsAndTheirLists() throws Exception {
        BackendServer.start();
        homeAndLogIn();
        final FavAndLikesActivity activity = Robolectric.buildActivity(FavAndLikesActivity.class).setup().get();
        // The two tab fragments may get their views after setup returns, so the test waits for
        // both before reading them.
        idleUntil(() -> page(activity, LikesFragment.class) != null && page(activity, FavoritesFragment.class) != null);

        View likes = page(activity, LikesFragment.class), favourites = page(activity, FavoritesFragment.class);
        // Each like type holds one synced like: the video, audio and document lists show one title
        // each.
        assertEquals(Arrays.asList("Kara Sevda - Episode 1"), shown(likes, R.id.videoLikeListView));
        assertEquals(Arrays.asList("Ney Taksim"), shown(likes, R.id.audioLikeListView));
        assertEquals(Arrays.asList("Cast List"), shown(likes, R.id.pdfLikeListView));
        assertEquals(1, shown(likes, R.id.wallpaperLikeGridView).size());
        // The height check proves that each list is tall enough to show its first row in full.
        for (int id : new int[]{R.id.videoLikeListView, R.id.audioLikeListView, R.id.pdfLikeListView}) { // the row fits
            ViewGroup list = likes.findViewById(id);
            assertTrue(list.getChildAt(0).getHeight() <= list.getHeight());
        }
        assertEquals(Arrays.asList("Kara Sevda"), shown(favourites, R.id.video_grid));
        assertEquals(Arrays.asList("Soundtracks"), shown(favourites, R.id.audio_grid));

        Intent opened = click(((ViewGroup) likes.findViewById(R.id.like_tab_buttons)).getChildAt(2)); // Documents
        // The Documents button opens LikeDetailActivity with the document likes only.
        assertEquals(Arrays.asList("Cast List"), shown(open(LikeDetailActivity.class, opened), R.id.like_category_LV));
        opened = click(((ViewGroup) favourites.findViewById(R.id.fav_tab_buttons)).getChildAt(1)); // Audio
        // The favourites Audio button opens DetailFavrotiesActivity on its category grid.
        assertEquals(Arrays.asList("Soundtracks"), shown(open(DetailFavrotiesActivity.class, opened), R.id.favorite_category_GV));
    }

    @Test
    public void tappingALikeOpensItsScreen() throws Exception {
        // A Dailymotion video like (YoutubeData false) is placed before the synced ksEp1, so in
        // the video list it is row 0 and ksEp1 is row 1.
        logInOnACopy("{\"TypeID\": 1, \"SourceName\": \"x7dm1\", \"YoutubeData\": false},");
        // With the player switched off, the YouTube-data like is expected to pass
        // ApiConfig.webViewUrl with {VideoID} replaced by its id.
        ApiConfig.playerActive = false;
        View videos = likeList(1);
        assertEquals(ApiConfig.webViewUrl.replace("{VideoID}", "ksEp1"), tap(videos, R.id.like_category_LV, 1).getStringExtra("url"));
        Intent player = tap(videos, R.id.like_category_LV, 0);
        assertEquals("DailyMotionPlayerPage", screen(player));
        assertEquals("x7dm1", player.getStringExtra("videoId"));
        // The likes tab's own video list opens the same player for its first row as the detail
        // list does.
        View likesTab = page(Robolectric.buildActivity(FavAndLikesActivity.class).setup().get(), LikesFragment.class);
        assertEquals("DailyMotionPlayerPage", screen(tap(likesTab, R.id.videoLikeListView, 0)));

        assertEquals("cast.pdf", tap(likeList(4), R.id.like_category_LV, 0).getStringExtra("sourceName"));
        // findViewById on the decor view returns the first play button, which belongs to the
        // single audio like.
        assertEquals(1, click(likeList(3).findViewById(R.id.audio_List_Item_play)).getParcelableArrayListExtra("songsList").size());
        // Wallpaper likes sit in a grid, not in the like_category_LV list.
        Intent wallpaper = tap(likeList(2), R.id.like_category_GV, 0);
        assertEquals("DetailWallpaperScreenActivity", screen(wallpaper));
        assertEquals(1, wallpaper.getParcelableArrayListExtra("likelist").size());
    }

    /**
     * Clicks the heart on the first row, waits until the test server has logged a request to the
     * endpoint that contains the item, then expects the list to be empty. Every type used here
     * holds exactly one like.
     */
    private void unlike(int type, int heartId, final String endpoint, final String item) throws Exception {
        AdapterView<?> list = likeList(type).findViewById(R.id.like_category_LV);
        list.getChildAt(0).findViewById(heartId).performClick();
        idleUntil(() -> BackendServer.requests().stream().anyMatch(r -> r.contains(endpoint) && r.contains(item)));
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void unlikeSendsTheDeleteAndRemovesTheLikeLocally() throws Exception {
        // Nothing is inserted, but the copy is still used because the unlikes delete likes on the
        // server.
        logInOnACopy("");
        // Opened and paused before the unlikes, so that resuming it afterwards shows whether the
        // likes tab reflects the deletions.
        ActivityController<FavAndLikesActivity> favourites = Robolectric.buildActivity(FavAndLikesActivity.class).setup().pause();
        // Video likes use their own endpoint, keyed by user and video id. Audio and document likes
        // share one endpoint and are told apart by the item ids 3001 and 4002.
        unlike(1, R.id.videoList_Item_like, "/DeleteVideoLikesByUserID", "UserID=1&VideoID=ksEp1");
        unlike(3, R.id.audio_List_Item_like, "/DeleteLikesByUserID", "3001");
        unlike(4, R.id.pdf_List_Item_like, "/DeleteLikesByUserID", "4002");
        // Four synced likes minus three removed leaves only the wallpaper like.
        assertEquals(1, dao.getLikeRecords().size());

        favourites.resume(); // back on the likes tab, it shows what is left
        idleUntil(() -> page(favourites.get(), LikesFragment.class) != null);
        View likesTab = page(favourites.get(), LikesFragment.class);
        // shown returns an empty list for a hidden list too, so this holds whether the lists were
        // emptied or hidden.
        assertTrue(shown(likesTab, R.id.videoLikeListView).isEmpty() && shown(likesTab, R.id.pdfLikeListView).isEmpty());
        assertEquals(1, shown(likesTab, R.id.wallpaperLikeGridView).size());
    }
}
