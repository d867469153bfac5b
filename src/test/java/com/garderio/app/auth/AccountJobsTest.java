/*
 * Drives account flows through MainActivity and AppHost against the TestBackend server: a guest
 * choosing an area, a new shop signing up and setting a PIN, PIN setting and reset, PIN unlock
 * with an attempt limit, and retry from the offline screen. SMS codes come from the server's
 * lastSms and are fed back into the activity. TestBackend.resetStatics between launches in one
 * test drops static state while the stored preferences stay, so each relaunch behaves like a
 * restarted app with the same saved session.
 */
package com.garderio.app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import app.AppHost;
import app.TestBackend;
import app.config.ConfigKey;
import app.customer.model.LoginResponse;
import app.facade.AppFacade;
import app.model.LoginRequest;
import app.model.organization.OrganizationLocation;
import app.storage.SecurePrefs;
import app.storage.StoreName;

import com.garderio.R;
import com.garderio.app.MainActivity;
import com.garderio.app.orders.OrdersFragment;
import com.garderio.app.screens.connectivity.NoConnectivityFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * JUnit runs the TestBackend rule around this method, so the server and its URLs exist before
     * onboarding is skipped.
     */
    @Before
    public void pastOnboarding() {
        AppHost.pastOnboarding();
    }

    @Test
    public void guestPicksAreaAndSubAreaToBrowseTheOrdersScreen() {
        MainActivity activity = AppHost.launch();
        AppHost.click(activity, R.id.sel_county);
        AppHost.pick(0);
        AppHost.click(activity, R.id.btn_products);
        // Choosing only the area and then asking for products must be refused with the sub-area
        // message.
        assertEquals(activity.getString(R.string.sub_county_required), AppHost.dialogMessage());

        AppHost.click(activity, R.id.sel_location);
        AppHost.pick(1);
        AppHost.click(activity, R.id.btn_products);
        // With both picks made, the orders screen opens and the chosen sub-area is saved in the
        // USER store under SELECTED_LOCATION.
        assertTrue(AppHost.screen(activity) instanceof OrdersFragment);
        OrganizationLocation area = SecurePrefs.getObject(StoreName.USER, ConfigKey.SELECTED_LOCATION.getConfName(), OrganizationLocation.class);
        assertEquals("Kawangware", area.getName());
    }

    @Test
    public void newShopSignsUpByFormAndSmsThenSetsItsPin() {
        MainActivity activity = AppHost.launch();
        AppHost.click(activity, R.id.go_to_signup);
        // Submitting the empty form puts error_field_required on each of the eight fields, which
        // the cast shows are all EditText views, selectors included.
        AppHost.click(activity, R.id.btn_okay);
        for (int id : new int[]{R.id.txt_shop_name, R.id.txt_first_name, R.id.txt_last_name, R.id.sel_gender, R.id.sel_county_new, R.id.sel_location_new, R.id.txt_phone_number, R.id.txt_land_mark}) {
            assertEquals(activity.getString(R.string.error_field_required), ((EditText) activity.findViewById(id)).getError().toString());
        }

        AppHost.type(activity, R.id.txt_shop_name, "Baraka Kiosk");
        AppHost.type(activity, R.id.txt_first_name, "Wanjiru");
        AppHost.type(activity, R.id.txt_last_name, "Kamau");
        AppHost.click(activity, R.id.sel_gender);
        AppHost.pick(1);
        AppHost.click(activity, R.id.sel_county_new);
        AppHost.pick(0);
        AppHost.click(activity, R.id.sel_location_new);
        AppHost.pick(0);
        AppHost.type(activity, R.id.txt_phone_number, "0744555666");
        AppHost.type(activity, R.id.txt_land_mark, "By the gate");
        AppHost.click(activity, R.id.btn_okay);
        // The short landmark is refused with land_mark_length; the longer text on the next line
        // passes.
        assertEquals(activity.getString(R.string.land_mark_length), AppHost.dialogMessage());

        AppHost.type(activity, R.id.txt_land_mark, "Next to the Kariobangi market gate");
        AppHost.click(activity, R.id.btn_okay);
        // The SMS the server recorded for this number is handed to the activity, which moves on to
        // setting a PIN.
        AppHost.receiveSms(activity, backend.server.lastSms("0744555666"));
        assertTrue(AppHost.screen(activity) instanceof ResetPassCodeFragment);

        AppHost.enterPin(activity, "2468");
        // The PIN is typed twice, once to set it and once to confirm it.
        AppHost.enterPin(activity, "2468");
        AppHost.click(activity, R.id.btn_proceed);
        assertTrue(AppHost.screen(activity) instanceof OrdersFragment);
        LoginResponse user = SecurePrefs.getObject(StoreName.USER, ConfigKey.CURRENT_USER.getConfName(), LoginResponse.class);
        // The saved current user carries the shop name typed into the form.
        assertEquals("Baraka Kiosk", user.getStoreName());
    }

    @Test
    public void pinIsSetWithFourDigitsTwiceAndAForgottenPinIsReset() throws Exception {
        MainActivity activity = AppHost.launch();
        AppHost.type(activity, R.id.txtPhone, "0722000111");
        AppHost.click(activity, R.id.btnLogin);
        AppHost.receiveSms(activity, backend.server.lastSms("0722000111"));
        // Three digits are refused with the valid_pin toast; the next line fills the fourth box so
        // the first entry reads 1357.
        AppHost.enterPin(activity, "135");
        AppHost.click(activity, R.id.btn_proceed);
        assertEquals(activity.getString(R.string.valid_pin), ShadowToast.getTextOfLatestToast());
        AppHost.type(activity, R.id.pin3, "7");
        AppHost.enterPin(activity, "1358");
        AppHost.click(activity, R.id.btn_proceed);
        // The confirmation 1358 differs from 1357, giving the mismatch toast.
        assertEquals(activity.getString(R.string.input_pin_mismatch), ShadowToast.getTextOfLatestToast());
        View lastBox = activity.findViewById(R.id.pin3);
        lastBox.requestFocus();
        lastBox.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        AppHost.type(activity, R.id.pin3, "7");
        // Deleting and retyping the last box, then from box index 2, then from index 1, each
        // leaves the boxes reading 1357, so the confirmation now matches.
        deleteAndRetype(activity, 2, "57");
        deleteAndRetype(activity, 1, "357");
        AppHost.click(activity, R.id.btn_proceed);
        assertTrue(AppHost.screen(activity) instanceof OrdersFragment);

        // The saved user survives the reset, so the relaunch opens on the PIN screen.
        TestBackend.resetStatics();
        activity = AppHost.launch();
        assertTrue(AppHost.screen(activity) instanceof PinFragment);
        AppHost.click(activity, R.id.reset_pin_layout);
        assertTrue(AppHost.screen(activity) instanceof ResetPassCodeFragment);
        AppHost.enterPin(activity, "9753");
        AppHost.enterPin(activity, "9753");
        AppHost.click(activity, R.id.btn_proceed);
        assertTrue(AppHost.screen(activity) instanceof OrdersFragment);
        // Signing in directly with the new PIN returning no error shows the backend received 9753.
        assertNull(AppFacade.getInstance(RuntimeEnvironment.getApplication()).signIn(new LoginRequest("0722000111", "9753", true)).getErrorResponse());
    }

    @Test
    public void pinUnlocksAWrongPinIsRefusedAndTheAttemptLimitLogsOut() throws Exception {
        // Signs in through the facade without the UI so a saved user exists; the reset then makes
        // the launch start as a restarted app.
        AppFacade.getInstance(RuntimeEnvironment.getApplication()).signIn(new LoginRequest("0712345678", "1234", true));
        TestBackend.resetStatics();
        MainActivity activity = AppHost.launch();
        AppHost.enterPin(activity, "1234");
        deleteAndRetype(activity, 2, "34");
        deleteAndRetype(activity, 1, "234");
        AppHost.click(activity, R.id.btn_proceed);
        assertTrue(AppHost.screen(activity) instanceof OrdersFragment);

        TestBackend.resetStatics();
        activity = AppHost.launch();
        // Three wrong PINs: the first two dialogs say Incorrect PIN and the third says Maximum
        // login attempts; each dialog is dismissed before the next try, and afterwards the login
        // screen shows with the saved user removed.
        for (int attempt = 0; attempt < 3; attempt++) {
            AppHost.enterPin(activity, "0000");
            AppHost.click(activity, R.id.btn_proceed);
            assertTrue(AppHost.dialogMessage().startsWith(attempt < 2 ? "Incorrect PIN" : "Maximum login attempts"));
            assertTrue(AppHost.screen(activity) instanceof PinFragment);
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
            AppHost.settle();
        }
        assertTrue(AppHost.screen(activity) instanceof LoginFragment);
        assertNull(SecurePrefs.getObject(StoreName.USER, ConfigKey.CURRENT_USER.getConfName(), LoginResponse.class));
    }

    /** Presses delete in the PIN box at index box (all four full), then types digits from that box on. */
    private static void deleteAndRetype(MainActivity activity, int box, String digits) {
        // digits must hold exactly 4 - box characters or substring throws; for box 2 and "57", i =
        // 2 types "5" into pin2 and i = 3 types "7" into pin3.
        int[] boxes = {R.id.pin0, R.id.pin1, R.id.pin2, R.id.pin3};
        View view = activity.findViewById(boxes[box]);
        view.requestFocus();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        for (int i = box; i < boxes.length; i++) {
            AppHost.type(activity, boxes[i], digits.substring(i - box, i - box + 1));
        }
        AppHost.settle();
    }

    @Test
    public void retryFromTheOfflineScreenReturnsOnceTheBackendAnswers() throws Exception {
        // The port is kept so the restarted server answers on the URL that TestBackend.before put
        // in the system properties.
        int port = backend.server.getPort();
        backend.server.stop();
        MainActivity activity = AppHost.launch();
        assertTrue(AppHost.screen(activity) instanceof NoConnectivityFragment);
        // Reassigning the rule's field makes the rule's after() stop this new server.
        backend.server = StandInBackend.start(port);
        AppHost.click(activity, R.id.btn_retry);
        // Separates no screen at all from a wrong screen.
        assertNotNull(AppHost.screen(activity));
        assertTrue(AppHost.screen(activity) instanceof LoginFragment);
    }
}
