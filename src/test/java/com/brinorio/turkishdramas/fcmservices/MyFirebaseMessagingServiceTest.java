/*
 * Checks the app's push handling under Robolectric: each test creates a service with
 * Robolectric.setupService, calls its callback directly, then waits through idleUntil for the
 * result, which is either a posted notification or a request that BackendServer logged. push
 * empties the NotificationManager, delivers a data map and returns what was posted under the given
 * id. tap reads the Intent saved in the notification's PendingIntent, and screen turns that
 * Intent's component into a bare activity name. The banner and token tests start BackendServer
 * first, because the banner URL and the registration POST both point at it.
 */
package com.brinorio.turkishdramas.fcmservices;

import static backend.LaunchApp.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.brinorio.turkishdramas.model.Category2;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

/** Push: a data message's notification opens what it asks for; a new token is registered (MyFirebaseInstanceIDService). */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private static final String LINK = BackendServer.BASE + "Web/index.html";
    private final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

    /** Delivers a data message (key, value, ...); returns the notification it posts under the id. */
    private Notification push(int id, String... keyValues) throws Exception {
        Map<String, String> data = new HashMap<>();
        // Arguments pair up as key then value, so ("Title", "t", "CategoryID", "101") gives two
        // entries; an odd count throws ArrayIndexOutOfBoundsException at the last key.
        for (int i = 0; i < keyValues.length; i += 2) data.put(keyValues[i], keyValues[i + 1]);
        // The tests reuse id 0, so clearing first stops the wait below from finding the previous
        // message's notification.
        manager.cancelAll();
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        idleUntil(() -> shadowOf(manager).getNotification(id) != null);
        return shadowOf(manager).getNotification(id);
    }

    private static Intent tap(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private static String screen(Intent intent) {
        // getShortClassName gives ".Activities.GeneralBrowserActivity" for an activity in the app
        // package's Activities subpackage; removing that prefix leaves the bare class name the
        // assertions compare.
        return intent.getComponent().getShortClassName().replace(".Activities.", "");
    }

    @Test
    public void theTapOpensTheScreenThePayloadChooses() throws Exception {
        Notification link = push(0, "Title", "New episode", "ShortDesc", "Watch now", "RedirectLink", LINK);
        assertEquals("New episode: Watch now", shadowOf(link).getContentTitle() + ": " + shadowOf(link).getContentText());
        assertEquals("GeneralBrowserActivity", screen(tap(link)));
        assertEquals(LINK, tap(link).getStringExtra("link"));

        Intent category = tap(push(0, "Title", "t", "CategoryID", "101", "CategoryTypeID", "1", "PlayListCode", "PLks"));
        assertEquals("FromNotificationActivity", screen(category));
        // Both this category intent and the banner link intent in the next test carry source 100.
        assertEquals(100, category.getIntExtra("source", 0));
        Category2 sent = new Gson().fromJson(category.getStringExtra("CatgeroryObject"), Category2.class);
        assertTrue(sent.getId() == 101 && sent.isPlayList() && sent.getPlayListCode().equals("PLks"));

        Intent nothing = tap(push(0, "Title", "t"));
        assertEquals("MainActivity", screen(nothing));
        assertTrue((nothing.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("market://details?id=com.example.absent", tap(push(0, "RedirectLink", "com.example.absent")).getDataString());
    }

    @Test
    public void aBannerImageGivesABigPictureNotification() throws Exception {
        BackendServer.start();
        Notification big = push(1, "Title", "Trailer", "BannerImage", BackendServer.BASE + "Images/News/news1.png", "RedirectLink", LINK);
        assertNotNull(shadowOf(big).getBigPicture());
        assertEquals(100, tap(big).getIntExtra("source", 0));
    }

    @Test
    public void aNewTokenIsRegisteredWithTheServer() throws Exception {
        BackendServer.start();
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        final String token = FirebaseInstanceId.getInstance().getToken();
        // The body must carry the app credentials under UserName and Password, the field names
        // AppService checks for the NotificationService folder, plus the token that the
        // FirebaseInstanceId stub handed out.
        idleUntil(() -> BackendServer.requests().contains("POST /NotificationService/AddRegistration UserName=brinorio-app"
                + "&Password=turkish-dramas-2017&PackageID=com.brinorio.turkishdramas&RegistrationID=" + token));
    }
}
