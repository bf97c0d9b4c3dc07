/*
 * Backs a list of audio posts in which each row shows a thumbnail and a title, and tapping the
 * row, thumbnail, title or play icon opens a player screen for the whole list. The heart button
 * removes the like both locally and on the server, and the queue button feeds SongService. The
 * constructor copies the posts into a parallel Category list, songList, which getView, openPlayer
 * and the click handlers index by the same position as items, so the two lists must keep the same
 * length and order. Opening the player goes through startWithAd, which counts openings in the
 * shared AppHelper.loadCount and may show an AdMob or StartApp interstitial first. The queue
 * button shares static state with SongService through UtilFunctions.items and PlaybackState.
 */
package com.brinorio.turkishdramas.adapters;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.brinorio.turkishdramas.Activities.AudioDetailActivity;
import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.Services.SongService;
import com.brinorio.turkishdramas.api.ApiService;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.f.CategoryType;
import com.brinorio.turkishdramas.database.FavoritesAndLikesDao;
import com.brinorio.turkishdramas.holders.AudioItemViews;
import com.brinorio.turkishdramas.model.Category;
import com.brinorio.turkishdramas.model.DataModelRequest;
import com.brinorio.turkishdramas.model.Post;
import com.brinorio.turkishdramas.utilities.AppHelper;
import com.brinorio.turkishdramas.utilities.InterstitialAdHelper;
import com.brinorio.turkishdramas.utilities.NetworkUtils;
import com.brinorio.turkishdramas.utilities.PlaybackState;
import com.brinorio.turkishdramas.utilities.ServiceFactory;
import com.brinorio.turkishdramas.utilities.UtilFunctions;

import java.util.ArrayList;

public class AudioListAdapter extends BaseAdapter {
    /**
     * Source posts. getCount and getItem read this list while rows are drawn from songList, so a
     * removal must be made in both at the same index.
     */
    private ArrayList<Post> items;
    private LayoutInflater inflater;
    private Typeface lightFont, regularFont;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    /**
     * Options shared by every row: memory and disk caching, exact scaling, RGB_565 bitmaps at 2
     * bytes per pixel, EXIF orientation applied, and a fade-in of AppConfig.fadeInDurationMillis.
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    private Context context;
    private Activity activity;
    private int selectedIndex = -1;
    /**
     * Replaced by a fresh helper whenever an AdMob interstitial closes, fails to load, or is not
     * yet loaded, so that the next ad starts loading.
     */
    private InterstitialAdHelper interstitialHelper;
    private com.startapp.android.publish.adsCommon.StartAppAd startAppAd;
    private FavoritesAndLikesDao localDb;
    /**
     * Built once from items in the constructor, one entry per post in the same order. It is the
     * list handed to the player and to the queue.
     */
    private ArrayList<Category> songList;
    private ApiService apiService;

