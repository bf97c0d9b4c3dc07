/*
 * Shows a single link in a WebView, with ads around it. onCreate reads the link and source extras
 * and the ad settings cached in preferences. loadPage then configures the WebView, sets up the
 * interstitial provider the settings choose, adds a banner once and logs the link to analytics, or
 * shows a retry panel when offline. BrowserWebClient shows the progress dialog on each page start,
 * dismisses it on finish, and counts page loads in the shared AppHelper.loadCount, which showAds
 * compares against AppConfig.interstitialInterval. Back navigation first walks the WebView
 * history; when source is 100 it then starts MainActivity instead of returning.
 */
package com.brinorio.turkishdramas.Activities;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.model.Theme;
import com.brinorio.turkishdramas.utilities.AdViewFactory;
import com.brinorio.turkishdramas.utilities.AppHelper;
import com.brinorio.turkishdramas.utilities.InterstitialAdHelper;
import com.brinorio.turkishdramas.utilities.NetworkUtils;
import com.brinorio.turkishdramas.utilities.StartAppAdHelper;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class GeneralBrowserActivity extends AppCompatActivity {

    private WebView webView;
    /**
     * The link the screen was opened with; onPageStarted compares each started url against it.
     */
    private String url = "";
    /**
     * 100 is the value FromNotificationActivity puts when it opens this screen; any other value,
     * or the default -1, means a normal launch.
     */
    private int source = -1;
    private ProgressDialog progressDialog;
    private LinearLayout noInternetLayout;
    private TextView retryText;
    private Button retryButton;
    private LinearLayout bottomLayout;
    /**
     * Non-null only when the ad settings choose interstitial type 2.
     */
    private StartAppAd startAppAd = null;
    /**
     * Cleared after the first online load, so a retry through showNoInternet does not add a second
     * banner.
     */
    private boolean firstLoad = true;
    private com.google.firebase.analytics.FirebaseAnalytics analytics;

    /**
     * A new helper is created each time an ad has to be loaded; showAds reads the ad itself
     * through the static InterstitialAdHelper.getInterstitialAd.
     */
    private InterstitialAdHelper interstitialAd;
    private Theme theme;
    /**
     * Ad settings cached under the key "adsensaccess"; when it is null, no interstitial or banner
     * is set up.
     */
    private com.brinorio.turkishdramas.model.AppConfig adsAccess;

    /**
     * Can run more than once, from onCreate and again from the retry button, so the steps that add
     * views are guarded by firstLoad.
     */
    private void loadPage() {
        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);
        // This client drives the progress dialog and the page-load counting that triggers
        // interstitials.
        webView.setWebViewClient(new BrowserWebClient());
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(true);

        // The url load has already been requested by this point; when offline, the retry panel is
        // shown instead of the ads and the analytics event.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {

            if (adsAccess != null) {

                if (adsAccess.getInsertialStatus()) {
                    // Type 1 sets up the Google Mobile Ads interstitial and type 2 sets up
                    // StartApp; any other type sets up neither.
                    if (adsAccess.getInsertialType() == 1) {
                        interstitialAd = new InterstitialAdHelper(this);
                        interstitialAd.loadAd();
                    }
                    if (adsAccess.getInsertialType() == 2) {
                        startAppAd = StartAppAdHelper.createStartAppAd(getApplicationContext());

                    }
                }


                // The banner is only added on the first successful load
                if (firstLoad) {
                    if (adsAccess.getVideoListingBannerStatus()) {
                        // Banner type 1 adds the primary banner and type 2 the secondary one; any
                        // other type adds nothing.
                        if (adsAccess.getVideoListingBannerType() == 1) {
                            bottomLayout.addView(AdViewFactory.createBannerView(getApplicationContext()));
                        } else if (adsAccess.getVideoListingBannerType() == 2) {
                            bottomLayout.addView(AdViewFactory.createSecondaryBannerView(getApplicationContext()));
                        }
                    }
                    firstLoad = false;
                }
            }

            // Logs the opened link once per successful loadPage, so a retry logs it again.
            Bundle params = new Bundle();
            params.putString("View_Link", url);
            analytics.logEvent("GeneralBrowser", params);
        } else {
            showNoInternet();
        }

    }

    /**
     * Takes down the loading dialog and shows the retry panel. Each call replaces the button's
     * listener, so the listeners do not pile up. A tap while still offline does nothing and leaves
     * the panel visible.
     */
    void showNoInternet() {

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        noInternetLayout.setVisibility(View.VISIBLE);
        retryText.setText(AppHelper.createNoInternetMessage(getApplicationContext()));
        retryText.setMovementMethod(LinkMovementMethod.getInstance());
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    progressDialog.show();
                    noInternetLayout.setVisibility(View.GONE);
                    loadPage();
                }
            }
        });
    }

    /**
     * For example, with an interval of 3, the third counted page start sees loadCount 3, resets it
     * to 0 and shows an ad. The AdMob interstitial is checked first, and StartApp is tried only
     * when getInterstitialAd returns null.
     */
    void showAds() {
        // Show an interstitial once the page count reaches the configured threshold
        if (AppHelper.loadCount == AppConfig.interstitialInterval && AppHelper.loadCount <= AppConfig.interstitialInterval) {
            // Reset before showing, so the next interstitial needs another interstitialInterval page loads.
            AppHelper.loadCount = 0;

            InterstitialAd interstitial = InterstitialAdHelper.getInterstitialAd();
            if (interstitial != null) {
                if (interstitial.isLoaded()) {
                    interstitial.show();
                    // Whether the ad is closed or fails, a new ad is loaded, so one is ready by
                    // the next threshold.
                    interstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            interstitialAd = new InterstitialAdHelper(GeneralBrowserActivity.this);
                            interstitialAd.loadAd();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            interstitialAd = new InterstitialAdHelper(GeneralBrowserActivity.this);
                            interstitialAd.loadAd();
                        }
                    });
                } else {
                    // The ad is not ready yet, so this threshold passes without an ad and a new
                    // load is started.
                    interstitialAd = new InterstitialAdHelper(GeneralBrowserActivity.this);
                    interstitialAd.loadAd();
                }
            } else if (startAppAd != null && startAppAd.isReady() && !AppConfig.startAppAutoInterstitial) {
                startAppAd.showAd(new com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener() {
                    @Override
                    public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {

                    }

                    @Override
                    public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                    }

                    @Override
                    public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {

                    }

                    @Override
                    public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                    }
                });

            }

        }

    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (source == 100) {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_general);
        analytics = com.google.firebase.analytics.FirebaseAnalytics.getInstance(this);
        url = getIntent().getStringExtra("link");
        source = getIntent().getIntExtra("source", -1);
        // The ad settings are read before loadPage, which decides from them which ads to set up.
        adsAccess = AppHelper.getObjectFromPrefs(getApplicationContext(), AppConfig.emptyPrefix, "adsensaccess", com.brinorio.turkishdramas.model.AppConfig.class);

        // Reload the cached ad values from preferences when they are missing
        if (AppConfig.admobAppId == null || AppConfig.admobAppId.isEmpty()) {
            AppConfig.admobAppId = AppHelper.getPreferenceString(GeneralBrowserActivity.this, AppConfig.adPrefsFileName, AppConfig.admobAppIdKey);
            AppConfig.bannerAdId = AppHelper.getPreferenceString(GeneralBrowserActivity.this, AppConfig.adPrefsFileName, AppConfig.bannerAdIdKey);
            AppConfig.interstitialAdId = AppHelper.getPreferenceString(GeneralBrowserActivity.this, AppConfig.adPrefsFileName, AppConfig.interstitialAdIdKey);
            AppConfig.nativeAdUnitId = AppHelper.getPreferenceString(GeneralBrowserActivity.this, AppConfig.adPrefsFileName, AppConfig.nativeAdUnitIdKey);
            AppConfig.startAppId = AppHelper.getPreferenceString(GeneralBrowserActivity.this, AppConfig.adPrefsFileName, AppConfig.startAppIdKey);
            AppConfig.startAppAccountId = AppHelper.getPreferenceString(GeneralBrowserActivity.this, AppConfig.adPrefsFileName, AppConfig.startAppAccountIdKey);
        }

        // Created before loadPage because showNoInternet and BrowserWebClient both use it. Because
        // it can be cancelled, the user can dismiss it while a page is still loading.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        AppHelper.setStatusBarBlack(GeneralBrowserActivity.this);
        theme = AppHelper.getObjectFromPrefs(getApplicationContext(), AppConfig.emptyPrefix, "theme", Theme.class);
        if (theme != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(theme.getTopBarColor())));
        }
        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.app_name));
        // The views must be bound before loadPage, which uses webView and bottomLayout, and
        // showNoInternet uses the retry views.
        noInternetLayout = (LinearLayout) findViewById(R.id.vl_no_internet_layout);
        retryText = (TextView) findViewById(R.id.vl_retry_text);
        retryButton = (Button) findViewById(R.id.vl_retry_button);
        bottomLayout = (LinearLayout) findViewById(R.id.video_bottom_linear_layout);
        webView = (WebView) findViewById(R.id.browser_webView_link);
        loadPage();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.detail_activity_menu, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Connects the search item to this activity's searchable configuration.
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        int id = item.getItemId();
        // The Up button follows the same rules as onBackPressed: WebView history first, then
        // MainActivity for source 100, and otherwise a normal back.
        if (id == android.R.id.home) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else if (source == 100) {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            } else if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                super.onBackPressed();
            } else {
                super.onBackPressed();
            }
            handled = true;
        } else {
            // The favorites item still falls through to super, so the return value comes from the
            // superclass.
            if (id == R.id.action_menu_fav_likes) {
                AppHelper.openFavoritesOrLogin(getApplicationContext());
            }
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void onPause() {
        // Pauses the WebView together with the activity; onResume resumes it.
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        analytics.setCurrentScreen(this, "General Browser Activity", "General Browser Result");

        // Reloads the StartApp ad when it is not ready, so showAds can find one ready at the next
        // threshold; both load callbacks take no action.
        if (startAppAd != null && !startAppAd.isReady()) {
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

    /**
     * Ties page-load events to the dialog and the ad counter, and handles every page this WebView
     * starts, including links followed inside it.
     */
    private class BrowserWebClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // dismiss leaves no window behind when the screen goes; onPageStarted shows it again.
            progressDialog.dismiss();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // With source 100 every page start counts, including the first one. Otherwise, only
            // pages other than the opening url count; for example, with an interval of 2, opening
            // the link counts 0, the first followed link 1 and the second 2, which shows an ad.
            if (source == 100) {
                AppHelper.loadCount++;
                showAds();
            } else {
                if (!url.equalsIgnoreCase(GeneralBrowserActivity.this.url)) {
                    AppHelper.loadCount++;
                    showAds();
                }
            }

            // The dialog is shown after showAds, so it is shown again for each page that starts.
            progressDialog.show();
        }
    }
}
