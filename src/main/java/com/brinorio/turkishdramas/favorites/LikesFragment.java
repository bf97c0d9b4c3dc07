/*
 * Shows the user's liked posts on one screen, grouped into video, audio, document and wallpaper
 * sections. onCreateView reads every like record from FavoritesAndLikesDao and splits them by type
 * id in categorizeLikes. It then hides every section and calls a show method for each non-empty
 * category; each show method reveals its section, lists at most four posts and appends a tab
 * button. Tab and view-all buttons hand the category's whole list to LikeDetailActivity, while
 * tapping a single item opens its viewer through launchWithAd, which counts taps in the shared
 * AppHelper.loadCount and may show an interstitial first. Ad setup follows the AppConfig kept in
 * preferences: interstitial type 1 loads an InterstitialAdHelper, type 2 makes a StartAppAd for
 * the audio adapter, and a banner or native view may be appended at the bottom.
 */
package com.brinorio.turkishdramas.favorites;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.brinorio.turkishdramas.Activities.DailyMotionPlayerPage;
import com.brinorio.turkishdramas.Activities.DetailPDFActivityTwo;
import com.brinorio.turkishdramas.Activities.DetailWallpaperScreenActivity;
import com.brinorio.turkishdramas.Activities.LikeDetailActivity;
import com.brinorio.turkishdramas.Activities.YouTubeFullPagePlayerActivity;
import com.brinorio.turkishdramas.Activities.YouTubePlayerWebviewActivity;
import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.adapters.AudioListAdapter;
import com.brinorio.turkishdramas.adapters.LikedWallpaperAdapter;
import com.brinorio.turkishdramas.adapters.PdfListAdapter;
import com.brinorio.turkishdramas.adapters.VideoListAdapter;
import com.brinorio.turkishdramas.f.CategoryType;
import com.brinorio.turkishdramas.database.FavoritesAndLikesDao;
import com.brinorio.turkishdramas.model.AppConfig;
import com.brinorio.turkishdramas.model.Post;
import com.brinorio.turkishdramas.utilities.AdViewFactory;
import com.brinorio.turkishdramas.utilities.ApiConfig;
import com.brinorio.turkishdramas.utilities.AppHelper;
import com.brinorio.turkishdramas.utilities.ExpandableHeightGridView;
import com.brinorio.turkishdramas.utilities.InterstitialAdHelper;
import com.brinorio.turkishdramas.utilities.StartAppAdHelper;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;

/**
 * Holds no like data across view recreation: the category lists, typeface, ad config and tab
 * buttons are all rebuilt inside onCreateView.
 */
public class LikesFragment extends Fragment
{

    //Database holding the liked items
    private FavoritesAndLikesDao favoritesDb;

    //View Variables
    private LinearLayout videoListTitle;
    private LinearLayout audioListTitle;
    private LinearLayout pdfListTitle;
    private LinearLayout wallpaperListTitle;
    private LinearLayout tabButtonsLayout;
    /**
     * One list per category, created empty in onCreateView and filled by categorizeLikes. The tab
     * and view-all buttons pass these same lists on, so they carry every like of that type, not
     * just the four shown.
     */
    private ArrayList<Post> videoLikes;
    private ArrayList<Post> audioLikes;
    private ArrayList<Post> wallpaperLikes;
    private ArrayList<Post> pdfLikes;
    /**
     * View-all buttons start GONE from hideAllLists. The video, audio and document sections reveal
     * theirs only with four or more likes, while the wallpaper section reveals its own for any
     * non-empty set.
     */
    private Button videoViewAllButton;
    private Button audioViewAllButton;
    private Button pdfViewAllButton;
    private Button wallpaperViewAllButton;
    /**
     * Tab buttons are built in code by the add*Tab methods, not taken from the layout. Each one is
     * appended to tabButtonsLayout, so tabs exist only for categories that have likes, in the
     * order onCreateView shows them: videos, audio, documents, wallpaper.
     */
    private Button videoTabButton;
    private Button audioTabButton;
    private Button wallpaperTabButton;
    private Button documentsTabButton;
    /**
     * Loaded in onCreateView before any show method runs; headings, tab buttons and view-all
     * buttons all use it.
     */
    private Typeface typeface;
    /**
     * Receives a banner or native ad view when the stored config enables the bottom ad.
     */
    private LinearLayout bottomLayout;
    /**
     * Read from preferences under "adsensaccess" each time the view is created; decides the
     * interstitial provider and the bottom ad.
     */
    private AppConfig adsConfig;

