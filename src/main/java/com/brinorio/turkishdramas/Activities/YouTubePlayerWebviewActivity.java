/*
 * Shows a WebView that fills the screen with no title or action bar and loads the "url" extra with
 * JavaScript on. A "Loading..." dialog that the user cannot cancel covers each page load:
 * PlayerWebClient shows it when a page starts and hides it when the page finishes. The activity
 * passes its own pause and resume on to the WebView, so the page's playback follows the screen's
 * lifecycle, and on back it closes the dialog before leaving.
 */
package com.brinorio.turkishdramas.Activities;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinorio.turkishdramas.R;

/**
 * Plays a YouTube video full screen by loading its "url" (the embed page) in a WebView.
 */
public class YouTubePlayerWebviewActivity extends AppCompatActivity {

    WebView webView;
    private ProgressDialog loadingDialog;
    String url = null;

    @Override
    public void onBackPressed() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Loading an empty page stops the video before the screen closes.
        webView.loadUrl("");
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature and the fullscreen flag go before super.onCreate and
        // setContentView, because a window feature must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player_webview);

        getSupportActionBar().hide();
        loadingDialog = new ProgressDialog(YouTubePlayerWebviewActivity.this);
        loadingDialog.setMessage("Loading...");
        loadingDialog.setCancelable(false);

        webView = (WebView) findViewById(R.id.youtube_player_webview);

        url = getIntent().getStringExtra("url");

        webView.getSettings().setJavaScriptEnabled(true);
        // setMediaPlaybackRequiresUserGesture exists only from API 17, so older devices skip the
        // call. With it set to false, the embed page's video can start without a tap on the
        // WebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        webView.setWebViewClient(new PlayerWebClient());
        webView.loadUrl(url);
    }

    private class PlayerWebClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadingDialog.hide();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loadingDialog.show();
        }
    }

    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        webView.onResume();
        super.onResume();
    }
}
