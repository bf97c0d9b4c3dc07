package com.brinorio.turkishdramas.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.model.Post;

import java.util.ArrayList;

/**
 * This class is the adapter class that binds the view for Wallpaper Item.
 */
public class LikedWallpaperAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Post> wallpapers;
    private LayoutInflater inflater;
    private com.a.a.b.d_2 imageLoader;
    private com.a.a.b.c_2 displayOptions;

    public LikedWallpaperAdapter(ArrayList<Post> wallpapers, Context context) {
        this.wallpapers = wallpapers;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageLoader = com.a.a.b.d_2.a();
        this.displayOptions = new com.a.a.b.c_2.a_2()
                .b(true)
                .a(com.a.a.b.a.d_2.EXACTLY)
                .a(Bitmap.Config.RGB_565)
                .a(new com.a.a.b.c.b_2(AppConfig.pageSize))
                .c(true)
                .b();
    }

    @Override
    public int getCount() {
        return wallpapers.size();
    }

    @Override
    public Object getItem(int position) {
        return wallpapers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WallpaperHolder holder;

        // The holder is stored in the view's tag so a recycled grid cell can reuse its ImageView.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.like_wallpaper_grid_item, null);
            holder = new WallpaperHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (WallpaperHolder) convertView.getTag();
        }

        // The URL is built as the base domain, then the wallpapers path, then the post id, a
        // slash, and the image name; for example an id of 7 and an image of a.jpg end in
        // ".../7/a.jpg".
        String filepath = context.getApplicationContext().getResources().getString(R.string.domain_base_url) + AppConfig.wallpapersPath + wallpapers.get(position).getId() + "/" + wallpapers.get(position).getImage();

        // A final copy of the holder is needed so the anonymous listener can use it.
        final WallpaperHolder capturedHolder = holder;
        imageLoader.a(filepath, holder.thumbnail, displayOptions, new com.a.a.b.f.a_2() {
            @Override
            public void a(String imageUri, View view) {

            }

            @Override
            public void a(String imageUri, View view, Bitmap loadedImage) {
                // Only a successful load changes the cell; on start or failure the cell keeps
                // whatever it showed before.
                capturedHolder.thumbnail.setImageBitmap(loadedImage);
                capturedHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            @Override
            public void a(String imageUri, View view, com.a.a.b.a.b_2 failReason) {

            }

            @Override
            public void b(String imageUri, View view) {

            }
        }, new com.a.a.b.f.b_2() {
            @Override
            public void a(String imageUri, View view, int current, int total) {

            }
        });

        return convertView;
    }

    class WallpaperHolder {
        private ImageView thumbnail;

        public WallpaperHolder(View view) {
            thumbnail = (ImageView) view.findViewById(R.id.like_wallpaper_grid_item_imageview);
        }
    }
}
