/*
 * Shows the favourite categories passed in the "categories" extra as a grid and sets up the ads
 * this screen may show. onCreate reads the theme and the ad settings stored in preferences,
 * prepares a type 1 or type 2 interstitial and an optional bottom banner, then hands the list and
 * any StartAppAd to CategoryAdapter. The action bar offers search, a favourites-or-login entry and
 * a way back.
 */
package com.brinorio.turkishdramas.Activities;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.adapters.CategoryAdapter;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.model.Category2;
import com.brinorio.turkishdramas.model.Theme;
import com.brinorio.turkishdramas.utilities.AdViewFactory;
import com.brinorio.turkishdramas.utilities.AppHelper;
import com.brinorio.turkishdramas.utilities.InterstitialAdHelper;
import com.brinorio.turkishdramas.utilities.StartAppAdHelper;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;

/**
 * Shows every favourite category of the one kind handed over under "categories" as a grid; the
 * favourites counterpart of LikeDetailActivity.
 */
public class DetailFavrotiesActivity extends AppCompatActivity {

    private GridView categoryGridView;
    private ArrayList<Category2> categories;
    private CategoryAdapter categoryAdapter;
    private Theme theme;
    private InterstitialAdHelper adHelper;
    private LinearLayout bannerContainer;
    private com.brinorio.turkishdramas.model.AppConfig adsSettings;
    /**
     * Stays null unless the interstitial type is 2; the adapter receives it either way.
     */
    private StartAppAd startAppAd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_favroties);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppHelper.setStatusBarBlack(this);
        theme = AppHelper.getObjectFromPrefs(getApplicationContext(), AppConfig.emptyPrefix, "theme", Theme.class);
        if (theme != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(theme.getTopBarColor())));
        }
        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.app_name));

        categories = getIntent().getParcelableArrayListExtra("categories");
        categoryGridView = (GridView) findViewById(R.id.favorite_category_GV);
        bannerContainer = (LinearLayout) findViewById(R.id.banner_ad_bottom_linear_layout);
        adsSettings = AppHelper.getObjectFromPrefs(getApplicationContext(), AppConfig.emptyPrefix, "adsensaccess", com.brinorio.turkishdramas.model.AppConfig.class);
        // When no ad settings are stored, neither interstitial nor banner is set up.
        if (adsSettings != null) {
            if (adsSettings.getInsertialStatus()) {
                // An interstitial type other than 1 or 2 prepares nothing.
                if (adsSettings.getInsertialType() == 1) {
                    adHelper = new InterstitialAdHelper(this);
                    adHelper.loadAd();
                } else if (adsSettings.getInsertialType() == 2) {
                    startAppAd = StartAppAdHelper.createStartAppAd(getApplicationContext());
                }
            }
            if (adsSettings.getUserFavoritesDetailBannerStatus()) {
                // Banner type 1 and type 2 add different views; any other value leaves the
                // container empty.
                if (adsSettings.getUserFavoritesDetailBannerType() == 1) {
                    bannerContainer.addView(AdViewFactory.createBannerView(getApplicationContext()));
                } else if (adsSettings.getUserFavoritesDetailBannerType() == 2) {
                    bannerContainer.addView(AdViewFactory.createSecondaryBannerView(getApplicationContext()));
                }
            }
        }

        // Taps on the tiles, and unstarring them, are handled by the adapter.
        categoryAdapter = new CategoryAdapter(categories, this, this, startAppAd, true);
        categoryGridView.setAdapter(categoryAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detail_activity_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The search view takes this activity's searchable configuration, so queries go through
        // the system SearchManager.
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home consumes the event after closing.
            finish();
            return true;
        } else if (item.getItemId() == R.id.action_menu_fav_likes) {
            // The favourites-or-login entry opens its target, closes this screen and then falls
            // through to the superclass for the return value.
            AppHelper.openFavoritesOrLogin(getApplicationContext());
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the stars, which a screen opened from here may have changed.
        categoryAdapter.notifyDataSetChanged();
    }
}
