package com.brinorio.turkishdramas.fcmservices;

import static backend.LaunchApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.brinorio.turkishdramas.Activities.FromNotificationActivity;
import com.brinorio.turkishdramas.Activities.GeneralBrowserActivity;
import com.brinorio.turkishdramas.Activities.MainActivity;
import com.brinorio.turkishdramas.model.Category2;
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

/** Push: a data message posts a notification whose tap opens the screen the payload asks for. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.NOTIFICATION_SERVICE);

    /** Delivers a data message (key, value, ...) and returns the notification it posts under the given id. */
    private Notification push(int id, String... keyValues) throws Exception {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) data.put(keyValues[i], keyValues[i + 1]);
        manager.cancelAll();
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        idleUntil(() -> shadowOf(manager).getNotification(id) != null);
        return shadowOf(manager).getNotification(id);
    }

    private static Intent tap(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void theTapOpensTheScreenThePayloadChooses() throws Exception {
        Notification link = push(0, "Title", "New episode", "ShortDesc", "Watch now", "RedirectLink", "http://localhost:8089/Web/index.html");
        assertEquals("New episode", shadowOf(link).getContentTitle());
        assertEquals("Watch now", shadowOf(link).getContentText());
        assertEquals(GeneralBrowserActivity.class.getName(), tap(link).getComponent().getClassName());
        assertEquals("http://localhost:8089/Web/index.html", tap(link).getStringExtra("link"));

        Intent category = tap(push(0, "Title", "t", "CategoryID", "101", "CategoryTypeID", "1", "PlayListCode", "PLks"));
        assertEquals(FromNotificationActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(100, category.getIntExtra("source", 0));
        Category2 sent = new Gson().fromJson(category.getStringExtra("CatgeroryObject"), Category2.class);
        assertEquals(101, sent.getId());
        assertEquals("PLks", sent.getPlayListCode());
        assertTrue(sent.isPlayList());

        Intent nothing = tap(push(0, "Title", "t"));
        assertEquals(MainActivity.class.getName(), nothing.getComponent().getClassName());
        assertTrue((nothing.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        Intent app = tap(push(0, "Title", "t", "RedirectLink", "com.example.notinstalled"));
        assertEquals("market://details?id=com.example.notinstalled", app.getDataString());
    }

    @Test
    public void aBannerImageGivesABigPictureNotification() throws Exception {
        BackendServer.start();
        Notification big = push(1, "Title", "Trailer", "BannerImage", BackendServer.BASE + "Images/News/news1.png",
                "RedirectLink", "http://localhost:8089/Web/index.html");
        assertEquals("Trailer", shadowOf(big).getContentTitle());
        assertNotNull(shadowOf(big).getBigPicture());
        assertEquals(100, tap(big).getIntExtra("source", 0));
    }
}
