// Stand-in for Google Mobile Ads' MobileAds: initialising the SDK does nothing here, since no ad is
// ever served.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}
