package com.brinorio.turkishdramas.utilities;

import android.content.Context;

import com.startapp.android.publish.adsCommon.StartAppAd;

/**
 * Creates the StartApp interstitial; the screens load it themselves.
 */
public class StartAppAdHelper {

    public static StartAppAd createStartAppAd(Context context) {
        // A new instance on every call; nothing is cached or loaded here.
        return new StartAppAd(context);
    }
}
