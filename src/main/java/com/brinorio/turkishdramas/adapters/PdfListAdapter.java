/*
 * Backs a list of PDF posts in which each row shows a title, a short description and a thumbnail
 * from the server, plus a heart whose icon reflects the local likes database. When a liked row's
 * heart is tapped, the adapter deletes the like on the server and in the database, then removes
 * the post from the items list it was given and redraws. That list is the one passed in and is
 * changed in place, so the caller's list shrinks as well. PdfViewHolder caches each row's child
 * views.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.api.ApiService;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.f.CategoryType;
import com.brinorio.turkishdramas.database.FavoritesAndLikesDao;
import com.brinorio.turkishdramas.model.DataModelRequest;
import com.brinorio.turkishdramas.model.Feature;
import com.brinorio.turkishdramas.model.Post;
import com.brinorio.turkishdramas.utilities.AppHelper;
import com.brinorio.turkishdramas.utilities.NetworkUtils;
import com.brinorio.turkishdramas.utilities.ServiceFactory;

import java.util.ArrayList;

public class PdfListAdapter extends BaseAdapter {
    private ArrayList<Post> items;
    private LayoutInflater inflater;
    private Typeface lightFont, regularFont;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    private Context context;
    /**
     * Local likes database, queried on every bind to choose the heart icon and checked again
     * before a removal.
     */
    private FavoritesAndLikesDao localDb;
    private ApiService apiService;

    public PdfListAdapter(ArrayList<Post> items, Context context) {
        this.items = items;
        this.context = context;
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
        // Retrofit service used only by removeLike.
        apiService = ServiceFactory.getClient(context).create(ApiService.class);

    }

    /**
     * Builds the request from the resource username and password, the stored user id and the post
     * id, then enqueues the call asynchronously. The reply body is shown as a toast, and a failed
     * call does nothing.
     */
    public void removeLike(String postId) {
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
        // Every row reports id 0, so rows have no distinct ids.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        PdfViewHolder holder;
        if (view == null) {
            // Inflated against the parent so the XML root's layout params apply, with false
            // leaving attachment to the list itself.
            view = inflater.inflate(R.layout.pdf_listing_item_layout, parent, false);
            holder = new PdfViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (PdfViewHolder) view.getTag();
        }
        holder.title.setText(items.get(position).getTitle());
        holder.title.setTypeface(regularFont);
        holder.description.setTypeface(lightFont);
        holder.description.setText(items.get(position).getShortDesc());

        holder.likeButton.setImageResource(R.mipmap.videolistitem_like_image);

        // The icon is chosen from the database on every bind, since recycled rows would otherwise
        // keep another post's state.
        if (localDb.hasLikeByTypeAndId(CategoryType.PDF, items.get(position).getId())) {
            holder.likeButton.setImageResource(R.mipmap.videolistitem_image_like_btn);
        } else {
            holder.likeButton.setImageResource(R.mipmap.videolistitem_like_image);
        }

        String path = "";
        // Always a server path: domain base URL + AppConfig.categoryDataImagesPath + the post's
        // image name.
        path = context.getApplicationContext().getResources().getString(R.string.domain_base_url) + AppConfig.categoryDataImagesPath + items.get(position).getImage();
        final PdfViewHolder finalHolder = holder;
        // No options object is passed, so this load uses the loader's default display options
        // instead of displayOptions.
        imageLoader.displayImage(path,
                holder.thumb,
                new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(
                            String imageUri, android.view.View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, android.view.View view,
                                  final com.nostra13.universalimageloader.core.assist.FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri,
                                  android.view.View view, Bitmap loadedImage) {
                        finalHolder.thumb.setImageBitmap(loadedImage);
                        // FIT_XY stretches the loaded bitmap to fill the thumbnail box, whatever
                        // its aspect ratio.
                        finalHolder.thumb.setScaleType(ImageView.ScaleType.FIT_XY);
                    }

                    @Override
                    public void onLoadingCancelled(String arg0, android.view.View arg1) {
                    }

                }
        );
        holder.likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppHelper.getBoolean(context, AppConfig.emptyPrefix, "login")) {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        // Acts only when a PDF like exists locally for this id. deletePdfLike
                        // takes a Feature, so the post's fields are copied into one first. The
                        // post is then removed by element from items, and notifyDataSetChanged
                        // rebinds the remaining rows.
                        if (localDb.hasLikeByTypeAndId(CategoryType.PDF, items.get(position).getId())) {
                            Feature item = new Feature();
                            item.setTypeId(items.get(position).getTypeId());
                            item.setTitle(items.get(position).getTitle());
                            item.setId(items.get(position).getId());
                            item.setImage(items.get(position).getImage());
                            item.setSourceName(items.get(position).getSourceName());
                            item.setShortDesc(items.get(position).getShortDesc());
                            removeLike(String.valueOf(items.get(position).getId()));
                            localDb.deletePdfLike(item);
                            items.remove(items.get(position));
                            // Resets this holder's icon at once. The rebind after
                            // notifyDataSetChanged gives the row, now showing the next post, its
                            // own icon.
                            finalHolder.likeButton.setImageResource(R.mipmap.videolistitem_like_image);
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

        return view;
    }

    /**
     * Holds the row's child views looked up once per inflated row, so later binds skip
     * findViewById.
     */
    class PdfViewHolder {
        public ImageView thumb, likeButton;
        public TextView title, description;
        public LinearLayout contentLayout;

        public PdfViewHolder(View view) {
            thumb = view.findViewById(R.id.pdfThumb);
            title = view.findViewById(R.id.pdfTitle);
            description = view.findViewById(R.id.pdfDiscription);
            likeButton = view.findViewById(R.id.pdf_List_Item_like);
            contentLayout = view.findViewById(R.id.contentLinearlayout);
        }
    }
}
