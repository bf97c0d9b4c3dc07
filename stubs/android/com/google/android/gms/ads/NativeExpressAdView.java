// Stand-in for Google Mobile Ads' NativeExpressAdView, the native ad view of that SDK generation:
// an empty view that never fills (see BaseAdView).
package com.google.android.gms.ads;

import android.content.Context;

public final class NativeExpressAdView extends BaseAdView {

    public NativeExpressAdView(Context context) {
        super(context);
    }
}
