package com.brinorio.turkishdramas.fcmservices;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.api.ApiService;

import d.b_2;
import d.d_2;
import d.l;
import d.m;

/**
 * Registers this device's push token with the server each time the token is refreshed.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {


    ApiService apiService;


    @Override
    public void onTokenRefresh() {


        // The token may be null if it has not been issued yet; it is still sent as is.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("MyFirebaseIIDService", "Refreshed token: " + refreshedToken);


        // The client is built on every refresh against the NotificationService path of the
        // configured base URL.
        apiService = new m.a_2()

                .a(getApplicationContext().getResources().getString(R.string.domain_base_url) + "NotificationService/")
                .a(d.a.a.a_2.a())
                .a()
                .a(ApiService.class);

        sendTokenToServer(refreshedToken);
    }

    /**
     * Sends the credentials from string resources together with the package name so the server can
     * tie the token to this app.
     */
    private void sendTokenToServer(String senderID) {

        apiService.addRegistration(getApplicationContext().getResources().getString(R.string.username),
                getApplicationContext().getResources().getString(R.string.password),
                getPackageName(), senderID).

                a(new d_2<String>() {
                    @Override
                    public void a(b_2<String> call, l<String> response) {

                        Log.d("MyFirebaseIIDService", response.b());

                    }

                    // A failed registration is not retried; it is only resent on the next token
                    // refresh.
                    @Override
                    public void a(b_2<String> call, Throwable t) {
                        // failures are ignored
                    }
                });

    }



}
