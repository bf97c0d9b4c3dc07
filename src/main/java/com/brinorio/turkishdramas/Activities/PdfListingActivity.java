/*
 * Lists the items of one category, received as a Gson JSON string under the intent extra
 * "CatgeroryObject" together with an int "source" that changes Up and Back handling. onCreate
 * prepares interstitials from stored ad settings, then either calls loadPdfList or shows the
 * no-internet layout. loadPdfList posts credentials and the category id through Retrofit. On
 * success it either opens DetailPDFActivityTwo for a single-item category or fills the
 * RecyclerView with a leading placeholder row followed by the results. Failures go to
 * showNoInternet for I/O errors and to a retry dialog otherwise, and both retry paths reload the
 * same category field; a StartApp ad, when created, is handed to the adapter and reloaded in
 * onResume.
 */
package com.brinorio.turkishdramas.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SearchView;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.adapters.PdfListAdapter2;
import com.brinorio.turkishdramas.api.ApiService;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.model.Category2;
import com.brinorio.turkishdramas.model.DataModelRequest;
import com.brinorio.turkishdramas.model.Feature;
import com.brinorio.turkishdramas.model.Theme;
import com.brinorio.turkishdramas.utilities.AdViewFactory;
import com.brinorio.turkishdramas.utilities.AppHelper;
import com.brinorio.turkishdramas.utilities.InterstitialAdHelper;
import com.brinorio.turkishdramas.utilities.NetworkUtils;
import com.brinorio.turkishdramas.utilities.ServiceFactory;
import com.brinorio.turkishdramas.utilities.StartAppAdHelper;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;

public class PdfListingActivity extends AppCompatActivity {

    private RecyclerView pdfRecyclerView;
    PdfListAdapter2 pdfAdapter;

    private LinearLayout nativeAdLayout;

    /**
     * Parsed from the intent's JSON in onCreate; every retry path reloads with this same category.
     */
    private Category2 category;
    private ApiService apiService;
    private ProgressDialog loadingDialog;
    private com.brinorio.turkishdramas.model.AppConfig adSettings;

    private FirebaseAnalytics analytics;
    private LinearLayout bottomLayout;
    private LinearLayout noInternetLayout;
    private TextView retryText;
    private Button retryButton;

    private Theme theme;

    private InterstitialAdHelper interstitialAd;
    /**
     * Stays null unless interstitial type 2 is configured; it is passed to the list adapter, which
     * may therefore receive null.
     */
    private StartAppAd startAppAd = null;
    /**
     * Lets the banner and native ad views be added once, on the first successful response, so
     * retries do not stack extra ad views.
     */
    private boolean firstLoad = true;

    /**
     * Stays -1 when the intent has no "source" extra; the value 100 makes Up and Back open
     * MainActivity instead of simply closing.
     */
    private int sourceType = -1;

