/*
 * Turns the caller's list of AppPanel objects into home-screen rows, one layout per panel type.
 * getItemViewType picks the layout, and onCreateViewHolder inflates it and attaches the touch and
 * click listeners once per holder. Those listeners find their panel through the holder's adapter
 * position at the moment of the tap. onBindViewHolder sends each row to a bind method that sets
 * the header, builds the row's inner list only when it is missing or belongs to another panel, and
 * fills the native ad slot. The image options, base URL and ad settings are set up once in the
 * constructor and shared by every row.
 */
package com.brinorio.turkishdramas.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinorio.turkishdramas.Activities.AudioListingActivity;
import com.brinorio.turkishdramas.Activities.DetailWallpaperScreenActivity;
import com.brinorio.turkishdramas.Activities.ImageListingActivity;
import com.brinorio.turkishdramas.Activities.MoreDetailActivity;
import com.brinorio.turkishdramas.Activities.NewsDetailActivity;
import com.brinorio.turkishdramas.Activities.SoundCloudAudioListingActivity;
import com.brinorio.turkishdramas.Activities.YouTubeFullPagePlayerActivity;
import com.brinorio.turkishdramas.Activities.YouTubePlayerWebviewActivity;
import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.holders.PanelViewHolder;
import com.brinorio.turkishdramas.model.AppPanel;
import com.brinorio.turkishdramas.model.Category;
import com.brinorio.turkishdramas.model.Category2;
import com.brinorio.turkishdramas.model.CategoryData;
import com.brinorio.turkishdramas.model.News;
import com.brinorio.turkishdramas.model.Panel;
import com.brinorio.turkishdramas.model.PanelCategory;
import com.brinorio.turkishdramas.model.Video;
import com.brinorio.turkishdramas.utilities.AdViewFactory;
import com.brinorio.turkishdramas.utilities.ApiConfig;
import com.brinorio.turkishdramas.utilities.AppHelper;
import com.brinorio.turkishdramas.utilities.CustomSwipeRefreshLayout;
import com.brinorio.turkishdramas.utilities.FontUtils;
import com.brinorio.turkishdramas.utilities.RecyclerItemClickListener;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The vertical list of home panels. The view type is the panel's PanelTypeID: 1 a horizontal row of
 * category tiles ending in a "more" tile, 7 a vertical category list, 2 and 6 news lists in two
 * styles, 3 one video, 4 an audio list with "view all", 5 a wallpaper block. A panel without a
 * Panel object, or of another type, takes view type 0, an empty row.
 *
 * The list is the caller's own object: MainActivity clears and extends it and then calls
 * insertRange or refresh. Panel.isVisible() tells whether the panel's inner list has been built;
 * RefreshPanelsTask clears it so the next bind builds the inner list again, which redraws the
 * favourite stars after a login or logout.
 */
