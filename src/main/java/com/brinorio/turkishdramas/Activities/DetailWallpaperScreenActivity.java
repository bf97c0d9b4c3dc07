/*
 * Shows full-screen wallpapers in a swipeable pager and lets the user share, save, set as
 * wallpaper or like the one on screen. The "source" extra of the launching intent picks one of two
 * modes: the default -1 pages over a list of image names, and 111 pages over a parcelled list of
 * liked posts. Every button handler branches on that value and reads the item at the pager's
 * current index. Saving needs the storage permission on Android 6 and later, so the bitmap waits
 * in pendingBitmap until the permission callback retries the download. Likes are written to the
 * local store and sent to the server through the API service.
 */
package com.brinorio.turkishdramas.Activities;

import android.Manifest;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import android.app.NotificationChannel;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.adapters.ImagePagerAdapter;
import com.brinorio.turkishdramas.adapters.WallpaperPagerAdapter;
import com.brinorio.turkishdramas.api.ApiService;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.f.CategoryType;
import com.brinorio.turkishdramas.database.FavoritesAndLikesDao;
import com.brinorio.turkishdramas.model.Post;
import com.brinorio.turkishdramas.model.Theme;
import com.brinorio.turkishdramas.model.WallpaperItem2;
import com.brinorio.turkishdramas.utilities.AppHelper;
import com.brinorio.turkishdramas.utilities.CustomizedViewPager;
import com.brinorio.turkishdramas.utilities.NetworkUtils;
import com.brinorio.turkishdramas.utilities.ServiceFactory;

