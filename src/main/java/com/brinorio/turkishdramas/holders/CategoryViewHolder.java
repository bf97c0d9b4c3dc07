/*
 * RecyclerView holder for category grid cells whose fields are filled according to the view type
 * passed with the view; fields the chosen layout lacks stay null.
 */
package com.brinorio.turkishdramas.holders;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinorio.turkishdramas.R;

public class CategoryViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumb,moreImage;
    public RelativeLayout imageLayout;
    public TextView name;
    public ImageView thumbOpacity;
    public TextView favoritesCount;
    public ImageView favoritesImage;
    public LinearLayout favoritesLayout;
    /**
     * The view type picks which layout's ids to look up; it must match the inflated view.
     */
    public CategoryViewHolder(View v,int viewType) {
        super(v);
        // 505: regular category item, 404: "more" item
        if(viewType == 505)
        {

            thumb = (ImageView) v.findViewById(R.id.categoryThumb);
            name = (TextView) v.findViewById(R.id.categoryName);
            thumbOpacity = (ImageView) v.findViewById(R.id.categoryThumbOpacity);
            imageLayout = (RelativeLayout) v.findViewById(R.id.imageLayout);
            favoritesImage = (ImageView) v.findViewById(R.id.category_favroties_image);
            favoritesCount = (TextView) v.findViewById(R.id.category_favroties_number);
            favoritesLayout = (LinearLayout) v.findViewById(R.id.category_favroties_linear_layout);

        }
        else if(viewType == 404)
        {
            // Only imageLayout and moreImage are set for this type, and imageLayout comes from a
            // different id than in the regular layout, so binding code must not touch name, thumb
            // or the favorites views here. A type other than 505 or 404 leaves every field null.
            imageLayout = (RelativeLayout) v.findViewById(R.id.category_more_image_layout);
            moreImage= (ImageView) v.findViewById(R.id.category_more_image);
        }
    }
}
