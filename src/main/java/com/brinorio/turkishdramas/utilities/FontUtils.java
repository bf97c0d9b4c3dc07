package com.brinorio.turkishdramas.utilities;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's two fonts from the assets, loaded once: Lato Regular for titles, Lato Light for
 * descriptions and body text.
 */
public class FontUtils {

    private static Typeface regularTypeface;
    private static Typeface lightTypeface;

    public static Typeface getTypeface(Context context) {
        // The font is cached in a static field, so each asset is read once per process. There is
        // no locking, so call this from one thread, the main one.
        if (regularTypeface == null) {
            regularTypeface = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Regular.ttf");
        }
        return regularTypeface;
    }

    public static Typeface getTextTypeface(Context context) {
        if (lightTypeface == null) {
            lightTypeface = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Light.ttf");
        }
        return lightTypeface;
    }
}
