// Stand-in for Google Mobile Ads' AdListener: the callbacks of a banner or interstitial, empty by
// default.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
