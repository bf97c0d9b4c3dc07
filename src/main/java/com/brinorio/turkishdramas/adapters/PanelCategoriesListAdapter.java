/*
 * Feeds a RecyclerView with panel entries, choosing one of two layouts per entry. An entry flagged
 * selected shows a tile that opens a detail screen for its panel, and other entries with a
 * category show a category tile. Binding sizes each tile and loads its thumbnail; non-app
 * categories also get a name, an overlay image and a favorite star. Tapping a category either
 * launches or offers an app, or turns the category into an Intent for a listing or browser screen,
 * and every fixed number of such opens may show an ad first. Favorite toggles update the local
 * store and the server.
 */
package com.brinorio.turkishdramas.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.brinorio.turkishdramas.Activities.AudioListingActivity;
import com.brinorio.turkishdramas.Activities.DailyMotionMainActiviy;
import com.brinorio.turkishdramas.Activities.GeneralBrowserActivity;
import com.brinorio.turkishdramas.Activities.ImageListingActivity;
import com.brinorio.turkishdramas.Activities.MoreDetailActivity;
import com.brinorio.turkishdramas.Activities.PdfListingActivity;
import com.brinorio.turkishdramas.Activities.SoundCloudAudioListingActivity;
import com.brinorio.turkishdramas.Activities.VideoListingActivity;
import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.api.ApiService;
import com.brinorio.turkishdramas.f.CategoryType;
import com.brinorio.turkishdramas.database.FavoritesAndLikesDao;
import com.brinorio.turkishdramas.holders.CategoryViewHolder;
import com.brinorio.turkishdramas.model.AppConfig;
import com.brinorio.turkishdramas.model.Category2;
import com.brinorio.turkishdramas.model.DataModelRequest;
import com.brinorio.turkishdramas.model.PanelCategory;
import com.brinorio.turkishdramas.utilities.AppHelper;
import com.brinorio.turkishdramas.utilities.FontUtils;
import com.brinorio.turkishdramas.utilities.InterstitialAdHelper;
import com.brinorio.turkishdramas.utilities.NetworkUtils;
import com.brinorio.turkishdramas.utilities.ServiceFactory;
import com.brinorio.turkishdramas.utilities.StartAppAdHelper;

import java.util.ArrayList;

/**
 * panel categories list adapter
 **/
class PanelCategoriesListAdapter extends RecyclerView.Adapter {

    /**
     * Static, so one value is shared by every instance; each constructor call overwrites it with
     * the domain_base_url string, which prefixes every thumbnail and overlay URL built in binding.
     */
    private static String baseUrl = "";
    private InterstitialAdHelper interstitialHelper;
    /**
     * Holds the panel of the most recent bind and is overwritten on every bind; the click
     * listeners do not read it but look their panel up again by position.
     */
    private PanelCategory selectedPanel;
    /**
     * The constructor replaces this empty list with the caller's list itself, so the adapter reads
     * whatever that list holds at bind and click time; getItemCount and every lookup index into
     * it.
     */
    private ArrayList<PanelCategory> panels = new ArrayList<PanelCategory>();
    /**
     * Scratch fields rewritten on each bind; each URL is handed to the image loader right away, so
     * a later bind overwriting them does not change a load already started.
     */
    private String imageUrl;
    private String overlayUrl;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
    private FirebaseAnalytics analytics;
    private Context context;
    /**
     * Tile size applied to each holder's imageLayout parameters in binding; LayoutParams sizes are
     * in pixels, so callers pass pixel values.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * Local favorite store; the star icon is drawn from this store, not from the server.
     */
    private FavoritesAndLikesDao favoriteStore;
    Typeface regularTypeface, lightTypeface;
    private ApiService apiService;
    private com.startapp.android.publish.adsCommon.StartAppAd startAppAd;
    private AppConfig adSettings;
    private int delayMs = 2500;
    private Activity activity;
    /**
     * Panel texts from the constructor; the first four travel as extras to the detail screen, and
     * textColor colors category names.
     */
    private String panelName, panelDescription, relatedHeading, relatedDescription, textColor;


