/*
 * Robolectric tests of the PDF screen against the test backend, which open starts before it builds
 * each screen. A file the server has must land byte for byte in the app cache and be handed to a
 * viewer through a content URI with read access. A file the server lacks must leave nothing in the
 * cache, start no activity, and show the failure text with a retry button.
 */
package com.brinorio.turkishdramas.Activities;

import static backend.LaunchApp.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.brinorio.turkishdramas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

import backend.BackendServer;

/** The PDF viewer: downloads "sourceName" from the server's PDF folder into the cache and hands it on through the FileProvider. */
@RunWith(RobolectricTestRunner.class)
public class DetailPDFActivityTwoTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private DetailPDFActivityTwo open(String sourceName) {
        BackendServer.start();
        // FileProvider keeps its roots in a static cache, which would still hold an earlier test's folders
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // The file name reaches the screen through the "sourceName" extra.
        return Robolectric.buildActivity(DetailPDFActivityTwo.class,
                new Intent(app, DetailPDFActivityTwo.class).putExtra("sourceName", sourceName)).setup().get();
    }

    @Test
    public void downloadsThePdfAndOpensItInAViewer() throws Exception {
        final DetailPDFActivityTwo screen = open("guide.pdf");
        // The test waits for the screen to finish, which here marks the end of the download and
        // the hand-off.
        idleUntil(screen::isFinishing);
        // The expected bytes are the backend's own copy of the file, read from a path relative to
        // the working directory.
        byte[] served = Files.readAllBytes(Paths.get("stubs/backend/data/www/SourceFiles/PDF/guide.pdf"));
        assertArrayEquals(served, Files.readAllBytes(new File(app.getCacheDir(), "guide.pdf").toPath()));

        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // Masks the flags, so only the read grant is checked and other flags may be set.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertEquals("/cache/guide.pdf", view.getData().getPath());
        // The URI's authority must resolve to a registered content provider, or the viewer could
        // not open it.
        assertNotNull(app.getPackageManager().resolveContentProvider(view.getData().getAuthority(), 0));
    }

    @Test
    public void aMissingFileShowsTheFailureMessageAndARetry() throws Exception {
        final DetailPDFActivityTwo screen = open("missing.pdf");
        idleUntil(() -> screen.findViewById(R.id.pdf_detail_retry).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.pdf_failed), ((TextView) screen.findViewById(R.id.pdf_detail_status)).getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
        // A failed download leaves no partial file behind in the cache.
        assertFalse(new File(app.getCacheDir(), "missing.pdf").exists());
    }
}
