/*
 * Shows a user's liked posts, which arrive as the "likelist" extra, in a list or a grid chosen by
 * the integer "type" extra. Tapping a video, PDF or image item builds an Intent for a player or
 * detail screen and passes it to launchWithAd. On every Nth call, launchWithAd first tries a
 * Google Mobile Ads or StartApp interstitial; otherwise it starts the Intent directly. onCreate
 * reads ad settings from preferences before binding any adapter, because those settings decide
 * whether the interstitial helper or startAppAd exists by the time an item is tapped.
 */
package com.brinorio.turkishdramas.Activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.adapters.AudioListAdapter;
import com.brinorio.turkishdramas.adapters.LikedWallpaperAdapter;
import com.brinorio.turkishdramas.adapters.PdfListAdapter;
import com.brinorio.turkishdramas.adapters.VideoListAdapter;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.f.CategoryType;
import com.brinorio.turkishdramas.model.Post;
import com.brinorio.turkishdramas.model.Theme;
import com.brinorio.turkishdramas.utilities.AdViewFactory;
import com.brinorio.turkishdramas.utilities.ApiConfig;
import com.brinorio.turkishdramas.utilities.AppHelper;
import com.brinorio.turkishdramas.utilities.InterstitialAdHelper;
import com.brinorio.turkishdramas.utilities.StartAppAdHelper;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;

public class LikeDetailActivity extends AppCompatActivity {

    /**
     * Category code from the "type" extra. It stays -1 when the extra is absent, and then no
     * adapter or click listener is attached.
     */
    private int type = -1;

    private GridView likeGridView;
    private ListView likeListView;

    /**
     * Static, so every instance of this screen shares one reference and the most recent onCreate
     * wins. The click handlers index it by adapter position, so it must stay the same list the
     * adapter was built from.
     */
    public static ArrayList<Post> likeItems;
    private Theme theme;
    /**
     * Replaced with a fresh helper and reloaded after each interstitial close, load failure or
     * not-loaded check, so the next qualifying launch has an ad pending.
     */
    private InterstitialAdHelper adHelper;
    private LinearLayout bannerContainer;
    private com.brinorio.turkishdramas.model.AppConfig adsSettings;

    /**
     * Stays null unless the settings select interstitial type 2. In that case launchWithAd's
     * StartApp branch just starts the Intent.
     */
    private StartAppAd startAppAd = null;
    /**
     * Set false after the banner check even when no banner was added, so one instance adds at most
     * one banner.
     */
    private boolean bannerPending = true;

