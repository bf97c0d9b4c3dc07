/*
 * Lists the WallpaperItems of one category, which arrives as a Gson JSON string under
 * "CatgeroryObject" along with an int "source". onCreate sets up views, the theme and the ads,
 * then either calls loadWallpapers or, when offline, shows the retry layout. loadWallpapers sends
 * a DataModelRequest (string-resource credentials plus the category id) through Retrofit. A
 * response with exactly one item is forwarded straight to ImageDetailListingActivity; otherwise
 * the list is bound to ImageCategoryAdapter. IOException failures lead to the retry layout, and
 * other failures or an empty body lead to a Retry/Cancel dialog; both retry paths call
 * loadWallpapers again with the same category. Tapping an item opens the detail screen, and the
 * shared AppHelper.loadCount decides whether an interstitial is shown first; a source of 100 makes
 * back and up go to MainActivity.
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.adapters.ImageCategoryAdapter;
import com.brinorio.turkishdramas.api.ApiService;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.model.DataModelRequest;
import com.brinorio.turkishdramas.model.WallpaperItem;
import com.brinorio.turkishdramas.model.Category2;
import com.brinorio.turkishdramas.model.ImageSet;
import com.brinorio.turkishdramas.model.Theme;
import com.brinorio.turkishdramas.utilities.AdViewFactory;
import com.brinorio.turkishdramas.utilities.InterstitialAdHelper;
import com.brinorio.turkishdramas.utilities.NetworkUtils;
import com.brinorio.turkishdramas.utilities.LineDividerDecoration;
import com.brinorio.turkishdramas.utilities.AppHelper;
import com.brinorio.turkishdramas.utilities.RecyclerItemClickListener;
import com.brinorio.turkishdramas.utilities.ServiceFactory;
import com.brinorio.turkishdramas.utilities.StartAppAdHelper;
import com.startapp.android.publish.adsCommon.StartAppAd;

import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;

public class ImageListingActivity extends AppCompatActivity {

    private TextView loadingText, messageText;
    private RecyclerView recyclerView;
    ImageCategoryAdapter listAdapter;
    /**
     * Starts empty and is replaced by each response body; item taps index into it by adapter
     * position.
     */
    private ArrayList<WallpaperItem> wallpapers;
    private ApiService wallpaperApi;
    private ArrayList<ImageSet> items;
    /**
     * Parsed once in onCreate and reused by every retry, so all reloads ask for the same category.
     */
    private Category2 category;
    private InterstitialAdHelper interstitialAd;

    private ProgressDialog progressDialog;
    /**
     * Null when no ad settings are stored in preferences; each use checks it first.
     */
    private com.brinorio.turkishdramas.model.AppConfig adsConfig = null;
    private LinearLayout bottomLayout;
    private Button retryButton;
    private LinearLayout noInternetLayout;

    /**
     * -1 when the intent has no "source"; only the value 100 changes navigation, routing back and
     * up to MainActivity.
     */
    private int source = -1;

    /**
     * Lets the bottom ad view be added only on the first response that has a body, so retries do
     * not stack extra ad views in bottomLayout.
     */
    private boolean firstLoad = true;

    private Theme theme;

    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Called before each load so the list and the ad area stay hidden until data is bound.
     */
    private void hideContent() {

        bottomLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);

    }

    private void showContent() {

        bottomLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);

    }

    private StartAppAd startAppAd = null;

    /**
     * Needs progressDialog, wallpaperApi and category set up first, which onCreate does before its
     * first call; category.getId() is read here, so a null category throws.
     */
    void loadWallpapers(Category2 category) {

        DataModelRequest request = new DataModelRequest(getApplicationContext().getResources().getString(R.string.username), getApplicationContext().getResources().getString(R.string.password), category.getId());
        // Shown before the asynchronous call; every outcome dismisses it, either directly in
        // onResponse or in the failure handlers.
        progressDialog.show();
        // Retrofit on Android delivers these callbacks on the main thread, so the view updates
        // below run on the UI thread.
        wallpaperApi.getCategoryDataList(request).enqueue(new retrofit2.Callback<ArrayList<WallpaperItem>>() {
            @Override
            public void onResponse(retrofit2.Call<ArrayList<WallpaperItem>> call, Response<ArrayList<WallpaperItem>> response) {
                progressDialog.dismiss();
                // An error status has no body: the server error dialog, as for a server failure.
                if (response.body() == null) {
                    showServerError();
                    return;
                }
                wallpapers = response.body();

                // firstLoad is cleared only when adsConfig is non-null; with no config it stays
                // true, but nothing is ever added.
                if (adsConfig != null && firstLoad) {

                    if (adsConfig.getWallpaperListingBannerStatus()) {
                        if (adsConfig.getWallpaperListingBannerType() == 1) {
                            bottomLayout.addView(AdViewFactory.createBannerView(getApplicationContext()));
                        } else if (adsConfig.getWallpaperListingBannerType() == 2) {
                            bottomLayout.addView(AdViewFactory.createNativeAdView(getApplicationContext()));
                        }
                    }

                    firstLoad = false;
                }

                // For example, a response of one item skips the list entirely; an empty response
                // goes to the else branch and binds an empty list.
                if (wallpapers.size() == 1) {
                    //If there is only a detail, directly show it.
                    Intent intent = new Intent(ImageListingActivity.this, ImageDetailListingActivity.class);
                    intent.putExtra("wallpaper", wallpapers.get(0));
                    startActivity(intent);
                    // Finishing here means back from the detail screen does not return to a list
                    // of one item.
                    finish();

                } else {

                    showContent();
                    // Each successful load builds a new adapter over the new list, replacing the
                    // previous one.
                    listAdapter = new ImageCategoryAdapter(wallpapers, ImageListingActivity.this);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(ImageListingActivity.this);
                    mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.addItemDecoration(new LineDividerDecoration(ImageListingActivity.this));
                    recyclerView.setAdapter(listAdapter);
                }

            }

            @Override
            public void onFailure(retrofit2.Call<ArrayList<WallpaperItem>> call, Throwable t) {

                // Retrofit reports network-level problems as IOException; any other throwable,
                // such as a parsing error, is treated as a server failure.
                if (t instanceof IOException) {
                    showNoInternet();
                } else {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();

                    if (loadingText != null)
                        loadingText.setVisibility(View.GONE);
                    // The no-internet layout stays visible behind the server error dialog, and
                    // Retry from the dialog hides it.
                    noInternetLayout.setVisibility(View.VISIBLE);
                    showServerError();
                }

            }
        });

    }

    /**
     * Also used when onCreate finds no network, before any request has been made.
     */
    public void showNoInternet() {

        if (progressDialog.isShowing())
            progressDialog.dismiss();

        if (loadingText != null)
            loadingText.setVisibility(View.GONE);

        noInternetLayout.setVisibility(View.VISIBLE);
        messageText.setText(AppHelper.createNoInternetMessage(getApplicationContext()));
        messageText.setMovementMethod(LinkMovementMethod.getInstance());

        // Setting the listener replaces the previous one, so repeated calls leave only a single
        // handler on the button.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while still offline does nothing and leaves the retry layout showing.
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    // Content is hidden again so the list and ad area only reappear once the
                    // reload succeeds.
                    hideContent();
                    noInternetLayout.setVisibility(View.GONE);
                    loadWallpapers(category);
                }
            }
        });


    }

    /**
     * Shows a dialog that cannot be dismissed by back or an outside tap: Retry reloads the same
     * category and Cancel finishes the activity.
     */
    public void showServerError() {

        if (progressDialog.isShowing())
            progressDialog.dismiss();

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("Our Server is under Maintaince");
        dialog.setCancelable(false).setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Hiding the no-internet layout here also clears it when it was shown by the
                // non-IO failure path.
                hideContent();
                noInternetLayout.setVisibility(View.GONE);
                loadWallpapers(category);
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();

    }

    @Override
    public void onBackPressed() {

        // Example: source 100 starts MainActivity and finishes this screen; -1 or any other value
        // uses the normal back behaviour.
        if(source != -1){
            if(source == 100){
                Intent intent = new Intent(ImageListingActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }else{
                super.onBackPressed();
            }
        }else
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_listing);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Empty until the first response, so the list has nothing to tap before data arrives.
        wallpapers = new ArrayList<>();

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        AppHelper.setStatusBarBlack(ImageListingActivity.this);
        theme = AppHelper.getObjectFromPrefs(getApplicationContext(), AppConfig.emptyPrefix, "theme", Theme.class);
        if (theme != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(theme.getTopBarColor())));
        }
        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.app_name));

        recyclerView = (RecyclerView) findViewById(R.id.image_RV_main);
        items = new ArrayList<>();

        bottomLayout = (LinearLayout) findViewById(R.id.wallpaper_cat_bottom_linear_layout);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Data is Loading...");
        progressDialog.setCancelable(false);

        noInternetLayout = (LinearLayout) findViewById(R.id.imag_list_no_internet_layout);
        messageText = (TextView) findViewById(R.id.img_list_retry_text);
        retryButton = (Button) findViewById(R.id.img_list_retry_button);

        Gson gson = new Gson();
        // Senders must use this exact extra key; a missing extra gives a null string, and Gson
        // then returns a null category.
        String objectString = getIntent().getStringExtra("CatgeroryObject");
        source = getIntent().getIntExtra("source", -1);

        category = gson.fromJson(objectString, Category2.class);
        adsConfig = AppHelper.getObjectFromPrefs(getApplicationContext(), AppConfig.emptyPrefix, "adsensaccess", com.brinorio.turkishdramas.model.AppConfig.class);
        // Content stays hidden until the first load binds data.
        hideContent();
        // The Retrofit client comes from ServiceFactory; the API interface is created once and
        // reused for every reload.
        wallpaperApi = ServiceFactory.getClient(getApplicationContext()).create(ApiService.class);

        // Same setup as the detail screen: type 1 starts loading through InterstitialAdHelper,
        // type 2 creates a StartApp ad, and any other type prepares nothing.
        if (adsConfig != null && adsConfig.getInsertialStatus()) {
             /*Code for admob Interstitial Begins*/
            if (adsConfig.getInsertialType() == 1) {
                interstitialAd = new InterstitialAdHelper(ImageListingActivity.this);
                interstitialAd.loadAd();
            } else if (adsConfig.getInsertialType() == 2) {
                startAppAd = StartAppAdHelper.createStartAppAd(getApplicationContext());
            }
        }

        // Connectivity is checked only at creation; later loads are triggered by the retry
        // handlers.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            loadWallpapers(category);
        } else {
            showNoInternet();
        }

        // Registered once in onCreate; because the position indexes wallpapers, that list must
        // match what the adapter currently shows.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                final Intent intent = new Intent(ImageListingActivity.this, ImageDetailListingActivity.class);

                // The intent is built before the ad decision so every branch opens the same detail
                // screen.
                intent.putExtra("wallpaper", wallpapers.get(position));
                // every AppConfig.interstitialInterval taps an interstitial is shown before opening the detail
                AppHelper.loadCount += 1;
                // AppHelper.loadCount is a static counter, so taps are counted across screens; for
                // example, with an interval of 3, taps one and two open the detail screen directly
                // and tap three resets the count to 0 and tries an ad.
                if (AppHelper.loadCount == AppConfig.interstitialInterval) {
                    if (AppHelper.loadCount <= AppConfig.interstitialInterval) {
                        AppHelper.loadCount = 0;
                        InterstitialAd interstitial;

                        // The interstitial is fetched from InterstitialAdHelper's static accessor,
                        // which may return null, and then the StartApp path is tried.
                        interstitial = InterstitialAdHelper.getInterstitialAd();

                        if (interstitial != null) {
                            // A loaded ad is shown first and the detail screen opens only from its
                            // listener, after the ad closes or reports a failure; either way a
                            // fresh helper starts loading the next ad.
                            if (interstitial.isLoaded()) {
                                interstitial.show();
                                interstitial.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        //load a new one
                                        interstitialAd = new InterstitialAdHelper(ImageListingActivity.this);
                                        interstitialAd.loadAd();
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onAdFailedToLoad(int i) {
                                        interstitialAd = new InterstitialAdHelper(ImageListingActivity.this);
                                        interstitialAd.loadAd();
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                //not loaded yet
                                interstitialAd = new InterstitialAdHelper(ImageListingActivity.this);
                                interstitialAd.loadAd();
                                startActivity(intent);
                            }
                        } else if (startAppAd != null) {
                            // The ad path runs only when startAppAd's isReady() returns true. Otherwise
                            // the detail screen opens right away.
                            if (startAppAd.isReady()) {
                                // When AppConfig.startAppAutoInterstitial is true, the ad is not
                                // shown from this screen and the detail screen opens directly.
                                if (!AppConfig.startAppAutoInterstitial) {
                                    startAppAd.showAd(new com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener() {
                                        @Override
                                        public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                                            // The detail screen opens when the ad is hidden or
                                            // not displayed. The other callbacks do nothing.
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
                                }
                                else {
                                    startActivity(intent);
                                }
                            } else {
                                startActivity(intent);
                            }
                        } else {
                            // With no ad object of either kind, the detail screen opens without an
                            // ad.
                            startActivity(intent);
                        }
                    } else {
                        startActivity(intent);
                    }
                } else {
                    // When the count has not reached interstitialInterval, the detail screen opens with no
                    // ad.
                    startActivity(intent);
                }

            }

            // Long presses are ignored.
            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Search is wired to this activity's searchable configuration, the same way as on the
        // detail screen.
        getMenuInflater().inflate(R.menu.detail_activity_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Up mirrors onBackPressed: source 100 opens MainActivity, and anything else just
        // finishes; there is no return here, so control continues to the favorites check and then
        // to super.
        if (id == android.R.id.home) {

            if (source != -1) {
                if (source == 100) {
                    Intent intent = new Intent(ImageListingActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }

        // Favorites goes through AppHelper to the favorites screen or a login step, then finishes
        // this screen.
        if (id == R.id.action_menu_fav_likes) {
            AppHelper.openFavoritesOrLogin(getApplicationContext());
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recorded on every resume under this listing's screen name.
        firebaseAnalytics.setCurrentScreen(this, "Image Category Listing", "Activity");

        // This runs only when a startAppAd object was created in onCreate and its isReady()
        // returns false. Both callbacks are empty.
        if (startAppAd != null && !startAppAd.isReady()) {
            startAppAd.loadAd(new com.startapp.android.publish.adsCommon.adListeners.AdEventListener() {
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
