/*
 * Pages through a list of WallpaperItem2 images in a ViewPager, with one zoomable PhotoView per
 * page. instantiateItem inflates a page, builds the image URL from the domain base URL, the
 * wallpapers path, the category path and the file name, then loads it with Universal Image Loader
 * and stores the loaded bitmap back on the item. destroyItem and isViewFromObject both treat the
 * inflated layout itself as the page key.
 */
package com.brinorio.turkishdramas.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.github.chrisbanes.photoview.PhotoView;
import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.model.WallpaperItem2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    private ArrayList<WallpaperItem2> wallpapers;
    private String categoryPath;
    private String title;
    private Context context;
    private Activity activity;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    private ArrayList<String> pendingUrls = new ArrayList<String>();
    /**
     * Holds the bitmap of whichever page finished loading last; since ViewPager also builds pages
     * next to the current one, that need not be the page on screen.
     */
    private Bitmap currentBitmap;
    private int cacheLimit = 11;
    int pageDelay = 2500;

    public ImagePagerAdapter(String title, ArrayList<WallpaperItem2> wallpapers, String path, Context context, Activity activity) {
        this.title = title;
        this.wallpapers = wallpapers;
        this.categoryPath = path;
        this.context = context;
        this.activity = activity;
        imageLoader = ImageLoader.getInstance();
        // resetViewBeforeLoading clears each view before its load, so a page never shows an older
        // image while its own is downloading.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(AppConfig.fadeInDurationMillis)).resetViewBeforeLoading(true).build();
    }


    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager destroy and rebuild every page on notifyDataSetChanged
        // instead of keeping the existing ones.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View imageLayout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.image_detail_wallpaper_viewpager_item, container, false);
        PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.detailImageView);
        final ProgressBar progressBar = (ProgressBar) imageLayout.findViewById(R.id.progressBar);


        //load the origina image
        String imageUrl = context.getApplicationContext().getResources().getString(R.string.domain_base_url) + AppConfig.wallpapersPath + categoryPath + "/" + wallpapers.get(position).getFileName();
        // This method adds the "/" between the category path and the file name: with categoryPath
        // "nature" and file "a.jpg", the URL ends in AppConfig.wallpapersPath + "nature/a.jpg".
        imageLoader.displayImage(imageUrl, imageView, displayOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // The progress bar appears when loading starts and is hidden only in
                // onLoadingComplete.
                progressBar.setVisibility(View.VISIBLE);

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                progressBar.setVisibility(View.GONE);
                //store the orginal image to the wallpaper object
                wallpapers.get(position).setBitmap(loadedImage);
                currentBitmap = loadedImage;
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String s, View view, int i, int i1) {

            }
        });

        ((ViewPager) container).addView(imageLayout);
        // The layout is both added to the pager and returned as the page key, which destroyItem
        // removes and isViewFromObject compares.
        return imageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public int getCount() {
        // The page count follows the live list, so changes to it take effect after
        // notifyDataSetChanged.
        return wallpapers.size();
    }
}
