/*
 * Finds a video row's title, description, thumbnail and like button once so they can be updated
 * later; it does not extend RecyclerView.ViewHolder, so the caller decides where it is kept.
 */
package com.brinorio.turkishdramas.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinorio.turkishdramas.R;

public class VideoItemViews
{
    public TextView description,title;
    public ImageView thumb,likeButton;
    public VideoItemViews(View v)
    {
        description = (TextView) v.findViewById(R.id.videoDiscription);
        title = (TextView) v.findViewById(R.id.videoTitle);
        thumb = (ImageView) v.findViewById(R.id.videoThumb);
        likeButton= (ImageView) v.findViewById(R.id.videoList_Item_like);
    }
}
