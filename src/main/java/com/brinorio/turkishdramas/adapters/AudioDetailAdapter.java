/*
 * Backs a list of audio items with rows that show a title, a thumbnail, a play/pause button and a
 * like button. getView builds or reuses a row, draws it from the item's playing flag and the local
 * like store, and wires both buttons. The play button keeps the static PlaybackState.playingIndex
 * and the items' playing flags in step, sends the matching command through PlaybackNotifier, then
 * redraws every row with notifyDataSetChanged. The like button writes to the local like store
 * first and only then tells the server: external items go through sendAudioRequest, and others go
 * through addLike or removeLike.
 */
package com.brinorio.turkishdramas.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.brinorio.turkishdramas.Activities.AudioDetailActivity;
import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.api.ApiService;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.f.CategoryType;
import com.brinorio.turkishdramas.database.FavoritesAndLikesDao;
import com.brinorio.turkishdramas.holders.AudioItemViews;
import com.brinorio.turkishdramas.model.Category;
import com.brinorio.turkishdramas.model.DataModelRequest;
import com.brinorio.turkishdramas.utilities.AppHelper;
import com.brinorio.turkishdramas.utilities.NetworkUtils;
import com.brinorio.turkishdramas.utilities.PlaybackNotifier;
import com.brinorio.turkishdramas.utilities.PlaybackState;
import com.brinorio.turkishdramas.utilities.ServiceFactory;

import java.util.ArrayList;

