/*
 * Registers this device for push messages. When the messaging token changes, onTokenRefresh reads
 * the new token, builds a Retrofit client for the domain from resources plus
 * "NotificationService/", and sends the token with resource credentials and the package name. The
 * request is queued asynchronously and its reply is only logged.
 */
package com.brinorio.turkishdramas.fcmservices;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.api.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {


    ApiService apiService;


    @Override
    public void onTokenRefresh() {


        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("MyFirebaseIIDService", "Refreshed token: " + refreshedToken);


        // The client is rebuilt on every refresh, and sendTokenToServer reads this field without a
        // null check, so the field must be assigned before that call.
        apiService = new Retrofit.Builder()

                .baseUrl(getApplicationContext().getResources().getString(R.string.domain_base_url) + "NotificationService/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);

        sendTokenToServer(refreshedToken);
    }

    private void sendTokenToServer(String token) {

        // enqueue returns at once and the callback arrives later; nothing here retries a
        // registration that fails.
        apiService.addRegistration(getApplicationContext().getResources().getString(R.string.username),
                getApplicationContext().getResources().getString(R.string.password),
                getPackageName(), token).

                enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                        // An error status has no body; it is ignored like a failure.
                        if (response.body() == null) {
                            return;
                        }
                        Log.d("MyFirebaseIIDService", response.body());

                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // failures are ignored
                    }
                });

    }



}
