/*
 * Feeds a RecyclerView with one tile per WallpaperItem, each showing the item's title and a
 * thumbnail fetched from the server. The RecyclerView calls onCreateViewHolder and
 * onBindViewHolder, which forward to createHolder and bindHolder; those public helpers take the
 * concrete CategoryImageViewHolder, so the cast happens in one place. The inflater, fonts, shared
 * image loader and display options are built once in the constructor and reused on every bind.
 * Thumbnail URLs join the domain_base_url string resource, AppConfig.categoryDataPath and the
 * item's image name.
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
import com.brinorio.turkishdramas.holders.CategoryImageViewHolder;
import com.brinorio.turkishdramas.model.WallpaperItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.util.ArrayList;

public class ImageCategoryAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, so getItemCount and each bind read the caller's current list.
     */
    private ArrayList<WallpaperItem> items;
    private Context context;
    private Typeface lightTypeface, regularTypeface;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    public ImageCategoryAdapter(ArrayList<WallpaperItem> items, Context context) {
        this.items = items;
        this.context = context;
        // Fetched once from the constructor's context and reused for every row inflation.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance();
        // One options object for every thumbnail: bitmaps stay in the memory cache, are decoded as
        // RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888), are sized to the target view,
        // and fade in over AppConfig.fadeInDurationMillis.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(AppConfig.fadeInDurationMillis)).build();

        // Both faces are read from the app's assets folder once per adapter rather than per row.
        lightTypeface = Typeface.createFromAsset(
                context.getAssets(), "Fonts/Lato-Light.ttf");

        regularTypeface = Typeface.createFromAsset(
                context.getAssets(), "Fonts/Lato-Regular.ttf");
    }

    /**
     * Inflates image_category_item with attachToRoot false, because the RecyclerView adds the row
     * view itself; viewType is not consulted since there is only one row layout.
     */
    public CategoryImageViewHolder createHolder(ViewGroup parent,
                                                int viewType) {

        View view = inflater.inflate(R.layout.image_category_item,
                parent, false);
        return new CategoryImageViewHolder(view);
    }

    /**
     * Sets the title in the regular face, then starts an asynchronous thumbnail load into
     * holder.thumb.
     */
    @SuppressWarnings("deprecation")
    public void bindHolder(final CategoryImageViewHolder holder, int position) {


        holder.text.setText(items.get(position).getTitle());
        holder.text.setTypeface(regularTypeface);

        // Rebuilt on every bind; no separator is added between the parts, so base B, path P and
        // image name N give exactly B+P+N.
        String imagePath = context.getApplicationContext().getResources().getString(R.string.domain_base_url) + AppConfig.categoryDataPath;
        String image = imagePath + items.get(position).getImage();

        // Half alpha dims the thumbnail; it is applied on every bind and nothing here restores it,
        // so every tile stays dimmed.
        holder.thumb.setAlpha(0.5f);
        imageLoader.displayImage(image, holder.thumb,
                displayOptions, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String arg0, View arg1) {

                    }

                    @Override
                    public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {

                        // On success the bitmap is set explicitly with CENTER_CROP, which fills
                        // the view while keeping the aspect ratio and cropping the overflow.
                        holder.thumb
                                .setScaleType(ImageView.ScaleType.CENTER_CROP);
                        holder.thumb.setImageBitmap(bitmap);

                    }

                    // The failure, cancel and progress callbacks do nothing here.
                    @Override
                    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

                    }

                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {

                    }
                }, new ImageLoadingProgressListener() {

                    @Override
                    public void onProgressUpdate(String arg0, View arg1, int arg2,
                                  int arg3) {

                    }
                });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup viewGroup, int viewType) {

        return createHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because createHolder is the only source of holders for this adapter.
        bindHolder((CategoryImageViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {

        // One tile per list entry, with no header or extra rows.
        return items.size();
    }
}
