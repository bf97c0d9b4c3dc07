/*
 * Handles login, registration and the forgotten-password request against the ApiService, switching
 * between two layouts on the same screen. Each action checks its fields with checkField, checks
 * the network, shows a progress dialog and sends the request. A successful login or registration
 * goes through userCallback to onLoggedIn, which stores the user, copies their likes and
 * favourites from the server into the local store and then calls closeAfterLogin. Every request
 * path dismisses the progress dialog.
 */
package com.brinorio.turkishdramas.Activities;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.api.ApiService;
import com.brinorio.turkishdramas.database.FavoritesAndLikesDao;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.model.DataModelRequest;
import com.brinorio.turkishdramas.model.User;
import com.brinorio.turkishdramas.model.UserFavorites;
import com.brinorio.turkishdramas.utilities.AppHelper;
import com.brinorio.turkishdramas.utilities.NetworkUtils;
import com.brinorio.turkishdramas.utilities.ServiceFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Logs a user in with e-mail and password, registers a new one, or asks the server to send a
 * forgotten password. After a login or registration the user's likes and favourites are copied
 * from the server into the local store, and the screen closes.
 */
public class LoginActivity extends AppCompatActivity {
    Typeface lightFont, regularFont;
    LinearLayout loginLayout, registerLayout;
    TextView loginTitle, registerTitle, forgotPasswordText, openRegisterText, openLoginText;
    EditText loginEmailInput, loginPasswordInput;
    EditText registerNameInput, registerEmailInput, registerPhoneInput, registerPasswordInput;
    Button loginButton, registerButton;
    private ProgressDialog progressDialog;
    private ApiService apiService;
    private FavoritesAndLikesDao favoritesDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        AppHelper.setStatusBarBlack(this);

        // Both fonts are loaded from assets; the light one is used for the three link texts, the
        // regular one for everything else.
        this.lightFont = Typeface.createFromAsset(getAssets(), "Fonts/Lato-Light.ttf");
        this.regularFont = Typeface.createFromAsset(getAssets(), "Fonts/Lato-Regular.ttf");

        this.loginLayout = (LinearLayout) findViewById(R.id.login_layout);
        this.registerLayout = (LinearLayout) findViewById(R.id.register_layout);
        this.loginTitle = (TextView) findViewById(R.id.login_title);
        this.registerTitle = (TextView) findViewById(R.id.register_title);
        this.loginEmailInput = (EditText) findViewById(R.id.login_input_email);
        this.loginPasswordInput = (EditText) findViewById(R.id.login_input_password);
        this.loginButton = (Button) findViewById(R.id.login_button);
        this.forgotPasswordText = (TextView) findViewById(R.id.login_forgot_password);
        this.openRegisterText = (TextView) findViewById(R.id.login_open_register);
        this.registerNameInput = (EditText) findViewById(R.id.register_input_name);
        this.registerEmailInput = (EditText) findViewById(R.id.register_input_email);
        this.registerPhoneInput = (EditText) findViewById(R.id.register_input_phone);
        this.registerPasswordInput = (EditText) findViewById(R.id.register_input_password);
        this.registerButton = (Button) findViewById(R.id.register_button);
        this.openLoginText = (TextView) findViewById(R.id.register_open_login);

        this.loginTitle.setTypeface(this.regularFont);
        this.registerTitle.setTypeface(this.regularFont);
        this.loginEmailInput.setTypeface(this.regularFont);
        this.loginPasswordInput.setTypeface(this.regularFont);
        this.registerNameInput.setTypeface(this.regularFont);
        this.registerEmailInput.setTypeface(this.regularFont);
        this.registerPhoneInput.setTypeface(this.regularFont);
        this.registerPasswordInput.setTypeface(this.regularFont);
        this.loginButton.setTypeface(this.regularFont);
        this.registerButton.setTypeface(this.regularFont);
        this.forgotPasswordText.setTypeface(this.lightFont);
        this.openRegisterText.setTypeface(this.lightFont);
        this.openLoginText.setTypeface(this.lightFont);

        // Not cancelable, so the user cannot close it while a request is pending; each callback
        // dismisses it.
        progressDialog = new ProgressDialog(LoginActivity.this);
        progressDialog.setTitle("Please Wait..");
        progressDialog.setCancelable(false);

        // Created once here and used by every request on this screen.
        this.apiService = ServiceFactory.getClient(getApplicationContext()).create(ApiService.class);
        this.favoritesDb = new FavoritesAndLikesDao(getApplicationContext());