public class AudioDetailAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Category> items;
    /**
     * Local store of likes. getView reads it to pick each row's like icon, and the like button
     * writes to it before any server call is queued.
     */
    private FavoritesAndLikesDao favorites;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private Typeface typeface;
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    private LayoutInflater inflater;
    /**
     * Retrofit service built from ServiceFactory's client. The three like methods send their
     * requests through it.
     */
    private ApiService apiService;
    private Activity activity;

    public AudioDetailAdapter(ArrayList<Category> items, Context context, Activity activity) {
        this.items = items;
        this.context = context;
        this.activity = activity;
        this.typeface = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Regular.ttf");
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        apiService = ServiceFactory.getClient(context).create(ApiService.class);
        this.favorites = new FavoritesAndLikesDao(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Built once and reused for every row; AppConfig.fadeInDurationMillis is passed to the display step
        // when each thumbnail is shown.
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(AppConfig.fadeInDurationMillis)).cacheOnDisk(true).build();
    }

    /**
     * Sends a like for an external item. Instead of an id, it passes the source name, title, short
     * description and image, along with the app credentials from resources and the user id stored
     * under the userid preference. The call is queued, so the like icon has already changed before
     * the reply arrives. The reply is only shown as a toast.
     */
    public  void sendAudioRequest(final  Category item){
        apiService.addSoundCloudLike(
                context.getApplicationContext().getResources().getString(R.string.username),
                context.getApplicationContext().getResources().getString(R.string.password),
                AppHelper.getInt(context, AppConfig.emptyPrefix, "userid"),
                item.getSourceName(),
                item.getTitle(),
                item.getShortDesc(),
                item.getImage()).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                // String concatenation makes a null body show as the text null instead of handing
                // null to the toast.
                Toast.makeText(context, response.body() + "", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                Toast.makeText(context, "Please Try Again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Calls deleteLike; the like button reaches it when a like is already stored. The request
     * carries the app credentials from resources, the stored user id and the item id; failures
     * are ignored.
     */
    public void removeLike(String id) {

        DataModelRequest request = new DataModelRequest(
                context.getApplicationContext().getResources().getString(R.string.username),
                context.getApplicationContext().getResources().getString(R.string.password),
                AppHelper.getInt(context, AppConfig.emptyPrefix, "userid"),
                id
        );

        apiService.deleteLike(request).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                Toast.makeText(context, response.body(), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
            }
        });
    }


    /**
     * Calls addLike; the like button reaches it for a new like on a relative-path item. A failure
     * toast shows the throwable's cause, which may print as null.
     */
    public void addLike(String id) {

        DataModelRequest request = new DataModelRequest(
                context.getApplicationContext().getResources().getString(R.string.username),
                context.getApplicationContext().getResources().getString(R.string.password),
                AppHelper.getInt(context, AppConfig.emptyPrefix, "userid"),
                id
        );

        apiService.addLike(request).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                Toast.makeText(context, response.body(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                Toast.makeText(context, "Failure " + t.getCause(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id is tied to a place in the list rather than
        // to an item.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AudioItemViews holder;
        // A row is inflated only when no recycled view is offered. The AudioItemViews holder is
        // kept in the view's tag, so a recycled row skips the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.audio_detail_list_item_layout, null);
            holder = new AudioItemViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AudioItemViews) convertView.getTag();
        }

        holder.text.setTypeface(typeface);
        holder.text.setText(items.get(position).getTitle());
        // Defaults are set first so that a recycled row starts from a known state. The like icon
        // set here is replaced further down once the like store has been checked.
        holder.likeButton.setImageResource(R.mipmap.ic_spinner);
        holder.playButton.setImageResource(R.mipmap.ic_play);
        holder.layout.setBackgroundResource(R.drawable.audio_list_item_bg);

        // The item's own playing flag decides the pause icon and the highlighted background.
        // PlaybackState is not read here, so the flags must be kept current by the play handler.
        if(items.get(position).isPlaying()) {
            holder.playButton.setImageResource(R.mipmap.ic_pause);
            holder.layout.setBackgroundResource(R.drawable.audio_list_select_item_bg);

        }else {
            holder.playButton.setImageResource(R.mipmap.ic_play);
            holder.layout.setBackgroundResource(R.drawable.audio_list_item_bg);
        }

        String path;

        // External items hold a full image URL. For other items, the stored file name is appended
        // to the domain base URL and AppConfig.categoryDataImagesPath, giving base + path + name.
        if (items.get(position).isExternal()) {
            path = items.get(position).getImage();
        } else {
            path = context.getApplicationContext().getResources().getString(R.string.domain_base_url) + AppConfig.categoryDataImagesPath + items.get(position).getImage();
        }

        // Only an external item can leave path null, because the concatenation always yields a
        // string. With a null path, no load is started and the thumb keeps whatever the reused row
        // last showed.
        if (path != null) {
            final AudioItemViews thumbHolder = holder;
            imageLoader.displayImage(path, holder.thumb, displayOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // FIT_XY stretches the loaded bitmap to the view's bounds without keeping its
                    // aspect ratio.
                    thumbHolder.thumb.setImageBitmap(loadedImage);
                    thumbHolder.thumb.setScaleType(ImageView.ScaleType.FIT_XY);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }


        holder.playButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {

                // position is the row bound when this listener was set, while playingIndex is
                // shared static state. Tapping the current row toggles it. For example, with
                // playingIndex 2 and row 2 playing, its flag goes false and pause is sent; a
                // second tap sets it true and sends play.
                if(PlaybackState.playingIndex == position){

                    if(items.get(PlaybackState.playingIndex).isPlaying()){
                        items.get(PlaybackState.playingIndex).setPlaying(false);
                        PlaybackNotifier.pause(context);

                    }else {
                        items.get(PlaybackState.playingIndex).setPlaying(true);
                        PlaybackNotifier.play(context);
                    }

                }


                else if(PlaybackState.playingIndex != position) {

                    // Switching rows clears the old row's flag, sets the tapped row's flag, moves
                    // playingIndex and sends playSelected. For example, from playingIndex 2, a tap
                    // on row 5 leaves only row 5 marked playing. The old index is read from this
                    // list, so it has to be a valid position in it.
                    if(items.get(PlaybackState.playingIndex).isPlaying()){
                        items.get(PlaybackState.playingIndex).setPlaying(false);
                        items.get(position).setPlaying(true);
                        PlaybackState.playingIndex = position;
                        PlaybackNotifier.playSelected(context);
                    }else {
                        items.get(PlaybackState.playingIndex).setPlaying(false);
                        items.get(position).setPlaying(true);
                        PlaybackState.playingIndex = position;
                        PlaybackNotifier.playSelected(context);
                    }

                    PlaybackState.playingIndex = position;
                    // togglePlayback runs only when the context given to the adapter is an
                    // AudioDetailActivity, and only when the playing row changes.
                    if(context instanceof AudioDetailActivity) {
                        ((AudioDetailActivity) context).togglePlayback();
                    }
                }

                // Redrawing every row lets the old row lose its pause icon and highlight while the
                // new one gains them.
                notifyDataSetChanged();
            }
        });


        // The icon follows the local store for this item's AUDIO id and does not wait for any
        // server state.
        if (favorites.hasLikeByTypeAndId(CategoryType.AUDIO, items.get(position).getId())) {
            holder.likeButton.setImageResource(R.mipmap.videolistitem_image_like_btn);
        } else {
            holder.likeButton.setImageResource(R.mipmap.videolistitem_like_image);
        }

        final AudioItemViews likeHolder = holder;
        holder.likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the login preference set, a tap opens the login screen and changes
                // nothing else.
                if (!AppHelper.getBoolean(context, AppConfig.emptyPrefix, "login")) {
                    AppHelper.openLoginScreen(context);
                } else {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        if (!favorites.hasLikeByTypeAndId(CategoryType.AUDIO, items.get(position).getId())) {
                            // The server call and the icon change happen only when the local
                            // insert reports success. If the insert fails, the row stays unliked
                            // with nothing sent.
                            if (favorites.insertAudioLike(items.get(position))) {

                                if(items.get(position).isExternal()) {
                                    sendAudioRequest(items.get(position));
                                }else {
                                    addLike(String.valueOf(items.get(position).getId()));
                                }

                                likeHolder.likeButton.setImageResource(R.mipmap.videolistitem_image_like_btn);
                            }
                        } else {
                            // Unliking removes the local entry and calls removeLike with the id,
                            // whatever the item's source. It then shows the unliked icon without
                            // waiting for the reply.
                            favorites.deleteAudioLike(items.get(position));
                            removeLike(String.valueOf(items.get(position).getId()));
                            likeHolder.likeButton.setImageResource(R.mipmap.videolistitem_like_image);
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
