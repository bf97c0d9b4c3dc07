/*
 * Shows a scrolling list of Dailymotion videos for one category handed in as JSON, and opens the
 * player page for the chosen video. onCreate builds a playlist or search URL from the category,
 * and loadUrl fetches it with Volley. Each reply is parsed off the main thread by VideoListTask,
 * whose onPostExecute appends rows to the list the adapter shares. Once the first page is shown,
 * onScroll requests the next page near the end of the list; it rebuilds requestUrl and pageNumber,
 * and the parser overwrites pageNumber. Row clicks and a one-video result both go through
 * startWithAd, which may show an interstitial before the player opens.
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
import com.google.android.gms.ads.InterstitialAd;
import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.Services.SongService;
import com.brinorio.turkishdramas.adapters.VideoListAdapter2;
import com.brinorio.turkishdramas.api.ApiService;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.model.Category2;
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

public class DailyMotionMainActiviy extends AppCompatActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    ProgressDialog progressDialog;
    private String searchType;
    private ListView listView;
    private VideoListAdapter2 videoAdapter;
    private ArrayList<VideoItem> videos;
    private com.brinorio.turkishdramas.model.AppConfig adsAccess;
    private InterstitialAdHelper interstitialAd;
    private String nextPageToken;
    /**
     * Page size put into the URL's {maxResults}. When the category's data limit is active, that
     * limit replaces it and paging is off.
     */
    private String maxResults = "50";
    /**
     * Read from the reply's has_more flag on the parser's background thread, and required by
     * onScroll before it loads another page.
     */
    private boolean hasMore = false;
    private String searchQuery;
    private String requestUrl;
    /**
     * Page put into {page}. It is raised by one before each next-page request, then set to the
     * page number the reply reports.
     */
    private int pageNumber = 1;
    private String previousToken = "";
    /**
     * Set once the first page's rows reach the adapter, so scroll events fired while the list is
     * still empty cannot start paging.
     */
    private boolean loadedOnce = false;
    /**
     * Launch source from the "source" extra, -1 when absent. The value 100 makes Back and Up open
     * MainActivity instead of returning to the previous screen.
     */
    private int source = -1;
    /**
     * True until the first successful reply, which is the only one that adds ad views.
     */
    private boolean firstLoad = true;
    private StartAppAd startAppAd =null;
    private RequestQueue requestQueue;
    private ApiService apiService =null;
    private Category2 category =null;
    private String playlistId;
    private LinearLayout noInternetLayout;
    private LinearLayout bottomLayout;
    private TextView retryText;
    LinearLayout nativeAdLayout;
    private Button retryButton;
    private Theme themeConfig;
    private com.google.firebase.analytics.FirebaseAnalytics analytics;
    private View headerView;
    private TextView titleView;
    private TextView descriptionView;
    LinearLayout loaderLayout;
    private ProgressBar loaderProgress =null;
    /**
     * True from a next-page request until its rows are added, so repeated scroll events do not
     * request the same page twice.
     */
    private boolean isLoadingMore =false;

    /**
     * Sends a GET for url; Volley calls the listeners on the main thread, so they may touch views
     * directly. A reply reveals the content, adds ads the first time, and hands the text to a new
     * VideoListTask. A failure caused by an IOException shows the offline panel, and any other
     * failure shows the retry dialog. Exceptions while building or handling the request are
     * reported through AppHelper.postRequest.
     */
    void loadUrl(String url){
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("volley", response);
                            showContent();
                            // Ads are added only with the first response
                            if(adsAccess!=null && firstLoad){
                                if(adsAccess.getVideoListingBannerStatus()){
                                    if(adsAccess.getVideoListingBannerType()==1){
                                        // Banner type 1 and type 2 use different factory views;
                                        // any other type adds no banner.
                                        bottomLayout.addView(AdViewFactory.createBannerView(getApplicationContext()));
                                    }else if(adsAccess.getVideoListingBannerType()==2){
                                        bottomLayout.addView(AdViewFactory.createSecondaryBannerView(getApplicationContext()));
                                    }
                                }
                                if(adsAccess.getVideoListingNativeType()==1 && adsAccess.getVideoListingNativeStatus() ){
                                    nativeAdLayout.addView(AdViewFactory.createNativeAdView(getApplicationContext()));
                                }
                                firstLoad = false;
                            }
                            // Parsing runs in the background, and the rows reach the list later,
                            // in onPostExecute.
                            new VideoListTask().execute(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Error handling
                    try{
                        if (error.getCause() instanceof IOException) {
                            // Network Error
                            showNoInternet();
                        } else {
                            showErrorDialog("Please Try Again");
                        }
                    }catch (Exception e){
                        AppHelper.postRequest(getApplicationContext(), getApplicationContext().getResources().getString(R.string.username),
                                getApplicationContext().getResources().getString(R.string.password), getApplicationContext().getPackageName(),
                                e.getMessage() + " Exception On Response " +" Error of Dailymotion in DailymotionaMainActivity ", String.valueOf(1));
                    }
                }
            });
            // The tag lets onDestroy cancel every request this screen queued.
            stringRequest.setTag(this);
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            showErrorDialog("Please Try Again");
            AppHelper.postRequest(getApplicationContext(), getApplicationContext().getResources().getString(R.string.username),
                    getApplicationContext().getResources().getString(R.string.password), getApplicationContext().getPackageName(),
                    e.getMessage() + " Exception On Webservices Dailymotion in DailymotionaMainActivity ", String.valueOf(1));
        }
    }

    /**
     * Shows a dialog that cannot be cancelled. Retry shows the loading state and requests
     * requestUrl again; after a failed next page, that is the next page's URL. Cancel closes the
     * screen. The progress dialog is dismissed first so it does not cover the alert.
     */
    public void showErrorDialog(String msg) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setCancelable(false);

        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoading();
                loadUrl(requestUrl);
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Opens intent, sometimes behind a full-screen ad. Each row click raises AppHelper.loadCount,
     * and an ad is tried only when the count equals AppConfig.interstitialInterval; the count then
     * starts over at 0. With an interval of 3, the first two clicks open the player at once, and
     * the third resets the count and tries an ad. The ad object from InterstitialAdHelper comes
     * first, then the StartApp ad, and the player opens directly when neither is ready.
     */
    void startWithAd(final Intent intent) {
        // An ad is shown only when the click counter reaches the configured value
        if (AppHelper.loadCount == AppConfig.interstitialInterval
                && AppHelper.loadCount <= AppConfig.interstitialInterval) {
            AppHelper.loadCount = 0;
            InterstitialAd interstitial = InterstitialAdHelper.getInterstitialAd();
            if (interstitial != null) {
                if (interstitial.isLoaded()) {
                    interstitial.show();
                    // The player opens once the ad is closed, and a new helper starts loading the
                    // ad for the next turn.
                    interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            interstitialAd = new InterstitialAdHelper(DailyMotionMainActiviy.this);
                            interstitialAd.loadAd();
                            startActivity(intent);
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            interstitialAd = new InterstitialAdHelper(DailyMotionMainActiviy.this);
                            interstitialAd.loadAd();
                        }
                    });

                } else {
                    // The ad is not loaded yet, so a fresh load is started for the next turn and
                    // the player opens without waiting.
                    interstitialAd = new InterstitialAdHelper(DailyMotionMainActiviy.this);
                    interstitialAd.loadAd();
                    startActivity(intent);
                }
            } else if (startAppAd != null) {
                if (startAppAd.isReady()) {
                    // With automatic StartApp interstitials on, no ad is shown here and the player
                    // opens directly.
                    if(!AppConfig.startAppAutoInterstitial){
                        // The player opens whether the ad is closed or never displayed.
                        startAppAd.showAd(new com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener() {
                            @Override
                            public void adHidden(com.startapp.android.publish.adsCommon.Ad startappAd) {
                                startActivity(intent);
                            }

                            @Override
                            public void adDisplayed(com.startapp.android.publish.adsCommon.Ad startappAd) {

                            }

                            @Override
                            public void adClicked(com.startapp.android.publish.adsCommon.Ad startappAd) {

                            }

                            @Override
                            public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad startappAd) {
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
        } else {
            startActivity(intent);
        }
    }


    /**
     * Replaces the list with the offline panel. The retry button does nothing while there is still
     * no network. Once there is, it shows the loading state, reloads a type 1 interstitial and
     * requests requestUrl again.
     */
    void showNoInternet(){

        progressDialog.dismiss();
        noInternetLayout.setVisibility(View.VISIBLE);
        retryText.setText(AppHelper.createNoInternetMessage(getApplicationContext()));
        // Needed for links in the message text to respond to taps.
        retryText.setMovementMethod(LinkMovementMethod.getInstance());

        listView.setVisibility(View.GONE);

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NetworkUtils.isNetworkAvailable(getApplicationContext())){
                    showLoading();
                    if(adsAccess!=null && adsAccess.getInsertialStatus() && adsAccess.getInsertialType()==1){
                        interstitialAd = new InterstitialAdHelper(DailyMotionMainActiviy.this);
                        interstitialAd.loadAd();
                    }
                    noInternetLayout.setVisibility(View.GONE);
                    loadUrl(requestUrl);
                }
            }
        });
    }

    /**
     * Shows the small loader used while a next page loads. It is separate from the full-screen
     * progress dialog used for the first page and retries.
     */
    void showLoader(){
        if(loaderProgress !=null){
            loaderProgress.setVisibility(View.VISIBLE);
        }
        if(loaderLayout!=null){
            loaderLayout.setVisibility(View.VISIBLE);
        }
    }

    void hideLoader(){
        if(loaderProgress !=null){
            loaderProgress.setVisibility(View.GONE);
        }
        if(loaderLayout!=null){
            loaderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Full-screen loading state: the progress dialog over a hidden list, native ad area and banner
     * area. showContent undoes it.
     */
    public void showLoading(){
        progressDialog.show();
        nativeAdLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
    }

    /**
     * Reverses showLoading and also hides the paging loader. The reply and task callbacks both
     * call it, so each view is checked before use.
     */
    public void showContent() {
        if((progressDialog!=null) && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        if(nativeAdLayout!=null){
            nativeAdLayout.setVisibility(View.VISIBLE);
        }
        if(listView!=null){
            listView.setVisibility(View.VISIBLE);
        }
        if(bottomLayout!=null){
            bottomLayout.setVisibility(View.VISIBLE);
        }
        hideLoader();
    }

    /**
     * When the screen was opened with source 100, Back starts a new MainActivity and closes this
     * screen; any other source gets the default Back behaviour.
     */
    @Override
    public void onBackPressed() {
        if(source !=-1){
            if(source ==100){
                Intent mainIntent = new Intent(DailyMotionMainActiviy.this, MainActivity.class);
                startActivity(mainIntent);
                finish();
            }else{
                super.onBackPressed();
            }
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daily_motion_main_activiy_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        analytics= com.google.firebase.analytics.FirebaseAnalytics.getInstance(this);

        // The theme stored in preferences under "theme" supplies the action bar colour, and
        // parseColor needs a valid colour string there.
        themeConfig = AppHelper.getObjectFromPrefs(getApplicationContext(), AppConfig.emptyPrefix,
                "theme", Theme.class);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(themeConfig.getTopBarColor())));
        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.app_name));
        AppHelper.setStatusBarBlack(this);
        // Created before any step can call showLoading or showErrorDialog, which use it without a
        // null check.
        progressDialog = new ProgressDialog(this);
        AppHelper.setStatusBarBlack(this);
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // The category arrives as JSON under the "CatgeroryObject" extra and is read with Gson.
        // Later steps use it without a null check.
        String categoryJson= getIntent().getStringExtra("CatgeroryObject");
        source = getIntent().getIntExtra("source",-1);
        category = gson.fromJson(categoryJson, Category2.class);
        requestQueue = Volley.newRequestQueue(this);


        progressDialog.setMessage("Data is Loading");
        progressDialog.setCancelable(false);
        headerView = getLayoutInflater().inflate(R.layout.video_listing_item_view_header_layout,null);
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
        loaderLayout = (LinearLayout) findViewById(R.id.video_loader);
        loaderProgress = (ProgressBar) findViewById(R.id.video_loader_progress_bar);
        // The paging loader starts hidden; only onScroll shows it.
        hideLoader();
        apiService = ServiceFactory.getClient(getApplicationContext()).create(ApiService.class);
        showLoading();

        // Ad settings from preferences. They may be null, and then no ads are set up or added.
        adsAccess = AppHelper.getObjectFromPrefs(getApplicationContext(), AppConfig.emptyPrefix,
                "adsensaccess",
                com.brinorio.turkishdramas.model.AppConfig.class);

        titleView.setText(category.getName());
        if(category.getShortDesc()!=null && !category.getShortDesc().isEmpty()){
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(category.getShortDesc());
        }else{
            descriptionView.setVisibility(View.GONE);
        }

        // A data limit fixes the page size and also turns off paging in onScroll, so such a
        // category shows one page only.
        if(category.isDataLimitActive()){
            maxResults = String.valueOf(category.getDataLimit());
        }

        if(category.isPlayList()){
            playlistId = category.getPlayListCode();
            requestUrl = ApiConfig.dailymotionPlaylistUrl.replace("{playlistId}",playlistId)
                    .replace("{page}",""+pageNumber).replace("{maxResults}",maxResults);
            searchType = "playlist";
        }else{
            searchType ="search";
            // Encodes the keyword but leaves spaces, then turns the spaces into plus signs: "a&b
            // c" becomes "a%26b+c".
            searchQuery = Uri.encode(category.getKeyword(), " ").replaceAll(" ","+");
            requestUrl = ApiConfig.dailymotionSearchUrl.replace("{query}",searchQuery)
                    .replace("{page}",""+pageNumber).replace("{maxResults}",maxResults);
        }

        // Older platform levels require header views to be added before setAdapter. The header
        // takes list position 0, which onItemClick and onScroll must allow for.
        listView.addHeaderView(headerView);

        videos = new ArrayList<>();
        // The adapter holds this same list, so rows appended to videos appear after
        // notifyDataSetChanged.
        videoAdapter = new VideoListAdapter2(DailyMotionMainActiviy.this,videos,category.getShortDesc(),category.getName());
        listView.setAdapter(videoAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);


        // Interstitial type 1 loads an ad through InterstitialAdHelper, and type 2 creates a
        // StartApp ad. Without a network neither is set up, and the offline panel shows instead of
        // a request.
        if(NetworkUtils.isNetworkAvailable(getApplicationContext())){
            if(adsAccess!=null && adsAccess.getInsertialStatus()){
                if(adsAccess.getInsertialType()==1){
                    interstitialAd = new InterstitialAdHelper(DailyMotionMainActiviy.this);
                    interstitialAd.loadAd();
                }else if(adsAccess.getInsertialType()==2){
                    startAppAd=StartAppAdHelper.createStartAppAd(getApplicationContext());
                }
            }
            loadUrl(requestUrl);
        }else{
            showNoInternet();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detail_activity_menu, menu);
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header view
        position--;
        if (position >= 0) {
            AppHelper.loadCount = AppHelper.loadCount + 1;
            Intent intent = new Intent(DailyMotionMainActiviy.this, DailyMotionPlayerPage.class);
            if(UtilFunctions.isServiceRunning(SongService.class.getName(), this) && MediaPlayerHolder.getPlayer() != null && MediaPlayerHolder.getPlayer().isPlaying()) {
                MediaPlayerHolder.getPlayer().pause();
                PlaybackNotifier.pause(this);
            }
            intent.putExtra("videoId",videos.get(position).getVideoId());

            startWithAd(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id==android.R.id.home){
            if(source!=-1){
                if(source==100){
                    Intent mainIntent = new Intent(DailyMotionMainActiviy.this, MainActivity.class);
                    startActivity(mainIntent);
                    finish();
                }else{
                    finish();
                }
            }else{
                finish();
            }
        }
        if(id == R.id.action_menu_fav_likes){
            AppHelper.openFavoritesOrLogin(getApplicationContext());
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        analytics.setCurrentScreen(this, "Video Listing", "ACtivity");
        if(videos.size() >0)
            videoAdapter.notifyDataSetChanged();
        if (startAppAd != null) {
            if (!startAppAd.isReady()) {
                startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC,new com.startapp.android.publish.adsCommon.adListeners.AdEventListener() {
                    @Override
                    public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad startappAd) {

                    }

                    @Override
                    public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad startappAd) {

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
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Load the next page when the list is scrolled near its end. hasMore is set while a page
        // is parsed in the background, so the first page's rows must be in the list first.
        boolean loadMore = !category.isDataLimitActive() && loadedOnce &&
                !isLoadingMore && hasMore &&  firstVisibleItem + visibleItemCount >= totalItemCount-8 ;
        // totalItemCount includes the header. With 50 rows plus the header there are 51 items; a
        // first visible item of 38 with 6 visible gives 44, which reaches 51 - 8 = 43, so page 2
        // is requested.
        if(loadMore){
            if(searchType.equalsIgnoreCase("playlist")){
                pageNumber = pageNumber+1;
                requestUrl = ApiConfig.dailymotionPlaylistUrl.replace("{playlistId}",playlistId)
                        .replace("{page}",""+pageNumber).replace("{maxResults}",maxResults);
            }else{
                pageNumber = pageNumber+1;
                requestUrl = ApiConfig.dailymotionSearchUrl.replace("{query}",searchQuery)
                        .replace("{page}",""+pageNumber).replace("{maxResults}",maxResults);
            }

            // Set before the request so the scroll events that follow do not queue the same page
            // again.
            isLoadingMore = true;
            showLoader();
            loadUrl(requestUrl);
        }
    }


    /**
     * Parses one reply on a background thread and applies it on the main thread. Parsing also
     * writes the activity's hasMore and pageNumber from that background thread.
     */
    class VideoListTask extends AsyncTask<String,ArrayList<VideoPage>,ArrayList<VideoPage> > {


        /**
         * Builds a one-element list holding a VideoPage with the totals and the videos read from
         * "list". Each item takes id, title and thumbnail_url, and is marked not liked with type
         * 102 and a blank duration. Items with an empty id are dropped. A JSONException stops the
         * loop but keeps the items read before it, so a bad item ends the page early instead of
         * emptying it.
         */
        private ArrayList<VideoPage> parseResponse(String response){
            Log.d("TAG",response);
            int loop =0;

            ArrayList<VideoPage> pages = new ArrayList<>();
            VideoPage page = new VideoPage();
            ArrayList<VideoItem> videoItems = new ArrayList<VideoItem>();
            try {

                JSONObject jsonObject = new JSONObject(response);

                hasMore = jsonObject.optBoolean("has_more");
                page.setTotalResults(jsonObject.optString("total").toString());
                page.setLimit(jsonObject.optString("limit").toString());
                pageNumber = Integer.parseInt(jsonObject.optString("page").toString());
                JSONArray videosArray = jsonObject.optJSONArray("list");

                for(loop = 0; loop < videosArray.length();loop++){
                    JSONObject video = videosArray.getJSONObject(loop);
                    VideoItem videoItem = new VideoItem();
                        videoItem.setVideoId(video.optString("id").toString());
                        videoItem.setTitle(video.optString("title").toString());
                        videoItem.setThumbnail(video.optString("thumbnail_url").toString());
                        videoItem.setLiked(false);
                    videoItem.setDuration(" ");
                    if(!videoItem.getVideoId().isEmpty()){
                        videoItem.setType(102);
                        videoItems.add(videoItem);
                    }
                    Log.d("Loop",String.valueOf(loop)+" "+videoItem.getTitle());
                }
            }catch (JSONException e){
                e.printStackTrace();
                Log.d("TAG",response);
            }

            Log.d("Loop","Firstly ");
            page.setVideos(videoItems);
            Log.d("Loop","Videos  "+String.valueOf(page.getVideos().size()));
            pages.add(page);
            Log.d("Loop","Videos List  "+String.valueOf(pages.size()));
            return pages;
        }


        /**
         * The first call enables paging in onScroll, and every call redraws the list from the
         * shared videos list.
         */
        private void refreshAdapter(){
            if(!loadedOnce){
                loadedOnce = true;
            }
            videoAdapter.notifyDataSetChanged();
        }

        @Override
        protected ArrayList<VideoPage> doInBackground(String... strings) {
            return parseResponse(strings[0]);
        }

        @Override
        protected void onPostExecute(ArrayList<VideoPage> videoPages) {
            nextPageToken = videoPages.get(0).getNextPageToken();
            videos.addAll(videoPages.get(0).getVideos());
            // A single video is opened straight in the player
            if(videos.size() >0 && videos.size() == 1){
                if(progressDialog.isShowing()){
                    showContent();
                }
                Intent intent = new Intent(DailyMotionMainActiviy.this,DailyMotionPlayerPage.class);
                    intent.putExtra("videoId",videos.get(0).getVideoId());
                startWithAd(intent);
                Bundle params = new Bundle();
                params.putString("video_name",videos.get(0).getTitle().trim());
                params.putString("video_id", videos.get(0).getVideoId());
                analytics.logEvent(videos.get(0).getTitle(),params);
                finish();

            }else{
                isLoadingMore = false;
                if(progressDialog.isShowing()){
                    showContent();
                }
                hideLoader();
                refreshAdapter();
            }

        }
    }


}
