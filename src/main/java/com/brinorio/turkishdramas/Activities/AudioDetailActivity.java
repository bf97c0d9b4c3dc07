/*
 * Builds the song queue from the list the screen is started with and keeps the screen in step with
 * SongService. On a fresh start onCreate drops the blank entries, fills the shared
 * UtilFunctions.items list, sets PlaybackState.playingIndex and asks PlaybackNotifier to play. The
 * adapter, the play button and the broadcast receiver all read that same shared list and index.
 * togglePlayback redraws the top area after each change, whether it comes from the button, from a
 * broadcast or from onResume.
 */
package com.brinorio.turkishdramas.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.Services.SongService;
import com.brinorio.turkishdramas.adapters.AudioDetailAdapter;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.model.Category;
import com.brinorio.turkishdramas.model.Theme;
import com.brinorio.turkishdramas.utilities.AdViewFactory;
import com.brinorio.turkishdramas.utilities.AppHelper;
import com.brinorio.turkishdramas.utilities.PlaybackNotifier;
import com.brinorio.turkishdramas.utilities.PlaybackState;
import com.brinorio.turkishdramas.utilities.UtilFunctions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The player screen. It takes "songsList" and "position" from the audio lists, hands the songs to
 * SongService through UtilFunctions.items and starts the tapped one ("Play all" sends position 0).
 * The list shows the songs with their play and like buttons; the top shows the song that plays.
 */
public class AudioDetailActivity extends AppCompatActivity {

    private ImageView thumb;
    private TextView titleText;
    private Button playButton;
    /**
     * Built over the shared UtilFunctions.items list; the receiver, the play button and onResume
     * refresh it after playing flags change.
     */
    private AudioDetailAdapter adapter;
    private ImageLoader imageLoader;

    /**
     * SongService reports a new song or a play/pause change made from its notification.
     */
    private final BroadcastReceiver playbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered only between onResume and onPause, so broadcasts sent
            // while the screen is hidden are missed here; the refresh in onResume makes up for
            // them.
            adapter.notifyDataSetChanged();
            togglePlayback();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_detail);
        AppHelper.setStatusBarBlack(this);
        // The top bar is coloured only when a theme has been stored; otherwise the default colour
        // stays.
        Theme theme = AppHelper.getObjectFromPrefs(getApplicationContext(), AppConfig.emptyPrefix, "theme", Theme.class);
        if (theme != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(theme.getTopBarColor())));
        }
        getSupportActionBar().setTitle(getString(R.string.app_name));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        thumb = (ImageView) findViewById(R.id.audio_detail_thumb);
        titleText = (TextView) findViewById(R.id.audio_detail_title);
        playButton = (Button) findViewById(R.id.audio_detail_play);
        ListView songsList = (ListView) findViewById(R.id.audio_detail_list);
        LinearLayout bottomAdLayout = (LinearLayout) findViewById(R.id.audio_detail_bottom_layout);
        imageLoader = ImageLoader.getInstance();

        // A recreated screen (after rotation) keeps what already plays.
        if (savedInstanceState == null) {
            ArrayList<Category> given = getIntent().getParcelableArrayListExtra("songsList");
            int position = getIntent().getIntExtra("position", 0);
            // The listing screens put two blank entries (no source) in front of the songs; they
            // are left out, and the position moves with them.
            ArrayList<Category> songs = new ArrayList<>();
            int index = 0;
            // index ends as the new position of the last kept song at or before the given
            // position. For example, [blank, blank, A, B, C] with position 3 keeps A at 0 and B at
            // 1, so index is 1 and B plays.
            for (int i = 0; i < given.size(); i++) {
                if (given.get(i).getSourceName() == null) {
                    continue;
                }
                // A position that falls on a blank entry gives the song before it, or 0 when none
                // precedes it. For example, position 1 in [A, blank, B] gives A.
                if (i <= position) {
                    index = songs.size();
                }
                songs.add(given.get(i));
            }
            // The shared list is cleared and refilled in place, not reassigned, so the list the
            // adapter gets below is the one playingIndex points into.
            PlaybackState.queueMode = false;
            UtilFunctions.items.clear();
            UtilFunctions.items.addAll(songs);
            // With no songs nothing starts and playingIndex keeps its earlier value;
            // togglePlayback and the play button both return early on the empty list.
            if (!songs.isEmpty()) {
                PlaybackState.playingIndex = index;
                // flagTwo does not survive the parcel
                songs.get(index).setPlaying(true);
                PlaybackNotifier.playSelected(this);
            }
        }

        adapter = new AudioDetailAdapter(UtilFunctions.items, this, this);
        songsList.setAdapter(adapter);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UtilFunctions.items.isEmpty()) {
                    return;
                }
                // The flag on the current song is flipped before pause or play is asked for, so
                // togglePlayback below reads the new state when it picks the label.
                Category song = UtilFunctions.items.get(PlaybackState.playingIndex);
                if (song.isPlaying()) {
                    song.setPlaying(false);
                    PlaybackNotifier.pause(AudioDetailActivity.this);
                } else {
                    song.setPlaying(true);
                    PlaybackNotifier.play(AudioDetailActivity.this);
                }
                adapter.notifyDataSetChanged();
                togglePlayback();
            }
        });

        com.brinorio.turkishdramas.model.AppConfig adsAccess = AppHelper.getObjectFromPrefs(getApplicationContext(),
                AppConfig.emptyPrefix, "adsensaccess", com.brinorio.turkishdramas.model.AppConfig.class);
        // Banner type 1 and type 2 each add their own view; any other type, or a missing setting,
        // shows no banner.
        if (adsAccess != null && adsAccess.getAudioPDFDetailBannerStatus()) {
            if (adsAccess.getAudioPDFDetailBannerType() == 1) {
                bottomAdLayout.addView(AdViewFactory.createBannerView(getApplicationContext()));
            } else if (adsAccess.getAudioPDFDetailBannerType() == 2) {
                bottomAdLayout.addView(AdViewFactory.createSecondaryBannerView(getApplicationContext()));
            }
        }
    }

    /**
     * Shows the selected song at the top: its title, its picture and Play or Pause.
     */
    public void togglePlayback() {
        if (UtilFunctions.items.isEmpty()) {
            return;
        }
        Category song = UtilFunctions.items.get(PlaybackState.playingIndex);
        titleText.setText(song.getTitle());
        playButton.setText(song.isPlaying() ? R.string.audio_pause : R.string.audio_play);
        String path;
        // An external song's image is used as a full address; otherwise the image name is joined
        // to the server's image folder.
        if (song.isExternal()) {
            path = song.getImage();
        } else {
            path = getString(R.string.domain_base_url) + AppConfig.categoryDataImagesPath + song.getImage();
        }
        // String concatenation never gives null, so the default picture shows only for an external
        // song with no image.
        if (path != null) {
            imageLoader.displayImage(path, thumb);
        } else {
            thumb.setImageResource(R.mipmap.ic_default_music);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause; the refresh that follows covers changes made
        // while the screen was hidden.
        registerReceiver(playbackReceiver, new IntentFilter(SongService.ACTION_STATE_CHANGED));
        adapter.notifyDataSetChanged();
        togglePlayback();
    }

    @Override
    protected void onPause() {
        unregisterReceiver(playbackReceiver);
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Home closes the screen, but the result still comes from the superclass.
        return super.onOptionsItemSelected(item);
    }
}
