package com.brinorio.turkishdramas.holders;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinorio.turkishdramas.R;

public class NewsViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView description;
    public ImageView thumbnail;
    /**
     * The view type must match the layout the view was inflated from, or the lookups return
     * null.
     */
    public NewsViewHolder(View v,int viewType) {
        super(v);
        // type 2 uses the first news layout with a description, any other type the second layout
        if(viewType == 2)
        {
            thumbnail = (ImageView) v.findViewById(R.id.news_thumnail);
            title = (TextView) v.findViewById(R.id.news_heading);
            description = (TextView) v.findViewById(R.id.news_description);

        }
        else
        {
            // In this layout description stays null, so binding code must check it before use.
            thumbnail = (ImageView) v.findViewById(R.id.new_second_thumbnail);
            title= (TextView) v.findViewById(R.id.news_second_title);
        }

    }
}
