/*
 * Shows the user's stored favorites grouped into four kinds: video, audio, image (shown as
 * wallpaper) and PDF (shown as documents). onCreateView binds the layout and hides all four
 * sections, reads the ad settings from preferences, then loads the favorite categories from
 * FavoritesAndLikesDao and splits them into four field lists with sortByCategory. Each non-empty
 * list gets its section shown, a grid of at most six items and a tab button. Pressing that button
 * opens DetailFavrotiesActivity with the full list. The StartApp ad chosen from the config is
 * passed to every grid adapter, so it has to be set before the show methods run.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinorio.turkishdramas.Activities.DetailFavrotiesActivity;
import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.adapters.CategoryAdapter;
import com.brinorio.turkishdramas.f.CategoryType;
import com.brinorio.turkishdramas.database.FavoritesAndLikesDao;
import com.brinorio.turkishdramas.model.AppConfig;
import com.brinorio.turkishdramas.model.Category2;
import com.brinorio.turkishdramas.utilities.AdViewFactory;
import com.brinorio.turkishdramas.utilities.AppHelper;
import com.brinorio.turkishdramas.utilities.ExpandableHeightGridView;
import com.brinorio.turkishdramas.utilities.InterstitialAdHelper;
import com.brinorio.turkishdramas.utilities.StartAppAdHelper;

import java.util.ArrayList;

public class FavoritesFragment extends Fragment {
    /**
     * The four item lists are created fresh in each onCreateView and filled only by
     * sortByCategory. The tab button click listeners read the same lists later, so the detail
     * screen gets whatever they held when the view was built.
     */
    private ArrayList<Category2> videoItems;
    private ArrayList<Category2> audioItems;
    private ArrayList<Category2> documentItems;
    private ArrayList<Category2> wallpaperItems;
    private TextView videoHeading;
    private TextView audioHeading;
    private TextView wallpaperHeading;
    private TextView pdfHeading;
    private ExpandableHeightGridView videoGrid;
    private ExpandableHeightGridView audioGrid;
    private ExpandableHeightGridView pdfGrid;
    private ExpandableHeightGridView wallpaperGrid;
    private Typeface typeface;
    private LinearLayout tabButtons;
    private LinearLayout videoTitle;
    private LinearLayout audioTitle;
    private LinearLayout wallpaperTitle;
    private LinearLayout pdfTitle;
    private LinearLayout bottomAdLayout;
    /**
     * Stays null unless the interstitial config selects type 2. It is passed as is, possibly null,
     * to every CategoryAdapter built in the show methods.
     */
    private com.startapp.android.publish.adsCommon.StartAppAd startAppAd = null;
    private InterstitialAdHelper adLoader;
    private AppConfig adsConfig;
    private Button videosButton;
    private Button audioButton;
    private Button documentsButton;
    private Button wallpaperButton;
    private FavoritesAndLikesDao favoritesDb;

    /**
     * Builds one tab button and appends it to tabButtons, so bindViews must have run first.
     * Buttons appear in the order their show methods are called: videos, audio, wallpaper,
     * documents.
     */
    public void addVideosButton() {
        videosButton = new Button(getActivity());
        // View.setBackground exists only from API 16 (Jelly Bean), so older devices keep the
        // default button background.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
            videosButton.setBackground(getResources().getDrawable(R.drawable.fav_frag_btn_bg));
        }
        videosButton.setText("Videos");
        videosButton.setTypeface(typeface);
        videosButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        videosButton.setTextColor(getResources().getColor(R.color.White));
        // Width wraps the label text. The height is 35 dp converted to pixels, because
        // LayoutParams sizes are in pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                (int)AppHelper.dpToPx(35,getContext()));
        // These margins are raw pixels, not dp, so the spacing shrinks on denser screens.
        params.setMargins(2, 2, 2, 2);
        videosButton.setLayoutParams(params);
        tabButtons.addView(videosButton);
        // The listener passes the whole videoItems list, not the six-item preview shown in the
        // grid.
        videosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetailActivity(videoItems);
            }
        });
    }

    /**
     * Same construction as addVideosButton, labelled "Audio" and opening audioItems.
     */
    public void addAudioButton() {
        audioButton = new Button(getActivity());
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
            audioButton.setBackground(getResources().getDrawable(R.drawable.fav_frag_btn_bg));
        }
        audioButton.setText("Audio");
        audioButton.setTypeface(typeface);
        audioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        audioButton.setTextColor(getResources().getColor(R.color.White));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                (int)AppHelper.dpToPx(35,getContext()));
        params.setMargins(2, 2, 2, 2);
        audioButton.setLayoutParams(params);
        tabButtons.addView(audioButton);
        audioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetailActivity(audioItems);
            }
        });
    }

    /**
     * Same construction as addVideosButton, labelled "Wallpaper" and opening wallpaperItems (IMAGE
     * favorites).
     */
    public void addWallpaperButton() {
        wallpaperButton = new Button(getActivity());
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
            wallpaperButton.setBackground(getResources().getDrawable(R.drawable.fav_frag_btn_bg));
        }
        wallpaperButton.setText("Wallpaper");
        wallpaperButton.setTypeface(typeface);
        wallpaperButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        wallpaperButton.setTextColor(getResources().getColor(R.color.White));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                (int)AppHelper.dpToPx(35,getContext()));
        params.setMargins(2, 2, 2, 2);
        wallpaperButton.setLayoutParams(params);
        tabButtons.addView(wallpaperButton);
        wallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetailActivity(wallpaperItems);
            }
        });
    }

    /**
     * Same construction as addVideosButton, labelled "Documents" and opening documentItems (PDF
     * favorites). Here the text size is set before the typeface, which makes no difference to the
     * result.
     */
    public void addDocumentsButton() {
        documentsButton = new Button(getActivity());
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
            documentsButton.setBackground(getResources().getDrawable(R.drawable.fav_frag_btn_bg));
        }
        documentsButton.setText("Documents");
        documentsButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        documentsButton.setTypeface(typeface);
        documentsButton.setTextColor(getResources().getColor(R.color.White));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                (int)AppHelper.dpToPx(35,getContext()));
        params.setMargins(2, 2, 2, 2);
        documentsButton.setLayoutParams(params);
        tabButtons.addView(documentsButton);
        documentsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetailActivity(documentItems);
            }
        });
    }

    /**
     * Appends to the existing field lists without clearing them, so they must be freshly created
     * before each call or items would be duplicated.
     */
    public void sortByCategory(ArrayList<Category2> list) {
        // Each item lands in at most one list because its type matches at most one of the four
        // checks. Items of any other CategoryType are dropped and never shown. A null list would
        // throw here.
        for (Category2 f:list) {
            if(f.getCategoryType() == CategoryType.VIDEO) {
                videoItems.add(f);
            }

            if(f.getCategoryType() == CategoryType.AUDIO) {
                audioItems.add(f);
            }

            if(f.getCategoryType() == CategoryType.IMAGE) {
                wallpaperItems.add(f);
            }

            if(f.getCategoryType() == CategoryType.PDF) {
                documentItems.add(f);
            }
        }
    }

    /**
     * Must run before hideGrids, the add button methods and the show methods, since they all use
     * these fields.
     */
    public void bindViews(View root){
        tabButtons = (LinearLayout) root.findViewById(R.id.fav_tab_buttons);
        bottomAdLayout = (LinearLayout) root.findViewById(R.id.fav_bottom_ad_linear_layout);
        videoTitle = (LinearLayout) root.findViewById(R.id.video_grid_title);
        videoGrid = (ExpandableHeightGridView) root.findViewById(R.id.video_grid);
        videoHeading = (TextView) root.findViewById(R.id.video_grid_heading);
        audioTitle = (LinearLayout) root.findViewById(R.id.audio_grid_title);
        audioGrid = (ExpandableHeightGridView) root.findViewById(R.id.audio_grid);
        audioHeading = (TextView) root.findViewById(R.id.audio_grid_heading);
        wallpaperTitle = (LinearLayout) root.findViewById(R.id.wallpaper_grid_title);
        wallpaperGrid = (ExpandableHeightGridView) root.findViewById(R.id.wallpaper_grid);
        wallpaperHeading = (TextView) root.findViewById(R.id.wallpaper_grid_heading);
        pdfTitle = (LinearLayout) root.findViewById(R.id.pdf_grid_title);
        pdfGrid = (ExpandableHeightGridView) root.findViewById(R.id.pdf_grid);
        pdfHeading = (TextView) root.findViewById(R.id.pdf_grid_heading);
    }

    /**
     * Category2 has to be Parcelable to go through putParcelableArrayListExtra. The detail
     * activity reads the list under the key "categories".
     */
    void openDetailActivity(ArrayList<Category2> list){
        Intent intent= new Intent(getContext(), DetailFavrotiesActivity.class);
        intent.putParcelableArrayListExtra("categories",list);
        startActivity(intent);
    }

    /**
     * Returns items at indices 0 to 5 in the order they arrived. Given a list of fewer than six,
     * list.get throws IndexOutOfBoundsException, so callers use it only when size exceeds six.
     */
    public ArrayList<Category2> firstSix(ArrayList<Category2> list){
        ArrayList<Category2> newList= new ArrayList<>();
        for(int i=0; i<6; i++){
            newList.add(list.get(i));
        }
        return newList;
    }


    /**
     * Hides everything first, then reveals only the sections that have favorites. The typeface and
     * ad objects are set up before the show methods because the buttons, headings and adapters use
     * them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_favorites, container, false);
        // Loaded once per view creation from the app assets. Every tab button and section heading
        // uses this typeface.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Lato-Regular.ttf");
        bindViews(root);
        hideGrids();
        favoritesDb = new FavoritesAndLikesDao(getContext());
        // The interstitial and banner choices below read this stored config. Type 1 and type 2
        // select between two ad helpers. Any other type value, or a false status, leaves
        // startAppAd null and adds no banner.
        adsConfig = AppHelper.getObjectFromPrefs(getContext(), com.brinorio.turkishdramas.f.AppConfig.emptyPrefix, "adsensaccess", AppConfig.class);
        //check insertial status
        if(adsConfig.getInsertialStatus()){
            if(adsConfig.getInsertialType()==1){
                adLoader = new InterstitialAdHelper(getActivity());
                adLoader.loadAd();
            }
            else if (adsConfig.getInsertialType() == 2){
                startAppAd = StartAppAdHelper.createStartAppAd(getContext());
            }
        }
        //check details banner ad status
        if(adsConfig.getUserFavoritesDetailBannerStatus()){
            if(adsConfig.getUserFavoritesDetailBannerType()==1){
                bottomAdLayout.addView(AdViewFactory.createBannerView(getContext()));
            }
            else if(adsConfig.getUserFavoritesDetailBannerType()==2){
                bottomAdLayout.addView(AdViewFactory.createSecondaryBannerView(getContext()));
            }
        }
        // Creating the lists here, before sortByCategory, means the null checks below always pass.
        // They also discard any items left from an earlier view of this fragment.
        videoItems= new ArrayList<>();
        audioItems= new ArrayList<>();
        documentItems= new ArrayList<>();
        wallpaperItems= new ArrayList<>();
        // The favorites come from the local database on the main thread while the view is being
        // built.
        ArrayList<Category2> list= favoritesDb.getFavoriteCategories();
        sortByCategory(list);
        // Each section is shown only when its list is non-empty. With no favorites at all, every
        // grid stays hidden and no tab buttons are added.
        if(videoItems!=null && videoItems.size()>0){
            showVideos();
        }
        if(audioItems!=null && audioItems.size()>0){
            showAudio();
        }
        if(wallpaperItems!=null && wallpaperItems.size()>0){
            showWallpapers();
        }
        if(documentItems!=null && documentItems.size()>0){
            showDocuments();
        }
        return root;
    }

    /**
     * Sets the title rows and grids to GONE rather than INVISIBLE, so empty sections take no
     * space. The heading TextViews sit inside the titles and are not touched here.
     */
    public void hideGrids(){
        videoTitle.setVisibility(View.GONE);
        videoGrid.setVisibility(View.GONE);
        audioGrid.setVisibility(View.GONE);
        audioTitle.setVisibility(View.GONE);
        wallpaperTitle.setVisibility(View.GONE);
        wallpaperGrid.setVisibility(View.GONE);
        pdfTitle.setVisibility(View.GONE);
        pdfGrid.setVisibility(View.GONE);
    }


    /**
     * Reveals the video section, adds its tab button and fills the grid with a preview of the
     * items.
     */
    public void showVideos(){
        videoTitle.setVisibility(View.VISIBLE);
        videoGrid.setVisibility(View.VISIBLE);
        CategoryAdapter videoAdapter;
        addVideosButton();
        // Strictly more than six triggers the cut. For example, 9 videos show indices 0 to 5 while
        // the button still opens all 9; exactly 6 videos pass the list itself.
        if(videoItems.size()>6){
            videoAdapter = new CategoryAdapter(firstSix(videoItems), getContext(), getActivity(), startAppAd, true);
        }
        else{
            videoAdapter = new CategoryAdapter(videoItems, getContext(), getActivity(), startAppAd, true);
        }
        videoHeading.setTypeface(typeface);
        // setExpanded(true) is applied right after the adapter is attached, for each of the four
        // grids.
        videoGrid.setAdapter(videoAdapter);
        videoGrid.setExpanded(true);
    }

    /**
     * Same steps as showVideos, for the audio section and audioItems.
     */
    public void showAudio(){
        audioTitle.setVisibility(View.VISIBLE);
        audioGrid.setVisibility(View.VISIBLE);
        CategoryAdapter audioAdapter;
        addAudioButton();
        if(audioItems.size()>6){
            audioAdapter = new CategoryAdapter(firstSix(audioItems), getContext(), getActivity(), startAppAd, true);
        }
        else{
            audioAdapter = new CategoryAdapter(audioItems, getContext(), getActivity(), startAppAd, true);
        }
        audioHeading.setTypeface(typeface);
        audioGrid.setAdapter(audioAdapter);
        audioGrid.setExpanded(true);
    }

    /**
     * Same steps as showVideos, for the wallpaper section and wallpaperItems.
     */
    public void showWallpapers(){
        wallpaperTitle.setVisibility(View.VISIBLE);
        wallpaperGrid.setVisibility(View.VISIBLE);
        CategoryAdapter wallpaperAdapter;
        addWallpaperButton();
        if(wallpaperItems.size()>6){
            wallpaperAdapter = new CategoryAdapter(firstSix(wallpaperItems), getContext(), getActivity(), startAppAd, true);
        }
        else{
            wallpaperAdapter = new CategoryAdapter(wallpaperItems, getContext(), getActivity(), startAppAd, true);
        }
        wallpaperHeading.setTypeface(typeface);
        wallpaperGrid.setAdapter(wallpaperAdapter);
        wallpaperGrid.setExpanded(true);
    }

    /**
     * Same steps as showVideos, for the PDF section and documentItems. The section uses the pdf
     * views while its button is labelled "Documents".
     */
    public void showDocuments(){
        pdfTitle.setVisibility(View.VISIBLE);
        pdfGrid.setVisibility(View.VISIBLE);
        CategoryAdapter documentAdapter;
        addDocumentsButton();
        // With 7 documents, firstSix keeps the first 6 for the grid, and the Documents button
        // still opens all 7.
        if(documentItems.size()>6){
            documentAdapter = new CategoryAdapter(firstSix(documentItems), getContext(), getActivity(), startAppAd, true);
        }
        else{
            documentAdapter = new CategoryAdapter(documentItems, getContext(), getActivity(), startAppAd, true);
        }
        pdfHeading.setTypeface(typeface);
        pdfGrid.setAdapter(documentAdapter);
        pdfGrid.setExpanded(true);
    }

}