    /**
     * Fed either the first four wallpapers or all of them when there are fewer.
     */
    private ExpandableHeightGridView wallpaperGridView;
    private ListView videoListView;
    private ListView audioListView;
    private ListView pdfListView;
    /**
     * Section headings stay GONE until their category has likes and are then given the typeface.
     */
    private TextView videoHeading;
    private TextView audioHeading;
    private TextView pdfHeading;
    private TextView wallpaperHeading;

    //Ad Helper Variables

    private StartAppAd startAppAd = null;
    /**
     * Replaced by a new helper each time a fresh interstitial is requested, both in onCreateView
     * and after each ad path in launchWithAd.
     */
    private InterstitialAdHelper interstitialHelper=null;


    //method to open view all activity
    public void openLikeDetail(int type, ArrayList<Post> list)
    {
        // The detail screen gets the category id under "type" and the posts under "likelist", so
        // these keys must match what LikeDetailActivity reads. putParcelableArrayListExtra only
        // accepts the list because Post is Parcelable.
        Intent i=new Intent(getActivity(),LikeDetailActivity.class);
        i.putExtra("type",type);
        i.putParcelableArrayListExtra("likelist",list);
        startActivity(i);
    }

    /**
     * Opens the given screen, sometimes after an interstitial ad. Each call adds one to the shared
     * AppHelper.loadCount. When the count reaches AppConfig.interstitialInterval, it is reset to 0 and an
     * ad may be shown. For example, with interstitialInterval 3, the third tap shows the ad and the count
     * starts again from zero.
     */
    public void launchWithAd(final Intent intent)
    {

        AppHelper.loadCount++;
        // Only the tap whose count equals the interval takes the ad path; every other tap drops to
        // the outer else and opens the screen at once.
        if(AppHelper.loadCount == com.brinorio.turkishdramas.f.AppConfig.interstitialInterval && AppHelper.loadCount <= com.brinorio.turkishdramas.f.AppConfig.interstitialInterval) {
            AppHelper.loadCount = 0;
            InterstitialAd interstitialAd = InterstitialAdHelper.getInterstitialAd();
            if(interstitialAd != null)
        {
            // A loaded ad is shown first, and the target screen is started only from onAdClosed,
            // so the user sees the ad before the new activity.
            if(interstitialAd.isLoaded()) {
                interstitialAd.show();
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // A new helper requests the next ad before the screen opens, so a later
                        // tap that reaches the interval again can find one.
                        interstitialHelper = new InterstitialAdHelper(getActivity());
                        interstitialHelper.loadAd();
                        startActivity(intent);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // This callback only requests another ad; the intent is started from
                        // onAdClosed alone.
                        interstitialHelper = new InterstitialAdHelper(getActivity());
                        interstitialHelper.loadAd();
                    }
                });

            } else{
                // The ad is not ready when the interval is reached: another is requested and the
                // screen opens without waiting, so this tap is not held up by a pending ad.
                interstitialHelper = new InterstitialAdHelper(getActivity());
                interstitialHelper.loadAd();
                startActivity(intent);
            }
        } else {
            // Without an interstitial object the screen opens at once.
            startActivity(intent);
        }
        } else{
            startActivity(intent);
        }
    }

    /**
     * Reveals the video section and fills its list. With four or more likes only the first four
     * are listed and view all appears; with one to three, all are listed. The list height comes
     * from a dimension resource chosen by that count, with 10 dp left, top and right margins and a
     * 7 dp divider. For example, six likes list posts 0 to 3 at the four-row height, while two
     * likes use the two-row height.
     */
    void showVideos(final ArrayList<Post> videos)
    {
        videoListTitle.setVisibility(LinearLayout.VISIBLE);
        videoListView.setVisibility(ListView.VISIBLE);
        videoHeading.setVisibility(TextView.VISIBLE);
        ArrayList<Post> relatedVideos=new ArrayList<>();
        VideoListAdapter adapter;

        if(videos.size()>=4)
        {
            videoViewAllButton.setVisibility(Button.VISIBLE);
            videoViewAllButton.setTypeface(typeface);
            relatedVideos= takeFirstFour(videos);
            adapter = new VideoListAdapter(relatedVideos, getContext());

            //setting height and margins of Video List
            LinearLayout.LayoutParams parameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) AppHelper.dpToPx(getContext().getResources().getDimension(R.dimen.four_size_video_likes_list), getContext()));
            int marginSize=(int)AppHelper.dpToPx(10,getContext());
            parameters.setMargins(marginSize, marginSize, marginSize, 0);

            //applying ViewAllButton properties
            videoViewAllButton.setTypeface(typeface);

            //setting Video List divider height and layout
            int margin =(int)AppHelper.dpToPx(7,getContext());
            videoListView.setDividerHeight(margin);
            videoListView.setLayoutParams(parameters);
        }
        else
        {
            // Sizes one to three each get their own height resource. There is no branch for zero
            // because onCreateView calls this only for a non-empty list.
            if(videos.size()==3) {
                LinearLayout.LayoutParams parameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)AppHelper.dpToPx(getContext().getResources().getDimension(R.dimen.three_size_video_likes_list),getContext()));
                int marginSize=(int)AppHelper.dpToPx(10,getContext());
                parameters.setMargins(marginSize, marginSize, marginSize, 0);
                int margin=(int)AppHelper.dpToPx(7,getContext());
                videoListView.setDividerHeight(margin);
                videoListView.setLayoutParams(parameters);
            }
            else if(videos.size()==2) {
                LinearLayout.LayoutParams parameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)AppHelper.dpToPx(getContext().getResources().getDimension(R.dimen.two_size_video_likes_list),getContext()));
                int marginSize=(int)AppHelper.dpToPx(10,getContext());
                parameters.setMargins(marginSize, marginSize, marginSize, 0);
                int margin=(int)AppHelper.dpToPx(7,getContext());
                videoListView.setDividerHeight(margin);
                videoListView.setLayoutParams(parameters);
            }
            else if(videos.size()==1) {
                LinearLayout.LayoutParams parameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)AppHelper.dpToPx(getContext().getResources().getDimension(R.dimen.one_size_video_likes_list),getContext()));
                int marginSize=(int)AppHelper.dpToPx(10,getContext());
                parameters.setMargins(marginSize, marginSize, marginSize, 0);
                int margin=(int)AppHelper.dpToPx(7,getContext());
                videoListView.setDividerHeight(margin);
                videoListView.setLayoutParams(parameters);
            }

            // With fewer than four likes the whole list goes to the adapter unchanged.
            adapter = new VideoListAdapter(videos, getContext());
        }

        //Adding the video tab and applying Typeface to the Video Views
        addVideoTab();
        videoHeading.setTypeface(typeface);
        videoListView.setAdapter(adapter);
        // position indexes the adapter's list, which is either the first four of videos or videos
        // itself in the same order. That makes videos.get(position) the tapped post, e.g. row 2 is
        // videos[2].
        videoListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // When ApiConfig.playerActive is set, the player is picked by the post's source:
                    // YouTube or the DailyMotion page. Otherwise a YouTube like uses the web view
                    // player, with the {VideoID} placeholder in ApiConfig.webViewUrl replaced by
                    // the post's source name, and a DailyMotion like still opens its own page.
                    if (ApiConfig.playerActive || !videos.get(position).isYoutubeData()) {
                        Intent intent;
                        if(videos.get(position).isYoutubeData()) {
                            intent = new Intent(getActivity(), YouTubeFullPagePlayerActivity.class);
                        }else {
                            intent = new Intent(getActivity(), DailyMotionPlayerPage.class);
                        }
                        // Both player screens read the post's source name under "videoId".
                        intent.putExtra("videoId", videos.get(position).getSourceName());
                        launchWithAd(intent);
                    }
                    else {
                        Intent intent = new Intent(getActivity(), YouTubePlayerWebviewActivity.class);
                        intent.putExtra("url", ApiConfig.webViewUrl.replace("{VideoID}",videos.get(position).getSourceName()));
                        launchWithAd(intent);
                    }
                } catch(Exception e){
                    // Any failure while building or launching the intent is caught and shown as a
                    // short toast of the message and cause instead of crashing the fragment.
                    Toast.makeText(getActivity(), e.getMessage()+ " "+ e.getCause(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // View all passes the full video list, not just the four rows shown.
        videoViewAllButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                openLikeDetail(CategoryType.VIDEO ,videos);
            }
        });
    }

    //Method to bind views
    void bindViews(View layout)
    {
        // Must run right after inflation and before hideAllLists or any show method, since they
        // all use these fields. Each cast assumes fragment_likes declares the id with that widget
        // type; a mismatch throws ClassCastException.
        tabButtonsLayout=(LinearLayout)layout.findViewById(R.id.like_tab_buttons);
        bottomLayout=(LinearLayout)layout.findViewById(R.id.like_bottom_linear_layout);
        videoListTitle=(LinearLayout)layout.findViewById(R.id.video_list_title);
        videoHeading=(TextView)layout.findViewById(R.id.video_list_heading);
        videoListView=(ListView)layout.findViewById(R.id.videoLikeListView);
        videoViewAllButton=(Button)layout.findViewById(R.id.video_view_all_btn);
        audioListTitle=(LinearLayout)layout.findViewById(R.id.audio_list_title);
        audioHeading=(TextView)layout.findViewById(R.id.audio_list_heading);
        audioListView=(ListView)layout.findViewById(R.id.audioLikeListView);
        audioViewAllButton=(Button)layout.findViewById(R.id.audio_view_all_btn);
        pdfHeading=(TextView)layout.findViewById(R.id.pdf_list_heading);
        pdfListTitle=(LinearLayout)layout.findViewById(R.id.pdf_list_title);
        pdfListView=(ListView)layout.findViewById(R.id.pdfLikeListView);
        pdfViewAllButton=(Button)layout.findViewById(R.id.pdf_view_all_btn);
        wallpaperListTitle=(LinearLayout)layout.findViewById(R.id.wallpaper_list_title);
        wallpaperHeading=(TextView)layout.findViewById(R.id.wallpaper_list_heading);
        wallpaperGridView=(ExpandableHeightGridView)layout.findViewById(R.id.wallpaperLikeGridView);
        wallpaperViewAllButton=(Button)layout.findViewById(R.id.wallpaper_view_all_btn);
    }

    /**
     * Follows the same rules as showVideos: the first four posts with view all at four or more
     * likes, otherwise the whole list, and a height chosen by count. The adapter also gets the
     * activity and startAppAd, which is null unless the interstitial type is 2. This method sets
     * no item click listener on the list.
     */
    void showAudios(final ArrayList<Post> audios)
    {
        audioListTitle.setVisibility(LinearLayout.VISIBLE);
        audioHeading.setVisibility(TextView.VISIBLE);
        audioListView.setVisibility(ListView.VISIBLE);
        ArrayList<Post> relatedAudios=new ArrayList<>();
        AudioListAdapter adapter;


        if (audios.size()>=4)
        {
            audioViewAllButton.setVisibility(Button.VISIBLE);
            relatedAudios = takeFirstFour(audios);
            adapter = new AudioListAdapter(relatedAudios, getContext(), getActivity(), startAppAd);

            //Setting single button properties
            audioViewAllButton.setTypeface(typeface);

            //changing layout params of audio list view
            LinearLayout.LayoutParams parameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)AppHelper.dpToPx(getContext().getResources().getDimension(R.dimen.four_size_audio_likes_list),getContext()));
            int marginSize=(int)AppHelper.dpToPx(10,getContext());
            parameters.setMargins(marginSize, marginSize, marginSize, 0);
            int margin=(int)AppHelper.dpToPx(7,getContext());

            audioListView.setDividerHeight(margin);
            audioListView.setLayoutParams(parameters);
            audioViewAllButton.setTypeface(typeface);
        }
        else
        {
            // The adapter here is built before the size checks. Order does not matter, since the
            // checks only change layout params.
            adapter=new AudioListAdapter(audios,getContext(),getActivity(),startAppAd);
            if(audios.size()==3) {
                LinearLayout.LayoutParams parameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)AppHelper.dpToPx(getContext().getResources().getDimension(R.dimen.three_size_audio_likes_list),getContext()));
                int marginSize=(int)AppHelper.dpToPx(10,getContext());
                parameters.setMargins(marginSize, marginSize, marginSize, 0);
                int margin=(int)AppHelper.dpToPx(7,getContext());
                audioListView.setDividerHeight(margin);
                audioListView.setLayoutParams(parameters);
            }
            else if(audios.size()==2) {
                LinearLayout.LayoutParams parameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)AppHelper.dpToPx(getContext().getResources().getDimension(R.dimen.two_size_audio_likes_list),getContext()));
                int marginSize=(int)AppHelper.dpToPx(10,getContext());
                parameters.setMargins(marginSize, marginSize, marginSize, 0);
                int margin=(int)AppHelper.dpToPx(7,getContext());
                audioListView.setDividerHeight(margin);
                audioListView.setLayoutParams(parameters);
            }
            else if(audios.size()==1) {
                LinearLayout.LayoutParams parameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)AppHelper.dpToPx(getContext().getResources().getDimension(R.dimen.one_size_audio_likes_list),getContext()));
                int marginSize=(int)AppHelper.dpToPx(10,getContext());
                parameters.setMargins(marginSize, marginSize, marginSize, 0);
                int margin=(int)AppHelper.dpToPx(7,getContext());
                audioListView.setDividerHeight(margin);
                audioListView.setLayoutParams(parameters);
            }
        }

        addAudioTab();
        audioHeading.setTypeface(typeface);
        audioListView.setAdapter(adapter);
        // View all opens the detail screen with every audio like.
        audioViewAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            openLikeDetail(CategoryType.AUDIO ,audios);
            }
        });
    }

    /**
     * Follows the same list and height rules as showVideos. A tapped row opens
     * DetailPDFActivityTwo through launchWithAd, so it takes part in the interstitial count.
     */
    void showPdfs(final ArrayList<Post> pdfs)
    {
        pdfHeading.setVisibility(TextView.VISIBLE);
        pdfListTitle.setVisibility(LinearLayout.VISIBLE);
        pdfListView.setVisibility(ListView.VISIBLE);


        ArrayList<Post> relatedPdfs=new ArrayList<>();
        PdfListAdapter adapter;

        if(pdfs.size()>=4)
        {
            pdfViewAllButton.setVisibility(Button.VISIBLE);
            pdfViewAllButton.setTypeface(typeface);
            relatedPdfs=takeFirstFour(pdfs);
            // Only four posts reach the adapter, while the full pdfs list stays in use for row
            // taps and view all.
            adapter=new PdfListAdapter(relatedPdfs,getContext());
            LinearLayout.LayoutParams parameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)AppHelper.dpToPx(getContext().getResources().getDimension(R.dimen.four_size_pdf_likes_list),getContext()));
            int marginSize=(int)AppHelper.dpToPx(10,getContext());
            parameters.setMargins(marginSize, marginSize, marginSize, 0);
            int margin=(int)AppHelper.dpToPx(7,getContext());
            pdfListView.setDividerHeight(margin);
            pdfListView.setLayoutParams(parameters);
            pdfViewAllButton.setTypeface(typeface);
        }
        else
        {
            adapter=new PdfListAdapter(pdfs,getContext());
            if(pdfs.size()==3) {
                LinearLayout.LayoutParams parameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)AppHelper.dpToPx(getContext().getResources().getDimension(R.dimen.three_size_pdf_likes_list),getContext()));
                int marginSize=(int)AppHelper.dpToPx(10,getContext());
                parameters.setMargins(marginSize, marginSize, marginSize, 0);
                int margin=(int)AppHelper.dpToPx(7,getContext());
                pdfListView.setDividerHeight(margin);
                pdfListView.setLayoutParams(parameters);
            }
            else if(pdfs.size()==2) {
                LinearLayout.LayoutParams parameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)AppHelper.dpToPx(getContext().getResources().getDimension(R.dimen.two_size_pdf_likes_list),getContext()));
                int marginSize=(int)AppHelper.dpToPx(10,getContext());
                parameters.setMargins(marginSize, marginSize, marginSize, 0);
                int margin=(int)AppHelper.dpToPx(7,getContext());
                pdfListView.setDividerHeight(margin);
                pdfListView.setLayoutParams(parameters);
            }
            else if(pdfs.size()==1) {
                LinearLayout.LayoutParams parameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)AppHelper.dpToPx(getContext().getResources().getDimension(R.dimen.one_size_pdf_likes_list),getContext()));
                int marginSize=(int)AppHelper.dpToPx(10,getContext());
                parameters.setMargins(marginSize, marginSize, marginSize, 0);
                int margin=(int)AppHelper.dpToPx(7,getContext());
                pdfListView.setDividerHeight(margin);
                pdfListView.setLayoutParams(parameters);
            }
        }

        addDocumentsTab();
        pdfHeading.setTypeface(typeface);
        pdfListView.setAdapter(adapter);
        pdfListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position matches an index in pdfs because the adapter holds either pdfs
                // or its first four in order. The viewer reads the source name under "sourceName".
                Intent intent=new Intent(getActivity(), DetailPDFActivityTwo.class);
                intent.putExtra("sourceName",pdfs.get(position).getSourceName());
                launchWithAd(intent);
            }
        });
        pdfViewAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Documents are sent to the detail screen with the PDF category id.
                openLikeDetail(CategoryType.PDF ,pdfs);
            }
        });
    }

    /**
     * Unlike the list sections, no height is set by count and view all is shown for any non-empty
     * set. The grid gets the first four posts or all of them and is then marked expanded.
     */
    void showWallpapers(final ArrayList<Post> wallpapers)
    {

        wallpaperGridView.setVisibility(GridView.VISIBLE);
        wallpaperHeading.setVisibility(TextView.VISIBLE);
        wallpaperListTitle.setVisibility(LinearLayout.VISIBLE);
        wallpaperViewAllButton.setVisibility(Button.VISIBLE);
        wallpaperHeading.setTypeface(typeface);

        ArrayList<Post> relatedWallpapers=new ArrayList<>();
        LikedWallpaperAdapter adapter;

        if(wallpapers.size() >= 4)
        {
            relatedWallpapers=takeFirstFour(wallpapers);
            adapter=new LikedWallpaperAdapter(relatedWallpapers,getContext());
            wallpaperViewAllButton.setTypeface(typeface);
        }
        else
        {
            adapter=new LikedWallpaperAdapter(wallpapers,getContext());
        }
        wallpaperGridView.setAdapter(adapter);
        wallpaperGridView.setExpanded(true);
        addWallpaperTab();
        wallpaperGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen gets the full wallpaper list plus the tapped position. Because
                // the grid shows the first four in the same order, grid position 2 is also index 2
                // in wallpapers. The "source" value 111 is passed as it stands.
                Intent i=new Intent(getActivity(), DetailWallpaperScreenActivity.class);
                i.putExtra("source", 111);
                i.putParcelableArrayListExtra("likelist",wallpapers);
                i.putExtra("position", position);
                launchWithAd(i);
            }
        });
        wallpaperViewAllButton.setTypeface(typeface);
        wallpaperViewAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wallpapers go to the detail screen under the IMAGE category id.
                openLikeDetail(CategoryType.IMAGE ,wallpapers);
            }
        });
    }

    //Method to populate values in Like Lists and GridView
    void categorizeLikes(ArrayList<Post> likes)
    {
        // Appends without clearing, so it relies on onCreateView creating the four lists fresh
        // first. Each check is a separate if, not else-if. A post whose type id matches none of
        // the four categories is left out of every section.
        for(Post post:likes)
        {
            if(post.getTypeId() == CategoryType.VIDEO)
                videoLikes.add(post);
            if(post.getTypeId() == CategoryType.AUDIO)
                audioLikes.add(post);
            if(post.getTypeId() == CategoryType.PDF)
                pdfLikes.add(post);
            if(post.getTypeId() == CategoryType.IMAGE)
                wallpaperLikes.add(post);
        }
    }
    /**
     * Copies elements 0 to 3 into a new list. The caller must supply at least four elements, or
     * list.get throws IndexOutOfBoundsException; every caller checks size() >= 4 first.
     */
    ArrayList<Post> takeFirstFour(ArrayList<Post> list)
    {
        ArrayList<Post> relatedContent=new ArrayList<>();
        for(int i=0;i<4;i++)
        {
            relatedContent.add(list.get(i));
        }
       return relatedContent;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View likeView =inflater.inflate(R.layout.fragment_likes, container, false);
        // These lists must exist before categorizeLikes runs, as it only adds to them.
        videoLikes=new ArrayList<>();
        audioLikes=new ArrayList<>();
        pdfLikes=new ArrayList<>();
        wallpaperLikes=new ArrayList<>();
        typeface= Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Lato-Regular.ttf");
        favoritesDb=new FavoritesAndLikesDao(getContext());
        // Interstitial type 1 prepares an ad for launchWithAd, and type 2 makes the StartAppAd
        // given to the audio adapter. Any other type, or a disabled status, sets neither.
        adsConfig = AppHelper.getObjectFromPrefs(getContext(), com.brinorio.turkishdramas.f.AppConfig.emptyPrefix, "adsensaccess", AppConfig.class);

        if(adsConfig.getInsertialStatus()) {
            if(adsConfig.getInsertialType() == 1) {
                interstitialHelper = new InterstitialAdHelper(getActivity());
                interstitialHelper.loadAd();
            }
            else if(adsConfig.getInsertialType() == 2)
                startAppAd = StartAppAdHelper.createStartAppAd(getContext());
        }

        // Order matters: views are bound first, then every section is hidden, then likes are
        // sorted and only non-empty sections are revealed. That way an empty category stays
        // hidden.
        bindViews(likeView);
        hideAllLists();
        categorizeLikes(favoritesDb.getLikeRecords());
        // Banner type 1 adds a banner view and type 2 a native ad view; any other type adds
        // nothing.
        if(adsConfig.getUserLikesDetailBannerStatus())
        {
            if(adsConfig.getUserLikesDetailBannerType() == 1)
                bottomLayout.addView(AdViewFactory.createBannerView(getContext()));
            else if(adsConfig.getUserLikesDetailBannerType() == 2)
                bottomLayout.addView(AdViewFactory.createNativeAdView(getContext()));
        }
        // Each section is shown only when its category has likes, and the order of these calls
        // sets the left-to-right order of the tab buttons.
        if (videoLikes != null && videoLikes.size() > 0)
        {
            showVideos(videoLikes);
        }
        if(audioLikes!=null && audioLikes.size()>0)
        {
            showAudios(audioLikes);
        }
        if(pdfLikes!=null && pdfLikes.size()>0)
        {
            showPdfs(pdfLikes);
        }
        if(wallpaperLikes!=null && wallpaperLikes.size()>0)
        {
            showWallpapers(wallpaperLikes);
        }
        return likeView;
    }

    /**
     * Hides every part of all four sections, including the view-all buttons; each show method then
     * reveals only its own parts.
     */
    void hideAllLists()
    {
        videoListView.setVisibility(ListView.GONE);
        videoHeading.setVisibility(TextView.GONE);
        videoListTitle.setVisibility(LinearLayout.GONE);
        videoViewAllButton.setVisibility(Button.GONE);
        audioListView.setVisibility(ListView.GONE);
        audioHeading.setVisibility(TextView.GONE);
        audioListTitle.setVisibility(LinearLayout.GONE);
        audioViewAllButton.setVisibility(Button.GONE);
        pdfListView.setVisibility(ListView.GONE);
        pdfHeading.setVisibility(TextView.GONE);
        pdfListTitle.setVisibility(LinearLayout.GONE);
        pdfViewAllButton.setVisibility(Button.GONE);
        wallpaperHeading.setVisibility(TextView.GONE);
        wallpaperListTitle.setVisibility(LinearLayout.GONE);
        wallpaperGridView.setVisibility(GridView.GONE);
        wallpaperViewAllButton.setVisibility(Button.GONE);
    }

    /**
     * Builds a tab button in code: typeface, 10 sp white text, 35 dp tall. The background drawable
     * is set only on Jelly Bean and up, as setBackground needs that API level. The margins of 2
     * are raw pixels, not converted from dp. A click opens the detail screen with all video likes.
     */
    public void addVideoTab()
    {
        videoTabButton =new Button(getActivity());

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            videoTabButton.setBackground(getResources().getDrawable(R.drawable.fav_frag_btn_bg));

        videoTabButton.setText("Videos");
        videoTabButton.setTypeface(typeface);
        videoTabButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        videoTabButton.setTextColor(getResources().getColor(R.color.White));

        //Setting LayoutParameters of the tab button
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                (int)AppHelper.dpToPx(35,getContext()));

        params.setMargins(2, 2, 2, 2);
        videoTabButton.setLayoutParams(params);
        tabButtonsLayout.addView(videoTabButton);
        videoTabButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // videoLikes is the same list showVideos received, so the tab and view all open
                // identical content.
                openLikeDetail(CategoryType.VIDEO,videoLikes);
            }
        });
    }
    /**
     * Same construction as addVideoTab, labelled "Audio" and opening every audio like.
     */
    public void addAudioTab()
    {
        audioTabButton =new Button(getActivity());

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            audioTabButton.setBackground(getResources().getDrawable(R.drawable.fav_frag_btn_bg));

        audioTabButton.setText("Audio");
        audioTabButton.setTypeface(typeface);
        audioTabButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        audioTabButton.setTextColor(getResources().getColor(R.color.White));

        //Setting LayoutParameters of the tab button
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                (int)AppHelper.dpToPx(35,getContext()));

        params.setMargins(2, 2, 2, 2);
        audioTabButton.setLayoutParams(params);
        tabButtonsLayout.addView(audioTabButton);
        audioTabButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openLikeDetail(CategoryType.AUDIO,audioLikes);
            }
        });
    }
    /**
     * Same construction as addVideoTab, labelled "Wallpaper" and opening wallpaper likes under the
     * IMAGE category id.
     */
    public void addWallpaperTab()
    {
        wallpaperTabButton =new Button(getActivity());

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            wallpaperTabButton.setBackground(getResources().getDrawable(R.drawable.fav_frag_btn_bg));

        wallpaperTabButton.setText("Wallpaper");
        wallpaperTabButton.setTypeface(typeface);
        wallpaperTabButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        wallpaperTabButton.setTextColor(getResources().getColor(R.color.White));

        //Setting LayoutParameters of the tab button
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                (int)AppHelper.dpToPx(35,getContext()));

        params.setMargins(2, 2, 2, 2);
        wallpaperTabButton.setLayoutParams(params);
        tabButtonsLayout.addView(wallpaperTabButton);
        wallpaperTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLikeDetail(CategoryType.IMAGE, wallpaperLikes);
            }
        });
    }
    /**
     * Same construction as addVideoTab, labelled "Documents" and opening the PDF likes.
     */
    public void addDocumentsTab()
    {
        documentsTabButton =new Button(getActivity());

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            documentsTabButton.setBackground(getResources().getDrawable(R.drawable.fav_frag_btn_bg));

        documentsTabButton.setText("Documents");
        documentsTabButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        documentsTabButton.setTypeface(typeface);
        documentsTabButton.setTextColor(getResources().getColor(R.color.White));

        //Setting LayoutParameters of the tab button
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                (int)AppHelper.dpToPx(35,getContext()));

        params.setMargins(2, 2, 2, 2);
        documentsTabButton.setLayoutParams(params);
        tabButtonsLayout.addView(documentsTabButton);
        documentsTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLikeDetail(CategoryType.PDF,pdfLikes);
            }
        });
    }
}