    /**
     * Takes height before width, and relatedDesc before relatedHead, so argument order matters
     * when calling it. Objects that need a Context, such as the font assets, the API client and
     * the StartApp ad, are created here once per adapter.
     */
    public PanelCategoriesListAdapter(Activity activity, Context context, ArrayList<PanelCategory> panels, int height, int width, String name, String des, String color, String relatedDesc, String relatedHead) {
        this.context = context;
        this.activity = activity;
        this.panels = panels;
        itemWidth = width;
        itemHeight = height;
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        analytics = FirebaseAnalytics.getInstance(this.context);
        // Images are cached in memory and on disk, scaled to the target view size, decoded as
        // RGB_565 (two bytes per pixel, no alpha) and faded in over the configured duration;
        // thumbnail and overlay loads share these options.
        imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(com.brinorio.turkishdramas.f.AppConfig.fadeInDurationMillis))
                .cacheOnDisk(true)
                .build();
        favoriteStore = new FavoritesAndLikesDao(this.context);
        lightTypeface = Typeface.createFromAsset(this.context.getAssets(), "Fonts/Lato-Light.ttf");
        regularTypeface = Typeface.createFromAsset(this.context.getAssets(), "Fonts/Lato-Regular.ttf");
        apiService = ServiceFactory.getClient(this.context).create(ApiService.class);
        startAppAd = StartAppAdHelper.createStartAppAd(this.context);
        // Reads a stored AppConfig object from preferences under the key adsensaccess.
        adSettings = AppHelper.getObjectFromPrefs(this.context, com.brinorio.turkishdramas.f.AppConfig.emptyPrefix, "adsensaccess", AppConfig.class);
        baseUrl = this.context.getApplicationContext().getResources().getString(R.string.domain_base_url);
        panelName = name;
        panelDescription = des;
        textColor = color;
        relatedHeading = relatedHead;
        relatedDescription = relatedDesc;


    }


    /**
     * Routes a tile tap: an APP category is launched when the app named by its keyword is
     * installed and otherwise handed to openAppOrStore; every other type goes through openCategory
     * and its ad pacing.
     */
    private void onItemClick(int position) {

        PanelCategory panel = panels.get(position);
        if (panel.getCategory().getCategoryType() == CategoryType.APP) {
            String appName = panel.getCategory().getKeyword();
            if (AppHelper.isAppInstalled(appName, activity)) {

                AppHelper.launchApp(appName, activity);
            } else
                AppHelper.openAppOrStore(appName, activity);
        } else {

            openCategory(panel.getCategory());
        }


    }


    /**
     * Builds the Intent for one category, logs an analytics event, then starts it either directly
     * or after an ad. Any exception on the way, such as a null name reaching trim(), is caught and
     * reported with the category id through AppHelper.postRequest, and the screen is not started
     * from that call.
     */
    private void openCategory(final Category2 category) {
        try {
            // The whole category is serialized once, so the target screen receives it as one JSON
            // string under the CatgeroryObject key.
            String json = new Gson().toJson(category);
            Bundle value = new Bundle();
            value.putString("category_name", category.getName().trim());
            value.putInt("category_id", category.getId());
            // The event name is the trimmed category name itself, so each category logs under its
            // own event name, with its name and id as parameters.
            analytics.logEvent(category.getName().trim(), value);
            final Intent intent = new Intent();
            // Only the five types below set a target class; IMAGE, VIDEO, PDF and AUDIO carry the
            // JSON and source 200, while WEB carries only the link.
            if (category.getCategoryType() == CategoryType.IMAGE) {
                intent.setClass(context, ImageListingActivity.class);
                intent.putExtra("CatgeroryObject", json);
                intent.putExtra("source", 200);

            } else if (category.getCategoryType() == CategoryType.VIDEO) {
                // The isYoutubeApi flag picks the screen: false leads to the DailyMotion screen,
                // true to VideoListingActivity.
                if (!category.isYoutubeApi()) {
                    intent.setClass(context, DailyMotionMainActiviy.class);
                } else {
                    intent.setClass(context, VideoListingActivity.class);
                }
                intent.putExtra("CatgeroryObject", json);
                intent.putExtra("source", 200);

            } else if (category.getCategoryType() == CategoryType.PDF) {
                intent.setClass(context, PdfListingActivity.class);
                intent.putExtra("CatgeroryObject", json);
                intent.putExtra("source", 200);

            } else if (category.getCategoryType() == CategoryType.AUDIO) {

                // Here the same flag is read the other way round: true opens
                // SoundCloudAudioListingActivity, false opens AudioListingActivity.
                if (category.isYoutubeApi()) {
                    intent.setClass(context, SoundCloudAudioListingActivity.class);
                } else
                    intent.setClass(context, AudioListingActivity.class);

                intent.putExtra("CatgeroryObject", json);
                intent.putExtra("source", 200);

            } else if (category.getCategoryType() == CategoryType.WEB) {
                intent.setClass(context, GeneralBrowserActivity.class);
                intent.putExtra("link", category.getLink());
            }

            // The counter lives in AppHelper as a static field, so its value persists across
            // adapter instances and screens.
            AppHelper.loadCount += 1;

            // An ad is considered only on the click where the shared counter reaches
            // AppConfig.interstitialInterval, and the counter is reset to zero at that point. For
            // example, with an interval of 3, the third, sixth and ninth opened categories are ad
            // candidates. Every other click starts the activity directly.
            if (AppHelper.loadCount == com.brinorio.turkishdramas.f.AppConfig.interstitialInterval) {
                if (AppHelper.loadCount > com.brinorio.turkishdramas.f.AppConfig.interstitialInterval) {

                } else {


                    // Resetting before any ad branch means the next candidate comes a full
                    // interval later even when no ad ends up shown here.
                    AppHelper.loadCount = 0;
                    // The AdMob interstitial is tried first; StartApp is tried only when this
                    // returns null.
                    InterstitialAd mInterstitialAd = InterstitialAdHelper.getInterstitialAd();
                    if (mInterstitialAd != null) {


                        // An interstitial that exists but has not finished loading is skipped and
                        // the category opens at once.
                        if (mInterstitialAd.isLoaded()) {
                            // Navigation waits for the ad: the intent starts only from onAdClosed,
                            // which also loads a fresh interstitial through a new helper for the
                            // next candidate click.
                            mInterstitialAd.show();
                            mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    interstitialHelper = new InterstitialAdHelper(activity);
                                    interstitialHelper.loadAd();
                                    context.startActivity(intent);

                                }

                                // Only reloads the interstitial; it does not start the intent.
                                @Override
                                public void onAdFailedToLoad(int errorCode) {

                                    interstitialHelper = new InterstitialAdHelper(activity);
                                    interstitialHelper.loadAd();
                                }
                            });

                        } else
                            context.startActivity(intent);

                    } else {

                        // When no interstitial is available, the StartApp ad is the fallback. The
                        // category still opens if that object is null or isReady() returns false.
                        if (startAppAd != null) {
                            if (startAppAd.isReady()) {

                                // If AppConfig.startAppAutoInterstitial is true while isReady() is true,
                                // no ad is shown and the category opens at once.
                                if (!com.brinorio.turkishdramas.f.AppConfig.startAppAutoInterstitial) {


                                    // The intent is started from adHidden and adNotDisplayed only.
                                    // The other callbacks leave navigation to those two.
                                    startAppAd.showAd(new com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener() {
                                        @Override
                                        public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {

                                            // Opens the category once the user closes the StartApp
                                            // ad.
                                            context.startActivity(intent);

                                        }

                                        @Override
                                        public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                                        }

                                        @Override
                                        public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {

                                        }

                                        @Override
                                        public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                                            // Opens the category when the ad could not be shown,
                                            // so a failed ad still lets the tap go through.
                                            context.startActivity(intent);


                                        }
                                    });

                                } else {
                                    context.startActivity(intent);
                                }

                            } else
                                context.startActivity(intent);
                        } else
                            context.startActivity(intent);
                    }
                }
            } else {

                // Clicks that do not reach the interval open the category at once, while loadCount
                // keeps counting toward the next one.
                context.startActivity(intent);
            }
        } catch (Exception ex) {
            // The report carries the exception message, a fixed location text and the category id,
            // using credentials from string resources.
            AppHelper.postRequest(context, context.getResources().getString(R.string.username), context.getResources().getString(R.string.password), context.getPackageName(), ex.getMessage() + " Exception On Click Listner of Categories  PanelCategoriesListAdapter ", String.valueOf(category.getId()));
        }


    }


    @Override
    public int getItemCount() {
        // Counts every panel, including those flagged selected, which render as detail tiles.
        return panels.size();
    }


    /**
     * Type 505 inflates category_item; any other value, which is 404 from getItemViewType,
     * inflates category_more_item_layout. The holder also receives the type.
     */
    public CategoryViewHolder createCategoryViewHolder(ViewGroup viewGroup, int type) {

        View v;

        if (type == 505) {

            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_item, viewGroup, false);


        } else {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_more_item_layout, viewGroup, false);

        }


        // create ViewHolder
        return new CategoryViewHolder(v, type);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Every holder comes from createCategoryViewHolder, so the cast to CategoryViewHolder
        // holds.
        bindViewHolder((CategoryViewHolder) holder, position);
    }

    /**
     * Sets visibility, text and listeners afresh on each call because holders are recycled between
     * positions; visibility is set in both category branches, so a holder moved from an app tile
     * to a normal tile, or back, shows the right views. Listeners capture the bind-time position
     * and read the panel again from the list when tapped.
     */
    public void bindViewHolder(final CategoryViewHolder holder, final int position) {
        selectedPanel = panels.get(position);

        // The existing LayoutParams object is changed in place, giving each tile the fixed width
        // and height from the constructor, for example 300 by 200 pixels.
        ViewGroup.LayoutParams layotParams = holder.imageLayout.getLayoutParams();
        layotParams.height = itemHeight;
        layotParams.width = itemWidth;


        // Selected entries use view type 404 and only get a click handler that opens the detail
        // screen; no image or name is bound for them.
        if (panels.get(position).isSelected()) {

            holder.imageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // Extras carry this entry's panel id and the four panel texts from the
                        // constructor; on failure the entry's getId() value is reported.
                        Intent moreDetailActivity = new Intent(activity, MoreDetailActivity.class);
                        moreDetailActivity.putExtra("panelID", panels.get(position).getPanelId());
                        moreDetailActivity.putExtra("panelName", panelName);
                        moreDetailActivity.putExtra("panelDes", panelDescription);
                        moreDetailActivity.putExtra("panelRelatedHeading", relatedHeading);
                        moreDetailActivity.putExtra("panelRelatedDesc", relatedDescription);

                        context.startActivity(moreDetailActivity);

                    } catch (Exception ex) {
                        AppHelper.postRequest(context, context.getResources().getString(R.string.username), context.getResources().getString(R.string.password), context.getPackageName(), ex.getMessage() + " Exception On Click Listner of Go To More Page  PanelCategoriesListAdapter ", String.valueOf(panels.get(position).getId()));
                    }

                }
            });
        } else {

            // Entries without a category get only the size set above and no content or listeners.
            if (selectedPanel.getCategory() != null) {

                // App tiles show only the thumbnail: star, favorites area, name and overlay are
                // hidden, and the image comes from appImagesPath.
                if (selectedPanel.getCategory().getCategoryType() == CategoryType.APP) {

                    holder.favoritesImage.setVisibility(View.GONE);
                    holder.favoritesLayout.setVisibility(View.GONE);
                    holder.name.setVisibility(View.GONE);

                    holder.thumbOpacity.setVisibility(View.GONE);
                    imageUrl = baseUrl + com.brinorio.turkishdramas.f.AppConfig.appImagesPath + panels.get(position).getCategory().getImages();

                    // While loading, the default category icon is shown centered; on success the
                    // bitmap replaces it stretched with FIT_XY. The failed and cancelled callbacks
                    // do nothing.
                    imageLoader.displayImage(imageUrl, holder.thumb, imageOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            holder.thumb.setImageResource(R.mipmap.ic_default_category);
                            holder.thumb.setScaleType(ImageView.ScaleType.CENTER);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                            holder.thumb.setImageBitmap(loadedImage);
                            holder.thumb.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });

                    // Only the thumbnail is tappable on app tiles, since the name is hidden.
                    holder.thumb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            onItemClick(position);
                        }
                    });


                } else {

                    holder.favoritesImage.setVisibility(View.VISIBLE);
                    holder.name.setVisibility(View.VISIBLE);

                    holder.thumbOpacity.setVisibility(View.VISIBLE);
                    holder.favoritesLayout.setVisibility(View.VISIBLE);

                    // A null or empty name clears the text instead of leaving the name a recycled
                    // holder showed before.
                    if ((panels.get(position).getCategory().getName() != null && !panels.get(position).getCategory().getName().isEmpty())) {
                        holder.name.setText(panels.get(position).getCategory().getName());
                    } else
                        holder.name.setText("");

                    // textColor must be a string Color.parseColor accepts, such as #RRGGBB; null
                    // or empty falls back to white.
                    if ((textColor != null && !textColor.isEmpty())) {
                        holder.name.setTextColor(Color.parseColor(textColor));
                    } else
                        holder.name.setTextColor(Color.WHITE);


                    holder.name.setTypeface(FontUtils.getTypeface(context));

                    // Both the name and the thumbnail open the category through onItemClick.
                    holder.name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onItemClick(position);
                        }
                    });


                    // Each URL is baseUrl, then a fixed path from AppConfig, then the file name
                    // from the entry: categoryImagesPath for the thumbnail and themeOpacityPath
                    // for the overlay.
                    imageUrl = baseUrl + com.brinorio.turkishdramas.f.AppConfig.categoryImagesPath + panels.get(position).getCategory().getImages();

                    overlayUrl = baseUrl + com.brinorio.turkishdramas.f.AppConfig.themeOpacityPath + panels.get(position).getOpacityImage();
                    imageLoader.displayImage(imageUrl, holder.thumb, imageOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            holder.thumb.setImageResource(R.mipmap.ic_default_category);
                            holder.thumb.setScaleType(ImageView.ScaleType.CENTER);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            holder.thumb.setImageBitmap(loadedImage);
                            holder.thumb.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });

                    // The overlay loads into its own view with the same options; its callbacks set
                    // no placeholder, so only a completed load changes that view.
                    imageLoader.displayImage(overlayUrl, holder.thumbOpacity, imageOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                            holder.thumbOpacity.setImageBitmap(loadedImage);
                            holder.thumbOpacity.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });


                    holder.thumb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onItemClick(position);
                        }
                    });


                    // The star's initial state comes from the local store, keyed by the category
                    // id as a string.
                    if (favoriteStore.hasFavorite(String.valueOf(panels.get(position).getCategory().getId()))) {
                        holder.favoritesImage.setImageResource(R.mipmap.ic_start_fav);
                    } else {
                        holder.favoritesImage.setImageResource(R.mipmap.ic_star);
                    }


                    // Without a stored login flag the login screen opens; with no network only a
                    // toast appears and nothing changes. Otherwise the tap toggles the favorite.
                    holder.favoritesImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                if (!AppHelper.getBoolean(context, com.brinorio.turkishdramas.f.AppConfig.emptyPrefix, "login")) {
                                    AppHelper.openLoginScreen(activity);
                                } else if (NetworkUtils.isNetworkAvailable(context)) {
                                    // Removal sends the server request first, then deletes locally
                                    // and shows the empty star right away without waiting for the
                                    // server reply.
                                    if (favoriteStore.hasFavorite(String.valueOf(panels.get(position).getCategory().getId()))) {
                                        removeFavorite(panels.get(position).getCategory());

                                        favoriteStore.deleteFavorite(String.valueOf(panels.get(position).getCategory().getId()));

                                        holder.favoritesImage.setImageResource(R.mipmap.ic_star);
                                    } else if (favoriteStore.insertFavoriteCategory(panels.get(position).getCategory())) {
                                        holder.favoritesImage.setImageResource(R.mipmap.ic_start_fav);
                                        addFavorite(panels.get(position).getCategory());
                                    }
                                } else {
                                    Toast.makeText(context, "Please Check Your Internet Connection!", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception ex) {
                                AppHelper.postRequest(context, context.getResources().getString(R.string.username), context.getResources().getString(R.string.password), context.getPackageName(), ex.getMessage() + " Exception On Click Listner of Favorite  PanelCategoriesListAdapter ", String.valueOf(panels.get(position).getCategory().getId()));
                            }
                        }
                    });
                }
            }
        }
    }


    /**
     * Sends an asynchronous add request with the credentials from string resources, the stored
     * user id and the category id. The response code is logged and a toast shows the response body
     * followed by the category name; a failure only logs the cause, so the local store and icon
     * stay as the tap handler set them.
     */
    void addFavorite(final Category2 category) {

        DataModelRequest dataModelRequest = new DataModelRequest(context.getApplicationContext().getResources().getString(R.string.username), context.getApplicationContext().getResources().getString(R.string.password), AppHelper.getInt(context, com.brinorio.turkishdramas.f.AppConfig.emptyPrefix, "userid"), category.getId());
        apiService.addFavorite(dataModelRequest).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                Log.d("TAG", response.code() + "");

                Toast.makeText(context, response.body() + " " + category.getName(), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                Log.d("TAG", "FAIL" + t.getCause());
            }
        });
    }

    /**
     * 404 marks an entry flagged selected and 505 any other; createCategoryViewHolder chooses the
     * layout from this value.
     */
    @Override
    public int getItemViewType(int position) {
        if (panels.get(position).isSelected())
            return 404;
        else return 505;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return createCategoryViewHolder(viewGroup, type);
    }

    /**
     * Does the same for deleteFavorite: same request fields, same logging and toast. The tap
     * handler calls it before the local delete, and since the call is asynchronous, the local
     * delete does not wait for the server.
     */
    void removeFavorite(final Category2 category) {

        DataModelRequest dataModelRequest = new DataModelRequest(context.getApplicationContext().
                getResources().getString(R.string.username), context.getApplicationContext().getResources().
                getString(R.string.password), AppHelper.getInt(context, com.brinorio.turkishdramas.f.AppConfig.emptyPrefix, "userid"), category.getId());
        apiService.deleteFavorite(dataModelRequest).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                Log.d("TAG", response.code() + "");
                Toast.makeText(context, response.body() + " " + category.getName(), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                Log.d("TAG", "FAIL" + t.getCause());
            }
        });
    }
}
