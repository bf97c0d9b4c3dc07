package com.brinorio.turkishdramas.model;

import android.graphics.Bitmap;

/**
 * One full-size wallpaper file of the detail pager. The bitmap stays null until the pager has
 * loaded the image.
 */
public class WallpaperItem2 {

    private String image;
    /**
     * null means the pager has not loaded the image yet; check for it before drawing, and
     * setBitmap(null) clears it again.
     */
    private Bitmap bitmap = null;

    public WallpaperItem2(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    /**
     * The same file name as getImage().
     */
    public String getFileName() {
        return image;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
