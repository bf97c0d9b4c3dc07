package com.brinorio.turkishdramas.Activities;

import static backend.LaunchApp.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinorio.turkishdramas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import backend.BackendServer;

/** The PDF categories: several PDFs are listed (402), the only one opens at once (401), a tap opens the viewer, a refusal. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class PdfListingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private PdfListingActivity open(int category) {
        return Robolectric.buildActivity(PdfListingActivity.class, new Intent(app, PdfListingActivity.class)
                .putExtra("CatgeroryObject", "{\"ID\":" + category + ",\"Name\":\"Cast and Crew\"}")).setup().get();
    }

    private RecyclerView castAndCrew() throws Exception {
        BackendServer.start();
        RecyclerView list = open(402).findViewById(R.id.pdfList);
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() == 4);
        return list;
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void severalPdfsAreListedAndATapOpensOneTheOnlyPdfOpensAtOnce() throws Exception {
        RecyclerView list = castAndCrew();
        assertEquals("Cast and Crew", text(list, 0, R.id.video_listing_title));
        assertEquals("Crew List", text(list, 2, R.id.pdfTitle));
        assertEquals("Behind the camera", text(list, 2, R.id.pdfDiscription));
        list.getChildAt(2).findViewById(R.id.contentLinearlayout).performClick();
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailPDFActivityTwo.class.getName(), viewer.getComponent().getClassName());
        assertEquals("crew.pdf", viewer.getStringExtra("sourceName"));

        PdfListingActivity single = open(401);
        idleUntil(single::isFinishing);
        assertEquals("guide.pdf", shadowOf(app).getNextStartedActivity().getStringExtra("sourceName"));
    }

    @Test
    public void aServerRefusalShowsTheMaintenanceDialog() throws Exception {
        Path data = Paths.get("stubs/backend/data"), copy = Files.createTempDirectory("refusing");
        for (String name : new String[]{"catalog.json", "media.json", "users.json"}) Files.copy(data.resolve(name), copy.resolve(name));
        Files.write(copy.resolve("app.json"), new String(Files.readAllBytes(data.resolve("app.json")), "UTF-8")
                .replace("\"Server\": {", "\"Server\": {\"Password\": \"other\",").getBytes("UTF-8"));
        BackendServer.start(copy);
        try {
            open(402);
            idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Our Server is under Maintaince", shadowOf(dialog).getMessage().toString());
        } finally {
            BackendServer.start();
        }
    }
}
