/*
 * Shows a list of audio items in a RecyclerView: the first row is a title with an optional
 * description, the second is a "play all" button, and every later row is a song with a thumbnail,
 * like and queue controls. getItemViewType picks the row kind from the position alone,
 * inflateHolder and AudioHolder build the matching views, and bindItem fills them using the same
 * position tests. Taps on a song or on play all build an AudioDetailActivity intent and pass it
 * through launchWithAd, which uses a static launch counter to space out interstitials. Likes are
 * written to the local FavoritesAndLikesDao and then sent to the server through ApiService, while
 * the queue button writes into the static UtilFunctions.items list and may start SongService.
 */
package com.brinorio.turkishdramas.adapters;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinorio.turkishdramas.Activities.AudioDetailActivity;
import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.Services.SongService;
import com.brinorio.turkishdramas.api.ApiService;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.f.CategoryType;
import com.brinorio.turkishdramas.database.FavoritesAndLikesDao;
import com.brinorio.turkishdramas.model.Category;
import com.brinorio.turkishdramas.model.DataModelRequest;
import com.brinorio.turkishdramas.utilities.AppHelper;
import com.brinorio.turkishdramas.utilities.FontUtils;
import com.brinorio.turkishdramas.utilities.InterstitialAdHelper;
import com.brinorio.turkishdramas.utilities.NetworkUtils;
import com.brinorio.turkishdramas.utilities.PlaybackState;
import com.brinorio.turkishdramas.utilities.ServiceFactory;
import com.brinorio.turkishdramas.utilities.UtilFunctions;

import java.util.ArrayList;

/**
 * This is the adapter class that binds the view for Audio List Item.
 */
public class AudioListAdapter2 extends RecyclerView.Adapter {
    private String title,description;
    /**
     * The row count is songs.size(); positions 0 and 1 show the header and play-all rows, and a
     * song row at position p shows songs.get(p).
     */
    private ArrayList<Category> songs;
    private Context context;
    private Typeface regularTypeface;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    private com.startapp.android.publish.adsCommon.StartAppAd startAppAd;
    private ProgressDialog progressDialog;
    private Activity activity;
    private ApiService apiService;
    private FavoritesAndLikesDao favorites;
    private int selectedIndex = -1;
    /**
     * Row kind codes returned by getItemViewType and tested in inflateHolder and AudioHolder; they
     * only need to differ from one another.
     */
    private int TYPE_HEADER= 101;
    private int TYPE_ITEM=102;
    private int TYPE_PLAY_ALL=103;
    /**
     * Replaced with a fresh helper each time an ad is closed, fails to load or is not yet loaded,
     * so it holds the most recently created loader.
     */
    private InterstitialAdHelper adManager;


