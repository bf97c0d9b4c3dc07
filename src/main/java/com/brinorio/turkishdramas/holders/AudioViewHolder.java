/*
 * RecyclerView holder for an audio row using the same ids as AudioItemViews but without the row
 * layout and queue button; any id missing from the inflated view leaves its field null.
 */
package com.brinorio.turkishdramas.holders;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinorio.turkishdramas.R;

public class AudioViewHolder extends RecyclerView.ViewHolder
{
    public ImageView likeButton,thumb,playButton;
    public TextView text;
    public AudioViewHolder(View v)
    {
        super(v);
        thumb= (ImageView) v.findViewById(R.id.audioThumb);
        playButton= (ImageView) v.findViewById(R.id.audio_List_Item_play);
        text= (TextView) v.findViewById(R.id.audioText);
        likeButton= (ImageView) v.findViewById(R.id.audio_List_Item_like);

    }
}
