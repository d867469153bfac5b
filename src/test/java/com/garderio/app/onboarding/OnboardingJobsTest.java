/*
 * Drives MainActivity under Robolectric to check the start-up route and the language, welcome and
 * permission screens. Each test seeds the CONFIG store through AppHost, launches or relaunches the
 * activity, clicks views by id, and then checks what was written to SecurePrefs and which fragment
 * AppHost.screen reports. Stored values persist across restart(), so a later step in a test sees
 * what an earlier step wrote. The TestBackend rule serves the sign-in step.
 */
package com.garderio.app.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import app.AppHost;
import app.TestBackend;
import app.config.ConfigKey;
import app.facade.AppFacade;
import app.model.LoginRequest;
import app.storage.SecurePrefs;
import app.storage.StoreName;

import com.garderio.R;
import com.garderio.app.MainActivity;
import com.garderio.app.auth.LoginFragment;
import com.garderio.app.auth.PinFragment;
import com.garderio.app.onboarding2.OnboardingFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class OnboardingJobsTest {
    /**
     * JUnit builds a new test instance for each test, so every test gets its own TestBackend rule
     * around it.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Simulates a cold start. It resets static state with TestBackend.resetStatics before
     * launching, so the new activity picks its first screen from what is stored rather than from
     * state left by the previous launch.
     */
    private static MainActivity restart() {
        TestBackend.resetStatics();
        return AppHost.launch();
    }

    @Test
    public void startUpRoutesByWhatTheDeviceHasStored() throws Exception {
        // With only a language stored, start-up shows the onboarding pages.
        AppHost.store(StoreName.CONFIG, ConfigKey.LOCALE_NAME, "en_US");
        assertTrue(AppHost.screen(restart()) instanceof OnboardingFragment);

        // Each added stored value moves the start one screen on: a dismissed welcome gives
        // permissions, granted permissions give login, and a signed-in account gives the PIN
        // screen.
        AppHost.store(StoreName.CONFIG, ConfigKey.SHOW_WELCOME, "false");
        assertTrue(AppHost.screen(restart()) instanceof PermissionsFragment);

        AppHost.grantPermissions();
        assertTrue(AppHost.screen(restart()) instanceof LoginFragment);

        // Signs in through the facade directly rather than through the login screen, so the next
        // launch starts after sign-in.
        AppFacade.getInstance(RuntimeEnvironment.getApplication()).signIn(new LoginRequest("0712345678", "1234", true));
        assertTrue(AppHost.screen(restart()) instanceof PinFragment);
    }

    @Test
    public void choosingALanguageRelabelsTheScreenAndRelaunchesInIt() {
        // No language is stored in this test, so launch opens the language chooser.
        MainActivity activity = AppHost.launch();
        AppHost.click(activity, R.id.french);
        // Picking French relabels the confirm button at once, before anything is stored, and moves
        // the tick from English to French.
        assertEquals("Confirmer", ((TextView) activity.findViewById(R.id.btn_confirm)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frech_check).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.english_check).getVisibility());

        AppHost.click(activity, R.id.btn_confirm);
        // Confirming stores the resource-style tag fr_rFR and starts a fresh activity; the test
        // builds that activity from the started intent to stand for the relaunch.
        assertEquals("fr_rFR", SecurePrefs.getString(StoreName.CONFIG, ConfigKey.LOCALE_NAME.getConfName()));
        Intent relaunch = shadowOf(activity).getNextStartedActivity();
        MainActivity next = Robolectric.buildActivity(MainActivity.class, relaunch).setup().get();
        // Lets queued work finish before the first screen is read.
        AppHost.settle();
        assertTrue(AppHost.screen(next) instanceof OnboardingFragment);
    }

    @Test
    @Config(qualifiers = "fr")
    public void confirmingADeviceLanguageWithNoCountryRelaunchesInIt() {
        MainActivity activity = AppHost.launch();
        // No language is clicked here, so confirming takes the device language, "fr" with no
        // country part, and stores it as is.
        AppHost.click(activity, R.id.btn_confirm);
        assertEquals("fr", SecurePrefs.getString(StoreName.CONFIG, ConfigKey.LOCALE_NAME.getConfName()));
        MainActivity next = Robolectric.buildActivity(MainActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        AppHost.settle();
        assertTrue(AppHost.screen(next) instanceof OnboardingFragment);
    }

    @Test
    public void onboardingPagesLeadOnAndAreNotShownAgain() {
        // A stored language skips the chooser, so launch opens the onboarding pages.
        AppHost.store(StoreName.CONFIG, ConfigKey.LOCALE_NAME, "en_US");
        MainActivity activity = AppHost.launch();
        // Next leads to the last page, where the got-it button shows.
        AppHost.click(activity, R.id.btn_next);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_got_it).getVisibility());
        AppHost.click(activity, R.id.btn_got_it);
        // Got-it writes SHOW_WELCOME as "false", which keeps the pages from showing again, and
        // moves on to permissions.
        assertEquals("false", SecurePrefs.getString(StoreName.CONFIG, ConfigKey.SHOW_WELCOME.getConfName()));
        assertTrue(AppHost.screen(activity) instanceof PermissionsFragment);

        // Sets the flag back so the pages show again, and grants permissions so that leaving the
        // pages by skip goes past permissions straight to login.
        AppHost.store(StoreName.CONFIG, ConfigKey.SHOW_WELCOME, "true");
        AppHost.grantPermissions();
        activity = restart();
        AppHost.click(activity, R.id.btn_skip);
        assertTrue(AppHost.screen(activity) instanceof LoginFragment);
    }

    @Test
    public void grantingPermissionsTicksWhatWasGrantedAndGoesOn() {
        AppHost.store(StoreName.CONFIG, ConfigKey.LOCALE_NAME, "en_US");
        AppHost.store(StoreName.CONFIG, ConfigKey.SHOW_WELCOME, "false");
        // Language set and welcome dismissed, so launch opens the permissions screen with no ticks
        // yet.
        MainActivity activity = AppHost.launch();
        assertEquals(View.GONE, activity.findViewById(R.id.img_check_location).getVisibility());
        AppHost.click(activity, R.id.btn_grant_all);

        // Robolectric records the request the grant-all button made; the answers built below grant
        // only fine location and deny every other requested permission.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] answers = new int[request.requestedPermissions.length];
        for (int i = 0; i < answers.length; i++) {
            boolean location = request.requestedPermissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION);
            answers[i] = location ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // Also grants fine location at the application level, so a permission check made while
        // handling the result sees the same grant as the answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The view is taken before the result is delivered, because the result moves the activity
        // on to login and the ticks must be read on the permissions screen's own view.
        View ticks = AppHost.screen(activity).getView();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, answers);
        AppHost.settle();
        // Only location shows a tick; storage was denied, so its tick stays hidden.
        assertEquals(View.VISIBLE, ticks.findViewById(R.id.img_check_location).getVisibility());
        assertEquals(View.GONE, ticks.findViewById(R.id.img_check_storage).getVisibility());
        assertTrue(AppHost.screen(activity) instanceof LoginFragment);
    }
}
