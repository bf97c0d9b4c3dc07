package com.brinorio.turkishdramas.fcmservices;

import static backend.LaunchApp.idleUntil;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** A refreshed push token is registered with the server. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIDServiceTest {

    @Test
    public void aNewTokenIsRegisteredWithTheServer() throws Exception {
        BackendServer.start();
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        final String token = FirebaseInstanceId.getInstance().getToken();
        idleUntil(() -> BackendServer.requests().stream().anyMatch(r ->
                r.startsWith("POST /NotificationService/AddRegistration ") && r.contains("RegistrationID=" + token)));
    }
}
