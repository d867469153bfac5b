/*
 * Robolectric tests of the wallet screen, reached by logging in and tapping the wallet history
 * entry. The screen starts with 3,500 in the wallet and 4,000 outstanding, and the tests work from
 * these figures: reading balances and history, paying part or all of the outstanding amount,
 * refusing bad amounts, surviving a recreate while a payment is pending, and topping up by mobile
 * money. Payments go through the pay helper, which drives the payment dialog. Results are checked
 * on screen, in dialog messages and toasts, and in the wallet balance read through GeoFacade.
 */
package com.garderio.app.screens.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.AppHost;
import app.TestBackend;
import app.facade.GeoFacade;

import com.garderio.R;
import com.garderio.app.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Each test starts here: logged in and on the wallet screen.
     */
    private static MainActivity wallet() throws Exception {
        MainActivity activity = AppHost.loggedIn("0712345678", "1234");
        AppHost.click(activity, R.id.wallet_history);
        return activity;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Opens the pay dialog, enters the amount (or takes the full one) and confirms. */
    private static Dialog pay(MainActivity activity, String amount) {
        AppHost.click(activity, R.id.btn_make_payment);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // null picks the full-payment option; any other string, even an empty one, picks partial
        // and is typed into the amount field.
        if (amount == null) {
            dialog.findViewById(R.id.rdo_full).performClick();
        } else {
            dialog.findViewById(R.id.rod_partial).performClick();
            ((EditText) dialog.findViewById(R.id.txt_amount)).setText(amount);
        }
        dialog.findViewById(R.id.btn_okay).performClick();
        AppHost.settle();
        // The dialog is returned so a test can read a field error left on it.
        return dialog;
    }

    @Test
    public void walletShowsBalancesAndTheHistoryNewestFirst() throws Exception {
        MainActivity activity = wallet();
        View screen = activity.getWindow().getDecorView();
        // Starting figures: 3,500 in the wallet, vouchers of 9,500 and 4,000 outstanding.
        assertEquals("KES 3,500", text(screen, R.id.txt_wallet_balance));
        assertEquals("KES 9,500", text(screen, R.id.txt_total_vouchers));
        assertEquals("KES 4,000", text(screen, R.id.txt_outstanding_balance));
        RecyclerView history = activity.findViewById(R.id.view_history);
        AppHost.layOut(history);
        assertEquals(3, history.getAdapter().getItemCount());
        // Row 0 holds the latest date and row 2 the earliest, so the three history rows run newest
        // first.
        assertTrue(text(history.getChildAt(0), R.id.txt_transaction_date).startsWith("05-10-2025"));
        assertTrue(text(history.getChildAt(2), R.id.txt_transaction_date).startsWith("04-28-2025"));
    }

    @Test
    public void outstandingBalanceIsPaidFromTheWalletInFullOrInPart() throws Exception {
        MainActivity activity = wallet();
        // Paying 1,000 takes 3,500 down to 2,500 in the wallet and 4,000 down to 3,000
        // outstanding, as the checks below assert.
        pay(activity, "1000");
        assertEquals(activity.getString(R.string.payment_success), AppHost.dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        AppHost.settle();
        assertEquals(2500, GeoFacade.getInstance(activity).getVoucherWallet().getAccount().getBalance(), 0.01);
        assertEquals("KES 2,500", text(activity.getWindow().getDecorView(), R.id.txt_wallet_balance));
        assertEquals("KES 3,000", text(activity.getWindow().getDecorView(), R.id.txt_outstanding_balance));

        // Paying in full now takes all 2,500 left in the wallet, so the wallet reaches 0 and the
        // 3,000 outstanding drops to 500.
        pay(activity, null);
        assertEquals(activity.getString(R.string.payment_success), AppHost.dialogMessage());
        assertEquals(0, GeoFacade.getInstance(activity).getVoucherWallet().getAccount().getBalance(), 0.01);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        AppHost.settle();
        assertEquals("KES 500", text(activity.getWindow().getDecorView(), R.id.txt_outstanding_balance));
    }

    @Test
    public void emptyZeroNegativeAndExcessPaymentsAreRefused() throws Exception {
        MainActivity activity = wallet();
        // An empty amount is caught on the dialog's own field; zero, negative and excess amounts
        // each come back as a dialog message.
        Dialog dialog = pay(activity, "");
        assertNotNull(((EditText) dialog.findViewById(R.id.txt_amount)).getError());
        pay(activity, "0");
        assertEquals(activity.getString(R.string.invalid_amount), AppHost.dialogMessage());
        pay(activity, "-50");
        assertEquals(activity.getString(R.string.payment_negative), AppHost.dialogMessage());
        // 7,000 is more than the 4,000 outstanding.
        pay(activity, "7000");
        assertEquals(activity.getString(R.string.payment_over), AppHost.dialogMessage());
        // Within the outstanding 4,000 but over the wallet's 3,500: the server's refusal is shown.
        pay(activity, "3600");
        assertEquals("insufficient wallet balance", AppHost.dialogMessage());
        // None of the refused attempts moved money, so the wallet still holds 3,500.
        assertEquals(3500, GeoFacade.getInstance(activity).getVoucherWallet().getAccount().getBalance(), 0.01);
    }

    @Test
    public void aPaymentStillRunningWhenTheScreenIsRecreatedEndsQuietly() throws Exception {
        MainActivity activity = wallet();
        AppHost.click(activity, R.id.btn_make_payment);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rdo_full).performClick();
        dialog.findViewById(R.id.btn_okay).performClick();
        activity.recreate(); // as turning the device does, while the payment is pending
        AppHost.settle();
        // The payment still goes through although the screen that sent it was replaced: the full
        // 3,500 has left the wallet.
        assertEquals(0, GeoFacade.getInstance(activity).getVoucherWallet().getAccount().getBalance(), 0.01);
    }

    @Test
    public void walletIsToppedUpByMobileMoneyPush() throws Exception {
        MainActivity activity = wallet();
        AppHost.click(activity, R.id.mpesa_topup);
        Dialog topUp = ShadowDialog.getLatestDialog();
        ((EditText) topUp.findViewById(R.id.line_number)).setText("712345678");
        ((EditText) topUp.findViewById(R.id.top_up_amount)).setText("500");
        topUp.findViewById(R.id.btn_top_up_wallet).performClick();
        // Nine digits without the leading 0 are refused by the app with a toast.
        assertEquals("Invalid phone number", ShadowToast.getTextOfLatestToast());
        ((EditText) topUp.findViewById(R.id.line_number)).setText("0712345678");
        ((EditText) topUp.findViewById(R.id.top_up_amount)).setText("4");
        topUp.findViewById(R.id.btn_top_up_wallet).performClick();
        // 4 is under the app's minimum top-up amount.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Top amount should not be less than"));
        ((EditText) topUp.findViewById(R.id.top_up_amount)).setText("10000000000");
        topUp.findViewById(R.id.btn_top_up_wallet).performClick();
        // An eleven-digit amount gets past these checks; the test asserts only that the dialog now
        // shown names the whole amount.
        assertTrue(AppHost.dialogMessage().contains("10000000000"));

        ((EditText) topUp.findViewById(R.id.top_up_amount)).setText("500");
        topUp.findViewById(R.id.btn_top_up_wallet).performClick();
        AppHost.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_okay).performClick();
        AppHost.settle();
        assertEquals("Success. Request accepted for processing", AppHost.dialogMessage());
        // The confirmed 500 top-up is already in the balance: 3,500 plus 500.
        assertEquals(4000, GeoFacade.getInstance(activity).getVoucherWallet().getAccount().getBalance(), 0.01);
    }
}
