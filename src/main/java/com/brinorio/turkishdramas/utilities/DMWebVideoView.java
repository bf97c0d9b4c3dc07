package com.brinorio.turkishdramas.utilities;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * WebView that plays one DailyMotion video in DailyMotion's embed player. When the player goes
 * full screen its view covers the whole window, and back leaves full screen.
 */
public class DMWebVideoView extends WebView {

    private static final String EMBED_URL = "https://www.dailymotion.com/embed/video/";

    private String videoId;
    private boolean autoPlay = false;
    private View fullscreenView;
    private WebChromeClient.CustomViewCallback fullscreenCallback;

    public DMWebVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // This setting exists only from API 17. Without it, autoplay in the URL would still
            // wait for a tap.
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // The view and callback are kept so leaveFullscreen can remove the view and tell
                // the player. The view is added to the window's root view so it covers the whole
                // window.
                fullscreenView = view;
                fullscreenCallback = callback;
                ((ViewGroup) getRootView()).addView(view, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            @Override
            public void onHideCustomView() {
                leaveFullscreen();
            }
        });
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    // The embed player starts by itself when autoplay is asked for in its URL.
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void load() {
        // Call setVideoId first, or the URL holds "null". For example, id ID with autoplay gives
        // .../embed/video/ID?app=<package name>&autoplay=1.
        loadUrl(EMBED_URL + videoId + "?app=" + getContext().getPackageName() + "&autoplay=" + (autoPlay ? "1" : "0"));
    }

    // In full screen back leaves full screen; otherwise it stops the video. The activity's own
    // back handling closes the screen.
    public void handleBackPress(Activity activity) {
        if (fullscreenView != null) {
            leaveFullscreen();
        } else {
            // Replaces the player page so the video stops; load() must be called again to play.
            loadUrl("");
        }
    }

    private void leaveFullscreen() {
        // Back and onHideCustomView can both end full screen, so a second call returns here.
        if (fullscreenView == null) {
            return;
        }
        ((ViewGroup) fullscreenView.getParent()).removeView(fullscreenView);
        fullscreenView = null;
        // Both fields are cleared after the player is told, so any later call returns early.
        fullscreenCallback.onCustomViewHidden();
        fullscreenCallback = null;
    }
}
