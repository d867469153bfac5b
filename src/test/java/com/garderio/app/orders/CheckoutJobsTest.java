/*
 * Walks the checkout flow from the orders screen to placed orders for a logged-in shop. checkout()
 * sets a cart quantity and opens CheckoutFragment. pay() opens the payment sheet, picks a payment
 * mode by view id and submits. Tests then check toasts, the screen reached, the stored cart and
 * the orders the backend reports as active through DataFacade. Some tests also change the stored
 * language, the default time zone or the secondary API address along the way.
 */
package com.garderio.app.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import app.AppHost;
import app.TestBackend;
import app.api.client.ApiClient;
import app.config.ConfigKey;
import app.facade.AppFacade;
import app.facade.DataFacade;
import app.model.LoginRequest;
import app.order.model.OrderSummary;
import app.order.model.SalesOrder;
import app.storage.SecurePrefs;
import app.storage.StoreName;

import com.garderio.R;
import com.garderio.app.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {
    @Rule
    public TestBackend backend = new TestBackend();

    /** Adds the product to the cart and opens the checkout screen. */
    private static void checkout(MainActivity activity, String search, String title, int quantity) {
        OrderScreen.chooseQuantity(activity, search, title, quantity);
        AppHost.click(activity, R.id.btn_checkout);
        assertTrue(AppHost.screen(activity) instanceof CheckoutFragment);
    }

    /** Opens the payment sheet, picks the payment mode and completes the order. */
    private static Dialog pay(MainActivity activity, int mode) {
        AppHost.click(activity, R.id.place_order_view);
        // The latest dialog is the payment sheet just opened; the mode id is clicked inside it
        // before submit.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(mode).performClick();
        sheet.findViewById(R.id.submit).performClick();
        AppHost.settle();
        return sheet;
    }

    @Test
    public void ordersArePlacedOnCashCreditAndWalletAndTheHistoryShows() throws Exception {
        MainActivity activity = AppHost.loggedIn("0712345678", "1234");
        checkout(activity, "Ketepa", "Ketepa Tea", 2);
        // add_qty raises tea from 2 to 3 on the checkout screen: 3 times 130 is KES 390.
        AppHost.click(activity, R.id.add_qty);
        assertEquals("KES. 390", OrderScreen.text(activity.getWindow().getDecorView(), R.id.total_price));
        // Choosing tomorrow appears on the sheet as its address text.
        AppHost.click(activity, R.id.tomorrow);
        AppHost.click(activity, R.id.place_order_view);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.deliver_tomorrow), OrderScreen.text(sheet.getWindow().getDecorView(), R.id.address));
        // No payment mode is clicked for this order. Success empties the stored cart and opens the
        // history.
        sheet.findViewById(R.id.submit).performClick();
        AppHost.settle();
        assertEquals(activity.getString(R.string.order_place_success), AppHost.toast());
        assertTrue(AppHost.screen(activity) instanceof OrderHistoryFragment);
        assertTrue(SecurePrefs.getObject(StoreName.CART, ConfigKey.CART.getConfName(), SalesOrder.class).getLines().isEmpty());

        AppHost.click(activity, R.id.products_menu);
        // Five milk at 60 make 300, placed on credit; one sugar is then paid from the wallet.
        checkout(activity, "Brookside", "Brookside Milk", 5);
        pay(activity, R.id.cbCredit);
        AppHost.click(activity, R.id.products_menu);
        checkout(activity, "Kabras", "Kabras Sugar", 1);
        pay(activity, R.id.cbWallet);

        List<OrderSummary> active = DataFacade.getInstance(activity).getActiveOrders();
        // Counts one match for each expected order: net 390, net 300 on credit, and a wallet
        // order.
        int placed = 0;
        for (OrderSummary order : active) {
            if (order.getNetAmount() == 390) placed++;
            if (order.getNetAmount() == 300 && order.isWantsCredit()) placed++;
            if (order.isWalletPay()) placed++;
        }
        assertEquals(3, placed);
    }

    @Test
    public void creditBeyondTheLimitAndAnEmptyWalletAreRefused() throws Exception {
        MainActivity activity = AppHost.loggedIn("0712345678", "1234");
        // KES 19500 fits the limit of 20000, but not the 16000 of it that is left.
        checkout(activity, "Ketepa", "Ketepa Tea", 150);
        // Credit beyond the remaining limit is refused with a toast, and the user stays on
        // checkout.
        pay(activity, R.id.cbCredit);
        assertEquals(activity.getString(R.string.no_enough_credit), ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.screen(activity) instanceof CheckoutFragment);

        // A shop with an empty wallet and no credit, whose cart was last sent for wallet payment.
        LoginRequest setPin = new LoginRequest("0722000111", "1357", true);
        setPin.setSetPassWord(true);
        AppFacade.getInstance(activity).signIn(setPin);
        TestBackend.resetStatics();
        activity = AppHost.loggedIn("0722000111", "1357");
        OrderScreen.chooseQuantity(activity, "Kensalt", "Kensalt", 1);
        // Wallet payment is set on the stored cart by hand and picked up after a fresh start.
        SalesOrder walletCart = SecurePrefs.getObject(StoreName.CART, ConfigKey.CART.getConfName(), SalesOrder.class);
        walletCart.setWalletPay(true);
        AppHost.store(StoreName.CART, ConfigKey.CART, walletCart);
        TestBackend.resetStatics();
        activity = AppHost.loggedIn("0722000111", "1357");
        // Placing the order checks the wallet and refuses it with the no-wallet toast.
        AppHost.click(activity, R.id.btn_checkout);
        AppHost.click(activity, R.id.place_order_view);
        assertEquals(activity.getString(R.string.no_wallet_amount), ShadowToast.getTextOfLatestToast());

        // The same when the wallet can't be loaded at all.
        AppHost.click(activity, R.id.button_add_to_cart);
        // Points the secondary API address at a local port with no server expected, and clears the
        // cached ApiClient so the next client is built against that address and the wallet load
        // fails.
        System.setProperty("garderio.secondary.url", "http://127.0.0.1:1/");
        ApiClient.instance = null;
        AppHost.click(activity, R.id.btn_checkout);
        // Clears earlier toasts so the one asserted comes from this attempt.
        ShadowToast.reset();
        AppHost.click(activity, R.id.place_order_view);
        assertEquals(activity.getString(R.string.no_wallet_amount), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDiscountFollowsTheCartAndTheSheetShowsTheGrossTotal() throws Exception {
        MainActivity activity = AppHost.loggedIn("0712345678", "1234");
        // Two Kabras Sugar earn SUGAR50's KES 50 off; one does not.
        checkout(activity, "Kabras", "Kabras Sugar", 2);
        // Two sugar at 150 make 300; SUGAR50's 50 off leaves 250 on the checkout screen.
        assertEquals("KES. 250", OrderScreen.text(activity.getWindow().getDecorView(), R.id.total_amount));
        AppHost.click(activity, R.id.place_order_view);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet's submit label carries the gross 300, before discount, with the padding given
        // in the argument.
        assertEquals(activity.getString(R.string.complete_order, "     KES. 300"), OrderScreen.text(sheet.getWindow().getDecorView(), R.id.submit));
        sheet.findViewById(R.id.bt_close).performClick();
        // Back at one sugar the discount no longer applies, leaving 150.
        AppHost.click(activity, R.id.reduce_qty);
        assertEquals("KES. 150", OrderScreen.text(activity.getWindow().getDecorView(), R.id.total_amount));
    }

    @Test
    public void aWalletOrderInKinyarwandaCarriesItsAmountAndAnAfternoonDeliveryTimeInUtc() throws Exception {
        MainActivity activity = AppHost.loggedIn("0712345678", "1234");
        // Kinyarwanda writes 1,300 as 1.300; the device clock shows about 14:00.
        AppHost.store(StoreName.CONFIG, ConfigKey.LOCALE_NAME, "rw_RW");
        TimeZone zone = TimeZone.getDefault();
        // Shifts the default zone so local time is about 14:00. At 09:00 UTC the offset is +5, and
        // at 20:00 UTC it is -6; over a day it ranges from -9 to +14.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(14 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        try {
            // Ten tea at 130 is 1300, shown as 1.300 once the cart screen applies the stored
            // language.
            checkout(activity, "Ketepa", "Ketepa Tea", 10);
            // Back on the cart screen, which applies the stored language, and on to checkout again.
            AppHost.click(activity, R.id.button_add_to_cart);
            AppHost.click(activity, R.id.btn_checkout);
            pay(activity, R.id.cbWallet);
        } finally {
            // The default zone is JVM-wide, so it is restored even when a step throws.
            TimeZone.setDefault(zone);
        }
        for (OrderSummary order : DataFacade.getInstance(activity).getActiveOrders()) {
            // The wallet amount must come back as the number 1300 despite the locale's format. The
            // scheduled delivery time, parsed as an ISO instant, must be within five minutes of
            // two hours from now.
            if (order.isWalletPay() && order.getNetAmount() == 1300) {
                assertEquals(1300, order.getWalletPayAmount(), 0);
                Duration off = Duration.between(Instant.now().plus(Duration.ofHours(2)), Instant.parse(order.getScheduledDeliveryTime()));
                assertTrue(off.abs().toMinutes() < 5);
                return;
            }
        }
        // Reached only when no active wallet order has net 1300.
        throw new AssertionError("no wallet order of 1300");
    }
}