    /**
     * activity is kept for the interstitial helper; context is used for intents, services,
     * resources and toasts.
     */
    public AudioListAdapter2(ArrayList<Category> songs, Context context, Activity activity, com.startapp.android.publish.adsCommon.StartAppAd startAppAd, String title,String description) {
        this.songs = songs;
        this.context = context;
        this.activity = activity;
        progressDialog = new ProgressDialog(context);
        // The Lato font is loaded from assets once per adapter and reused for every song title.
        this.regularTypeface = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Regular.ttf");
        this.imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // One API client serves all like and unlike requests made from this adapter.
        apiService =ServiceFactory.getClient(context).create(ApiService.class);
        // Thumbnails are cached in memory and on disk, decoded as RGB_565 (2 bytes per pixel
        // instead of 4 for ARGB_8888), scaled exactly to the view and faded in over
        // AppConfig.fadeInDurationMillis.
        this.displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(AppConfig.fadeInDurationMillis))
                .build();
        // Local store of likes: bindItem reads it to choose the heart icon, and the like button
        // writes to it.
        favorites = new FavoritesAndLikesDao(context);
        this.startAppAd = startAppAd;
        this.title=title;
        this.description=description;
    }
    /**
     * Reports whether a service of the given class is among the running services by comparing
     * fully qualified class names. The queue button uses it to choose between appending to the
     * current queue and starting a new one.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for all running services, so the search is not cut short by a
        // size limit.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Opens the detail screen with the whole list and the tapped position, tag 1.
     * selectedSongPosition is set to the same position globally.
     */
    private void openDetail(int position){
        Intent intent = new Intent(context, AudioDetailActivity.class);
        intent.putParcelableArrayListExtra("songsList", songs);
        intent.putExtra("position", position);
        intent.putExtra("tag", 1);
        AppConfig.selectedSongPosition = position;
        launchWithAd(intent);
    }
    @Override
    public int getItemCount() {
        // The header and play-all rows are counted inside songs.size(), so an empty list shows no
        // rows and a one-song list shows only the header.
        return songs.size();
    }
    /**
     * Inflates the layout that matches the code from getItemViewType. The three codes tested here
     * are the only ones getItemViewType returns, so view is always set before AudioHolder is
     * built.
     */
    public AudioHolder inflateHolder(ViewGroup parent, int viewType){
        View view = null;
        if(viewType==TYPE_HEADER){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_listing_item_view_header_layout, parent,
                false);
        }
        else if(viewType==TYPE_PLAY_ALL){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_item_play_all_layout, parent,
                    false);
        }
        else if(viewType==TYPE_ITEM){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_lisitng_item, parent,
                    false);
        }
        return new AudioHolder(view, viewType);
    }
    // Every few launches an interstitial (or a StartApp ad) is shown before the screen opens.
    public void launchWithAd(final Intent intent) {
        // The counter is static, so every launch that goes through AppHelper.loadCount moves it.
        // For example, with an interval of 3 the first two launches open at once and the third
        // tries to show an ad.
        AppHelper.loadCount++;
        // An ad is tried only when the counter equals interstitialInterval, and the counter is then reset
        // to 0. The second test adds nothing, since equality already implies it.
        if ((AppHelper.loadCount == AppConfig.interstitialInterval) && AppHelper.loadCount <= AppConfig.interstitialInterval) {
            AppHelper.loadCount = 0;
            // The AdMob interstitial is preferred; StartApp is tried only when no AdMob
            // interstitial object exists.
            final com.google.android.gms.ads.InterstitialAd adInterstitial = InterstitialAdHelper.getInterstitialAd();
            if(adInterstitial!= null){
                // When the ad is loaded it is shown and its listener is attached. The target
                // activity opens from onAdClosed, after a new helper has started loading the next
                // ad.
                if(adInterstitial.isLoaded()){
                    adInterstitial.show();
                    adInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            adManager = new InterstitialAdHelper(activity);
                            adManager.loadAd();
                            context.startActivity(intent);
                        }
                        @Override
                        public void onAdFailedToLoad(int errorcode) {
                            adManager = new InterstitialAdHelper(activity);
                            adManager.loadAd();
                        }
                    });
                }else{
                    // The interstitial exists but has not loaded: a new helper is created and
                    // asked to load one, and the activity opens at once.
                    adManager = new InterstitialAdHelper(activity);
                    adManager.loadAd();
                    context.startActivity(intent);
                }
            }else if(startAppAd != null) {
                if (startAppAd.isReady()) {
                    // With StartApp's auto interstitials on and a StartApp ad ready, the activity opens with no ad.
                    if(!AppConfig.startAppAutoInterstitial) {
                        // The activity opens whether the StartApp ad is hidden after showing or is
                        // not displayed at all.
                        startAppAd.showAd(new com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener() {
                            @Override
                            public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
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
                }else{
                    // When no StartApp ad is ready, or no ad provider exists at all, the activity
                    // opens at once.
                    context.startActivity(intent);
                }
            }else{
                context.startActivity(intent);
            }

        }else{
            context.startActivity(intent);
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns AudioHolder instances.
        bindItem((AudioHolder) holder, position);
    }
    /**
     * Branches on position in the same order as getItemViewType, so each branch only touches the
     * holder fields that AudioHolder set for that row kind; the fields for other kinds are null.
     */
    public void bindItem(final AudioHolder holder,final int position){
       if(position==0){
           holder.titleText.setText(title);
           // A null or empty description is hidden with GONE so the header collapses. The visible
           // branch must set VISIBLE again because holders are recycled.
           if(description!=null && !description.isEmpty()) {
               holder.descriptionText.setVisibility(View.VISIBLE);
               holder.descriptionText.setText(description);
           }
           else{
               holder.descriptionText.setVisibility(View.GONE);
           }
           holder.titleText.setTypeface(FontUtils.getTypeface(context));
           holder.descriptionText.setTypeface(FontUtils.getTextTypeface(context));
       }
       else if(position==1){
           holder.playAllButton.setTypeface(FontUtils.getTextTypeface(context));
           holder.playAllButton.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   // "Play all" opens the detail screen at position 0 with tag 3 and resets
                   // selectedSongPosition to 0.
                   Intent intent = new Intent(context, AudioDetailActivity.class);
                   intent.putParcelableArrayListExtra("songsList", songs);
                   intent.putExtra("position", 0);
                   intent.putExtra("tag", 3);
                   AppConfig.selectedSongPosition = 0;
                   launchWithAd(intent);
               }
           });
       }
       else {
           // The whole row, the title, the thumbnail and the play button all open the detail
           // screen at this row's position.
           holder.itemLayout.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   openDetail(position);
               }
           });
           holder.nameText.setTypeface(regularTypeface);
           holder.nameText.setText(songs.get(position).getTitle());
           holder.nameText.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   openDetail(position);
               }
           });
           holder.likeButton.setImageResource(R.mipmap.ic_heartnew);
           holder.playButton.setImageResource(R.mipmap.ic_new_play);
           // External songs carry a full image URL. Other songs store a file name that is appended
           // to the base domain and the category image path, so an image of a.png becomes
           // domain_base_url + categoryDataImagesPath + "a.png".
           String imageUrl = null;
           if (songs.get(position).isExternal())
               imageUrl = songs.get(position).getImage();
           else
               imageUrl = context.getApplicationContext().getResources().getString(R.string.domain_base_url) + AppConfig.categoryDataImagesPath + songs.get(position).getImage();

           // String concatenation never yields null, so only an external song with a null image
           // reaches the default music icon.
           if (imageUrl != null) {
               imageLoader.displayImage(imageUrl, holder.thumb, displayOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                   @Override
                   public void onLoadingStarted(String imageUri, View view) {
                   }
                   @Override
                   public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                       // CENTER_CROP is set here to replace the CENTER_INSIDE that a recycled
                       // holder may still carry from the default-icon branch.
                       holder.thumb.setImageBitmap(loadedImage);
                       holder.thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                   }
                   @Override
                   public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                   }
                   @Override
                   public void onLoadingCancelled(String imageUri, View view) {
                   }
               });
           } else {
               holder.thumb.setImageResource(R.mipmap.ic_default_music);
               holder.thumb.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
           }
           holder.thumb.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   openDetail(position);
               }
           });
           holder.playButton.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   openDetail(position);
               }
           });
           // The heart is chosen on every bind from the local store, so notifyDataSetChanged after
           // a like toggle redraws it.
           if (favorites.hasLikeByTypeAndId(CategoryType.AUDIO, songs.get(position).getId())){
               holder.likeButton.setImageResource(R.mipmap.ic_new_fill_heart);
           } else{
               holder.likeButton.setImageResource(R.mipmap.ic_heartnew);
           }
           holder.queueButton.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // Queue changes need a network connection; without one only a toast is shown.
                   if (NetworkUtils.isNetworkAvailable(context)) {
                       if (isServiceRunning(SongService.class)) {
                           // While the service runs, the song is appended to the shared queue.
                           // contains relies on Category equality to detect a duplicate.
                           if (!UtilFunctions.items.contains(songs.get(position))) {
                               UtilFunctions.items.add(songs.get(position));
                               Toast.makeText(context, "Song Added in List", Toast.LENGTH_SHORT).show();
                           }
                           else {
                               Toast.makeText(context, "Song Already in List", Toast.LENGTH_SHORT).show();
                           }
                       } else {
                           // With no service running, a fresh queue is built before startService
                           // is called: queue mode is turned on, the list is cleared, the index is
                           // reset to 0, and this song is marked playing and added.
                           PlaybackState.queueMode = true;
                           UtilFunctions.items.clear();
                           PlaybackState.queueIndex = 0;
                           songs.get(position).setPlaying(true);
                           UtilFunctions.items.add(songs.get(position));
                           Intent intent = new Intent(context, SongService.class);
                           context.startService(intent);
                       }
                   } else {
                       Toast.makeText(context, "Please Check Your Internet Connection!", Toast.LENGTH_SHORT).show();
                   }
               }
           });
           holder.likeButton.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // A user whose login preference is false is sent to the login screen instead of
                   // liking.
                   if (!AppHelper.getBoolean(context, AppConfig.emptyPrefix, "login")) {
                       AppHelper.openLoginScreen(context);
                   } else {
                       if (NetworkUtils.isNetworkAvailable(context)) {
                           // The existence check and unliking both use getId. The
                           // server like is sent only if the local insert succeeds.
                           if (!favorites.hasLikeByTypeAndId(CategoryType.AUDIO, songs.get(position).getId())) {
                               if (favorites.insertAudioLike(songs.get(position))) {
                                   // External songs are liked by their details through
                                   // likeSongOnServer; other songs are liked by numeric id through
                                   // likeOnServer.
                                   if (songs.get(position).isExternal()){
                                       likeSongOnServer(songs.get(position));
                                   }
                                   else {
                                       likeOnServer(String.valueOf(songs.get(position).getId()));
                                   }
                               }
                           } else {
                               favorites.deleteAudioLike(songs.get(position));
                               unlikeOnServer(String.valueOf(songs.get(position).getId()));
                           }
                           // Rebinds every row so the heart icon shows the new local state before
                           // the server replies.
                           notifyDataSetChanged();
                       } else {
                           Toast.makeText(context, "Please Check Your Internet Connection! ", Toast.LENGTH_SHORT).show();
                       }

                   }
               }
           });
       }

    }

    /**
     * Likes an external song on the server, sending its stream URL, title, short description and image.
     */
    public void likeSongOnServer(Category song){

        // Credentials come from string resources and the user id from preferences; the call runs
        // asynchronously through enqueue.
        retrofit2.Call<String> call = apiService.addSoundCloudLike(
                context.getApplicationContext().getResources().getString(R.string.username),
                context.getApplicationContext().getResources().getString(R.string.password),
                AppHelper.getInt(context, AppConfig.emptyPrefix, "userid"), song.getSourceName(),
                song.getTitle(),song.getShortDesc(),song.getImage()
        );
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                // Concatenating with "" turns a null body into the text "null" rather than passing
                // null to the toast.
                Toast.makeText(context,""+ response.body(),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable throwable) {
                Toast.makeText(context,"Please Try Again",Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Sends a like for a non-external song by its id, wrapping the credentials, the stored user id
     * and the id in a DataModelRequest. A failed call shows nothing.
     */
    public void likeOnServer(String songId){
        DataModelRequest request=new DataModelRequest(context.getApplicationContext().getResources().getString(R.string.username),
                context.getApplicationContext().getResources().getString(R.string.password),AppHelper.getInt(context, AppConfig.emptyPrefix, "userid"),songId);
        retrofit2.Call<String> call = apiService.addLike(request);
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                Toast.makeText(context,response.body(),Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable throwable) {
            }
        });

    }
    @Override
    public int getItemViewType(int position) {
        // Only positions 0 and 1 are special; every other position is a song row.
        if(position==0){
            return TYPE_HEADER;
        }
            else if(position==1){
                return TYPE_PLAY_ALL;
            }

         return TYPE_ITEM;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent,viewType);
    }
    /**
     * Builds the same request as likeOnServer but calls deleteLike. It is used to unlike both
     * external and non-external songs, always by id.
     */
    public void unlikeOnServer(String songId){
        DataModelRequest request=new DataModelRequest(context.getApplicationContext().getResources().getString(R.string.username),
                context.getApplicationContext().getResources().getString(R.string.password),AppHelper.getInt(context, AppConfig.emptyPrefix, "userid"),songId);
        retrofit2.Call<String> call = apiService.deleteLike(request);
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                Toast.makeText(context,response.body(),Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable throwable) {
            }
        });
    }

    /**
     * Declared as an inner (non-static) class so its constructor can read the adapter's TYPE_
     * codes.
     */
    public class AudioHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        ImageView thumb, playButton, likeButton,queueButton;
        TextView descriptionText;
        TextView nameText;
        LinearLayout itemLayout;
        Button playAllButton;

        public AudioHolder(View view, int viewType) {
            super(view);
            if(viewType==TYPE_HEADER){
                titleText = (TextView) view.findViewById(R.id.video_listing_title);
                descriptionText = (TextView) view.findViewById(R.id.video_listing_description);
            }
            else if(viewType==TYPE_PLAY_ALL){
                playAllButton = (Button) view.findViewById(R.id.audio_list_item_play_all);
            }
            else if(viewType==TYPE_ITEM){
                itemLayout = (LinearLayout) view.findViewById(R.id.audioItemLayout);
                thumb = (ImageView) view.findViewById(R.id.audioThumb);
                playButton = (ImageView) view.findViewById(R.id.audio_List_Item_play);
                nameText = (TextView) view.findViewById(R.id.audioText);
                likeButton = (ImageView) view.findViewById(R.id.audio_List_Item_like);
                queueButton = (ImageView) view.findViewById(R.id.audio_List_Item_addtoqueue);
            }

        }
    }
}