import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class DetailWallpaperScreenActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private com.google.firebase.analytics.FirebaseAnalytics analytics;

    /**
     * Saved theme read from preferences; when present, its top bar color is applied to the action
     * bar.
     */
    private Theme themeConfig;
    /**
     * Passed to the image adapter and stored with each local like.
     */
    private String sourceName;
    private String imageName;
    /**
     * Category sent with likes in the default mode; -1 when the intent carries none.
     */
    private int categoryId;
    private ApiService apiService;

    ImagePagerAdapter pagerAdapter;
    WallpaperPagerAdapter likesPagerAdapter;
    /**
     * Image names from the intent in the default mode; each becomes one WallpaperItem2, so pager
     * index i matches allImages index i.
     */
    private ArrayList<String> allImages;
    private ArrayList<WallpaperItem2> wallpaperItems;
    private FavoritesAndLikesDao likesStore;
    private ArrayList<Post> likedItems;
    /**
     * Mode from the "source" extra: -1, which is also the value when the extra is missing, or 111.
     * Any other value leaves the pager without an adapter, and the share, download and wallpaper
     * buttons then do nothing.
     */
    private int source;
    /**
     * Start page in mode 111, taken from the "position" extra.
     */
    private int position = -1;
    /**
     * Last bitmap handed to downloadImage, kept so the download can be retried once the storage
     * permission is granted; it is not cleared after use.
     */
    private Bitmap pendingBitmap = null;





    /**
     * Asks the media scanner to index the saved file so that gallery apps list it; the callback
     * only logs the path and the content URI it got.
     */
    private void scanMediaFile(String name){
        MediaScannerConnection.scanFile(this, new String[]{name.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri){
                Log.i("ExternalStorage", "Scanned " + path + ":");
                Log.i("ExternalStorage", "-> uri=" + uri);
            }
        });
    }


    /**
     * Writes the bitmap as PNG under <external storage>/<app name>/<app name> Wallpapers and
     * returns the file, or null when the write throws.
     */
    private File saveBitmapToFile(Bitmap bitmap){
        // The folder nests the app name twice; with an app name of X, the file lands in
        // <storage>/X/X Wallpapers.
        String extDirectory = Environment.getExternalStorageDirectory().toString();
        File appDirectory = new File(extDirectory + "/" + getApplicationContext().getResources().getString(R.string.app_name) + "/" + getApplicationContext().getResources().getString(R.string.app_name)+ " Wallpapers");
        appDirectory.mkdirs();
        Random random = new Random();
        // Names are the app name followed by a number from 0 to 9999, e.g. X4821.png.
        int num = random.nextInt(10000);
        String fileName = getApplicationContext().getResources().getString(R.string.app_name)+ num  + ".png";
        File file = new File(appDirectory, fileName);
        // A number already taken by an earlier file is drawn again, so no saved image is replaced.
        while (file.exists()) file = new File(appDirectory, getApplicationContext().getResources().getString(R.string.app_name) + random.nextInt(10000) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 90 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while opening or writing the file ends in null, which callers treat as
            // a failed save.
            return null;
        }

        return file;
    }

    /**
     * Saves the bitmap to shared storage, has it indexed, posts a notification that opens the file
     * and shows a toast; a null bitmap only shows the failure toast.
     */
    private void downloadImage(Bitmap bitmap)
    {
        if(bitmap!=null){
            // Stored before the permission check so that onRequestPermissionsResult can call this
            // method again with the same bitmap.
            this.pendingBitmap = bitmap;
            // Without the permission, the system dialog is shown and this call ends; the work
            // resumes in the permission callback.
            if(requestStoragePermission()==false)
                return;
            File file=saveBitmapToFile(bitmap);
            if (file == null) {
                AppHelper.showToast(this,"Image Download Failed");
                return;
            }
            scanMediaFile(file.toString());

            // A fixed id means each new download notification replaces the previous one instead of
            // stacking.
            int notificationId = 1;
            // Build intent for notification content
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The file is exposed through the FileProvider with an authority built as package
                // name, a dot, package name again and ".provider". It has to equal the authority
                // declared for the app's provider, and saveShareImage builds the same string. The
                // read grant lets the viewing app open the URI.
                viewIntent.setDataAndType(FileProvider.getUriForFile(DetailWallpaperScreenActivity.this, getApplicationContext().getPackageName() + "." + getPackageName() + ".provider", file), "image/*");
                // FLAG_ONE_SHOT lets this pending intent fire only once.
                PendingIntent viewPendingIntent =  PendingIntent.getActivity(this, 0, viewIntent, PendingIntent.FLAG_ONE_SHOT);
                Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                // Since Android 8 a notification is shown only in a channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    notificationManager.createNotificationChannel(new NotificationChannel(getString(R.string.wallpaper_download_channel_id), getString(R.string.wallpaper_download_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
                NotificationCompat.Builder notificationBuilder=
                        new NotificationCompat.Builder(this, getString(R.string.wallpaper_download_channel_id));

                notificationBuilder.setSmallIcon(R.mipmap.ic_notification);
                notificationBuilder.setContentIntent(viewPendingIntent);
                notificationBuilder.setSound(alarmSound);
                // Auto cancel removes the notification when the user taps it.
                notificationBuilder.setAutoCancel(true);

                // The expanded notification shows the downloaded bitmap itself as the big picture.
                bigPictureStyle.bigPicture(bitmap);
                notificationBuilder.setContentTitle("Image Downloaded");

                notificationBuilder.setStyle(bigPictureStyle);

                notificationManager.notify(notificationId,notificationBuilder.build());


            }


            // Shown after every successful save on any API level; below Jelly Bean only the
            // notification is skipped.
            AppHelper.showToast(this,"Image Download Successfully");


        }

        else
            AppHelper.showToast(this,"Image Download Failed");
    }

    /**
     * Keeps a copy in the app's wallpaper folder and then sets the bitmap as the system wallpaper.
     * Unlike downloadImage, it does not ask for the storage permission. A null from
     * saveBitmapToFile only skips the media scan, and the wallpaper is still set.
     */
    public void setAsWallpaper(Bitmap bitmap)
    {
        if(bitmap!=null) {



            WallpaperManager myWallpaperManager
                    = WallpaperManager.getInstance(this);
            try {
                File file=saveBitmapToFile(bitmap);
                if (file != null) scanMediaFile(file.toString());
                // setBitmap throws IOException when the wallpaper cannot be set; that case only
                // prints the trace and shows no toast.
                myWallpaperManager.setBitmap(bitmap);

                AppHelper.showToast(this,"Image Set As Background Successfully");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else
            AppHelper.showToast(this,"Image Set As Background Failed");
    }

    /**
     * Records the like locally first, then sends it to the server with credentials from string
     * resources and the user id from preferences. Because the local record is written before any
     * response, the like button, which reads the local store, counts the image as liked even if
     * the request fails. The server's reply body is shown as a toast.
     */
    public void likeImage(String categoryId,String categoryImage){
        likesStore.insertLikeByImage(sourceName,Integer.parseInt(categoryId),categoryImage);
        apiService.addWallpaperLike(getApplicationContext().getResources().getString(R.string.username),
                getApplicationContext().getResources().getString(R.string.password),String.valueOf(AppHelper.getInt(getApplicationContext(), AppConfig.emptyPrefix, "userid")),categoryId,categoryImage).enqueue(new Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, Response<String> response) {
                Toast.makeText(getApplicationContext(), response.body(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {

                Toast.makeText(getApplicationContext(), "Failure " + t.getCause(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Writes the bitmap to the app's own pictures folder under a time-stamped name, which needs no
     * storage permission, and returns its content URI from the app's FileProvider; returns null
     * when the write fails.
     */
    public Uri saveShareImage(Bitmap bitmap) {
        Uri bmpUri = null;
        try {
            // The time stamp in the name makes each share write a new file; nothing in this class
            // removes these files.
            File file =  new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + "." + getPackageName() + ".provider", file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }
    /**
     * Sends the unlike to the server only; the callers delete the local record themselves right
     * after calling this.
     */
    public void unlikeImage(String categoryId,String categoryImage){
        apiService.deleteWallpaperLike(getApplicationContext().getResources().getString(R.string.username),
                getApplicationContext().getResources().getString(R.string.password),String.valueOf(AppHelper.getInt(getApplicationContext(), AppConfig.emptyPrefix, "userid")),categoryId,categoryImage).enqueue(new Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, Response<String> response) {
                Toast.makeText(getApplicationContext(), response.body(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {

                Toast.makeText(getApplicationContext(), "Please Try Again Later", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Writes the bitmap to a private file and opens the system chooser with an ACTION_SEND intent;
     * the read-URI grant lets the chosen app open the FileProvider URI.
     */
    public void shareImage(Bitmap bitmap){
        if(bitmap!=null ){
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            Uri imageUri = saveShareImage(bitmap);
            share.putExtra(Intent.EXTRA_STREAM, imageUri);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, "Share Image"));

        }
        else
            AppHelper.showToast(this,"Image Sharing Failed");
    }

    /**
     * Returns true when writing to shared storage is already allowed. Before Android 6 the
     * permission is granted at install time, so it returns true there. Otherwise it starts the
     * request with code 1 and returns false, and the answer arrives in onRequestPermissionsResult.
     */
    public boolean requestStoragePermission(){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // The request code is not checked because this activity makes only one kind of permission
        // request. A grant retries the download of pendingBitmap, and a denial leaves it unsaved.
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            if(pendingBitmap!=null)
                downloadImage(pendingBitmap);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_detail_wallpaper_screen);
        // getSupportActionBar is used directly here and below, so the activity's theme must
        // provide an action bar for these calls to work.
        getSupportActionBar().hide();
        likedItems=new ArrayList<>();
        analytics = com.google.firebase.analytics.FirebaseAnalytics.getInstance(this);
        AppHelper.setStatusBarBlack(this);
        // The "theme" preference holds a saved Theme; its top bar color must be a string
        // Color.parseColor accepts, such as "#FF0000".
        themeConfig = AppHelper.getObjectFromPrefs(getApplicationContext(), AppConfig.emptyPrefix, "theme", Theme.class);
        if (themeConfig != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(themeConfig.getTopBarColor())));
        }
        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.app_name));
        likesStore = new FavoritesAndLikesDao(this);
        apiService = ServiceFactory.getClient(getApplicationContext()).create(ApiService.class);
        FloatingActionsMenu multipleActions=(FloatingActionsMenu)findViewById(R.id.multiple_options);
        FloatingActionButton shareBtn=(FloatingActionButton)findViewById(R.id.share);
        shareBtn.setIcon(R.mipmap.ic_fab_share);
        FloatingActionButton downloadBtn=(FloatingActionButton)findViewById(R.id.download);
        downloadBtn.setIcon(R.mipmap.ic_fab_download);
        FloatingActionButton likeWallpaperBtn=(FloatingActionButton)findViewById(R.id.like);
        likeWallpaperBtn.setIcon(R.mipmap.ic_fab_like);


        // The layout's pager is a CustomizedViewPager; the field keeps only the ViewPager type.
        viewPager = (CustomizedViewPager) findViewById(R.id.detailWallpaperActivityViewPager);
        Intent intent = getIntent();
        imageName = intent.getStringExtra("imagename");
        allImages = intent.getStringArrayListExtra("allimages");
        sourceName = intent.getStringExtra("sourcename");
        // "wallpaperCategoryId" and "source" both default to -1, so an intent without "source"
        // opens the default mode.
        categoryId = intent.getIntExtra("wallpaperCategoryId", -1);
        source = intent.getIntExtra("source",-1);
        wallpaperItems = new ArrayList<>();
        if(source==-1) {
            // The start page is the last index whose name equals imageName, or 0 if none does;
            // e.g. allImages [a, b, a] with imageName a gives pos 2.
            int pos = 0;
            for (int i = 0; i < allImages.size(); i++) {
                if (imageName.equals(allImages.get(i)))
                    pos = i;

                wallpaperItems.add(new WallpaperItem2(allImages.get(i)));

            }

            pagerAdapter = new ImagePagerAdapter(imageName, wallpaperItems, sourceName, this, this);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(pos, true);

            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    // This runs on every scroll step, so the like button follows whichever page is
                    // current and reads the local store each time.
                    if (likesStore.hasLikeByTypeAndImage(CategoryType.IMAGE, wallpaperItems.get(viewPager.getCurrentItem()).getImage())) {
                        likeWallpaperBtn.setTitle("Unlike");
                        likeWallpaperBtn.setIcon(R.mipmap.wallpaper_like_btn);
                    } else {
                        likeWallpaperBtn.setTitle("Like");
                        likeWallpaperBtn.setIcon(R.mipmap.ic_fab_like);
                    }
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        else if(source==111){
            // In mode 111, liked posts arrive parcelled under "likelist", and "position" picks the
            // start page.
            likedItems=intent.getParcelableArrayListExtra("likelist");
            position = intent.getIntExtra("position", -1);
            likesPagerAdapter=new WallpaperPagerAdapter(likedItems,this);
            viewPager.setAdapter(likesPagerAdapter);
            viewPager.setCurrentItem(position,true);
        }

        FloatingActionButton wallpaperBtn=(FloatingActionButton)findViewById(R.id.wallpaper);
        wallpaperBtn.setIcon(R.mipmap.ic_fab_set_background);
        // Each of the three action buttons passes the bitmap of the current page's item; a null
        // bitmap ends in the failure toast of the called method.
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(source==111){
                    shareImage(likedItems.get(viewPager.getCurrentItem()).getBitmap());
                }
                else if(source==-1) {
                    shareImage(wallpaperItems.get(viewPager.getCurrentItem()).getBitmap());
                }
            }
        });
        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(source==111){
                    downloadImage(likedItems.get(viewPager.getCurrentItem()).getBitmap());
                }
                else if(source==-1) {
                    downloadImage(wallpaperItems.get(viewPager.getCurrentItem()).getBitmap());
                }
            }
        });
        wallpaperBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(source==111){
                    setAsWallpaper(likedItems.get(viewPager.getCurrentItem()).getBitmap());
                }
                else if(source==-1) {
                    setAsWallpaper(wallpaperItems.get(viewPager.getCurrentItem()).getBitmap());
                }
            }
        });

        // Sets the like button for the start page; in mode 111 every item came from the likes
        // list, so the button starts as Unlike.
        if(source==-1) {
            if (likesStore.hasLikeByTypeAndImage(CategoryType.IMAGE, wallpaperItems.get(viewPager.getCurrentItem()).getImage())) {
                likeWallpaperBtn.setIcon(R.mipmap.wallpaper_like_btn);
                likeWallpaperBtn.setTitle("Unlike");
            } else {
                likeWallpaperBtn.setTitle("Like");
                likeWallpaperBtn.setIcon(R.mipmap.ic_fab_like);
            }
        }

        else if(source==111){
            likeWallpaperBtn.setIcon(R.mipmap.wallpaper_like_btn);
            likeWallpaperBtn.setTitle("Unlike");
        }


        likeWallpaperBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Liking needs a logged-in user and a network connection; otherwise the login
                // screen opens or a toast is shown.
                if (!AppHelper.getBoolean(getApplicationContext(),AppConfig.emptyPrefix,"login")) {

                    AppHelper.openLoginScreen(getApplicationContext());

                } else if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {

                    if(source==-1){
                        // The local store decides the toggle: no stored like means like, and a
                        // stored one means unlike on the server plus a local delete.
                        if (!likesStore.hasLikeByTypeAndImage(CategoryType.IMAGE,wallpaperItems.get(viewPager.getCurrentItem()).getImage())) {
                            likeWallpaperBtn.setIcon(R.mipmap.wallpaper_like_btn);
                            likeWallpaperBtn.setTitle("Unlike");
                            likeImage(String.valueOf(categoryId),wallpaperItems.get(viewPager.getCurrentItem()).getImage());
                        } else {
                            likeWallpaperBtn.setTitle("Like");
                            likeWallpaperBtn.setIcon(R.mipmap.ic_fab_like);
                            unlikeImage(String.valueOf(categoryId),wallpaperItems.get(viewPager.getCurrentItem()).getImage());
                            likesStore.deleteLikeByImageAndId(wallpaperItems.get(viewPager.getCurrentItem()).getImage(),String.valueOf(categoryId));
                        }
                    }
                    else if(source==111) {
                        // In mode 111 the button only unlikes; when the current post has no stored
                        // like, the click does nothing.
                        if (likesStore.hasLikeByTypeAndImage(CategoryType.IMAGE, likedItems.get(viewPager.getCurrentItem()).getImage())) {
                            // Here the category id comes from the post itself rather than from the
                            // intent extra.
                            unlikeImage(String.valueOf(likedItems.get(viewPager.getCurrentItem()).getId()), likedItems.get(viewPager.getCurrentItem()).getImage());
                            likesStore.deleteLikeByImageAndId(likedItems.get(viewPager.getCurrentItem()).getImage(), String.valueOf(likedItems.get(viewPager.getCurrentItem()).getId()));
                            // The item is removed from this list and from the list shared with
                            // LikeDetailActivity at the same index, so both stay aligned; the
                            // adapter is then told the data changed. The shared list is null when
                            // this screen was opened from LikesFragment before any LikeDetailActivity.
                            likedItems.remove(viewPager.getCurrentItem());
                            if (LikeDetailActivity.likeItems != null)
                            LikeDetailActivity.likeItems.remove(viewPager.getCurrentItem());
                            likesPagerAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    Toast.makeText(DetailWallpaperScreenActivity.this, "Please Check Your Internet Connection",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }



    @Override
    protected void onResume() {
        super.onResume();
        // Reports this activity as the current screen to analytics each time it comes to the
        // front.
        analytics.setCurrentScreen(this, "Detail Wallpaper Screen", "Activity");
    }
}
