/*
 * Opens PdfListingActivity with a JSON category extra and checks four things: the list for a
 * category with several PDFs, a tap that opens the viewer, the redirect for a category with a
 * single PDF, and the like heart. A last test checks the dialog shown when the server refuses the
 * request. Started intents are popped from the application's shadow, so one queue serves every
 * activity in a test.
 */
package com.brinorio.turkishdramas.Activities;

import static backend.LaunchApp.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.database.FavoritesAndLikesDao;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.f.CategoryType;
import com.brinorio.turkishdramas.utilities.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import org.robolectric.shadows.ShadowAlertDialog;

/** The PDF categories: several PDFs are listed (402), the only one opens at once (401), a tap opens the viewer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class PdfListingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private PdfListingActivity open(int category) {
        // Builds the category JSON from the given id and a fixed name. Category 402 lists its
        // PDFs; category 401 holds one.
        return Robolectric.buildActivity(PdfListingActivity.class, new Intent(app, PdfListingActivity.class)
                .putExtra("CatgeroryObject", "{\"ID\":" + category + ",\"Name\":\"Cast and Crew\"}")).setup().get();
    }

    private RecyclerView castAndCrew() throws Exception {
        RecyclerView list = open(402).findViewById(R.id.pdfList);
        // Waits for four rows: row 0 is the header that carries the category name, and the PDF
        // rows follow it.
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() == 4);
        return list;
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void severalPdfsAreListedAndATapOpensOneTheOnlyPdfOpensAtOnce() throws Exception {
        BackendServer.start();
        RecyclerView list = castAndCrew();
        assertEquals("Cast and Crew", text(list, 0, R.id.video_listing_title));
        assertEquals("Crew List", text(list, 2, R.id.pdfTitle));
        assertEquals("Behind the camera", text(list, 2, R.id.pdfDiscription));
        // Clicking the content of row 2 opens the PDF viewer, with that PDF's file name as its
        // source.
        list.getChildAt(2).findViewById(R.id.contentLinearlayout).performClick();
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailPDFActivityTwo.class.getName(), viewer.getComponent().getClassName());
        assertEquals("crew.pdf", viewer.getStringExtra("sourceName"));

        PdfListingActivity single = open(401);
        // Category 401 has a single PDF, so the activity starts the viewer itself and finishes;
        // the test polls until it is finishing.
        idleUntil(single::isFinishing);
        assertEquals("guide.pdf", shadowOf(app).getNextStartedActivity().getStringExtra("sourceName"));
    }

    @Test
    public void aHeartTapLikesThePdfLocallyAndOnTheServer() throws Exception {
        // Runs on a copy because the like writes to the server data.
        MainActivityTest.startOnACopy();
        AppHelper.saveBoolean(app, AppConfig.emptyPrefix, "login", true);
        AppHelper.saveInt(app, AppConfig.emptyPrefix, "userid", 1);
        ImageView heart = castAndCrew().getChildAt(2).findViewById(R.id.pdf_List_Item_like);
        heart.performClick();
        idleUntil(() -> "Liked".equals(ShadowToast.getTextOfLatestToast()));
        // The pattern matches the add-like request body for user 1 and item 4003, which is the PDF
        // in row 2.
        assertTrue(BackendServer.requests().stream().anyMatch(r -> r.matches("POST /appService/AddLikesByUserID .*\"UserID\":1,.*\"CategoryDataID\":\"4003\"}")));
        assertTrue(new FavoritesAndLikesDao(app).hasLikeByTypeAndId(CategoryType.PDF, 4003));
        // After a like, the heart shows the liked icon.
        assertEquals(R.mipmap.videolistitem_image_like_btn, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aRefusedReplyShowsTheMaintenanceDialog() throws Exception {
        MainActivityTest.startOnACopy("\"Server\": {", "\"Server\": {\"UserName\": \"x\","); // other service credentials: the call is refused
        open(402);
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null // after the loading dialog
                && "Our Server is under Maintaince".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
