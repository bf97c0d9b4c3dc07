/*
 * Pages through wallpaper posts with one full-size image per page, building each image URL from
 * the post's source name and image name. Each page view is inflated when the pager asks for it and
 * removed when the pager drops it. Every bitmap that loads successfully is stored back on its
 * Post.
 */
package com.brinorio.turkishdramas.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.model.Post;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.util.ArrayList;

public class WallpaperPagerAdapter extends PagerAdapter {

    private ArrayList<Post> wallpapers;
    private Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    public WallpaperPagerAdapter(ArrayList<Post> images, Context context) {
        this.wallpapers = images;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        // resetViewBeforeLoading clears the ImageView before a load starts, so a page never
        // briefly shows an earlier image.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).resetViewBeforeLoading(true).displayer(new FadeInBitmapDisplayer(AppConfig.fadeInDurationMillis))
                .build();

    }

    @Override
    public int getCount() {
        return wallpapers.size();
    }

    @Override
    public int getItemPosition(final Object object) {
        // POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged,
        // so changes to the list are redrawn.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(final View view,
                                    final Object object) {
        // The key returned by instantiateItem is the page view itself, so a plain identity check
        // is enough.
        return view == object;

    }

    @Override
    public Object instantiateItem(final ViewGroup container,
                                  final int position) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View imageLayout = inflater.inflate(
                R.layout.image_detail_wallpaper_viewpager_item,
                container, false);
        ImageView imageView = imageLayout.findViewById(R.id.detailImageView);

        String imagePath = "";
        // URL is base URL + AppConfig.wallpapersPath + source name + "/" + image; a source
        // "nature" and an image "x.jpg" end in "nature/x.jpg".
        imagePath = context.getApplicationContext().getResources().getString(R.string.domain_base_url) + AppConfig.wallpapersPath + wallpapers.get(position).getSourceName() + "/" + wallpapers.get(position).getImage();

        imageLoader.displayImage(imagePath, imageView, displayOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason b) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // Stores the decoded bitmap on the Post; it is set only after a successful load,
                // so it stays unset if loading fails or is cancelled.
                wallpapers.get(position).setBitmap(bitmap);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String s, View view, int i, int i1) {

            }
        });
        ((ViewPager) container).addView(imageLayout);
        return imageLayout;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position,
                            final Object object) {
        // The object is the page view returned by instantiateItem, so it can be removed from the
        // container directly.
        container.removeView((View) object);

    }

}