    // Starts the intent, showing an interstitial first once the launch counter reaches the configured value
    public void launchWithAd(final Intent intent) {

        // The counter is a static field on AppHelper, so it carries across instances of this
        // screen. This method only resets it on an exact match. If it ever starts above the
        // interval, for example 5 with an interval of 3, it never matches here and every launch
        // skips the ad.
        AppHelper.loadCount++;
        // The second test adds nothing once the first holds; the interstitial path runs only on
        // the call where the counter equals AppConfig.interstitialInterval, and the counter then restarts
        // at 0, so with interstitialInterval 3 every third launch goes through it.
        if (AppHelper.loadCount == AppConfig.interstitialInterval && AppHelper.loadCount <= AppConfig.interstitialInterval) {
            AppHelper.loadCount = 0;

            // A null result means no Google interstitial is available, and control falls to the
            // StartApp branch instead.
            final InterstitialAd appInterstialInstance = InterstitialAdHelper.getInterstitialAd();
            if (appInterstialInstance != null) {

                // When the ad is loaded, navigation is deferred to onAdClosed. The failure
                // callback only reloads the ad and never starts the Intent.
                if (appInterstialInstance.isLoaded()) {
                    appInterstialInstance.show();
                    appInterstialInstance.setAdListener(
                            new AdListener() {
                                @Override
                                public void onAdFailedToLoad(int i) {

                                    adHelper = new InterstitialAdHelper(LikeDetailActivity.this);
                                    adHelper.loadAd();
                                }

                                @Override
                                public void onAdClosed() {

                                    adHelper = new InterstitialAdHelper(LikeDetailActivity.this);
                                    adHelper.loadAd();
                                    startActivity(intent);

                                }
                            }
                    );
                } else {
                    // The ad is not ready yet, so request one for a later launch and navigate at
                    // once without showing anything.
                    adHelper = new InterstitialAdHelper(this);
                    adHelper.loadAd();
                    startActivity(intent);
                }


            } else {

                if (startAppAd != null) {
                    if (startAppAd.isReady()) {
                        // With startAppAutoInterstitial set and the ad ready, nothing is shown and the intent
                        // is not started on this branch.
                        if (!AppConfig.startAppAutoInterstitial) {
                            startAppAd.showAd(
                                    new com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener() {
                                        @Override
                                        public void adDisplayed(com.startapp.android.publish.adsCommon.Ad startAppAd) {

                                        }

                                        // Both the hidden and not-displayed callbacks start the
                                        // intent, so navigation happens on either of those
                                        // outcomes; displayed and clicked leave it unstarted.
                                        @Override
                                        public void adHidden(com.startapp.android.publish.adsCommon.Ad startAppAd) {
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad startAppAd) {

                                            startActivity(intent);
                                        }

                                        @Override
                                        public void adClicked(com.startapp.android.publish.adsCommon.Ad startAppAd) {
                                        }
                                    }
                            );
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
     * Hides both views so that onCreate can reveal only the one matching the category. For an
     * unmatched type, both stay hidden.
     */
    void hideLists() {

        likeListView.setVisibility(View.GONE);
        likeGridView.setVisibility(View.GONE);

    }

    /**
     * The default back handling finishes this activity. The likes overview screen is then started
     * explicitly, so back always lands there rather than on whatever was underneath.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        startActivity(new Intent(LikeDetailActivity.this, FavAndLikesActivity.class));
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like_videos_detail);
        // Overwritten a few lines below by the intent's list. That call returns null when the
        // intent carries no "likelist" extra.
        likeItems = new ArrayList<Post>();
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppHelper.setStatusBarBlack(this);
        // The stored theme's top bar colour goes through Color.parseColor, which throws
        // IllegalArgumentException for a string it cannot parse.
        theme = AppHelper.getObjectFromPrefs(getApplicationContext(), AppConfig.emptyPrefix, "theme", Theme.class);
        if (theme != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(theme.getTopBarColor())));
        }
        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.app_name));

        type = getIntent().getIntExtra("type", -1);
        likeItems = getIntent().getParcelableArrayListExtra("likelist");
        likeListView = (ListView) findViewById(R.id.like_category_LV);
        likeGridView = (GridView) findViewById(R.id.like_category_GV);
        bannerContainer = (LinearLayout) findViewById(R.id.banner_ad_bottom_linear_layout);
        // When no ad settings are stored, this whole block is skipped: no helper is created,
        // startAppAd stays null and no banner is added.
        adsSettings = AppHelper.getObjectFromPrefs(getApplicationContext(), AppConfig.emptyPrefix, "adsensaccess", com.brinorio.turkishdramas.model.AppConfig.class);
        if (adsSettings != null) {
            if (adsSettings.getInsertialStatus()) {
                // Only interstitial types 1 and 2 create anything. Any other value leaves both the
                // helper and startAppAd unset.
                if (adsSettings.getInsertialType() == 1) {

                    adHelper = new InterstitialAdHelper(this);
                    adHelper.loadAd();
                } else if (adsSettings.getInsertialType() == 2) {
                    startAppAd = StartAppAdHelper.createStartAppAd(getApplicationContext());
                }
            }
            if (bannerPending) {
                if (adsSettings.getUserLikesDetailBannerStatus()) {
                    // Banner type 1 uses the primary banner view and type 2 the secondary one.
                    // Other values add nothing.
                    if (adsSettings.getUserLikesDetailBannerType() == 1) {

                        bannerContainer.addView(AdViewFactory.createBannerView(getApplicationContext()));
                    } else
                    if (adsSettings.getUserLikesDetailBannerType() == 2) {

                        bannerContainer.addView(AdViewFactory.createSecondaryBannerView(getApplicationContext()));
                    }
                }
                bannerPending = false;
            }
        }


        // Hiding both views before the type check guarantees that at most one of them becomes
        // visible.
        hideLists();

        if (type != -1) {

            if (type == CategoryType.VIDEO) {

                likeListView.setVisibility(View.VISIBLE);
                VideoListAdapter videoAdapter = new VideoListAdapter(likeItems, this);
                likeListView.setAdapter(videoAdapter);
                likeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        Intent intent;
                        // ApiConfig.playerActive picks native players keyed by source id; otherwise a
                        // YouTube source id is substituted for the {VideoID} placeholder in the web
                        // view URL, and a DailyMotion one still opens its own player page.
                        if (ApiConfig.playerActive || !likeItems.get(position).isYoutubeData()) {

                            if (likeItems.get(position).isYoutubeData()) {


                                intent = new Intent(LikeDetailActivity.this, YouTubeFullPagePlayerActivity.class);
                            } else {


                                intent = new Intent(LikeDetailActivity.this, DailyMotionPlayerPage.class);
                            }
                            // The same "videoId" extra carries the post's source name for both the
                            // YouTube and DailyMotion players.
                            intent.putExtra("videoId", likeItems.get(position).getSourceName());

                        } else {

                            intent = new Intent(LikeDetailActivity.this, YouTubePlayerWebviewActivity.class);
                            // The template URL's {VideoID} token is replaced with the source name,
                            // for example "…/embed/{VideoID}" becomes "…/embed/abc".
                            intent.putExtra("url", ApiConfig.webViewUrl.replace("{VideoID}", likeItems.get(position).getSourceName()));

                        }
                        launchWithAd(intent);

                    }
                });

            } else if (type == CategoryType.AUDIO) {

                likeListView.setVisibility(View.VISIBLE);
                // No item click listener is set for audio here. The adapter receives the activity
                // twice and the possibly null startAppAd.
                AudioListAdapter audioAdapter = new AudioListAdapter(likeItems, this, this, startAppAd);
                likeListView.setAdapter(audioAdapter);

            } else if (type == CategoryType.PDF) {

                likeListView.setVisibility(View.VISIBLE);
                PdfListAdapter pdfAdapter = new PdfListAdapter(likeItems, this);
                likeListView.setAdapter(pdfAdapter);

                likeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        Intent intent = new Intent(LikeDetailActivity.this, DetailPDFActivityTwo.class);
                        // Only the source name is passed; the PDF screen gets nothing else about
                        // the post.
                        intent.putExtra("sourceName", likeItems.get(position).getSourceName());
                        launchWithAd(intent);

                    }
                });

            } else if (type == CategoryType.IMAGE) {

                likeGridView.setVisibility(View.VISIBLE);
                // Stored in a field rather than a local so onResume can refresh the grid.
                wallpaperAdapter = new LikedWallpaperAdapter(likeItems, this);
                likeGridView.setAdapter(wallpaperAdapter);
                likeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        Intent intent = new Intent(LikeDetailActivity.this, DetailWallpaperScreenActivity.class);
                        intent.putExtra("source", 111);
                        // Passes the whole list and the tapped position rather than a single item,
                        // together with the fixed source code 111.
                        intent.putParcelableArrayListExtra("likelist", likeItems);
                        intent.putExtra("position", position);
                        launchWithAd(intent);

                    }
                });

            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Links the search action view to this activity's searchable configuration through
        // SearchManager.
        getMenuInflater().inflate(R.menu.detail_activity_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        return true;
    }

    /**
     * Set only for the IMAGE category, so it stays null for every other type.
     */
    LikedWallpaperAdapter wallpaperAdapter = null;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up navigation just finishes, unlike onBackPressed, which also starts the likes overview
        // screen.
        if (item.getItemId() == android.R.id.home) {

            finish();
            return true;
        } else if (item.getItemId() == R.id.action_menu_fav_likes) {

            // After opening favourites or login and finishing, this falls through to super instead
            // of returning true.
            AppHelper.openFavoritesOrLogin(getApplicationContext());
            finish();
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Redraws the wallpaper grid from likeItems each time the screen resumes, including the
        // first resume after onCreate. For other types the adapter is null and nothing happens.
        if (wallpaperAdapter != null) {
            wallpaperAdapter.notifyDataSetChanged();
        }

    }
}
