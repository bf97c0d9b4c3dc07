/*
 * Robolectric tests of the audio listing screen against the test backend, which the @Before method
 * starts before each test. Each test opens the screen with a category JSON in the intent and
 * waits, through idleUntil, until the adapter shows the expected number of rows. It then clicks
 * views inside rows and checks what follows: started activities or services, toasts, the requests
 * the backend logged, and the shared playlist in UtilFunctions.items. The helpers open, list, text
 * and titles are static and package-visible.
 */
package com.brinorio.turkishdramas.Activities;

import static backend.LaunchApp.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.Services.SongService;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.model.Category;
import com.brinorio.turkishdramas.utilities.AppHelper;
import com.brinorio.turkishdramas.utilities.UtilFunctions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** The own-server audio category (301): its songs, the tap that opens the player, the like, the queue. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class AudioListingActivityTest {

    static final String SOUNDTRACKS = "{\"ID\":301,\"Name\":\"Soundtracks\",\"ShortDesc\":\"Played from this server\"}";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() {
        BackendServer.start();
    }

    /**
     * setup() takes the screen through its lifecycle up to visible, so its views exist on return.
     * The rows arrive later, and list waits for them.
     */
    static Activity open(Class<? extends Activity> screen, String category) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("CatgeroryObject", category);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static RecyclerView list(Activity screen, int rows) throws Exception {
        RecyclerView list = screen.findViewById(R.id.audioListingRecycleView);
        // The check needs both an adapter and exactly rows laid-out children. For SOUNDTRACKS that
        // is 5: a description row and a play-all row come before the three songs.
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() == rows);
        return list;
    }

    static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    static List<String> titles(RecyclerView list, int id) {
        // Skips the two leading rows and reads view id from each remaining row, so 5 children give
        // 3 titles.
        String[] titles = new String[list.getChildCount() - 2];
        for (int row = 2; row < list.getChildCount(); row++) titles[row - 2] = text(list, row, id);
        return Arrays.asList(titles);
    }

    @Test
    public void listsTheSongsAndATapOpensThePlayerWithTheList() throws Exception {
        RecyclerView list = list(open(AudioListingActivity.class, SOUNDTRACKS), 5);
        assertEquals("Played from this server", text(list, 0, R.id.video_listing_description));
        assertEquals(Arrays.asList("Ney Taksim", "Saz Semai", "Kanun Finale"), titles(list, R.id.audioText));

        // Row 3 holds the second song. The position the player gets and the index into songsList
        // both follow the row number, so songsList.get(3) is saz.wav.
        list.getChildAt(3).findViewById(R.id.audio_List_Item_play).performClick();
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(AudioDetailActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(3, player.getIntExtra("position", -1));
        assertEquals("saz.wav", player.<Category>getParcelableArrayListExtra("songsList").get(3).getSourceName());
        // The play-all button in row 1 opens the player at position 0.
        list.getChildAt(1).findViewById(R.id.audio_list_item_play_all).performClick();
        assertEquals(0, shadowOf(app).getNextStartedActivity().getIntExtra("position", -1));
    }

    @Test
    public void aLikeTapNeedsALoginAndIsSentToTheServerThenTakenBack() throws Exception {
        RecyclerView list = list(open(AudioListingActivity.class, SOUNDTRACKS), 5);
        ImageView heart = list.getChildAt(3).findViewById(R.id.audio_List_Item_like);
        heart.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Stores the login flag and user id. Before this, the same tap opened LoginActivity.
        AppHelper.saveBoolean(app, AppConfig.emptyPrefix, "login", true);
        AppHelper.saveInt(app, AppConfig.emptyPrefix, "userid", 1);
        heart.performClick();
        idleUntil(() -> "Liked".equals(ShadowToast.getTextOfLatestToast()));
        List<String> requests = BackendServer.requests();
        // The last logged request must be the like POST, ending with user 1, category 0 and item
        // id "3002" as a string. The .* skips whatever lies between the path and that JSON tail.
        assertTrue(requests.get(requests.size() - 1).matches("POST /appService/AddLikesByUserID .*\"UserID\":1,\"CategoryID\":0,\"CategoryDataID\":\"3002\"}"));
        // Reads the heart from row 3 again, so the check sees the view the list now shows there.
        heart = list.getChildAt(3).findViewById(R.id.audio_List_Item_like);
        // getCreatedFromResId names the resource the drawable was loaded from, here the filled
        // heart.
        assertEquals(R.mipmap.ic_new_fill_heart, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart.performClick();
        idleUntil(() -> "Like removed".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void addToQueueStartsTheServiceWithThatSongAlone() throws Exception {
        RecyclerView list = list(open(AudioListingActivity.class, SOUNDTRACKS), 5);
        list.getChildAt(4).findViewById(R.id.audio_List_Item_addtoqueue).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(SongService.class.getName(), service.getComponent().getClassName());
        // Unlike the intents PlaybackNotifier sends, this one carries no action.
        assertNull(service.getAction());
        // The playlist holds only the tapped song, kanun.wav, not the whole list.
        assertEquals(1, UtilFunctions.items.size());
        assertEquals("kanun.wav", UtilFunctions.items.get(0).getSourceName());
    }

    @Test
    public void aSongWithoutATitleIsFoundInThePlayingQueue() throws Exception {
        // Restarts the backend on data whose Kanun Finale entry has no Title, so the song in row 4
        // is untitled.
        MainActivityTest.startOnACopy("\"Title\": \"Kanun Finale\", ", "");
        RecyclerView list = list(open(AudioListingActivity.class, SOUNDTRACKS), 5);
        list.getChildAt(4).findViewById(R.id.audio_List_Item_addtoqueue).performClick();
        // Makes the ActivityManager report SongService as running, which
        // UtilFunctions.isServiceRunning checks. The second tap therefore takes the branch that
        // searches the live playlist.
        ActivityManager.RunningServiceInfo playing = new ActivityManager.RunningServiceInfo();
        playing.service = new ComponentName(app, SongService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(playing));
        list.getChildAt(4).findViewById(R.id.audio_List_Item_addtoqueue).performClick();
        // The untitled song is still found, and it is not added a second time.
        assertEquals("Song Already in List", ShadowToast.getTextOfLatestToast());
        assertEquals(1, UtilFunctions.items.size());
    }

    /** The user cancels the loading dialog and goes back before the server's error reply: that reply opens no dialog on the closed screen. */
    @Test
    public void anErrorReplyAfterTheUserLeftOpensNoDialog() throws Exception {
        MainActivityTest.startOnACopy("\"Server\": {", "\"Server\": {\"Password\": \"changed\","); // the server refuses the app's requests
        Intent intent = new Intent(app, AudioListingActivity.class).putExtra("CatgeroryObject", SOUNDTRACKS);
        // Stops at resume, so the request is in flight with its loading dialog showing.
        ActivityController<AudioListingActivity> screen = Robolectric.buildActivity(AudioListingActivity.class, intent).create().start().resume();
        Dialog loading = ShadowDialog.getLatestDialog();
        loading.cancel();
        screen.get().onBackPressed();
        // Takes the screen on to destroyed, so the server's reply can only arrive after that.
        screen.pause().stop().destroy();
        long later = System.currentTimeMillis() + 1000; // time enough for the reply to come back
        idleUntil(() -> System.currentTimeMillis() >= later);
        assertEquals(Arrays.asList(loading), ShadowDialog.getShownDialogs()); // the loading dialog alone
    }
}
