/*
 * Robolectric tests of the wallpaper detail screen against the test backend. The @Before method
 * opens the screen on the second of three album images and waits until that page's bitmap has
 * loaded, so every test acts on a picture that is ready. Each test taps a floating action button
 * and checks the result: the shared content URI, the saved file and notification, the system
 * wallpaper, or the like request together with the local like record and the button title. The
 * last test reopens the screen on the likes path.
 */
package com.brinorio.turkishdramas.Activities;

import static backend.LaunchApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.database.FavoritesAndLikesDao;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.f.CategoryType;
import com.brinorio.turkishdramas.model.Post;
import com.brinorio.turkishdramas.model.WallpaperItem2;
import com.brinorio.turkishdramas.utilities.AppHelper;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import backend.BackendServer;

/** The wallpaper screen, opened on an album image as the album screen does: share, download, set as wallpaper, like. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class DetailWallpaperScreenActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Local like store, used to seed likes and to check what the screen recorded.
     */
    private final FavoritesAndLikesDao likes = new FavoritesAndLikesDao(app);
    /**
     * The last test replaces this screen when it reopens it on the likes path.
     */
    private DetailWallpaperScreenActivity activity;

    /** Opens cap2.png of the Cappadocia album (item 2002) and waits until its picture has loaded. */
    @Before
    public void openTheSecondImageOfAnAlbum() throws Exception {
        BackendServer.start();
        // FileProvider keeps its roots in a static cache, which would still hold an earlier test's folders
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // imagename picks which entry of allimages opens first. wallpaperCategoryId 2002 is the
        // item id that the like request later sends as CategoryDataID.
        activity = Robolectric.buildActivity(DetailWallpaperScreenActivity.class, new Intent(app, DetailWallpaperScreenActivity.class)
                .putExtra("imagename", "cap2.png").putStringArrayListExtra("allimages", new ArrayList<>(Arrays.asList("cap1.png", "cap2.png", "cap3.png")))
                .putExtra("sourcename", "Cappadocia").putExtra("wallpaperCategoryId", 2002)).setup().get();
        ViewPager pager = activity.findViewById(R.id.detailWallpaperActivityViewPager);
        // Three pages for the three images, opened at index 1, where cap2.png sits.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Reads the screen's private list by reflection so the test can wait for the shown page's
        // bitmap.
        List<WallpaperItem2> items = ReflectionHelpers.getField(activity, "wallpaperItems");
        idleUntil(() -> items.get(1).getBitmap() != null);
    }

    private FloatingActionButton button(int id) {
        return activity.findViewById(id);
    }

    private void logIn() {
        AppHelper.saveBoolean(app, AppConfig.emptyPrefix, "login", true);
        AppHelper.saveInt(app, AppConfig.emptyPrefix, "userid", 1);
    }

    @Test
    public void shareOffersTheImageToOtherAppsThroughTheFileProvider() {
        button(R.id.share).performClick();
        // The share goes out as a chooser wrapping an ACTION_SEND intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a content URI under the app's FileProvider authority, not a file
        // path.
        assertEquals("content://com.brinorio.turkishdramas.com.brinorio.turkishdramas.provider", image.getScheme() + "://" + image.getAuthority());
        // Querying the size through the content resolver shows the provider resolves the URI to a
        // non-empty file.
        try (Cursor file = app.getContentResolver().query(image, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            assertTrue(file.moveToFirst() && file.getLong(0) > 0);
        }
    }

    /** Download first asks for storage access; once the user grants it the image is saved and notified. */
    @Test
    public void downloadAsksForStorageAndOnceGrantedSavesTheImageAndPostsANotification() {
        button(R.id.download).performClick();
        // The first tap only asks for the storage permission.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Grants the permission in the shadow and delivers the result by hand, because Robolectric
        // does not call back on its own. The result goes out with request code 1.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        String name = app.getString(R.string.app_name);
        // The image is saved under external storage in "<app name>/<app name> Wallpapers". Exactly
        // one non-empty file must be there.
        File[] saved = new File(Environment.getExternalStorageDirectory(), name + "/" + name + " Wallpapers").listFiles();
        assertTrue(saved.length == 1 && saved[0].length() > 0);
        // The download notification is read back under id 1.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Image Downloaded", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Image Download Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setAsWallpaperSetsTheImage() {
        button(R.id.wallpaper).performClick();
        // The shadow WallpaperManager keeps the bitmap set for the system wallpaper, so a non-null
        // bitmap shows the set happened.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals("Image Set As Background Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likeWhenLoggedInSendsAndStoresTheLikeAndASecondTapTakesItBack() throws Exception {
        logIn();
        FloatingActionButton like = button(R.id.like);
        assertEquals("Like", like.getTitle());
        like.performClick();
        idleUntil(() -> "Liked".equals(ShadowToast.getTextOfLatestToast()));
        // The like goes out as a form POST with the service credentials from string resources,
        // user 1, album item 2002 and the image name.
        assertTrue(BackendServer.requests().contains("POST /appService/AddWallpapersLikesByUserID UserNameService=" + app.getString(R.string.username)
                + "&UserNamePassword=" + app.getString(R.string.password) + "&UserID=1&CategoryDataID=2002&ImageName=cap2.png"));
        // The like is also stored locally by type and image name, and the button title turns to
        // Unlike.
        assertTrue(likes.hasLikeByTypeAndImage(CategoryType.IMAGE, "cap2.png"));
        assertEquals("Unlike", like.getTitle());

        // A second tap removes the local like and turns the title back to Like.
        like.performClick();
        idleUntil(() -> "Like removed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(likes.hasLikeByTypeAndImage(CategoryType.IMAGE, "cap2.png"));
        assertEquals("Like", like.getTitle());
    }

    @Test
    public void likeWhenLoggedOutOpensTheLoginScreen() {
        button(R.id.like).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Logged out, the tap opens LoginActivity and stores no like.
        assertFalse(likes.hasLikeByTypeAndImage(CategoryType.IMAGE, "cap2.png"));
    }

    /** The likes path (source 111, as LikeDetailActivity opens it with its list): Unlike takes the shown wallpaper back from both lists. */
    @Test
    public void theLikesViewerUnlikesTheShownWallpaper() throws Exception {
        logIn();
        // Seeds a local like and a static likeItems list holding the same post, then passes a copy
        // of that list as likelist.
        likes.insertLikeByImage("Istanbul", 2001, "ist2.png");
        Post liked = new Gson().fromJson("{'ID':2001,'TypeID':2,'Image':'ist2.png','SourceName':'Istanbul'}", Post.class);
        LikeDetailActivity.likeItems = new ArrayList<>(Arrays.asList(liked));
        activity = Robolectric.buildActivity(DetailWallpaperScreenActivity.class, new Intent(app, DetailWallpaperScreenActivity.class)
                .putExtra("source", 111).putExtra("position", 0).putParcelableArrayListExtra("likelist", new ArrayList<>(LikeDetailActivity.likeItems))).setup().get();
        // On this path the screen keeps its pages in likedItems, not in wallpaperItems.
        List<Post> shown = ReflectionHelpers.getField(activity, "likedItems");
        idleUntil(() -> shown.get(0).getBitmap() != null);
        // One Unlike tap removes the local like, empties LikeDetailActivity.likeItems and leaves
        // the pager with no pages.
        button(R.id.like).performClick();
        assertFalse(likes.hasLikeByTypeAndImage(CategoryType.IMAGE, "ist2.png"));
        assertTrue(LikeDetailActivity.likeItems.isEmpty());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.detailWallpaperActivityViewPager)).getAdapter().getCount());
        // The delete request is not in the backend log yet right after the tap, so the test waits
        // for it and matches its start and its user, item and image fields.
        idleUntil(() -> BackendServer.requests().stream().anyMatch(r -> r.startsWith("POST /appService/DeleteWallpaperLikesByUserID") && r.endsWith("&UserID=1&CategoryDataID=2001&ImageName=ist2.png")));

        // From the likes tab (LikesFragment) no LikeDetailActivity list exists yet.
        likes.insertLikeByImage("Istanbul", 2001, "ist2.png");
        // With likeItems null, the Unlike must still remove the local like.
        LikeDetailActivity.likeItems = null;
        // The liked post list is built anew here, because likeItems is now null.
        activity = Robolectric.buildActivity(DetailWallpaperScreenActivity.class, new Intent(app, DetailWallpaperScreenActivity.class)
                .putExtra("source", 111).putExtra("position", 0).putParcelableArrayListExtra("likelist", new ArrayList<>(Arrays.asList(liked)))).setup().get();
        List<Post> fromTab = ReflectionHelpers.getField(activity, "likedItems");
        idleUntil(() -> fromTab.get(0).getBitmap() != null);
        button(R.id.like).performClick();
        assertFalse(likes.hasLikeByTypeAndImage(CategoryType.IMAGE, "ist2.png"));
    }
}
