/*
 * Checks the heart button on list rows of the YouTube listing and the DailyMotion listing. With no
 * stored login, it sends the user to LoginActivity without contacting the backend. With a login,
 * it likes a video, then unlikes it on a second tap, posting each change to the backend and
 * keeping the local store and the heart icon in step. Listings are reached through the home-screen
 * helpers of VideoListingActivityTest, and requests() counts backend calls since the last tap on
 * the home screen.
 */
package com.brinorio.turkishdramas.adapters;

import static backend.LaunchApp.idleUntil;
import static com.brinorio.turkishdramas.Activities.VideoListingActivityTest.openFromHome;
import static com.brinorio.turkishdramas.Activities.VideoListingActivityTest.requests;
import static com.brinorio.turkishdramas.Activities.VideoListingActivityTest.rows;
import static com.brinorio.turkishdramas.Activities.VideoListingActivityTest.tapOnHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.brinorio.turkishdramas.Activities.DailyMotionMainActiviy;
import com.brinorio.turkishdramas.Activities.LoginActivity;
import com.brinorio.turkishdramas.Activities.MainActivityTest;
import com.brinorio.turkishdramas.Activities.VideoListingActivity;
import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.database.FavoritesAndLikesDao;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.f.CategoryType;
import com.brinorio.turkishdramas.utilities.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J6: the heart of a YouTube or DailyMotion list row likes and unlikes the video, locally and on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class VideoListAdapter2Test {

    /**
     * row is a laid-out child index of the list, where child 0 is the header.
     */
    private static ImageView heart(Activity list, int row) {
        return rows(list).getChildAt(row).findViewById(R.id.videoList_Item_like);
    }

    /**
     * The resource id the heart's drawable was made from, which tells the liked and unliked icons
     * apart.
     */
    private static int icon(ImageView heart) {
        return shadowOf(heart.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aHeartTapWhenLoggedOutOpensLogin() throws Exception {
        final Activity list = Robolectric.buildActivity(VideoListingActivity.class, openFromHome("Kara Sevda")).setup().get();
        idleUntil(() -> rows(list).getCount() == 51);
        // Row 1 is the first video, and no login flag has been stored in this test.
        heart(list, 1).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // No request containing Likes reached the backend, so neither a like nor an unlike was
        // posted.
        assertEquals(0, requests("Likes"));
    }

    @Test
    public void aHeartTapLikesOnTheVideosOwnServiceAndASecondTapUnlikes() throws Exception {
        // The backend runs on a copy of its data here, so tapOnHome is used instead of
        // openFromHome, which would start the backend again.
        MainActivityTest.startOnACopy();
        final Activity list = Robolectric.buildActivity(VideoListingActivity.class, tapOnHome("Kara Sevda")).setup().get();
        AppHelper.saveBoolean(list, AppConfig.emptyPrefix, "login", true); // as LoginActivity stores a login
        // User id 1 is what the like request sends as UserID.
        AppHelper.saveInt(list, AppConfig.emptyPrefix, "userid", 1);
        // Opened on the same database the app writes likes to.
        FavoritesAndLikesDao likes = new FavoritesAndLikesDao(list);
        idleUntil(() -> rows(list).getCount() == 51);
        // Before any tap the heart shows the unliked icon, videolistitem_like_image.
        assertEquals(R.mipmap.videolistitem_like_image, icon(heart(list, 2)));
        heart(list, 2).performClick();
        // The toast names the liked video and marks the like as done.
        idleUntil(() -> "Liked Kara Sevda - Episode 2".equals(ShadowToast.getTextOfLatestToast()));
        // The like goes to the YouTube endpoint with the video id, title and short description,
        // with spaces percent-encoded as %20.
        assertEquals(1, requests("POST /appService/AddLikesVideoByUserID UserNameService=brinorio-app&UserNamePassword=turkish-dramas-2017"
                + "&UserID=1&VideoID=ksEp2&Title=Kara%20Sevda%20-%20Episode%202&ShortDesc=Episode%202%20of%20the%20turkish%20drama."));
        // The local store keys a video like by its video id under the VIDEO type.
        assertTrue(likes.hasLikeByTypeAndSource(CategoryType.VIDEO, "ksEp2"));
        assertEquals(R.mipmap.videolistitem_image_like_btn, icon(heart(list, 2)));

        // A second tap on a liked video unlikes it. The delete request carries only the user and
        // video ids, and the wait also needs the Like removed toast.
        heart(list, 2).performClick();
        idleUntil(() -> requests("POST /appService/DeleteVideoLikesByUserID UserNameService=brinorio-app&UserNamePassword=turkish-dramas-2017&UserID=1&VideoID=ksEp2") == 1
                && "Like removed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(likes.hasLikeByTypeAndSource(CategoryType.VIDEO, "ksEp2"));
        // After the unlike, the local record is gone and the heart is back to the unliked icon.
        assertEquals(R.mipmap.videolistitem_like_image, icon(heart(list, 2)));

        // The DailyMotion listing, reached from its own home tile, uses the same list and heart
        // ids, and tapOnHome resets the request count for it.
        final Activity walks = Robolectric.buildActivity(DailyMotionMainActiviy.class, tapOnHome("Istanbul Walks")).setup().get();
        idleUntil(() -> rows(walks).getCount() == 51);
        heart(walks, 1).performClick();
        // A DailyMotion video is liked through its own endpoint but stored locally under the same
        // VIDEO type, keyed by its id.
        idleUntil(() -> requests("POST /appService/AddLikesDailyMotionVideoByUserID") == 1);
        assertEquals(1, requests("&UserID=1&VideoID=x7walk1&Title=Istanbul%20walk%201"));
        assertTrue(likes.hasLikeByTypeAndSource(CategoryType.VIDEO, "x7walk1"));
    }
}
