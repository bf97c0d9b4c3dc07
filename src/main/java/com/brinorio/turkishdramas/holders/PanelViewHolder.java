/*
 * Holds the views of one panel row in a RecyclerView whose layout depends on a numeric panel type.
 * The constructor receives that type with the inflated view, keeps it in panelType and binds only
 * the fields that layout provides. Every other field stays null, so binding code has to branch on
 * the same type before using a field. A type without a branch here binds nothing.
 */
package com.brinorio.turkishdramas.holders;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinorio.turkishdramas.R;

public class PanelViewHolder extends RecyclerView.ViewHolder
{
    public RecyclerView recyclerView;
    public TextView moreItems,panelName,shortDescription,heading;
    public ImageView firstImage,secondImage,thirdImage,fourthImage,bannerImage,videoImage;
    public ProgressBar progressBar;
    public RelativeLayout panelContainer,panelLayout;
    public Button viewAllButton;
    public LinearLayout videoAdLayout,newsAdLayout;
    int panelType;
    public PanelViewHolder(View v,int type)
    {
        super(v);
        // The type is kept on the holder so it stays available after construction alongside the
        // fields it decided.
        this.panelType=type;
        // bind the views of the layout that belongs to the panel type
        if(panelType==1)
        {
            moreItems= (TextView) v.findViewById(R.id.moreItens);
            panelContainer= (RelativeLayout) v.findViewById(R.id.completePanel);
            panelLayout= (RelativeLayout) v.findViewById(R.id.panelLayout);
            panelName= (TextView) v.findViewById(R.id.panelName);
            recyclerView= (RecyclerView) v.findViewById(R.id.panelCategoriesRV);
            shortDescription = (TextView) v.findViewById(R.id.panel_short_description);
        }
        else if(panelType == 7)
        {
            // Type 7 looks up exactly the same ids as type 1, so a view inflated for either type
            // must contain all six of them.
            moreItems= (TextView) v.findViewById(R.id.moreItens);
            panelContainer= (RelativeLayout) v.findViewById(R.id.completePanel);
            panelLayout= (RelativeLayout) v.findViewById(R.id.panelLayout);
            panelName= (TextView) v.findViewById(R.id.panelName);
            recyclerView= (RecyclerView) v.findViewById(R.id.panelCategoriesRV);
            shortDescription = (TextView) v.findViewById(R.id.panel_short_description);
        }
        else if(panelType==5)
        {
            // Type 5 is a fixed grid of four images plus a banner and heading; its short
            // description uses a wallpaper-specific id instead of panel_short_description, and it
            // binds no panelName or recyclerView.
            panelContainer= (RelativeLayout) v.findViewById(R.id.completePanel);
            heading= (TextView) v.findViewById(R.id.panel_row_text_heading);
            shortDescription = (TextView) v.findViewById(R.id.wallpaper_panel_short_description);
            firstImage= (ImageView) v.findViewById(R.id.panel_row_first_image);
            secondImage= (ImageView) v.findViewById(R.id.panel_row_second_image);
            thirdImage= (ImageView) v.findViewById(R.id.panel_row_third_image);
            fourthImage= (ImageView) v.findViewById(R.id.panel_row_forth_image);
            bannerImage= (ImageView) v.findViewById(R.id.panel_row_banner_image);
        }
        else if(panelType==4)
        {
            panelContainer= (RelativeLayout) v.findViewById(R.id.completePanel);
            panelLayout= (RelativeLayout) v.findViewById(R.id.panelLayout);
            panelName= (TextView) v.findViewById(R.id.panelName);
            // Type 4 lists items through audio_panel_RV rather than panelCategoriesRV and adds a
            // view-all button.
            recyclerView= (RecyclerView) v.findViewById(R.id.audio_panel_RV);
            shortDescription = (TextView) v.findViewById(R.id.panel_short_description);
            viewAllButton = (Button) v.findViewById(R.id.audio_panel_view_all_btn);
        }
        else if(panelType == 3)
        {
            panelContainer= (RelativeLayout) v.findViewById(R.id.completePanel);
            panelLayout= (RelativeLayout) v.findViewById(R.id.panelLayout);
            panelName= (TextView) v.findViewById(R.id.panelName);
            shortDescription = (TextView) v.findViewById(R.id.panel_short_description);
            // Type 3 shows a single image and a native ad container instead of a list.
            videoImage= (ImageView) v.findViewById(R.id.video_panel_imageview);
            videoAdLayout = (LinearLayout) v.findViewById(R.id.video_panel_native_ad);
        }
        else if(panelType == 2)
        {
            panelContainer= (RelativeLayout) v.findViewById(R.id.completePanel);
            panelLayout= (RelativeLayout) v.findViewById(R.id.panelLayout);
            panelName= (TextView) v.findViewById(R.id.panelName);
            // Types 2 and 6 share news_panel_RV but each reads its own ad container id; only type
            // 6 binds shortDescription.
            recyclerView = (RecyclerView) v.findViewById(R.id.news_panel_RV);
            newsAdLayout = (LinearLayout) v.findViewById(R.id.news_one_panel_native_ad);
        }
        else if(panelType == 6)
        {
            panelContainer= (RelativeLayout) v.findViewById(R.id.completePanel);
            panelLayout= (RelativeLayout) v.findViewById(R.id.panelLayout);
            panelName= (TextView) v.findViewById(R.id.panelName);
            recyclerView = (RecyclerView) v.findViewById(R.id.news_panel_RV);
            shortDescription = (TextView) v.findViewById(R.id.panel_short_description);
            newsAdLayout = (LinearLayout) v.findViewById(R.id.news_two_panel_native_ad);
        }
        else if(panelType==0)
        {
            // Type 0 binds nothing but the progress bar, so every other field is null for it.
            progressBar= (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }
}
