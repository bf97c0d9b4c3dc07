// Stand-in for Google Mobile Ads' AdSize: the banner sizes the app asks for (BANNER is 320x50 dp,
// MEDIUM_RECTANGLE 300x250 dp in the real class); the empty banners here do not use them.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}
