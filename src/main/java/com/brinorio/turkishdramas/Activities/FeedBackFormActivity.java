/*
 * Collects a feedback form (name, email, phone and comments), checks it, and posts it to the
 * server through ApiService. onCreate binds the views, applies the Lato font and builds the
 * ApiService client, which must exist before a submit click reaches validateAndSubmit.
 * validateAndSubmit marks every empty or malformed field and calls submitFeedback only when all
 * four pass and a network is available. submitFeedback sends the credential strings from resources
 * and the package name with the fields, and it closes the screen only on a response with a body.
 */
package com.brinorio.turkishdramas.Activities;

import android.graphics.Typeface;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.api.ApiService;
import com.brinorio.turkishdramas.utilities.AppHelper;
import com.brinorio.turkishdramas.utilities.NetworkUtils;
import com.brinorio.turkishdramas.utilities.ServiceFactory;

import retrofit2.Callback;
import retrofit2.Response;

public class FeedBackFormActivity extends AppCompatActivity {
    /**
     * Both fonts are read from the app's assets; only regularFont is applied to any view here.
     */
    Typeface lightFont, regularFont;
    TextView title;
    EditText nameInput, emailInput, commentsInput;
    EditText phoneInput = null;
    Button submitButton;
    ImageView closeImage;
    private ApiService apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_form);
        // The layout has its own title and close image, so the action bar is hidden.
        getSupportActionBar().hide();


        this.lightFont = Typeface.createFromAsset(getAssets(), "Fonts/Lato-Light.ttf");
        this.regularFont = Typeface.createFromAsset(getAssets(), "Fonts/Lato-Regular.ttf");

        this.title = (TextView) findViewById(R.id.feedback_title);
        this.nameInput = (EditText) findViewById(R.id.feedback_input_name);
        this.emailInput = (EditText) findViewById(R.id.feedback_input_email);
        this.commentsInput = (EditText) findViewById(R.id.feedback_input_comments);
        this.submitButton = (Button) findViewById(R.id.feedback_submit_button);
        this.closeImage = (ImageView) findViewById(R.id.feedback__image_corss);
        phoneInput = (EditText) findViewById(R.id.feedback_input_phone_no);

        AppHelper.setStatusBarBlack(this);

        this.title.setTypeface(this.regularFont);
        this.nameInput.setTypeface(this.regularFont);
        this.emailInput.setTypeface(this.regularFont);
        this.commentsInput.setTypeface(this.regularFont);
        this.submitButton.setTypeface(this.regularFont);
        // The client is created once per onCreate and reused by every submitFeedback call.
        this.apiService = ServiceFactory.getClient(getApplicationContext()).create(ApiService.class);
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSubmit();
            }
        });


        this.closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * The call is asynchronous, and both callbacks run after this method has returned. On failure
     * the activity stays open with the typed text, so pressing submit again resends it.
     */
    public void submitFeedback(String name, String email, String phone, String comments) {
        this.apiService.addFeedback(getApplicationContext().getResources().getString(R.string.username), getApplicationContext().getResources().getString(R.string.password), getPackageName(), name, email, phone, comments).enqueue(new Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, Response<String> response) {
                // An error status has no body: the feedback was not taken, as on a failure.
                if (response.body() == null) {
                    Toast.makeText(FeedBackFormActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only a response with a body counts as accepted, and only this path closes the
                // form.
                Toast.makeText(FeedBackFormActivity.this, "Feedback is submit successfully! Thank You", Toast.LENGTH_SHORT).show();
                FeedBackFormActivity.this.finish();
            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                Toast.makeText(FeedBackFormActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Every check runs, so all bad fields show an error at once, and focusedInput keeps the last
     * failing field in the order name, email, comments, phone. For example, with name and phone
     * empty, both get "This Field is Required" and focus goes to phone.
     */
    public void validateAndSubmit() {
        EditText focusedInput = null;
        boolean isValid = true;
        String name = this.nameInput.getText().toString();
        String email = this.emailInput.getText().toString();
        String comments = this.commentsInput.getText().toString();
        String phone = this.phoneInput.getText().toString();
        if (TextUtils.isEmpty(name)) {
            this.nameInput.setError("This Field is Required");
            focusedInput = this.nameInput;
            isValid = false;
        }
        if (TextUtils.isEmpty(email)) {
            this.emailInput.setError("This Field is Required");
            focusedInput = this.emailInput;
            isValid = false;
        }
        // The format check runs only on a non-empty email, so an empty email shows only the
        // required error.
        if (!TextUtils.isEmpty(email)) {
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                this.emailInput.setError("Invalid Email");
                focusedInput = this.emailInput;
                isValid = false;
            }
        }
        if (TextUtils.isEmpty(comments)) {
            this.commentsInput.setError("This Field is Required");
            focusedInput = this.commentsInput;
            isValid = false;
        }
        if (TextUtils.isEmpty(phone)) {
            this.phoneInput.setError("This Field is Required");
            focusedInput = this.phoneInput;
            isValid = false;


        }
        if (isValid) {
            // The form is not sent when offline; a toast is shown and the entered values stay in
            // place.
            if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                submitFeedback(name, email, phone, comments);
            } else {
                Toast.makeText(this, "Please Check your Internet Connection!", Toast.LENGTH_SHORT).show();
            }
        } else {
            // focusedInput is non-null here, because every branch that sets isValid to false also
            // assigns it.
            focusedInput.requestFocus();
        }
    }
}
