package com.brinorio.turkishdramas.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.brinorio.turkishdramas.Activities.FavAndLikesActivity;
import com.brinorio.turkishdramas.Activities.LoginActivity;
import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.api.ApiService;
import com.brinorio.turkishdramas.f.AppConfig;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Static helpers shared by every screen: preferences, toasts and dialogs, links to other apps and
 * to the store, and the error report sent to the app server.
 * <p>
 * The second argument of the preference methods is the name of the preferences file. A value must
 * be read back with the same name it was written with; AppConfig.emptyPrefix ("") is a valid name.
 */
public class AppHelper {

    /**
     * Shared tap counter for the interstitial pacing; screens reset it to 0 when it reaches
     * AppConfig.interstitialInterval.
     */
    public static int loadCount = 0;

    /**
     * MODE_PRIVATE keeps the file to this app. Each distinct prefsName is a separate file.
     */
    private static SharedPreferences getPreferences(Context context, String prefsName) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static float dpToPx(float dp, Context context) {
        // Converts dp to pixels without rounding; for example, 8 dp at density 2.0 gives 16 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Reads an object stored as JSON by saveObject; null when nothing is stored under the key.
     */
    public static <T> T getObjectFromPrefs(Context context, String prefsName, String key, Class<T> type) {
        String json = getPreferences(context, prefsName).getString(key, null);
        if (json == null) {
            return null;
        }
        // The class passed in must match the one that was saved. Gson leaves fields missing from
        // the JSON at their defaults and throws on malformed JSON.
        return new Gson().fromJson(json, type);
    }

    public static void saveObject(Context context, String prefsName, String key, Object value) {
        // apply() writes to disk in the background, but a read right after it already sees the new
        // value.
        getPreferences(context, prefsName).edit().putString(key, new Gson().toJson(value)).apply();
    }

    /**
     * Returns "" when nothing is stored under the key.
     */
    public static String getPreferenceString(Context context, String prefsName, String key) {
        return getPreferences(context, prefsName).getString(key, "");
    }

    public static void saveString(Context context, String prefsName, String key, String value) {
        getPreferences(context, prefsName).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String prefsName, String key) {
        return getPreferences(context, prefsName).getBoolean(key, false);
    }

    public static void saveBoolean(Context context, String prefsName, String key, boolean value) {
        getPreferences(context, prefsName).edit().putBoolean(key, value).apply();
    }

    /**
     * Returns 0 when nothing is stored under the key (e.g. "userid" before any login).
     */
    public static int getInt(Context context, String prefsName, String key) {
        return getPreferences(context, prefsName).getInt(key, 0);
    }

    public static void saveInt(Context context, String prefsName, String key, int value) {
        getPreferences(context, prefsName).edit().putInt(key, value).apply();
    }

    public static void setStatusBarBlack(Activity activity) {
        // setStatusBarColor exists only from API 21, so on older devices this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(Color.BLACK);
        }
    }

    /**
     * Opens the favourites and likes screen when the user is logged in, the login screen
     * otherwise. Callers mostly pass the application context, hence the new task.
     */
    public static void openFavoritesOrLogin(Context context) {
        Intent intent;
        if (getBoolean(context, AppConfig.emptyPrefix, "login")) {
            intent = new Intent(context, FavAndLikesActivity.class);
        } else {
            intent = new Intent(context, LoginActivity.class);
        }
        // Without this flag, starting an activity from a non-activity context throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openLoginScreen(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Reports an error to the app server (ApplicationCategoryException) and ignores the reply.
     * Note that the endpoint takes the category id before the package name and the reason.
     */
    public static void postRequest(Context context, String userName, String password, String packageName,
                                   String reason, String categoryId) {
        ApiService apiService = ServiceFactory.getClient(context).create(ApiService.class);
        apiService.reportCategoryException(userName, password, categoryId, packageName, reason).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    public static boolean isAppInstalled(String packageName, Context context) {
        try {
            // Flags 0 only checks that the package exists; NameNotFoundException means it is not
            // installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchApp(String packageName, Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        // null when the package is not installed or has no launcher activity; in that case nothing
        // happens.
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * Opens the store page of the given package: the store app when there is one, the web store
     * otherwise.
     */
    public static void openAppOrStore(String packageName, Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Opens this app's own store page.
     */
    public static void openPlayStore(Activity activity) {
        openAppOrStore(activity.getPackageName(), activity);
    }

    public static void openWebLink(String url, Activity activity) {
        // Throws ActivityNotFoundException when no app can open the URL.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void shareText(String text, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser is shown every time, even when the user has a default share app.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_chooser_title)));
    }

    /**
     * Asks the user to rate the app. Either answer sets "rating", after which the main screen's
     * exit and back close the app instead of asking again.
     */
    public static void showRateDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.rate_dialog_title);
        builder.setMessage(R.string.rate_dialog_message);
        builder.setPositiveButton(R.string.rate_dialog_rate, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The flag is saved before leaving for the store, so the prompt does not come back
                // when the user returns.
                saveBoolean(activity, AppConfig.emptyPrefix, "rating", true);
                openPlayStore(activity);
            }
        });
        builder.setNegativeButton(R.string.rate_dialog_later, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                saveBoolean(activity, AppConfig.emptyPrefix, "rating", true);
            }
        });
        builder.create().show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The text of the offline screens. Its link opens the network settings; callers set
     * LinkMovementMethod on the TextView so the link can be tapped.
     */
    public static CharSequence createNoInternetMessage(final Context context) {
        String link = context.getString(R.string.no_internet_message_link);
        String text = context.getString(R.string.no_internet_message_text, link);
        SpannableString message = new SpannableString(text);
        // The link text must occur inside the formatted message. Otherwise indexOf gives -1 and
        // setSpan throws.
        int start = text.indexOf(link);
        message.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                // The context may not be an activity, so the settings screen is opened in a new
                // task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }, start, start + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return message;
    }
}
