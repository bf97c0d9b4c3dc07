/*
 * RecyclerView holder that finds a category row's thumbnail and caption once when the holder is
 * created, so binding only has to set content.
 */
package com.brinorio.turkishdramas.holders;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinorio.turkishdramas.R;

public class CategoryImageViewHolder extends RecyclerView.ViewHolder
{
    public ImageView thumb;
    public TextView text;
    public CategoryImageViewHolder(View v)
    {
        super(v);
        thumb= (ImageView) v.findViewById(R.id.category_image_list_Thumb);
        text= (TextView) v.findViewById(R.id.category_image_lsit_text);
    }
}
