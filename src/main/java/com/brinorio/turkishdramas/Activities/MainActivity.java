/*
 * Main screen that loads the app's content package from a Retrofit service and shows it as a
 * vertical list of panels under an auto-scrolling banner pager. The package holds panels, top
 * banners, ad unit ids, media URLs and a theme, and its raw JSON is cached in preferences.
 * onCreate binds the views, applies any cached JSON through applyAppData, then calls fetchMainData
 * for page 0, whose Gson-parsed response goes through the same applyAppData. After the first
 * response, setupScrollListeners installs a bottom-reached listener that calls loadMorePanels for
 * later pages, which are appended to panelList and announced to PanelAdapter. The shared isSyncing
 * flag lets only one of the two requests run at a time, and pageIndex counts pages across both.
 */
package com.brinorio.turkishdramas.Activities;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import com.google.android.material.navigation.NavigationView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.adapters.PanelAdapter;
import com.brinorio.turkishdramas.adapters.TopBannerAdapter;
import com.brinorio.turkishdramas.api.ApiService;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.f.CategoryType;
import com.brinorio.turkishdramas.f.ModeFlags;
import com.brinorio.turkishdramas.database.FavoritesAndLikesDao;
import com.brinorio.turkishdramas.model.AppPackageLink;
import com.brinorio.turkishdramas.model.AppPanel;
import com.brinorio.turkishdramas.model.AppsPackage;
import com.brinorio.turkishdramas.model.Banner;
import com.brinorio.turkishdramas.model.Category2;
import com.brinorio.turkishdramas.model.DataModelForAppsPaginationRequest;
import com.brinorio.turkishdramas.model.Panel;
import com.brinorio.turkishdramas.model.PanelCategory;
import com.brinorio.turkishdramas.model.Redirection;
import com.brinorio.turkishdramas.utilities.AdViewFactory;
import com.brinorio.turkishdramas.utilities.ApiConfig;
import com.brinorio.turkishdramas.utilities.AppHelper;
import com.brinorio.turkishdramas.utilities.CustomSwipeRefreshLayout;
import com.brinorio.turkishdramas.utilities.InteractiveScrollView;
import com.brinorio.turkishdramas.utilities.InterstitialAdHelper;
import com.brinorio.turkishdramas.utilities.NetworkUtils;
import com.brinorio.turkishdramas.utilities.ServiceFactory;
import com.brinorio.turkishdramas.utilities.StartAppAdHelper;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener {
    /*Main Controls*/
    RecyclerView panelRecyclerView;
    /**
     * Public and static; the same instance is handed to each PanelAdapter and is toggled by the
     * banner touch listener and by every load path that ends a refresh.
     */
    public static CustomSwipeRefreshLayout swipeRefresh;
    private Toolbar toolbar;
    NavigationView navigationView;

    AutoScrollViewPager bannerPager;

    CirclePageIndicator pageIndicator;
    RelativeLayout bannerLayout;
    ApiService apiService;

    /*Instant Variables*/
    private FavoritesAndLikesDao favoritesDb;
    LinearLayout loadingLayout;
    Typeface latoLightFont;
    Typeface latoRegularFont;
    LinearLayoutManager panelLayoutManager;
    private FirebaseAnalytics analytics;
    /**
     * Last parsed content package, from the cache or the network; pull-to-refresh clears its panel
     * and wallpaper lists before refetching.
     */
    private AppsPackage appData;
    private LinearLayout noInternetLayout;
    private InteractiveScrollView mainScrollView;
    /**
     * Starts as an empty Redirection in onCreate and is replaced by whatever checkUpgradeNotice
     * receives, including null.
     */
    private Redirection upgradeInfo;
    /**
     * Keeps checkUpgradeNotice to one call per activity instance, because applyAppData runs once
     * for the cached copy and again for fresh data.
     */
    private boolean upgradeChecked = false;

    private LinearLayout loadMoreLayout;
    /**
     * Package parsed from the most recent load-more page; only its panel list is used.
     */
    private AppsPackage paginatedData;

    /**
     * Replaced in applyAppData by the package's banner list, which may be null; null and empty
     * both hide the banner area.
     */
    private  ArrayList<Banner> bannerList = null;
    private PanelAdapter  panelAdapter;
    /**
     * Replaced in applyAppData by the package's own panel list, and that same list object is given
     * to the new PanelAdapter, so loadMorePanels appends pages straight into the adapter's data.
     */
    private ArrayList<AppPanel> panelList = null;
    private ArrayList<AppPanel> allPanels = null;
    private LinearLayout bottomAdLayout;
    private com.brinorio.turkishdramas.model.AppConfig adsenseAccess;
    /**
     * Lets the bottom ad view be added only on the first applyAppData call, so the cached and
     * fresh passes do not stack two ads.
     */
    private boolean showBottomAd= true;
    private com.startapp.android.publish.adsCommon.StartAppAd startAppAd = null;
    /**
     * Delay in milliseconds passed to startAutoScroll before the banner first advances;
     * bannerInterval is the time between later advances.
     */
    private int bannerScrollDuration =3000;
    private int bannerInterval =3000;
    /**
     * Passed to setScrollDurationFactor, which stretches the page slide animation of the
     * auto-scrolling pager.
     */
    private double scrollDurationFactor =5;
    private ArrayList<Panel> sectionList;

    private TextView retryText;
    private Button retryButton;
    private ImageView navImage;
    private LinearLayout navHeaderLayout;
    private TextView navAppText;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    /**
     * Created only when the interstitial type is 1; type 2 uses startAppAd instead.
     */
    private InterstitialAdHelper adLoader =  null;

    private int adCount=0;

    /**
     * Set by the bottom-reached listener and cleared by every exit of loadMorePanels, so one
     * bottom reach triggers at most one page request.
     */
    private boolean isLoadingMore=false;
    /**
     * Turned false when a page comes back with no panels and reset to true after every main fetch,
     * so a refresh re-enables paging.
     */
    private boolean hasMoreData=true;
    /**
     * True while a main fetch is in flight; the scroll listener uses it to keep the load-more
     * indicator hidden during a full reload.
     */
    private boolean isRefreshing = false;

    private int initialPage = 1;

    /**
     * True once a non-empty cached JSON string is found at start-up, set before parsing; it
     * suppresses the loading and no-internet screens, and makes the next successful fetch clear
     * the old panels and show a refreshed toast.
     */
    private boolean hasCachedData = false;
    /**
     * Shared single-request guard for fetchMainData and loadMorePanels; each callback, and each
     * enqueue exception, sets it back to false.
     */
    private boolean isSyncing = false;

    private static boolean isDataLoaded = false;

    /**
     * Page number for the next request. fetchMainData resets it to 0 and bumps it to 1 on success,
     * so the first bottom reach asks for page 1 and then leaves it at 2.
     */
    public int pageIndex = 0;


    /**
     * Turns each promotion link of a panel into a PanelCategory wrapping a Category2 of type
     * APP, so promoted apps can be merged into the panel's normal category list and
     * sorted with it. The description is always blank and selected is always false. Returns an
     * empty list when the panel has no promotion links.
     */
    private ArrayList<PanelCategory> buildPanelItems(Panel panel) {
        ArrayList<PanelCategory>  allPanelCategories  = new ArrayList<>();
        // One PanelCategory is built per link, in the links' order; sorting and trimming are left
        // to the caller.
        for (int m = 0; m < panel.getAppPromotionPanels().size(); m++) {
            PanelCategory category = new PanelCategory();
            AppPackageLink appPackageLink = panel.getAppPromotionPanels().get(m);
            category.setId(appPackageLink.getId());
            category.setPanelId(appPackageLink.getPanelId());
            // The linked package's id becomes the category id, and its package id is stored as the
            // keyword, which is how the promoted app is addressed later.
            category.setCategoryId(appPackageLink.getAppsPackageId());
            category.setCategorySortOrder(appPackageLink.getAppPackageIdSortOrder());
            category.setOpacityImage(appPackageLink.getOpacityImage());

            Category2 innerCategory = new Category2();
            innerCategory.setId(appPackageLink.getAppsPackage().getId());
            innerCategory.setName(appPackageLink.getAppsPackage().getName());
            innerCategory.setKeyword(appPackageLink.getAppsPackage().getPackageId());
            innerCategory.setShortDesc("");
            innerCategory.setSortOrder(appPackageLink.getAppsPackage().getSortOrder());
            innerCategory.setImages(appPackageLink.getAppsPackage().getImages());
            innerCategory.setCategoryType(CategoryType.APP);

            innerCategory.setIsActive(appPackageLink.getAppsPackage().getIsActive());
            category.setCategory(innerCategory);
            allPanelCategories.add(category);
        }

        return  allPanelCategories;
    }

    /**
     * Applies a parsed package to static config, preferences and views. It is called from onCreate
     * for the cached copy and from fetchMainData for fresh data, so every step must tolerate
     * running twice. It stores ad ids, starts the ad SDKs, copies media URLs, saves disclaimer, ad
     * and theme settings, themes the toolbar, merges promoted apps into panels and builds a new
     * PanelAdapter and banner pager.
     */
    private void applyAppData(AppsPackage appsPackage) {

        if(appsPackage.getSuspend() && NetworkUtils.isNetworkAvailable(getApplicationContext()) && !upgradeChecked){
            // Once per screen: the cached copy and the fresh data both come through here.
            upgradeChecked = true;
            checkUpgradeNotice();
        }
        // Both lists are taken by reference from the package, so later edits to panelList also
        // change the package object.
        panelList= (ArrayList<AppPanel>)appsPackage.getAppPanels();
        bannerList =(ArrayList<Banner>)appsPackage.getTopAppBanners();


        // Each non-empty ad id overrides the static AppConfig value and is saved to the ad prefs
        // file; a null or empty id leaves whatever value was there before.
        if(appsPackage.getAdMobAppId()!=null && !appsPackage.getAdMobAppId().isEmpty()){
            AppConfig.admobAppId = appsPackage.getAdMobAppId();
            AppHelper.saveString(MainActivity.this,AppConfig.adPrefsFileName,AppConfig.admobAppIdKey,appsPackage.getAdMobAppId());
        }
        if(appsPackage.getAdMobBannerId()!=null && !appsPackage.getAdMobBannerId().isEmpty()){
            AppConfig.bannerAdId = appsPackage.getAdMobBannerId();
            AppHelper.saveString(MainActivity.this,AppConfig.adPrefsFileName,AppConfig.bannerAdIdKey,appsPackage.getAdMobBannerId());
        }

        if(appsPackage.getAdMobIntersitialId()!=null && !appsPackage.getAdMobIntersitialId().isEmpty()){
            AppConfig.interstitialAdId = appsPackage.getAdMobIntersitialId();
            AppHelper.saveString(MainActivity.this,AppConfig.adPrefsFileName,AppConfig.interstitialAdIdKey,appsPackage.getAdMobIntersitialId());
        }

        if(appsPackage.getAdMobNativeId()!=null && !appsPackage.getAdMobNativeId().isEmpty()){
            AppConfig.nativeAdUnitId = appsPackage.getAdMobNativeId();
            AppHelper.saveString(MainActivity.this,AppConfig.adPrefsFileName,AppConfig.nativeAdUnitIdKey,appsPackage.getAdMobNativeId());
        }
        // StartApp ids are accepted only when the app id is non-empty, contains neither "dummy"
        // nor "Dummy", and an account id is also present; the two are then stored together.
        if(appsPackage.getStartAppId()!=null && !appsPackage.getStartAppId().isEmpty() && !appsPackage.getStartAppId().contains("dummy") && !appsPackage.getStartAppId().contains("Dummy")) {
            if(appsPackage.getStartAppAccountId()!=null && !appsPackage.getStartAppAccountId().isEmpty()){
                AppConfig.startAppId = appsPackage.getStartAppId();
                AppConfig.startAppAccountId = appsPackage.getStartAppAccountId();
                AppHelper.saveString(MainActivity.this,AppConfig.adPrefsFileName,AppConfig.startAppIdKey,appsPackage.getStartAppId());
                AppHelper.saveString(MainActivity.this,AppConfig.adPrefsFileName,AppConfig.startAppAccountIdKey,appsPackage.getStartAppAccountId());
            }
        }

        // The StartApp SDK is started only when the main-page banner type equals
        // ModeFlags.modeTwo. The auto flag picks auto-interstitial on or off, and
        // AppConfig.startAppAutoInterstitial is updated only in the on branch.
        if(appsPackage.getAdsenseAccess().getMainPageBannerType() == ModeFlags.modeTwo){
            try {
                if (appsPackage.getStartAppAuto()) {
                    StartAppSDK.init(MainActivity.this,AppConfig.startAppAccountId,AppConfig.startAppId,true);
                    com.startapp.android.publish.adsCommon.StartAppAd.disableSplash();
                    com.startapp.android.publish.adsCommon.StartAppAd.enableAutoInterstitial();
                    AppConfig.startAppAutoInterstitial=appsPackage.getStartAppAuto();
                }else{
                    StartAppSDK.init(MainActivity.this,AppConfig.startAppAccountId,AppConfig.startAppId,false);
                    com.startapp.android.publish.adsCommon.StartAppAd.disableSplash();
                    com.startapp.android.publish.adsCommon.StartAppAd.disableAutoInterstitial();
                }
            } catch (Exception ex) {
                // Initialization errors are reported through AppHelper.postRequest with the
                // exception message instead of stopping the screen.
                AppHelper.postRequest(getApplicationContext(), getApplicationContext().getResources().getString(R.string.username),getApplicationContext().getResources().getString(R.string.password) ,getPackageName().toString(), ex.getMessage() + " Exception On Intialization of Ads MainActivity ", String.valueOf(1));

            }
        }
        try {
           // Runs on every call with the current AppConfig.admobAppId, which is either this
           // package's id or the value set earlier.
           MobileAds.initialize(this,
                   AppConfig.admobAppId);
        } catch (Exception ex) {
            AppHelper.postRequest(getApplicationContext(), getApplicationContext().getResources().getString(R.string.username),getApplicationContext().getResources().getString(R.string.password) ,getPackageName().toString(), ex.getMessage() + " Exception On Intialization of Ads MainActivity ", String.valueOf(1));
        }

        // Media URLs follow the same rule as the ad ids: a non-empty value replaces the static
        // ApiConfig entry, otherwise the old one stays.
        if(appsPackage.getEmbededUrl()!=null && !appsPackage.getEmbededUrl().isEmpty()){
            ApiConfig.webViewUrl = appsPackage.getEmbededUrl();
        }
        if(appsPackage.getYoutubePlayListUrl()!=null && !appsPackage.getYoutubePlayListUrl().isEmpty()){
            ApiConfig.youtubePlaylistUrl = appsPackage.getYoutubePlayListUrl();
        }
        if(appsPackage.getYoutubeSearchUrl()!=null && !appsPackage.getYoutubeSearchUrl().isEmpty()){
            ApiConfig.youtubeSearchUrl = appsPackage.getYoutubeSearchUrl();
        }
        if(appsPackage.getDailyMotionPlayListUrl()!=null && !appsPackage.getDailyMotionPlayListUrl().isEmpty()){
            ApiConfig.dailymotionPlaylistUrl = appsPackage.getDailyMotionPlayListUrl();
        }
        if(appsPackage.getDailyMotionSearchUrl()!=null && !appsPackage.getDailyMotionSearchUrl().isEmpty()){
            ApiConfig.dailymotionSearchUrl = appsPackage.getDailyMotionSearchUrl();
        }
        if(appsPackage.getSoundCloudPlayListUrl()!=null && !appsPackage.getSoundCloudPlayListUrl().isEmpty()){
            ApiConfig.soundcloudPlaylistUrl = appsPackage.getSoundCloudPlayListUrl();
        }
        if(appsPackage.getSoundCloudSearchUrl()!=null && !appsPackage.getSoundCloudSearchUrl().isEmpty()){
            ApiConfig.soundcloudSearchUrl = appsPackage.getSoundCloudSearchUrl();
        }

        // Unlike the URLs, the player flag is copied even when the package leaves it at its
        // default.
        ApiConfig.playerActive= appsPackage.getPlayerActive();

        // Disclaimer, ad settings and theme are saved under the empty prefix so other screens can
        // read them without this package object.
        AppHelper.saveString(getApplicationContext(),AppConfig.emptyPrefix,"disclaimer",appsPackage.getDisclaimer());
        AppHelper.saveObject(getApplicationContext(),AppConfig.emptyPrefix,"adsensaccess",appsPackage.getAdsenseAccess());
        AppHelper.saveObject(getApplicationContext(),AppConfig.emptyPrefix,"theme",appsPackage.getTheme());


        // The top bar color must be a string Color.parseColor accepts, such as #RRGGBB; anything
        // else throws IllegalArgumentException.
        navHeaderLayout.setBackgroundColor(Color.parseColor(appsPackage.getTheme().getTopBarColor()));
        toolbar.setBackgroundColor(Color.parseColor(appsPackage.getTheme().getTopBarColor()));

        toolbar.setTitle(getApplicationContext().getResources().getString(R.string.app_name));
        navAppText.setText(getApplicationContext().getResources().getString(R.string.app_name));
        // Reads the ad settings back from the prefs just written, so adsenseAccess holds the
        // stored copy rather than the package's object.
        adsenseAccess = AppHelper.getObjectFromPrefs(getApplicationContext(), AppConfig.emptyPrefix,"adsensaccess",com.brinorio.turkishdramas.model.AppConfig.class);

        // Banner type 1 adds a banner view and type 2 a native ad view; any other type, or a false
        // status, adds nothing. Either way the flag is cleared, so later calls never add one.
        if(showBottomAd) {
           if(adsenseAccess.getMainPageBannerStatus()) {
               if (adsenseAccess.getMainPageBannerType() == 1) {
                   bottomAdLayout.addView(AdViewFactory.createBannerView(getApplicationContext()));
               } else if (adsenseAccess.getMainPageBannerType() == 2) {
                   bottomAdLayout.addView(AdViewFactory.createNativeAdView(MainActivity.this));
               }
           }
            showBottomAd = false;
        }

        // Type 1 loads an interstitial helper now; type 2 only creates the StartApp ad, which
        // onResume loads whenever it is not ready.
        if(adsenseAccess.getInsertialStatus()){
            if(adsenseAccess.getInsertialType()==1) {
                adLoader =  new InterstitialAdHelper(MainActivity.this);
                adLoader.loadAd();
            }else if(adsenseAccess.getInsertialType()==2) {
                startAppAd =  StartAppAdHelper.createStartAppAd(getApplicationContext());
            }
        }

        // Interval copied from the ad settings into static config for whatever code counts
        // interstitial opportunities.
        AppConfig.interstitialInterval = adsenseAccess.getInsertialCounter();

        if(appsPackage.getYoutubeApiKey()!=null && !appsPackage.getYoutubeApiKey().isEmpty()){
            ApiConfig.youtubeApiKey = appsPackage.getYoutubeApiKey();
        }

        if(bannerList!=null && bannerList.size() <= 0){
        }

        if(panelList!=null && panelList.size() > 0){


            for(AppPanel appPanel: panelList){

                // Panels with promotion links get them merged into their category list, sorted
                // ascending by categorySortOrder, then cut to panelViewCount. Collections.sort is
                // stable, so on equal sort orders regular categories stay ahead of promoted apps.
                if(appPanel.getPanel()!=null && appPanel.getPanel().getAppPromotionPanels()!=null &&  appPanel.getPanel().getAppPromotionPanels().size() > 0) {
                    appPanel.getPanel().getPanelCategories().addAll(buildPanelItems(appPanel.getPanel()));
                    Collections.sort(appPanel.getPanel().getPanelCategories(), new Comparator() {
                        public int compareCategorySortOrder(PanelCategory panelCategory1, PanelCategory panelCategory2) {
                            return Integer.valueOf(panelCategory1.getCategorySortOrder()).compareTo(Integer.valueOf(panelCategory2.getCategorySortOrder()));
                        }

                        @Override
                        public int compare(Object o1, Object o2) {
                            return compareCategorySortOrder((PanelCategory) o1, (PanelCategory) o2);
                        }
                    });

                    // Removes from the end until panelViewCount items remain. Example: 4
                    // categories plus 3 links gives 7, and a view count of 5 removes index 6, then
                    // index 5, then stops at m = 5, keeping the five lowest sort orders.
                    if(appPanel.getPanel().getPanelCategories().size() >appPanel.getPanelViewCount()){
                        for (int m=appPanel.getPanel().getPanelCategories().size(); m>appPanel.getPanelViewCount();m--){
                            appPanel.getPanel().getPanelCategories().remove(m-1);
                        }
                    }
                }
            }
            if(bannerList!=null && bannerList.size() <= 0) {
            }
            // Every panel except type 7 then gets one more PanelCategory built with true and the
            // panel id. It is appended after trimming, so it is not counted against
            // panelViewCount.
            for(AppPanel appPanel: panelList){

                if(appPanel.getPanel()!=null && appPanel.getPanel().getPanelTypeId() !=7) {
                    appPanel.getPanel().getPanelCategories().add(new PanelCategory(true, appPanel.getPanelId()));
                }
            }

            panelLayoutManager = new LinearLayoutManager(this);
            panelLayoutManager.setOrientation( LinearLayoutManager.VERTICAL);

            // Rotates two stored flags on each call. With neither set, "newspanelone" becomes
            // true. Next call: one true sets two true and one false. Next call: one false and two
            // true sets one true and two false. After that they keep alternating.
            if(AppHelper.getBoolean(this,AppConfig.emptyPrefix,"newspanelone")){
                AppHelper.saveBoolean(this,AppConfig.emptyPrefix,"newspaneltwo",true);
                AppHelper.saveBoolean(this,AppConfig.emptyPrefix,"newspanelone",false);
            }else if(AppHelper.getBoolean(this,AppConfig.emptyPrefix,"newspaneltwo")){
                AppHelper.saveBoolean(this,AppConfig.emptyPrefix,"newspanelone",true);
                AppHelper.saveBoolean(this,AppConfig.emptyPrefix,"newspaneltwo",false);
            }else{
                AppHelper.saveBoolean(this,AppConfig.emptyPrefix,"newspanelone",true);
            }
            // A new adapter is built over panelList on every call, replacing the one from the
            // cached pass.
            panelAdapter = new PanelAdapter(MainActivity.this,MainActivity.this,panelList,swipeRefresh);
            panelRecyclerView.setLayoutManager(panelLayoutManager);
            panelRecyclerView.setAdapter(panelAdapter);
            // Nested scrolling is off so the outer InteractiveScrollView does all scrolling, which
            // is what drives its bottom-reached callback.
            panelRecyclerView.setNestedScrollingEnabled(false);

            // The banner area is shown and auto-scrolling only when banners exist; the indicator
            // is bound after the adapter so it sees the page count.
            if (bannerList!=null && bannerList.size() > 0) {
                if (bannerLayout.getVisibility() == View.GONE) {
                    bannerLayout.setVisibility(View.VISIBLE);
                }
                final TopBannerAdapter bannerAdapter = new TopBannerAdapter(MainActivity.this, this, bannerList);
                bannerPager.setAdapter(bannerAdapter);
                bannerPager.startAutoScroll(bannerScrollDuration);
                bannerPager.setInterval(bannerInterval);
                bannerPager.setScrollDurationFactor(scrollDurationFactor);
                pageIndicator.setViewPager(bannerPager);
            } else {
                bannerLayout.setVisibility(View.GONE);
            }

            showContentState();
        }
        else{
            // No panels: the content views are shown then hidden again, so only the retry dialog
            // remains over an empty screen.
            isDataLoaded = false;
            showContentState();
            hideContentViews();
            showRetryDialog("Data will be available soon!");
        }

        // Ends the pull-to-refresh spinner on both branches, including the cached pass in
        // onCreate.
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Shown once per install at most. It targets a vendor protected-apps screen by explicit class
     * name. When that activity resolves, a dialog with a "don't show" checkbox is shown; otherwise
     * the skip flag is saved at once, so the lookup never repeats. It runs before setContentView
     * in onCreate.
     */
    private void showProtectedAppsDialog() {
        final String HUAWEI_PROTECTED_APPS_PREF = "ProtectedApps";
        final String SKIP_PROTECTED_APPS_MESSAGE = "skipProtectedAppsMessage";

        final SharedPreferences pref = getSharedPreferences(HUAWEI_PROTECTED_APPS_PREF, MODE_PRIVATE);
        boolean skipMessage = pref.getBoolean(SKIP_PROTECTED_APPS_MESSAGE, false);
        if (!skipMessage) {
            final SharedPreferences.Editor editor = pref.edit();
            Intent intent = new Intent();
            intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
            if (isIntentResolvable(intent)) {
                androidx.appcompat.widget.AppCompatCheckBox checkBox = new androidx.appcompat.widget.AppCompatCheckBox(this);
                checkBox.setText(R.string.dont_show_message);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The checkbox writes the flag on every toggle, so it is saved even if the
                        // dialog is then cancelled.
                        editor.putBoolean(SKIP_PROTECTED_APPS_MESSAGE, isChecked);
                        editor.apply();
                    }
                });

                new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(R.string.huawei_protected_apps)
                        .setMessage(String.format("%s requires to be enabled in 'Protected Apps' to get latest updates.%n", getString(R.string.app_name)))
                        .setView(checkBox)
                        .setPositiveButton("Protected Apps", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openProtectedAppsSettings();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            } else {
                editor.putBoolean(SKIP_PROTECTED_APPS_MESSAGE, true);
                editor.apply();
            }
        }
    }

    /**
     * True when at least one activity matches the intent under MATCH_DEFAULT_ONLY, so
     * startActivity would not fail.
     */
    private boolean isIntentResolvable(Intent intent)
    {
        return getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * Opens the protected-apps screen through a shell "am start" command rather than
     * startActivity; from API 17 on it adds --user with this user's serial. An IOException is
     * dropped and nothing opens.
     */
    private void openProtectedAppsSettings()
    {
        try {
            String command;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                command = "am start -n com.huawei.systemmanager/.optimize.process.ProtectActivity --user " + getUserSerialNumber();
            } else {
                command = "am start -n com.huawei.systemmanager/.optimize.process.ProtectActivity";
            }
            Runtime.getRuntime().exec(command);
        } catch (IOException ignored) {
        }
    }

    /**
     * Gets this user's serial through reflection: Process.myUserHandle, then
     * UserManager.getSerialNumberForUser. For serial 0 it returns "0". It returns an empty string
     * when the user service is missing or any reflective step throws.
     */
    private String getUserSerialNumber()
    {
        String userSerial = "";
        Object userManager = getSystemService(Context.USER_SERVICE);
        if (userManager == null) return userSerial;
        try {
            Method myUserHandleMethod = android.os.Process.class.getMethod("myUserHandle", (Class<?>[]) null);
            Object myUserHandle = myUserHandleMethod.invoke(android.os.Process.class, (Object[]) null);
            Method getSerialNumberForUser = userManager.getClass().getMethod("getSerialNumberForUser", myUserHandle.getClass());
            Long result = (Long) getSerialNumberForUser.invoke(userManager, myUserHandle);
            if (result != null) {
                userSerial = String.valueOf(result);
            }
        } catch (NoSuchMethodException e) {
        } catch (IllegalArgumentException e) {
        } catch (InvocationTargetException e) {
        } catch (IllegalAccessException e) {
        }
        return userSerial;
    }

    /**
     * Requests page pageIndex and appends its panels. The caller must have set isLoadingMore.
     * Every exit path clears it, so the next bottom reach can request again.
     */
    private void loadMorePanels(){

        if(isSyncing==false) {
            isSyncing = true;
            DataModelForAppsPaginationRequest dataModelForAppsPaginationRequest = new DataModelForAppsPaginationRequest();
            dataModelForAppsPaginationRequest.setUserName(getApplicationContext().getResources().getString(R.string.username));
            dataModelForAppsPaginationRequest.setPassword(getApplicationContext().getResources().getString(R.string.password));
            dataModelForAppsPaginationRequest.setPackageId(getPackageName().toString());
            // The page number is sent as a string; after the main fetch this is "1" for the first
            // load-more.
            dataModelForAppsPaginationRequest.setPageNo( "" + pageIndex);
            Call<com.google.gson.JsonObject> callAsync = apiService.getAppDataByPackageId(dataModelForAppsPaginationRequest);
            try {
                callAsync.enqueue(new Callback<com.google.gson.JsonObject>() {
                    @Override
                    public void onResponse(Call<com.google.gson.JsonObject> call, Response<com.google.gson.JsonObject> response) {

                        if (response.body() != null) {
                            String JsonRespone = response.body().toString();

                            // An empty object body becomes an empty string, which Gson parses to
                            // null, so such a page changes no panels.
                            if (JsonRespone.equalsIgnoreCase("{}")) {
                                JsonRespone = "";
                            }
                            Gson gson = new Gson();
                            paginatedData = new AppsPackage();
                            paginatedData =  gson.fromJson(JsonRespone.toString(), AppsPackage.class);

                            if(paginatedData!=null) {
                                if(paginatedData.getAppPanels()!=null && paginatedData.getAppPanels().size() > 0 ) {
                                    // Only when page 0 arrives through this path are existing
                                    // panels dropped, so that page replaces rather than duplicates
                                    // the list.
                                    if (pageIndex == 0)
                                        panelList.clear();

                                    ArrayList<AppPanel> appPanels = (ArrayList<AppPanel>) paginatedData.getAppPanels();
                                    for (AppPanel appPanel : appPanels) {

                                        // Same merge, sort and trim as applyAppData, applied to
                                        // the new page's panels only.
                                        if (appPanel.getPanel() != null && appPanel.getPanel().getAppPromotionPanels() != null && appPanel.getPanel().getAppPromotionPanels().size() > 0) {
                                            appPanel.getPanel().getPanelCategories().addAll(buildPanelItems(appPanel.getPanel()));
                                            Collections.sort(appPanel.getPanel().getPanelCategories(), new Comparator() {
                                                public int compareCategorySortOrder(PanelCategory panelCategory1, PanelCategory panelCategory2) {
                                                    return Integer.valueOf(panelCategory1.getCategorySortOrder()).compareTo(Integer.valueOf(panelCategory2.getCategorySortOrder()));
                                                }

                                                @Override
                                                public int compare(Object o1, Object o2) {
                                                    return compareCategorySortOrder((PanelCategory) o1, (PanelCategory) o2);
                                                }
                                            });

                                            if (appPanel.getPanel().getPanelCategories().size() > appPanel.getPanelViewCount()) {
                                                for (int m = appPanel.getPanel().getPanelCategories().size(); m > appPanel.getPanelViewCount(); m--) {
                                                    appPanel.getPanel().getPanelCategories().remove(m - 1);
                                                }
                                            }
                                        }
                                    }


                                    for (AppPanel appPanel : appPanels) {

                                        if (appPanel.getPanel() != null && appPanel.getPanel().getPanelTypeId() != 7) {
                                            appPanel.getPanel().getPanelCategories().add(new PanelCategory(true, appPanel.getPanelId()));
                                        }
                                    }

                                    // Records the old size so only the new rows are announced.
                                    // Example: 6 panels plus a page of 3 calls insertRange(6, 3).
                                    int range = panelList.size();
                                    panelList.addAll(appPanels);

                                    if (range < panelList.size()) {
                                        panelAdapter.insertRange(range, appPanels.size());
                                    } else {
                                        panelAdapter.refresh();
                                    }
                                }else{
                                    // A page with no panels ends paging: no further requests until
                                    // the next main fetch resets hasMoreData.
                                    hasMoreData = false;
                                    loadMoreLayout.setVisibility(View.GONE);
                                }
                            }
                            // Advances after any non-null body, even one that parsed to null, so
                            // that page is not asked for again.
                            pageIndex++;
                        }
                        else{
                            // A null body, as on an error status, hides the indicator but leaves
                            // hasMoreData true, so the next bottom reach retries the same page.
                            loadMoreLayout.setVisibility(View.GONE);
                        }

                        isSyncing=false;
                        isLoadingMore=false;
                    }

                    @Override
                    public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {
                        loadMoreLayout.setVisibility(View.GONE);
                        isSyncing=false;
                        isLoadingMore=false;

                    }
                });
            }catch(Exception ex){
                // Reached if enqueue itself throws; flags are cleared so paging is not stuck.
                isLoadingMore=false;
                isSyncing = false;
            }
        }else{
            // Another request holds isSyncing; clearing isLoadingMore lets a later bottom reach
            // try again.
            isLoadingMore = false;
        }
    }



    /**
     * Loads page 0 and applies it through applyAppData. The full loading screen is shown only when
     * nothing cached is on screen. If a request is already running, it just stops the spinner and
     * shows a toast.
     */
    private void fetchMainData() {
        if(isSyncing==false) {
            isSyncing=true;
            if(!hasCachedData) {
                showLoadingState();
            }
            pageIndex =0;

            DataModelForAppsPaginationRequest dataModelForAppsPaginationRequest = new DataModelForAppsPaginationRequest();
            dataModelForAppsPaginationRequest.setUserName(getApplicationContext().getResources().getString(R.string.username));
            dataModelForAppsPaginationRequest.setPassword(getApplicationContext().getResources().getString(R.string.password));
            dataModelForAppsPaginationRequest.setPackageId(getPackageName().toString());
            dataModelForAppsPaginationRequest.setPageNo( "" + pageIndex);
            // Set before enqueue and cleared first in both callbacks, so the scroll listener hides
            // the load-more indicator only while this request runs.
            isRefreshing = true;
            Call<com.google.gson.JsonObject> callAsync = apiService.getAppDataByPackageId(dataModelForAppsPaginationRequest);
            try {
                callAsync.enqueue(new Callback<com.google.gson.JsonObject>() {
                    @Override
                    public void onResponse(Call<com.google.gson.JsonObject> call, Response<com.google.gson.JsonObject> response) {
                        if(isRefreshing){
                            isRefreshing = false;
                        }

                        if (response.body() != null) {
                            String JsonRespone = response.body().toString();


                            if(JsonRespone.equalsIgnoreCase("{}")) {

                                JsonRespone = "";
                            }
                            // The raw JSON, or an empty string for "{}", is stored under the
                            // package name, and onCreate reads it back on the next launch as the
                            // cache.
                            AppHelper.saveString(MainActivity.this, getPackageName(), "JSONData", JsonRespone);

                            Gson gson = new Gson();
                            appData =  gson.fromJson(JsonRespone.toString(), AppsPackage.class);
                            if(appData!=null) {
                                // With cached content showing, the old list is cleared before
                                // applyAppData replaces panelList with the new package's list and
                                // builds a new adapter.
                                if(hasCachedData){
                                    panelList.clear();
                                    AppHelper.showToast(MainActivity.this,"Data has been refreshed.....");
                                }
                                applyAppData(appData);
                                // Page 0 is done, so the first load-more asks for page 1.
                                pageIndex++;

                            }else{
                                showContentState();
                                hideContentViews();
                                showRetryDialog("Data will be available soon!");
                                swipeRefresh.setRefreshing(false);

                            }
                            // Listeners are installed once after the first response with a body;
                            // pull-to-refresh removes the bottom listener, so the next response
                            // installs them again.
                            if (mainScrollView.getOnBottomReachedListener() == null) {
                                setupScrollListeners();
                            }

                        }
                        else{
                            // An error status has no body: the server fault path of onFailure.
                            loadingLayout.setVisibility(View.GONE);
                            swipeRefresh.setRefreshing(false);
                            showContentState();
                            hideContentViews();
                            showRetryDialog("Our Server is under Maintaince");
                        }

                        isSyncing=false;
                        // Each finished main fetch reopens paging, even after a failure.
                        hasMoreData=true;
                    }

                    @Override
                    public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {
                        if(isRefreshing){
                            isRefreshing = false;
                        }
                        loadingLayout.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);

                        // An IOException is treated as lost connectivity and shows the no-internet
                        // screen only when nothing is cached; other failures show the maintenance
                        // dialog.
                        if (t instanceof IOException) {
                            if(!hasCachedData) {
                                showNoInternetState();
                            }
                        }else{

                            showContentState();
                            hideContentViews();
                            showRetryDialog("Our Server is under Maintaince");

                        }

                        isSyncing=false;
                        hasMoreData=true;
                    }
                });
            }catch(Exception ex){
                // Reached if enqueue throws; the error is reported and the flags are reset so
                // another fetch can start.
                AppHelper.postRequest(getApplicationContext(), getApplicationContext().getResources().getString(R.string.username),getApplicationContext().getResources().getString(R.string.password) ,getPackageName().toString(), ex.getMessage() + " Exception On Main Page Services......", String.valueOf(1));

                isSyncing = false;
                hasMoreData=true;
            }
        }else{
            swipeRefresh.setRefreshing(false);
            AppHelper.showToast(MainActivity.this,"Please wait, syncing is already in progress!!");
        }
    }
    /**
     * onScroll shows the load-more indicator on any scroll while no main fetch runs and pages
     * remain. onBottomReached starts loadMorePanels only when no page request is pending.
     */
    private void setupScrollListeners(){
        mainScrollView.setScrollListener(new InteractiveScrollView.ScrollListener() {
            @Override
            public void onScroll() {
                if(isRefreshing == false && hasMoreData) {
                    loadMoreLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        mainScrollView.setOnBottomReachedListener(
                new InteractiveScrollView.OnBottomReachedListener() {
                    @Override
                    public void onBottomReached() {
                        if(isLoadingMore==false && hasMoreData) {
                            isLoadingMore=true;
                            loadMoreLayout.setVisibility(View.VISIBLE);
                            loadMorePanels();
                        }
                    }
                });
    }

    /**
     * Hides the toolbar, banner, panels, bottom ad and no-internet view and shows only the
     * progress layout; showNoInternetState reuses it and then swaps the progress for the
     * no-internet view.
     */
    private void showLoadingState() {
        toolbar.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);
        pageIndicator.setVisibility(View.GONE);
        bannerPager.setVisibility(View.GONE);
        panelRecyclerView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        bottomAdLayout.setVisibility(View.GONE);
    }
    /**
     * Restores the views showLoadingState hides, apart from the no-internet layout, which it
     * leaves as it is.
     */
    private void showContentState() {
        toolbar.setVisibility(View.VISIBLE);
        pageIndicator.setVisibility(View.VISIBLE);
        bannerPager.setVisibility(View.VISIBLE);
        panelRecyclerView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        bottomAdLayout.setVisibility(View.VISIBLE);
    }



    /**
     * A non-cancelable upgrade prompt. "Upgrade" opens a link containing "http" as a web link and
     * passes any other value to AppHelper.openAppOrStore; a null or empty link does nothing.
     * "Later" just dismisses.
     */
    public void showUpgradeDialog(Redirection redirection){
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle(redirection.getTitle());
        builder.setMessage(redirection.getDescription());
        builder.setCancelable(false);
        final String url = redirection.getRedirectLink();
        builder.setPositiveButton("Upgrade", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(url!=null && !url.isEmpty()) {
                    if (url.contains("http")) {
                        AppHelper.openWebLink(url, MainActivity.this);
                    } else {
                        AppHelper.openAppOrStore(url, MainActivity.this);
                    }
                }
            }
        });

        builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Order matters here. Views are bound before the cached JSON is applied, because applyAppData
     * themes and fills them. The cache is applied before the network fetch, so content shows at
     * once and hasCachedData suppresses the loading screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showProtectedAppsDialog();
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Local store of favorites and likes; logout clears its category tables.
        favoritesDb = new FavoritesAndLikesDao(this);
        analytics = FirebaseAnalytics.getInstance(this);
        appData = new AppsPackage();
        sectionList = new ArrayList<>();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View navHeader = navigationView.getHeaderView(0);
        upgradeInfo = new Redirection();
        navHeaderLayout = (LinearLayout)navHeader.findViewById(R.id.nav_header_container);
        navAppText = (TextView)navHeader.findViewById(R.id.nav_app_text);
        navImage = (ImageView)navHeader.findViewById(R.id.nav_imageView);
        bannerLayout = (RelativeLayout)findViewById(R.id.banner);
        bannerPager = (AutoScrollViewPager)findViewById(R.id.bannerPager);
        panelRecyclerView =(RecyclerView)findViewById(R.id.panelListView);
        loadMoreLayout = (LinearLayout)findViewById(R.id.LoadMoreLayout);
        mainScrollView = (InteractiveScrollView)findViewById(R.id.main_scroll_view);
        noInternetLayout = (LinearLayout)findViewById(R.id.no_internet_layout);
        retryText = (TextView)findViewById(R.id.retry_text);
        retryButton = (Button)findViewById(R.id.retry_button);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        pageIndicator.setPageColor(getResources().getColor(R.color.dotUnSelectedColor));
        pageIndicator.setFillColor(getResources().getColor(R.color.dotSelectedColor));
        pageIndicator.setStrokeColor(getResources().getColor(R.color.dotSelectedColor));
        noInternetLayout.setVisibility(View.GONE);
        loadingLayout = (LinearLayout)findViewById(R.id.loadingProgress);
        latoLightFont =Typeface.createFromAsset(getAssets(),  "Fonts/Lato-Light.ttf");
        latoRegularFont =Typeface.createFromAsset(getAssets(),  "Fonts/Lato-Regular.ttf");

        panelList= new ArrayList<>();
        allPanels = new ArrayList<>();

        imageLoader =   com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true).build();

        navAppText.setTypeface(latoRegularFont);
        bottomAdLayout = (LinearLayout)findViewById(R.id.main_bottom_banner_ad);

        AppHelper.setStatusBarBlack(this);
        // Retrofit service used by the page, load-more and upgrade calls.
        apiService = ServiceFactory.getClient(getApplicationContext()).create(ApiService.class);

        swipeRefresh =  (CustomSwipeRefreshLayout) findViewById(R.id.swiperefresh);
        // Pull-to-refresh acts only when online and idle. It empties appData's lists and panelList
        // and refreshes the adapter. It clears hasCachedData, so the loading screen shows and no
        // refreshed toast follows. It removes the bottom listener so no page loads during the
        // reload.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    if(isSyncing==false) {

                        if(appData.getAppPanels()!=null){
                            appData.getAppPanels().clear();
                        }
                        if(appData.getMainWallPaperCategory()!=null){
                            appData.getMainWallPaperCategory().clear();
                            // isDataLoaded is reset only when the wallpaper category list exists.
                            isDataLoaded = false;
                        }
                        panelList.clear();
                        if(panelAdapter!=null) {
                            panelAdapter.refresh();
                        }

                        hasCachedData = false;
                        mainScrollView.setOnBottomReachedListener(null);
                        if(loadMoreLayout.getVisibility() ==View.VISIBLE){
                            loadMoreLayout.setVisibility(View.GONE);
                        }
                        fetchMainData();
                    }else{
                        swipeRefresh.setRefreshing(false);
                        AppHelper.showToast(MainActivity.this, "Please wait, syncing is already in progress!!");
                    }
                }
                else{
                    swipeRefresh.setRefreshing(false);
                    // Offline with cached content, the pull just stops the spinner and keeps the
                    // current screen.
                    if(!hasCachedData){
                        showNoInternetState();
                    }
                }
            }
        });

        bannerPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Pull-to-refresh is disabled while the banner is being touched and re-enabled on
                // ACTION_UP, so horizontal swipes on the banner do not start a refresh.
                // ACTION_CANCEL re-enables it too.
                swipeRefresh.setEnabled(false);
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        swipeRefresh.setEnabled(true);
                        break;
                }
                // Returning false leaves the event to the pager, so swiping the banners still
                // works.
                return false;
            }
        });

        String cachedJson = AppHelper.getPreferenceString(this, getPackageName(), "JSONData");
        // A null, empty or single-space string counts as no cache.
        if(cachedJson!=null && !cachedJson.isEmpty() && !cachedJson.equalsIgnoreCase(" ")){
            hasCachedData = true;
            Gson gson = new Gson();
            try {
                appData = gson.fromJson(cachedJson.toString(), AppsPackage.class);
                applyAppData(appData);
            }catch(Exception ex){
                // A cache that fails to parse only shows a toast; hasCachedData is already true,
                // so the network result replaces it without the loading screen.
                AppHelper.showToast(MainActivity.this, "We are updating our services, please try later");
            }
        }



        if(NetworkUtils.isNetworkAvailable(getApplicationContext())){
            // The spinner is started by hand because a programmatic fetch does not trigger the
            // refresh gesture.
            swipeRefresh.setRefreshing(true);
            fetchMainData();
        }
        else{
            if(!hasCachedData) {
                // Offline at launch with no cache leaves only the no-internet screen and its retry
                // button.
                showNoInternetState();
            }
        }

    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.menu_search).getActionView();
        // Binds the search view to this activity's searchable configuration, so submitted queries
        // go where that configuration points.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_share) {
            // Shares the app name followed by its store listing URL, built from the package name.
            AppHelper.shareText(getApplicationContext().getResources().getString(R.string.app_name)+" https://play.google.com/store/apps/details?id="+getPackageName(),this);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        int id = item.getItemId();


        // Each item id is checked in its own if, and the drawer is closed afterwards whatever was
        // chosen.
        if (id == R.id.nav_exit){
            // Exit closes the screen only after the "rating" flag is set; until then the rate
            // dialog is shown instead, the same rule as onBackPressed.
            if(AppHelper.getBoolean(getApplicationContext(),AppConfig.emptyPrefix,"rating")) {
                finish();
            }else{
                AppHelper.showRateDialog(this);
            }
        }
        if (id == R.id.nav_fav){
            AppHelper.openFavoritesOrLogin(this);
        }
        if (id == R.id.nav_discalimer) {
            startActivity(new Intent(this, DisclaimerActivity.class));
        }
        if (id == R.id.nav_feedback){
            startActivity(new Intent(this, FeedBackFormActivity.class));
        }
        if (id == R.id.nav_share){
            AppHelper.shareText(getApplicationContext().getResources().getString(R.string.app_name)+" https://play.google.com/store/apps/details?id="+getPackageName(),this);
        }
        if (id == R.id.nav_rate){
            AppHelper.openPlayStore(this);
        }

        if (id == R.id.nav_log){
            // Logging out clears the category tables and resets the login flag. It also re-binds the
            // non-video panels through RefreshPanelsTask.
            if(AppHelper.getBoolean(getApplicationContext(),AppConfig.emptyPrefix,"login")) {
                // The menu item is flipped at once; onResume sets it again from the stored login
                // flag.
                item.setTitle("Login");
                item.setIcon(R.mipmap.ic_nav_login);
                Toast.makeText(this,"You are Logout Successfully",Toast.LENGTH_SHORT).show();
                favoritesDb.clearCategoryTables();
                if(panelAdapter!=null && panelList.size() > 0) {
                    new RefreshPanelsTask().execute();
                }
                AppHelper.saveBoolean(getApplicationContext(), AppConfig.emptyPrefix, "login", false);
            }else{
                startActivity(new Intent(this,LoginActivity.class));
            }
        }

        drawer.closeDrawer(Gravity.START);

        return true;
    }

    /**
     * Shows the no-internet view with a linked message. The retry listener is replaced on each
     * call, and tapping it while still offline does nothing.
     */
    public void showNoInternetState(){
        showLoadingState();
        loadingLayout.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.VISIBLE);

        retryText.setText(AppHelper.createNoInternetMessage(getApplicationContext()));
        retryText.setMovementMethod(LinkMovementMethod.getInstance());

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When online, the loading screen comes back before the fetch, since hasCachedData
                // is false on this path.
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    showLoadingState();
                    fetchMainData();
                }

            }
        });
    }

    /**
     * Marks every non-video panel's inner panel as not visible on a background thread, then
     * refreshes the adapter on the UI thread. It walks a copy of panelList taken on the UI thread.
     */
    private class RefreshPanelsTask extends AsyncTask<String, Void, String> {
        private final ArrayList<AppPanel> panels = new ArrayList<>(panelList);
        @Override
        protected String doInBackground(String... strings) {



            for (AppPanel panel: panels){
                // Video panels are skipped, and panels without an inner Panel are left alone.
                if(!panel.getPanelTypeVideo() && panel.getPanel()!=null)
                    panel.getPanel().setVisible(false);
            }



            return "DONE";
        }
        @Override
        protected void onPostExecute(String result) {
            panelAdapter.refresh();
        }

    }




    /**
     * Asks the service whether this package has an upgrade notice, sending the username and
     * password resources with the package name. Failures are ignored, so the screen works without
     * it.
     */
    public void checkUpgradeNotice(){
        Call<Redirection> callAsync = apiService.checkAppSuspended(getApplicationContext().getResources().getString(R.string.username),getApplicationContext().getResources().getString(R.string.password), getPackageName().toString());
        callAsync.enqueue(new Callback<Redirection>() {
            @Override
            public void onResponse(Call<Redirection> call, Response<Redirection> response) {
                upgradeInfo = response.body();
                // Only a positive id brings up the dialog. A failed or empty response is
                // ignored.
                if(upgradeInfo!=null && upgradeInfo.getId()>0) {
                    showUpgradeDialog(upgradeInfo);
                }
            }

            @Override
            public void onFailure(Call<Redirection> call, Throwable t) {

            }
        });
    }

    /**
     * Hides the main content but not the progress or no-internet views. Callers pair it with
     * showContentState so only the retry dialog remains over a blank screen.
     */
    public void hideContentViews() {
        toolbar.setVisibility(View.GONE);
        pageIndicator.setVisibility(View.GONE);
        bannerPager.setVisibility(View.GONE);
        panelRecyclerView.setVisibility(View.GONE);
        bottomAdLayout.setVisibility(View.GONE);
    }
    /**
     * Non-cancelable, so the user must choose. Retry refetches when online. Offline, it shows the
     * no-internet screen only without a cache and otherwise just dismisses. Cancel closes the
     * activity.
     */
    public void showRetryDialog(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    fetchMainData();
                } else {
                    if (!hasCachedData) {
                        showNoInternetState();
                    }
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer is closed first, and the back press goes no further.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            // Leaving by back follows the same "rating" rule as the exit item.
            if(AppHelper.getBoolean(getApplicationContext(),AppConfig.emptyPrefix,"rating")) {
                super.onBackPressed();
            }else{
                AppHelper.showRateDialog(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reports this screen to analytics on every resume.
        analytics.setCurrentScreen(this, "Main Page", "Activity");

        // The login item is synced from the stored flag on every resume, because another activity
        // may have changed it.
        if(AppHelper.getBoolean(getApplicationContext(),AppConfig.emptyPrefix,"login")) {
            navigationView.getMenu().findItem(R.id.nav_log).setTitle("Logout");
            navigationView.getMenu().findItem(R.id.nav_log).setIcon(R.mipmap.ic_nav_logout);
        }else{
            navigationView.getMenu().findItem(R.id.nav_log).setTitle("Login");
            navigationView.getMenu().findItem(R.id.nav_log).setIcon(R.mipmap.ic_nav_login);
        }

        // Loads a StartApp interstitial on each resume when the current one reports false from
        // isReady().
        if(startAppAd!=null && !startAppAd.isReady()) {
            startAppAd.loadAd(com.startapp.android.publish.adsCommon.StartAppAd.AdMode.AUTOMATIC, new com.startapp.android.publish.adsCommon.adListeners.AdEventListener() {
                @Override
                public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {

                }
                @Override
                public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {

                }
            });
        }
        // A static flag set elsewhere asks for a panel refresh. It is cleared before the task
        // starts, so one request gives one refresh.
        if(AppConfig.panelsNeedRefresh) {
            AppConfig.panelsNeedRefresh = false;
            if (panelAdapter != null && panelList.size() > 0) {
                new RefreshPanelsTask().execute();
            }
        }
    }
}
