/*
 * Shows the image sets of one WallpaperItem, received as a parcelable under "wallpaper", in a
 * vertical list backed by ImageListingAdapter. onCreate applies the stored theme, reads the ad
 * settings saved under "adsensaccess", and prepares an interstitial: an InterstitialAdHelper for
 * type 1 or a StartApp ad for type 2. If the network is available, it attaches the bottom ad view
 * and binds the adapter at once. Otherwise it hides the list and shows a retry layout, whose
 * button repeats the same binding once the network is back. No request is made here: the list
 * comes entirely from the parcel, and the network check only gates when it is shown.
 */
package com.brinorio.turkishdramas.Activities;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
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

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.adapters.ImageListingAdapter;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.model.WallpaperItem;
import com.brinorio.turkishdramas.model.ImageSet;
import com.brinorio.turkishdramas.model.Theme;
import com.brinorio.turkishdramas.utilities.AdViewFactory;
import com.brinorio.turkishdramas.utilities.InterstitialAdHelper;
import com.brinorio.turkishdramas.utilities.StartAppAdHelper;
import com.brinorio.turkishdramas.utilities.NetworkUtils;
import com.brinorio.turkishdramas.utilities.AppHelper;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;

public class ImageDetailListingActivity extends AppCompatActivity {

    /**
     * Null until the list is bound, either directly in onCreate or by the retry button.
     */
    ImageListingAdapter adapter;
    RecyclerView imageRecyclerView;
    /**
     * Taken as-is from the parcel; the cast needs getListOfImagesSet to return an ArrayList at
     * runtime, or a ClassCastException is thrown.
     */
    ArrayList<ImageSet> images;
    WallpaperItem wallpaper;
    /**
     * Set only when the interstitial is enabled with type 1; the ad starts loading as soon as the
     * helper is created.
     */
    private InterstitialAdHelper interstitialAd;
    private LinearLayout bottomLayout;
    private LinearLayout noInternetLayout;
    private TextView retryText;
    private Button retryButton;
    /**
     * Read from preferences and null when nothing is stored there, which is why every use checks
     * it for null first.
     */
    private com.brinorio.turkishdramas.model.AppConfig adsConfig;
    private boolean firstLoad = true;
    private ProgressDialog progressDialog;
    private Theme theme;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Stays null unless the interstitial type is 2; onResume relies on that null to skip
     * reloading.
     */
    private StartAppAd startAppAd = null;

    /**
     * Hides only the list and the bottom ad area; callers show or hide the no-internet layout
     * themselves.
     */
    public void hideContent() {
        imageRecyclerView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
    }

    public void showContent() {
        imageRecyclerView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail_listing);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        imageRecyclerView = (RecyclerView) findViewById(R.id.detailImageRecyclerView);

        // The launching intent must carry a WallpaperItem under "wallpaper"; with no extras at
        // all, getExtras() returns null and this line throws.
        wallpaper = getIntent().getExtras().getParcelable("wallpaper");


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Data is Loading..");
        progressDialog.setCancelable(false);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        AppHelper.setStatusBarBlack(ImageDetailListingActivity.this);

