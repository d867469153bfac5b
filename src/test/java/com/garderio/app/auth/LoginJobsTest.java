/*
 * Checks phone login through MainActivity: SMS verification leading to the PIN screen for one
 * number and to setting a PIN for another, refusal of empty, malformed and unknown numbers, and
 * the retry offered when no SMS arrives. logInWith types the number and presses login; tests then
 * feed the server's recorded SMS or let time pass.
 */
package com.garderio.app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.AppHost;
import app.TestBackend;

import com.garderio.R;
import com.garderio.app.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Runs inside the TestBackend rule, after the server is up.
     */
    @Before
    public void pastOnboarding() {
        AppHost.pastOnboarding();
    }

    /**
     * Returns right after pressing login, before any SMS is handled, so each caller decides what
     * arrives next.
     */
    private MainActivity logInWith(String phone) {
        MainActivity activity = AppHost.launch();
        AppHost.type(activity, R.id.txtPhone, phone);
        AppHost.click(activity, R.id.btnLogin);
        return activity;
    }

    @Test
    public void phoneVerifiedBySmsLeadsToThePinOrToSettingOne() {
        MainActivity activity = logInWith("0712345678");
        AppHost.receiveSms(activity, backend.server.lastSms("0712345678"));
        assertTrue(AppHost.screen(activity) instanceof PinFragment);

        // Drops static state but keeps stored preferences, so the second number is tried in what
        // acts as a restarted app.
        TestBackend.resetStatics();
        activity = logInWith("0722000111");
        AppHost.receiveSms(activity, backend.server.lastSms("0722000111"));
        assertTrue(AppHost.screen(activity) instanceof ResetPassCodeFragment);
    }

    @Test
    public void aMissingMalformedOrUnknownNumberIsRefused() {
        // An empty number gets error_field_required; the short "07123" below gets
        // error_invalid_username.
        MainActivity activity = logInWith("");
        assertEquals(activity.getString(R.string.error_field_required), ((EditText) activity.findViewById(R.id.txtPhone)).getError().toString());
        AppHost.type(activity, R.id.txtPhone, "07123");
        AppHost.click(activity, R.id.btnLogin);
        assertEquals(activity.getString(R.string.error_invalid_username), ((EditText) activity.findViewById(R.id.txtPhone)).getError().toString());

        // An unknown number still gets an SMS, but afterwards the prompt says the phone is not
        // verified, the button is relabelled login_contact and the login screen stays.
        AppHost.type(activity, R.id.txtPhone, "0799999999");
        AppHost.click(activity, R.id.btnLogin);
        AppHost.receiveSms(activity, backend.server.lastSms("0799999999"));
        assertEquals(activity.getString(R.string.login_phone_not_verified), ((TextView) activity.findViewById(R.id.action_prompt)).getText().toString());
        assertEquals(activity.getString(R.string.login_contact), ((TextView) activity.findViewById(R.id.btnLogin)).getText().toString());
        assertTrue(AppHost.screen(activity) instanceof LoginFragment);
    }

    @Test
    public void noSmsInThreeCountdownsOffersARetry() {
        MainActivity activity = logInWith("0712345678");
        View button = activity.findViewById(R.id.btnLogin);
        // Advances by 181_000 at most six times, stopping as soon as the login button is shown
        // again.
        for (int period = 0; period < 6 && !button.isShown(); period++) {
            AppHost.pass(181_000);
        }
        assertEquals(activity.getString(R.string.login_verify_failed), ((TextView) activity.findViewById(R.id.action_prompt)).getText().toString());
        assertTrue(button.isShown() && button.isEnabled() && activity.findViewById(R.id.txtPhone).isEnabled());
    }
}
