/*
 * Tests of LoginActivity against the local test server. A successful login stores the "login" flag
 * and "userid" under AppConfig.emptyPrefix, sets panelsNeedRefresh, and fills the local likes and
 * favourites. Bad fields are refused before any request is sent. The forgotten-password and
 * registration calls run on a server copy, because registering adds a user. logIn is
 * package-visible and also used by FavAndLikesActivityTest to log in.
 */
package com.brinorio.turkishdramas.Activities;

import static backend.LaunchApp.idleUntil;
import static org.junit.Assert.*;

import android.content.Context;
import android.widget.EditText;

import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.database.FavoritesAndLikesDao;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.model.Post;
import com.brinorio.turkishdramas.utilities.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Log in, register, forgotten password; a login fills the local likes and favourites. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static void type(LoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private boolean loggedIn() {
        // True once a login or registration has stored the flag.
        return AppHelper.getBoolean(context, AppConfig.emptyPrefix, "login");
    }

    /** Logs in; waits until the screen closes or shows a toast. */
    static LoginActivity logIn(String email, String password) throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.login_input_email, email);
        type(activity, R.id.login_input_password, password);
        activity.findViewById(R.id.login_button).performClick();
        // The wait ends on either outcome, so refusals return too, and the caller checks which one
        // happened.
        idleUntil(() -> activity.isFinishing() || ShadowToast.getLatestToast() != null);
        return activity;
    }

    @Test
    public void loginStoresTheUserFillsTheLocalStoreAndCloses() throws Exception {
        // It is cleared first so that the later assertion proves this login set it.
        AppConfig.panelsNeedRefresh = false;
        BackendServer.start();
        assertTrue(logIn("test@example.com", "secret").isFinishing());
        assertTrue(loggedIn());
        // The test account is user id 1.
        assertEquals(1, AppHelper.getInt(context, AppConfig.emptyPrefix, "userid"));
        assertTrue(AppConfig.panelsNeedRefresh);
        FavoritesAndLikesDao dao = new FavoritesAndLikesDao(context);
        String likes = "";
        // Builds "type:source " for each record in the order the DAO returns them. Type ids: 1
        // video, 2 wallpaper, 3 audio, 4 document.
        for (Post post : dao.getLikeRecords()) likes += post.getTypeId() + ":" + post.getSourceName() + " ";
        assertEquals("3:ney.wav 4:cast.pdf 1:ksEp1 2:Istanbul ", likes);
        // The second favourite category (index 1) is the audio category.
        assertEquals("Soundtracks", dao.getFavoriteCategories().get(1).getName());
    }

    @Test
    public void refusedLoginAndBadFieldsAreToldToTheUser() throws Exception {
        BackendServer.start();
        LoginActivity activity = logIn("test@example.com", "wrong");
        assertEquals("Invalid Email or Password", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing() || loggedIn());

        // The requests counted so far; the two refused actions below must add none.
        int sent = BackendServer.requests().size();
        EditText email = activity.findViewById(R.id.login_input_email);
        email.setText("");
        activity.findViewById(R.id.login_button).performClick();
        // Concatenating with "" turns a missing error into "null" instead of throwing.
        assertEquals("This Field is Required", "" + email.getError());
        email.setText("not-an-address");
        // The forgotten-password button checks the email format too, and stops before sending.
        activity.findViewById(R.id.login_forgot_password).performClick();
        assertEquals("Invalid Email", "" + email.getError());
        assertEquals(sent, BackendServer.requests().size());
    }

    @Test
    public void forgottenPasswordAndRegistrationReachTheServer() throws Exception {
        // Registering creates a user on the server, so the test runs on a copy.
        MainActivityTest.startOnACopy();
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.login_input_email, "test@example.com");
        activity.findViewById(R.id.login_forgot_password).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Your password has been sent to test@example.com", ShadowToast.getTextOfLatestToast());

        // The register fields live in the same activity, so no new screen is started.
        activity.findViewById(R.id.login_open_register).performClick();
        type(activity, R.id.register_input_name, "New");
        // nanoTime keeps the address distinct on every run.
        type(activity, R.id.register_input_email, "new" + System.nanoTime() + "@example.com");
        type(activity, R.id.register_input_phone, "0555");
        type(activity, R.id.register_input_password, "pass");
        activity.findViewById(R.id.register_button).performClick();
        idleUntil(activity::isFinishing);
        // A new user gets an id above the test account's 1 and is logged in straight away.
        assertTrue(loggedIn() && AppHelper.getInt(context, AppConfig.emptyPrefix, "userid") > 1);
    }
}
