/*
 * Tests the order history screen and its detail view, and cancelling, editing and reordering from
 * it, for a logged-in shop. history() logs in and opens the list. row() lays the list out and
 * finds a row by part of its order number, open() clicks that row's card and waits, and text()
 * reads a label anywhere in the window. Some steps change orders directly through DataFacade
 * before the screen is refreshed.
 */
package com.garderio.app.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.AppHost;
import app.TestBackend;
import app.facade.DataFacade;
import app.order.model.CancelRequest;
import app.order.model.OrderSummary;
import app.order.model.SalesOrder;
import app.storage.SecurePrefs;
import app.storage.StoreName;
import app.config.ConfigKey;

import com.garderio.R;
import com.garderio.app.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderHistoryJobsTest {
    @Rule
    public TestBackend backend = new TestBackend();

    private static MainActivity history() throws Exception {
        MainActivity activity = AppHost.loggedIn("0712345678", "1234");
        AppHost.click(activity, R.id.orders_menu);
        return activity;
    }

    /** The history row whose order number contains the text. */
    private static View row(MainActivity activity, String number) {
        RecyclerView orders = activity.findViewById(R.id.view_orders);
        // Lays the list out first so its rows exist as child views; only rows the layout creates
        // can be found.
        AppHost.layOut(orders);
        for (int i = 0; i < orders.getChildCount(); i++) {
            if (OrderScreen.text(orders.getChildAt(i), R.id.order_number).contains(number)) return orders.getChildAt(i);
        }
        // Fails with the number when no row matches.
        throw new AssertionError("no order " + number);
    }

    private static void open(MainActivity activity, String number) {
        row(activity, number).findViewById(R.id.order_card).performClick();
        AppHost.settle();
    }

    private static String text(MainActivity activity, int id) {
        return OrderScreen.text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void historyListsOrdersAndRefreshesFromTheMenuAndOnAPush() throws Exception {
        MainActivity activity = history();
        // The starting data holds two active and two completed orders.
        assertEquals("2", text(activity, R.id.active_order_count));
        assertEquals("2", text(activity, R.id.completed_order_count));
        View pending = row(activity, "SO100342");
        // SO100342 is active, dated 20-May-2025 and totals KES 2,220 with digit grouping.
        assertEquals(activity.getString(R.string.active_order), OrderScreen.text(pending, R.id.status_message));
        assertEquals("20-May-2025", OrderScreen.text(pending, R.id.order_date_stamp));
        assertEquals("KES 2,220", OrderScreen.text(pending, R.id.cart_total));

        CancelRequest cancel = new CancelRequest();
        // Cancels the first active order at the backend directly, then refreshes through the
        // toolbar's refresh item, so the count drops to 1.
        cancel.getIds().add(DataFacade.getInstance(activity).getActiveOrders().get(0).getId());
        DataFacade.getInstance(activity).cancelOrders(cancel);
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.refresh, 0);
        AppHost.settle();
        assertEquals("1", text(activity, R.id.active_order_count));

        // After the first cancel, the remaining active order is first. Cancelling it and
        // delivering a push must bring the count to 0 without a menu click.
        cancel.getIds().set(0, DataFacade.getInstance(activity).getActiveOrders().get(0).getId());
        DataFacade.getInstance(activity).cancelOrders(cancel);
        AppHost.push("Order update", "Your orders have changed.");
        assertEquals("0", text(activity, R.id.active_order_count));
    }

    @Test
    public void deliveryCodeOfAnActiveCreditOrderIsResent() throws Exception {
        MainActivity activity = history();
        row(activity, "SO100355").findViewById(R.id.resendOTP).performClick();
        AppHost.settle(() -> backend.server.lastSms("0712345678") != null);
        assertTrue(backend.server.lastSms("0712345678").startsWith("Your delivery code is"));
    }

    @Test
    public void aRecycledRowHidesTheResendButtonOfACreditOrderWithAnUnpaidFee() throws Exception {
        MainActivity activity = AppHost.loggedIn("0712345678", "1234");
        // Places five milk on credit, which adds an active order whose fee is unpaid.
        OrderScreen.chooseQuantity(activity, "Brookside", "Brookside Milk", 5);
        AppHost.click(activity, R.id.btn_checkout);
        AppHost.click(activity, R.id.place_order_view);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.cbCredit).performClick();
        sheet.findViewById(R.id.submit).performClick();
        AppHost.settle();
        AppHost.click(activity, R.id.orders_menu);
        RecyclerView orders = activity.findViewById(R.id.view_orders);
        View paid = row(activity, "SO100355");
        // The row of the paid credit order SO100355 shows the resend button.
        assertEquals(View.VISIBLE, paid.findViewById(R.id.resendOTP).getVisibility());
        // The placed credit order, whose fee is unpaid, is the last active row; scrolling binds it
        // into a row another order showed before.
        orders.getAdapter().bindViewHolder(orders.getChildViewHolder(paid), 2);
        assertEquals(View.GONE, paid.findViewById(R.id.resendOTP).getVisibility());
    }

    @Test
    public void detailsShowItemsTotalsAndTheInvoiceOrOrderNumber() throws Exception {
        MainActivity activity = history();
        // A delivered order shows its invoice number in place of the order number, along with its
        // ESD value.
        open(activity, "INV202504977");
        assertEquals(activity.getString(R.string.delivered), text(activity, R.id.history_title));
        assertEquals(activity.getString(R.string.invoice_number), text(activity, R.id.number_title));
        assertEquals("INV202504977", text(activity, R.id.number_value));
        assertEquals("KRAESD9F8E7D6C5B4A", text(activity, R.id.esd_value));
        RecyclerView items = activity.findViewById(R.id.details_view);
        // Shows two item lines; the total equals the sub-total of 4,160, and the tax of 574 is
        // shown on its own.
        assertEquals(2, items.getAdapter().getItemCount());
        assertEquals("4,160", text(activity, R.id.sub_total));
        assertEquals("574", text(activity, R.id.tax_amount));
        assertEquals("4,160", text(activity, R.id.total_amount));
    }

    @Test
    public void anOrderIsCancelledWithAReasonAndTheHistoryReloads() throws Exception {
        MainActivity activity = history();
        open(activity, "SO100342");
        AppHost.click(activity, R.id.btn_cancel);
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Cancelling without a reason is refused with a toast; once a reason is typed, the cancel
        // goes through.
        prompt.findViewById(R.id.cancel).performClick();
        assertEquals("Please specify the reasons for cancelling the order", ShadowToast.getTextOfLatestToast());
        ((EditText) prompt.findViewById(R.id.other_reasons)).setText("Ordered twice by mistake");
        prompt.findViewById(R.id.cancel).performClick();
        AppHost.settle();
        assertEquals(activity.getString(R.string.order_cancel_success), AppHost.dialogMessage());
        // Dismissing the success dialog reloads the history, leaving one active order.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        AppHost.settle();
        assertEquals("1", text(activity, R.id.active_order_count));
    }

    @Test
    public void anActiveOrderIsEditedAndADeliveredOneReordered() throws Exception {
        MainActivity activity = history();
        open(activity, "SO100342");
        // Reorder on an active order opens it for editing on the orders screen; setting tea to 3
        // and submitting sends an edit rather than a new order.
        AppHost.click(activity, R.id.btn_reorder);
        assertTrue(AppHost.screen(activity) instanceof OrdersFragment);
        OrderScreen.chooseQuantity(activity, "Ketepa", "Ketepa Tea", 3);
        AppHost.click(activity, R.id.btn_checkout);
        AppHost.click(activity, R.id.place_order_view);
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        AppHost.settle();
        assertEquals(activity.getString(R.string.order_edit_success), AppHost.toast());
        boolean edited = false;
        // Finds the edited order among the active ones and checks that its Ketepa Tea line now has
        // a pack quantity of 3.
        for (OrderSummary order : DataFacade.getInstance(activity).getActiveOrders()) {
            if (!order.getSalesOrderNumber().equals("SO_100342")) continue;
            for (app.order.model.OrderItem item : order.getSalesOrderAttributes()) {
                if (item.getProduct().getTitle().equals("Ketepa Tea")) edited = item.getPackQuantity() == 3;
            }
        }
        assertTrue(edited);

        AppHost.click(activity, R.id.orders_menu);
        open(activity, "INV202504412");
        // Reordering a delivered invoice asks for confirmation, then fills the cart with that
        // order's lines, 3 of them here.
        AppHost.click(activity, R.id.btn_reorder);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_okay).performClick();
        AppHost.settle();
        assertTrue(AppHost.screen(activity) instanceof OrdersFragment);
        SalesOrder cart = SecurePrefs.getObject(StoreName.CART, ConfigKey.CART.getConfName(), SalesOrder.class);
        assertNotNull(cart);
        assertEquals(3, cart.getLines().size());
    }
}
