// Stand-in for the StartApp SDK's StartAppSDK: initialising the SDK does nothing here, since no ad
// is ever served.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;

public class StartAppSDK {

    private StartAppSDK() {
    }

    public static void init(Activity activity, String developerId, String appId, boolean enableReturnAds) {
    }
}
