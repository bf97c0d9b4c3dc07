/*
 * Shows a list of SoundCloud audio tracks for one category that arrives as JSON in the launching
 * intent. onCreate builds either a playlist URL or a keyword search URL, then calls loadPlaylist
 * or loadSearchResults. Each Retrofit reply turns into Category rows for AudioListAdapter2 and, on
 * the first load only, fills the ad containers. Network failures show an inline retry layout and
 * other failures show a blocking dialog, and both retry the same URL. The destroyed flag, set in
 * onDestroy, stops late replies from touching the views.
 */
package com.brinorio.turkishdramas.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SearchView;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.adapters.AudioListAdapter2;
import com.brinorio.turkishdramas.api.ApiService;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.model.Category;
import com.brinorio.turkishdramas.model.Category2;
import com.brinorio.turkishdramas.model.Theme;
import com.brinorio.turkishdramas.model.Track;
import com.brinorio.turkishdramas.model.TrackList;
import com.brinorio.turkishdramas.utilities.AdViewFactory;
import com.brinorio.turkishdramas.utilities.ApiConfig;
import com.brinorio.turkishdramas.utilities.AppHelper;
import com.brinorio.turkishdramas.utilities.InterstitialAdHelper;
import com.brinorio.turkishdramas.utilities.NetworkUtils;
import com.brinorio.turkishdramas.utilities.ServiceFactory;
import com.brinorio.turkishdramas.utilities.StartAppAdHelper;
import com.startapp.android.publish.adsCommon.StartAppAd;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Screen state moves among three modes set by showLoading, showContent and showNoConnection. The
 * fields usePlaylist and searchUrl are fixed in onCreate and reused by every retry path to repeat
 * the original request.
 */