        this.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndLogin();
            }
        });
        this.registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndRegister();
            }
        });
        this.forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSendPassword();
            }
        });
        this.openRegisterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one of the two layouts is visible at a time; these links swap them.
                loginLayout.setVisibility(View.GONE);
                registerLayout.setVisibility(View.VISIBLE);
            }
        });
        this.openLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerLayout.setVisibility(View.GONE);
                loginLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Marks an empty field as required, and an e-mail field also when its text is not an e-mail
     * address. Returns false when the field was marked.
     */
    boolean checkField(EditText input, boolean isEmail) {
        // Trimmed before checking, so a field of spaces only counts as empty.
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            input.setError("This Field is Required");
            input.requestFocus();
            return false;
        }
        if (isEmail && !Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
            input.setError("Invalid Email");
            input.requestFocus();
            return false;
        }
        return true;
    }

    public void validateAndLogin() {
        // && stops at the first failing field, so only that field gets the error and the focus.
        if (checkField(loginEmailInput, true) && checkField(loginPasswordInput, false)) {
            if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                // The e-mail is trimmed but the password is sent exactly as typed.
                login(loginEmailInput.getText().toString().trim(), loginPasswordInput.getText().toString());
            } else {
                Toast.makeText(this, "Please Check your Internet Connection!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void validateAndRegister() {
        if (checkField(registerNameInput, false) && checkField(registerEmailInput, true)
                && checkField(registerPhoneInput, false) && checkField(registerPasswordInput, false)) {
            if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                register(registerNameInput.getText().toString().trim(), registerEmailInput.getText().toString().trim(),
                        registerPhoneInput.getText().toString().trim(), registerPasswordInput.getText().toString());
            } else {
                Toast.makeText(this, "Please Check your Internet Connection!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The forgotten password is asked for the address typed in the login e-mail field.
     */
    public void validateAndSendPassword() {
        if (checkField(loginEmailInput, true)) {
            if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                sendPassword(loginEmailInput.getText().toString().trim());
            } else {
                Toast.makeText(this, "Please Check your Internet Connection!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void login(String email, String password) {
        progressDialog.show();
        // The request carries the app's username and password from string resources and the
        // package name alongside the user's e-mail and password.
        apiService.getUserByEmailAndPassword(new DataModelRequest(
                getApplicationContext().getResources().getString(R.string.username),
                getApplicationContext().getResources().getString(R.string.password),
                email, password, getPackageName())).enqueue(userCallback("Invalid Email or Password"));
    }

    public void register(String fullName, String email, String phone, String password) {
        progressDialog.show();
        // The refusal text given to userCallback is what the user sees when the server returns no
        // user or an id that is not above zero.
        apiService.registerUser(new DataModelRequest(
                getApplicationContext().getResources().getString(R.string.username),
                getApplicationContext().getResources().getString(R.string.password),
                fullName, email, phone, password, "email", getPackageName())).enqueue(userCallback("Registration Failed! This Email may already be registered"));
    }

    /**
     * A known user comes back with its id and is logged in; anything else is refused with the given message.
     */
    private Callback<User> userCallback(final String refusal) {
        return new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // Retrofit returns a null body for a response that is not successful, so that case
                // ends with the refusal message too.
                User user = response.body();
                // An id of 0 or less is taken as a refusal even when the server answers.
                if (user != null && user.getId() > 0) {
                    onLoggedIn(user);
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(LoginActivity.this, refusal, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(LoginActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * Shows the server's message about the forgotten password.
     */
    public void sendPassword(String email) {
        progressDialog.show();
        // Only the login e-mail field is sent; the server's own text is shown as the result.
        apiService.forgetPassword(getApplicationContext().getResources().getString(R.string.username),
                getApplicationContext().getResources().getString(R.string.password),
                getPackageName(), email).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progressDialog.dismiss();
                if (response.body() != null) {
                    Toast.makeText(LoginActivity.this, response.body(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LoginActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(LoginActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Stores the login, then replaces the local likes and favourites with the user's ones from the
     * server. The home screen redraws its panels on resume because panelsNeedRefresh is set.
     */
    void onLoggedIn(User user) {
        // The login flag and user id are stored before the favourites request, so the user stays
        // logged in even if that request fails.
        AppHelper.saveBoolean(getApplicationContext(), AppConfig.emptyPrefix, "login", true);
        AppHelper.saveInt(getApplicationContext(), AppConfig.emptyPrefix, "userid", user.getId());
        apiService.getLikesAndFavorites(getApplicationContext().getResources().getString(R.string.username),
                getApplicationContext().getResources().getString(R.string.password),
                user.getId(), getPackageName()).enqueue(new Callback<UserFavorites>() {
            @Override
            public void onResponse(Call<UserFavorites> call, Response<UserFavorites> response) {
                UserFavorites userFavorites = response.body();
                if (userFavorites != null) {
                    // The local tables are cleared only when the server sends a body; on failure
                    // or a null body the existing local records stay.
                    favoritesDb.clearCategoryTables();
                    favoritesDb.insertLikeRecords(userFavorites.getLikes());
                    favoritesDb.insertFavoriteCategories(userFavorites.getFavorites());
                }
                // Called on both outcomes, so the screen always closes once the user is logged in.
                closeAfterLogin();
            }

            @Override
            public void onFailure(Call<UserFavorites> call, Throwable t) {
                closeAfterLogin();
            }
        });
    }

    void closeAfterLogin() {
        // Static flag read elsewhere; set before finish so that the screen underneath sees it when
        // it resumes.
        AppConfig.panelsNeedRefresh = true;
        progressDialog.dismiss();
        Toast.makeText(LoginActivity.this, "You are Login Successfully", Toast.LENGTH_SHORT).show();
        finish();
    }
}
