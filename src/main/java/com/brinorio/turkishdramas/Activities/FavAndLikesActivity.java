/*
 * Hosts two tabs, "Your Likes" and "Your Favorites", whose pages come from a NewsPagerAdapter in a
 * ViewPager. onCreate builds the custom tab views and reads the saved ad settings. onResume, which
 * runs after it and on every return to the screen, attaches a fresh adapter, links tabs and pager
 * both ways, and prepares a StartApp interstitial when one was configured. The options menu adds a
 * search view wired to this activity's searchable configuration.
 */
package com.brinorio.turkishdramas.Activities;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.adapters.NewsPagerAdapter;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.model.Theme;
import com.brinorio.turkishdramas.utilities.AppHelper;
import com.brinorio.turkishdramas.utilities.StartAppAdHelper;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class FavAndLikesActivity extends AppCompatActivity {

    ViewPager pager;
    NewsPagerAdapter adapter;
    TabLayout tabLayout;
    Typeface lightTypeface,regularTypeface;
    private Theme themeConfig;
    private ProgressDialog progressDialog;
    private com.brinorio.turkishdramas.model.AppConfig adsConfig;
    /**
     * Stays null unless the saved ad settings enable an interstitial of type 2; onResume checks it
     * before use.
     */
    private StartAppAd startAppAd=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav_and_likes);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        AppHelper.setStatusBarBlack(this);
        themeConfig = AppHelper.getObjectFromPrefs(getApplicationContext(), AppConfig.emptyPrefix, "theme", Theme.class);
        if (themeConfig != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(themeConfig.getTopBarColor())));
        }
        getSupportActionBar().setTitle( getApplicationContext().getResources().getString(R.string.app_name));
        lightTypeface = Typeface.createFromAsset(getResources().getAssets(),"Fonts/Lato-Light.ttf");
        regularTypeface = Typeface.createFromAsset(getResources().getAssets(),"Fonts/Lato-Regular.ttf");
        // Each tab uses custom_tab_layout with its own icon and heading; the first tab added is
        // Likes and the second is Favorites.
        View headingOne = LayoutInflater.from(this).inflate(R.layout.custom_tab_layout, null);
        TextView heading = (TextView) headingOne.findViewById(R.id.tab_heading);
        heading.setTypeface(regularTypeface);
        heading.setText("Your Likes");
        ImageView tabImg=(ImageView) headingOne.findViewById(R.id.tab_image);
        tabImg.setImageResource(R.mipmap.ic_tab_like);

        progressDialog = new ProgressDialog(FavAndLikesActivity.this);
        progressDialog.setTitle("Data is Loading..");
        progressDialog.setCancelable(false);




        View headingTwo = LayoutInflater.from(this).inflate(R.layout.custom_tab_layout, null);
        TextView headingFavorites = (TextView) headingTwo.findViewById(R.id.tab_heading);
        // tabImg is reused here for the second tab's icon view.
        tabImg=(ImageView) headingTwo.findViewById(R.id.tab_image);
        tabImg.setImageResource(R.mipmap.ic_tab_fav);
        headingFavorites.setTypeface(regularTypeface);
        headingFavorites.setText("Your Favorites");
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setCustomView(headingOne));
        tabLayout.addTab(tabLayout.newTab().setCustomView(headingTwo));
        pager = (ViewPager) findViewById(R.id.pager);
        // Ad settings are a saved AppConfig object under "adsensaccess"; with no saved object, or
        // with interstitials switched off, no ad is created.
        adsConfig = AppHelper.getObjectFromPrefs(this, AppConfig.emptyPrefix, "adsensaccess", com.brinorio.turkishdramas.model.AppConfig.class);
        if (adsConfig != null) {

            // Type 2 selects StartApp; type 1 has no setup here.
            if (adsConfig.getInsertialStatus()) {
                if (adsConfig.getInsertialType() == 1) {

                } else if (adsConfig.getInsertialType() == 2) {
                    startAppAd = StartAppAdHelper.createStartAppAd(getApplicationContext());

                }
            }
        }

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.fav_and_like_menu, menu);
        // The search view gets the searchable configuration registered for this activity's
        // component; getSearchableInfo returns null when none is registered.
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        SearchView searchView =
                (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    protected void onResume() {
        super.onResume();
        try {
            // A new adapter is built on every resume and sized by the tab count, which is two.
            adapter = new NewsPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
            // The listeners of the previous resume go first, so they do not pile up.
            pager.clearOnPageChangeListeners();
            pager.setAdapter(adapter);
            // This listener moves the tab selection when the user swipes the pager; the tab
            // listener below moves the pager when a tab is tapped.
            pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            pager.setAdapter(adapter);
            pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    pager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
            if (startAppAd != null) {
                // The ad is loaded only when it is not already ready, so coming back to the screen
                // does not reload a loaded ad. Both load callbacks are empty, so success and
                // failure are ignored here, and this class never shows the ad.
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
        } catch (Exception e) {

        }
    }


}
