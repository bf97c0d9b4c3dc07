/*
 * Fills a grid with promoted apps, each cell showing an AppsPackage's name in the FontUtils
 * typeface and a thumbnail. getView follows the view-holder pattern: it inflates a cell only when
 * no recycled view is passed in and stores a PromotionViewHolder in the view's tag so reuse skips
 * the view lookups. Thumbnails load through the shared Universal Image Loader from the
 * domain_base_url string, AppConfig.appImagesPath and the package's image name. Each bind first
 * resets the thumbnail to a transparent placeholder.
 */
package com.brinorio.turkishdramas.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.model.AppsPackage;
import com.brinorio.turkishdramas.utilities.FontUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class PromotionGridAdapter extends BaseAdapter{

    private ArrayList<AppsPackage> items;
    private Context context;
    private LayoutInflater inflater;

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;



    public PromotionGridAdapter(ArrayList<AppsPackage> promotions, Context context) {
        this.items = promotions;
        this.context = context;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        imageLoader = ImageLoader.getInstance();
        // Cached in memory and on disk, the view is cleared before loading, images are scaled
        // exactly and decoded as RGB_565, and they fade in over AppConfig.fadeInDurationMillis.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(AppConfig.fadeInDurationMillis))
                .cacheOnDisk(true)
                .build();

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The ID is the grid index itself.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        PromotionViewHolder holder;
        // A null view means the grid has no recycled cell to reuse, so a new one is inflated.
        if(view == null){

            //inflate request layout;
            view = inflater.inflate(R.layout.news_detail_promotion_grid_view_item_layout , null);

            holder = new PromotionViewHolder(view);
            // The else branch depends on every view this adapter returns carrying its holder in
            // the tag, which this line ensures.
            view.setTag(holder);

        } else {
            holder = (PromotionViewHolder) view.getTag();
        }


        holder.title.setText(items.get(i).getName());
        holder.title.setTypeface(FontUtils.getTypeface(context));

        // Clears any image left in a recycled cell so it does not flash the previous app's
        // thumbnail.
        holder.thumb.setImageResource(R.mipmap.transparent);
        // Plain concatenation with no separator added, so the base string and appImagesPath must
        // supply any slashes.
        String image_url = context.getResources().getString(R.string.domain_base_url) +
                AppConfig.appImagesPath + items.get(i).getImages();


        // A final copy of the holder lets the anonymous listener below reach its views.
        final PromotionViewHolder captured = holder;
        imageLoader.displayImage(image_url, holder.thumb, displayOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason reason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                captured.thumb.setImageBitmap(bitmap);
                // FIT_XY stretches the bitmap to fill both dimensions without keeping its aspect
                // ratio.
                captured.thumb.setScaleType(ImageView.ScaleType.FIT_XY);

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });

        return view;
    }

    /**
     * Holds a cell's thumbnail and title, found once when the cell is inflated and then reused
     * through the view's tag.
     */
    public class PromotionViewHolder {

        ImageView thumb;
        TextView title;


        public PromotionViewHolder (View itemView) {

            thumb       = (ImageView) itemView.findViewById(R.id.news_detail_promotion_thumb_image);
            title       = (TextView) itemView.findViewById(R.id.news_detail_promotion_title);
        }

    }

}
