/*
 * Shows wallpaper sets as RecyclerView rows of up to five thumbnails, loaded from the domain base
 * URL, AppConfig.wallpapersPath and the category folder. bindImages hides all slots, then shows
 * and loads one slot per image name, may add a native ad view to the row, and sets a tap listener
 * on each slot. A tap goes to openDetail, which counts opens in the static AppHelper.loadCount.
 * When the count reaches the interval, it tries an AdMob interstitial, or else a StartApp ad,
 * before starting DetailWallpaperScreenActivity with the tapped name, every image name, the
 * category name and the category id.
 */
package com.brinorio.turkishdramas.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinorio.turkishdramas.Activities.DetailWallpaperScreenActivity;
import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.model.ImageSet;
import com.brinorio.turkishdramas.utilities.AdViewFactory;
import com.brinorio.turkishdramas.utilities.AppHelper;
import com.brinorio.turkishdramas.utilities.InterstitialAdHelper;
import com.brinorio.turkishdramas.utilities.StartAppAdHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.util.ArrayList;

public class ImageListingAdapter extends RecyclerView.Adapter {
    ArrayList<ImageSet> items;
    LayoutInflater inflater;
    Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private String categoryName;
    /**
     * Every image name in the category. The whole list goes to the detail screen with each tap.
     */
    private ArrayList<String> allImages;
    /**
     * Replaced with a fresh helper that loads a new interstitial after an ad closes or fails to
     * load.
     */
    private InterstitialAdHelper interstitialHelper;
    /**
     * Ad settings stored in preferences under adsensaccess. bindImages uses them to decide whether
     * the fifth slot's row gets a native ad.
     */
    private com.brinorio.turkishdramas.model.AppConfig adsConfig;
    private Activity activity;
    private boolean adShown = false;
    /**
     * Created in the constructor. openDetail falls back to it only when InterstitialAdHelper holds
     * no interstitial.
     */
    private com.startapp.android.publish.adsCommon.StartAppAd startAppAd = null;
    private int categoryId;

