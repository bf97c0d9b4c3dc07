/*
 * Binds audio items into RecyclerView rows built from the audio detail list layout.
 * onCreateViewHolder inflates each row through createHolder. onBindViewHolder casts the holder to
 * AudioViewHolder and hands it to bindHolder, which sets the title in the shared typeface, fixed
 * like and play icons, and the thumbnail. Rows get no click handlers here.
 */
package com.brinorio.turkishdramas.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.holders.AudioViewHolder;
import com.brinorio.turkishdramas.model.Category;
import com.brinorio.turkishdramas.utilities.FontUtils;

import java.util.ArrayList;

public class AudioDetailRecyclerAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<Category> items;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

    public AudioDetailRecyclerAdapter(ArrayList<Category> items, Context context) {
        this.items = items;
        this.context = context;
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // Thumbnails are cached in memory and on disk, scaled exactly to the view, decoded as
        // RGB_565 and faded in over AppConfig.fadeInDurationMillis.
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(AppConfig.fadeInDurationMillis)).cacheOnDisk(true).build();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public AudioViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        // Inflating against the parent with attachToRoot false lets the row take layout parameters
        // from the RecyclerView, which attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.audio_detail_list_item_layout, viewGroup, false);
        return new AudioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because getItemViewType is not overridden here, so every holder comes
        // from createHolder.
        bindHolder((AudioViewHolder) viewHolder, position);
    }

    public void bindHolder(final AudioViewHolder holder, final int position) {


        final Typeface typeface = FontUtils.getTypeface(context);
        holder.text.setTypeface(typeface);
        holder.text.setText(items.get(position).getTitle());
        // The icons are reset on every bind, so a recycled row never keeps the look of an earlier
        // item.
        holder.likeButton.setImageResource(R.mipmap.videolistitem_like_image);
        holder.playButton.setImageResource(R.mipmap.ic_play);

        String path;

        // External items keep a full image URL. For other items, the file name is appended to the
        // domain base URL and AppConfig.categoryDataImagesPath before loading.
        if (items.get(position).isExternal()) {
            path = items.get(position).getImage();
        } else {
            path = context.getApplicationContext().getResources().getString(R.string.domain_base_url) + AppConfig.categoryDataImagesPath + items.get(position).getImage();
        }

        imageLoader.displayImage(path, holder.thumb, displayOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // CENTER_CROP fills the thumb and trims whatever overflows, keeping the bitmap's
                // aspect ratio.
                holder.thumb.setImageBitmap(loadedImage);
                holder.thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }
}
