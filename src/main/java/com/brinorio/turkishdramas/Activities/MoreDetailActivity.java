/*
 * Shows one panel's name, description and a grid of its entries, fetched from the server by the
 * panel id passed in the launching intent. onCreate reads the intent extras, the theme and the ad
 * settings from preferences, builds the API service, and then either calls loadPanels or shows the
 * no-internet layout. loadPanels fetches categories and redirection apps, merges them into one
 * list sorted by sort order, and binds that list to the grid through CategoryAdapter. Network
 * failures lead to the retry layout and other failures lead to a maintenance dialog, and both
 * retry paths call loadPanels again. The visibility helpers toggle the same four views, and
 * onResume hides the content while a StartApp interstitial loads.
 */
package com.brinorio.turkishdramas.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.adapters.CategoryAdapter;
import com.brinorio.turkishdramas.api.ApiService;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.f.CategoryType;
import com.brinorio.turkishdramas.model.AppsPackage;
import com.brinorio.turkishdramas.model.Category2;
import com.brinorio.turkishdramas.model.CategoryResponse;
import com.brinorio.turkishdramas.model.Theme;
import com.brinorio.turkishdramas.utilities.AdViewFactory;
import com.brinorio.turkishdramas.utilities.AppHelper;
import com.brinorio.turkishdramas.utilities.ExpandableHeightGridView;
import com.brinorio.turkishdramas.utilities.FontUtils;
import com.brinorio.turkishdramas.utilities.InterstitialAdHelper;
import com.brinorio.turkishdramas.utilities.NetworkUtils;
import com.brinorio.turkishdramas.utilities.ServiceFactory;
import com.brinorio.turkishdramas.utilities.StartAppAdHelper;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("ALL")
public class MoreDetailActivity extends AppCompatActivity
{
    /**
     * Read from the "panelID" extra and defaults to -1 when the extra is absent. It is sent to the
     * server as a decimal string, so a missing id goes out as "-1".
     */
    private int panelId;
    private String panelName,panelDescription;
    private ApiService panelService;
    private ExpandableHeightGridView panelGrid;
    private ArrayList<Category2> categories;
    private CategoryAdapter panelAdapter;
    /**
     * Ad settings stored in preferences under "adsensaccess". When nothing was saved this is null,
     * and no banner or interstitial is set up.
     */
    private com.brinorio.turkishdramas.model.AppConfig adsConfig;
    /**
     * Created only when the interstitial type is 1. For any other type startAppAd is created
     * instead, so at most one of the two is non-null.
     */
    private InterstitialAdHelper adHelper;
    /**
     * Limits the banner to being added once per activity instance. Without it, each successful
     * retry would append another banner view to bannerLayout.
     */
    private boolean showBanner = true;
    private ProgressDialog progressDialog;
    private LinearLayout bannerLayout;
    private LinearLayout noInternetLayout;
    private TextView retryText;
    private Button retryButton;

    private TextView nameView,descriptionView;
    private FirebaseAnalytics analytics;
    private Theme theme;
    /**
     * Passed to CategoryAdapter and checked in onResume. It stays null unless interstitials are
     * enabled with a type other than 1.
     */
    private StartAppAd startAppAd = null;
    private String relatedHeading ;
    private String relatedDescription;
    /**
     * Holds the redirection packages from the last response, which are converted and appended to
     * categories.
     */
    private ArrayList<AppsPackage> relatedItems;