    /**
     * categoryId is passed on to the detail screen; categoryName names the category's folder in
     * image URLs.
     */
    public ImageListingAdapter(Activity activity, Context context, ArrayList<ImageSet> items, String categoryName, ArrayList<String> allImages,int categoryId) {
        this.activity = activity;
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.categoryName = categoryName;
        this.allImages = allImages;
        this.imageLoader = ImageLoader.getInstance();
        // Thumbnails are cached in memory and on disk, scaled exactly, decoded as RGB_565 and
        // faded in over AppConfig.fadeInDurationMillis.
        this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(AppConfig.fadeInDurationMillis)).build();
        this.categoryId=categoryId;
        startAppAd = StartAppAdHelper.createStartAppAd(context);
        // Read once when the adapter is built, so settings stored later apply only to a new
        // adapter.
        adsConfig =  AppHelper.getObjectFromPrefs(context, AppConfig.emptyPrefix, "adsensaccess", com.brinorio.turkishdramas.model.AppConfig.class);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ImageHolder createHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.detail_image_listing_item, viewGroup, false);
        return new ImageHolder(view);
    }

    /**
     * Starts the wallpaper detail screen, showing an interstitial first on every interstitialInterval-th
     * call. The counter is static on AppHelper, so opens from any screen count toward it.
     */
    public void openDetail(final Context context, final String item, final ArrayList<String> all, final String sourceName) {
        final Intent i = new Intent(context, DetailWallpaperScreenActivity.class);
        i.putExtra("imagename", item);
        i.putStringArrayListExtra("allimages", all);
        i.putExtra("sourcename",sourceName);
        i.putExtra("wallpaperCategoryId",categoryId);
        // NEW_TASK lets startActivity work even when the context passed in is not an Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // An ad is shown once every AppConfig.interstitialInterval opens
        AppHelper.loadCount++;

        // Worked with an interval of 3: the first and second opens start the screen directly, and
        // the third resets the count to 0 before an ad is tried. The reset comes before the ad
        // checks, so a missing or unloaded ad still means waiting a full interval for the next
        // try.
        if (AppHelper.loadCount == AppConfig.interstitialInterval) {
            if (AppHelper.loadCount <= AppConfig.interstitialInterval) {
                AppHelper.loadCount = 0;
                // The shared interstitial held by InterstitialAdHelper is tried first, and
                // StartApp is used only when there is none.
                com.google.android.gms.ads.InterstitialAd interstitial = InterstitialAdHelper.getInterstitialAd();
                if (interstitial != null) {
                    if (interstitial.isLoaded()) {
                        // The listener is attached right after show(), and the screen opens from
                        // onAdClosed, once the user dismisses the ad.
                        interstitial.show();
                        interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                            /**
                             * Called when an ad request failed.
                             */
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                // After a failed load, only a new ad is requested; this callback
                                // does not start the detail screen.
                                interstitialHelper = new InterstitialAdHelper(activity);
                                interstitialHelper.loadAd();

                            }

                            /**
                             * Called when an interstitial ad is closed.
                             */
                            @Override
                            public void onAdClosed() {
                                // A fresh helper starts loading the next interstitial before the
                                // screen opens, so one may be ready at the next interval.
                                interstitialHelper = new InterstitialAdHelper(activity);
                                interstitialHelper.loadAd();
                                context.startActivity(i);

                            }
                        });

                    } else {
                        // An interstitial that has not finished loading is skipped, and the screen
                        // opens at once.
                        context.startActivity(i);
                    }
                } else if (startAppAd != null) {
                    // A StartApp ad that is not ready is skipped, and the screen opens
                    // immediately.
                    if (startAppAd.isReady()) {
                        // With StartApp's auto interstitials on no StartApp ad is shown and the detail screen opens.
                        if (!AppConfig.startAppAutoInterstitial) {
                            startAppAd.showAd(new com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener() {
                                @Override
                                public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                                   // Detail screen opens when the ad is hidden, or when it is not
                                   // displayed.
                                   context.startActivity(i);
                                }

                                @Override
                                public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                                }

                                @Override
                                public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {

                                }

                                @Override
                                public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                                    context.startActivity(i);
                                }
                            });
                        } else {
                            context.startActivity(i);
                        }
                    } else {
                        context.startActivity(i);
                    }

                } else {
                    context.startActivity(i);
                }
            } else {
                context.startActivity(i);
            }

        }else {
            context.startActivity(i);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder always returns an ImageHolder through
        // createHolder.
        bindImages((ImageHolder) viewHolder, i);
    }

    public void bindImages(final ImageHolder holder, final int position) {
        // Only the first five image names of a set are used; a shorter list leaves later slots
        // hidden, so a recycled row shows no image and takes no tap from an earlier set.
        holder.firstImage.setVisibility(View.GONE);
        holder.secondImage.setVisibility(View.GONE);
        holder.thirdImage.setVisibility(View.GONE);
        holder.forthImage.setVisibility(View.GONE);
        holder.bannerImage.setVisibility(View.GONE);
        // count is the full size of the name list, but only indexes 0 to 4 match a case. With
        // seven names, for example, indexes 5 and 6 only build a path that is never used.
        int count = items.get(position).getImageslst().size();
        String path = null;
        for (int i = 0; i < count; i++) {
            // The URL for one slot is the domain base URL, then AppConfig.wallpapersPath, then the
            // category name, a slash and the image name, for example base + path + category + "/"
            // + name.
            path = context.getApplicationContext().getResources().getString(R.string.domain_base_url) + AppConfig.wallpapersPath + categoryName + "/" + items.get(position).getImageslst().get(i);

            // Slots are filled by index order; a view becomes visible only when its slot has an
            // image.
            switch (i) {
                case 0:

                    holder.firstImage.setVisibility(View.VISIBLE);
                    // Each case makes its slot visible before starting the load, so the slot is
                    // already shown while its image arrives. The progress listener does nothing.
                    imageLoader.displayImage(path, holder.firstImage, displayOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // When the load completes, the bitmap is set again and cropped to fill
                            // the slot with CENTER_CROP.
                            holder.firstImage.setImageBitmap(loadedImage);
                            holder.firstImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String s, View view, int i, int i2) {

                        }
                    });
                    break;
                case 1:

                    holder.secondImage.setVisibility(View.VISIBLE);

                    imageLoader.displayImage(path, holder.secondImage, displayOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            holder.secondImage.setImageBitmap(loadedImage);
                            holder.secondImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String s, View view, int i, int i2) {

                        }
                    });
                    break;
                case 2:

                    holder.thirdImage.setVisibility(View.VISIBLE);

                    imageLoader.displayImage(path, holder.thirdImage, displayOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            holder.thirdImage.setImageBitmap(loadedImage);
                            holder.thirdImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String s, View view, int i, int i2) {

                        }
                    });
                    break;
                case 3:

                    holder.forthImage.setVisibility(View.VISIBLE);

                    imageLoader.displayImage(path, holder.forthImage, displayOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            holder.forthImage.setImageBitmap(loadedImage);
                            holder.forthImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String s, View view, int i, int i2) {

                        }
                    });
                    break;
                case 4:

                    // The fifth name goes to bannerImage, and this case alone may also add a
                    // native ad to the row.
                    holder.bannerImage.setVisibility(View.VISIBLE);

                    imageLoader.displayImage(path, holder.bannerImage, displayOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            holder.bannerImage.setImageBitmap(loadedImage);
                            holder.bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String s, View view, int i, int i2) {

                        }
                    });


                    // A native ad view is added only when the container is empty, so rebinding a
                    // recycled row does not stack ad views. Once added, the ad view stays in that
                    // holder for every later set bound to it.
                    if (holder.nativeLayout.getChildCount()==0) {
                        // The wallpaper detail native flag must be on and the native type must
                        // equal 1; any other type adds nothing here.
                        if (adsConfig.getWallpaperDetailNativeStatus()) {
                            if (adsConfig.getWallpaperDetailNativeType() == 1) {
                                holder.nativeLayout.setVisibility(View.VISIBLE);
                                holder.nativeLayout.addView(AdViewFactory.createNativeAdView(context));
                        }
                      }
                    }

                    break;

            }
        }


        // Listeners are set for all five slots even when the set has fewer images; the slots
        // without an image are hidden, so they cannot be tapped.
        holder.firstImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is read at tap time from the set at the bound position, so slot 0 opens
                // the first name. allImages and categoryName are passed along unchanged.
                openDetail(context,items.get(position).getImageslst().get(0),allImages,categoryName);

            }
        });

        holder.secondImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDetail(context,items.get(position).getImageslst().get(1),allImages,categoryName);
            }
        });

        holder.thirdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDetail(context,items.get(position).getImageslst().get(2),allImages,categoryName);

            }
        });

        holder.forthImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDetail(context,items.get(position).getImageslst().get(3),allImages,categoryName);

            }
        });

        holder.bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The banner slot opens the fifth name, at index 4.
                openDetail(context,items.get(position).getImageslst().get(4),allImages,categoryName);

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    /**
     * Holds one row's five thumbnail slots and its native ad container, looked up by id once when
     * the row is created.
     */
    public class ImageHolder extends  RecyclerView.ViewHolder {
        public ImageView firstImage;
        public ImageView secondImage;
        public ImageView thirdImage;
        public ImageView forthImage;
        public ImageView bannerImage;
        public LinearLayout nativeLayout;

        public ImageHolder(View v) {
            super(v);
            firstImage = (ImageView) v.findViewById(R.id.firstImage);
            secondImage = (ImageView) v.findViewById(R.id.secondImage);
            thirdImage = (ImageView) v.findViewById(R.id.thirdImage);
            forthImage = (ImageView) v.findViewById(R.id.forthImage);
            bannerImage = (ImageView) v.findViewById(R.id.bannerimage);
            nativeLayout = (LinearLayout) v.findViewById(R.id.native_wallpaper_linerayout);
        }
    }
}
