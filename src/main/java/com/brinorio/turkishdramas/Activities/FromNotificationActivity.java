/*
 * Acts as a routing screen. It reads a category as JSON from the launching intent, fetches that
 * category again from the server by its id, and forwards to the listing screen that fits its type.
 * onCreate parses the extra, restores the ad ids into AppConfig, styles the action bar, and then
 * calls loadCategory only when a network is available. loadCategory passes the first returned
 * category to openCategory, which builds the target intent with the category serialized again as
 * JSON and source 100. When there is no network, a failed or empty response, or an exception while
 * routing, MainActivity is started and this activity finishes.
 */
package com.brinorio.turkishdramas.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.api.ApiService;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.f.CategoryType;
import com.brinorio.turkishdramas.model.Category2;
import com.brinorio.turkishdramas.model.Theme;
import com.brinorio.turkishdramas.utilities.AppHelper;
import com.brinorio.turkishdramas.utilities.NetworkUtils;
import com.brinorio.turkishdramas.utilities.ServiceFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class FromNotificationActivity extends AppCompatActivity {
    /**
     * The category parsed from the intent extra; only its id is sent to the server.
     */
    private Category2 category;
    private ApiService apiService;
    private ArrayList<Category2> categories;
    private int source = -1;
    private Theme theme;

    /**
     * Uses the server copy of the category, not the intent extra, so the target screen gets the
     * current fields. Every branch that sets a target also puts source 100, which tells the target
     * screen that it was opened from here.
     */
    private void openCategory(Category2 category) {
        try {
            String categoryJson = new com.google.gson.Gson().toJson(category);

            Bundle params = new Bundle();
            params.putString("category_name", category.getName().trim());
            params.putInt("category_id", category.getId());
            Intent intent = new Intent();
            if (category.getCategoryType() == CategoryType.IMAGE) {
                intent.setClass(FromNotificationActivity.this, ImageListingActivity.class);
                intent.putExtra("CatgeroryObject", categoryJson);
                intent.putExtra("source", 100);
            } else if (category.getCategoryType() == CategoryType.VIDEO) {
                if (!category.isYoutubeApi()) {
                    intent.setClass(FromNotificationActivity.this, DailyMotionMainActiviy.class);
                } else {
                    intent.setClass(FromNotificationActivity.this, VideoListingActivity.class);
                }
                intent.putExtra("CatgeroryObject", categoryJson);
                intent.putExtra("source", 100);
            } else if (category.getCategoryType() == CategoryType.PDF) {
                intent.setClass(FromNotificationActivity.this, PdfListingActivity.class);
                intent.putExtra("CatgeroryObject", categoryJson);
                intent.putExtra("source", 100);
            } else if (category.getCategoryType() == CategoryType.AUDIO) {
                if (category.isYoutubeApi()) {
                    intent.setClass(FromNotificationActivity.this, SoundCloudAudioListingActivity.class);
                } else {
                    intent.setClass(FromNotificationActivity.this, AudioListingActivity.class);
                }
                intent.putExtra("CatgeroryObject", categoryJson);
                intent.putExtra("source", 100);
            } else if (category.getCategoryType() == CategoryType.WEB) {
                intent.setClass(FromNotificationActivity.this, GeneralBrowserActivity.class);
                intent.putExtra("source", 100);
                intent.putExtra("link", category.getLink());
            }
            // With a type outside the five branches the intent has no target, so startActivity
            // throws and control goes to the catch. finish removes this screen so that Back from
            // the target does not return to it.
            startActivity(intent);
            finish();
        } catch (Exception e) {
            // Reports the exception message together with the id of the category being opened,
            // using the same resource credentials as the API calls.
            AppHelper.postRequest(this, getApplicationContext().getResources().getString(R.string.username), getApplicationContext().getResources().getString(R.string.password), getApplicationContext().getPackageName(), e.getMessage() + " Exception On Click Listner of Categories " + " PanelCategoriesListAdapter ", String.valueOf(category.getId()));
            // As on the other failures, the user lands on MainActivity instead of this blank screen.
            Intent intent = new Intent(FromNotificationActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Asks the server for the category with the same id. Any outcome other than a non-empty list
     * sends the user to MainActivity, so this screen never stays open without content.
     */
    void loadCategory(Category2 cat) {
        apiService.getCategoryByCategoryId(getApplicationContext().getResources().getString(R.string.username), getApplicationContext().getResources().getString(R.string.password), cat.getId()).enqueue(new Callback<ArrayList<Category2>>() {
            @Override
            public void onResponse(Call<ArrayList<Category2>> call, Response<ArrayList<Category2>> response) {
                // An error status leaves the body null, and that case takes the MainActivity
                // branch.
                categories = response.body();
                if (categories != null && categories.size() > 0) {
                    openCategory(categories.get(0));
                } else {
                    Intent intent = new Intent(FromNotificationActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }

            }

            @Override
            public void onFailure(Call<ArrayList<Category2>> call, Throwable t) {
                Intent intent = new Intent(FromNotificationActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_from_notification);
        com.google.gson.Gson gson = new com.google.gson.Gson();
        String catString = getIntent().getStringExtra("CatgeroryObject");
        // Defaults to -1 when the launching intent has no source extra.
        source = getIntent().getIntExtra("source", -1);
        // The intent is expected to carry the category JSON under the key "CatgeroryObject",
        // spelled exactly so.
        category = gson.fromJson(catString, Category2.class);
        apiService = ServiceFactory.getClient(getApplicationContext()).create(ApiService.class);
        categories = new ArrayList<>();


        // Reload the cached ad values from preferences when they are missing
        if (AppConfig.admobAppId == null || AppConfig.admobAppId.isEmpty()) {
            // All six ad values are reloaded together, but only when admobAppId is missing, so a
            // partially filled AppConfig is left as it is.
            AppConfig.admobAppId = AppHelper.getPreferenceString(FromNotificationActivity.this, AppConfig.adPrefsFileName, AppConfig.admobAppIdKey);
            AppConfig.bannerAdId = AppHelper.getPreferenceString(FromNotificationActivity.this, AppConfig.adPrefsFileName, AppConfig.bannerAdIdKey);
            AppConfig.interstitialAdId = AppHelper.getPreferenceString(FromNotificationActivity.this, AppConfig.adPrefsFileName, AppConfig.interstitialAdIdKey);
            AppConfig.nativeAdUnitId = AppHelper.getPreferenceString(FromNotificationActivity.this, AppConfig.adPrefsFileName, AppConfig.nativeAdUnitIdKey);
            AppConfig.startAppId = AppHelper.getPreferenceString(FromNotificationActivity.this, AppConfig.adPrefsFileName, AppConfig.startAppIdKey);
            AppConfig.startAppAccountId = AppHelper.getPreferenceString(FromNotificationActivity.this, AppConfig.adPrefsFileName, AppConfig.startAppAccountIdKey);
        }
        theme = AppHelper.getObjectFromPrefs(getApplicationContext(), AppConfig.emptyPrefix, "theme", Theme.class);
        if (theme != null) {
            // The theme color must be a string that Color.parseColor accepts, such as #RRGGBB; any
            // other string throws IllegalArgumentException.
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(theme.getTopBarColor())));
        }
        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.app_name));
        AppHelper.setStatusBarBlack(FromNotificationActivity.this);
        // Offline, the request is skipped and the user goes straight to MainActivity.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            loadCategory(category);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }


    }
}
