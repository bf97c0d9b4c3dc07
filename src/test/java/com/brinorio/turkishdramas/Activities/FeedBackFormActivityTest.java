/*
 * Tests of the feedback form. submit fills the four fields in FIELDS order and presses submit;
 * error reads a field's error as text. One test checks the validation messages and the single POST
 * a valid form sends to the local test server. The other points a server copy at other service
 * credentials, so the call is refused and the form must stay open with its input.
 */
package com.brinorio.turkishdramas.Activities;

import static backend.LaunchApp.idleUntil;
import static org.junit.Assert.*;

import android.widget.EditText;

import com.brinorio.turkishdramas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The feedback form. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class FeedBackFormActivityTest {

    /**
     * The order matches submit's arguments: name, email, phone, comments.
     */
    private static final int[] FIELDS = {R.id.feedback_input_name, R.id.feedback_input_email, R.id.feedback_input_phone_no, R.id.feedback_input_comments};

    /**
     * values needs at least four entries, or the loop throws ArrayIndexOutOfBoundsException. Each
     * call builds a new form.
     */
    private static FeedBackFormActivity submit(String... values) {
        FeedBackFormActivity form = Robolectric.buildActivity(FeedBackFormActivity.class).setup().get();
        for (int i = 0; i < FIELDS.length; i++) ((EditText) form.findViewById(FIELDS[i])).setText(values[i]);
        form.findViewById(R.id.feedback_submit_button).performClick();
        return form;
    }

    /**
     * String.valueOf turns a missing error into "null", and the malformed-form check relies on
     * that.
     */
    private static String error(FeedBackFormActivity form, int field) {
        return String.valueOf(((EditText) form.findViewById(field)).getError());
    }

    @Test
    public void refusesBadFieldsAndSendsAValidForm() throws Exception {
        BackendServer.start();
        FeedBackFormActivity empty = submit("", "", "", "");
        for (int field : FIELDS) assertEquals("This Field is Required", error(empty, field));
        FeedBackFormActivity malformed = submit("Ayse", "ayse.example.com", "0555", "Great app");
        // Joining both errors checks two things in one assertion: the email is refused, and the
        // name got no error.
        assertEquals("Invalid Email null", error(malformed, R.id.feedback_input_email) + " " + error(malformed, R.id.feedback_input_name));

        FeedBackFormActivity form = submit("Ayse", "ayse@example.com", "0555", "Great app");
        // The form finishes itself only after a successful send.
        idleUntil(form::isFinishing);
        assertEquals("Feedback is submit successfully! Thank You", ShadowToast.getTextOfLatestToast());
        String sent = BackendServer.requests().toString();
        // Splitting on the endpoint name and subtracting one counts its occurrences. Exactly one
        // means the two refused forms sent nothing.
        assertEquals(1, sent.split("AddFeedBack").length - 1);
        // The body is form-encoded, so "@" becomes %40 and the space becomes %20.
        assertTrue(sent.contains("POST /appService/AddFeedBack UserNameService=brinorio-app&UserNamePassword=turkish-dramas-2017"
                + "&PackageName=com.brinorio.turkishdramas&Name=Ayse&Email=ayse%40example.com&Phone=0555&Comment=Great%20app"));
    }

    @Test
    public void aRefusedFeedbackKeepsTheFormOpen() throws Exception {
        MainActivityTest.startOnACopy("\"Server\": {", "\"Server\": {\"UserName\": \"x\","); // other service credentials: the call is refused
        FeedBackFormActivity form = submit("Ayse", "ayse@example.com", "0555", "Great app");
        idleUntil(() -> "Please Try Again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        // The typed comment is still in the form after the refusal.
        assertEquals("Great app", ((EditText) form.findViewById(R.id.feedback_input_comments)).getText().toString());
    }
}
