package com.brinorio.turkishdramas.Activities;

import static backend.LaunchApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import backend.BackendServer;

/** The full list of one kind of like: a tap opens the item, the heart unlikes it on the server and locally. */
@RunWith(RobolectricTestRunner.class)
public class LikeDetailActivityTest {

    private final FavoritesAndLikesDao dao = new FavoritesAndLikesDao(RuntimeEnvironment.getApplication());

    private LikeDetailActivity open(int type) {
        ArrayList<Post> likes = new ArrayList<>();
        for (Post post : dao.getLikeRecords()) if (post.getTypeId() == type) likes.add(post);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LikeDetailActivity.class)
                .putExtra("type", type).putParcelableArrayListExtra("likelist", likes);
        return Robolectric.buildActivity(LikeDetailActivity.class, intent).setup().get();
    }

    private static Intent tapRow(LikeDetailActivity activity, int listId) {
        AdapterView<?> list = activity.findViewById(listId);
        list.performItemClick(list.getChildAt(0), 0, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    private void unlike(int type, int heartId, final String endpoint, final String item) throws Exception {
        LikeDetailActivity activity = open(type);
        final AdapterView<?> list = activity.findViewById(R.id.like_category_LV);
        list.getChildAt(0).findViewById(heartId).performClick();
        idleUntil(() -> BackendServer.requests().stream().anyMatch(r -> r.contains(endpoint) && r.contains(item)));
        assertEquals(0, list.getAdapter().getCount());
        for (Post post : dao.getLikeRecords()) assertFalse(post.getTypeId() == type);
    }

    @Test
    public void tappingALikeOpensItsScreen() throws Exception {
        LoginActivityTest.logIn("test@example.com", "secret");
        ApiConfig.enabled = false;
        Intent player = tapRow(open(1), R.id.like_category_LV);
        assertEquals(YouTubePlayerWebviewActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("https://www.youtube.com/embed/ksEp1", player.getStringExtra("url"));
        ApiConfig.enabled = true;
        player = tapRow(open(1), R.id.like_category_LV);
        assertEquals(YouTubeFullPagePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("ksEp1", player.getStringExtra("videoId"));

        assertEquals("cast.pdf", tapRow(open(4), R.id.like_category_LV).getStringExtra("sourceName"));
        Intent wallpaper = tapRow(open(2), R.id.like_category_GV);
        assertEquals(DetailWallpaperScreenActivity.class.getName(), wallpaper.getComponent().getClassName());
        assertEquals(111, wallpaper.getIntExtra("source", 0));
        assertEquals(1, wallpaper.getParcelableArrayListExtra("likelist").size());
    }

    @Test
    public void unlikingSendsTheDeleteAndRemovesTheLikeLocally() throws Exception {
        Path data = Files.createTempDirectory("data"); // a copy, so that the unlikes stay out of the other tests' server
        for (String file : new String[]{"app.json", "catalog.json", "media.json", "users.json"})
            Files.copy(Paths.get("stubs/backend/data", file), data.resolve(file));
        LoginActivityTest.logIn("test@example.com", "secret");
        BackendServer.start(data);
        ActivityController<FavAndLikesActivity> favourites = Robolectric.buildActivity(FavAndLikesActivity.class).setup().pause();
        unlike(1, R.id.videoList_Item_like, "/DeleteVideoLikesByUserID", "UserID=1&VideoID=ksEp1");
        unlike(3, R.id.audio_List_Item_like, "/DeleteLikesByUserID", "3001");
        unlike(4, R.id.pdf_List_Item_like, "/DeleteLikesByUserID", "4002");
        assertEquals(1, dao.getLikeRecords().size());

        favourites.resume(); // back on the favourites-and-likes screen, the likes tab shows what is left
        shadowOf(Looper.getMainLooper()).idle();
        View likes = FavAndLikesActivityTest.page(favourites.get(), LikesFragment.class);
        assertEquals(Arrays.asList(), FavAndLikesActivityTest.shown(likes, R.id.videoLikeListView));
        assertEquals(Arrays.asList(), FavAndLikesActivityTest.shown(likes, R.id.pdfLikeListView));
        assertEquals(1, ((AdapterView<?>) likes.findViewById(R.id.wallpaperLikeGridView)).getAdapter().getCount());
        BackendServer.start();
    }
}
