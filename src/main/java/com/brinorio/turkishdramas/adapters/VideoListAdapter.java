/*
 * Lists video posts, each with a thumbnail, a title and a like button whose state comes from the
 * local FavoritesAndLikesDao, keyed by the post's source name. getView recycles rows through a
 * VideoItemViews holder kept in the view's tag, loads the thumbnail with the shared image loader,
 * and wires the like button. A tap on a liked video removes the local like, sends an unlike
 * request through sendUnlike, and drops the post from the list, which is then redrawn.
 */
package com.brinorio.turkishdramas.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.api.ApiService;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.f.CategoryType;
import com.brinorio.turkishdramas.database.FavoritesAndLikesDao;
import com.brinorio.turkishdramas.holders.VideoItemViews;
import com.brinorio.turkishdramas.model.Post;
import com.brinorio.turkishdramas.utilities.AppHelper;
import com.brinorio.turkishdramas.utilities.NetworkUtils;
import com.brinorio.turkishdramas.utilities.ServiceFactory;

import java.util.ArrayList;

/**
 * This is the adapter class that binds the view for Video List Item.
 */
public class VideoListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Post> videos;
    private Typeface regularTypeface;
    private Typeface lightTypeface;
    private LayoutInflater inflater;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    private FavoritesAndLikesDao favorites;
    private ApiService apiService;

    public VideoListAdapter(ArrayList<Post> videos, Context context) {
        this.videos = videos;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        this.displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(AppConfig.fadeInDurationMillis))
                .cacheOnDisk(true)
                .build();

        // Regular Lato is used for titles and light Lato for descriptions; both are loaded once
        // per adapter.
        this.regularTypeface = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Regular.ttf");
        this.lightTypeface = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Light.ttf");

        favorites = new FavoritesAndLikesDao(context);
        apiService =ServiceFactory.getClient(context).create(ApiService.class);
    }
    /**
     * Sends the unlike with credentials from string resources and the stored user id converted to
     * a String. The id passed in is the post's source name, the same key the local likes use. Both
     * success and failure are reported with a toast.
     */
    public void sendUnlike(String videoId){
        retrofit2.Call<String> call = apiService.deleteVideoLike(
                context.getApplicationContext().getResources().getString(R.string.username),
                context.getApplicationContext().getResources().getString(R.string.password),
                String.valueOf(AppHelper.getInt(context, AppConfig.emptyPrefix, "userid")),videoId);
        call.enqueue(new retrofit2.Callback<String>() {
                   @Override
                   public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                       Toast.makeText(context,response.body(),Toast.LENGTH_SHORT).show();
                   }
                   @Override
                   public void onFailure(retrofit2.Call<String> call, Throwable throwable) {
                       Toast.makeText(context,"Faliure",Toast.LENGTH_SHORT).show();
                   }
               });
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions; no id is taken from the post.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VideoItemViews views;

        // A new row is inflated only when no recycled view is offered; otherwise the holder is
        // read back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.video_item_row, null);
            views = new VideoItemViews(convertView);

            convertView.setTag(views);
        } else {
            views = (VideoItemViews) convertView.getTag();
        }

        // The like image is set on every bind because a recycled row may still show the previous
        // post's state.
        if(favorites.hasLikeByTypeAndSource(CategoryType.VIDEO, videos.get(position).getSourceName())){
            views.likeButton.setImageResource(R.mipmap.videolistitem_image_like_btn);
        } else {
            views.likeButton.setImageResource(R.mipmap.videolistitem_like_image);
        }

        final VideoItemViews capturedHolder = views;
        // The post's image field is used as the full URL, with no base path added.
        imageLoader.displayImage(videos.get(position).getImage(), views.thumb, displayOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // Shows the default video icon, centered, while the thumbnail loads, so a recycled
                // row does not keep showing the previous post's picture.
                capturedHolder.thumb.setImageResource(R.mipmap.ic_default_video);
                capturedHolder.thumb.setScaleType(ImageView.ScaleType.CENTER);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                capturedHolder.thumb.setImageBitmap(loadedImage);
                capturedHolder.thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            @Override
            public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });

        views.title.setText(videos.get(position).getTitle());
        views.title.setTypeface(regularTypeface);
        views.description.setTypeface(lightTypeface);

        // position is captured at each bind; notifyDataSetChanged rebinds every row, so each
        // listener then refers to its row's current position.
        views.likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppHelper.getBoolean(context, AppConfig.emptyPrefix, "login")) {
                    AppHelper.openLoginScreen(context);
                } else {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        // The click acts only when a like for this source exists locally. The
                        // local like is deleted and the icon reset before the server request is
                        // sent.
                        if(favorites.hasLikeByTypeAndSource(CategoryType.VIDEO, videos.get(position).getSourceName())){
                            favorites.deleteLikeBySource(videos.get(position).getSourceName());
                            capturedHolder.likeButton.setImageResource(R.mipmap.videolistitem_like_image);
                            sendUnlike(videos.get(position).getSourceName());
                            // remove(Object) drops the first post equal to this one, and
                            // notifyDataSetChanged then redraws the shorter list.
                            videos.remove(videos.get(position));
                            VideoListAdapter.this.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(context, "Please Check Your Internet Connection! ", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        return convertView;
    }
}