        // Null when no theme is saved, and the default action bar colour is kept; a saved colour
        // string that Color.parseColor cannot read throws IllegalArgumentException.
        theme = AppHelper.getObjectFromPrefs(getApplicationContext(), AppConfig.emptyPrefix, "theme", Theme.class);
        if (theme != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(theme.getTopBarColor())));
        }
        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.app_name));

        bottomLayout = (LinearLayout) findViewById(R.id.wallpaper_listing_bottom_linear_layout);
        noInternetLayout = (LinearLayout) findViewById(R.id.imag_detail_list_no_internet_layout);
        retryText = (TextView) findViewById(R.id.img_detail_list_retry_text);
        retryButton = (Button) findViewById(R.id.img_detail_list_retry_button);
        adsConfig = AppHelper.getObjectFromPrefs(getApplicationContext(), AppConfig.emptyPrefix, "adsensaccess", com.brinorio.turkishdramas.model.AppConfig.class);
        // Type 1 starts loading an AdMob-style interstitial through the helper, type 2 creates a
        // StartApp ad, and any other type prepares nothing.
        if (adsConfig != null && adsConfig.getInsertialStatus()) {
             /*Code for admob Interstitial Begins*/
            if (adsConfig.getInsertialType() == 1) {
                interstitialAd = new InterstitialAdHelper(ImageDetailListingActivity.this);
                interstitialAd.loadAd();
            } else if (adsConfig.getInsertialType() == 2) {
                startAppAd = StartAppAdHelper.createStartAppAd(getApplicationContext());
            }
        }

        // Connectivity is checked only once here; after that, only the retry button checks it
        // again.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {


            // The banner status must be true; type 1 adds a banner and type 2 a native ad view,
            // and any other type adds nothing.
            if (adsConfig != null && adsConfig.getWallpaperListingBannerStatus()) {
                if (adsConfig.getWallpaperListingBannerType() == 1) {
                    bottomLayout.addView(AdViewFactory.createBannerView(getApplicationContext()));
                } else if (adsConfig.getWallpaperListingBannerType() == 2) {
                    bottomLayout.addView(AdViewFactory.createNativeAdView(getApplicationContext()));
                }
            }
            noInternetLayout.setVisibility(View.GONE);
            images = (ArrayList<ImageSet>) wallpaper.getListOfImagesSet();
            // The adapter gets the image sets plus the wallpaper's source name, its flat list from
            // getAllListOfImages and its item id; the second cast has the same ArrayList
            // requirement as the first.
            adapter = new ImageListingAdapter(ImageDetailListingActivity.this, getApplicationContext(), images, wallpaper.getSourceName(), (ArrayList<String>) wallpaper.getAllListOfImages(), wallpaper.getItemId());

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            imageRecyclerView.setLayoutManager(mLayoutManager);
            imageRecyclerView.setItemAnimator(new DefaultItemAnimator());
            imageRecyclerView.setAdapter(adapter);
        } else {
            // Offline start: the list and the ad area are hidden, and only the retry layout is
            // shown.
            hideContent();
            noInternetLayout.setVisibility(View.VISIBLE);
            retryText.setText(AppHelper.createNoInternetMessage(getApplicationContext()));
            // LinkMovementMethod makes any links in the no-internet message respond to taps.
            retryText.setMovementMethod(LinkMovementMethod.getInstance());
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While still offline the click does nothing and the retry layout stays as it
                    // is.
                    if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                        showContent();
                        noInternetLayout.setVisibility(View.GONE);
                        // On retry the bottom ad is attached as on the online path: a type 1 banner
                        // or a type 2 native view.
                        if (adsConfig != null && adsConfig.getWallpaperListingBannerType() == 1 && adsConfig.getWallpaperListingBannerStatus()) {
                            bottomLayout.addView(AdViewFactory.createBannerView(getApplicationContext()));
                        }
                        if (adsConfig != null && adsConfig.getWallpaperListingBannerType() == 2 && adsConfig.getWallpaperListingBannerStatus()) {
                            bottomLayout.addView(AdViewFactory.createNativeAdView(getApplicationContext()));
                        }

                        // Same binding as the online path in onCreate, built from the unchanged
                        // parcel data.
                        images = (ArrayList<ImageSet>) wallpaper.getListOfImagesSet();
                        adapter = new ImageListingAdapter(ImageDetailListingActivity.this, getApplicationContext(), images, wallpaper.getSourceName(), (ArrayList<String>) wallpaper.getAllListOfImages(), wallpaper.getItemId());

                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                        imageRecyclerView.setLayoutManager(mLayoutManager);
                        imageRecyclerView.setItemAnimator(new DefaultItemAnimator());
                        imageRecyclerView.setAdapter(adapter);
                    }
                }
            });


        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Search is wired to this activity's own searchable configuration through SearchManager.
        getMenuInflater().inflate(R.menu.detail_activity_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow only finishes this screen and returns true without calling super.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        // Favorites opens the favorites screen or a login step through AppHelper, then finishes
        // this screen; control still falls through to super.
        if (id == R.id.action_menu_fav_likes) {
            AppHelper.openFavoritesOrLogin(getApplicationContext());
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, so returning from another screen records this screen again.
        firebaseAnalytics.setCurrentScreen(this, "Image Category SubLIsting", "Activity");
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