    /**
     * Turns each redirection package into a grid entry of type APP. It keeps the package's
     * id, name, icon, package name (as keyword) and position (as sort order), and leaves the
     * description empty. The input must not be null.
     */
    private ArrayList<Category2> convertToPanelEntries(ArrayList<AppsPackage> appsPackages)
    {
        ArrayList<Category2> results = new ArrayList<>();
        for (int i = 0; i < appsPackages.size(); i++)
        {
            AppsPackage redirection = appsPackages.get(i);
            Category2 data = new Category2();
            data.setId(redirection.getId());
            data.setName(redirection.getName());
            data.setImages(redirection.getImages());
            data.setShortDesc("");
            data.setKeyword(redirection.getPackageId());
            data.setCategoryType(CategoryType.APP);
            // Copying the sort order lets these app entries interleave with the real categories
            // when loadPanels sorts the merged list.
            data.setSortOrder(redirection.getSortOrder());
            results.add(data);
        }
        return results;
    }
    /**
     * Shows the progress dialog and hides all content, then enqueues an asynchronous request
     * carrying the username and password from string resources, the panel id and this app's
     * package name. Each successful response replaces categories and the adapter, so a retry
     * rebuilds the grid from scratch.
     */
    public void loadPanels()
    {
        progressDialog.show();
        hideContent();
        Call<CategoryResponse> call = panelService.getPanelCategories(getApplicationContext().getResources().
                getString(R.string.username),getApplicationContext().getResources().getString(R.string.password),
                String.valueOf(panelId),getPackageName());
        call.enqueue(new Callback<CategoryResponse>()
        {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response)
            {
                // A null body covers both error statuses and an empty successful response.
                // showServerError dismisses the progress dialog itself.
                if (response.body() == null)
                {
                    showServerError();
                    return;
                }
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                showContent();
                /* Check whether banner is allowed to display or not */
                if (adsConfig != null && showBanner)
                {
                    if (adsConfig.getMainPageBannerStatus())
                    {
                        // Type 1 adds the primary banner and type 2 the secondary one. Any other
                        // value adds nothing but still marks the banner as handled.
                        if (adsConfig.getMainPageBannerType() == 1)
                            bannerLayout.addView(AdViewFactory.createBannerView(getApplicationContext()));
                        else if (adsConfig.getMainPageBannerType() == 2)
                            bannerLayout.addView(AdViewFactory.createSecondaryBannerView(getApplicationContext()));
                    }
                    showBanner = false;
                }
                // An error status has no body and went to the maintenance dialog above, as a
                // server-side failure does.
                categories = response.body().getCategories();
                // Replacing null with an empty list lets the redirection entries be appended and
                // the isEmpty check run without a null check.
                if (categories == null)
                    categories = new ArrayList<>();
                relatedItems = response.body().getRedirections();
                if (relatedItems != null && !relatedItems.isEmpty())
                    categories.addAll(convertToPanelEntries(relatedItems));
                // When the merged list is empty no new adapter is set, although showContent has
                // already made the grid visible.
                if (!categories.isEmpty())
                {
                    // Sorts ascending by sort order. Collections.sort is stable, so entries with
                    // equal order keep their merged position, with categories before redirections.
                    // For example, orders 3 and 1 (categories) followed by 1 (an app) become 1
                    // (category), 1 (app), 3.
                    Collections.sort(categories, new Comparator<Category2>() {
                        public int compareEntries(Category2 e1, Category2 e2) {
                            // Comparing boxed values avoids the overflow that subtracting extreme
                            // sort orders could cause.
                            return Integer.valueOf(e1.getSortOrder()).compareTo(Integer.valueOf(e2.getSortOrder()));
                        }

                        @Override
                        public int compare(Category2 lhs, Category2 rhs) {
                            return compareEntries(lhs, rhs);
                        }
                    });
                    // startAppAd may be null here when interstitials are off or use type 1.
                    panelAdapter = new CategoryAdapter(categories,MoreDetailActivity.this,
                            MoreDetailActivity.this,startAppAd,false);
                    panelGrid.setAdapter(panelAdapter);
                    panelGrid.setExpanded(true);
                }
            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t)
            {
                // Retrofit reports connection and read failures as IOException, so those get the
                // retry layout. Anything else, such as a response conversion error, gets the
                // maintenance dialog.
                if (t instanceof IOException)
                    showNoInternet();
                else
                    showServerError();
            }
        });
    }
    /**
     * Also called from onCreate before any request is made, when the network check fails. The
     * click listener is set again on every call and replaces the previous one, so repeated
     * failures do not stack listeners.
     */
    public void showNoInternet()
    {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        showNoInternetLayout();
        retryText.setText(AppHelper.createNoInternetMessage(getApplicationContext()));
        // LinkMovementMethod makes any link spans in the message clickable.
        retryText.setMovementMethod(LinkMovementMethod.getInstance());
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPanels();
            }
        });

    }
    public void showServerError() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();

        // The dialog is not cancelable, so the user must pick Retry, which reloads, or Cancel,
        // which closes the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(MoreDetailActivity.this);
        builder.setMessage("Our Server is under Maintaince");
        builder.setCancelable(false);
        builder.setPositiveButton(
                "Retry",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        progressDialog.show();
                        panelGrid.setVisibility(View.GONE);
                        loadPanels();
                    }
                });

        builder.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Hides the retry layout along with the content. It is used when a request starts and while a
     * StartApp ad is loading.
     */
    void hideContent()
    {
        noInternetLayout.setVisibility(View.GONE);
        panelGrid.setVisibility(View.GONE);
        nameView.setVisibility(View.GONE);
        descriptionView.setVisibility(View.GONE);
    }
    /**
     * The description is shown only when its text is non-empty, which matches the check in
     * onCreate.
     */
    void showContent()
    {
        if (noInternetLayout != null)
            noInternetLayout.setVisibility(View.GONE);
        if (panelGrid != null)
            panelGrid.setVisibility(View.VISIBLE);
        if (nameView != null)
            nameView.setVisibility(View.VISIBLE);
        if (panelDescription != null && !panelDescription.isEmpty())
            descriptionView.setVisibility(View.VISIBLE);
        else
            descriptionView.setVisibility(View.GONE);
    }

    /**
     * The inverse of showContent: only the retry layout stays visible.
     */
    void showNoInternetLayout()
    {
        noInternetLayout.setVisibility(View.VISIBLE);
        panelGrid.setVisibility(View.GONE);
        nameView.setVisibility(View.GONE);
        descriptionView.setVisibility(View.GONE);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The views must be looked up before loadPanels or showNoInternet run at the end of this
        // method, because both touch them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_detail);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        analytics = FirebaseAnalytics.getInstance(this);
        AppHelper.setStatusBarBlack(this);
        // The theme may be absent from preferences. In that case the action bar keeps its default
        // background.
        theme = AppHelper.getObjectFromPrefs(getApplicationContext(),AppConfig.emptyPrefix,"theme",Theme.class);
        if (theme != null)
        {
            // A malformed color string makes Color.parseColor throw.
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(theme.getTopBarColor())));
        }
        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.app_name));

        panelGrid = (ExpandableHeightGridView) findViewById(R.id.panelGridView);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Data is Loading...");
        progressDialog.setCancelable(false);
        // The grid stays hidden until the first successful response calls showContent.
        panelGrid.setVisibility(View.GONE);
        bannerLayout = (LinearLayout)findViewById(R.id.banner_ad_bottom_linear_layout);
        /* No Internet Layout*/
        noInternetLayout = (LinearLayout) findViewById(R.id.more_list_no_internet_layout);
        retryText = (TextView) findViewById(R.id.more_list_retry_text);
        retryButton = (Button) findViewById(R.id.more_list_retry_button);
        nameView = (TextView) findViewById(R.id.more_page_detail_panel_name);
        descriptionView = (TextView) findViewById(R.id.more_page_detail_panel_short_description);
        panelId = getIntent().getIntExtra("panelID", -1);
        panelName = getIntent().getStringExtra("panelName");
        panelDescription = getIntent().getStringExtra("panelDes");
        relatedHeading = getIntent().getStringExtra("panelRelatedHeading");
        relatedDescription = getIntent().getStringExtra("panelRelatedDesc");
        if (panelDescription != null && !panelDescription.isEmpty())
            descriptionView.setVisibility(View.VISIBLE);
        else
            descriptionView.setVisibility(View.GONE);

        nameView.setTypeface(FontUtils.getTypeface(this));
        descriptionView.setTypeface(FontUtils.getTextTypeface(this));
        nameView.setText(panelName);
        descriptionView.setText(panelDescription);
        adsConfig = AppHelper.getObjectFromPrefs(this, AppConfig.emptyPrefix, "adsensaccess",
                com.brinorio.turkishdramas.model.AppConfig.class);
        if (adsConfig != null)
        {
            // Interstitial type 1 loads the helper's ad immediately. Other types only create the
            // StartApp ad here, and onResume loads it.
            if (adsConfig.getInsertialStatus())
            {
                if (adsConfig.getInsertialType() == 1)
                {
                    adHelper = new InterstitialAdHelper(this);

                    adHelper.loadAd();
                }
                else
                {
                    startAppAd = StartAppAdHelper.createStartAppAd(getApplicationContext());
                }
            }
        }
        // The service must exist before loadPanels is called below.
        panelService = ServiceFactory.getClient(getApplicationContext()).create(ApiService.class);
        // The connectivity check runs only here. Later retries go straight to loadPanels and rely
        // on onFailure to detect being offline.
        if(NetworkUtils.isNetworkAvailable(getApplicationContext()))
            loadPanels();
        else
            showNoInternet();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.detail_activity_menu, menu);
        // Connects the search action view to the searchable configuration registered for this
        // activity's component.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;
        int id = item.getItemId();
        // The up arrow simply closes this activity instead of navigating to a parent.
        if (id == android.R.id.home)
        {
            finish();
            result = true;
        }
        else
        {
            // Opens favorites, or the login screen, and closes this page. The item is still passed
            // to the superclass, whose return value becomes the result.
            if (id == R.id.action_menu_fav_likes)
            {
                AppHelper.openFavoritesOrLogin(getApplicationContext());
                finish();
            }
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen to Firebase Analytics on each resume, not only the first.
        analytics.setCurrentScreen(this, "More Page", "Activity");
        if (startAppAd != null)
        {
            // While the StartApp ad is loading, the content is hidden. It is shown again whether
            // the load succeeds or fails, since both listener methods call showContent. This runs
            // on every resume until the ad reports back through isReady().
            if (!startAppAd.isReady())
            {
                hideContent();
                startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC,
                        new AdEventListener()
                        {
                            @Override
                            public void onReceiveAd(Ad ad) {
                                showContent();
                            }

                            @Override
                            public void onFailedToReceiveAd(Ad ad) {
                                showContent();
                            }
                        });
            }
        }
    }
}
