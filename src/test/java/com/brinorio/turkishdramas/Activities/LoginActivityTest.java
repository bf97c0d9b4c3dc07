package com.brinorio.turkishdramas.Activities;

import static backend.LaunchApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.database.FavoritesAndLikesDao;
import com.brinorio.turkishdramas.f.AppConfig;
import com.brinorio.turkishdramas.model.Category2;
import com.brinorio.turkishdramas.model.Post;
import com.brinorio.turkishdramas.utilities.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Log in, register and forgotten password against the server; a login fills the local likes and favourites. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Logs the stand-in user in through the login screen and waits until it has closed (also used by the other screens' tests). */
    static LoginActivity logIn(String email, String password) throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_input_email)).setText(email);
        ((EditText) activity.findViewById(R.id.login_input_password)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        idleUntil(() -> activity.isFinishing() || ShadowToast.getLatestToast() != null);
        return activity;
    }

    private static List<Object> keys(List<?> items) {
        List<Object> keys = new ArrayList<>();
        for (Object item : items) {
            keys.add(item instanceof Post ? ((Post) item).getTypeId() + ":" + ((Post) item).getSourceName() : ((Category2) item).getId());
        }
        return keys;
    }

    @Test
    public void loginStoresTheUserFillsTheLocalStoreAndCloses() throws Exception {
        AppConfig.adsEnabled = false;
        BackendServer.start();
        LoginActivity activity = logIn("test@example.com", "secret");

        assertTrue(activity.isFinishing());
        assertTrue(AppHelper.getBoolean(context, AppConfig.emptyPrefix, "login"));
        assertEquals(1, AppHelper.getInt(context, AppConfig.emptyPrefix, "userid"));
        assertTrue(AppConfig.adsEnabled);
        FavoritesAndLikesDao dao = new FavoritesAndLikesDao(context);
        assertEquals(4, dao.getLikeRecords().size());
        assertTrue(keys(dao.getLikeRecords()).containsAll(java.util.Arrays.asList("3:ney.wav", "4:cast.pdf", "1:ksEp1", "2:Istanbul")));
        assertEquals(java.util.Arrays.<Object>asList(101, 301), keys(dao.getFavoriteCategories()));
    }

    @Test
    public void refusedLoginAndBadFieldsAreToldToTheUser() throws Exception {
        BackendServer.start();
        LoginActivity activity = logIn("test@example.com", "wrong");
        assertEquals("Invalid Email or Password", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(AppHelper.getBoolean(context, AppConfig.emptyPrefix, "login"));

        int sent = BackendServer.requests().size();
        EditText email = activity.findViewById(R.id.login_input_email);
        email.setText("");
        activity.findViewById(R.id.login_button).performClick();
        assertEquals("This Field is Required", email.getError().toString());
        email.setText("not-an-address");
        activity.findViewById(R.id.login_forgot_password).performClick();
        assertEquals("Invalid Email", email.getError().toString());
        EditText password = activity.findViewById(R.id.login_input_password);
        email.setText("test@example.com");
        password.setText("");
        activity.findViewById(R.id.login_button).performClick();
        assertEquals("This Field is Required", password.getError().toString());
        assertEquals(sent, BackendServer.requests().size());
    }

    @Test
    public void forgottenPasswordAndRegistrationReachTheServer() throws Exception {
        BackendServer.start();
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_input_email)).setText("test@example.com");
        activity.findViewById(R.id.login_forgot_password).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Your password has been sent to test@example.com", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.login_open_register).performClick();
        ((EditText) activity.findViewById(R.id.register_input_name)).setText("New User");
        ((EditText) activity.findViewById(R.id.register_input_email)).setText("new" + System.nanoTime() + "@example.com");
        ((EditText) activity.findViewById(R.id.register_input_phone)).setText("05551112233");
        ((EditText) activity.findViewById(R.id.register_input_password)).setText("pass");
        activity.findViewById(R.id.register_button).performClick();
        idleUntil(activity::isFinishing);
        assertTrue(AppHelper.getBoolean(context, AppConfig.emptyPrefix, "login"));
        assertTrue(AppHelper.getInt(context, AppConfig.emptyPrefix, "userid") > 1);
        assertTrue(new FavoritesAndLikesDao(context).getLikeRecords().isEmpty());
    }
}
