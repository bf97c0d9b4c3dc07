/*
 * Binds a list of PanelCategory entries to RecyclerView cards and turns taps into navigation or
 * favorite changes. bindViewHolder handles two kinds of item. App entries show only a thumbnail,
 * and tapping it launches or offers the named app. Other categories get a title, a thumbnail with
 * an overlay image loaded through Universal Image Loader, and a star toggle. Tapping a category
 * runs openCategory, which serializes it to JSON, logs an analytics event, builds an Intent for
 * the listing screen that matches its type, and may show an interstitial ad before starting it.
 * The star toggle keeps the local FavoritesAndLikesDao and the server in step through addFavorite
 * and removeFavorite.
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
import com.brinorio.turkishdramas.Activities.AudioListingActivity;
import com.brinorio.turkishdramas.Activities.DailyMotionMainActiviy;
import com.brinorio.turkishdramas.Activities.GeneralBrowserActivity;
import com.brinorio.turkishdramas.Activities.ImageListingActivity;
import com.brinorio.turkishdramas.Activities.PdfListingActivity;
import com.brinorio.turkishdramas.Activities.SoundCloudAudioListingActivity;
import com.brinorio.turkishdramas.Activities.VideoListingActivity;
import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.api.ApiService;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.f.CategoryType;
import com.brinorio.turkishdramas.database.FavoritesAndLikesDao;
import com.brinorio.turkishdramas.holders.CategoryViewHolder;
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

/*
 * Adapter that displays categories with their wallpaper
 */
class CategoryListAdapter extends RecyclerView.Adapter {
    private Context context;
    private Activity activity;
    private ArrayList<PanelCategory> items = new ArrayList<>();
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    /**
     * Rewritten on every bind, together with secondaryImageUrl, so it only holds the URL of the
     * item bound most recently.
     */
    private String imageUrl;
    /**
     * Static, so all adapter instances share one value; each constructor call overwrites it from
     * R.string.domain_base_url, and every image URL is this value followed by a path and a file
     * name.
     */
    private static String baseUrl = "";
    private String secondaryImageUrl;
    private int loadDelay = 2500;
    private int itemHeight, itemWidth;
    Typeface lightFont, regularFont;
    private FavoritesAndLikesDao favoritesHelper;
    private String categoryType, categorySubtitle, titleColor, extraParam, footerText;
    private InterstitialAdHelper adHelper;
    private ApiService apiService;
    private com.brinorio.turkishdramas.model.AppConfig adsConfig;
    /**
     * Set at the start of each bind, while the click listeners read items.get(position) instead,
     * so it only reflects the last bound row.
     */
    private PanelCategory currentItem;
    private com.startapp.android.publish.adsCommon.StartAppAd startAppAd;
    private com.google.firebase.analytics.FirebaseAnalytics analytics;


