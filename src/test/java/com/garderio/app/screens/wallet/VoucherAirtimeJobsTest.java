/*
 * Robolectric tests that log a customer into MainActivity and work through the voucher and airtime
 * screens by tapping views and typing text. Each test first enters input the app itself must
 * refuse and asserts the field error or toast that results. It then runs the step that reaches the
 * backend and checks the outcome both on screen and in the wallet balance read through GeoFacade.
 * The helpers find things as a user sees them: a product row by the start of its name, and the
 * pager page currently in view. The voucher's SMS code is read back from the backend's server by
 * phone number.
 */
package com.garderio.app.screens.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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
public class VoucherAirtimeJobsTest {
    /**
     * JUnit makes a new instance of the test class for every test, so each test gets its own
     * TestBackend object; its server is what lastSms is read from.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    private static void type(MainActivity activity, int id, String text) {
        AppHost.type(activity, id, text);
    }

    /**
     * Only the list's current child views are searched, after laying it out, and a row matches
     * when its name text starts with the given prefix; the quantity field of the first match is
     * returned, and a name with no laid-out row fails the test.
     */
    private static EditText quantity(RecyclerView products, String name) {
        AppHost.layOut(products);
        for (int i = 0; i < products.getChildCount(); i++) {
            View row = products.getChildAt(i);
            if (((TextView) row.findViewById(R.id.name)).getText().toString().startsWith(name)) return row.findViewById(R.id.prod_quantity);
        }
        throw new AssertionError("no row for " + name);
    }

