package com.brinorio.turkishdramas.utilities;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.f.AppConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the app server, built once on R.string.domain_base_url +
 * AppConfig.apiBasePath. Callbacks run on the main thread, so they may touch views.
 */
public class ServiceFactory {

    private static Retrofit retrofit;

    public static Retrofit getClient(Context context) {
        // Built once: later calls ignore their context, so a changed base URL takes effect only in
        // a new process.
        if (retrofit == null) {
            // Retrofit rejects a base URL that does not end in "/", so the joined string must end
            // with one.
            retrofit = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.domain_base_url) + AppConfig.apiBasePath)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
