/*
 * Shows News items in a RecyclerView, where each item's position field picks both the view type
 * and the layout: 2 gives a list row with title, short description and image, and 6 gives a
 * two-panel cell with title and image. getItemViewType passes that value to onCreateViewHolder,
 * which hands it to createNewsViewHolder; onBindViewHolder hands each holder to bindItem. Images
 * come from the shared Universal Image Loader instance, with a URL built from the domain_base_url
 * string, AppConfig.newsImagesPath and the item's image name. Optional thumbnail sizes resize only
 * type-6 cells.
 */
package com.brinorio.turkishdramas.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.holders.NewsViewHolder;
import com.brinorio.turkishdramas.model.News;
import com.brinorio.turkishdramas.utilities.FontUtils;

import java.util.ArrayList;

public class NewsRecyclerAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;

    private ArrayList<News> items;

    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

    /**
     * Zero in either dimension tells bindItem to leave type-6 cells at the sizes their layout
     * defines.
     */
    private int thumbWidth = 0;
    private int thumbHeight = 0;

    public NewsRecyclerAdapter(ArrayList<News> newsItems, Context context) {
        this.items = newsItems;
        this.context = context;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The two-argument form never resizes thumbnails.
        thumbHeight = 0;
        thumbWidth = 0;

        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // Cached in memory and on disk, the view is cleared before each load and scaled exactly,
        // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, and images fade in over
        // AppConfig.fadeInDurationMillis.
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(AppConfig.fadeInDurationMillis))
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Height comes before width in this parameter list. These options match the other
     * constructor's except that no fade-in displayer is set.
     */
    public NewsRecyclerAdapter(ArrayList<News> newsItems, Context context, int thumbHeight, int thumbWidth) {

        this.items = newsItems;
        this.context = context;
        this.thumbHeight = thumbHeight;
        this.thumbWidth = thumbWidth;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .build();

    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The ID is just the adapter index, so an item's ID shifts when items before it are
        // inserted or removed.
        return position;
    }

    // view type 2: list item layout, 6: two-panel item layout
    public NewsViewHolder createNewsViewHolder (ViewGroup viewGroup, int type){

        View view = null;

        if(type == 2) {

            //inflate request layout;
            view = inflater.inflate(R.layout.news_panel_list_item_layout , null);

        } else if(type == 6){

            //inflate request layout;
            view = inflater.inflate(R.layout.news_two_panel_item_layout , null);

        }

        return new NewsViewHolder(view, type);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        // The cast holds because onCreateViewHolder only ever creates NewsViewHolder instances.
        bindItem((NewsViewHolder) viewHolder, i);

    }


    public void bindItem(final NewsViewHolder holder , int position) {

        String image_url = null;
        //bind the items here
        if(items.get(position).getPosition() == 2) {

            holder.title.setText(items.get(position).getTitle());
            holder.title.setTypeface(FontUtils.getTypeface(context));

            holder.description.setText(items.get(position).getShortDesc());
            holder.description.setTypeface(FontUtils.getTypeface(context));

            // Plain concatenation with no separator added, so the base string and newsImagesPath
            // must carry any slashes themselves.
            image_url = context.getApplicationContext().getResources().getString(R.string.domain_base_url) +
                    AppConfig.newsImagesPath + items.get(position).getImage();

        } else if(items.get(position).getPosition() == 6) {


            ViewGroup.LayoutParams imageParams = holder.thumbnail.getLayoutParams();
            ViewGroup.LayoutParams titleParams = holder.title.getLayoutParams();

            // Both sizes must be nonzero: with thumbWidth 300 and thumbHeight 200 the image
            // becomes 300 by 200 and the title 300 wide with wrapped height, while a 0 in either
            // leaves both views unchanged.
            if(!(thumbWidth == 0 || thumbHeight == 0)) {

                imageParams.height = thumbHeight;
                imageParams.width = thumbWidth;

                titleParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                titleParams.width = thumbWidth;

                holder.thumbnail.setLayoutParams(imageParams);
                holder.title.setLayoutParams(titleParams);

            }

            image_url = context.getApplicationContext().getResources().getString(R.string.domain_base_url) +
                    AppConfig.newsImagesPath + items.get(position).getImage();

            holder.title.setText(items.get(position).getTitle());
            holder.title.setTypeface(FontUtils.getTypeface(context));

            // A transparent placeholder replaces whatever bitmap the recycled holder showed before
            // the new load finishes.
            holder.thumbnail.setImageResource(R.mipmap.transparent);

        }

        // Only onLoadingComplete acts; the started, failed and cancelled callbacks do nothing.
        imageLoader.displayImage(image_url, holder.thumbnail, displayOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason reason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                holder.thumbnail.setImageBitmap(bitmap);
                // CENTER_CROP fills the thumbnail and crops the overflow, keeping the image's
                // aspect ratio.
                holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });

    }


    @Override
    public int getItemViewType(int position) {

        // Each item's position value is used as its view type, so it must be 2 or 6 to match
        // createNewsViewHolder.
        return items.get(position).getPosition();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        return createNewsViewHolder(viewGroup, type);
    }
}
