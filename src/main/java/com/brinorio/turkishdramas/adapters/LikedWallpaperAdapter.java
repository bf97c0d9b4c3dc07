/*
 * Fills a grid with wallpaper thumbnails from a list of Post objects. getView reuses recycled
 * cells through a WallpaperHolder kept in the view's tag, builds each image URL from the post's
 * source folder and image name, and passes it to the shared Universal Image Loader with memory and
 * disk caching.
 */
package com.brinorio.turkishdramas.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.model.Post;

import java.util.ArrayList;

/**
 * This class is the adapter class that binds the view for Wallpaper Item.
 */
public class LikedWallpaperAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Post> wallpapers;
    private LayoutInflater inflater;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

    public LikedWallpaperAdapter(ArrayList<Post> wallpapers, Context context) {
        this.wallpapers = wallpapers;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        this.displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(AppConfig.fadeInDurationMillis))
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public int getCount() {
        return wallpapers.size();
    }

    @Override
    public Object getItem(int position) {
        return wallpapers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions; no id is taken from the posts.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WallpaperHolder holder;

        // A new cell is inflated only when no recycled view is offered; the holder stored in the
        // tag avoids repeated findViewById calls when a cell is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.like_wallpaper_grid_item, null);
            holder = new WallpaperHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (WallpaperHolder) convertView.getTag();
        }

        // The URL is built as the base domain, then the wallpapers path, then the post's source
        // folder, a slash, and the image name; for example a source of Album and an image of a.jpg
        // end in ".../Album/a.jpg".
        String filepath = context.getApplicationContext().getResources().getString(R.string.domain_base_url) + AppConfig.wallpapersPath + wallpapers.get(position).getSourceName() + "/" + wallpapers.get(position).getImage();

        // A final copy is needed because the anonymous listener below captures it.
        final WallpaperHolder capturedHolder = holder;
        imageLoader.displayImage(filepath, holder.thumbnail, displayOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // CENTER_CROP makes the bitmap fill the grid cell once it arrives.
                capturedHolder.thumbnail.setImageBitmap(loadedImage);
                capturedHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        }, new com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {

            }
        });

        return convertView;
    }

    /**
     * Caches the single ImageView of a grid cell, so rebinding only swaps the image.
     */
    class WallpaperHolder {
        private ImageView thumbnail;

        public WallpaperHolder(View view) {
            thumbnail = (ImageView) view.findViewById(R.id.like_wallpaper_grid_item_imageview);
        }
    }
}
