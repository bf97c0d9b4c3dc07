package com.brinorio.turkishdramas.Activities;

import static backend.LaunchApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.database.FavoritesAndLikesDao;
import com.brinorio.turkishdramas.favorites.LikesFragment;
import com.brinorio.turkishdramas.model.Post;
import com.brinorio.turkishdramas.utilities.ApiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

import backend.BackendServer;

/** The full list of one kind of like: a tap opens the item, the heart unlikes it on the server and locally. */
@RunWith(RobolectricTestRunner.class)
public class LikeDetailActivityTest {

    private final FavoritesAndLikesDao dao = new FavoritesAndLikesDao(RuntimeEnvironment.getApplication());

    /** Serves a copy of the data (so that changes stay out of the other tests), user 1 with the extra likes first, and logs in. */
    private static void logInOnACopy(String extraLikes) throws Exception {
        Path data = Files.createTempDirectory("data");
        for (String file : new String[]{"app.json", "catalog.json", "media.json", "users.json"}) {
            String text = new String(Files.readAllBytes(Paths.get("stubs/backend/data", file)), StandardCharsets.UTF_8);
            Files.write(data.resolve(file), text.replace("\"Likes\": [", "\"Likes\": [" + extraLikes).getBytes(StandardCharsets.UTF_8));
        }
        BackendServer.start(data);
        LoginActivityTest.logIn("test@example.com", "secret");
    }

    private LikeDetailActivity open(int type) {
        ArrayList<Post> likes = new ArrayList<>();
        for (Post post : dao.getLikeRecords()) if (post.getTypeId() == type) likes.add(post);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LikeDetailActivity.class)
                .putExtra("type", type).putParcelableArrayListExtra("likelist", likes);
        return Robolectric.buildActivity(LikeDetailActivity.class, intent).setup().get();
    }

    static Intent tap(View screen, int listId, int row) {
        AdapterView<?> list = screen.findViewById(listId);
        list.performItemClick(list.getChildAt(row), row, row);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getShortClassName().replace(".Activities.", "");
    }

    @Test
    public void tappingALikeOpensItsScreen() throws Exception {
        logInOnACopy("{\"ID\": 0, \"TypeID\": 1, \"Title\": \"Bosphorus\", \"SourceName\": \"x7dm1\", \"YoutubeData\": false},");
        ApiConfig.enabled = false;
        View videos = open(1).getWindow().getDecorView();
        Intent player = tap(videos, R.id.like_category_LV, 1);
        assertEquals("YouTubePlayerWebviewActivity", screen(player));
        assertEquals("https://www.youtube.com/embed/ksEp1", player.getStringExtra("url"));
        player = tap(videos, R.id.like_category_LV, 0);
        assertEquals("DailyMotionPlayerPage", screen(player));
        assertEquals("x7dm1", player.getStringExtra("videoId"));
        View likesTab = FavAndLikesActivityTest.page(Robolectric.buildActivity(FavAndLikesActivity.class).setup().get(), LikesFragment.class);
        assertEquals("DailyMotionPlayerPage", screen(tap(likesTab, R.id.videoLikeListView, 0)));
        ApiConfig.enabled = true;
        player = tap(videos, R.id.like_category_LV, 1);
        assertEquals("YouTubeFullPagePlayerActivity", screen(player));
        assertEquals("ksEp1", player.getStringExtra("videoId"));

        assertEquals("cast.pdf", tap(open(4).getWindow().getDecorView(), R.id.like_category_LV, 0).getStringExtra("sourceName"));
        Intent wallpaper = tap(open(2).getWindow().getDecorView(), R.id.like_category_GV, 0);
        assertEquals("DetailWallpaperScreenActivity", screen(wallpaper));
        assertEquals(111, wallpaper.getIntExtra("source", 0));
        assertEquals(1, wallpaper.getParcelableArrayListExtra("likelist").size());
    }

    private void unlike(int type, int heartId, final String endpoint, final String item) throws Exception {
        AdapterView<?> list = open(type).findViewById(R.id.like_category_LV);
        list.getChildAt(0).findViewById(heartId).performClick();
        idleUntil(() -> BackendServer.requests().stream().anyMatch(r -> r.contains(endpoint) && r.contains(item)));
        assertEquals(0, list.getAdapter().getCount());
        for (Post post : dao.getLikeRecords()) assertTrue(post.getTypeId() != type);
    }

    @Test
    public void unlikingSendsTheDeleteAndRemovesTheLikeLocally() throws Exception {
        logInOnACopy("");
        ActivityController<FavAndLikesActivity> favourites = Robolectric.buildActivity(FavAndLikesActivity.class).setup().pause();
        unlike(1, R.id.videoList_Item_like, "/DeleteVideoLikesByUserID", "UserID=1&VideoID=ksEp1");
        unlike(3, R.id.audio_List_Item_like, "/DeleteLikesByUserID", "3001");
        unlike(4, R.id.pdf_List_Item_like, "/DeleteLikesByUserID", "4002");
        assertEquals(1, dao.getLikeRecords().size());

        favourites.resume(); // back on the favourites-and-likes screen, the likes tab shows what is left
        shadowOf(Looper.getMainLooper()).idle();
        View likesTab = FavAndLikesActivityTest.page(favourites.get(), LikesFragment.class);
        assertTrue(FavAndLikesActivityTest.shown(likesTab, R.id.videoLikeListView).isEmpty());
        assertTrue(FavAndLikesActivityTest.shown(likesTab, R.id.pdfLikeListView).isEmpty());
        assertEquals(1, ((AdapterView<?>) likesTab.findViewById(R.id.wallpaperLikeGridView)).getAdapter().getCount());
    }
}
