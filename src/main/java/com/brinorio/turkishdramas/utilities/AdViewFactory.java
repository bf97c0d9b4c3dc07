package com.brinorio.turkishdramas.utilities;

import android.content.Context;
import android.view.View;

import com.brinorio.turkishdramas.f.AppConfig;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.startapp.android.publish.ads.banner.Banner;

/**
 * The ad views the screens add to their ad containers: an AdMob banner, a StartApp banner or an AdMob native ad.
 */
public class AdViewFactory {

    /**
     * AdMob banner; its unit id is the one the server sent as the banner id.
     */
    public static View createBannerView(Context context) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        // The unit id is read at every call, so views made before the server values arrive get the
        // earlier id.
        adView.setAdUnitId(AppConfig.bannerAdId);
        // Loading starts here, and the view is returned before the ad arrives.
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    /**
     * StartApp banner.
     */
    public static View createSecondaryBannerView(Context context) {
        return new Banner(context);
    }

    /**
     * AdMob native ad; its unit id is the one the server sent as the native id.
     */
    public static View createNativeAdView(Context context) {
        NativeExpressAdView adView = new NativeExpressAdView(context);
        // Medium rectangle is 300 by 250 dp, so the container must leave that much room.
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(AppConfig.nativeAdUnitId);
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }
}