    @Test
    public void voucherIsFoundFilledVerifiedBySmsAndRedeemed() throws Exception {
        MainActivity activity = AppHost.loggedIn("0712345678", "1234");
        // The drawer keeps its vouchers entry hidden; the entry's own handler opens the screen.
        activity.findViewById(R.id.vouchers_menu).performClick();
        AppHost.pass(1000);
        // Nine digits, one short of the ten-digit number used next, so the field shows the
        // invalid-number error.
        type(activity, R.id.txt_voucher_number, "070011122");
        AppHost.click(activity, R.id.btn_validate_voucher);
        assertEquals(activity.getString(R.string.invalid_phone_number), ((EditText) activity.findViewById(R.id.txt_voucher_number)).getError().toString());
        type(activity, R.id.txt_voucher_number, "0700111222");
        AppHost.click(activity, R.id.btn_validate_voucher);
        AppHost.pass(1000);

        RecyclerView products = activity.findViewById(R.id.recycleView);
        assertEquals(3, products.getAdapter().getItemCount());
        EditText flour = quantity(products, "Jogoo");
        flour.setText("5");
        // 5 is one more than the 4 that the error names as available for this product, so the
        // error is on the field itself and 4 is then accepted.
        assertEquals(activity.getString(R.string.available_quantity, "4"), flour.getError().toString());
        flour.setText("4");
        quantity(products, "Fresh Fri").setText("2");
        EditText sugar = quantity(products, "Kabras");
        sugar.setText("3");
        // Three of this product push the selection past what the voucher allows, which the app
        // reports by toast; 1 brings it back within.
        assertEquals(activity.getString(R.string.amount_exceeded), ShadowToast.getTextOfLatestToast());
        sugar.setText("1");
        AppHost.click(activity, R.id.btn_issue_goods);
        AppHost.pass(1000);

        AppHost.click(activity, R.id.btn_verify_code);
        // Verifying with the code field still empty leaves an error on that field.
        assertTrue(((EditText) activity.findViewById(R.id.txt_verify_code)).getError() != null);
        // lastSms gives the whole message text, for example "Your voucher redemption code is
        // 4821"; removing every non-digit leaves just the code, because the message holds no other
        // digits.
        type(activity, R.id.txt_verify_code, backend.server.lastSms("0700111222").replaceAll("\\D", ""));
        AppHost.click(activity, R.id.btn_verify_code);
        AppHost.pass(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.all_done).getVisibility());
        assertEquals("KES 1,350", ((TextView) activity.findViewById(R.id.amount_info)).getText().toString());
        assertEquals("Profit: KES 155", ((TextView) activity.findViewById(R.id.profit_info)).getText().toString());
        // The redeemed total is credited to the wallet, so the 3,500 it starts with plus the 1,350
        // shown above.
        assertEquals(3500 + 1350, GeoFacade.getInstance(activity).getVoucherWallet().getAccount().getBalance(), 0.01);
    }

    @Test
    public void goingBackWhileGoodsAreIssuedCancelsTheRequest() throws Exception {
        MainActivity activity = AppHost.loggedIn("0712345678", "1234");
        activity.findViewById(R.id.vouchers_menu).performClick();
        AppHost.pass(1000);
        type(activity, R.id.txt_voucher_number, "0700111222");
        AppHost.click(activity, R.id.btn_validate_voucher);
        AppHost.pass(1000);
        quantity(activity.findViewById(R.id.recycleView), "Jogoo").setText("1");
        activity.findViewById(R.id.btn_issue_goods).performClick();
        // Back goes to the screen's view, which holds focus on a device, while the reply is pending.
        View screen = AppHost.screen(activity).getView();
        screen.requestFocus();
        // Both halves of the key press are sent, down then up, as a device sends them.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppHost.pass(1000);
        // Asserts that no dialog came up once the pending reply was let through, and that the
        // issue button is on show again.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_issue_goods).getVisibility());
    }

    /** The provider page on show, after moving the pager to it. */
    private static View providerPage(MainActivity activity, int provider) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(provider, false);
        AppHost.settle();
        // Pages sit side by side, so the child whose left edge equals the scroll offset is the one
        // filling the pager; setCurrentItem with false jumps there without animation, and the
        // child index need not equal the page number.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        throw new AssertionError("no page " + provider);
    }

    /**
     * Fills both fields and taps sell; any toast or dialog this raises is left for the caller to
     * check.
     */
    private static void sell(View page, String phone, String amount) {
        ((EditText) page.findViewById(R.id.line_number)).setText(phone);
        ((EditText) page.findViewById(R.id.top_up_amount)).setText(amount);
        page.findViewById(R.id.btn_sell_airtime).performClick();
        AppHost.settle();
    }

    @Test
    public void airtimeIsSoldFromTheWalletOnEachProviderPage() throws Exception {
        MainActivity activity = AppHost.loggedIn("0712345678", "1234");
        AppHost.click(activity, R.id.sell_airtime_menu);
        View first = providerPage(activity, 0);
        sell(first, "071234567", "50");
        assertEquals(activity.getString(R.string.invalid_phone_number), ShadowToast.getTextOfLatestToast());
        sell(first, "0712345678", "4");
        assertEquals(activity.getString(R.string.minimum_topup_amount), ShadowToast.getTextOfLatestToast());

        // Each pass sells 100 from a different provider page: okay confirms the sale, the result
        // message is checked, and cancel closes it before the next pass.
        for (int provider = 0; provider < 3; provider++) {
            sell(providerPage(activity, provider), "0722000111", "100");
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_okay).performClick();
            AppHost.settle();
            assertTrue(AppHost.dialogMessage().startsWith("Airtime of KES 100 sent to"));
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
            AppHost.settle();
        }
        // Three sales of 100 from the 3,500 the wallet starts with leave 3,200.
        assertEquals(3500 - 300, GeoFacade.getInstance(activity).getVoucherWallet().getAccount().getBalance(), 0.01);

        // Top up wallet confirms KSH 5000 by mobile money to the user's own number, not a sale.
        providerPage(activity, 0).findViewById(R.id.btn_top_up_wallet).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        AppHost.settle();
        assertEquals("Success. Request accepted for processing", AppHost.dialogMessage());
        // 3,200 left after the three sales plus the 5,000 top-up gives 8,200.
        assertEquals(3200 + 5000, GeoFacade.getInstance(activity).getVoucherWallet().getAccount().getBalance(), 0.01);
    }
}
