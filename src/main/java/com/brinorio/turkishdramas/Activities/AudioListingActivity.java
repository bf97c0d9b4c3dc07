/*
 * Shows the entries of one category, passed in as JSON in the launching intent, by fetching them
 * from the server with a Retrofit call and listing them in a RecyclerView with optional banner,
 * native and interstitial ads. onCreate reads the theme and ad settings from preferences, prepares
 * the interstitial objects and shows a progress dialog. It then either calls loadAudio or switches
 * to the offline layout. loadAudio's callback fills the shared audioList, adds ad views once and
 * builds the adapter; failures lead to the offline layout or a server error dialog, and both retry
 * through loadAudio. showLoading, showContent and showOfflineLayout switch the same list, ad and
 * offline views and the progress dialog.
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
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SearchView;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.adapters.AudioListAdapter2;
import com.brinorio.turkishdramas.api.ApiService;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.model.Category;
import com.brinorio.turkishdramas.model.Category2;
import com.brinorio.turkishdramas.model.DataModelRequest;
import com.brinorio.turkishdramas.model.Theme;
import com.brinorio.turkishdramas.utilities.AdViewFactory;
import com.brinorio.turkishdramas.utilities.AppHelper;
import com.brinorio.turkishdramas.utilities.InterstitialAdHelper;
import com.brinorio.turkishdramas.utilities.NetworkUtils;
import com.brinorio.turkishdramas.utilities.ServiceFactory;
import com.brinorio.turkishdramas.utilities.StartAppAdHelper;
import com.startapp.android.publish.adsCommon.StartAppAd;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;

public class AudioListingActivity extends AppCompatActivity {
    private RecyclerView audioRecyclerView;
    private ProgressDialog progressDialog;
    private AudioListAdapter2 adapter;
    private ApiService apiService;
    private ArrayList<Category> audioList;
    private Theme theme;
    /**
     * Static, so it holds the value last set by any instance of this screen; onCreate reloads it
     * from the domain_base_url resource.
     */
    private static String baseUrl = "";
    private FirebaseAnalytics analytics;
    private LinearLayout nativeAdLayout, bottomAdLayout, noInternetLayout;
    private Button retryButton;
    private TextView retryText;
    private Category2 category;
    private InterstitialAd interstitialAd = null;
    /**
     * Stays -1 when the launching intent has no "source" extra; onBackPressed and the home button
     * compare it with 100 to decide whether MainActivity is started.
     */
    private int sourceId = -1;
    /**
     * Ad settings read from preferences in onCreate; when none are stored this is null, no
     * interstitial object is created and no banner or native views are added.
     */
    private com.brinorio.turkishdramas.model.AppConfig adsenseAccess;
    /**
     * Cleared after the first successful response that finds ad settings, so a later retry through
     * loadAudio does not add a second banner or native view to the same layouts.
     */
    private boolean firstLoad = true;
    private StartAppAd startAppAd = null;
    private InterstitialAdHelper interstitialAdHelper = null;
    /**
     * Kept so onDestroy can cancel a request still in flight; each loadAudio call replaces it with
     * the new call.
     */
    private Call<ArrayList<Category>> audioListingCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_listing);
        analytics = FirebaseAnalytics.getInstance(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Data is Loading....");
        // Cancelable, so back can dismiss the dialog without stopping the request; the list stays
        // hidden until the callback runs.
        progressDialog.setCancelable(true);
        AppHelper.setStatusBarBlack(this);
        theme = AppHelper.getObjectFromPrefs(getApplicationContext(), AppConfig.emptyPrefix, "theme", Theme.class);
        // The top bar color is applied only when a stored theme exists; Color.parseColor throws
        // IllegalArgumentException if the stored string is not a color it can parse.
        if(theme != null) {
            this.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(theme.getTopBarColor())));
        }
        this.getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.app_name));
        baseUrl = getApplicationContext().getResources().getString(R.string.domain_base_url);

        Gson gson = new Gson();
        String categoryObjAsJson = getIntent().getStringExtra("CatgeroryObject");
        sourceId = getIntent().getIntExtra("source", -1);

        // The category's id goes into the request, and its name and short description are handed
        // to the adapter.
        category = gson.fromJson(categoryObjAsJson,Category2.class);

        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);

        audioRecyclerView = (RecyclerView)findViewById(R.id.audioListingRecycleView);
        bottomAdLayout = (LinearLayout)findViewById(R.id.audio_bottom_linear_layout);
        nativeAdLayout = (LinearLayout)findViewById(R.id.audio_native_linear_layout);
        noInternetLayout = (LinearLayout)findViewById(R.id.audio_list_no_internet_layout);
        retryText = (TextView) findViewById(R.id.audio_list_retry_text);
        retryButton = (Button) findViewById(R.id.audio_list_retry_button);

        adsenseAccess = AppHelper.getObjectFromPrefs(getApplicationContext(), AppConfig.emptyPrefix, "adsensaccess", com.brinorio.turkishdramas.model.AppConfig.class);

        audioList = new ArrayList<>();
        // Hides the list and both ad layouts and shows the progress dialog before anything is
        // requested.
        showLoading();

        this.apiService = ServiceFactory.getClient(getApplicationContext()).create(ApiService.class);

        // With interstitials enabled, type 1 creates the helper and starts loading its ad, and
        // type 2 creates a StartApp ad that onResume loads and the adapter receives; any other
        // type leaves both null.
        if(adsenseAccess != null && adsenseAccess.getInsertialStatus()) {
            if(adsenseAccess.getInsertialType() == 1) {
                interstitialAdHelper = new InterstitialAdHelper(this);
                interstitialAdHelper.loadAd();
            }
            else if(adsenseAccess.getInsertialType() == 2) {
                startAppAd = StartAppAdHelper.createStartAppAd(getApplicationContext());
            }
        }

        // Without a network at start no request is made; the offline layout and retry button take
        // over, and loadAudio runs only once a retry tap finds a network.
        if(NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            loadAudio(category);
        }
        else{
            showOfflineLayout();
            showNoInternet();
        }
    }

    void loadAudio(final Category2 category) {
        // The request carries the username and password string resources together with the
        // category id.
        DataModelRequest request = new DataModelRequest(getApplicationContext().getResources().getString(R.string.username),
                getApplicationContext().getResources().getString(R.string.password),category.getId());

        audioListingCall = apiService.getCategoryDataCategories(request);
        // Retrofit delivers these callbacks on the main thread on Android, so they update views
        // directly.
        audioListingCall.enqueue(new Callback<ArrayList<Category>>() {

            @Override
            public void onResponse(Call<ArrayList<Category>> call, Response<ArrayList<Category>> response) {
                // an error response carries no body
                if (response.body() == null) {
                    showContent();
                    showServerError();
                    return;
                }
                // Two empty Category objects are placed ahead of the server entries, so for a
                // response of 5 entries the list holds 7 items and the first server entry sits at
                // index 2.
                audioList.add(new Category());
                audioList.add(new Category());
                audioList.addAll(response.body());

                if (adsenseAccess != null) {
                    // Ad views are added only on the first successful load; banner type 1 uses
                    // createBannerView and type 2 createSecondaryBannerView, and the banner layout
                    // is shown only when the banner setting is on.
                    if (firstLoad) {

                        if(adsenseAccess.getAudioPDFListingBannerStatus()) {
                            if(adsenseAccess.getAudioPDFListingBannerType() == 1) {
                               bottomAdLayout.addView(AdViewFactory.createBannerView(getApplicationContext()));
                            }
                            else if(adsenseAccess.getAudioPDFListingBannerType() == 2) {
                                bottomAdLayout.addView(AdViewFactory.createSecondaryBannerView(getApplicationContext()));
                            }
                            bottomAdLayout.setVisibility(View.VISIBLE);
                        }

                        if(adsenseAccess.getAudioPDFListingNativeStatus()) {
                            if(adsenseAccess.getAudioPDFListingNativeType() == 1) {
                                nativeAdLayout.addView(AdViewFactory.createNativeAdView(getApplicationContext()));
                            }
                        }
                        // The native layout is made visible even when the native setting is off,
                        // in which case it holds no view.
                        nativeAdLayout.setVisibility(View.VISIBLE);
                        firstLoad = false;
                    }
                }

                // A new adapter and layout manager are built on every successful response and
                // replace any earlier ones.
                adapter = new AudioListAdapter2(audioList, AudioListingActivity.this, AudioListingActivity.this,startAppAd,category.getName(),category.getShortDesc());
                RecyclerView.LayoutManager recyclerLayoutManager = new LinearLayoutManager(getApplicationContext());
                audioRecyclerView.setLayoutManager(recyclerLayoutManager);
                audioRecyclerView.setItemAnimator(new DefaultItemAnimator());
                audioRecyclerView.setAdapter(adapter);
                showContent();
            }

            @Override
            public void onFailure(Call<ArrayList<Category>> call, Throwable t) {
                // A call cancelled in onDestroy has no screen left to show anything on.
                if (call.isCanceled()) return;
                // An IOException means the server could not be reached or read, so it is shown as
                // no connection; any other throwable gets the server error dialog instead.
                if(t instanceof IOException) {
                    showOfflineLayout();
                    showNoInternet();
                }
                else{
                    showContent();
                    showServerError();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With source 100, back starts MainActivity and finishes this screen instead of using the
        // default back handling; any other value, including the -1 default, goes to the
        // superclass.
        if(sourceId != -1) {
            if (sourceId == 100) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
            else{
                super.onBackPressed();
            }
        }
        else {
            super.onBackPressed();
        }
    }

    public void showNoInternet() {
        audioRecyclerView.setVisibility(View.GONE);
        nativeAdLayout.setVisibility(View.GONE);
        bottomAdLayout.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.VISIBLE);
        // LinkMovementMethod makes any links in the message clickable.
        retryText.setText(AppHelper.createNoInternetMessage(getApplicationContext()));
        retryText.setMovementMethod(LinkMovementMethod.getInstance());
        // Each call sets a fresh listener; a tap with still no network does nothing, while with a
        // network it restores the views and reloads without showing the progress dialog.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    audioRecyclerView.setVisibility(View.VISIBLE);
                    nativeAdLayout.setVisibility(View.VISIBLE);
                    bottomAdLayout.setVisibility(View.VISIBLE);
                    noInternetLayout.setVisibility(View.GONE);
                    loadAudio(category);
                }
            }
        });
    }
    public void showServerError() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("Our Server is under Maintaince");
        // Not cancelable, so the user must choose Retry, which repeats loadAudio, or Cancel, which
        // finishes the activity.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                loadAudio(category);
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    void showContent() {
        // Each visibility helper checks isShowing first, so it can be called whether or not the
        // dialog is up.
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        audioRecyclerView.setVisibility(View.VISIBLE);
        bottomAdLayout.setVisibility(View.VISIBLE);
        nativeAdLayout.setVisibility(View.VISIBLE);
        noInternetLayout.setVisibility(View.GONE);
    }
    void showLoading(){
        if(!progressDialog.isShowing()) {
            progressDialog.show();
        }
        audioRecyclerView.setVisibility(View.GONE);
        bottomAdLayout.setVisibility(View.GONE);
        nativeAdLayout.setVisibility(View.GONE);
    }
    /**
     * Hides the same views as showNoInternet but sets no retry text or listener; both callers here
     * follow it with showNoInternet.
     */
    void showOfflineLayout() {
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        audioRecyclerView.setVisibility(View.GONE);
        nativeAdLayout.setVisibility(View.GONE);
        bottomAdLayout.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        analytics.setCurrentScreen(this, "Audio Listing Activity", "Activity");
        if(startAppAd != null) {
            // The StartApp ad is loaded on resume only when isReady() is false. The callbacks are left
            // empty, so load results are ignored.
            if(!startAppAd.isReady()) {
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
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the pending call makes onFailure return early, and dismissing the dialog
        // avoids leaking its window once the activity is gone.
        if (audioListingCall != null) audioListingCall.cancel();
        if (progressDialog.isShowing()) progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The home button matches onBackPressed for source 100; for any other source it
                // just finishes. The switch has no break, so control also reaches the favourites
                // check below, which does not match home.
                if(sourceId != -1) {
                    if (sourceId == 100) {
                        startActivity(new Intent(this, MainActivity.class));
                        finish();
                    }
                    else {
                        finish();
                    }
                }
                else {
                    finish();
                }
        }
        // This item opens the favourites (or the login screen) and then closes this screen.
        if (id == R.id.action_menu_fav_likes) {
            AppHelper.openFavoritesOrLogin(getApplicationContext());
            finish();
        }
        // Every path ends in the superclass call, so its result is returned even for items handled
        // above.
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.detail_activity_menu, menu);
        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();

        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        // Returning true makes the inflated menu appear.
        return true;
    }
}
