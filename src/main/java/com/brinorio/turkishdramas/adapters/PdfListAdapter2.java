/*
 * Shows a header row with a title and description, followed by one row per Feature with a
 * thumbnail, title, short description and like toggle. getItemViewType marks position 0 as the
 * header, and createHolder, the ItemHolder constructor and bindHolder all branch on that same
 * test, so header and PDF rows look up different views. Tapping a row opens DetailPDFActivityTwo
 * with the item's source name, going through an interstitial ad on every interstitialInterval-th
 * open counted in the static AppHelper.loadCount. The like button requires a stored login flag,
 * records the like in the local FavoritesAndLikesDao and mirrors it to the server through addLike
 * or removeLike.
 */
package com.brinorio.turkishdramas.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.brinorio.turkishdramas.Activities.DetailPDFActivityTwo;
import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.api.ApiService;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.f.CategoryType;
import com.brinorio.turkishdramas.database.FavoritesAndLikesDao;
import com.brinorio.turkishdramas.model.DataModelRequest;
import com.brinorio.turkishdramas.model.Feature;
import com.brinorio.turkishdramas.utilities.AppHelper;
import com.brinorio.turkishdramas.utilities.FontUtils;
import com.brinorio.turkishdramas.utilities.InterstitialAdHelper;
import com.brinorio.turkishdramas.utilities.ServiceFactory;

import java.util.ArrayList;

public class PdfListAdapter2 extends RecyclerView.Adapter {

    /**
     * Index 0 is the header slot, so only entries from index 1 on are bound as PDF rows.
     */
    private ArrayList<Feature> items;
    private Context context;
    /**
     * Passed to InterstitialAdHelper when a replacement ad is loaded; navigation itself goes
     * through context.
     */
    private Activity activity;
    private Typeface lightTypeface, regularTypeface;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    /**
     * Arbitrary tags for the two row types; they only need to differ from each other and be used
     * consistently by the type, holder and inflation code.
     */
    private int headerViewType = 101;
    private int pdfViewType = 102;
    /**
     * Replaced by a fresh helper each time an interstitial closes or fails to load.
     */
    private InterstitialAdHelper interstitial;
    private FavoritesAndLikesDao favoritesDb;
    /**
     * Fallback ad source, tried only when InterstitialAdHelper has no interstitial; may be null,
     * in which case taps open the detail screen directly.
     */
    private com.startapp.android.publish.adsCommon.StartAppAd startAppAd = null;
    private ApiService apiService;

    /**
     * Header text shown at position 0.
     */
    private String title, description;