    /**
     * The list is kept by reference, not copied. itemHeight is applied to each card's image
     * layout, and titleColor is parsed on every bind. Ad settings are read from preferences under
     * the key adsensaccess.
     */
    public CategoryListAdapter(Activity activity, Context context, ArrayList<PanelCategory> items, int itemHeight, int itemWidth,
                               String categoryType, String categorySubtitle, String titleColor, String footerText, String extraParam) {
        this.context = context;
        this.activity = activity;
        this.items = items;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        analytics = com.google.firebase.analytics.FirebaseAnalytics.getInstance(context);
        // Caches in memory and on disk, scales to exactly the target view size and decodes as
        // RGB_565, which uses two bytes per pixel instead of four, with a fade-in of
        // AppConfig.fadeInDurationMillis.
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                .bitmapConfig(android.graphics.Bitmap.Config.RGB_565)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(AppConfig.fadeInDurationMillis))
                .cacheOnDisk(true)
                .build();
        favoritesHelper = new FavoritesAndLikesDao(context);
        lightFont = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Light.ttf");
        regularFont = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Regular.ttf");
        apiService = ServiceFactory.getClient(context).create(ApiService.class);
        startAppAd = StartAppAdHelper.createStartAppAd(this.context);
        adsConfig = AppHelper.getObjectFromPrefs(context,
                AppConfig.emptyPrefix,
                "adsensaccess",
                com.brinorio.turkishdramas.model.AppConfig.class);
        // Because baseUrl is static, creating a later adapter also changes the value seen by
        // adapters that already exist.
        baseUrl = this.context.getApplicationContext().getResources().getString(R.string.domain_base_url);
        this.categoryType = categoryType;
        this.categorySubtitle = categorySubtitle;
        this.titleColor = titleColor;
        this.extraParam = extraParam;
        this.footerText = footerText;
    }

    /**
     * App entries never reach openCategory. Their keyword goes to AppHelper, which launches the
     * app when it is installed and otherwise calls openAppOrStore.
     */
    private void onItemClicked(int position) {

        PanelCategory item = items.get(position);
        if ((item.getCategory().getCategoryType() == CategoryType.APP)) {
            String keyword = item.getCategory().getKeyword();
            if (AppHelper.isAppInstalled(keyword, activity)) {
                AppHelper.launchApp(keyword, activity);
            } else {
                AppHelper.openAppOrStore(keyword, activity);
            }
        } else {
            openCategory(item.getCategory());
        }


    }

    /**
     * Any exception thrown while building or starting the Intent is caught and reported to the
     * server with the category id, and the category is then not opened.
     */
    private void openCategory(final Category2 category) {
        try {


            com.google.gson.Gson gson = new com.google.gson.Gson();
            // The whole category travels to the next screen as JSON under the extra key
            // CatgeroryObject, together with source 200, for every type except WEB.
            String catgeroryObject = gson.toJson(category);

            Bundle bundle = new Bundle();
            bundle.putString("category_name", category.getName().trim());
            bundle.putInt("category_id", category.getId());
            // The trimmed category name is used as the analytics event name, with the name and id
            // as parameters; a null name throws here and ends in the catch block.
            analytics.logEvent(category.getName().trim(), bundle);


            // A type that none of the branches below matches leaves the Intent without a target
            // class.
            final Intent intent = new Intent();
            if (category.getCategoryType() == CategoryType.IMAGE) {
                intent.setClass(context, ImageListingActivity.class);
                intent.putExtra("CatgeroryObject", catgeroryObject);
                intent.putExtra("source", 200);
            } else if (category.getCategoryType() == CategoryType.VIDEO) {
                // For video, isYoutubeApi false opens DailyMotionMainActiviy and true opens
                // VideoListingActivity.
                if (!category.isYoutubeApi()) {
                    intent.setClass(context, DailyMotionMainActiviy.class);
                } else {
                    intent.setClass(context, VideoListingActivity.class);
                }
                intent.putExtra("CatgeroryObject", catgeroryObject);
                intent.putExtra("source", 200);
            } else if (category.getCategoryType() == CategoryType.PDF) {
                intent.setClass(context, PdfListingActivity.class);
                intent.putExtra("CatgeroryObject", catgeroryObject);
                intent.putExtra("source", 200);
            } else if (category.getCategoryType() == CategoryType.AUDIO) {
                // For audio, isYoutubeApi true opens SoundCloudAudioListingActivity and false
                // opens AudioListingActivity.
                if (category.isYoutubeApi()) {
                    intent.setClass(context, SoundCloudAudioListingActivity.class);
                } else {
                    intent.setClass(context, AudioListingActivity.class);
                }
                intent.putExtra("CatgeroryObject", catgeroryObject);
                intent.putExtra("source", 200);
            } else if (category.getCategoryType() == CategoryType.WEB) {
                // Web categories carry only the link, with no JSON and no source extra.
                intent.setClass(context, GeneralBrowserActivity.class);
                intent.putExtra("link", category.getLink());
            }


            // show an ad every few clicks before opening the category
            AppHelper.loadCount++;
            // loadCount is a shared counter of category opens. With an interval of 3, the first
            // and second opens start the activity at once. The third resets the count to 0 and
            // tries an ad, and the category starts either after the ad or at once when no ad can
            // be shown.
            if (AppHelper.loadCount == AppConfig.interstitialInterval) {
                if (AppHelper.loadCount <= AppConfig.interstitialInterval) {
                    AppHelper.loadCount = 0;
                    // The shared interstitial from InterstitialAdHelper is tried first; only when
                    // it is null does the StartApp ad get a turn.
                    InterstitialAd mInterstitialAd = InterstitialAdHelper.getInterstitialAd();
                    if (mInterstitialAd != null) {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            // The listener is attached after show(). Only onAdClosed starts the
                            // activity, and both callbacks create a new InterstitialAdHelper and
                            // load the next ad.
                            mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    adHelper = new InterstitialAdHelper(activity);
                                    adHelper.loadAd();

                                    context.startActivity(intent);
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    adHelper = new InterstitialAdHelper(activity);
                                    adHelper.loadAd();
                                }
                            });

                        } else {
                            // An interstitial that exists but has not finished loading is skipped,
                            // and the category opens at once with the counter already reset.
                            context.startActivity(intent);

                        }

                    } else {
                        if (startAppAd != null) {
                            // The StartApp ad is only used when it exists and reports ready; each
                            // other path opens the category without an ad.
                            if (startAppAd.isReady()) {

                                // When StartApp ads are disabled by config, no ad is shown and
                                // the category opens at once.
                                if (!AppConfig.startAppAutoInterstitial) {
                                    startAppAd.showAd(new com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener() {
                                        @Override
                                        public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                                            // adHidden and adNotDisplayed both open the category.
                                            // The others are ignored.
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
                                            context.startActivity(intent);
                                        }
                                    });
                                } else {
                                    context.startActivity(intent);
                                }
                            } else {
                                context.startActivity(intent);
                            }

                        } else {
                            context.startActivity(intent);
                        }


                    }
                } else {
                    context.startActivity(intent);
                }

            } else {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // The report carries the exception message, a fixed label and the category id as a
            // string.
            AppHelper.postRequest(context, context.getResources().getString(R.string.username),
                    context.getResources().getString(R.string.password), context.getPackageName(), e.getMessage() +
                            " Exception On Click Listner of Categories  PanelCategoriesListAdapter ",
                    String.valueOf(category.getId())

            );
        }

    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Each card inflates vertical_category_item without attaching it to the parent; viewType,
     * always 505 here, is passed on to the holder.
     */
    public CategoryViewHolder createCategoryViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vertical_category_item, parent, false);
        return new
                CategoryViewHolder(view, viewType);


    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CategoryViewHolder
        // instances.
        bindViewHolder((CategoryViewHolder) holder, position);

    }

    /**
     * position is captured by the click listeners, so a tap uses the position from bind time. An
     * item whose category is null gets only the height set, with no image, text or listeners, and
     * keeps whatever the recycled holder showed.
     */
    public void bindViewHolder(final CategoryViewHolder holder, final int position) {

        currentItem = items.get(position);
        // Only the height is forced; the width comes from the layout.
        holder.imageLayout.getLayoutParams().height = itemHeight;

        if (currentItem.getCategory() != null) {

            if (currentItem.getCategory().getCategoryType() == CategoryType.APP) {
                // Hidden here and made visible again in the other branch, because a recycled
                // holder may come from the other kind of item.
                holder.favoritesImage.setVisibility(View.GONE);
                holder.favoritesLayout.setVisibility(View.GONE);
                holder.name.setVisibility(View.GONE);
                holder.thumbOpacity.setVisibility(View.GONE);

                // App images come from baseUrl, then AppConfig.appImagesPath, then the file name
                // from getImages().
                imageUrl = baseUrl + AppConfig.appImagesPath +
                        items.get(position).getCategory().getImages();
                imageLoader.displayImage(imageUrl, holder.thumb, displayOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // The centered placeholder shows while loading, and a finished bitmap
                        // replaces it stretched with FIT_XY. Failure and cancel do nothing, so the
                        // placeholder stays.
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


                // For app entries only the thumbnail is clickable.
                holder.thumb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClicked(position);
                    }
                });
            } else {
                //for categories
                holder.favoritesImage.setVisibility(View.VISIBLE);
                holder.name.setVisibility(View.VISIBLE);
                holder.thumbOpacity.setVisibility(View.VISIBLE);
                holder.favoritesLayout.setVisibility(View.VISIBLE);

                //  the title of the category then get it
                if (items.get(position).getCategory().getName() != null && !items.get(position).getCategory().getName().isEmpty()) {
                    holder.name.setText(items.get(position).getCategory().getName());
                } else {
                    // Cleared explicitly so that a recycled view does not keep the previous item's
                    // title.
                    holder.name.setText("");
                }


                // if we do have title color then assign otherwise make it white of default color
                if (titleColor != null && !titleColor.isEmpty()) {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, for example one without a leading #, and that aborts the bind.
                    holder.name.setTextColor(Color.parseColor(titleColor));
                } else {
                    holder.name.setTextColor(Color.WHITE);
                }


                // title typeface
                holder.name.setTypeface(FontUtils.getTypeface(context));
                // open the category when its name is clicked
                holder.name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClicked(position);
                    }
                });

                //  the main category thumbnail image here


                imageUrl = baseUrl + AppConfig.categoryImagesPath +
                        items.get(position).getCategory().getImages();
                // The overlay uses the PanelCategory's own opacity image, not the category's
                // image, under AppConfig.themeOpacityPath.
                secondaryImageUrl = baseUrl + AppConfig.themeOpacityPath +
                        items.get(position).getOpacityImage();
                imageLoader.displayImage(imageUrl, holder.thumb, displayOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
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


                // secondary overlay image
                imageLoader.displayImage(secondaryImageUrl, holder.thumbOpacity, displayOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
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


                // The title and the thumbnail both open the category through onItemClicked.
                holder.thumb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClicked(position);
                    }
                });


                //Favorites
                if (favoritesHelper.hasFavorite(String.valueOf(items.get(position).getCategory().getId()))) {
                    holder.favoritesImage.setImageResource(R.mipmap.ic_start_fav);
                } else {
                    holder.favoritesImage.setImageResource(R.mipmap.ic_star);
                }

                holder.favoritesImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        try {
                            //check the user logged in or not

                            if (!AppHelper.getBoolean(context,
                                    AppConfig.emptyPrefix,
                                    "login")) {
                                // When the user is not logged in, the login screen opens and
                                // nothing else changes.
                                AppHelper.openLoginScreen(activity);
                                return;
                            } else {

                                //check the network connection
                                if (!NetworkUtils.isNetworkAvailable(context)) {

                                    Toast.makeText(context, "Please Check Your Internet Connection!", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // Unfavoriting queues the server request and then deletes the
                                // local row at once, without waiting for the server's reply.
                                if (favoritesHelper.hasFavorite(String.valueOf(items.get(position).getCategory().getId()))) {
                                    //This category is already there
                                    removeFavorite(items.get(position).getCategory());
                                    favoritesHelper.deleteFavorite(String.valueOf(items.get(position).getCategory().getId()));
                                    holder.favoritesImage.setImageResource(R.mipmap.ic_star);
                                } else {

                                    // Favoriting writes locally first; the icon changes and the
                                    // server call is sent only when the insert reports success.
                                    if (favoritesHelper.insertFavoriteCategory(items.get(position).getCategory())) {
                                        // stored locally, now send the request to the server
                                        holder.favoritesImage.setImageResource(R.mipmap.ic_start_fav);
                                        addFavorite(items.get(position).getCategory());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any exception in the toggle is reported with the category id, and
                            // the icon stays as it was when the failure happened.
                            AppHelper.postRequest(context, context.getResources().getString(R.string.username),
                                    context.getResources().getString(R.string.password), context.getPackageName(), e.getMessage() +
                                            " Exception On Click Listner of Favorite  PanelCategoriesListAdapter ",
                                    String.valueOf(items.get(position).getCategory().getId())

                            );

                        }


                    }
                });

            }

        }
    }

    /**
     * Sends the username and password resources, the user id stored in preferences under userid,
     * and the category id. The call is queued and returns at once. Retrofit delivers the reply on
     * the Android main thread, where the toast shows the response body followed by the category
     * name; a failure is only logged.
     */
    void addFavorite(final Category2 category) {
        DataModelRequest body = new DataModelRequest(
                context.getApplicationContext().getResources().getString(R.string.username),
                context.getApplicationContext().getResources().getString(R.string.password),
                AppHelper.getInt(context, AppConfig.emptyPrefix, "userid"),
                category.getId());
        retrofit2.Call<String> call = apiService.addFavorite(body);
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {

                Log.d("TAG", response.code() + "");
                Toast.makeText(context, response.body() + " " + category.getName(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                Log.d("TAG", "FAIL" + String.valueOf(t.getCause()));
            }


        });

    }

    @Override
    public int getItemViewType(int position) {

        // Every item reports the same view type, so any holder can be recycled for any position.
        return 505;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createCategoryViewHolder(parent, viewType);

    }

    /**
     * Uses the same request body and reply handling as addFavorite, sent to deleteFavorite
     * instead.
     */
    void removeFavorite(final Category2 category) {
        DataModelRequest body = new DataModelRequest(
                context.getApplicationContext().getResources().getString(R.string.username),
                context.getApplicationContext().getResources().getString(R.string.password),
                AppHelper.getInt(context, AppConfig.emptyPrefix, "userid"),
                category.getId());
        retrofit2.Call<String> call = apiService.deleteFavorite(body);
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {

                Log.d("TAG", response.code() + "");
                Toast.makeText(context, response.body() + " " + category.getName(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                Log.d("TAG", "FAIL" + String.valueOf(t.getCause()));
            }


        });

    }


}
