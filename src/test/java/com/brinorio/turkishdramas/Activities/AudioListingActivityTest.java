package com.brinorio.turkishdramas.Activities;

import static backend.LaunchApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.Services.SongService;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.model.Category;
import com.brinorio.turkishdramas.utilities.AppHelper;
import com.brinorio.turkishdramas.utilities.UtilFunctions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** The own-server audio category (301): its songs, the tap that opens the player, the like, the queue. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class AudioListingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The list of a category's listing screen, once it shows the given number of rows. */
    static RecyclerView list(Class<? extends Activity> screen, String category, int rows) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("CatgeroryObject", category);
        final RecyclerView list = Robolectric.buildActivity(screen, intent).setup().get().findViewById(R.id.audioListingRecycleView);
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() == rows);
        return list;
    }

    static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private RecyclerView soundtracks() throws Exception {
        BackendServer.start();
        return list(AudioListingActivity.class, "{\"ID\":301,\"Name\":\"Soundtracks\",\"ShortDesc\":\"Played from this server\"}", 5);
    }

    private String lastRequest() {
        List<String> requests = BackendServer.requests();
        return requests.get(requests.size() - 1);
    }

    @Test
    public void listsTheSongsAndATapOpensThePlayerWithTheList() throws Exception {
        RecyclerView list = soundtracks();
        assertEquals("Soundtracks", text(list, 0, R.id.video_listing_title));
        assertEquals("Played from this server", text(list, 0, R.id.video_listing_description));
        assertEquals(Arrays.asList("Ney Taksim", "Saz Semai", "Kanun Finale"),
                Arrays.asList(text(list, 2, R.id.audioText), text(list, 3, R.id.audioText), text(list, 4, R.id.audioText)));

        list.getChildAt(3).findViewById(R.id.audio_List_Item_play).performClick();
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(AudioDetailActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(3, player.getIntExtra("position", -1));
        List<Category> songs = player.getParcelableArrayListExtra("songsList");
        assertEquals("saz.wav", songs.get(3).getSourceName());

        list.getChildAt(1).findViewById(R.id.audio_list_item_play_all).performClick();
        assertEquals(0, shadowOf(app).getNextStartedActivity().getIntExtra("position", -1));
    }

    @Test
    public void aLikeTapNeedsALoginAndIsSentToTheServerThenTakenBack() throws Exception {
        RecyclerView list = soundtracks();
        list.getChildAt(3).findViewById(R.id.audio_List_Item_like).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        AppHelper.saveBoolean(app, AppConfig.emptyPrefix, "login", true);
        AppHelper.saveInt(app, AppConfig.emptyPrefix, "userid", 1);
        list.getChildAt(3).findViewById(R.id.audio_List_Item_like).performClick();
        idleUntil(() -> "Liked".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(true, lastRequest().startsWith("POST /appService/AddLikesByUserID "));
        assertEquals(true, lastRequest().endsWith("\"UserID\":1,\"CategoryID\":0,\"CategoryDataID\":\"3002\"}"));
        assertEquals(R.mipmap.ic_new_fill_heart, shadowOf(((android.widget.ImageView) list.getChildAt(3)
                .findViewById(R.id.audio_List_Item_like)).getDrawable()).getCreatedFromResId());

        list.getChildAt(3).findViewById(R.id.audio_List_Item_like).performClick();
        idleUntil(() -> "Like removed".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void addToQueueStartsTheServiceWithThatSongAlone() throws Exception {
        RecyclerView list = soundtracks();
        list.getChildAt(4).findViewById(R.id.audio_List_Item_addtoqueue).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(SongService.class.getName(), service.getComponent().getClassName());
        assertNull(service.getAction());
        assertEquals(1, UtilFunctions.items.size());
        assertEquals("kanun.wav", UtilFunctions.items.get(0).getSourceName());
    }
}
