package com.brinorio.turkishdramas;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up Universal-Image-Loader once for the whole app; every image load needs it.
 */
public class TurkishDramasApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity or service, so ImageLoader is ready
        // wherever getInstance() is used.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
