package com.brinorio.turkishdramas.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.config.AppConstants;
import com.brinorio.turkishdramas.holders.NewsViewHolder;
import com.brinorio.turkishdramas.model.NewsItem;
import com.brinorio.turkishdramas.utilities.FontUtils;

import java.util.ArrayList;

public class NewsRecyclerAdapter extends RecyclerView.a_2 {

    private Context context;
    private LayoutInflater inflater;

    private ArrayList<NewsItem> items;

    private com.a.a.b.d_2 imageLoader;
    private com.a.a.b.c_2 displayOptions;

    private int thumbWidth = 0;
    private int thumbHeight = 0;

    public NewsRecyclerAdapter(ArrayList<NewsItem> newsItems, Context context) {
        this.items = newsItems;
        this.context = context;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        thumbHeight = 0;
        thumbWidth = 0;

        imageLoader = com.a.a.b.d_2.a();
        displayOptions = new com.a.a.b.c_2.a_2()
                .b(true)
                .a(true)
                .a(com.a.a.b.a.d_2.EXACTLY)
                .a(Bitmap.Config.RGB_565)
                .a(new com.a.a.b.c.b_2(AppConstants.IMAGE_DISPLAY_DURATION))
                .c(true)
                .b();
    }

    public NewsRecyclerAdapter(ArrayList<NewsItem> newsItems, Context context, int thumbHeight, int thumbWidth) {

        this.items = newsItems;
        this.context = context;
        this.thumbHeight = thumbHeight;
        this.thumbWidth = thumbWidth;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = com.a.a.b.d_2.a();
        // Unlike the short constructor, these options set no display-duration step.
        displayOptions = new com.a.a.b.c_2.a_2()
                .b(true)
                .a(true)
                .a(com.a.a.b.a.d_2.EXACTLY)
                .a(Bitmap.Config.RGB_565)
                .c(true)
                .b();

    }


    @Override
    public int a() {
        return items.size();
    }

    @Override
    public long a(int position) {
        return position;
    }

    // view type 2: list item layout, 6: two-panel item layout
    public NewsViewHolder createViewHolder (ViewGroup viewGroup, int type){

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
    public void a(RecyclerView.w viewHolder, int i) {

        bindItem((NewsViewHolder) viewHolder, i);

    }


    public void bindItem(final NewsViewHolder holder , int position) {

        // If an item's position is neither 2 nor 6, the URL stays null and the load below still
        // runs with it.
        String image_url = null;
        //bind the items here
        if(items.get(position).getPosition() == 2) {

            holder.title.setText(items.get(position).getTitle());
            holder.title.setTypeface(FontUtils.getTypeface(context));

            holder.description.setText(items.get(position).getShortDesc());
            holder.description.setTypeface(FontUtils.getTypeface(context));

            image_url = context.getApplicationContext().getResources().getString(R.string.domain_base_url) +
                    AppConstants.NEWS_IMAGE_PATH + items.get(position).getImage();

        } else if(items.get(position).getPosition() == 6) {


            ViewGroup.LayoutParams imageParams = holder.thumbnail.getLayoutParams();
            ViewGroup.LayoutParams titleParams = holder.title.getLayoutParams();

            // Sizes are applied only when both are non-zero; the short constructor leaves both at
            // 0, so the layout's own sizes stay.
            if(!(thumbWidth == 0 || thumbHeight == 0)) {

                imageParams.height = thumbHeight;
                imageParams.width = thumbWidth;

                titleParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // Title width follows the thumbnail so the caption wraps under the image instead
                // of spreading past it.
                titleParams.width = thumbWidth;

                holder.thumbnail.setLayoutParams(imageParams);
                holder.title.setLayoutParams(titleParams);

            }

            image_url = context.getApplicationContext().getResources().getString(R.string.domain_base_url) +
                    AppConstants.NEWS_IMAGE_PATH + items.get(position).getImage();

            holder.title.setText(items.get(position).getTitle());
            holder.title.setTypeface(FontUtils.getTypeface(context));

            // Only the two-panel layout clears the old thumbnail; list rows keep the recycled
            // image until the new one arrives.
            holder.thumbnail.setImageResource(R.mipmap.transparent);

        }

        imageLoader.a(image_url, holder.thumbnail, displayOptions, new com.a.a.b.f.c_2() {
            @Override
            public void a(String s, View view) {

            }

            @Override
            public void a(String s, View view, com.a.a.b.a.b_2 reason) {

            }

            @Override
            public void a(String s, View view, Bitmap bitmap) {

                // Uses the holder captured at bind time, so if the row is rebound before this load
                // ends, the bitmap goes to the new item.
                holder.thumbnail.setImageBitmap(bitmap);
                holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);

            }

            @Override
            public void b(String s, View view) {

            }
        });

    }


    @Override
    public int b(int position) {

        // Each item's position value is used as its view type, so it must be 2 or 6 to match
        // createViewHolder.
        return items.get(position).getPosition();
    }

    @Override
    public RecyclerView.w b(ViewGroup viewGroup, int type) {

        return createViewHolder(viewGroup, type);
    }
}