    /**
     * Starts empty and is replaced by each response body, which may be null.
     */
    private ArrayList<Feature> pdfList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_listing);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        analytics = FirebaseAnalytics.getInstance(PdfListingActivity.this);

        AppHelper.setStatusBarBlack(this);

        theme = AppHelper.getObjectFromPrefs(getApplicationContext(),AppConfig.emptyPrefix,"theme",Theme.class);
        if(theme!= null){
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(theme.getTopBarColor())));
        }
        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.app_name));


        Gson gson = new Gson();
        String categoryString = getIntent().getStringExtra("CatgeroryObject");
        sourceType = getIntent().getIntExtra("source", -1);

        // The category travels as a JSON string rather than a Serializable extra.
        category = gson.fromJson(categoryString, Category2.class);

        loadingDialog = new ProgressDialog(PdfListingActivity.this);
        loadingDialog.setMessage("Your Data is loading ..");
        loadingDialog.setCancelable(false);

        pdfRecyclerView = (RecyclerView) findViewById(R.id.pdfList);
        bottomLayout = (LinearLayout) findViewById(R.id.pdf_bottom_linear_layout);
        nativeAdLayout = (LinearLayout) findViewById(R.id.native_pdf_ad_layout);
        noInternetLayout = (LinearLayout) findViewById(R.id.pdf_list_no_internet_layout);
        retryText = (TextView) findViewById(R.id.pdf_list_retry_text);
        retryButton = (Button) findViewById(R.id.pdf_list_retry_button);

        adSettings = AppHelper.getObjectFromPrefs(getApplicationContext(), AppConfig.emptyPrefix, "adsensaccess", com.brinorio.turkishdramas.model.AppConfig.class);

        pdfList = new ArrayList<>();
        apiService = ServiceFactory.getClient(getApplicationContext()).create(ApiService.class);

        // Without stored ad settings no interstitial is prepared, and loadPdfList also skips the
        // banner and native ads.
        if (adSettings != null){

            if (adSettings.getInsertialStatus()) {
                if (adSettings.getInsertialType() == 1) {
                    interstitialAd = new InterstitialAdHelper(this);
                    interstitialAd.loadAd();
                } else if (adSettings.getInsertialType() == 2) {
                    startAppAd = StartAppAdHelper.createStartAppAd(getApplicationContext());
                }
            }
        }

        // Offline, no request is made; the retry button set up in showNoInternet starts the first
        // load.
        if(NetworkUtils.isNetworkAvailable(getApplicationContext())){
            loadPdfList(category);
        }else{
            showNoInternet();
        }
    }

    /**
     * Shows the dialog and hides the list and ad areas first, then posts a request body holding
     * the credential resources and the category id.
     */
    void loadPdfList(final Category2 selectedCategory){
        showLoading();
        DataModelRequest requestModel = new DataModelRequest(
                getApplicationContext().getResources().getString(R.string.username),
                getApplicationContext().getResources().getString(R.string.password),
                selectedCategory.getId());

        apiService.getCategoryDataItems(requestModel).enqueue(new Callback<ArrayList<Feature>>() {
            @Override
            public void onResponse(Call<ArrayList<Feature>> call, Response<ArrayList<Feature>> response) {
                // A non-2xx response arrives here with a null body. The size check below depends
                // on a body, so that case gets the server error dialog.
                pdfList = response.body();
                if (pdfList == null) {
                    showServerError();
                    return;
                }

                if(adSettings != null && firstLoad){
                    if (adSettings.getAudioPDFListingBannerStatus()) {
                        if (adSettings.getAudioPDFListingBannerType() == 1) {
                            bottomLayout.addView(AdViewFactory.createBannerView(getApplicationContext()));
                        } else if (adSettings.getAudioPDFListingBannerType() == 2) {
                            bottomLayout.addView(AdViewFactory.createSecondaryBannerView(getApplicationContext()));
                        }
                    }

                    // Only native type 1 adds a view; other values add nothing.
                    if (adSettings.getAudioPDFListingNativeStatus()) {
                        if (adSettings.getAudioPDFListingNativeType() == 1) {
                            nativeAdLayout.addView(AdViewFactory.createNativeAdView(getApplicationContext()));
                        }
                    }
                    firstLoad = false;
                }


                // A category with a single item opens that item directly
                if(pdfList.size() == 1){
                    // The detail screen receives only the item's sourceName; finishing here means
                    // Back from it skips this list.
                    hideLoading();


                    Intent pdfDetailIntent = new Intent(PdfListingActivity.this,DetailPDFActivityTwo.class);
                    pdfDetailIntent.putExtra("sourceName",pdfList.get(0).getSourceName());
                    startActivity(pdfDetailIntent);
                    finish();

                }else{
                    ArrayList<Feature> rows = new ArrayList<>();
                    // Leading empty item placed before the results
                    Feature feature = new Feature();
                    rows.add(feature);
                    // Adapter positions are shifted by one: with three results the adapter gets
                    // four rows, and pdfList index 0 sits at position 1.
                    rows.addAll(pdfList);
                    // The adapter gets this activity twice, the StartApp ad (possibly null), and
                    // the category's name and short description.
                    pdfAdapter = new PdfListAdapter2(rows, PdfListingActivity.this, PdfListingActivity.this,startAppAd,selectedCategory.getName(),selectedCategory.getShortDesc());
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                    pdfRecyclerView.setLayoutManager(mLayoutManager);
                    pdfRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    pdfRecyclerView.setAdapter(pdfAdapter);
                    hideLoading();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Feature>> call, Throwable t) {
                // Retrofit reports transport problems as IOException, which gets the no-internet
                // screen; any other error, such as a parse failure, gets the server dialog.
                if(t instanceof  IOException){
                    showNoInternet();
                }else{
                    if(loadingDialog != null && loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }

                    // Keeps the no-internet layout hidden so only the dialog shows.
                    noInternetLayout.setVisibility(View.GONE);
                    showServerError();
                }
            }
        });
    }

    void showLoading(){
        // Any exception from showing the dialog is caught and ignored, and the layouts below are
        // still hidden.
        try{
            if(loadingDialog != null){
                loadingDialog.show();
            }
        }catch(Exception e){

        }

        bottomLayout.setVisibility(View.GONE);
        pdfRecyclerView.setVisibility(View.GONE);
        nativeAdLayout.setVisibility(View.GONE);
    }

    /**
     * Dismisses the dialog if it is showing and reveals the list and both ad areas.
     */
    void hideLoading(){
        if (loadingDialog != null) {
            if(loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        bottomLayout.setVisibility(View.VISIBLE);
        pdfRecyclerView.setVisibility(View.VISIBLE);
        nativeAdLayout.setVisibility(View.VISIBLE);
    }

    public void showNoInternet(){
        // loadingDialog is created in onCreate before any path can reach here, so no null check is
        // made.
        if(loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }

        noInternetLayout.setVisibility(View.VISIBLE);
        retryText.setText(AppHelper.createNoInternetMessage(getApplicationContext()));
        retryText.setMovementMethod(LinkMovementMethod.getInstance());
        // A tap while still offline does nothing; once online it hides the message and reloads,
        // and loadPdfList shows the dialog again.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NetworkUtils.isNetworkAvailable(getApplicationContext())){
                    hideLoading();
                    noInternetLayout.setVisibility(View.GONE);
                    loadPdfList(category);
                }
            }
        });
    }

    public void showServerError(){
        if(loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        // The dialog cannot be cancelled, so the user must pick Retry, which reloads the same
        // category, or Cancel, which closes this screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(PdfListingActivity.this);
        builder.setMessage("Our Server is under Maintaince");
        builder.setCancelable(false);
        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoading();
                loadPdfList(category);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detail_activity_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up with source 100 opens MainActivity before finishing; any other source value, or none,
        // just finishes.
        switch (item.getItemId()) {
            case android.R.id.home:
                if(sourceType != -1){
                    if(sourceType == 100){
                        Intent mainIntent = new Intent(PdfListingActivity.this, MainActivity.class);
                        startActivity(mainIntent);
                        finish();
                    }else{
                        finish();
                    }
                }else{
                    finish();
                }
                break;
        }

        // The favorites item opens favorites or login and closes this screen; super's result is
        // returned for every item.
        if (item.getItemId() == R.id.action_menu_fav_likes) {
            AppHelper.openFavoritesOrLogin(getApplicationContext());
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back mirrors Up: source 100 goes to MainActivity, anything else uses the default back
        // behavior.
        if(sourceType != -1){
            if(sourceType == 100){
                Intent mainIntent = new Intent(PdfListingActivity.this,MainActivity.class);
                startActivity(mainIntent);
                finish();
            }else{
                super.onBackPressed();
            }
        }else{
            super.onBackPressed();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records the screen name "Pdf Listing" with Firebase Analytics each time the screen
        // resumes.
        analytics.setCurrentScreen(this, "Pdf Listing", "Activity");
        // Loads the StartApp ad only when one exists and is not ready yet; the listener callbacks
        // do nothing.
        if (startAppAd != null) {
            if (!startAppAd.isReady()) {
                startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {
                    @Override
                    public void onReceiveAd(Ad ad) {

                    }

                    @Override
                    public void onFailedToReceiveAd(Ad ad) {

                    }
                });
            }
        }
    }
}
