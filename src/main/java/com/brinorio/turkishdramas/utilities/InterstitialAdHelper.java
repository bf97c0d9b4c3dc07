package com.brinorio.turkishdramas.utilities;

import android.app.Activity;

import com.brinorio.turkishdramas.f.AppConfig;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the one AdMob interstitial shared by all screens. Each loadAd replaces it with a new one
 * and starts loading it; screens show it when it has loaded.
 */
public class InterstitialAdHelper {

    /**
     * The field is static, so calling loadAd from any screen replaces the ad that every other
     * screen sees.
     */
    private static InterstitialAd interstitialAd;

    private Activity activity;

    public InterstitialAdHelper(Activity activity) {
        this.activity = activity;
    }

    public void loadAd() {
        // The previous ad is dropped here, even if it had loaded and was never shown.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(AppConfig.interstitialAdId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The shared interstitial, or null when none was created yet.
     */
    public static InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }
}
