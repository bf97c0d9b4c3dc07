package com.brinorio.turkishdramas.Activities;

import android.os.Bundle;

import com.brinorio.turkishdramas.utilities.ApiConfig;

/**
 * Plays the YouTube video "videoId" full screen in a WebView on the video's embed page
 * (ApiConfig.webViewUrl, the server's "EmbededUrl"), the way YouTubePlayerWebviewActivity plays
 * its "url".
 */
public class YouTubeFullPagePlayerActivity extends YouTubePlayerWebviewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The url extra has to be in the intent before super.onCreate, which reads it. autoplay=1
        // asks the embed page to start the video at once.
        getIntent().putExtra("url", ApiConfig.webViewUrl.replace("{VideoID}", getIntent().getStringExtra("videoId")) + "?autoplay=1");
        super.onCreate(savedInstanceState);
    }
}
