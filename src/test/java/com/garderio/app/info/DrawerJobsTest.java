/*
 * Checks drawer behaviour for a logged-in user and for a guest through AppHost and MainActivity:
 * header text and visible entries, support contacts, credit details and terms, log out, back
 * navigation, and push notifications that reload the wallet or open it when tapped. Between the
 * two halves of a test, clearing the USER store and calling resetStatics turns the next launch
 * into a guest start, while resetStatics alone keeps the saved user. text and shown read a view's
 * text or visibility by id.
 */
package com.garderio.app.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.AppHost;
import app.TestBackend;
import app.config.ConfigKey;
import app.facade.DataFacade;
import app.model.organization.OrganizationLocation;
import app.order.model.TransferRequest;
import app.storage.SecurePrefs;
import app.storage.StoreName;

import com.garderio.R;
import com.garderio.app.MainActivity;
import com.garderio.app.auth.LoginFragment;
import com.garderio.app.auth.PinFragment;
import com.garderio.app.auth.ResetPassCodeFragment;
import com.garderio.app.orders.OrdersFragment;
import com.garderio.app.screens.wallet.AirtimeFragment;
import com.garderio.app.screens.wallet.WalletFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DrawerJobsTest {
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns View.VISIBLE, View.INVISIBLE or View.GONE, which the asserts compare directly.
     */
    private static int shown(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void drawerShowsTheCustomerAndTheEntriesTheSessionAllowsAndMarksTheOpenScreen() throws Exception {
        MainActivity activity = AppHost.loggedIn("0712345678", "1234");
        // Logged-in header values end in a space; the guest location checked further down has
        // none.
        assertEquals("Mama Amina Shop ", text(activity, R.id.store_name));
        assertEquals("0712345678 ", text(activity, R.id.phone_number));
        assertEquals("Kariobangi ", text(activity, R.id.location_name));
        for (int entry : new int[]{R.id.orders_menu, R.id.wallet_history, R.id.sell_airtime_menu, R.id.loan_menu, R.id.contacts}) {
            assertEquals(View.VISIBLE, shown(activity, entry));
        }
        assertEquals(View.GONE, shown(activity, R.id.vouchers_menu));
        // The products dot marks the open orders screen; after opening airtime its dot shows and
        // the products dot turns INVISIBLE rather than GONE.
        assertEquals(View.VISIBLE, shown(activity, R.id.products_menu_dot));
        AppHost.click(activity, R.id.sell_airtime_menu);
        assertTrue(AppHost.screen(activity) instanceof AirtimeFragment);
        assertEquals(View.VISIBLE, shown(activity, R.id.sell_airtime_menu_dot));
        assertEquals(View.INVISIBLE, shown(activity, R.id.products_menu_dot));

        SecurePrefs.clearStore(StoreName.USER);
        TestBackend.resetStatics();
        // For a guest every session entry is GONE and the log out entry reads login.
        activity = AppHost.guest();
        assertEquals("Kariobangi", text(activity, R.id.location_name));
        for (int entry : new int[]{R.id.orders_menu, R.id.wallet_history, R.id.sell_airtime_menu, R.id.loan_menu, R.id.contacts}) {
            assertEquals(View.GONE, shown(activity, entry));
        }
        assertEquals(activity.getString(R.string.login), text(activity, R.id.log_out_text));
    }

    @Test
    public void supportContactsAreCalledOrMessagedFromTheirRows() throws Exception {
        MainActivity activity = AppHost.loggedIn("0712345678", "1234");
        AppHost.click(activity, R.id.contacts);
        RecyclerView rows = activity.findViewById(R.id.contacts_recycler);
        // Lays the list out so getChildAt(0) returns a real row.
        AppHost.layOut(rows);
        assertEquals(4, rows.getAdapter().getItemCount());
        View first = rows.getChildAt(0);
        String number = ((TextView) first.findViewById(R.id.callhours)).getText().toString();
        first.findViewById(R.id.callView).performClick();
        // Started intents are taken in order, so the next call below returns the message intent.
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // Dial and message targets use the number shown in the row.
        assertEquals("tel:" + number, call.getDataString());
        first.findViewById(R.id.send_message).performClick();
        assertEquals("smsto:" + number, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void creditInformationAndTheTermsPageShow() throws Exception {
        MainActivity activity = AppHost.loggedIn("0712345678", "1234");
        AppHost.click(activity, R.id.loan_menu);
        assertEquals("KES 20,000", text(activity, R.id.credit_limit));
        // Expected text follows from the facade's balance: (int) truncates, then %,d groups
        // digits, so 12345.9 would read "KES 12,345".
        assertEquals("KES " + String.format("%,d", (int) DataFacade.getInstance(activity).getSupportContacts().getCreditBalance()), text(activity, R.id.credit_outstanding));
        assertEquals("KES 4,000", text(activity, R.id.unallocated_amount));
        assertEquals("KES 25 for every KES 1,000", text(activity, R.id.tariff_amount));
        assertEquals("Pay within 14 days", text(activity, R.id.processing_fee));

        AppHost.click(activity, R.id.terms_menu);
        // The terms screen's root view is a WebView loading the bundled policy page.
        WebView page = (WebView) AppHost.screen(activity).getView();
        assertEquals("file:///android_asset/policy.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void logOutLocksALoggedInUserToThePinAndClearsAGuest() throws Exception {
        MainActivity activity = AppHost.loggedIn("0712345678", "1234");
        // Confirming log out locks a logged-in user to the PIN screen; for the guest below it goes
        // straight to login with the saved area removed.
        AppHost.click(activity, R.id.logout_menu);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_okay).performClick();
        AppHost.settle();
        assertTrue(AppHost.screen(activity) instanceof PinFragment);

        SecurePrefs.clearStore(StoreName.USER);
        TestBackend.resetStatics();
        activity = AppHost.guest();
        AppHost.click(activity, R.id.logout_menu);
        assertTrue(AppHost.screen(activity) instanceof LoginFragment);
        assertEquals(null, SecurePrefs.getObject(StoreName.USER, ConfigKey.SELECTED_LOCATION.getConfName(), OrganizationLocation.class));
    }

    @Test
    public void backGoesWhereMainActivityDecides() throws Exception {
        MainActivity activity = AppHost.loggedIn("0712345678", "1234");
        // Back from each drawer entry returns to the orders screen.
        for (int entry : new int[]{R.id.sell_airtime_menu, R.id.contacts, R.id.terms_menu}) {
            AppHost.click(activity, entry);
            AppHost.pressBack(activity);
            assertTrue(AppHost.screen(activity) instanceof OrdersFragment);
        }

        // The saved user is kept, so the launch opens on the PIN screen; back from reset returns
        // there and back again finishes the activity.
        TestBackend.resetStatics();
        activity = AppHost.launch();
        AppHost.click(activity, R.id.reset_pin_layout);
        assertTrue(AppHost.screen(activity) instanceof ResetPassCodeFragment);
        AppHost.pressBack(activity);
        assertTrue(AppHost.screen(activity) instanceof PinFragment);
        AppHost.pressBack(activity);
        assertTrue(activity.isFinishing());

        // With no saved user the login screen shows; back from sign-up brings the login button
        // back, then back finishes.
        SecurePrefs.clearStore(StoreName.USER);
        TestBackend.resetStatics();
        activity = AppHost.launch();
        AppHost.click(activity, R.id.go_to_signup);
        AppHost.pressBack(activity);
        assertEquals(View.VISIBLE, shown(activity, R.id.btnLogin));
        AppHost.pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPushPostsANotificationAndAPaymentOneReloadsTheWallet() throws Exception {
        // The top-up goes through payBuyGoods with the saved user's id; the shown balance stays at
        // 3,500 until the push below reloads it to 5,000, 1,500 more.
        MainActivity activity = AppHost.loggedIn("0712345678", "1234");
        AppHost.click(activity, R.id.wallet_history);
        TransferRequest topUp = new TransferRequest();
        topUp.setPhone("254712345678");
        topUp.setAmount("1500");
        topUp.setPurpose("customer_wallet_topup");
        topUp.setCustomerId(SecurePrefs.getObject(StoreName.USER, ConfigKey.CURRENT_USER.getConfName(), app.customer.model.LoginResponse.class).getId());
        DataFacade.getInstance(activity).payBuyGoods(topUp);
        assertEquals("KES 3,500", text(activity, R.id.txt_wallet_balance));

        AppHost.push("Payment Successful", "KES 1,500 was added to your wallet.");
        assertEquals("KES 5,000", text(activity, R.id.txt_wallet_balance));
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // "android.title" is the extras key the notification's title is read from.
        assertEquals("Payment Successful", shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.title"));
    }

    @Test
    public void aTappedWalletPushOpensTheWalletAndAPushAfterLogOutIsShown() throws Exception {
        AppHost.loggedIn("0712345678", "1234");
        AppHost.push("Wallet changes", "Your wallet balance changed.");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow gives the intent inside the notification's PendingIntent; opening
        // MainActivity with it shows the wallet.
        Intent tap = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        AppHost.settle();
        assertTrue(AppHost.screen(opened) instanceof WalletFragment);

        SecurePrefs.clearStore(StoreName.USER);
        // With the USER store cleared the push still posts, and the assert expects it at index 0.
        AppHost.push("Credit limit changed", "Your credit limit is now KES 30,000.");
        assertEquals("Credit limit changed", shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.title"));
    }
}
