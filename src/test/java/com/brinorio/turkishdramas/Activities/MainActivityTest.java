/*
 * Drives MainActivity under Robolectric against a local stub backend and checks two things: what
 * the home screen loads online and offline, and which screen or view intent each drawer item,
 * tile, star, panel row and banner starts. Loading is asynchronous, so most tests start the server
 * (plain, or on an edited temporary copy of its data), build the activity, and then poll with
 * idleUntil until the expected panels appear. The helpers row, panel and tile chain RecyclerView
 * lookups down to a single child view. The helpers click, tap and drawer end in opened, which pops
 * the next started intent into the field last, so category and the assertions can read its extras.
 * Each of these helpers takes one started intent off the queue, so calls must match starts one for
 * one.
 */
package com.brinorio.turkishdramas.Activities;

import static backend.LaunchApp.idleUntil;
import static backend.LaunchApp.panelNames;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.database.FavoritesAndLikesDao;
import com.brinorio.turkishdramas.model.Category2;
import com.brinorio.turkishdramas.model.News;
import com.brinorio.turkishdramas.utilities.AppHelper;
import com.brinorio.turkishdramas.utilities.InteractiveScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.*;
import java.util.Arrays;
import java.util.concurrent.Callable;

import backend.BackendServer;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

/** The home screen: its start (online, offline), and what its drawer, tiles, stars and panels open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class MainActivityTest {

    /**
     * Makes the connectivity shadow report no active network, so any network check in the app sees
     * none. It is static so the other screens' tests can reuse it.
     */
    static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /** Runs the server on a fresh copy of its data, each file's text edited (from -> to): what a test writes stays out of the others. */
    public static void startOnACopy(String from, String to) throws Exception {
        // A new temporary directory is made on every call, so a test's edits and writes never
        // reach the stub data or another test. The replace is a literal substitution over each
        // file's whole text, so a from string that never occurs leaves that file as it was.
        Path data = Paths.get("stubs/backend/data").toAbsolutePath(), copy = Files.createTempDirectory("data");
        for (String file : new String[]{"app.json", "catalog.json", "media.json", "users.json"})
            Files.write(copy.resolve(file), new String(Files.readAllBytes(data.resolve(file)), "UTF-8").replace(from, to).getBytes("UTF-8"));
        // The www folder is linked rather than copied, so static files are still served from the
        // stub data folder.
        Files.createSymbolicLink(copy.resolve("www"), data.resolve("www"));
        BackendServer.start(copy);
    }

    public static void startOnACopy() throws Exception {
        // Copies the data with no edits, for tests that write to the server.
        startOnACopy("", "");
    }

    /**
     * The activity under test, set by home or directly inside a test.
     */
    private MainActivity home;
    /**
     * The intent popped by the latest opened call; category and the assertions read their extras
     * from it.
     */
    private Intent last;

    /**
     * Starts the plain server and waits for the first page of four panels. For more than four, it
     * scrolls to the bottom of the scroll view's content, which makes the home screen load the
     * next page, and then waits for exactly that many panels. Example: home(7) scrolls to the
     * bottom and waits for 7; home(4) scrolls to 0 and the second wait passes at once.
     */
    private void home(int panels) throws Exception {
        BackendServer.start();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> panelNames(home).size() == 4);
        InteractiveScrollView scroll = home.findViewById(R.id.main_scroll_view);
        scroll.scrollTo(0, panels > 4 ? scroll.getChildAt(0).getBottom() : 0);
        idleUntil(() -> panelNames(home).size() == panels);
    }

    /**
     * The view must be a RecyclerView. After scrolling, the list is measured and laid out at its
     * current size so that the holder for the position gets bound; without that step,
     * findViewHolderForAdapterPosition can return null and the next call throws.
     */
    private static View row(View view, int position) {
        RecyclerView list = (RecyclerView) view;
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns a child view of the row at the given position in the home screen's list of panels.
     */
    private View panel(int position, int view) {
        return row(home.findViewById(R.id.panelListView), position).findViewById(view);
    }

    /**
     * A tile is a row of the categories list inside a panel, so tile(0, 3, id) is the fourth tile
     * of the first panel.
     */
    private View tile(int panel, int position, int view) {
        return row(panel(panel, R.id.panelCategoriesRV), position).findViewById(view);
    }

    /** A finger tap, for lists with a touch listener. */
    private String tap(int panel, int list, int position) {
        // The row is laid out first, so its left and top hold real values. Then a down and an up
        // event are sent two pixels inside its top-left corner through the list's own
        // dispatchTouchEvent.
        View row = row(panel(panel, list), position);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            panel(panel, list).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, row.getLeft() + 2, row.getTop() + 2, 0));
        }
        return opened();
    }

    /** The opened screen, or the data of a view intent. */
    private String opened() {
        last = shadowOf(home).getNextStartedActivity();
        // With no started intent this returns null. A view intent has no component, so its data
        // string is returned. For a screen, the greedy pattern strips everything up to the last
        // dot of the class name, e.g. a class name ending in Activities.LoginActivity becomes
        // LoginActivity.
        return last == null ? null : last.getComponent() == null ? last.getDataString() : last.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    private int category() {
        // Parses the JSON category carried in the last intent's CatgeroryObject extra and returns
        // its id.
        return new Gson().fromJson(last.getStringExtra("CatgeroryObject"), Category2.class).getId();
    }

    /**
     * Waits until the newest toast has exactly this text, then returns the server's request log as
     * one string, so the caller can check which request led to the toast.
     */
    private String toast(String text) throws Exception {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        return BackendServer.requests().toString();
    }

    private String click(View view) {
        view.performClick();
        return opened();
    }

    /**
     * Runs the navigation menu item as if it were chosen, then pops whatever it started.
     */
    private String drawer(int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return opened();
    }

    @Test
    public void homeShowsTheFirstPageThenTheSecondAtTheBottom() throws Exception {
        BackendServer.start();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> panelNames(activity).size() == 4);

        assertEquals(Arrays.asList("Popular Dramas", "Latest News", "Trailer of the Week", "Soundtracks"), panelNames(activity));
        // The first page also fills the banner pager with two pages.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.bannerPager)).getAdapter().getCount());

        final InteractiveScrollView scroll = activity.findViewById(R.id.main_scroll_view);
        // Scrolling to the bottom of the content loads the second page, which brings the panel
        // count from four to seven.
        scroll.scrollTo(0, scroll.getChildAt(0).getBottom());
        idleUntil(() -> panelNames(activity).size() == 7);
        assertEquals("Everything Else", panelNames(activity).get(6));
    }

    @Test
    public void offlineWithoutCacheShowsTheNoInternetPanel() throws Exception {
        // No server is started and a fresh Robolectric application has nothing saved, so there is
        // neither network nor cache.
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
        // The first activity stored its first page; this second one, built offline, must show the
        // same four panel names from that store and keep the no-internet layout hidden.
        final MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> panelNames(offline).size() == 4);
        assertEquals(panelNames(online), panelNames(offline));
        assertTrue(offline.findViewById(R.id.no_internet_layout).getVisibility() != View.VISIBLE);
    }

    @Test
    public void drawerItemsOpenTheirScreensAndTheDisclaimerItsText() throws Exception {
        home(4);
        assertEquals("DisclaimerActivity", drawer(R.id.nav_discalimer));
        // The disclaimer is built from the very intent the drawer started, so it receives the same
        // extras.
        DisclaimerActivity disclaimer = Robolectric.buildActivity(DisclaimerActivity.class, last).setup().get();
        assertTrue(((TextView) disclaimer.findViewById(R.id.disclaimer_text)).getText().toString().startsWith("All videos are streamed"));
        // While logged out, the favourites item opens the login screen; once the login flag is
        // saved, the same item opens the favourites screen.
        assertEquals("FeedBackFormActivity LoginActivity", drawer(R.id.nav_feedback) + " " + drawer(R.id.nav_fav));
        AppHelper.saveBoolean(home, "", "login", true);
        assertEquals("FavAndLikesActivity market://details?id=com.brinorio.turkishdramas", drawer(R.id.nav_fav) + " " + drawer(R.id.nav_rate));
        // Share wraps its send intent in a chooser, so the shared text is read from the chooser's
        // EXTRA_INTENT extra.
        drawer(R.id.nav_share);
        assertEquals("Turkish Dramas https://play.google.com/store/apps/details?id=com.brinorio.turkishdramas",
                ((Intent) last.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void exitAsksForARatingUntilOneIsGiven() {
        BackendServer.start();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without the rating flag, exit shows a dialog and leaves the activity running; once the
        // flag is saved as true, exit finishes it.
        drawer(R.id.nav_exit);
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing() && !home.isFinishing());
        AppHelper.saveBoolean(home, "", "rating", true);
        drawer(R.id.nav_exit);
        assertTrue(home.isFinishing());
    }

    @Test
    public void tileOpensTheScreenOfItsTypeAndAnAppTileTheStore() throws Exception {
        home(7); // panel 0: 101, 102, 103, an app, 104, more; panel 6: 301, 302, 303, 402, 202, 501, 601. Tap 3 is an ad slot (no ad).
        // Positions follow the lists in the comment above. Panel 0, position 0 is category 101;
        // position 2 is 103, and both its thumbnail and its name open a screen.
        assertEquals("VideoListingActivity", click(tile(0, 0, R.id.categoryThumb)));
        assertEquals("101 200", category() + " " + last.getIntExtra("source", 0));
        assertEquals("DailyMotionMainActiviy", click(tile(0, 2, R.id.categoryName)));
        // An app tile starts a view intent on its store page instead of a screen of the app.
        assertEquals("market://details?id=com.example.dizirehberi", click(tile(0, 3, R.id.categoryThumb)));
        // Panel 6, position 5 is 501, which opens the in-app browser with the category's link as
        // an extra. Position 1 is 302, position 0 is 301, position 3 is 402 and position 4 is 202.
        assertEquals("GeneralBrowserActivity", click(tile(6, 5, R.id.categoryThumb)));
        assertEquals("http://localhost:8089/Web/index.html", last.getStringExtra("link"));
        assertEquals("SoundCloudAudioListingActivity", click(tile(6, 1, R.id.categoryName)));
        assertEquals("AudioListingActivity 301", click(tile(6, 0, R.id.categoryThumb)) + " " + category());
        assertEquals("PdfListingActivity 402", click(tile(6, 3, R.id.categoryThumb)) + " " + category());
        assertEquals("ImageListingActivity 202", click(tile(6, 4, R.id.categoryName)) + " " + category());
    }

    @Test
    public void aSuspendedAppShowsTheNoticeAndUpgradeOpensItsLink() throws Exception {
        // The copied data turns the suspend flag on, so the home screen shows its upgrade notice
        // as the app data arrives.
        startOnACopy("\"Suspend\": false", "\"Suspend\": true");
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("A new version is out: Please upgrade to keep watching.", shadowOf(notice).getTitle() + ": " + shadowOf(notice).getMessage());
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work that the button click queued on the main looper, so the view intent has
        // been started before it is popped.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://localhost:8089/Web/index.html", opened());
    }

    private static int icon(View image) {
        // Returns the resource id the drawable was made from, so a star can be compared with a
        // mipmap id.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void logoutFromTheDrawerEmptiesTheLocalTablesAndTheStars() throws Exception {
        BackendServer.start();
        // After logging in, tile 0 (category 101) is a favourite of this user, which the filled
        // star confirms.
        LoginActivityTest.logIn("test@example.com", "secret");
        home(4);
        assertEquals(R.mipmap.ic_start_fav, icon(tile(0, 0, R.id.category_favroties_image)));
        drawer(R.id.nav_log);
        assertEquals("You are Logout Successfully", ShadowToast.getTextOfLatestToast());
        FavoritesAndLikesDao dao = new FavoritesAndLikesDao(home);
        assertTrue(dao.getFavoriteCategories().isEmpty() && dao.getLikeRecords().isEmpty());
        // The stars are redrawn asynchronously, so the test polls until the first tile shows the
        // empty star again.
        idleUntil(() -> icon(tile(0, 0, R.id.category_favroties_image)) == R.mipmap.ic_star);
    }

    @Test
    public void pullToRefreshFetchesTheFirstPageAgain() throws Exception {
        home(4);
        // Counts the requests for page 0 of the paged app data in the server log.
        Callable<Long> firstPages = () -> BackendServer.requests().stream().filter(r -> r.contains("GetAppDataByPackageID1_5") && r.contains("\"PageNo\":\"0\"")).count();
        long before = firstPages.call();
        // what a pull ends in (the layout calls it at the end of its spinner's animation, which runs only when drawn)
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(home.findViewById(R.id.swiperefresh), "mListener").onRefresh();
        // A refresh must add exactly one more first-page request and leave four panels showing,
        // not seven or eight.
        idleUntil(() -> firstPages.call() == before + 1 && panelNames(home).size() == 4);
    }

    @Test
    public void starOpensLoginWhenLoggedOutAndTogglesTheFavouriteWhenLoggedIn() throws Exception {
        home(4);
        assertEquals("LoginActivity", click(tile(0, 1, R.id.category_favroties_image)));
        AppHelper.saveBoolean(home, "", "login", true);
        // User id 1 is sent in the add-favourite request body.
        AppHelper.saveInt(home, "", "userid", 1);
        tile(0, 1, R.id.category_favroties_image).performClick();
        // Tile 1 is category 102; the toast is followed by a check that the full request body
        // reached the server.
        assertTrue(toast("Added to favourites Drama Clips").contains("AddFavoritesByUserID {\"UserNameService\":\"brinorio-app\",\"UserNamePassword\":\"turkish-dramas-2017\",\"UserID\":1,\"CategoryID\":102}"));
        assertTrue(new FavoritesAndLikesDao(home).hasFavorite("102"));
        // A second click on the same star removes the favourite both on the server and in the
        // local table.
        tile(0, 1, R.id.category_favroties_image).performClick();
        assertTrue(toast("Removed from favourites Drama Clips").contains("DeleteFavoritesByUserID"));
        assertFalse(new FavoritesAndLikesDao(home).hasFavorite("102"));
    }

    @Test
    public void moreTileAndTextOpenThePanelsMorePageAndBannersTheirLinks() throws Exception {
        home(4);
        // Position 5 of panel 0 is the more tile, which opens the panel's page with its id, name,
        // description and the related headings.
        assertEquals("MoreDetailActivity", click(tile(0, 5, R.id.category_more_image_layout)));
        Intent more = last;
        assertEquals("1 Popular Dramas|Watch the best-loved series|More apps|Apps you may like", more.getIntExtra("panelID", 0) + " " + more.getStringExtra("panelName")
                + "|" + more.getStringExtra("panelDes") + "|" + more.getStringExtra("panelRelatedHeading") + "|" + more.getStringExtra("panelRelatedDesc"));
        click(panel(0, R.id.moreItens));
        // filterEquals compares action, data, type, class and categories but not extras, so the
        // more text opens the same screen as the tile.
        assertTrue(more.filterEquals(last));

        ViewPager banners = home.findViewById(R.id.bannerPager);
        // The two opened links are compared as a sorted set, so the result does not depend on
        // which banner is child 0.
        assertEquals("[http://localhost:8089/Web/index.html, market://details?id=com.example.dizirehberi]", new java.util.TreeSet<>(Arrays.asList(
                click(banners.getChildAt(0).findViewById(R.id.bannerImg)), click(banners.getChildAt(1).findViewById(R.id.bannerImg)))).toString());
    }

    @Test
    public void newsVideoTrackAndWallpaperPanelsOpenWhatTheyShow() throws Exception {
        home(7);
        // Panels 1 to 4 are news, video, soundtrack and wallpaper. Row 1 of the news list opens
        // that article in full.
        assertEquals("NewsDetailActivity", tap(1, R.id.news_panel_RV, 1));
        assertEquals("Award for best drama", ((News) last.getSerializableExtra("news")).getTitle());
        assertEquals("YouTubeFullPagePlayerActivity", click(panel(2, R.id.video_panel_imageview)));
        assertEquals("ksEp1", last.getStringExtra("videoId"));
        // Row 2 of the soundtrack list and the view-all button both open the same category, 301.
        assertEquals("AudioListingActivity 301", tap(3, R.id.audio_panel_RV, 2) + " " + category());
        assertEquals("AudioListingActivity 301", click(panel(3, R.id.audio_panel_view_all_btn)) + " " + category());
        // The second wallpaper image opens the detail screen with its file, its source, its
        // category and all seven image names.
        assertEquals("DetailWallpaperScreenActivity", click(panel(4, R.id.panel_row_second_image)));
        assertEquals("ist2.png Istanbul 2001 7", last.getStringExtra("imagename") + " " + last.getStringExtra("sourcename") + " "
                + last.getIntExtra("wallpaperCategoryId", 0) + " " + last.getStringArrayListExtra("allimages").size());
        assertEquals("ImageListingActivity 201", click(panel(4, R.id.panel_row_banner_image)) + " " + category());
    }

    @Test
    public void aRefusedFirstPageWithoutCacheShowsTheMaintenanceDialog() throws Exception {
        startOnACopy("\"Server\": {", "\"Server\": {\"UserName\": \"x\","); // other service credentials: every call is refused
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the maintenance message itself rather than for any dialog, since a different
        // dialog can be the latest one first.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Our Server is under Maintaince".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // After the refusal, the loading spinner is hidden and the swipe refresh has stopped.
        assertEquals(View.GONE, home.findViewById(R.id.loadingProgress).getVisibility());
        assertFalse(((SwipeRefreshLayout) home.findViewById(R.id.swiperefresh)).isRefreshing());
    }
}
