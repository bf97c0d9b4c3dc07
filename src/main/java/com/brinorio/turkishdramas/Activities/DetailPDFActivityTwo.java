/*
 * Fetches one PDF over HTTP into the app cache and opens it in an outside viewer. download runs
 * the transfer on a new thread and passes every view change back through runOnUiThread: progress
 * while bytes arrive, openPdf on success, and an error state with a retry button on any
 * IOException. Retry calls download again, which resets the views and writes to the same cache
 * file.
 */
package com.brinorio.turkishdramas.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.model.Theme;
import com.brinorio.turkishdramas.utilities.AdViewFactory;
import com.brinorio.turkishdramas.utilities.AppHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the PDF named by the "sourceName" extra from the server's PDF folder into the cache,
 * showing the progress, and hands it to a PDF viewer. A failed download leaves a message and a
 * retry button.
 */
public class DetailPDFActivityTwo extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView statusText;
    private Button retryButton;
    /**
     * Used both as the last part of the download URL and as the cache file name.
     */
    private String sourceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_pdf);
        AppHelper.setStatusBarBlack(this);
        Theme theme = AppHelper.getObjectFromPrefs(getApplicationContext(), AppConfig.emptyPrefix, "theme", Theme.class);
        if (theme != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(theme.getTopBarColor())));
        }
        getSupportActionBar().setTitle(getString(R.string.app_name));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        sourceName = getIntent().getStringExtra("sourceName");
        progressBar = (ProgressBar) findViewById(R.id.pdf_detail_progress);
        statusText = (TextView) findViewById(R.id.pdf_detail_status);
        retryButton = (Button) findViewById(R.id.pdf_detail_retry);
        LinearLayout bottomAdLayout = (LinearLayout) findViewById(R.id.pdf_detail_bottom_layout);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                download();
            }
        });

        com.brinorio.turkishdramas.model.AppConfig adsAccess = AppHelper.getObjectFromPrefs(getApplicationContext(),
                AppConfig.emptyPrefix, "adsensaccess", com.brinorio.turkishdramas.model.AppConfig.class);
        if (adsAccess != null && adsAccess.getAudioPDFDetailBannerStatus()) {
            if (adsAccess.getAudioPDFDetailBannerType() == 1) {
                bottomAdLayout.addView(AdViewFactory.createBannerView(getApplicationContext()));
            } else if (adsAccess.getAudioPDFDetailBannerType() == 2) {
                bottomAdLayout.addView(AdViewFactory.createSecondaryBannerView(getApplicationContext()));
            }
        }

        download();
    }

    void download() {
        final String url = getString(R.string.domain_base_url) + AppConfig.pdfPath + sourceName;
        final File file = new File(getCacheDir(), sourceName);
        // Resets the views so a retry starts clean; the bar stays indeterminate until a first
        // known percentage arrives.
        retryButton.setVisibility(View.GONE);
        statusText.setText(R.string.pdf_loading);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);
        progressBar.setProgress(0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        // A non-200 answer is turned into an IOException so that it takes the same
                        // failure path as a network error.
                        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            throw new IOException("HTTP " + connection.getResponseCode());
                        }
                        // getContentLength gives -1 when the server sends no length.
                        final int length = connection.getContentLength();
                        InputStream in = connection.getInputStream();
                        OutputStream out = new FileOutputStream(file);
                        try {
                            byte[] buffer = new byte[8192];
                            long total = 0;
                            // Starts at -1 so the first known percentage, even 0, is always
                            // posted.
                            int shown = -1;
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                                total += read;
                                // total is a long, so total * 100 cannot overflow for large files.
                                // For example, 4096 of 16384 bytes gives 25. With an unknown
                                // length every value is -1, which equals the initial shown, so the
                                // bar stays indeterminate.
                                final int percent = length > 0 ? (int) (total * 100 / length) : -1;
                                // Only changes are posted, so a known length causes at most 101 UI
                                // updates, for 0 through 100.
                                if (percent != shown) {
                                    shown = percent;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar.setIndeterminate(false);
                                            progressBar.setProgress(percent);
                                        }
                                    });
                                }
                            }
                        } finally {
                            // Both streams are closed even when a read or write fails, before the
                            // exception reaches the catch below.
                            out.close();
                            in.close();
                        }
                    } finally {
                        connection.disconnect();
                    }
                    // Reached only after the whole body is written and the connection is closed.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openPdf(file);
                        }
                    });
                } catch (IOException e) {
                    // Removes any partial or empty file left by the failed transfer.
                    file.delete();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            statusText.setText(R.string.pdf_failed);
                            retryButton.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Hands the downloaded file to a PDF viewer and closes this screen.
     */
    void openPdf(File file) {
        progressBar.setVisibility(View.GONE);
        // The authority string built here from the package name has to match the FileProvider
        // declared for the app, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + "." + getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        // Lets the viewer read the content URI without holding any storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
            // This screen closes only once a viewer has started; with no viewer it stays open and
            // shows a message.
            finish();
        } catch (ActivityNotFoundException e) {
            statusText.setText(R.string.pdf_no_viewer);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
