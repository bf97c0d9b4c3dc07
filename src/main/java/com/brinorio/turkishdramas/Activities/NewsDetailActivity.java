/*
 * Shows one news item taken from the launching Intent under "news". Its title, its HTML body
 * rendered into a flow text view, and an image loaded through Universal Image Loader from the
 * configured base URL are displayed. When the network is up, onCreate hides the content behind a
 * progress dialog and calls loadRelatedNews, whose Retrofit callback fills a horizontal list of
 * related news and a grid of promoted apps, adds an optional banner, and then calls hideLoading to
 * reveal the page. Theme and ad settings are read from shared preferences once in onCreate, and
 * the interstitial type chosen there decides whether showAdThenStart can use the Google
 * interstitial or the StartApp ad field. Taps on related news reopen this activity through
 * showAdThenStart, while taps on the grid hand the promoted app's package id to AppHelper.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SearchView;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.adapters.NewsRecyclerAdapter;
import com.brinorio.turkishdramas.adapters.PromotionGridAdapter;
import com.brinorio.turkishdramas.api.ApiService;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.model.AppsPackage;
import com.brinorio.turkishdramas.model.News;
import com.brinorio.turkishdramas.model.NewsResponse;
import com.brinorio.turkishdramas.model.Theme;
import com.brinorio.turkishdramas.utilities.AdViewFactory;
import com.brinorio.turkishdramas.utilities.AppHelper;
import com.brinorio.turkishdramas.utilities.ExpandableHeightGridView;
import com.brinorio.turkishdramas.utilities.FontUtils;
import com.brinorio.turkishdramas.utilities.InterstitialAdHelper;
import com.brinorio.turkishdramas.utilities.NetworkUtils;
import com.brinorio.turkishdramas.utilities.RecyclerItemClickListener;
import com.brinorio.turkishdramas.utilities.ServiceFactory;
import com.brinorio.turkishdramas.utilities.SpacingItemDecoration;
import com.brinorio.turkishdramas.utilities.StartAppAdHelper;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

import uk.co.deanwild.flowtextview.FlowTextView;

public class NewsDetailActivity extends AppCompatActivity {

    private FlowTextView newsTextView;
    private TextView titleText;
    private TextView panelNameText;
    private TextView panelGridNameText;
    private ImageView newsImage;
    private RecyclerView panelRecyclerView;
    private RelativeLayout relatedPanel;
    private ProgressBar relatedProgressBar;
    NewsRecyclerAdapter panelAdapter;

    private ApiService apiService;

    private ExpandableHeightGridView panelGridView;
    private PromotionGridAdapter gridAdapter;

    /**
     * Ad settings stored in preferences under "adsensaccess"; onCreate and the response callback
     * call it without a null check, so the preference must be saved before this screen opens.
     */
    private com.brinorio.turkishdramas.model.AppConfig adSettings;
    private InterstitialAdHelper interstitialAd;
    private News newsItem;
    private LinearLayout bannerAdLayout;
    private StartAppAd startAppAd;
    private SpacingItemDecoration spaceDecoration;
    private ProgressDialog loadingDialog;
    private RelativeLayout relatedGridPanel;
    private Theme theme;

    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;

    /**
     * Both lists stay null until loadRelatedNews gets a body; the click handlers index them by
     * adapter position, which lines up because the adapters are built from these same lists.
     */
    private ArrayList<AppsPackage> promotedApps;
    private ArrayList<News> newsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);

        // The launching Intent must carry a Serializable News under "news"; its title, detail,
        // image and id are all read below and in loadRelatedNews.
        newsItem = (News) getIntent().getSerializableExtra("news");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppHelper.setStatusBarBlack(this);

        theme = AppHelper.getObjectFromPrefs(getApplicationContext(),AppConfig.emptyPrefix,"theme",Theme.class);
        // Without a stored theme the action bar keeps its default background.
        if(theme!= null){
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(theme.getTopBarColor())));
        }
        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.app_name));


        imageLoader = ImageLoader.getInstance();
        // Images are cached in memory and on disk, and the view is cleared before each load so a
        // reused view never shows a stale picture; RGB_565 uses two bytes per pixel instead of
        // four.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .build();


        // One decoration instance is kept so loadRelatedNews can remove it before adding it,
        // leaving a single spacing decoration however often the list is rebuilt.
        spaceDecoration = new SpacingItemDecoration((int) getResources().getDimension(R.dimen.news_panel_cat_left_space));
        apiService = ServiceFactory.getClient(NewsDetailActivity.this).create(ApiService.class);
        adSettings = AppHelper.getObjectFromPrefs(NewsDetailActivity.this,AppConfig.emptyPrefix,"adsensaccess",com.brinorio.turkishdramas.model.AppConfig.class);

        newsTextView = (FlowTextView) findViewById(R.id.flow_news_text_view);
        panelNameText = (TextView) findViewById(R.id.news_detail_panel_name);
        panelRecyclerView = (RecyclerView) findViewById(R.id.news_detail_panel_RV);
        titleText = (TextView) findViewById(R.id.detail_news_title);
        newsImage = (ImageView) findViewById(R.id.news_detail_image);


        panelGridNameText = (TextView) findViewById(R.id.news_detail_panel_name_grid);
        panelGridView = (ExpandableHeightGridView) findViewById(R.id.news_detail_panel_Grid_view);

        relatedPanel = (RelativeLayout) findViewById(R.id.news_detail_complete_panel);
        relatedGridPanel = (RelativeLayout) findViewById(R.id.news_detail_complete_panel_grid);

        relatedProgressBar = (ProgressBar) findViewById(R.id.news_detail_related_promotional_progress_bar);
        bannerAdLayout = (LinearLayout) findViewById(R.id.news_detail_page_banner_ad);

        // Not cancelable, so the user cannot dismiss it; only hideLoading does.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("Loading Data...");

        titleText.setText(newsItem.getTitle());
        titleText.setTypeface(FontUtils.getTypeface(NewsDetailActivity.this));

        Spanned result;
        // The news detail is HTML, turned into styled Spanned text for the flow view.
        result = Html.fromHtml(newsItem.getDetail());
        newsTextView.setText(result);
        newsTextView.setTypeface(FontUtils.getTextTypeface(NewsDetailActivity.this));
        newsTextView.setTextSize(getResources().getDimension(R.dimen.news_detail_text_description_size));
        // A transparent placeholder shows until the loader fills the view; the URL is the base URL
        // resource, then the news image path, then the item's image name. The listener callbacks
        // do nothing.
        newsImage.setImageResource(R.mipmap.transparent);
        imageLoader.displayImage(getResources().getString(R.string.domain_base_url) + AppConfig.newsImagesPath + newsItem.getImage(), newsImage, imageOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });

        panelNameText.setTypeface(FontUtils.getTypeface(NewsDetailActivity.this));
        panelGridNameText.setTypeface(FontUtils.getTypeface(NewsDetailActivity.this));

        // Type 1 starts loading the Google interstitial now so it may be ready when a related item
        // is tapped; type 2 only creates the StartApp ad, which onResume loads. Any other type
        // sets up neither, and showAdThenStart then navigates without an ad.
        if (adSettings.getInsertialStatus()) {
            if (adSettings.getInsertialType() == 1) {
                interstitialAd = new InterstitialAdHelper(this);
                interstitialAd.loadAd();
            } else if (adSettings.getInsertialType() == 2) {
                startAppAd = StartAppAdHelper.createStartAppAd(getApplicationContext());
            }
        }

        // Offline, showLoading is never called, so the article stays visible and only the two
        // related panels are hidden.
        if (NetworkUtils.isNetworkAvailable(NewsDetailActivity.this)) {
            showLoading();
            loadRelatedNews();
        } else {
            relatedPanel.setVisibility(View.GONE);
            relatedGridPanel.setVisibility(View.GONE);
        }

        // A related item reopens this same activity with the tapped News, going through the ad
        // counter first.
        panelRecyclerView.addOnItemTouchListener((new RecyclerItemClickListener(getApplicationContext(), panelRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent i = new Intent(getApplicationContext(), NewsDetailActivity.class);
                i.putExtra("news", newsList.get(position));
                showAdThenStart(i);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        })));
        panelGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped promoted app's package id is passed to AppHelper.openAppOrStore
                // together with this activity.
                AppHelper.openAppOrStore(promotedApps.get(position).getPackageId(),NewsDetailActivity.this);
            }
        });
    }

    /**
     * Counts navigations in a counter shared across screens through AppHelper, and shows an
     * interstitial only on the navigation where the count equals AppConfig.interstitialInterval. For
     * example, with interstitialInterval 3, taps one and two navigate at once, and tap three resets the
     * count to 0 and tries an ad.
     */
    public void showAdThenStart(final Intent i) {

        // The counter is static on AppHelper, so navigations on other screens that use it also
        // advance it.
        AppHelper.loadCount = AppHelper.loadCount + 1;

        // An interstitial is shown only when the navigation counter reaches the configured value
        if (AppHelper.loadCount != AppConfig.interstitialInterval || AppHelper.loadCount > AppConfig.interstitialInterval) {
            startActivity(i);
            finish();
        }else{
            AppHelper.loadCount = 0;
            // The Google path is tried first; this static getter returns null when no Google
            // interstitial has been created, which sends control to the StartApp branch.
            InterstitialAd insertialAd = InterstitialAdHelper.getInterstitialAd();
            if (insertialAd != null) {
                if (insertialAd.isLoaded()) {
                    insertialAd.show();
                    // The listener is attached after show; closing the ad starts the next screen
                    // and prepares a fresh ad, while a load failure only prepares a fresh ad.
                    insertialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            interstitialAd = new InterstitialAdHelper(NewsDetailActivity.this);
                            interstitialAd.loadAd();
                            startActivity(i);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            interstitialAd = new InterstitialAdHelper(NewsDetailActivity.this);
                            interstitialAd.loadAd();
                        }
                    });
                } else {
                    // Not loaded yet: request another load for a later turn and navigate without
                    // an ad. The counter was already reset to 0, so the next ad chance comes a
                    // full interval later.
                    interstitialAd = new InterstitialAdHelper(this);
                    interstitialAd.loadAd();
                    startActivity(i);
                }
            } else if (this.startAppAd != null) {
                if (this.startAppAd.isReady()) {
                    // With StartApp's auto interstitials on, a loaded StartApp ad is never shown, and the next screen
                    // opens at once.
                    if (!AppConfig.startAppAutoInterstitial) {
                        // Both adHidden and adNotDisplayed start the next screen and finish this
                        // one, so navigation happens whether or not the ad appears.
                        this.startAppAd.showAd(new AdDisplayListener() {
                            @Override
                            public void adHidden(Ad ad) {
                                startActivity(i);
                                finish();
                            }

                            @Override
                            public void adDisplayed(Ad ad) {

                            }

                            @Override
                            public void adClicked(Ad ad) {

                            }

                            @Override
                            public void adNotDisplayed(Ad ad) {
                                startActivity(i);
                                finish();
                            }
                        });
                    }
                    else {
                        startActivity(i);
                        finish();
                    }
                } else {
                    startActivity(i);
                    finish();
                }
            } else {
                startActivity(i);
                finish();
            }
        }
    }
    /**
     * Sends the credential string resources, this news item's id and the app's package name;
     * Retrofit on Android runs the callback on the main thread, so views are changed directly
     * inside it.
     */
    public void loadRelatedNews() {
        apiService.getLatestNews(
                getApplicationContext().getResources().getString(R.string.username),
                getApplicationContext().getResources().getString(R.string.password),
                newsItem.getId(),
                getPackageName()).enqueue(new Callback<NewsResponse>() {
            @Override
            public void onResponse(Call<NewsResponse> call, Response<NewsResponse> response) {
                // A non-2xx response, which still arrives here without a body, takes the failure
                // path: the main content comes back without the related panels.
                if (response.body() == null) {
                    hideLoading();
                    relatedPanel.setVisibility(View.GONE);
                    relatedGridPanel.setVisibility(View.GONE);
                    return;
                }
                // One response carries both the related news and the promoted apps.
                newsList = response.body().getNews();
                promotedApps = response.body().getRedirections();

                // The adapter takes the thumbnail height first, then its width.
                int width = (int) getApplicationContext().getResources().getDimension(R.dimen.new_second_style_width);
                int height = (int) getApplicationContext().getResources().getDimension(R.dimen.new_second_style_height);

                for (News news : newsList) {
                    news.setPosition(6);
                }
                panelAdapter = new NewsRecyclerAdapter(newsList, getApplicationContext(), height, width);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                panelRecyclerView.setLayoutManager(mLayoutManager);
                // Removing first keeps a single decoration if the callback runs again for this
                // view.
                panelRecyclerView.removeItemDecoration(spaceDecoration);
                panelRecyclerView.addItemDecoration(spaceDecoration);
                panelRecyclerView.setAdapter(panelAdapter);

                // An empty list hides the related-news panel; a non-empty one shows it again,
                // since showLoading had hidden it.
                if(newsList.size() <= 0){
                    relatedPanel.setVisibility(View.GONE);
                }else{
                    relatedPanel.setVisibility(View.VISIBLE);
                }

                gridAdapter = new PromotionGridAdapter(promotedApps, getApplicationContext());
                panelGridView.setAdapter(gridAdapter);
                panelGridView.setExpanded(true);

                // Same rule for the promoted-apps grid panel.
                if(promotedApps.size() <= 0){
                    relatedGridPanel.setVisibility(View.GONE);
                }else{
                    relatedGridPanel.setVisibility(View.VISIBLE);
                }
                // The banner is added only after a successful response; types 1 and 2 use
                // different AdViewFactory views, and other types add none.
                if (adSettings.getNewsDetailBannerStatus()) {
                    if (adSettings.getNewsDetailBannerType() == 1) {
                        bannerAdLayout.addView(AdViewFactory.createBannerView(getApplicationContext()));
                    }else if(adSettings.getNewsDetailBannerType() == 2){
                        bannerAdLayout.addView(AdViewFactory.createSecondaryBannerView(getApplicationContext()));
                    }
                }

                // hideLoading leaves the two related panels alone, so the visibility chosen above
                // stays in effect.
                hideLoading();
            }

            @Override
            public void onFailure(Call<NewsResponse> call, Throwable throwable) {
                // On a network or conversion failure the article is revealed but both related
                // panels stay hidden.
                hideLoading();
                relatedPanel.setVisibility(View.GONE);
                relatedGridPanel.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Hides the article, the ad layout and both related sections while the request runs.
     */
    public void showLoading() {
        loadingDialog.show();
        titleText.setVisibility(View.GONE);
        newsTextView.setVisibility(View.GONE);
        panelNameText.setVisibility(View.GONE);
        bannerAdLayout.setVisibility(View.GONE);
        newsImage.setVisibility(View.GONE);
        panelGridView.setVisibility(View.GONE);
        panelRecyclerView.setVisibility(View.GONE);
        relatedPanel.setVisibility(View.GONE);
        relatedGridPanel.setVisibility(View.GONE);
    }

    /**
     * Reveals the content views but not relatedPanel or relatedGridPanel; callers set those two
     * themselves.
     */
    public void hideLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        titleText.setVisibility(View.VISIBLE);
        newsTextView.setVisibility(View.VISIBLE);
        panelNameText.setVisibility(View.VISIBLE);
        bannerAdLayout.setVisibility(View.VISIBLE);
        newsImage.setVisibility(View.VISIBLE);
        panelGridView.setVisibility(View.VISIBLE);
        panelRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Connects the search action view to the searchable configuration registered for this
        // activity.
        getMenuInflater().inflate(R.menu.detail_activity_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is reported as handled here; any other item, favorites included,
        // falls through to super's result.
        boolean isSuccessful = false;

        switch (item.getItemId()) {
            case R.id.action_menu_fav_likes:
                AppHelper.openFavoritesOrLogin(getApplicationContext());
                finish();
                break;
            case android.R.id.home:
                finish();
                isSuccessful = true;
                break;
            default:
                break;
        }
        return isSuccessful ? isSuccessful : super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loads a StartApp ad only when one was created in onCreate and is not ready yet; any
        // exception from this is caught and ignored, so resuming still completes.
        try{
            if (startAppAd != null) {
                if (!startAppAd.isReady()) {
                    startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {
                        @Override
                        public void onReceiveAd(Ad ad) {

                        }

                        @Override
                        public void onFailedToReceiveAd(Ad ad) {

                        }
                    });
                }
            }
        }catch(Exception e){

        }
    }
}
