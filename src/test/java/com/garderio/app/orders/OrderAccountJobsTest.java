package com.garderio.app.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import app.AppHost;
import app.TestBackend;
import app.config.ConfigKey;
import app.facade.DataFacade;
import app.order.model.SalesOrder;
import app.storage.SecurePrefs;
import app.storage.StoreName;

import com.garderio.R;
import com.garderio.app.MainActivity;
import com.garderio.app.auth.LoginFragment;
import com.garderio.app.services.AppFireBaseMessagingService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import standin.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class OrderAccountJobsTest {
    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void aCreditCartWithAnUnpaidFeeHidesCheckoutAndAnEmptyCartAsksForItems() throws Exception {
        MainActivity activity = AppHost.loggedIn("0712345678", "1234");
        ((ViewPager) activity.findViewById(R.id.pager)).getChildAt(0).performClick();
        // With the cart still empty, checkout shows a dialog asking for items instead of opening
        // checkout.
        AppHost.click(activity, R.id.btn_checkout);
        assertEquals(activity.getString(R.string.add_items), AppHost.dialogMessage());

        OrderScreen.chooseQuantity(activity, "Ketepa", "Ketepa Tea", 2);
        SalesOrder creditCart = SecurePrefs.getObject(StoreName.CART, ConfigKey.CART.getConfName(), SalesOrder.class);
        // The stored cart is marked as wanting credit, with no fee paid, and read back after a
        // fresh start.
        creditCart.setWantsCredit(true);
        AppHost.store(StoreName.CART, ConfigKey.CART, creditCart);
        TestBackend.resetStatics();
        activity = AppHost.loggedIn("0712345678", "1234");
        // Checkout is hidden, and an alert shows the credit fee of KES 25 instead.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_checkout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.active_credit_order_alertParent).getVisibility());
        assertEquals(activity.getString(R.string.credit_fee_alert, "KES", "25"), OrderScreen.text(activity.getWindow().getDecorView(), R.id.active_credit_order_alert));
    }

    @Test
    public void aGuestWhoChecksOutIsAskedToSignUpOrLogInAndTheOrderIsKept() {
        // Starts as a guest, not logged in.
        MainActivity activity = AppHost.guest();
        OrderScreen.chooseQuantity(activity, "Ketepa", "Ketepa Tea", 2);
        AppHost.click(activity, R.id.btn_checkout);
        AppHost.click(activity, R.id.place_order_view);
        // Placing the order as a guest asks to sign up or log in. The positive button leads to
        // login, and the cart is saved in the ORDERS store as the pending order.
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertTrue(AppHost.screen(activity) instanceof LoginFragment);
        SalesOrder pending = SecurePrefs.getObject(StoreName.ORDERS, ConfigKey.PENDING_ORDER.getConfName(), SalesOrder.class);
        assertEquals(2, pending.getLines().get(0).getQuantity());
    }

    @Test
    public void pendingCreditTermsAreAcceptedOrDeclinedAtTheBackend() throws Exception {
        // Each pass answers the terms one way, then tries the other way with the backend stopped.
        int[] answers = {R.id.bt_accept, R.id.bt_decline};
        for (int i = 0; i < answers.length; i++) {
            MainActivity activity = AppHost.loggedIn("0733444555", "5678");
            // Logging in with this account brings up the pending credit terms dialog.
            Dialog terms = ShadowDialog.getLatestDialog();
            terms.findViewById(answers[i]).performClick();
            AppHost.settle(() -> false);
            // A successful answer leaves no pending contracts at the backend.
            assertTrue(DataFacade.getInstance(activity).getPendingContracts().isEmpty());
            int port = backend.server.getPort();
            backend.server.stop();
            // The other answer now fails to reach the backend: no earlier success is reported.
            terms.findViewById(answers[1 - i]).performClick();
            AppHost.settle();
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sending"));
            // Restarts the backend and clears statics so the next pass starts fresh.
            backend.server = StandInBackend.start(port);
            TestBackend.resetStatics();
        }
        // An answer the backend refuses, the contract being signed already, is not reported as received.
        AppHost.loggedIn("0733444555", "5678");
        Dialog terms = ShadowDialog.getLatestDialog();
        // Accept succeeds; the later decline is refused by the backend and likewise ends in the
        // toast beginning "Sending".
        terms.findViewById(R.id.bt_accept).performClick();
        AppHost.settle();
        terms.findViewById(R.id.bt_decline).performClick();
        AppHost.settle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sending"));
    }

    @Test
    public void aNewPushTokenIsSentOnceAndNotAgainWhenTheOrdersScreenOpens() throws Exception {
        AppHost.loggedIn("0712345678", "1234");
        Robolectric.setupService(AppFireBaseMessagingService.class).onNewToken("push-token-1");
        AppHost.settle();
        assertEquals("push-token-1 x1", backend.server.pushToken("0712345678"));
        TestBackend.resetStatics();
        // Opening the orders screen again after a fresh start must not send the same token a
        // second time.
        AppHost.loggedIn("0712345678", "1234");
        assertEquals("push-token-1 x1", backend.server.pushToken("0712345678"));
    }

    @Test
    public void aPlacedOrderHeldAsTheCartIsCancelled() throws Exception {
        MainActivity activity = AppHost.loggedIn("0712345678", "1234");
        // Order 100342 is found in the history, opened and reordered, which loads it as the cart
        // on the orders screen.
        AppHost.click(activity, R.id.orders_menu);
        RecyclerView orders = activity.findViewById(R.id.view_orders);
        AppHost.layOut(orders);
        View pending = null;
        for (int i = 0; i < orders.getChildCount(); i++) {
            if (OrderScreen.text(orders.getChildAt(i), R.id.order_number).contains("100342")) pending = orders.getChildAt(i);
        }
        pending.findViewById(R.id.order_card).performClick();
        AppHost.settle();
        AppHost.click(activity, R.id.btn_reorder);
        assertTrue(AppHost.screen(activity) instanceof OrdersFragment);
        // Cancelling through the action button and confirming removes the order from the active
        // ones.
        AppHost.click(activity, R.id.fab_order_action);
        AppHost.click(activity, R.id.fab_cancel);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_okay).performClick();
        AppHost.settle();
        assertEquals(activity.getString(R.string.order_cancel_success), AppHost.dialogMessage());
        for (app.order.model.OrderSummary order : DataFacade.getInstance(activity).getActiveOrders()) {
            assertTrue(!order.getSalesOrderNumber().contains("100342"));
        }
    }
}
