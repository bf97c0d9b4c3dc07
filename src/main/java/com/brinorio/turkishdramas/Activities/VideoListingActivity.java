/*
 * Shows one category's YouTube videos as a paged list. onCreate reads a Category2 from the intent,
 * builds a playlist or search URL with the shared API key and page size, and loadVideos sends it
 * through a Volley queue. Each reply is parsed off the main thread by VideoFetchTask, appended to
 * the videos list the adapter shows, and its nextPageToken lets onScroll ask for the next page
 * near the end of the list. requestUrl, isLoadingPage and pageFailed are shared by the request
 * callbacks, scroll listeners and retry controls, and a tapped row pauses background playback and
 * opens a player, sometimes after an interstitial ad.
 */
package com.brinorio.turkishdramas.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.Services.SongService;
import com.brinorio.turkishdramas.adapters.VideoListAdapter2;
import com.brinorio.turkishdramas.api.ApiService;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.model.Category2;
import com.brinorio.turkishdramas.model.StringPair;
import com.brinorio.turkishdramas.model.Theme;
import com.brinorio.turkishdramas.model.VideoItem;
import com.brinorio.turkishdramas.model.VideoPage;
import com.brinorio.turkishdramas.utilities.AdViewFactory;
import com.brinorio.turkishdramas.utilities.ApiConfig;
import com.brinorio.turkishdramas.utilities.AppHelper;
import com.brinorio.turkishdramas.utilities.FontUtils;
import com.brinorio.turkishdramas.utilities.InterstitialAdHelper;
import com.brinorio.turkishdramas.utilities.MediaPlayerHolder;
import com.brinorio.turkishdramas.utilities.NetworkUtils;
import com.brinorio.turkishdramas.utilities.PlaybackNotifier;
import com.brinorio.turkishdramas.utilities.ServiceFactory;
import com.brinorio.turkishdramas.utilities.StartAppAdHelper;
import com.brinorio.turkishdramas.utilities.UtilFunctions;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListingActivity extends AppCompatActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    /**
     * Page size put into the request URL; onCreate replaces it with the category's data limit when
     * that limit is active.
     */
    private String maxResults = "50";
    /**
     * True from the moment a later page is requested until showResults handles it, so onScroll
     * sends no second request for the same page.
     */
    private boolean isLoadingPage = false;
    /**
     * Set only when a later page's request failed; onScrollStateChanged uses it to allow that page
     * to be requested again.
     */
    private boolean pageFailed = false;
    private RequestQueue requestQueue;
    private String extraParams = "";
    private boolean dataLoaded = false;
    private ListView listView;
    private VideoListAdapter2 adapter;
    private ArrayList<VideoItem> videos;
    private View headerView;
    /**
     * Value of the "source" extra, -1 when absent; 100 makes back and home start MainActivity
     * instead of only closing this screen.
     */
    private int source = -1;

    private TextView titleView, descriptionView;
    /**
     * Banner and native ads are added on the first non-empty reply only, so later pages don't
     * stack more ad views.
     */
    private boolean firstPage = true;
    ProgressDialog progressDialog;
    private String pendingPageToken;
    /**
     * Token of the last parsed page; it is an empty string when a reply has no nextPageToken,
     * which ends paging.
     */
    private String nextPageToken;

    private LinearLayout noInternetLayout;
    private TextView retryText;
    private Button retryButton;
    private String playlistId;
    /**
     * URL of the most recent request; the Retry button, the error dialog and refreshApiKey all
     * work on this value.
     */
    private String requestUrl;

    private ApiService apiService = null;

    /**
     * Reused holder for the last error reply: value is the HTTP error code and key is the first
     * reason.
     */
    private StringPair errorInfo;
    private Category2 category = null;
    private String searchQuery;
    private String requestType;

    private ProgressBar loaderProgressBar = null;
    private LinearLayout nativeAdLayout;
    private LinearLayout loaderLayout;

    private LinearLayout bottomLayout;

    private InterstitialAdHelper interstitialAd;

    private com.brinorio.turkishdramas.model.AppConfig adsenseAccess;

    private StartAppAd startAppAd = null;

    private Theme theme;

    private FirebaseAnalytics analytics;

    /**
     * Queues a GET for the given URL. Volley calls both listeners on the main thread, so they can
     * touch views and fields directly.
     */
    void loadVideos(String url) {

        try {
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("volley", response);
                    // An empty reply does nothing, so the progress dialog or page loader stays as
                    // it is.
                    if (response != null && !response.isEmpty()) {
                        if (adsenseAccess != null) {
                            if (firstPage) {
                                if (adsenseAccess.getVideoListingBannerStatus()) {
                                    // Banner type 1 and 2 pick between the two banner factories;
                                    // any other type adds no banner.
                                    if (adsenseAccess.getVideoListingBannerType() == 1) {
                                        bottomLayout.addView(AdViewFactory.createBannerView(getApplicationContext()));
                                    } else if (adsenseAccess.getVideoListingBannerType() == 2) {
                                        bottomLayout.addView(AdViewFactory.createSecondaryBannerView(getApplicationContext()));
                                    }
                                }
                                if (adsenseAccess.getVideoListingNativeType() == 1) {
                                    if (adsenseAccess.getVideoListingNativeStatus()) {
                                        nativeAdLayout.addView(AdViewFactory.createNativeAdView(getApplicationContext()));
                                    }
                                }
                                firstPage = false;
                            }
                        }
                        // Parsing runs on a background thread; the rows are added later in
                        // showResults.
                        new VideoFetchTask().execute(response);

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideLoading();
                    pageFailed = isLoadingPage;
                    // Errors only surface while the list is empty. A failed later page just hides
                    // the loader and keeps the rows already shown. isLoadingPage stays true after
                    // such a failure until the user scrolls the list again.
                    if (videos.isEmpty()) {
                        // An IOException cause or no response at all (a timeout) is treated as
                        // offline. Any other cause expects a server response body.
                        if (error.getCause() instanceof IOException || error.networkResponse == null) {
                            showNoInternet();
                        } else {

                            try {
                                // The error body is decoded as UTF-8 so parseError can read its
                                // JSON.
                                String responseBody = new String(error.networkResponse.data, "UTF-8");
                                if (errorInfo != null) {
                                    parseError(responseBody);
                                    if (errorInfo.getValue() != null && !errorInfo.getValue().isEmpty()) {
                                        // Only a 403 with reason quotaExceeded asks for a new key.
                                        // Any other 403 gets the maintenance dialog.
                                        if (errorInfo.getValue().trim().equalsIgnoreCase("403")) {
                                            if (errorInfo.getKey().trim().equalsIgnoreCase("quotaExceeded")) {
                                                showErrorDialog("Please Retry Soon!");
                                                // Reports the exhausted key. The reply's new key
                                                // also replaces the old one in requestUrl for the
                                                // Retry button.
                                                refreshApiKey(errorInfo.getKey());
                                            } else {
                                                showErrorDialog("our system is under maintenance");
                                            }
                                        } else {
                                            showErrorDialog("our system is under maintenance");
                                        }
                                    } else {
                                        showErrorDialog("our system is under maintenance");
                                    }
                                } else {
                                    showErrorDialog("our system is under maintenance");
                                }
                            } catch (Exception exception) {
                                // Failures while reading the error body are only reported through
                                // AppHelper.postRequest; no dialog appears, and the list stays
                                // empty.
                                AppHelper.postRequest(getApplicationContext(), getApplicationContext().getResources().getString(R.string.username), getApplicationContext().getResources().getString(R.string.password), getApplicationContext().getPackageName(), exception.getMessage() + " Exception On Response of youtube data LimitExceed in VideoLstingActivity ", String.valueOf(1));
                            }

                        }

                    }
                }
            });
            // The tag lets onDestroy cancel every request this screen queued.
            stringRequest.setTag(this);
            requestQueue.add(stringRequest);
        } catch (Exception exception) {
            // Reports any failure while building or queuing the request; no retry is offered.
            AppHelper.postRequest(getApplicationContext(), getApplicationContext().getResources().getString(R.string.username), getApplicationContext().getResources().getString(R.string.password), getApplicationContext().getPackageName(), exception.getMessage() + " Exception On Response of youtube data in VideoLstingActivity ", String.valueOf(1));
        }

    }

    /**
     * Shows a dialog the user can't dismiss: Retry brings back the progress state and repeats
     * requestUrl, and Cancel closes the screen.
     */
    public void showErrorDialog(String message) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoading();
                loadVideos(requestUrl);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    // Shows an interstitial ad once the click count reaches the configured value, then opens the intent.
    void startActivityWithAd(final Intent intent) {

        // The second check adds nothing to the first: the ad path runs only when the counter
        // equals the interval. For example, with an interval of 3 the third tapped video shows an
        // ad and the counter goes back to 0.
        if ((AppHelper.loadCount == AppConfig.interstitialInterval) && (AppHelper.loadCount <= AppConfig.interstitialInterval)) {
            AppHelper.loadCount = 0;
            InterstitialAd ad = InterstitialAdHelper.getInterstitialAd();
            if (ad != null) {
                if (ad.isLoaded()) {
                    ad.show();
                    // The listener is attached after show(); closing the ad loads a fresh one and
                    // then opens the intent, while a failed load only starts a new load.
                    ad.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            interstitialAd = new InterstitialAdHelper(VideoListingActivity.this);
                            interstitialAd.loadAd();
                            startActivity(intent);
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            interstitialAd = new InterstitialAdHelper(VideoListingActivity.this);
                            interstitialAd.loadAd();
                        }
                    });
                } else {
                    // An ad that is not loaded yet is skipped; a new load starts and the intent
                    // opens at once.
                    interstitialAd = new InterstitialAdHelper(VideoListingActivity.this);
                    interstitialAd.loadAd();
                    startActivity(intent);
                }
            } else {
                // With no AdMob interstitial available, a StartApp ad is the fallback, and the
                // intent opens once that ad is hidden or fails to display.
                if (startAppAd != null) {
                    if (startAppAd.isReady()) {
                        // While StartApp's auto interstitials are on, a loaded StartApp ad is not shown and the
                        // intent starts at once.
                        if (!AppConfig.startAppAutoInterstitial) {
                            startAppAd.showAd(new com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener() {
                                @Override
                                public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                                    startActivity(intent);
                                }

                                @Override
                                public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                                }

                                @Override
                                public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {

                                }

                                @Override
                                public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                                    startActivity(intent);
                                }
                            });
                        } else {
                            startActivity(intent);
                        }
                    } else {
                        startActivity(intent);
                    }
                } else {
                    startActivity(intent);
                }
            }
        } else {
            startActivity(intent);
        }


    }

    /**
     * Copies error.code into errorInfo's value and the reason of the first entry in error.errors
     * into its key. A JSONException stops at the failing step, so any field not yet set keeps what
     * the previous error left in it.
     */
    void parseError(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            errorInfo.setValue(String.valueOf(jsonObject.getJSONObject("error").getInt("code")));
            JSONArray jsonArray = jsonObject.getJSONObject("error").getJSONArray("errors");
            errorInfo.setKey(jsonArray.getJSONObject(0).getString("reason"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the old key and the reason to the app's API. The reply body becomes the shared YouTube
     * key for every later request. A failed call or an empty reply leaves the key unchanged.
     */
    void refreshApiKey(String reason) {
        apiService.reportYoutubeLimitExceeded(getApplicationContext().getResources().getString(R.string.username), getApplicationContext().getResources().getString(R.string.password), ApiConfig.youtubeApiKey, reason).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                // Retrofit gives a null body for a non-2xx reply, which leaves both the URL and
                // the key unchanged.
                String key = response.body();
                if (key != null) {
                    // Retry repeats requestUrl, so it is given the new key as well.
                    requestUrl = requestUrl.replace(ApiConfig.youtubeApiKey, key);
                    ApiConfig.youtubeApiKey = key;
                }
            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * While the modal progress dialog shows, the list and both ad areas are hidden.
     */
    public void showLoading() {
        progressDialog.show();
        nativeAdLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
    }

    /**
     * Reverses showLoading and also hides the bottom page loader; each view is null-checked before
     * use.
     */
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (nativeAdLayout != null) {
            nativeAdLayout.setVisibility(View.VISIBLE);
        }
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
        }
        if (bottomLayout != null) {
            bottomLayout.setVisibility(View.VISIBLE);
        }
        hidePageLoader();
    }

    /**
     * Swaps the list for the no-internet panel. Each call installs a new Retry listener, and a tap
     * while still offline does nothing.
     */
    void showNoInternet() {
        progressDialog.dismiss();
        noInternetLayout.setVisibility(View.VISIBLE);
        retryText.setText(AppHelper.createNoInternetMessage(getApplicationContext()));
        retryText.setMovementMethod(LinkMovementMethod.getInstance());
        listView.setVisibility(View.GONE);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    showLoading();
                    noInternetLayout.setVisibility(View.GONE);
                    loadVideos(requestUrl);
                }
            }
        });
    }

    /**
     * Shows the loader at the foot of the list while a later page is being fetched.
     */
    void showPageLoader() {
        if (loaderProgressBar != null) {
            loaderProgressBar.setVisibility(View.VISIBLE);
        }
        if (loaderLayout != null) {
            loaderLayout.setVisibility(View.VISIBLE);
        }

    }

    void hidePageLoader() {
        if (loaderProgressBar != null) {
            loaderProgressBar.setVisibility(View.GONE);
        }
        if (loaderLayout != null) {
            loaderLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // With source 100, back starts MainActivity and closes this screen; any other source uses
        // the normal back behaviour.
        if (source != -1) {
            if (source == 100) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Setup order matters: errorInfo, progressDialog and the views must exist before showLoading
     * and the first request, because the callbacks use them directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_listing);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        analytics = FirebaseAnalytics.getInstance(this);
        theme = AppHelper.getObjectFromPrefs(getApplicationContext(), AppConfig.emptyPrefix, "theme", Theme.class);
        if (theme != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(theme.getTopBarColor())));

        }

        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.app_name));
        errorInfo = new StringPair();
        AppHelper.setStatusBarBlack(this);

        progressDialog = new ProgressDialog(this);
        AppHelper.setStatusBarBlack(this);
        Gson gson = new Gson();
        // The caller must pass the category as JSON under "CatgeroryObject"; the code below uses
        // category without a null check.
        String categoryJson = getIntent().getStringExtra("CatgeroryObject");
        source = getIntent().getIntExtra("source", -1);
        category = gson.fromJson(categoryJson, Category2.class);
        requestQueue = Volley.newRequestQueue(this);
        progressDialog.setMessage("Data is Loading");
        progressDialog.setCancelable(false);

        headerView = getLayoutInflater().inflate(R.layout.video_listing_item_view_header_layout, null);

        titleView = (TextView) headerView.findViewById(R.id.video_listing_title);
        descriptionView = (TextView) headerView.findViewById(R.id.video_listing_description);
        titleView.setTypeface(FontUtils.getTypeface(this));
        descriptionView.setTypeface(FontUtils.getTextTypeface(this));
        nativeAdLayout = (LinearLayout) findViewById(R.id.native_video_list_ad);
        bottomLayout = (LinearLayout) findViewById(R.id.video_bottom_linear_layout);
        listView = (ListView) findViewById(R.id.videosLV);
        noInternetLayout = (LinearLayout) findViewById(R.id.vl_no_internet_layout);
        retryText = (TextView) findViewById(R.id.vl_retry_text);
        retryButton = (Button) findViewById(R.id.vl_retry_button);

        // The header takes list position 0, so rows are shifted by one in onItemClick.
        listView.addHeaderView(headerView);
        loaderLayout = (LinearLayout) findViewById(R.id.video_loader);
        loaderProgressBar = (ProgressBar) findViewById(R.id.video_loader_progress_bar);
        apiService = ServiceFactory.getClient(getApplicationContext()).create(ApiService.class);
        showLoading();
        adsenseAccess = AppHelper.getObjectFromPrefs(getApplicationContext(), AppConfig.emptyPrefix, "adsensaccess", com.brinorio.turkishdramas.model.AppConfig.class);
        titleView.setText(category.getName());
        if (category.getShortDesc() != null && !category.getShortDesc().isEmpty()) {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(category.getShortDesc());
        } else {
            descriptionView.setVisibility(View.GONE);
        }
        // With a data limit the URL asks for that many results, and onScroll never requests
        // further pages.
        if (category.isDataLimitActive()) {
            maxResults = String.valueOf(category.getDataLimit());
        }
        if (category.isPlayList()) {
            playlistId = category.getPlayListCode();
            // The current key is written into requestUrl as plain text, which lets refreshApiKey
            // swap it in place with String.replace.
            requestUrl = ApiConfig.youtubePlaylistUrl.replace("{playlistId}", playlistId).replace("{Key}", ApiConfig.youtubeApiKey).replace("{maxResults}", maxResults);
            requestType = "playlist";
        } else {
            requestType = "search";
            // Spaces are left unencoded by Uri.encode and then turned into '+', and other reserved
            // characters are percent-encoded; for example "a b&c" becomes "a+b%26c".
            searchQuery = Uri.encode(category.getKeyword(), " ").replaceAll(" ", "+");
            requestUrl = ApiConfig.youtubeSearchUrl.replace("{query}", searchQuery).replace("{Key}", ApiConfig.youtubeApiKey).replace("{maxResults}", maxResults);
        }
        /*
        *
        *  Create and populate ListView
        */
        videos = new ArrayList<VideoItem>();

        adapter = new VideoListAdapter2(this, videos, category.getShortDesc(), category.getName());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        // Ads are set up only when online: type 1 loads an AdMob interstitial through the helper,
        // and type 2 creates a StartApp ad.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            if (adsenseAccess != null) {
                if (adsenseAccess.getInsertialStatus()) {
                    if (adsenseAccess.getInsertialType() == 1) {
                        interstitialAd = new InterstitialAdHelper(VideoListingActivity.this);
                        interstitialAd.loadAd();
                    }
                    if (adsenseAccess.getInsertialType() == 2) {
                        startAppAd = StartAppAdHelper.createStartAppAd(getApplicationContext());
                    }
                }
            }
            loadVideos(requestUrl);
        } else {
            // Offline at start, no request is sent until the Retry button finds a connection.
            showNoInternet();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detail_activity_menu, menu);
        // Links the action bar search view to this activity's searchable configuration.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Position 0 is the list header.
        if (i != 0) {
            // Converts the list position, which counts the header, to an index in videos; for
            // example, tapping list position 3 opens videos.get(2).
            int position = i - 1;
            // Raised before startActivityWithAd, which compares it with the interstitial interval.
            AppHelper.loadCount = AppHelper.loadCount + 1;
            final Bundle bundle = new Bundle();
            bundle.putString("video_name", videos.get(position).getTitle().trim());
            bundle.putString("video_id", videos.get(position).getVideoId());
            analytics.logEvent(videos.get(position).getTitle(), bundle);
            try {
                // Background audio from SongService is paused, and its notification updated, so it
                // doesn't play over the video.
                if (UtilFunctions.isServiceRunning(SongService.class.getName(), this)) {
                    if (MediaPlayerHolder.getPlayer() != null) {
                        if (MediaPlayerHolder.getPlayer().isPlaying()) {
                            MediaPlayerHolder.getPlayer().pause();
                            PlaybackNotifier.pause(this);
                        }
                    }
                }
                // playerActive picks the native YouTube player with the video id; otherwise the
                // WebView player gets webViewUrl with {VideoID} filled in.
                if (ApiConfig.playerActive) {
                    Intent intent = new Intent(this, YouTubeFullPagePlayerActivity.class);
                    intent.putExtra("videoId", videos.get(position).getVideoId());
                    startActivityWithAd(intent);
                } else {
                    Intent intent = new Intent(this, YouTubePlayerWebviewActivity.class);
                    intent.putExtra("url", ApiConfig.webViewUrl.replace("{VideoID}", videos.get(position).getVideoId()));
                    startActivityWithAd(intent);
                }

            } catch (Exception exception) {
                // Any failure in this block is reported through AppHelper.postRequest along with
                // the tapped video's id.
                AppHelper.postRequest(getApplicationContext(), getApplicationContext().getResources().getString(R.string.username), getApplicationContext().getResources().getString(R.string.password), getApplicationContext().getPackageName(), exception.getMessage() + " Exception On Click Listner of video item in VideoLstingActivity VideoID ", videos.get(position).getVideoId());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Home behaves like back: source 100 returns to MainActivity, any other value just
            // closes this screen.
            if (source != -1) {
                if (source == 100) {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
        if (id == R.id.action_menu_fav_likes) {
            // Opens the favorites screen or the login screen through AppHelper and closes this
            // screen.
            AppHelper.openFavoritesOrLogin(getApplicationContext());
            finish();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        analytics.setCurrentScreen(this, "Video Listing", "ACtivity");
        // Redraws rows that are already loaded each time the screen returns to the front.
        if (videos.size() > 0) {
            adapter.notifyDataSetChanged();
        }
        // The StartApp ad is loaded again whenever it is not ready, so startActivityWithAd can
        // show it.
        if (startAppAd != null) {
            if (!startAppAd.isReady()) {
                startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new com.startapp.android.publish.adsCommon.adListeners.AdEventListener() {
                    @Override
                    public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                    }

                    @Override
                    public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                    }
                });

            }
        }
    }

    @Override
    protected void onDestroy() {
        // A reply still on its way is dropped rather than shown on the closed screen, and the
        // queue's threads end.
        requestQueue.cancelAll(this);
        requestQueue.stop();
        if (progressDialog.isShowing()) progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // Only the user's own scroll asks for a failed page again: the relayout that follows the
        // failure calls onScroll as well.
        if (pageFailed) {
            pageFailed = false;
            isLoadingPage = false;
        }
    }

    // Loads the next page when the list is scrolled near its end.
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Categories with a data limit load one page only.
        if (!category.isDataLimitActive()) {
            if (!isLoadingPage) {
                if (pendingPageToken != null) {
                    // Triggers when the last visible row is within eight rows of the total count,
                    // including the header. For example, with 51 rows it fires once the last
                    // visible row reaches 42 (the 43rd row), so the next request goes out before
                    // the user hits the bottom.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount - 8) {
                        requestUrl = ApiConfig.youtubeSearchUrl.replace("{query}", searchQuery).replace("{Key}", ApiConfig.youtubeApiKey).replace("{maxResults}", maxResults) + "&pageToken=" + nextPageToken;
                        isLoadingPage = true;
                        showPageLoader();
                        loadVideos(requestUrl);
                    }
                } else if (nextPageToken != null) {
                    if (!nextPageToken.equals("") && (firstVisibleItem + visibleItemCount >= totalItemCount - 8)) {
                        // The template follows requestType. requestUrl now holds this page's URL,
                        // so a later retry repeats this page.
                        if (requestType.equalsIgnoreCase("playlist")) {
                            requestUrl = ApiConfig.youtubePlaylistUrl.replace("{playlistId}", playlistId).replace("{Key}", ApiConfig.youtubeApiKey).replace("{maxResults}", maxResults) + "&pageToken=" + nextPageToken;
                        } else {
                            requestUrl = ApiConfig.youtubeSearchUrl.replace("{query}", searchQuery).replace("{Key}", ApiConfig.youtubeApiKey).replace("{maxResults}", maxResults) + "&pageToken=" + nextPageToken;
                        }
                        isLoadingPage = true;
                        showPageLoader();
                        loadVideos(requestUrl);
                    }
                }
            }
        }
    }

    /**
     * Parses one reply on a background thread and adds its videos to the list on the main thread.
     */
    class VideoFetchTask extends AsyncTask<String, Void, ArrayList<VideoPage>> {

        /**
         * Always returns a list holding exactly one VideoPage. On a JSONException that page keeps
         * the videos parsed before the failure, which may be none. The local videos list hides the
         * activity's field of the same name.
         */
        private ArrayList<VideoPage> parseResponse(String response) {
            Log.d("TAG", response);
            ArrayList<VideoPage> videoPages = new ArrayList<VideoPage>();
            VideoPage videoPage = new VideoPage();
            ArrayList<VideoItem> videos = new ArrayList<>();
            try {

                JSONObject resultJson = new JSONObject(response);
                videoPage.setNextPageToken(resultJson.optString("nextPageToken").toString());
                videoPage.setTotalResults(resultJson.getJSONObject("pageInfo").optString("totalResults").toString());
                JSONArray itemsArray = resultJson.optJSONArray("items");
                for (int i = 0; i < itemsArray.length(); i++) {
                    JSONObject videoObject = itemsArray.getJSONObject(i);
                    VideoItem videoItem = new VideoItem();
                    JSONObject videoSnippet = videoObject.getJSONObject("snippet");
                    videoItem.setTitle(videoSnippet.optString("title").toString());
                    videoItem.setDescription(videoSnippet.optString("description").toString());
                    videoItem.setPlayable(true);

                    // Search results carry the id under id.videoId, and playlist items carry it
                    // under snippet.resourceId.videoId.
                    if (requestType.equalsIgnoreCase("search")) {
                        videoItem.setVideoId(videoObject.getJSONObject("id").optString("videoId").toString());
                    } else {
                        videoItem.setVideoId(videoSnippet.getJSONObject("resourceId").optString("videoId").toString());
                    }
                    // Items without a video id are dropped, because optString returns an empty
                    // string for a missing field.
                    if (!videoItem.getVideoId().isEmpty()) {
                        videoItem.setType(101);
                        videos.add(videoItem);
                    }
                    Log.d("Loop", String.valueOf(i) + " " + videoItem.getTitle());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d("TAG", response);

            }
            Log.d("Loop", "Firstly ");
            videoPage.setVideos(videos);
            Log.d("Loop", "Videos  " + String.valueOf(videoPage.getVideos().size()));
            videoPages.add(videoPage);
            Log.d("Loop", "Videos List  " + String.valueOf(videoPages.size()));
            return videoPages;
        }

        /**
         * Marks that data has arrived and redraws the list with the new rows.
         */
        private void refreshAdapter() {
            if (!dataLoaded) {
                dataLoaded = true;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        protected ArrayList<VideoPage> doInBackground(String... strings) {
            return parseResponse(strings[0]);
        }

        @Override
        protected void onPostExecute(ArrayList<VideoPage> result) {
            showResults(result);
        }

        /**
         * Runs on the main thread and reads the single page that parseResponse produced.
         */
        protected void showResults(ArrayList<VideoPage> result) {
            nextPageToken = result.get(0).getNextPageToken();
            videos.addAll(result.get(0).getVideos());
            // A single video is opened directly in the player and this screen is closed.
            if (videos.size() > 0 && videos.size() == 1) {
                if (progressDialog.isShowing()) {
                    hideLoading();
                }
                if (ApiConfig.playerActive) {
                    Intent intent = new Intent(VideoListingActivity.this, YouTubeFullPagePlayerActivity.class);
                    intent.putExtra("videoId", videos.get(0).getVideoId());
                    startActivityWithAd(intent);
                } else {
                    Intent intent = new Intent(VideoListingActivity.this, YouTubePlayerWebviewActivity.class);
                    intent.putExtra("url", ApiConfig.webViewUrl.replace("{VideoID}", videos.get(0).getVideoId()));
                    startActivityWithAd(intent);
                }
                Bundle bundle = new Bundle();
                bundle.putString("video_name", videos.get(0).getTitle().trim());
                bundle.putString("video_id", videos.get(0).getVideoId());
                analytics.logEvent(videos.get(0).getTitle(), bundle);
                VideoListingActivity.this.finish();
            } else {
                // Clearing the flag lets onScroll request the next page; the progress dialog is
                // shown only during the first load or a retry.
                isLoadingPage = false;
                if (progressDialog.isShowing()) {
                    hideLoading();
                }
                hidePageLoader();
                refreshAdapter();
            }
        }

    }

}
