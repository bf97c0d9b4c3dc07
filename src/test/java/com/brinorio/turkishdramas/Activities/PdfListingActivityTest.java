package com.brinorio.turkishdramas.Activities;

import static backend.LaunchApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.utilities.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import backend.BackendServer;

/** The PDF categories: several PDFs are listed (402), the only one opens at once (401), a tap opens the viewer, the like. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class PdfListingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<PdfListingActivity> open(int category) {
        return Robolectric.buildActivity(PdfListingActivity.class, new Intent(app, PdfListingActivity.class)
                .putExtra("CatgeroryObject", "{\"ID\":" + category + ",\"Name\":\"Cast and Crew\",\"ShortDesc\":\"Several documents\"}")).setup();
    }

    private RecyclerView castAndCrew() throws Exception {
        BackendServer.start();
        final RecyclerView list = open(402).get().findViewById(R.id.pdfList);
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
        assertEquals("Glossary", text(list, 3, R.id.pdfTitle));
        list.getChildAt(2).findViewById(R.id.contentLinearlayout).performClick();
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailPDFActivityTwo.class.getName(), viewer.getComponent().getClassName());
        assertEquals("crew.pdf", viewer.getStringExtra("sourceName"));

        final PdfListingActivity single = open(401).get();
        idleUntil(single::isFinishing);
        assertEquals("guide.pdf", shadowOf(app).getNextStartedActivity().getStringExtra("sourceName"));
    }

    @Test
    public void aLikeTapIsSentToTheServerForTheLoggedInUser() throws Exception {
        AppHelper.saveBoolean(app, AppConfig.emptyPrefix, "login", true);
        AppHelper.saveInt(app, AppConfig.emptyPrefix, "userid", 1);
        RecyclerView list = castAndCrew();
        list.getChildAt(2).findViewById(R.id.pdf_List_Item_like).performClick();
        idleUntil(() -> "Liked".equals(ShadowToast.getTextOfLatestToast()));
        List<String> requests = BackendServer.requests();
        assertTrue(requests.get(requests.size() - 1).endsWith("\"UserID\":1,\"CategoryID\":0,\"CategoryDataID\":\"4003\"}"));
        list.getChildAt(2).findViewById(R.id.pdf_List_Item_like).performClick();
        idleUntil(() -> "Like removed".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aServerRefusalShowsTheMaintenanceDialog() throws Exception {
        Path data = Paths.get("stubs/backend/data"), copy = Files.createTempDirectory("refusing");
        try (Stream<Path> files = Files.walk(data)) {
            for (Path file : files.collect(Collectors.toList())) {
                if (!Files.isDirectory(file)) {
                    Files.createDirectories(copy.resolve(data.relativize(file)).getParent());
                    Files.copy(file, copy.resolve(data.relativize(file)));
                }
            }
        }
        Path appJson = copy.resolve("app.json");
        Files.write(appJson, new String(Files.readAllBytes(appJson), "UTF-8").replace("\"Server\": {", "\"Server\": {\"Password\": \"other\",").getBytes("UTF-8"));
        BackendServer.start(copy);
        try {
            open(402);
            idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                    && "Our Server is under Maintaince".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        } finally {
            BackendServer.start();
        }
    }
}
