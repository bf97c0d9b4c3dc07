/*
 * Turns push messages that carry a data payload into system notifications. onMessageReceived
 * copies the payload values into instance fields and posts an ImageLoadTask to the main thread.
 * The task downloads the logo and banner bitmaps in the background and then, on the main thread,
 * builds a big-picture or a plain notification depending on whether a banner URL was sent. Both
 * builders choose the tap target in the same order: a redirect link, then a category ID pair,
 * otherwise the main activity. All message state sits in shared fields, so the task always reads
 * the values of the most recently received message.
 */
package com.brinorio.turkishdramas.fcmservices;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import androidx.core.app.NotificationCompat;
import android.util.Log;

import com.google.gson.Gson;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.brinorio.turkishdramas.Activities.FromNotificationActivity;
import com.brinorio.turkishdramas.Activities.GeneralBrowserActivity;
import com.brinorio.turkishdramas.Activities.MainActivity;
import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.f.CategoryType;
import com.brinorio.turkishdramas.model.Category2;
import com.brinorio.turkishdramas.utilities.AppHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Filled by onMessageReceived; a key missing from the payload leaves its field null.
     */
    private String smallImageUrl = null;
    private String bannerImageUrl = null;
    private String shortDesc = null;
    private String title = null;
    private String redirectLink = null;
    private String categoryId = null;
    private String categoryTypeId = null;
    private String playListCode = null;
    private String keyWord = null;

    /**
     * Written by ImageLoadTask on its background thread and read by the notification builders
     * after onPostExecute.
     */
    Bitmap smallImage = null;
    Bitmap bannerImage = null;

    /**
     * The channel is created in onCreate, and both builders post into it.
     */
    private static final String CHANNEL_ID = "push_notifications";

    /**
     * Decodes the response stream into a bitmap. An I/O error yields null, and decodeStream also
     * returns null for bytes that are not an image, so the retry loops treat null as another
     * attempt.
     */
    public static Bitmap downloadBitmap(String url) {

        Bitmap result = null;
        try {

            URL imageUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream input = conn.getInputStream();
            result = BitmapFactory.decodeStream(input);
        } catch (IOException ex) {
            // returns null when the image can't be loaded
        }

        return result;
    }


    /**
     * Takes no parameters and returns null. Its output is the two outer bitmap fields, and
     * onPostExecute does not use the result.
     */
    private class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {


        /**
         * Runs off the main thread. The two downloads run one after the other, so if every attempt
         * fails about ten seconds of sleeping pass before onPostExecute.
         */
        @Override
        protected Bitmap doInBackground(String... params) {

            // Each message downloads its own images, so bitmaps of an earlier message are dropped.
            smallImage = null;
            bannerImage = null;

            // Download Image first, retrying up to 5 times
            if (smallImageUrl != null && !smallImageUrl.isEmpty()) {

                // Up to five attempts, each followed by a one-second sleep. For example, if the
                // first download fails and the second succeeds, there are two downloads and two
                // sleeps, and the third pass breaks. If all five fail, the field stays null.
                for (int i = 0; i < 5; i++) {


                    // The loop stops as soon as this message's bitmap is held.
                    if (smallImage == null) {
                        smallImage = downloadBitmap(smallImageUrl);
                        sleepFor(1000);

                    } else {
                        break;
                    }
                }
            } else {
                // With no logo URL, the launcher icon is used as the large icon.
                smallImage = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.ic_launcher);
            }

            // The banner uses the same retry scheme. Its URL, not its bitmap, later decides which
            // notification style is built.
            if (bannerImageUrl != null && !bannerImageUrl.isEmpty()) {

                for (int i = 0; i < 5; i++) {


                    if (bannerImage == null) {
                        bannerImage = downloadBitmap(bannerImageUrl);
                        sleepFor(1000);

                    } else {
                        break;
                    }
                }
            } else {
                bannerImage = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.ic_launcher);
            }
            return null;
        }

        private void sleepFor(int timeInMilliseconds) {
            try {
                Thread.sleep(timeInMilliseconds);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Once Image is downloaded show Image in Notification Bar
        @Override
        protected void onPostExecute(Bitmap result) {

            super.onPostExecute(result);
            try {
                // The style is chosen by whether a banner URL was sent, not by whether its
                // download succeeded.
                if (bannerImageUrl != null && !bannerImageUrl.isEmpty()) {
                    showBigPictureNotification();
                } else {
                    showNotification();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Posts under fixed ID 1, so a newer big-picture notification replaces the previous one
     * without touching plain notifications, which use ID 0.
     */
    private void showBigPictureNotification() {

        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();

        final int NOTIFY_ID = 1; // ID of notification
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent contentIntent = null;

        // A non-empty redirect link takes priority over the category fields.
        if (redirectLink != null && !redirectLink.isEmpty()) {

            // A link containing "http" anywhere opens in the in-app browser; any other link is
            // treated as an application package name.
            if (redirectLink.contains("http")) {

                Intent browseIntent = new Intent(MyFirebaseMessagingService.this, GeneralBrowserActivity.class);

                browseIntent.putExtra("link", redirectLink);
                // Every notification intent that targets a screen other than MainActivity carries
                // the same source value, 100.
                browseIntent.putExtra("source", 100);

                // With request code 0 and FLAG_UPDATE_CURRENT, a pending intent for the same
                // target has its extras replaced by the newest notification's. FLAG_ONE_SHOT lets
                // it fire only once, and Android 12 and later require a mutability flag.
                contentIntent = PendingIntent.getActivity(this, 0, browseIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            } else {

                Intent i = null;
                // If the package is not installed, the tap opens its store page; if it is
                // installed, the tap launches it directly.
                if (!AppHelper.isAppInstalled(redirectLink, getApplicationContext())) {
                    try {
                        i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + redirectLink));
                    } catch (ActivityNotFoundException anfe) {

                        i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + redirectLink));

                    }
                } else {
                    i = getApplicationContext().getPackageManager().getLaunchIntentForPackage(redirectLink);
                }
                contentIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }
        } else if (categoryTypeId != null && !categoryTypeId.isEmpty() && Integer.valueOf(categoryTypeId) > 0 &&
                categoryId != null && !categoryId.isEmpty() && Integer.valueOf(categoryId) > 0) {

            // Reached only when both IDs are non-empty and parse to positive integers. For
            // example, CategoryTypeID "3" and CategoryID "12" give a category with id 12 and type
            // 3. A non-numeric value makes Integer.valueOf throw before this point.
            Category2 cat = new Category2();
            cat.setId(Integer.valueOf(categoryId));
            cat.setCategoryType(Integer.valueOf(categoryTypeId));

            // Every type opens the same activity, which routes the category by its type.
            Intent intent = new Intent(MyFirebaseMessagingService.this, FromNotificationActivity.class);
            if (CategoryType.IMAGE == Integer.valueOf(categoryTypeId)) {

                intent = new Intent(MyFirebaseMessagingService.this, FromNotificationActivity.class);

            } else if (CategoryType.newsType == Integer.valueOf(categoryTypeId)) {

                intent = new Intent(MyFirebaseMessagingService.this, FromNotificationActivity.class);

            } else if (CategoryType.APP == Integer.valueOf(categoryTypeId)) {

                intent = new Intent(MyFirebaseMessagingService.this, FromNotificationActivity.class);

            } else if (CategoryType.VIDEO == Integer.valueOf(categoryTypeId)) {

                // A video category carries either a playlist code or a keyword. The playlist wins
                // when both are sent, and when neither is sent, neither is set here.
                if (playListCode != null && !playListCode.isEmpty()) {

                    cat.setPlayListCode(playListCode);
                    cat.setPlayList(true);
                    cat.setKeyword(null);

                } else if (keyWord != null && !keyWord.isEmpty()) {

                    cat.setPlayList(false);
                    cat.setKeyword(keyWord);
                    cat.setPlayListCode(null);

                }

                intent = new Intent(MyFirebaseMessagingService.this, FromNotificationActivity.class);

            }

            // The category travels as a JSON string under the extra key exactly as spelled, so the
            // receiving activity has to read that same key.
            String categoryDetailsObject = new Gson().toJson(cat);

            intent.putExtra("CatgeroryObject", categoryDetailsObject);
            intent.putExtra("source", 100);


            contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        } else {

            // CLEAR_TOP brings an existing MainActivity to the front and finishes the activities
            // above it, instead of stacking a new one.
            Intent intent = new Intent(MyFirebaseMessagingService.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Below Jelly Bean, this path builds and posts nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
            mBuilder.setSmallIcon(R.mipmap.ic_notification);
            mBuilder.setContentIntent(contentIntent);
            mBuilder.setSound(defaultSoundUri);
            mBuilder.setAutoCancel(true);

            // An empty or missing title falls back to the app name, and the fallback is written
            // back into the field.
            if (title == null || title.isEmpty()) {
                title = getApplicationContext().getResources().getString(R.string.app_name);
            }

            // With no description, both the collapsed text and the expanded summary show the title
            // instead.
            if (shortDesc != null && !shortDesc.isEmpty()) {
                mBuilder.setContentText(shortDesc);
                bigPictureStyle.setSummaryText(shortDesc);
            } else {
                mBuilder.setContentText(title);
                bigPictureStyle.setSummaryText(title);
            }

            bigPictureStyle.bigPicture(bannerImage);
            mBuilder.setContentTitle(title);
            // The logo, or the launcher icon, becomes the large icon, while the banner fills the
            // expanded picture.
            mBuilder.setLargeIcon(smallImage);
            mBuilder.setStyle(bigPictureStyle);

            nm.notify(NOTIFY_ID, mBuilder.build());
        }

    }

    /**
     * Same tap-target rules as the big-picture path; title or shortDesc may be null.
     */
    private void showNotification() {

        PendingIntent contentIntent = null;

        if (redirectLink != null && !redirectLink.isEmpty()) {

            if (redirectLink.contains("http")) {

                Intent browseIntent = new Intent(MyFirebaseMessagingService.this, GeneralBrowserActivity.class);

                browseIntent.putExtra("link", redirectLink);
                browseIntent.putExtra("source", 100);
                contentIntent = PendingIntent.getActivity(this, 0, browseIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            } else {

                Intent i = null;
                if (!AppHelper.isAppInstalled(redirectLink, getApplicationContext())) {
                    try {
                        i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + redirectLink));
                    } catch (ActivityNotFoundException anfe) {

                        i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + redirectLink));

                    }
                } else {
                    i = getApplicationContext().getPackageManager().getLaunchIntentForPackage(redirectLink);
                }
                contentIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }
        } else if (categoryTypeId != null && !categoryTypeId.isEmpty() && Integer.valueOf(categoryTypeId) > 0 &&
                categoryId != null && !categoryId.isEmpty() && Integer.valueOf(categoryId) > 0) {

            Category2 cat = new Category2();
            cat.setId(Integer.valueOf(categoryId));
            cat.setCategoryType(Integer.valueOf(categoryTypeId));

            Intent intent = new Intent(MyFirebaseMessagingService.this, FromNotificationActivity.class);
            if (CategoryType.IMAGE == Integer.valueOf(categoryTypeId)) {

                intent = new Intent(MyFirebaseMessagingService.this, FromNotificationActivity.class);

            } else if (CategoryType.newsType == Integer.valueOf(categoryTypeId)) {

                intent = new Intent(MyFirebaseMessagingService.this, FromNotificationActivity.class);

            } else if (CategoryType.APP == Integer.valueOf(categoryTypeId)) {

                intent = new Intent(MyFirebaseMessagingService.this, FromNotificationActivity.class);

            } else if (CategoryType.VIDEO == Integer.valueOf(categoryTypeId)) {

                if (playListCode != null && !playListCode.isEmpty()) {

                    cat.setPlayListCode(playListCode);
                    cat.setPlayList(true);
                    cat.setKeyword(null);

                } else if (keyWord != null && !keyWord.isEmpty()) {

                    cat.setPlayList(false);
                    cat.setKeyword(keyWord);
                    cat.setPlayListCode(null);

                }

                intent = new Intent(MyFirebaseMessagingService.this, FromNotificationActivity.class);

            }

            String categoryDetailsObject = new Gson().toJson(cat);

            intent.putExtra("CatgeroryObject", categoryDetailsObject);
            intent.putExtra("source", 100);

            contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        } else {

            Intent intent = new Intent(MyFirebaseMessagingService.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Unlike the big-picture path, the title and text are passed exactly as received, with no
        // app-name fallback, and smallImage is not set on this notification.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_notification)
                .setContentTitle(title)
                .setContentText(shortDesc)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(contentIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Posted under ID 0, so each plain notification replaces the previous plain one but not
        // the big-picture one under ID 1.
        notificationManager.notify(0, notificationBuilder.build());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Android 8 and later post a notification only into a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }

    }

    /**
     * Only data payloads are handled here; a message whose data map is empty is logged and nothing
     * more.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());

        if (remoteMessage.getData().size() > 0) {

            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());

            // Every key is read on each message, so a key that is absent sets its field to null
            // and clears the previous message's value.
            smallImageUrl = remoteMessage.getData().get("SmallImageLogo");
            bannerImageUrl = remoteMessage.getData().get("BannerImage");
            shortDesc = remoteMessage.getData().get("ShortDesc");
            title = remoteMessage.getData().get("Title");
            redirectLink = remoteMessage.getData().get("RedirectLink");
            categoryId = remoteMessage.getData().get("CategoryID");
            categoryTypeId = remoteMessage.getData().get("CategoryTypeID");
            playListCode = remoteMessage.getData().get("PlayListCode");
            keyWord = remoteMessage.getData().get("KeyWord");

            // onMessageReceived runs off the main thread, and AsyncTask has to be started from the
            // main thread, so execute is posted to the main looper.
            Handler h = new Handler(Looper.getMainLooper());


            h.post(new Runnable() {
                @Override
                public void run() {
                    new ImageLoadTask().execute();
                }
            });

        }

    }
}
