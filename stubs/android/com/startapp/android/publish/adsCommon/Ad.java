// Stand-in for the StartApp SDK's Ad, the base of its ads, handed to the ad listeners: it is never
// ready.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public abstract class Ad {

    public Ad(Context context) {
    }

    public boolean isReady() {
        return false;
    }
}
