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
import com.brinorio.turkishdramas.utilities.ApiConfig;

/**
 * Plays the YouTube video "videoId" full screen in a WebView on the video's embed page
 * (ApiConfig.webViewUrl, the server's "EmbededUrl").
 */
public class YouTubeFullPagePlayerActivity extends AppCompatActivity {

    WebView webView;
    private ProgressDialog loadingDialog;
    String videoId = null;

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
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_full_page_player);

        getSupportActionBar().hide();
        loadingDialog = new ProgressDialog(YouTubeFullPagePlayerActivity.this);
        loadingDialog.setMessage("Loading...");
        loadingDialog.setCancelable(false);

        webView = (WebView) findViewById(R.id.youtube_full_page_player_webview);

        videoId = getIntent().getStringExtra("videoId");

        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= 17) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        webView.setWebViewClient(new PlayerWebClient());
        webView.loadUrl(ApiConfig.webViewUrl.replace("{VideoID}", videoId) + "?autoplay=1");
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