    public AudioListAdapter(ArrayList<Post> items, Context context, Activity activity, com.startapp.android.publish.adsCommon.StartAppAd startAppAd) {
        this.items = items;
        this.context = context;
        this.activity = activity;
        this.startAppAd = startAppAd;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        lightFont = Typeface.createFromAsset(context.getAssets(),
                "Fonts/Lato-Light.ttf");
        regularFont = Typeface.createFromAsset(context.getAssets(),
                "Fonts/Lato-Regular.ttf");
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).considerExifParams(true).displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(AppConfig.fadeInDurationMillis))
                .build();
        localDb = new FavoritesAndLikesDao(context);
        // Converted only here, so posts added to items later never reach songList. The like
        // handler therefore removes from both lists itself.
        songList = toSongItems(items);
        // Retrofit service used only by removeLike.
        apiService = ServiceFactory.getClient(context).create(ApiService.class);

    }

    /**
     * Hands the detail screen the full songList and the tapped index so it can step through the
     * list. It turns queue mode off so playback follows this list rather than a queue built with
     * the queue button, and records the index in AppConfig.selectedSongPosition before opening,
     * possibly after an ad.
     */
    private void openPlayer(int position) {
        Intent i = new Intent(context, AudioDetailActivity.class);
        i.putParcelableArrayListExtra("songsList", songList);
        i.putExtra("position", position);
        i.putExtra("tag", 1);
        PlaybackState.queueMode = false;
        AppConfig.selectedSongPosition = position;
        startWithAd(i);
    }

    /**
     * Matches running services by fully qualified class name; Integer.MAX_VALUE asks for every
     * running service. The queue button uses the result to choose between appending to the current
     * queue and starting SongService with a new one.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies each post field by field into a Category, keeping order; an empty list gives an empty
     * result. The two branches differ only in the last argument, which equals
     * post.isYoutubeData(), and both pass false just before it.
     */
    public ArrayList<Category> toSongItems(final ArrayList<Post> posts) {
        final ArrayList<Category> items = new ArrayList<>();
        for (Post post : posts) {
            if (post.isYoutubeData()) {
                items.add(new Category(post.getId(),
                        post.getTitle(),
                        post.getTypeId(),
                        post.getShortDesc(),
                        post.getImage(),
                        post.getSourceName(),
                        post.getBackgroundColor(),
                        post.getDated(),
                        post.isActive(),
                        false,
                        true));
            } else {
                items.add(new Category(post.getId(),
                        post.getTitle(),
                        post.getTypeId(),
                        post.getShortDesc(),
                        post.getImage(),
                        post.getSourceName(),
                        post.getBackgroundColor(),
                        post.getDated(),
                        post.isActive(),
                        false,
                        false));
            }
        }
        return items;
    }


    /**
     * Starts the intent directly on most calls; only when the shared counter reaches
     * AppConfig.interstitialInterval is an ad tried first and the counter reset to 0.
     */
    public void startWithAd(final Intent intent) {
        // an interstitial is shown only once every AppConfig.interstitialInterval openings
        AppHelper.loadCount++;
        // The second test adds nothing once the first holds; with interstitialInterval of 3 the ad is tried
        // on every third opening.
        if (AppHelper.loadCount == AppConfig.interstitialInterval && AppHelper.loadCount <= AppConfig.interstitialInterval) {
            // Reset before any ad is tried, so the next interval is counted from zero whether or
            // not an ad actually appears.
            AppHelper.loadCount = 0;

            // ADMOB INTERSTITIAL
            final InterstitialAd interstitial = InterstitialAdHelper.getInterstitialAd();
            if (interstitial != null) {
                if (interstitial.isLoaded()) {
                    // The listener is attached after show(). When the ad closes, a new ad starts
                    // loading and the pending intent is started.
                    interstitial.show();
                    interstitial
                            .setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    interstitialHelper = new InterstitialAdHelper(activity);
                                    interstitialHelper.loadAd();
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    interstitialHelper = new InterstitialAdHelper(activity);
                                    interstitialHelper.loadAd();
                                }
                            });
                } else {
                    // The shared ad is not ready yet, so loading starts for a later turn and the
                    // screen opens without waiting.
                    interstitialHelper = new InterstitialAdHelper(activity);
                    interstitialHelper.loadAd();
                    context.startActivity(intent);
                }

            }
            // START APP INTERSTITIAL
            else if (startAppAd != null) {
                // If startAppAutoInterstitial is set while this ad is ready, no ad is shown and the intent
                // starts at once.
                if (startAppAd.isReady()) {
                    if (!AppConfig.startAppAutoInterstitial) {
                        // Both adHidden and adNotDisplayed start the intent, so the screen opens
                        // whether the StartApp ad is closed or never shown.
                        startAppAd.showAd(new com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener() {
                            @Override
                            public void adHidden(com.startapp.android.publish.adsCommon.Ad arg0) {
                                context.startActivity(intent);
                            }

                            @Override
                            public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                            }

                            @Override
                            public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {

                            }

                            @Override
                            public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                                context.startActivity(intent);
                            }
                        });
                    } else {
                        context.startActivity(intent);
                    }
                } else {
                    context.startActivity(intent);
                }
            } else {
                // Neither ad network has an ad object, so the screen opens directly.
                context.startActivity(intent);
            }
        } else {
            context.startActivity(intent);
        }
    }


    /**
     * Calls deleteLike; the server's reply body is shown as a toast and failures are silently
     * ignored.
     */
    public void removeLike(String postId) {
        // The request pairs the username and password from string resources with the user id
        // stored in preferences under AppConfig.emptyPrefix, plus the post id as text.
        final DataModelRequest request = new DataModelRequest(
                context.getApplicationContext().getResources().getString(R.string.username),
                context.getApplicationContext().getResources().getString(R.string.password),
                AppHelper.getInt(context, AppConfig.emptyPrefix, "userid"), postId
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

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Ids are just positions, so they shift when a row is removed.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        AudioItemViews holder;

        // Row views are recycled: a new row is inflated and gets an AudioItemViews holder in its
        // tag, and a reused row gets its holder back from that tag.
        if (view == null) {
            view = inflater.inflate(R.layout.audio_lisitng_item, null);
            holder = new AudioItemViews(view);
            view.setTag(holder);
        } else {
            holder = (AudioItemViews) view.getTag();
        }

        // for thumb
        String path = "";
        // An external image already holds a full address and is used as is. Otherwise the stored
        // file name is appended to the domain base URL and AppConfig.categoryDataImagesPath; for
        // an image "a.jpg" the path is base + categoryDataImagesPath + "a.jpg".
        if (songList.get(position).isExternal()) {
            path = songList.get(position).getImage();
        } else {
            path = context
                    .getApplicationContext()
                    .getResources()
                    .getString(
                            R.string.domain_base_url)
                    + AppConfig.categoryDataImagesPath + songList.get(position).getImage();
        }


        // Final copy so the anonymous listener can reach this row's views.
        final AudioItemViews finalHolder = holder;
        imageLoader.displayImage(path,
                holder.thumb, displayOptions,
                new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(
                            final String imageUri, android.view.View view) {
                    }

                    @Override
                    public void onLoadingFailed(
                            final String imageUri, android.view.View view,
                            final com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(final String imageUri,
                                  android.view.View view, Bitmap loadedImage) {
                        // The bitmap is set directly on completion, and the scale type switches to
                        // CENTER_CROP so the thumbnail fills its box.
                        finalHolder.thumb.setImageBitmap(loadedImage);
                        finalHolder.thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }

                    @Override
                    public void onLoadingCancelled(String arg0, android.view.View arg1) {
                    }

                }
        );

        holder.text.setTypeface(regularFont);
        holder.text.setText(songList.get(position).getTitle());

        // Icons are reset on every bind because recycled rows may carry another row's state. The
        // heart is always drawn filled, since the button here only removes likes.
        holder.likeButton.setImageResource(R.mipmap.ic_new_fill_heart);
        holder.playButton.setImageResource(R.mipmap.ic_new_play);

        // The whole row, the thumbnail, the title and the play icon all open the player at this
        // position.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayer(position);
            }
        });

        holder.thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayer(position);
            }
        });


        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayer(position);
            }
        });

        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayer(position);
            }
        });

        holder.likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires a stored login flag, then a network connection, and acts only while the
                // local database still holds an AUDIO like for this id. The like is deleted
                // locally first, then the server call is enqueued, and then the same index is
                // removed from items and songList so they stay aligned before the list is redrawn.
                if (AppHelper.getBoolean(context, AppConfig.emptyPrefix, "login")) {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        if (localDb.hasLikeByTypeAndId(CategoryType.AUDIO, songList.get(position).getId())) {
                            localDb.deleteAudioLike(songList.get(position));
                            // The id is taken from items; it matches songList's id because
                            // toSongItems copies it.
                            removeLike(String.valueOf(items.get(position).getId()));
                            // Removes by element, so List.remove(Object) drops the first entry
                            // equal to this post.
                            items.remove(items.get(position));
                            songList.remove(songList.get(position));
                            notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(context, "Please Check Your Internet Connection!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    AppHelper.openLoginScreen(context);
                }
            }
        });

        // If SongService is already running, the song is appended unless the shared queue already
        // contains it (by Category.equals). Otherwise the queue is cleared, queue mode is switched
        // on at index 0, the song is marked as playing and made the only entry, and the service is
        // started. For example, with the service stopped, tapping row 3 gives a queue of just song
        // 3.
        holder.addToQueueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    if (isServiceRunning(SongService.class)) {
                        if (!UtilFunctions.items.contains(songList.get(position))) {
                            UtilFunctions.items.add(songList.get(position));
                            Toast.makeText(context, "Song Added in List", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "Song Already in List", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        UtilFunctions.items.clear();
                        PlaybackState.queueMode = true;
                        PlaybackState.queueIndex = 0;
                        songList.get(position).setPlaying(true);
                        UtilFunctions.items.add(songList.get(position));
                        Intent intent = new Intent(context, SongService.class);
                        context.startService(intent);
                    }
                } else {
                    Toast.makeText(context, "Please Check Your Interet Connection!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }
}