    /**
     * Element 0 of items is never shown as a PDF row, because position 0 renders the header
     * instead, so callers need a placeholder at index 0.
     */
    public PdfListAdapter2(ArrayList<Feature> items, Context context,
                           Activity activity, com.startapp.android.publish.adsCommon.StartAppAd startAppAd, String title, String description) {
        this.items = items;
        this.context = context;
        this.activity = activity;
        // Light is used for row descriptions and regular for row titles; the header uses FontUtils
        // instead.
        lightTypeface = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Light.ttf");
        regularTypeface = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Regular.ttf");
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // Same options as the other adapters but with disk caching as well as memory caching.
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(AppConfig.fadeInDurationMillis)).cacheOnDisk(true).build();
        // Queried on every bind and every like tap to decide the like icon and whether a tap adds
        // or removes.
        favoritesDb = new FavoritesAndLikesDao(context);
        // Retrofit service used by addLike and removeLike.
        apiService = ServiceFactory.getClient(context).create(ApiService.class);
        this.startAppAd = startAppAd;
        this.title = title;
        this.description = description;
    }

    // holder for the header view and the PDF item views
    class ItemHolder extends RecyclerView.ViewHolder {

        /**
         * Only the header fields are filled for the header type and only the PDF fields for PDF
         * rows; the rest stay null, so bindHolder must branch on position exactly as
         * getItemViewType does.
         */
        TextView titleView, descriptionView;
        public TextView pdfTitleView, pdfDescriptionView;
        public LinearLayout contentLayout;
        public ImageView thumbView, likeButton;

        public ItemHolder(View itemView, int viewType) {
            super(itemView);

            if (viewType == headerViewType) {
                titleView = (TextView) itemView.findViewById(R.id.video_listing_title);
                descriptionView = (TextView) itemView.findViewById(R.id.video_listing_description);
            } else if (viewType == pdfViewType) {
                thumbView = (ImageView) itemView.findViewById(R.id.pdfThumb);
                pdfTitleView = (TextView) itemView.findViewById(R.id.pdfTitle);
                pdfDescriptionView = (TextView) itemView.findViewById(R.id.pdfDiscription);
                likeButton = (ImageView) itemView.findViewById(R.id.pdf_List_Item_like);
                contentLayout = (LinearLayout) itemView.findViewById(R.id.contentLinearlayout);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a list of size 5 gives one header at position 0 followed by rows for items 1 to
        // 4.
        if (position == 0) {
            return headerViewType;
        } else
            return pdfViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // Forwards to createHolder so the concrete ItemHolder type is returned to internal
        // callers.
        return createHolder(parent, viewType);
    }

    /**
     * If viewType is neither known type, view stays null and the ItemHolder constructor gets a
     * null view.
     */
    public ItemHolder createHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == headerViewType) {
            // The header reuses the video listing header layout, whose ids the ItemHolder header
            // branch looks up.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_listing_item_view_header_layout, parent, false);
        } else if (viewType == pdfViewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdf_listing_item_layout, parent, false);
        }
        return new ItemHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder produces every holder this adapter returns.
        bindHolder((ItemHolder) holder, position);
    }

    public void bindHolder(final ItemHolder holder,
                           final int position) {
        // Header branch: the constructor's title and description with FontUtils faces;
        // items.get(0) is never read.
        if (position == 0) {
            holder.titleView.setText(title);
            holder.descriptionView.setText(description);
            holder.titleView.setTypeface(FontUtils.getTypeface(context));
            holder.descriptionView.setTypeface(FontUtils.getTextTypeface(context));
        } else {
            holder.pdfTitleView.setText(items.get(position).getTitle());
            holder.pdfTitleView.setTypeface(regularTypeface);
            holder.pdfDescriptionView.setTypeface(lightTypeface);
            holder.pdfDescriptionView.setText(items.get(position).getShortDesc());
            // Reset to the unliked icon first because holders are recycled; the database check
            // further down sets the final icon.
            holder.likeButton.setImageResource(R.mipmap.videolistitem_like_image);
            // Uses AppConfig.categoryDataImagesPath, so thumbnails come from a different path than
            // in ImageCategoryAdapter.
            String image = context.getApplicationContext().getResources().getString(R.string.domain_base_url) + AppConfig.categoryDataImagesPath + items.get(position).getImage();
            imageLoader.displayImage(image, holder.thumbView, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String arg0, View arg1) {
                }

                @Override
                public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {

                    // FIT_XY stretches the bitmap to the view bounds, ignoring its aspect ratio.
                    holder.thumbView.setImageBitmap(bitmap);
                    holder.thumbView.setScaleType(ImageView.ScaleType.FIT_XY);
                }

                @Override
                public void onLoadingFailed(String arg0, View arg1, com.nostra13.universalimageloader.core.assist.FailReason arg2) {
                }

                @Override
                public void onLoadingCancelled(String arg0, View arg1) {
                }
            });

            // The listener is replaced on every bind and captures the final position, so a
            // recycled holder always acts for the row it was last bound to.
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DetailPDFActivityTwo.class);
                    // The detail screen receives only the source name; no other field of the
                    // Feature is passed.
                    intent.putExtra("sourceName", items.get(position).getSourceName());
                    // every AppConfig.interstitialInterval-th opening tries to show an ad before the detail screen
                    AppHelper.loadCount += 1;
                    // Example with an interval of 3: the first two taps open the detail screen
                    // directly, the third resets the count to 0 and tries an ad. If the count ever
                    // passes the interval without equalling it, this test stays false and every
                    // tap opens directly.
                    if (AppHelper.loadCount == AppConfig.interstitialInterval) {
                        // This branch can never be taken inside the equality test, so the reset
                        // and ad path always run when the count hits interstitialInterval.
                        if (AppHelper.loadCount > AppConfig.interstitialInterval) {
                        } else {
                            // The counter restarts before the ad attempt, so a new cycle begins
                            // whether or not an ad is actually shown.
                            AppHelper.loadCount = 0;
                            final InterstitialAd interAd = InterstitialAdHelper.getInterstitialAd();

                            // Ad priority: the helper's interstitial first, then StartApp, else
                            // the detail screen opens with no ad.
                            if (interAd != null) {

                                if (interAd.isLoaded()) {
                                    // The listener is attached right after show(); when the ad
                                    // closes, a new helper preloads the next ad and only then does
                                    // the detail screen open.
                                    interAd.show();
                                    interAd.setAdListener(new AdListener() {

                                        @Override
                                        public void onAdClosed() {
                                            interstitial = new InterstitialAdHelper(activity);
                                            interstitial.loadAd();

                                            context.startActivity(intent);
                                        }

                                        @Override
                                        public void onAdFailedToLoad(int errorCode) {
                                            // On a load failure a new ad is requested; this
                                            // callback does not start the detail activity.
                                            interstitial = new InterstitialAdHelper(activity);
                                            interstitial.loadAd();
                                        }
                                    });
                                } else {
                                    // An interstitial exists but has not finished loading, so this
                                    // cycle opens without an ad.
                                    context.startActivity(intent);
                                }
                            } else if (startAppAd != null) {
                                // A StartApp ad that is not ready also opens the detail screen
                                // directly.
                                if (startAppAd.isReady()) {
                                    // When startAppAutoInterstitial is true and the StartApp ad is ready,
                                    // no ad is shown and the detail screen opens at once.
                                    if (!AppConfig.startAppAutoInterstitial) {

                                        startAppAd.showAd(new com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener() {

                                            @Override
                                            public void adClicked(com.startapp.android.publish.adsCommon.Ad arg0) {
                                            }

                                            @Override
                                            public void adDisplayed(com.startapp.android.publish.adsCommon.Ad arg0) {
                                            }

                                            @Override
                                            public void adHidden(com.startapp.android.publish.adsCommon.Ad arg0) {
                                                // Both the hidden and the not-displayed outcomes
                                                // start the detail activity, so the tap leads there
                                                // once StartApp reports back.
                                                context.startActivity(intent);

                                            }

                                            @Override
                                            public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad arg0) {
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
                                // Neither ad source is available.
                                context.startActivity(intent);
                            }
                        }
                    } else {
                        // Ordinary tap that is not on the interval boundary.
                        context.startActivity(intent);
                    }
                }
            });
            // The liked state comes from the local database only, keyed by the PDF category type
            // and the item id.
            if (favoritesDb.hasLikeByTypeAndId(CategoryType.PDF, items.get(position).getId())) {
                holder.likeButton.setImageResource(R.mipmap.videolistitem_image_like_btn);
            } else {
                holder.likeButton.setImageResource(R.mipmap.videolistitem_like_image);
            }
            holder.likeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the boolean "login" preference under AppConfig.emptyPrefix; when it is
                    // false the login screen opens and no like state changes.
                    if (!AppHelper.getBoolean(context, AppConfig.emptyPrefix,
                            "login")) {
                        AppHelper.openLoginScreen(context);
                    } else {
                        // The same database lookup decides the direction of the toggle, so a tap
                        // on a liked row unlikes it and vice versa.
                        if (!favoritesDb.hasLikeByTypeAndId(CategoryType.PDF, items.get(position).getId())) {
                            // The server call and filled icon follow only when the local insert
                            // reports success, so a failed insert leaves both unchanged.
                            if (favoritesDb.insertPdfLike(items.get(position))) {
                                addLike(String.valueOf(items.get(position).getId()));
                                holder.likeButton.setImageResource(R.mipmap.videolistitem_image_like_btn);
                            }
                        } else {
                            // Removal updates local storage, then the icon, then the server,
                            // without a success test on the delete.
                            favoritesDb.deletePdfLike(items.get(position));
                            holder.likeButton.setImageResource(R.mipmap.videolistitem_like_image);
                            removeLike(String.valueOf(items.get(position).getId()));
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {

        // Includes the placeholder at index 0, so a list of n entries yields one header and n - 1
        // PDF rows.
        return items.size();
    }

    public void addLike(String dataId) {
        // The request carries the username and password string resources, the stored integer
        // "userid" preference and the item id as text.
        DataModelRequest request =
                new DataModelRequest(context.getApplicationContext().getResources().getString(R.string.username),
                        context.getApplicationContext().getResources().getString(R.string.password),
                        AppHelper.getInt(context, AppConfig.emptyPrefix, "userid"), dataId);

        // Runs asynchronously; the server's reply body is shown as a toast, and on failure the
        // throwable's cause, which prints as "null" when there is none.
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

    /**
     * Mirror of addLike, calling the server's delete-like endpoint.
     */
    public void removeLike(String dataId) {
        DataModelRequest request =
                new DataModelRequest(context.getApplicationContext().getResources().getString(R.string.username),
                        context.getApplicationContext().getResources().getString(R.string.password),
                        AppHelper.getInt(context, AppConfig.emptyPrefix, "userid"), dataId);

        apiService.deleteLike(request).enqueue(new retrofit2.Callback<String>() {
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


}
