/*
 * Tests of the album screen, fed one WallpaperItem parsed by Gson from JSON. Gson accepts the
 * single quotes because its parsing is lenient by default. @Before lets the home screen save the
 * app data first. shownSlots reduces a row to an x-or-dash string of slot visibility, which makes
 * a row's layout a single comparison. The second test rebinds a five-image row to the two-image
 * set, as recycling does, and checks the extra slots are hidden again.
 */
package com.brinorio.turkishdramas.Activities;

import static backend.LaunchApp.idleUntil;
import static backend.LaunchApp.panelNames;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.model.WallpaperItem;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** The album screen: a row per image set (four tiles and a banner at most); an image opens the wallpaper screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class ImageDetailListingActivityTest {

    /** The Istanbul album (item 2001) as the server sends it: a set of five images and a set of two. */
    private final Intent album = new Intent(RuntimeEnvironment.getApplication(), ImageDetailListingActivity.class).putExtra("wallpaper",
            new Gson().fromJson("{'ID':2001,'SourceName':'Istanbul','ListOfImagesSet':[{'Imageslst':['ist1.png','ist2.png','ist3.png','ist4.png',"
                    + "'ist5.png']},{'Imageslst':['ist6.png','ist7.png']}],'AllListOfImages':['ist1.png','ist2.png','ist3.png','ist4.png',"
                    + "'ist5.png','ist6.png','ist7.png']}", WallpaperItem.class));

    /** The screens read the app data (ad settings) that the home screen saves: it runs once first. */
    @Before
    public void saveTheAppData() throws Exception {
        BackendServer.start();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The shared test data's home screen shows four panels; once all four are there, its data
        // has been saved.
        idleUntil(() -> panelNames(home).size() == 4);
    }

    /**
     * Slots are read in the order first, second, third, forth, banner. For example, a row with
     * only the first two tiles visible gives "xx---".
     */
    private static String shownSlots(View row) {
        String shown = "";
        for (int id : new int[]{R.id.firstImage, R.id.secondImage, R.id.thirdImage, R.id.forthImage, R.id.bannerimage})
            shown += row.findViewById(id).getVisibility() == View.VISIBLE ? "x" : "-";
        return shown;
    }

    @Test
    public void showsARowPerImageSetAndAnImageOpensTheWallpaperScreen() throws Exception {
        RecyclerView list = Robolectric.buildActivity(ImageDetailListingActivity.class, album).setup().get().findViewById(R.id.detailImageRecyclerView);
        // Two image sets, so two rows.
        idleUntil(() -> list.getChildCount() == 2);
        // Five images fill all five slots, so the fifth image takes the banner slot.
        assertEquals("xxxxx", shownSlots(list.getChildAt(0)));
        assertEquals("xx---", shownSlots(list.getChildAt(1)));

        // The second row holds ist6 and ist7, so its second tile is ist7.png.
        list.getChildAt(1).findViewById(R.id.secondImage).performClick();
        Intent wallpaper = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailWallpaperScreenActivity.class.getName(), wallpaper.getComponent().getClassName());
        assertEquals("ist7.png", wallpaper.getStringExtra("imagename"));
        // allimages carries all seven images of the album, not just the two of the tapped set.
        assertEquals(7, wallpaper.getStringArrayListExtra("allimages").size());
        assertEquals("Istanbul", wallpaper.getStringExtra("sourcename"));
        // The -1 default makes a missing extra fail the check instead of matching.
        assertEquals(2001, wallpaper.getIntExtra("wallpaperCategoryId", -1));
    }

    @Test
    public void aRecycledRowHidesTheSlotsItsNewSetHasNoImageFor() throws Exception {
        RecyclerView list = Robolectric.buildActivity(ImageDetailListingActivity.class, album).setup().get().findViewById(R.id.detailImageRecyclerView);
        idleUntil(() -> list.getChildCount() == 2);
        View row = list.getChildAt(0); // the five-image row's view, recycled for the two-image set
        // Calling onBindViewHolder directly on the first row's holder with position 1 reproduces
        // recycling without scrolling. Slots that were visible for five images must be hidden for
        // two.
        list.getAdapter().onBindViewHolder(list.getChildViewHolder(row), 1);
        assertEquals("xx---", shownSlots(row));
    }
}
