package com.brinorio.turkishdramas.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.model.Post;

import java.util.ArrayList;

/**
 * Pager for full-size wallpaper images; each page is built fresh and never reused.
 */
public class WallpaperPagerAdapter extends PagerAdapter {

    private ArrayList<Post> wallpapers;
    private Context context;
    private com.a.a.b.d_2 imageLoader;
    private com.a.a.b.c_2 displayOptions;

    public WallpaperPagerAdapter(ArrayList<Post> images, Context context) {
        this.wallpapers = images;
        this.context = context;
        imageLoader = com.a.a.b.d_2.a();
        displayOptions = new com.a.a.b.c_2.a_2()
                .b(true)
                .a(com.a.a.b.a.d_2.EXACTLY)
                .a(Bitmap.Config.RGB_565).c(true).a(true).a(new com.a.a.b.c.b_2(AppConfig.pageSize))
                .b();

    }

    @Override
    public int getCount() {
        return wallpapers.size();
    }

    @Override
    public int getItemPosition(final Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged rebuild every page, so changes to the
        // list show up at the cost of reloading images.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(final View view,
                                    final Object object) {
        return view == object;

    }

    @Override
    public Object instantiateItem(final ViewGroup container,
                                  final int position) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View imageLayout = inflater.inflate(
                R.layout.image_detail_wallpaper_viewpager_item,
                container, false);
        ImageView imageView = imageLayout.findViewById(R.id.detailImageView);

        String imagePath = "";
        // Wallpaper URL is base URL, wallpapers path, then the source name as a folder and the
        // image name.
        imagePath = context.getApplicationContext().getResources().getString(R.string.domain_base_url) + AppConfig.wallpapersPath + wallpapers.get(position).getSourceName() + "/" + wallpapers.get(position).getImage();

        imageLoader.a(imagePath, imageView, displayOptions, new com.a.a.b.f.a_2() {
            @Override
            public void a(String s, View view) {

            }

            @Override
            public void a(String s, View view, com.a.a.b.a.b_2 b) {

            }

            @Override
            public void a(String s, View view, Bitmap bitmap) {
                // Keeps the decoded bitmap on the post so other code can use it without reloading
                // the image.
                wallpapers.get(position).setBitmap(bitmap);
            }

            @Override
            public void b(String s, View view) {

            }
        }, new com.a.a.b.f.b_2() {
            @Override
            public void a(String s, View view, int i, int i1) {

            }
        });
        ((ViewPager) container).addView(imageLayout);
        return imageLayout;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position,
                            final Object object) {
        // Removes the exact view returned by instantiateItem, which isViewFromObject matches by
        // identity.
        container.removeView((View) object);

    }

}
