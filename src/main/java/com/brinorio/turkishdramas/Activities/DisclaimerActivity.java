/*
 * Shows the disclaimer text saved in preferences under "disclaimer", set in a bundled font, below
 * an action bar colored from the saved theme; the Up arrow closes the screen.
 */
package com.brinorio.turkishdramas.Activities;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.model.Theme;
import com.brinorio.turkishdramas.utilities.AppHelper;

public class DisclaimerActivity extends AppCompatActivity {


    TextView headingView, textView;
    Typeface lightTypeface,regularTypeface;
    private Theme themeConfig=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        AppHelper.setStatusBarBlack(this);
        // The top bar color is applied only when a theme was saved, and Color.parseColor needs a
        // string such as "#RRGGBB".
        themeConfig = AppHelper.getObjectFromPrefs(getApplicationContext(), AppConfig.emptyPrefix, "theme", Theme.class);
        if (themeConfig != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(themeConfig.getTopBarColor())));
        }
        getSupportActionBar().setTitle( getApplicationContext().getResources().getString(R.string.app_name));
        headingView = (TextView) findViewById(R.id.disclaimer_heading);
        textView = (TextView) findViewById(R.id.disclaimer_text);
        // Fonts are read from the assets folder; createFromAsset throws when the file is missing.
        lightTypeface = Typeface.createFromAsset(getAssets(),"Fonts/Lato-Light.ttf");
        regularTypeface = Typeface.createFromAsset(getAssets(),"Fonts/Lato-Regular.ttf");
        headingView.setTypeface(regularTypeface);
        textView.setTypeface(regularTypeface);

        // The text is read from preferences each time the screen is created, so the latest saved
        // value is shown.
        textView.setText(AppHelper.getPreferenceString(getApplicationContext(), AppConfig.emptyPrefix, "disclaimer"));

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the Up arrow enabled above; it finishes this activity instead of
        // navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
