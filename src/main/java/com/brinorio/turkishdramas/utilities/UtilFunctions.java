package com.brinorio.turkishdramas.utilities;

import android.app.ActivityManager;
import android.content.Context;

import com.brinorio.turkishdramas.model.Category;

import java.util.ArrayList;

/**
 * Holds the songs SongService plays, and checks whether a service is running.
 */
public class UtilFunctions {

    /**
     * The live playlist: the player screen puts its list here, and "add to queue" appends to it
     * while SongService is running.
     */
    public static ArrayList<Category> items = new ArrayList<>();

    /**
     * Compares serviceClassName against the class name of every running service the
     * ActivityManager reports.
     */
    public static boolean isServiceRunning(String serviceClassName, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service; on newer Android this list holds only
        // the app's own services, which is all this check needs.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Matched on the fully qualified class name, so callers must pass getName(), not
            // getSimpleName().
            if (serviceClassName.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