public class PanelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used as the start point for MoreDetailActivity and handed to the inner category adapters;
     * context serves every other inflate, resource lookup and startActivity.
     */
    private Activity activity;
    private Context context;
    private ArrayList<AppPanel> panels;
    private CustomSwipeRefreshLayout swipeRefresh;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private String baseUrl;
    /**
     * Read from prefs only here, so a change to those prefs shows up only in a new adapter;
     * fillNativeAd treats null as ads off.
     */
    private com.brinorio.turkishdramas.model.AppConfig adSettings;

    public PanelAdapter(Activity activity, Context context, ArrayList<AppPanel> panels, CustomSwipeRefreshLayout swipeRefresh) {
        this.activity = activity;
        this.context = context;
        this.panels = panels;
        this.swipeRefresh = swipeRefresh;
        imageLoader = ImageLoader.getInstance();
        // Shared by every image in the panels. Images are cached in memory and on disk, decoded as
        // RGB_565 (2 bytes a pixel instead of 4 for ARGB_8888), scaled exactly to the view, and
        // faded in over AppConfig.fadeInDurationMillis.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(android.graphics.Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(AppConfig.fadeInDurationMillis))
                .cacheOnDisk(true)
                .build();
        // Prefix of the relative image paths used by the video, wallpaper and banner images.
        baseUrl = context.getApplicationContext().getResources().getString(R.string.domain_base_url);
        adSettings = AppHelper.getObjectFromPrefs(context, AppConfig.emptyPrefix, "adsensaccess", com.brinorio.turkishdramas.model.AppConfig.class);
    }

    /**
     * Announces panels appended at the end of the list by a later page.
     */
    public void insertRange(int positionStart, int itemCount) {
        // The caller must append the panels to its list before calling, with positionStart equal
        // to the old size. For example, 10 panels plus a page of 5 gives insertRange(10, 5).
        notifyItemRangeInserted(positionStart, itemCount);
    }

    /**
     * Re-binds every panel after the list or the panels' flags changed.
     */
    public void refresh() {
        // A full rebind still reuses inner lists: the bind methods rebuild one only where
        // Panel.isVisible() is false or the holder shows a different panel.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return panels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null Panel or a PanelTypeID outside 1..7 (for example 0 or 8) gives type 0, the empty
        // layout.
        Panel panel = panels.get(position).getPanel();
        if (panel == null)
            return 0;
        int type = panel.getPanelTypeId();
        return (type >= 1 && type <= 7) ? type : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        switch (viewType) {
            case 1:
                layout = R.layout.panel_categories_layout;
                break;
            case 2:
                layout = R.layout.panel_news_list_layout;
                break;
            case 3:
                layout = R.layout.panel_video_layout;
                break;
            case 4:
                layout = R.layout.panel_audio_layout;
                break;
            case 5:
                layout = R.layout.panel_wallpaper_layout;
                break;
            case 6:
                layout = R.layout.panel_news_cards_layout;
                break;
            case 7:
                layout = R.layout.panel_vertical_categories_layout;
                break;
            default:
                layout = R.layout.panel_empty_layout;
                break;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        final PanelViewHolder holder = new PanelViewHolder(view, viewType);

        // Listeners are added here rather than on bind, so a holder recycled across many panels
        // carries exactly one of each.
        if (viewType == 1 || viewType == 6) {
            // Horizontal rows are dragged sideways, so pull-to-refresh is off while a finger is
            // on them, as MainActivity does for the banner.
            holder.recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    if (swipeRefresh != null) {
                        // DOWN and MOVE turn pull-to-refresh off, and only UP or CANCEL turns it
                        // back on, so a sideways drag cannot start a refresh. Returning false
                        // leaves the touch to the row's own scrolling.
                        int action = e.getActionMasked();
                        swipeRefresh.setEnabled(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL);
                    }
                    return false;
                }
            });
        }

        if (viewType == 2 || viewType == 6) {
            holder.recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, holder.recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // The holder is recycled between panels, so the panel is looked up at tap
                    // time; NO_POSITION occurs while the outer list is being laid out again.
                    int panelPosition = holder.getAdapterPosition();
                    if (panelPosition == RecyclerView.NO_POSITION || position < 0)
                        return;
                    List<News> newsList = newsOf(panels.get(panelPosition).getPanel());
                    // The tapped position is checked against the current news list because that
                    // list can change after the holder was bound.
                    if (position < newsList.size()) {
                        Intent intent = new Intent(context, NewsDetailActivity.class);
                        intent.putExtra("news", newsList.get(position));
                        context.startActivity(intent);
                    }
                }

                @Override
                public void onItemLongClick(View v, int position) {

                }
            }));
        } else if (viewType == 4) {
            holder.recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, holder.recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Any tap on a track opens the category's whole listing, so the tapped
                    // position is not used; openAudioListing ignores a null category.
                    int panelPosition = holder.getAdapterPosition();
                    if (panelPosition != RecyclerView.NO_POSITION)
                        openAudioListing(panels.get(panelPosition).getPanel().getCategory());
                }

                @Override
                public void onItemLongClick(View v, int position) {

                }
            }));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only creates PanelViewHolder objects.
        PanelViewHolder holder = (PanelViewHolder) viewHolder;
        AppPanel appPanel = panels.get(position);
        Panel panel = appPanel.getPanel();
        switch (getItemViewType(position)) {
            case 1:
            case 7:
                // Types 1 and 7 share one bind method; the flag chooses the horizontal tiles (1)
                // or the vertical list (7).
                bindCategoriesPanel(holder, appPanel, panel, getItemViewType(position) == 1);
                break;
            case 2:
            case 6:
                bindNewsPanel(holder, appPanel, panel, getItemViewType(position));
                break;
            case 3:
                bindVideoPanel(holder, appPanel, panel);
                break;
            case 4:
                bindAudioPanel(holder, appPanel, panel);
                break;
            case 5:
                bindWallpaperPanel(holder, appPanel, panel);
                break;
            default:
                // Empty and unknown panels only hide the progress bar, when their layout has one.
                if (holder.progressBar != null)
                    holder.progressBar.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Panel background, name and short description with the panel's colours. The description is
     * hidden when the panel has none.
     */
    private void bindHeader(PanelViewHolder holder, AppPanel appPanel, Panel panel) {
        // Colours are strings for Color.parseColor, for example "#FF0000"; a null or empty value
        // leaves the colour as it is.
        if (holder.panelContainer != null && isSet(appPanel.getPanelColor()))
            holder.panelContainer.setBackgroundColor(Color.parseColor(appPanel.getPanelColor()));
        if (holder.panelName != null) {
            holder.panelName.setText(panel.getName());
            holder.panelName.setTypeface(FontUtils.getTypeface(context));
            if (isSet(appPanel.getPanelForColor()))
                holder.panelName.setTextColor(Color.parseColor(appPanel.getPanelForColor()));
        }
        if (holder.shortDescription != null) {
            holder.shortDescription.setText(panel.getShortDesc());
            holder.shortDescription.setTypeface(FontUtils.getTextTypeface(context));
            if (isSet(appPanel.getPanelDescColor()))
                holder.shortDescription.setTextColor(Color.parseColor(appPanel.getPanelDescColor()));
            // An empty description takes no space, so the list sits right under the name.
            holder.shortDescription.setVisibility(isSet(panel.getShortDesc()) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Types 1 and 7. The "more" text in the header shows only when the panel says MoreExist, in the
     * panel's button colours, and opens the panel's full category page as the "more" tile does.
     */
    private void bindCategoriesPanel(PanelViewHolder holder, final AppPanel appPanel, final Panel panel, boolean horizontal) {
        bindHeader(holder, appPanel, panel);

        if (appPanel.getMoreExist()) {
            holder.moreItems.setVisibility(View.VISIBLE);
            holder.moreItems.setTypeface(FontUtils.getTypeface(context));
            if (isSet(appPanel.getPanelMoreButtonColor()))
                holder.moreItems.setTextColor(Color.parseColor(appPanel.getPanelMoreButtonColor()));
            // The rounded background is built only when a back or a border colour is given; the
            // radius and border width come from dimens, and the width is cut to whole pixels.
            if (isSet(appPanel.getPanelMoreButtonBackColor()) || isSet(appPanel.getPanelMoreButtonBorderColor())) {
                GradientDrawable background = new GradientDrawable();
                background.setCornerRadius(context.getResources().getDimension(R.dimen.panel_more_button_radius));
                if (isSet(appPanel.getPanelMoreButtonBackColor()))
                    background.setColor(Color.parseColor(appPanel.getPanelMoreButtonBackColor()));
                if (isSet(appPanel.getPanelMoreButtonBorderColor()))
                    background.setStroke((int) context.getResources().getDimension(R.dimen.panel_more_button_border), Color.parseColor(appPanel.getPanelMoreButtonBorderColor()));
                holder.moreItems.setBackground(background);
            }
            holder.moreItems.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // MoreDetailActivity receives the panel's id, name, description and
                    // redirection texts under these keys.
                    Intent moreDetailActivity = new Intent(activity, MoreDetailActivity.class);
                    moreDetailActivity.putExtra("panelID", appPanel.getPanelId());
                    moreDetailActivity.putExtra("panelName", panel.getName());
                    moreDetailActivity.putExtra("panelDes", panel.getShortDesc());
                    moreDetailActivity.putExtra("panelRelatedHeading", panel.getRedirectionHeading());
                    moreDetailActivity.putExtra("panelRelatedDesc", panel.getRedirectionDesc());
                    context.startActivity(moreDetailActivity);
                }
            });
        } else {
            // The listener is cleared because this holder may have shown a panel with a "more"
            // link before.
            holder.moreItems.setVisibility(View.GONE);
            holder.moreItems.setOnClickListener(null);
        }

        // The inner list is rebuilt when the panel was never built or was reset by
        // RefreshPanelsTask, or when the holder last showed another panel. The tag is compared by
        // identity: a holder that showed panel A and is now bound to an already built panel B
        // still rebuilds. Otherwise the existing inner adapter, and its scroll position, stay.
        if (!panel.isVisible() || holder.recyclerView.getTag() != panel) {
            RecyclerView.Adapter inner;
            if (horizontal) {
                // PanelCategoriesListAdapter takes the tile height first, then the width.
                inner = new PanelCategoriesListAdapter(activity, context, (ArrayList<PanelCategory>) panel.getPanelCategories(),
                        (int) context.getResources().getDimension(R.dimen.panel_category_item_height),
                        (int) context.getResources().getDimension(R.dimen.panel_category_item_width),
                        panel.getName(), panel.getShortDesc(), appPanel.getPanelCatHeadingColor(),
                        panel.getRedirectionDesc(), panel.getRedirectionHeading());
                holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            } else {
                // The vertical list takes its row height from dimens and the full width.
                inner = new CategoryListAdapter(activity, context, (ArrayList<PanelCategory>) panel.getPanelCategories(),
                        (int) context.getResources().getDimension(R.dimen.panel_vertical_category_item_height),
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        panel.getName(), panel.getShortDesc(), appPanel.getPanelCatHeadingColor(),
                        panel.getRedirectionDesc(), panel.getRedirectionHeading());
                holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
                // Nested scrolling is off so the vertical list moves with the outer list instead
                // of scrolling on its own.
                holder.recyclerView.setNestedScrollingEnabled(false);
            }
            holder.recyclerView.setAdapter(inner);
            // The tag records which panel's list this holder now shows, for the identity check
            // above.
            holder.recyclerView.setTag(panel);
            panel.setVisible(true);
        }
    }

    /**
     * Types 2 (rows with a description) and 6 (horizontal cards). Each news item's position is set
     * to the panel type, which NewsRecyclerAdapter uses as its view type. The native ad container
     * is filled on the news panel whose turn it is (the prefs newspanelone/newspaneltwo alternate
     * on every load).
     */
    private void bindNewsPanel(PanelViewHolder holder, AppPanel appPanel, Panel panel, int type) {
        bindHeader(holder, appPanel, panel);

        if (!panel.isVisible() || holder.recyclerView.getTag() != panel) {
            // newsOf hands back the panel's own list, so the positions set here stay on the
            // panel's News objects, which the click listener reads later.
            ArrayList<News> newsList = newsOf(panel);
            for (News news : newsList) {
                news.setPosition(type);
            }
            NewsRecyclerAdapter inner;
            // Type 2 is a vertical full-width list; type 6 builds horizontal cards with the
            // thumbnail height and width from dimens, in that order.
            if (type == 2) {
                inner = new NewsRecyclerAdapter(newsList, context);
                holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
                holder.recyclerView.setNestedScrollingEnabled(false);
            } else {
                inner = new NewsRecyclerAdapter(newsList, context,
                        (int) context.getResources().getDimension(R.dimen.panel_news_card_thumb_height),
                        (int) context.getResources().getDimension(R.dimen.panel_news_card_thumb_width));
                holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            }
            holder.recyclerView.setAdapter(inner);
            holder.recyclerView.setTag(panel);
            panel.setVisible(true);
        }

        // The pref is read on every bind, so the ad follows whichever news panel's turn is stored
        // now.
        boolean adTurn = AppHelper.getBoolean(context, AppConfig.emptyPrefix, type == 2 ? "newspanelone" : "newspaneltwo");
        fillNativeAd(holder.newsAdLayout, adTurn);
    }

    /**
     * Type 3: the panel category's video as one picture; a tap plays it the way the video list
     * does, in the full-page player when the player is enabled, otherwise in the web player.
     */
    private void bindVideoPanel(PanelViewHolder holder, AppPanel appPanel, Panel panel) {
        bindHeader(holder, appPanel, panel);
        // A panel without a category, or a category without a video, gets the placeholder and no
        // click.
        final Video video = panel.getCategory() != null ? panel.getCategory().getVideo() : null;
        if (video != null) {
            String image = video.getImage();
            String url;
            // An image containing "http" is used as it is, and any other image is a file name
            // under the category data images path. With no image, the YouTube thumbnail
            // thumbnailBaseUrl + videoId + "/mqdefault.jpg" is used instead.
            if (isSet(image))
                url = image.contains("http") ? image : baseUrl + AppConfig.categoryDataImagesPath + image;
            else
                url = ApiConfig.thumbnailBaseUrl + video.getVideoId() + "/mqdefault.jpg";
            // The placeholder goes in first so a recycled view does not show the previous panel's
            // picture while the new one loads.
            holder.videoImage.setImageResource(R.mipmap.ic_default_video_panel);
            imageLoader.displayImage(url, holder.videoImage, displayOptions);
            holder.videoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;
                    // The full-page player builds the embed URL itself and adds "?autoplay=1"; the
                    // web player gets the embed URL without it.
                    if (ApiConfig.playerActive) {
                        intent = new Intent(context, YouTubeFullPagePlayerActivity.class);
                        intent.putExtra("videoId", video.getVideoId());
                    } else {
                        intent = new Intent(context, YouTubePlayerWebviewActivity.class);
                        intent.putExtra("url", ApiConfig.webViewUrl.replace("{VideoID}", video.getVideoId()));
                    }
                    context.startActivity(intent);
                }
            });
        } else {
            holder.videoImage.setImageResource(R.mipmap.ic_default_video_panel);
            holder.videoImage.setOnClickListener(null);
        }
        // The flag is set only for consistency: this panel has no inner list, and its picture and
        // click are refilled on every bind.
        panel.setVisible(true);
        // Video panels take no turn: their ad shows whenever the ad settings allow it.
        fillNativeAd(holder.videoAdLayout, true);
    }

    /**
     * Type 4: the panel category's tracks; a tap on a track or on "view all" opens the category's
     * audio listing.
     */
    private void bindAudioPanel(PanelViewHolder holder, AppPanel appPanel, final Panel panel) {
        bindHeader(holder, appPanel, panel);

        if (!panel.isVisible() || holder.recyclerView.getTag() != panel) {
            // Each CategoryData becomes a Category, the item type AudioDetailRecyclerAdapter
            // shows; a missing category or data list gives an empty list.
            ArrayList<Category> tracks = new ArrayList<>();
            if (panel.getCategory() != null && panel.getCategory().getCategoryDataList() != null) {
                for (CategoryData data : panel.getCategory().getCategoryDataList()) {
                    // flagOne marks an image that is already a full URL.
                    tracks.add(new Category(data.getId(), data.getTitle(), data.getImage(),
                            data.getImage() != null && data.getImage().contains("http"), data.getSourceName()));
                }
            }
            // Rebuilt under the same conditions as the other panels.
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
            holder.recyclerView.setNestedScrollingEnabled(false);
            holder.recyclerView.setAdapter(new AudioDetailRecyclerAdapter(tracks, context));
            holder.recyclerView.setTag(panel);
            panel.setVisible(true);
        }

        holder.viewAllButton.setTypeface(FontUtils.getTypeface(context));
        // The listener is replaced on every bind, so it always opens the category of the panel
        // shown now.
        holder.viewAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAudioListing(panel.getCategory());
            }
        });
    }

    /**
     * Type 5: four wallpapers of the category's first image set, which open the wallpaper screen
     * at that picture, and the category's banner, which opens the category's wallpaper listing.
     */
    private void bindWallpaperPanel(PanelViewHolder holder, AppPanel appPanel, Panel panel) {
        // The wallpaper layout uses heading instead of panelName, so its header is filled here
        // rather than through bindHeader.
        if (holder.panelContainer != null && isSet(appPanel.getPanelColor()))
            holder.panelContainer.setBackgroundColor(Color.parseColor(appPanel.getPanelColor()));
        holder.heading.setText(panel.getName());
        holder.heading.setTypeface(FontUtils.getTypeface(context));
        if (isSet(appPanel.getPanelForColor()))
            holder.heading.setTextColor(Color.parseColor(appPanel.getPanelForColor()));
        holder.shortDescription.setText(panel.getShortDesc());
        holder.shortDescription.setTypeface(FontUtils.getTextTypeface(context));
        if (isSet(appPanel.getPanelDescColor()))
            holder.shortDescription.setTextColor(Color.parseColor(appPanel.getPanelDescColor()));
        holder.shortDescription.setVisibility(isSet(panel.getShortDesc()) ? View.VISIBLE : View.GONE);

        final Category2 category = panel.getCategory();
        ImageView[] thumbs = {holder.firstImage, holder.secondImage, holder.thirdImage, holder.fourthImage};
        CategoryData data = null;
        // Only the first category data entry feeds the thumbnails and the wallpaper screen.
        if (category != null && category.getCategoryDataList() != null && !category.getCategoryDataList().isEmpty())
            data = category.getCategoryDataList().get(0);
        List<String> names = new ArrayList<>();
        // The thumbnail names come from the first image set's list when there is one, otherwise
        // from all the pictures, otherwise none.
        if (data != null && data.getImageSets() != null && !data.getImageSets().isEmpty() && data.getImageSets().get(0).getImageslst() != null)
            names = data.getImageSets().get(0).getImageslst();
        else if (data != null && data.getAllImages() != null)
            names = data.getAllImages();
        // The wallpaper screen pages through all of the category data's pictures.
        final ArrayList<String> allImages = (data != null && data.getAllImages() != null) ? data.getAllImages() : new ArrayList<String>(names);

        for (int i = 0; i < thumbs.length; i++) {
            if (i < names.size()) {
                final String name = names.get(i);
                // names is non-empty only when data is non-null, so item is never null here; the
                // copy lets the click listener capture it.
                final CategoryData item = data;
                thumbs[i].setVisibility(View.VISIBLE);
                thumbs[i].setImageResource(R.mipmap.ic_default_category);
                // The URL is baseUrl + wallpapersPath + the data's source name + "/" + the file
                // name.
                imageLoader.displayImage(baseUrl + AppConfig.wallpapersPath + item.getSourceName() + "/" + name, thumbs[i], displayOptions);
                thumbs[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, DetailWallpaperScreenActivity.class);
                        intent.putExtra("imagename", name);
                        intent.putStringArrayListExtra("allimages", allImages);
                        intent.putExtra("sourcename", item.getSourceName());
                        intent.putExtra("wallpaperCategoryId", item.getId());
                        context.startActivity(intent);
                    }
                });
            } else {
                // INVISIBLE keeps each slot's space, so the shown thumbnails keep their places;
                // with 2 names, the third and fourth slots stay empty.
                thumbs[i].setVisibility(View.INVISIBLE);
                thumbs[i].setOnClickListener(null);
            }
        }

        if (category != null) {
            holder.bannerImage.setImageResource(R.mipmap.ic_defult_banner_image);
            // The banner is loaded only when the category names an image; otherwise the
            // placeholder stays.
            if (isSet(category.getImages()))
                imageLoader.displayImage(baseUrl + AppConfig.categoryImagesPath + category.getImages(), holder.bannerImage, displayOptions);
            holder.bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ImageListingActivity.class);
                    // The category goes as JSON under the same key and source value that
                    // openAudioListing uses.
                    intent.putExtra("CatgeroryObject", new Gson().toJson(category));
                    intent.putExtra("source", 200);
                    context.startActivity(intent);
                }
            });
        } else {
            holder.bannerImage.setImageResource(R.mipmap.ic_defult_banner_image);
            holder.bannerImage.setOnClickListener(null);
        }
        // Marked built for consistency with the other panel types; this panel is fully refilled on
        // every bind.
        panel.setVisible(true);
    }

    /**
     * Opens the audio listing of a category the way the category tiles do: SoundCloud when the
     * category's YoutubeApi flag is set, the app's own audio otherwise.
     */
    private void openAudioListing(Category2 category) {
        if (category == null)
            return;
        Intent intent = new Intent(context, category.isYoutubeApi() ? SoundCloudAudioListingActivity.class : AudioListingActivity.class);
        intent.putExtra("CatgeroryObject", new Gson().toJson(category));
        intent.putExtra("source", 200);
        context.startActivity(intent);
    }

    /**
     * Adds the main-page native ad once to a panel's ad container when the ad settings turn it on
     * and it is this panel's turn; otherwise the container stays hidden.
     */
    private void fillNativeAd(LinearLayout container, boolean turn) {
        if (container == null)
            return;
        if (turn && adSettings != null && adSettings.getMainPageNativeStatus()) {
            // The ad view is added only to an empty container, so rebinding does not stack ads.
            // Type 1 adds a native ad view, type 2 a secondary banner, and any other type adds
            // nothing.
            if (container.getChildCount() == 0) {
                if (adSettings.getMainPageNativeType() == 1)
                    container.addView(AdViewFactory.createNativeAdView(context));
                else if (adSettings.getMainPageNativeType() == 2)
                    container.addView(AdViewFactory.createSecondaryBannerView(context));
            }
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * The category's own list is returned, not a copy; any missing link gives a new empty list, so
     * callers need no null checks.
     */
    private static ArrayList<News> newsOf(Panel panel) {
        if (panel != null && panel.getCategory() != null && panel.getCategory().getNewsList() != null)
            return panel.getCategory().getNewsList();
        return new ArrayList<>();
    }

    /**
     * True for any non-null, non-empty string; it guards every colour, description and image name.
     */
    private static boolean isSet(String value) {
        return value != null && !value.isEmpty();
    }
}
