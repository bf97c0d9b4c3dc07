/*
 * Binds a list of Category2 items to grid cells and routes taps on them. getView inflates or
 * reuses a cell through CategoryViewHolder, loads its images with Universal Image Loader from the
 * shared baseUrl, and wires the click listeners. APP rows show only a thumbnail that launches or
 * looks up a package, while other rows also get a name, an overlay image and a star. Taps on those
 * other rows go to openCategory, which picks a listing activity by category type and may first
 * show an AdMob or StartApp interstitial, counted through the global AppHelper.loadCount. Star
 * taps update both the local FavoritesAndLikesDao store and the server, through addFavourite and
 * removeFavourite.
 */
package com.brinorio.turkishdramas.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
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
import com.brinorio.turkishdramas.utilities.AppHelper;
import com.brinorio.turkishdramas.utilities.InterstitialAdHelper;
import com.brinorio.turkishdramas.utilities.NetworkUtils;
import com.brinorio.turkishdramas.utilities.ServiceFactory;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {

/**
 * Static, so every instance shares it, and each constructor overwrites it from the domain_base_url
 * string resource; getView prefixes every image path with it.
 */
private static  String baseUrl = "";
    /**
     * The caller's list is held by reference, so when an unstarred favourite is removed here, it
     * also disappears from the list the caller passed in.
     */
    private ArrayList<Category2> categories;
    private Context context;
    private Activity activity;
    private LayoutInflater inflater;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    Typeface lightFont, regularFont;
    private FavoritesAndLikesDao favouritesStore;
    ApiService apiService;

    private String imageUrl;
    private boolean fromFavourites = false;

    /**
     * Shared across getView calls and reassigned on each one, so the listeners below copy it into
     * final locals; reading this field later would reach whichever cell was bound last.
     */
    CategoryViewHolder holder = null;

    private InterstitialAdHelper interstitialHelper;
    private com.startapp.android.publish.adsCommon.StartAppAd startAppAd;

    /**
     * fromFavourites true means the list shows favourites only, so unstarring an item also removes
     * it from the list. startAppAd may be null; openCategory then falls back to starting the
     * activity directly.
     */
    public CategoryAdapter(ArrayList<Category2> categoryList,
                           Context context, Activity activity,
                           com.startapp.android.publish.adsCommon.StartAppAd startAppAd,
                           boolean fromFavourites) {
        this.categories = categoryList;
        this.context = context;
        this.activity = activity;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // Images are cached in memory and on disk, decoded as RGB_565 at exactly the target size,
        // and faded in over AppConfig.fadeInDurationMillis.
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheInMemory(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(AppConfig.fadeInDurationMillis))
                .cacheOnDisk(true).build();
        lightFont = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Light.ttf");
        regularFont = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Regular.ttf");
        favouritesStore = new FavoritesAndLikesDao(context);
        apiService = ServiceFactory.getClient(context).create(ApiService.class);
        this.startAppAd = startAppAd;
        this.fromFavourites = fromFavourites;

        baseUrl = context.getApplicationContext().getResources().getString(R.string.domain_base_url);

    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids shift when a favourite is removed from the
        // list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {

        // A new cell is inflated only when there is no view to recycle; the holder is kept in the
        // view's tag so a recycled cell gets its views back without building a new holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.category_item_gv,
                    null);
           holder = new CategoryViewHolder(convertView, 505);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        // Download and set the image
        if (categories.get(position).getCategoryType() == CategoryType.APP) {
            // These views are hidden for APP rows; the other branch shows them again, because a
            // recycled view may last have held an APP row.
            holder.favoritesImage.setVisibility(View.GONE);
            holder.favoritesLayout.setVisibility(View.GONE);
            holder.name.setVisibility(View.GONE);
            holder.thumbOpacity.setVisibility(View.GONE);
            final CategoryViewHolder viewHolder = holder;
            // APP thumbnails come from the app images path, for example baseUrl +
            // AppConfig.appImagesPath + "x.png" for an item whose getImages() is "x.png".
            imageUrl = baseUrl + AppConfig.appImagesPath + categories.get(position).getImages();
            imageLoader.displayImage(imageUrl, viewHolder.thumb,
                    displayOptions,
                    new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                            // The default icon is shown centred while loading, and the downloaded
                            // bitmap replaces it stretched with FIT_XY; this listener does nothing
                            // for cancelled or failed loads.
                            viewHolder.thumb.setImageResource(R.mipmap.ic_default_category);
                            viewHolder.thumb.setScaleType(ImageView.ScaleType.CENTER);
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            viewHolder.thumb.setImageBitmap(bitmap);
                            viewHolder.thumb.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

                        }
                    });
            // Listeners are set again on every bind because the captured position changes when the
            // cell is recycled for another row.
            holder.thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   handleItemClick(position);
                }
            });
        } else {
            holder.favoritesImage.setVisibility(View.VISIBLE);
            holder.favoritesLayout.setVisibility(View.VISIBLE);
            holder.name.setVisibility(View.VISIBLE);
            holder.thumbOpacity.setVisibility(View.VISIBLE);
            //See wheather the item was favourite in the database
            if (favouritesStore.hasFavorite(String.valueOf(categories.get(position).getId()))) {
                holder.favoritesImage.setImageResource(R.mipmap.ic_start_fav);
            } else {
                holder.favoritesImage.setImageResource(R.mipmap.ic_star);
            }

            holder.name.setText(categories.get(position).getName());
            holder.name.setTextColor(Color.WHITE);
            holder.name.setTypeface(regularFont);
            // Rows that reach this branch are never APP, so this test is always false here and the
            // category images path is the one used.
            if (categories.get(position).getCategoryType() == CategoryType.APP) {
                imageUrl = baseUrl + AppConfig.appImagesPath + categories.get(position).getImages();
            } else {
                imageUrl = baseUrl + AppConfig.categoryImagesPath + categories.get(position).getImages();
            }
            // The overlay image is built from themeOpacityPath plus getOpacityImage and drawn into
            // thumbOpacity; its listener reacts to no events.
            String initThemeImageUrl = baseUrl + AppConfig.themeOpacityPath + categories.get(position).getOpacityImage();
            final CategoryViewHolder viewHolder = holder;
            imageLoader.displayImage(imageUrl, holder.thumb,
                    displayOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                            viewHolder.thumb.setImageResource(R.mipmap.ic_default_category);
                            viewHolder.thumb.setScaleType(ImageView.ScaleType.CENTER);
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            viewHolder.thumb.setImageBitmap(bitmap);
                            viewHolder.thumb.setScaleType(ImageView.ScaleType.FIT_XY);

                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

                        }
                    });

            imageLoader.displayImage(initThemeImageUrl, holder.thumbOpacity, displayOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });




            // Both the name and the thumbnail open the same category.
            holder.name.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openCategory(categories.get(position));
                }
            });

            holder.thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openCategory(categories.get(position));
                }
            });

            final CategoryViewHolder favouriteHolder = holder;
            holder.favoritesImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                // If the user is not logged in, the login screen opens and nothing is stored; the
                // login flag is read through AppHelper.getBoolean under AppConfig.emptyPrefix.
                if(!AppHelper.getBoolean(context, AppConfig.emptyPrefix, "login")){
                    AppHelper.openLoginScreen(context);
                }else {
                    // The network check guards both adding and removing, so with no connection the
                    // local store stays unchanged and only a toast appears.
                    if (NetworkUtils.isNetworkAvailable(context)) {

                        if (!favouritesStore.hasFavorite(String.valueOf(categories.get(position).getId()))) {
                            // The server call and the icon change happen only after the local
                            // insert reports success; if the insert fails, neither changes.
                            boolean isSucess = favouritesStore.insertFavoriteCategory(categories.get(position));
                            if (isSucess) {


                                favouriteHolder.favoritesImage.setImageResource(R.mipmap.ic_start_fav);
                                addFavourite(categories.get(position));

                            }
                        } else {
                            // The server request is sent first, then the item is deleted locally
                            // without waiting for the reply, so the local store drops it even if
                            // that request later fails.
                            removeFavourite(categories.get(position));

                            favouritesStore.deleteFavorite(String.valueOf(categories.get(position).getId()));

                            favouriteHolder.favoritesImage.setImageResource(R.mipmap.ic_star);
                            if (fromFavourites) {
                                // remove(Object) drops the first element equal to this category;
                                // the position-based listeners stay consistent because
                                // notifyDataSetChanged below rebinds every cell.
                                categories.remove(categories.get(position));
                            }
                        }

                    } else {
                        Toast.makeText(context, "Please Check Your Internet Connection!", Toast.LENGTH_SHORT).show();
                    }
                }


                    // Runs on every star tap, including the login redirect and the offline toast,
                    // so the visible cells always rebind.
                    notifyDataSetChanged();

                }
            });
        }

        return convertView;
    }

    /**
     * Only APP thumbnails call this method: the keyword holds a package name, which is launched if
     * installed and otherwise handed to AppHelper.openAppOrStore; any other type goes to
     * openCategory.
     */
    private void handleItemClick(int position) {
        Category2 category = categories.get(position);
        if (category.getCategoryType() == CategoryType.APP) {
            String packageName = category.getKeyword();
            if (AppHelper.isAppInstalled(packageName, activity)) {
                AppHelper.launchApp(packageName, activity);
            } else {
                AppHelper.openAppOrStore(packageName, activity);
            }
        } else {
            openCategory(category);
        }
    }

    private void openCategory(final Category2 category) {



        // The target activity depends on the type, and for VIDEO and AUDIO also on isYoutubeApi:
        // for VIDEO, true opens VideoListingActivity and false DailyMotionMainActiviy; for AUDIO,
        // true opens SoundCloudAudioListingActivity and false AudioListingActivity. WEB also
        // passes the link as the "link" extra.
        final Intent intent = new Intent();
        if (category.getCategoryType() == CategoryType.IMAGE) {
            intent.setClass(context, ImageListingActivity.class);
        } else if (category.getCategoryType() == CategoryType.VIDEO) {

            if (!category.isYoutubeApi()) {
                intent.setClass(context, DailyMotionMainActiviy.class);
            } else {
                intent.setClass(context, VideoListingActivity.class);
            }
        } else if (category.getCategoryType() == CategoryType.PDF) {
            intent.setClass(context, PdfListingActivity.class);
        } else if (category.getCategoryType() == CategoryType.AUDIO) {
            if (category.isYoutubeApi()) {
                intent.setClass(context, SoundCloudAudioListingActivity.class);
            } else {
                intent.setClass(context, AudioListingActivity.class);
            }
        } else if (category.getCategoryType() == CategoryType.WEB) {
            intent.setClass(context, GeneralBrowserActivity.class);
            intent.putExtra("link", category.getLink());
        }

        // The whole category travels as JSON under the "CatgeroryObject" extra, so each receiving
        // activity must read that exact key.
        Gson gson = new Gson();
        intent.putExtra("CatgeroryObject", gson.toJson(category));


        // every few opened categories an ad is shown before the activity starts
        AppHelper.loadCount = AppHelper.loadCount + 1;
        // The second condition adds nothing once the first holds. The counter is global and resets
        // to 0 at each ad slot, so with interstitialInterval 3 the third, sixth, ninth open reach this
        // branch.
        if (AppHelper.loadCount == AppConfig.interstitialInterval && AppHelper.loadCount <= AppConfig.interstitialInterval) {
            AppHelper.loadCount = 0;
            // AdMob is tried first, and StartApp only when no AdMob interstitial exists; every
            // path that shows no ad starts the activity at once.
            final InterstitialAd mInterstitialAd = InterstitialAdHelper.getInterstitialAd();

            if (mInterstitialAd != null) {
                // When the ad shows, the activity starts only from onAdClosed, after a new
                // InterstitialAdHelper has begun loading the next ad; a load failure only triggers
                // that reload.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            interstitialHelper = new InterstitialAdHelper(activity);
                            interstitialHelper.loadAd();
                        }

                        @Override
                        public void onAdClosed() {
                            interstitialHelper = new InterstitialAdHelper(activity);
                            interstitialHelper.loadAd();
                            context.startActivity(intent);
                        }
                    });
                } else {
                    context.startActivity(intent);
                }
            } else if (startAppAd != null) {
                if (startAppAd.isReady()) {


                    // With StartApp's auto interstitials on and an ad ready nothing is shown and the category opens.
                    if (!AppConfig.startAppAutoInterstitial) {
                        // Both adHidden and adNotDisplayed start the activity, so the category
                        // opens whether or not the ad appears; displayed and clicked events are
                        // ignored.
                        startAppAd.showAd(new com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener() {
                            @Override
                            public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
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
        } else {
            context.startActivity(intent);
        }
    }

    void addFavourite(final Category2 category) {
        // The request carries the username and password string resources, the user id saved
        // through AppHelper and the category id; enqueue returns at once, so the caller never
        // waits for the server.
        DataModelRequest body = new DataModelRequest(context.getApplicationContext().getResources().getString(R.string.username), context.getApplicationContext().getResources().getString(R.string.password), AppHelper.getInt(context, AppConfig.emptyPrefix, "userid"), category.getId());

        retrofit2.Call<String> call = apiService.addFavorite(body);
        // Any HTTP response, whatever its status, ends in a toast of the body text and the
        // category name; a network failure is only logged with its cause.
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                Log.d("TAG", "" + response.code());

                Toast.makeText(context, response.body() + " " + category.getName(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable throwable) {
                Log.d("TAG", "FAIL" + throwable.getCause());
            }
        });
    }

    void removeFavourite(final Category2 category) {
        // Built the same way as in addFavourite, but sent through deleteFavorite.
        DataModelRequest body = new DataModelRequest(context.getApplicationContext().getResources().getString(R.string.username), context.getApplicationContext().getResources().getString(R.string.password), AppHelper.getInt(context, AppConfig.emptyPrefix, "userid"), category.getId());
        retrofit2.Call<String> call = apiService.deleteFavorite(body);
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                Log.d("TAG", "" + response.code());

                Toast.makeText(context, response.body() + " " + category.getName(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable throwable) {
                Log.d("TAG", "FAIL" + throwable.getCause());
            }
        });
    }
}
