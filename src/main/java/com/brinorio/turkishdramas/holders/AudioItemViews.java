/*
 * Looks up the views of one audio list row once, so later code can set thumbnail, text and button
 * state through these fields instead of searching the row again; unlike AudioViewHolder it is a
 * plain holder, not a RecyclerView.ViewHolder.
 */
package com.brinorio.turkishdramas.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinorio.turkishdramas.R;

public class AudioItemViews
{
    public ImageView likeButton,thumb,playButton,addToQueueButton;
    public TextView text;
    public LinearLayout layout;
    public AudioItemViews(View v)
    {
        thumb= (ImageView) v.findViewById(R.id.audioThumb);
        playButton= (ImageView) v.findViewById(R.id.audio_List_Item_play);
        text= (TextView) v.findViewById(R.id.audioText);
        likeButton= (ImageView) v.findViewById(R.id.audio_List_Item_like);
        layout= (LinearLayout) v.findViewById(R.id.audioItemLayout);
        addToQueueButton= (ImageView) v.findViewById(R.id.audio_List_Item_addtoqueue);

    }
}
