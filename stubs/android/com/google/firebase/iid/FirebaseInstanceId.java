// Stand-in for Firebase's FirebaseInstanceId: hands out one random token per install. The token is
// kept in SharedPreferences once the FirebaseApp stand-in knows the application context (until
// then it lives for the process only).
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final String PREFS = "com.google.firebase.iid";
    private static final String KEY = "token";
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /**
     * Never null here; the SDK's getToken gives null until a token is ready.
     */
    public synchronized String getToken() {
        SharedPreferences prefs = null;
        try {
            prefs = FirebaseApp.getInstance().getApplicationContext()
                    .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        } catch (IllegalStateException notYet) {
            // no context yet: the token stays in memory
        }
        if (token == null && prefs != null) {
            token = prefs.getString(KEY, null);
        }
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        if (prefs != null && !token.equals(prefs.getString(KEY, null))) {
            prefs.edit().putString(KEY, token).apply();
        }
        return token;
    }
}
