/*
 * Fills a ListView with rows for VideoItem entries, each showing a title, a description, a
 * thumbnail and a like button. getView reuses row views through a VideoItemViews holder kept in
 * the view tag. It resolves the thumbnail URL, loads it with Universal Image Loader and sets the
 * like icon from the local FavoritesAndLikesDao. Tapping like requires a login and a network
 * connection, then toggles the like locally and mirrors it on the server through postVideoLike or
 * removeVideoLike. Both are queued Retrofit calls that report the server reply in a toast.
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
import com.brinorio.turkishdramas.model.VideoItem;
import com.brinorio.turkishdramas.utilities.ApiConfig;
import com.brinorio.turkishdramas.utilities.AppHelper;
import com.brinorio.turkishdramas.utilities.NetworkUtils;
import com.brinorio.turkishdramas.utilities.ServiceFactory;

import java.util.ArrayList;

public class VideoListAdapter2 extends BaseAdapter {
    private LayoutInflater inflater;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    Context context;
    private ArrayList<VideoItem> videos;
    Typeface lightFont, regularFont;
    ApiService apiService;
    private FavoritesAndLikesDao favoritesHelper;
    String sourceTitle, sourceUrl;


    public VideoListAdapter2(Context context, ArrayList<VideoItem> videos, String sourceTitle, String sourceUrl) {
        this.videos = videos;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

        // Images are downsampled by powers of two and cached in memory only, with no disk cache.
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()

                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(AppConfig.fadeInDurationMillis))
                .cacheInMemory(true)
                .build();
        lightFont = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Light.ttf");
        regularFont = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Regular.ttf");
        favoritesHelper = new FavoritesAndLikesDao(context);
        this.context = context;
        apiService = ServiceFactory.getClient(this.context)
                .create(ApiService.class);

        this.sourceTitle = sourceTitle;
        this.sourceUrl = sourceUrl;
    }


    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the VideoItem; getView reads the item from
        // videos by position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return videos.indexOf(getItem(position));
    }

    /**
     * Picks the endpoint from isYoutube: addVideoLike when true, addDailyMotionVideoLike
     * otherwise. Both get the same credentials, stored user id and video fields. The reply body is
     * toasted with the title, and a failure is dropped silently.
     */
    void postVideoLike(VideoItem post) {

        // A final copy, so the anonymous callback can read the title.
        final VideoItem postObject = post;

        retrofit2.Call<String> call = null;
        if (post.isYoutube()) {
            call = apiService.addVideoLike(
                    context.getApplicationContext().getResources().getString(R.string.username),
                    context.getApplicationContext().getResources().getString(R.string.password),
                    AppHelper.getInt(context, AppConfig.emptyPrefix, "userid"),
                    post.getVideoId(), post.getTitle(), post.getDescription(), post.getThumbnail());

        } else {
            call = apiService.addDailyMotionVideoLike(
                    context.getApplicationContext().getResources().getString(R.string.username),
                    context.getApplicationContext().getResources().getString(R.string.password),
                    AppHelper.getInt(context, AppConfig.emptyPrefix, "userid"),
                    post.getVideoId(), post.getTitle(), post.getDescription(), post.getThumbnail());
        }


        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {

                Toast.makeText(context, response.body() + " " + postObject.getTitle(), Toast.LENGTH_SHORT).show();


            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
            }


        });


    }

    /**
     * Deletes the like of the video with this id on the server. Failures show a short toast.
     */
    public void removeVideoLike(final String videoId) {

        // The stored user id is sent as a string here, while postVideoLike passes it as an int.
        retrofit2.Call<String> call = apiService.deleteVideoLike(context.getApplicationContext().getResources().getString(R.string.username),
                context.getApplicationContext().getResources().getString(R.string.password),
                String.valueOf(AppHelper.getInt(context, AppConfig.emptyPrefix, "userid")),
                videoId);


        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {


                Toast.makeText(context, response.body(), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                Toast.makeText(context, "Faliure", Toast.LENGTH_SHORT).show();

            }


        });

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        VideoItemViews videoItemViews = null;
        if (convertView == null) {
            // Inflated with a null parent, so the row root's layout parameters are not generated
            // against the list. The holder kept in the tag avoids looking the child views up again
            // on reuse.
            convertView = inflater.inflate(R.layout.video_item_row, null);
            videoItemViews = new VideoItemViews(convertView);
            convertView.setTag(videoItemViews);
        } else {
            videoItemViews = (VideoItemViews) convertView.getTag();
        }


        // Fonts and texts are set on every call because a reused row still carries the previous
        // item's content.
        videoItemViews.title.setTypeface(regularFont);
        videoItemViews.description.setTypeface(lightFont);
        videoItemViews.title.setText(videos.get(position).getTitle());
        videoItemViews.description.setText(videos.get(position).getDescription());
        String thumb = "";
        // Items of type 101 build the thumbnail from ApiConfig.thumbnailBaseUrl, the video id and
        // /mqdefault.jpg; for id abc that is thumbnailBaseUrl followed by abc/mqdefault.jpg. Other
        // items use their stored thumbnail URL.
        if (videos.get(position).getType() == 101) {
            thumb = ApiConfig.thumbnailBaseUrl + videos.get(position).getVideoId() + "/mqdefault.jpg";

        } else {
            thumb = videos.get(position).getThumbnail();

        }
        // videoItemViews and thumb are each assigned twice, so they are not effectively final;
        // this copy and thumbCopy below let the anonymous listeners capture them.
        final VideoItemViews finalVideoItemViews = videoItemViews;
        imageLoader.displayImage(thumb, videoItemViews.thumb,
                displayOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // The placeholder shows centered while loading, and a finished bitmap
                        // replaces it with CENTER_CROP. Failure and cancel leave the placeholder
                        // in place.
                        finalVideoItemViews.thumb.setImageResource(R.mipmap.ic_default_video);
                        finalVideoItemViews.thumb.setScaleType(ImageView.ScaleType.CENTER);

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        finalVideoItemViews.thumb.setImageBitmap(loadedImage);
                        finalVideoItemViews.thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);


                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                }, new com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {

                    }
                });

        final String thumbCopy = thumb;
        videoItemViews.likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //check the user logged in or not

                if (!AppHelper.getBoolean(context,
                        AppConfig.emptyPrefix,
                        "login")) {
                    // When the user is not logged in, the login screen opens and nothing is
                    // recorded.
                    AppHelper.openLoginScreen(context);
                    return;
                } else {
                    //check the network connection
                    if (!NetworkUtils.isNetworkAvailable(context)) {

                        Toast.makeText(context, "Please Check Your Internet Connection!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // mark as liked
                finalVideoItemViews.likeButton.setImageResource(R.mipmap.videolistitem_image_like_btn);
                // remove the video if it is already liked, otherwise add it
                VideoItem videoItem = new VideoItem();
                // A fresh item with type 1 is stored rather than the list entry. Its thumbnail is
                // the resolved URL, so a type 101 entry is saved with the built address.
                videoItem.setType(1);
                videoItem.setVideoId(videos.get(position).getVideoId());
                videoItem.setThumbnail(thumbCopy);
                videoItem.setDescription(videos.get(position).getDescription());
                videoItem.setTitle(videos.get(position).getTitle());
                videoItem.setYoutube(videos.get(position).isYoutube());


                // The local like table decides the toggle: an item that is not yet liked is
                // inserted, and postVideoLike runs only when that insert succeeds.
                if (!favoritesHelper.hasLikeByTypeAndSource(CategoryType.VIDEO, videos.get(position).getVideoId())) {
                    if (favoritesHelper.insertVideoLike(videoItem)) {
                        // the user liked the video here
                        postVideoLike(videoItem);
                    }
                } else {

                    // Unliking deletes by video id alone, resets the icon and then asks the server
                    // to delete, so the local row is gone whatever the server replies.
                    favoritesHelper.deleteLikeBySource(videoItem.getVideoId());
                    finalVideoItemViews.likeButton.setImageResource(R.mipmap.videolistitem_like_image);
                    removeVideoLike(videoItem.getVideoId());


                }


            }
        });

        // Runs on every bind so that a reused row shows this item's like state rather than the
        // previous one.
        if (favoritesHelper.hasLikeByTypeAndSource(CategoryType.VIDEO, videos.get(position).getVideoId())) {
            videoItemViews.likeButton.setImageResource(R.mipmap.videolistitem_image_like_btn);
        } else {
            videoItemViews.likeButton.setImageResource(R.mipmap.videolistitem_like_image);
        }


        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row can be selected and clicked.
        return true;
    }
}
