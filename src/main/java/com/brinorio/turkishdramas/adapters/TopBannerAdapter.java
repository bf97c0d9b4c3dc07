/*
 * Supplies the pages of a ViewPager banner carousel, one page per Banner, each an image that opens
 * the banner's link when tapped. instantiateItem inflates top_banner_item, adds it to the pager
 * and returns the view itself as the page key, which isViewFromObject compares by identity and
 * destroyItem removes. Images come from the domain base URL plus AppConfig.appBannerImagesPath,
 * with a bundled default picture when a banner has no image name. No pager state is saved or
 * restored.
 */
package com.brinorio.turkishdramas.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.model.Banner;
import com.brinorio.turkishdramas.utilities.AppHelper;

import java.util.ArrayList;

public class TopBannerAdapter extends PagerAdapter {

    private Context context;
    private Activity activity;
    /**
     * Overwritten by each instantiateItem call, so it holds only the most recently created page's
     * banner; the click listener therefore reads items.get(position) instead.
     */
    private Banner currentItem;

    /**
     * The empty list is replaced by the constructor's list reference.
     */
    private ArrayList<Banner> items = new ArrayList<Banner>();

    /**
     * Like currentItem, reflects only the most recent page built.
     */
    private String imageUrl;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

    public TopBannerAdapter(Activity activity, Context context, ArrayList<Banner> banners) {
        this.context = context;
        this.activity = activity;
        items = banners;
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // Memory and disk caching, RGB_565 decoding, sizing to the view and a fade-in of
        // AppConfig.fadeInDurationMillis.
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true).displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(AppConfig.fadeInDurationMillis)).build();

    }


    @Override
    public Parcelable saveState() {
        // Returning null means the pager saves no adapter state; restoreState is likewise empty.
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.top_banner_item, container, false);

        final ImageView bannerImage = (ImageView) view.findViewById(R.id.bannerImg);

        currentItem = items.get(position);

        // Built before the emptiness check, so for an empty image name it is the base URL plus
        // images path alone and is then not loaded.
        imageUrl = context.getApplicationContext().getResources().getString(R.string.domain_base_url) + AppConfig.appBannerImagesPath + currentItem.getImages();

        // getImages must be non-null here, or isEmpty throws.
        if (currentItem.getImages().isEmpty()) {
            bannerImage.setImageResource(R.mipmap.ic_defult_banner_image);
            bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {

            // Loaded asynchronously; on success the bitmap is stretched to the banner bounds with
            // FIT_XY, matching the default image's scale type.
            imageLoader.displayImage(imageUrl, bannerImage, displayOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String arg0, View arg1) {

                }

                @Override
                public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {

                    bannerImage.setImageBitmap(bitmap);
                    bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
                }

                @Override
                public void onLoadingFailed(String arg0, View arg1, com.nostra13.universalimageloader.core.assist.FailReason arg2) {

                }

                @Override
                public void onLoadingCancelled(String arg0, View arg1) {

                }
            });

        }

        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty link makes the tap do nothing; links containing "http" open as web
                // pages, anything else goes to openAppOrStore.
                if (!items.get(position).getLink().isEmpty()) {
                    // contains matches anywhere in the link, so both "http" and "https" links open
                    // as web pages.
                    if (items.get(position).getLink().contains("http")) {
                        AppHelper.openWebLink(items.get(position).getLink(), activity);
                    } else {
                        AppHelper.openAppOrStore(items.get(position).getLink(), activity);
                    }
                }
            }
        });

        ((ViewPager) container).addView(view);

        // The page view doubles as the key object the pager passes back to isViewFromObject and
        // destroyItem.
        return view;
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
    }

    @Override
    public void startUpdate(View view) {
    }

    /**
     * The View-based overload is the one overridden; because the key object is the page view, it
     * can be removed from the pager directly.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);

    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Identity comparison, valid because instantiateItem returns the page view itself as the
        // key.
        return view == (View) obj;
    }

    @Override
    public int getCount() {
        // One page per banner; an empty list gives a pager with no pages.
        return items.size();
    }

    @Override
    public void finishUpdate(View container) {
    }
}
