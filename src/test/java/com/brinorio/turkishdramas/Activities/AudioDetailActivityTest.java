package com.brinorio.turkishdramas.Activities;

import static backend.LaunchApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.Services.SongService;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.model.Category;
import com.brinorio.turkishdramas.utilities.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** The player screen: the list it is given (the listing's two blank entries in front), the song it starts, the like. */
@RunWith(RobolectricTestRunner.class)
public class AudioDetailActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** What the own-server listing sends: two blank entries, then the songs of category 301. */
    public static Intent player(int position) {
        return player(position, new Category(3001, "Ney Taksim", "song.png", false, "ney.wav"),
                new Category(3002, "Saz Semai", "song.png", false, "saz.wav"), new Category(3003, "Kanun Finale", "song.png", false, "kanun.wav"));
    }

    static Intent player(int position, Category... songs) {
        ArrayList<Category> list = new ArrayList<>(Arrays.asList(new Category(), new Category()));
        list.addAll(Arrays.asList(songs));
        return new Intent(RuntimeEnvironment.getApplication(), AudioDetailActivity.class)
                .putParcelableArrayListExtra("songsList", list).putExtra("position", position).putExtra("tag", position == 0 ? 3 : 1);
    }

    public static String shown(AudioDetailActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void leavesOutTheBlankEntriesAndStartsTheTappedSongOrTheFirstForPlayAll() {
        AudioDetailActivity screen = Robolectric.buildActivity(AudioDetailActivity.class, player(3)).setup().get();
        assertEquals(3, ((ListView) screen.findViewById(R.id.audio_detail_list)).getAdapter().getCount());
        assertEquals("Saz Semai", shown(screen, R.id.audio_detail_title));
        assertEquals("Pause", shown(screen, R.id.audio_detail_play));
        Intent command = shadowOf(app).getNextStartedService();
        assertEquals(SongService.class.getName(), command.getComponent().getClassName());
        assertEquals(SongService.ACTION_SELECT, command.getAction());

        screen = Robolectric.buildActivity(AudioDetailActivity.class, player(0)).setup().get();
        assertEquals("Ney Taksim", shown(screen, R.id.audio_detail_title));
    }

    @Test
    public void aLikeOfASoundCloudSongSendsItsStreamAndAnUnlikeTakesItBack() throws Exception {
        BackendServer.start();
        AppHelper.saveBoolean(app, AppConfig.emptyPrefix, "login", true);
        AppHelper.saveInt(app, AppConfig.emptyPrefix, "userid", 1);
        String stream = BackendServer.BASE + "soundcloud/tracks/7004/stream?client_id=";
        AudioDetailActivity screen = Robolectric.buildActivity(AudioDetailActivity.class,
                player(2, new Category(7004, "Saz improvisation", null, true, stream))).setup().get();
        ListView list = screen.findViewById(R.id.audio_detail_list);
        list.getChildAt(0).findViewById(R.id.audio_List_Item_like).performClick();
        idleUntil(() -> "Liked".equals(ShadowToast.getTextOfLatestToast()));
        List<String> requests = BackendServer.requests();
        String like = requests.get(requests.size() - 1);
        assertTrue(like, like.startsWith("POST /appService/AddLikesSoudCloudByUserID ")
                && like.contains("UserID=1&AudioID=" + URLEncoder.encode(stream, "UTF-8") + "&Title=Saz+improvisation"));

        list.getChildAt(0).findViewById(R.id.audio_List_Item_like).performClick();
        idleUntil(() -> "Like removed".equals(ShadowToast.getTextOfLatestToast()));
    }
}
