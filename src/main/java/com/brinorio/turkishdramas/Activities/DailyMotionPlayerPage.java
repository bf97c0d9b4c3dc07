/*
 * Plays one Dailymotion video full screen in a DMWebVideoView, using the id from the "videoId"
 * extra. The view loads with autoplay and is given a web client that shows a progress dialog while
 * a page loads and blocks navigation to other pages. Back, pause and resume are passed on to the
 * view.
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
import com.brinorio.turkishdramas.utilities.DMWebVideoView;

public class DailyMotionPlayerPage extends AppCompatActivity {

    DMWebVideoView playerView;
    private ProgressDialog loadingDialog;
    String videoId = null;

    @Override
    public void onBackPressed() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                playerView.handleBackPress(this);
            }
            super.onBackPressed();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                playerView.handleBackPress(this);
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flags are set before the content view, because a
        // window feature must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_motion_player_page);

        getSupportActionBar().hide();
        loadingDialog = new ProgressDialog(DailyMotionPlayerPage.this);
        loadingDialog.setMessage("Loading...");
        loadingDialog.setCancelable(false);

        playerView = (DMWebVideoView) findViewById(R.id.daily_motion_video_player);

        videoId = getIntent().getStringExtra("videoId");


        playerView.setVideoId(videoId);
        playerView.setAutoPlay(true);
        playerView.load();

        playerView.setWebViewClient(new DailyMotionPlayerPage.PlayerWebClient());


    }



    private class PlayerWebClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadingDialog.dismiss();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The dialog cannot be cancelled, so it stays up until onPageFinished or Back
            // dismisses it.
            loadingDialog.show();
        }

        // Navigation away from the player page is blocked
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }
    }

    @Override
    protected void onPause() {
        // The pause and resume calls reach the player only on platform level 11 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            playerView.onPause();
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            playerView.onResume();
        }
        super.onResume();
    }

}