public class SoundCloudAudioListingActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ArrayList<Track> tracks;
    private ArrayList<Category> listItems ;
    private AudioListAdapter2 adapter;

    private String searchUrl = "";
    private String keyword = "";
    /**
     * Kept as a String because it is substituted straight into the URL template, and it defaults
     * to 50 results.
     */
    private String maxResults = "50";
    private String playlistId = "";

    private ProgressDialog progressDialog;

    private ApiService audioService;
    private Category2 category;
    /**
     * Holds the "source" extra, or -1 when absent; the value 100 makes back and up navigation open
     * MainActivity instead of only closing.
     */
    private int sourceType;
    private Theme theme;
    private StartAppAd startAppAd = null;
    private InterstitialAdHelper interstitialAdHelper;

    private LinearLayout bottomAdContainer;
    private LinearLayout nativeAdContainer;
    private boolean usePlaylist = false;
    private LinearLayout noInternetLayout;
    private TextView errorText;
    private Button retryButton;

    private com.brinorio.turkishdramas.model.AppConfig adsConfig;
    /**
     * Becomes false after the first reply that reaches the ad block, so a retry never adds a
     * second banner or native view to the containers.
     */
    private boolean firstLoad = true;
    /**
     * Set in onDestroy and checked first in every callback, because Retrofit may deliver a reply
     * after the activity is gone.
     */
    private boolean destroyed = false;

    /**
     * Fetches a plain JSON array of tracks from url and, if it is non-empty, replaces the
     * RecyclerView adapter with one built from the shared listItems list.
     */
    void loadSearchResults(String url) {
        showLoading();
        audioService
                .fetchList(url)
                .enqueue(new Callback<ArrayList<Track>>() {
                    @Override
                    public void onResponse(Call<ArrayList<Track>> call, Response<ArrayList<Track>> response) {
                        // Returning here keeps a late reply from touching views or opening a
                        // dialog on a finished activity.
                        if (destroyed) return;
                        // The body may be null, for example on an HTTP error status, and then no
                        // list is built and the maintenance dialog opens.
                        if (response.body() == null) {
                            showContent();
                            showServerError();
                            return;
                        }
                        // Here showContent runs before the list is built, so the progress dialog
                        // closes even when the array is empty and nothing is bound.
                        tracks = response.body();
                        showContent();
                        if(tracks != null && tracks.size() > 0) {
                            // Two empty Category entries go in ahead of the tracks, so three
                            // tracks give the adapter five items, the tracks at positions 2 to 4.
                            listItems.add(new Category());
                            listItems.add(new Category());
                            for (Track track : tracks) {
                                // The client id goes after the stream URL, so a stream URL ending
                                // in /stream becomes /stream?client_id= followed by
                                // ApiConfig.CLIENT_ID.
                                String streamUrl = track.getStreamUrl() + "?client_id=" + ApiConfig.CLIENT_ID;
                                String title = track.getTitle();
                                String imageUrl = track.getArtworkUrl();
                                int id = track.getId();
                                listItems.add(new Category(id, title, imageUrl, true, streamUrl));
                            }
                            // category comes from onCreate, so this callback depends on the intent
                            // extra having parsed into a non-null Category2.
                            adapter = new AudioListAdapter2(listItems, SoundCloudAudioListingActivity.this,
                                    SoundCloudAudioListingActivity.this, startAppAd, category.getName(), category.getShortDesc());
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setAdapter(adapter);
                        }
                        // Show Ads
                        if (adsConfig != null && firstLoad) {
                            // Banner type 1 uses createBannerView and type 2 uses
                            // createSecondaryBannerView; any other type adds nothing but still
                            // makes the container visible.
                            if (adsConfig.getAudioPDFListingBannerStatus()) {
                                if (adsConfig.getAudioPDFListingBannerType() == 1) {
                                    bottomAdContainer.addView(AdViewFactory.createBannerView(getApplicationContext()));
                                } else if (adsConfig.getAudioPDFListingBannerType() == 2) {
                                    bottomAdContainer.addView(AdViewFactory.createSecondaryBannerView(getApplicationContext()));
                                }
                                bottomAdContainer.setVisibility(View.VISIBLE);
                            }

                            if (adsConfig.getAudioPDFListingNativeStatus()) {
                                if (adsConfig.getAudioPDFListingNativeType() == 1) {
                                    nativeAdContainer.addView(AdViewFactory.createNativeAdView(getApplicationContext()));
                                }
                            }
                            // The native container is made visible even when native ads are off or
                            // of another type, in which case it stays empty.
                            nativeAdContainer.setVisibility(View.VISIBLE);
                            firstLoad = false;
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<Track>> call, Throwable t) {
                        if (destroyed) return;
                        // An IOException means the request never got a usable reply, such as no
                        // network or a timeout, so the inline retry layout shows; any other
                        // throwable, such as a parse error, gets the server dialog.
                        if (t instanceof IOException) {
                            showConnectionError();
                        } else {
                            showContent();
                            showServerError();
                        }
                    }
                });
    }
    /**
     * Same flow as loadSearchResults, but the reply is a TrackList object whose tracks come from
     * getTracks, and the progress dialog is dismissed only after the list and ads are set up.
     */
    void loadPlaylist(String url) {
        showLoading();
        audioService
                .fetchData(url)
                .enqueue(new Callback<TrackList>() {
                    @Override
                    public void onResponse(Call<TrackList> call, Response<TrackList> response) {
                        if (destroyed) return;
                        TrackList trackList = response.body();
                        // A playlist response wraps its tracks in a TrackList, and a null body is
                        // an HTTP error status, which opens the maintenance dialog.
                        if (trackList == null) {
                            showContent();
                            showServerError();
                            return;
                        }
                        // getTracks may return null or an empty list; either way no adapter is set
                        // and only the ad block and showContent run.
                        tracks = trackList.getTracks();
                        // If data is available
                        if(tracks != null && tracks.size() > 0) {
                            listItems.add(new Category());
                            listItems.add(new Category());
                            for (Track track : tracks) {
                                String streamUrl = track.getStreamUrl() + "?client_id=" + ApiConfig.CLIENT_ID;
                                String title = track.getTitle();
                                String imageUrl = track.getArtworkUrl();
                                int id = track.getId();
                                listItems.add(new Category(id, title, imageUrl, true, streamUrl));
                            }
                            adapter = new AudioListAdapter2(listItems, SoundCloudAudioListingActivity.this,
                                    SoundCloudAudioListingActivity.this, startAppAd, category.getName(), category.getShortDesc());

                            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setAdapter(adapter);
                        }
                        // Show Ads
                        if (adsConfig != null && firstLoad) {
                            if (adsConfig.getAudioPDFListingBannerStatus()) {
                                if (adsConfig.getAudioPDFListingBannerType() == 1) {
                                    bottomAdContainer.addView(AdViewFactory.createBannerView(getApplicationContext()));
                                } else if (adsConfig.getAudioPDFListingBannerType() == 2) {
                                    bottomAdContainer.addView(AdViewFactory.createSecondaryBannerView(getApplicationContext()));
                                }
                                bottomAdContainer.setVisibility(View.VISIBLE);
                            }

                            if (adsConfig.getAudioPDFListingNativeStatus()) {
                                if (adsConfig.getAudioPDFListingNativeType() == 1) {
                                    nativeAdContainer.addView(AdViewFactory.createNativeAdView(getApplicationContext()));
                                }
                            }
                            nativeAdContainer.setVisibility(View.VISIBLE);
                            firstLoad = false;
                        }
                        // Placed last so the loading dialog stays up while rows and ad views are
                        // created.
                        showContent();
                    }

                    @Override
                    public void onFailure(Call<TrackList> call, Throwable t) {
                        if (destroyed) return;
                        if (t instanceof IOException) {
                            showConnectionError();
                        } else {
                            showContent();
                            showServerError();
                        }
                    }
                });
    }

    /**
     * Switches to the no-connection layout and wires the retry button; the message goes through
     * LinkMovementMethod so any links in it respond to taps.
     */
    public void showConnectionError() {
        showNoConnection();
        errorText.setText(AppHelper.createNoInternetMessage(getApplicationContext()));
        errorText.setMovementMethod(LinkMovementMethod.getInstance());
        // Retry when connection return
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with no network available does nothing, so the layout stays until
                // connectivity returns.
                if(NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    recyclerView.setVisibility(View.VISIBLE);
                    nativeAdContainer.setVisibility(View.VISIBLE);
                    bottomAdContainer.setVisibility(View.VISIBLE);
                    noInternetLayout.setVisibility(View.GONE);

                    // usePlaylist picks the loader matching the original request, since both take
                    // the same searchUrl.
                    if(usePlaylist) loadPlaylist(searchUrl);
                    else loadSearchResults(searchUrl);
                }
            }
        });
    }

    /**
     * Opens a modal dialog that cannot be dismissed by back or outside taps, so the user must
     * choose Retry, which repeats the original request, or Cancel, which finishes the activity.
     */
    public void showServerError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Our Server is under Maintaince");
        builder.setCancelable(false);
        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(usePlaylist) loadPlaylist(searchUrl);
                else loadSearchResults(searchUrl);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SoundCloudAudioListingActivity.this.finish(); //This will close activity if user cancel the dialog
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * The isShowing check lets this run safely after showLoading or when no dialog is up, as in
     * the connection-error retry path.
     */
    void showContent() {
        if(progressDialog.isShowing()) progressDialog.dismiss();
        recyclerView.setVisibility(View.VISIBLE);
        bottomAdContainer.setVisibility(View.VISIBLE);
        nativeAdContainer.setVisibility(View.VISIBLE);
        noInternetLayout.setVisibility(View.GONE);
    }

    /**
     * The no-internet layout is not hidden here; the retry button hides it itself before calling a
     * loader.
     */
    void showLoading() {
        if(!progressDialog.isShowing()) progressDialog.show();
        recyclerView.setVisibility(View.GONE);
        bottomAdContainer.setVisibility(View.GONE);
        nativeAdContainer.setVisibility(View.GONE);
    }

    /**
     * Hides the list and both ad containers so only the retry layout is visible.
     */
    void showNoConnection() {
        if(progressDialog.isShowing()) progressDialog.dismiss();
        recyclerView.setVisibility(View.GONE);
        nativeAdContainer.setVisibility(View.GONE);
        bottomAdContainer.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Only source 100 reroutes to MainActivity and finishes this screen; -1 and every other
        // value fall through to the default back behaviour.
        if(sourceType != -1) {
            if(sourceType == 100)
            {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            }
            else super.onBackPressed();
        }

        else super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_listing);

        // Non-cancelable, so the user cannot dismiss it while a request is running; only
        // showContent, showNoConnection or onDestroy close it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Data is Loading...");
        progressDialog.setCancelable(false);

        tracks = new ArrayList<>();
        listItems = new ArrayList<>();

        Gson gsonObj = new Gson();

        // The extra key is spelled CatgeroryObject and must match the sender exactly; a missing
        // extra gives a null category, and the later getDataLimit call would then fail.
        String categoryObjectString = this.getIntent().getStringExtra("CatgeroryObject");
        sourceType = this.getIntent().getIntExtra("source", -1);
        category = gsonObj.fromJson(categoryObjectString, Category2.class);

        recyclerView = (RecyclerView) findViewById(R.id.audioListingRecycleView);
        bottomAdContainer = (LinearLayout) findViewById(R.id.audio_bottom_linear_layout);
        nativeAdContainer = (LinearLayout) findViewById(R.id.audio_native_linear_layout);
        noInternetLayout = (LinearLayout) findViewById(R.id.audio_list_no_internet_layout);
        errorText = (TextView) findViewById(R.id.audio_list_retry_text);
        retryButton = (Button) findViewById(R.id.audio_list_retry_button);
        // Set Notification Bar to black
        AppHelper.setStatusBarBlack(this);

        theme = AppHelper.getObjectFromPrefs(getApplicationContext(), AppConfig.emptyPrefix, "theme", Theme.class);
        // The theme's top bar colour must be a string Color.parseColor accepts, such as #RRGGBB.
        if(theme != null) getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(theme.getTopBarColor())));
        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.app_name));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Built once here and shared by both loaders for every retry.
        audioService = ServiceFactory.getClient(getApplicationContext()).create(ApiService.class);

        // Show Ads
        adsConfig = AppHelper.getObjectFromPrefs(getApplicationContext(),AppConfig.emptyPrefix,"adsensaccess",com.brinorio.turkishdramas.model.AppConfig.class);
        if (adsConfig != null) {
            // Interstitial type 1 loads through InterstitialAdHelper right away, while type 2
            // creates a StartAppAd that is passed to the adapter and reloaded in onResume;
            // otherwise startAppAd stays null.
            if (adsConfig.getInsertialStatus()) {
                if (adsConfig.getInsertialType() == 1) {
                    interstitialAdHelper = new InterstitialAdHelper(this);
                    interstitialAdHelper.loadAd();
                }
                else if(adsConfig.getInsertialType()==2) startAppAd = StartAppAdHelper.createStartAppAd(getApplicationContext());
            }
        }

        // Only a count above zero overwrites the default of "50" in
        // maxResults with the raw count.
        if(category.getDataLimit() > 0) maxResults = "" + category.getDataLimit();

        // For example, a data limit of 20 makes maxResults "20", while 0 or a negative limit
        // leaves "50".
        if (category.isPlayList()) {
            playlistId= category.getPlayListCode();
            // Fills {playlistId}, {clientId} and {maxResults} in the playlist template and marks
            // retries to go through loadPlaylist.
            searchUrl = ApiConfig.soundcloudPlaylistUrl.replace("{playlistId}", playlistId).replace("{clientId}", ApiConfig.CLIENT_ID).replace("{maxResults}", maxResults);
            usePlaylist = true;
        } else {
            // Spaces become '+' to form a query string; other special characters in the keyword
            // are percent-encoded.
            keyword = Uri.encode(category.getKeyword(), " ").replace(" ", "+");
            usePlaylist = false;
            // For the keyword "sad song & rain" the encoded value is sad+song+%26+rain, which
            // replaces {keyword} alongside {clientid} and {maxResults} in the search template.
            searchUrl = ApiConfig.soundcloudSearchUrl.replace("{clientid}", ApiConfig.CLIENT_ID).replace("{keyword}", keyword).replace("{maxResults}", maxResults);
        }

        // Checked before any request so an offline start goes straight to the retry layout without
        // opening the progress dialog.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            if(usePlaylist) loadPlaylist(searchUrl);
            else loadSearchResults(searchUrl);
        } else {
            showConnectionError();
        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.detail_activity_menu, menu);
        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The search widget is bound to this activity's searchable configuration, so submitted
        // queries go to whatever component that configuration names.
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The favourites item opens favourites or login and closes this screen; it has no
            // return, so it still reaches the second switch and the final super call.
            case R.id.action_menu_fav_likes:
                AppHelper.openFavoritesOrLogin(getApplicationContext());
                finish();
                break;
        }

        switch (item.getItemId()) {
            // Mirrors onBackPressed for the toolbar up arrow, except that the non-100 cases call
            // finish directly.
            case android.R.id.home:
                if(sourceType != -1) {
                    if(sourceType == 100)
                    {
                        Intent intent = new Intent(this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    else this.finish();
                }
                else this.finish();
        }
        // The result from super is returned even for the items handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Preloads a StartApp ad each time the screen resumes if one was created but is not ready;
        // the empty listener ignores both success and failure.
        if (startAppAd != null && !startAppAd.isReady()) {
            startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new com.startapp.android.publish.adsCommon.adListeners.AdEventListener() {
                @Override
                public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                }

                @Override
                public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                }
            });
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // A reply that comes after this finds no screen to update.
        destroyed = true;
        // Dismissed before super.onDestroy so the dialog window is not left attached to a
        // destroyed activity.
        if(progressDialog.isShowing()) progressDialog.dismiss();
        super.onDestroy();
    }


}
