/*
 * Exercises the product catalogue and cart on the orders screen of a logged-in MainActivity. Tests
 * find product cells through OrderScreen helpers by search text and title, set quantities, then
 * read labels, the cart persisted in the CART store of SecurePrefs, and backend data through
 * DataFacade. Several tests call TestBackend.resetStatics and log in again to show the stored cart
 * surviving a fresh start. The last two tests look beneath the UI: one counts registered callbacks
 * by reflection, and the other checks which thread updates the cart count.
 */
package com.garderio.app.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.CallbackRegistry;
import androidx.databinding.ObservableArrayList;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.AppHost;
import app.TestBackend;
import app.config.ConfigKey;
import app.facade.DataFacade;
import app.model.product.Product;
import app.order.model.SalesOrder;
import app.storage.SecurePrefs;
import app.storage.StoreName;

import com.garderio.R;
import com.garderio.app.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CatalogueJobsTest {
    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void catalogueShowsCategoriesAndCellsAndAnOutOfStockProductCannotBeAdded() throws Exception {
        // Logs in with phone and PIN and lands on the orders screen.
        MainActivity activity = AppHost.loggedIn("0712345678", "1234");
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        List<String> names = new ArrayList<>();
        // Collects every tab label in order, so the first can be checked as All and the rest as
        // category names.
        for (int i = 0; i < tabs.getTabCount(); i++) names.add(tabs.getTabAt(i).getText().toString());
        assertEquals("All", names.get(0));
        assertTrue(names.containsAll(List.of("Beverages", "Dairy", "Dry Foods", "Household")));

        // Ketepa Tea is in stock, so its cell shows pack, price 130 and a choose-quantity prompt.
        View tea = OrderScreen.cell(activity, "Ketepa", "Ketepa Tea");
        assertEquals("Piece", OrderScreen.text(tea, R.id.pack));
        assertEquals("130", OrderScreen.text(tea, R.id.current_price));
        assertEquals(activity.getString(R.string.order_cell_choose_quantity), OrderScreen.text(tea, R.id.choose_qty));

        // Menengai Soap has no stock, so the prompt reads no-stock and the quantity selector is
        // hidden; the product can't be added.
        View soap = OrderScreen.cell(activity, "Menengai", "Menengai Soap");
        assertEquals(activity.getString(R.string.order_cell_no_stock), OrderScreen.text(soap, R.id.choose_qty));
        assertEquals(View.GONE, soap.findViewById(R.id.qty_select).getVisibility());
    }

    @Test
    public void promotionsCarouselAndSearchWithNoMatch() throws Exception {
        MainActivity activity = AppHost.loggedIn("0712345678", "1234");
        ViewPager promos = activity.findViewById(R.id.pager);
        // Two promotions are loaded, and the SUGAR50 code is among the carousel's visible texts.
        assertEquals(2, promos.getAdapter().getCount());
        assertTrue(AppHost.visibleTexts(promos).contains("SUGAR50"));

        // A search matching nothing empties the product list and shows the no-item view.
        AppHost.type(activity, R.id.search_view, "no such product");
        AppHost.settle();
        assertEquals(0, OrderScreen.productList(activity).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_item).getVisibility());
    }

    @Test
    public void cartTakesQuantitiesUpToTheStockAndSurvivesLeavingTheScreen() throws Exception {
        MainActivity activity = AppHost.loggedIn("0712345678", "1234");
        // Clicking the cell opens the quantity choice; one choice is offered per unit in stock, so
        // the count equals the product's stock.
        OrderScreen.cell(activity, "Ketepa", "Ketepa Tea").performClick();
        AppHost.settle();
        for (Product product : DataFacade.getInstance(activity).getProducts()) {
            if (product.getTitle().equals("Ketepa Tea")) assertEquals(product.getStock(), OrderScreen.quantityChoices());
        }
        // Worked totals: 2 tea at 130 is 260, and adding 3 milk makes 5 items and 440, so the milk
        // counts 180, or 60 each.
        OrderScreen.pick(2);
        OrderScreen.chooseQuantity(activity, "Brookside", "Brookside Milk", 3);
        assertEquals(activity.getString(R.string.order_cart_items_count, "5"), OrderScreen.text(activity.getWindow().getDecorView(), R.id.cart_count));
        assertTrue(OrderScreen.text(activity.getWindow().getDecorView(), R.id.cart_total).contains("440"));

        // chooseQuantity sets the quantity rather than adding to it: tea drops to 1, so the total
        // is 130 plus 180 for the milk, 310.
        OrderScreen.chooseQuantity(activity, "Ketepa", "Ketepa Tea", 1);
        assertTrue(OrderScreen.text(activity.getWindow().getDecorView(), R.id.cart_total).contains("310"));
        // Clicking the milk cell again opens a dialog whose remove button drops the line.
        OrderScreen.cell(activity, "Brookside", "Brookside Milk").performClick();
        AppHost.settle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.remove_product).performClick();
        AppHost.settle();
        // The cart is written to the CART store as it changes, leaving one tea line of quantity 1.
        SalesOrder stored = SecurePrefs.getObject(StoreName.CART, ConfigKey.CART.getConfName(), SalesOrder.class);
        assertEquals(1, stored.getLines().size());
        assertEquals(1, stored.getLines().get(0).getQuantity());

        // A fresh start after clearing statics reads the stored cart back into the tea cell.
        TestBackend.resetStatics();
        activity = AppHost.loggedIn("0712345678", "1234");
        assertEquals("1", OrderScreen.text(OrderScreen.cell(activity, "Ketepa", "Ketepa Tea"), R.id.quantity));
    }

    @Test
    public void aQualifyingCartGetsThePromotionAndClaimingAPromotionAddsItsProducts() throws Exception {
        MainActivity activity = AppHost.loggedIn("0712345678", "1234");
        View screen = activity.getWindow().getDecorView();
        OrderScreen.chooseQuantity(activity, "Kabras", "Kabras Sugar", 1);
        // One Kabras Sugar earns no discount; four earn 100.
        assertEquals(activity.getString(R.string.total_discount, "0"), OrderScreen.text(screen, R.id.total_discount));
        OrderScreen.chooseQuantity(activity, "Kabras", "Kabras Sugar", 4);
        assertEquals(activity.getString(R.string.total_discount, "100"), OrderScreen.text(screen, R.id.total_discount));

        ViewPager promos = activity.findViewById(R.id.pager);
        // Shows the second page, then clicks the pager's second child view to open the promotions
        // list.
        promos.setCurrentItem(1);
        AppHost.settle();
        promos.getChildAt(1).performClick();
        AppHost.settle();
        RecyclerView offers = activity.findViewById(R.id.promotions_view);
        // Lays out the list so its rows exist as child views that can be searched.
        AppHost.layOut(offers);
        View chai = null;
        for (int i = 0; i < offers.getChildCount(); i++) {
            if (OrderScreen.text(offers.getChildAt(i), R.id.promotion_code).equals("CHAI10")) chai = offers.getChildAt(i);
        }
        // Claiming CHAI10 adds its products, so together with the sugar line the stored cart holds
        // 3 lines.
        chai.findViewById(R.id.add_to_cart).performClick();
        AppHost.settle();
        SalesOrder stored = SecurePrefs.getObject(StoreName.CART, ConfigKey.CART.getConfName(), SalesOrder.class);
        assertEquals(3, stored.getLines().size());

        // removing a product from the promotion's own list is kept too
        RecyclerView chaiItems = chai.findViewById(R.id.promotion_items_recyler);
        // Clicking the Ketepa Tea row in CHAI10's item list opens the same remove dialog as a
        // catalogue cell; removing leaves 2 stored lines.
        AppHost.layOut(chaiItems);
        for (int i = 0; i < chaiItems.getChildCount(); i++) {
            if (OrderScreen.text(chaiItems.getChildAt(i), R.id.name).equals("Ketepa Tea")) chaiItems.getChildAt(i).performClick();
        }
        AppHost.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.remove_product).performClick();
        AppHost.settle();
        assertEquals(2, SecurePrefs.getObject(StoreName.CART, ConfigKey.CART.getConfName(), SalesOrder.class).getLines().size());
    }

    @Test
    public void reloadsAndAReturnFromCheckoutLeaveOneCartCallbackOnePromotionScrollAndOneSetOfSearchWatchers() throws Exception {
        MainActivity activity = AppHost.loggedIn("0712345678", "1234");
        // A refresh reloads the screen. Letting 15000 pass on the clock runs the carousel's
        // scroll, which after the reload must have moved by one page, not once per load.
        AppHost.click(activity, R.id.refresh_view);
        AppHost.pass(15000);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        // Reflection reads the fragment's private cart field and the ObservableArrayList's
        // listener registry, since neither is exposed. After the reload, the cart lines must hold
        // exactly one callback.
        Field cart = OrdersFragment.class.getDeclaredField("cart");
        Field listeners = ObservableArrayList.class.getDeclaredField("mListeners");
        cart.setAccessible(true);
        listeners.setAccessible(true);
        Object lines = ((SalesOrder) cart.get(AppHost.screen(activity))).getLines();
        assertEquals(1, ((CallbackRegistry<?, ?, ?>) listeners.get(lines)).copyCallbacks().size());

        TextView search = activity.findViewById(R.id.search_view);
        // Counts the search box's text watchers before a trip to checkout and back; returning must
        // not add another set.
        int watchers = shadowOf(search).getWatchers().size();
        OrderScreen.chooseQuantity(activity, "Ketepa", "Ketepa Tea", 2);
        AppHost.click(activity, R.id.btn_checkout);
        // From checkout, the add-to-cart button returns to the orders screen.
        AppHost.click(activity, R.id.button_add_to_cart);
        assertTrue(AppHost.screen(activity) instanceof OrdersFragment);
        assertEquals(watchers, shadowOf(search).getWatchers().size());
    }

    @Test
    public void aReloadAfterStockWasSoldDropsAndCapsCartLinesAndShowsCheckoutOnceThePaidCreditFeeCoversTheCart() throws Exception {
        MainActivity activity = AppHost.loggedIn("0712345678", "1234");
        OrderScreen.chooseQuantity(activity, "Ketepa", "Ketepa Tea", 1);
        OrderScreen.chooseQuantity(activity, "Pishori", "Pishori Rice", 1);
        SalesOrder cart = SecurePrefs.getObject(StoreName.CART, ConfigKey.CART.getConfName(), SalesOrder.class);
        // The stored cart is edited by hand to 160 tea with a paid credit fee of 25; after a fresh
        // start, checkout is hidden for this cart.
        cart.getLines().get(0).setQuantity(160);
        cart.setWantsCredit(true);
        cart.setCreditFeePaid(true);
        cart.setCreditFee(25);
        AppHost.store(StoreName.CART, ConfigKey.CART, cart);
        TestBackend.resetStatics();
        activity = AppHost.loggedIn("0712345678", "1234");
        assertEquals(View.GONE, activity.findViewById(R.id.btn_checkout).getVisibility());

        // another order takes all the rice and leaves 150 tea
        Map<String, Integer> stock = new HashMap<>();
        // Another order goes straight to the backend with the tea stock minus 150 and the whole
        // rice stock, leaving exactly 150 tea and no rice.
        for (Product product : DataFacade.getInstance(activity).getProducts()) stock.put(product.getTitle(), product.getStock());
        cart.getLines().get(0).setQuantity(stock.get("Ketepa Tea") - 150);
        cart.getLines().get(1).setQuantity(stock.get("Pishori Rice"));
        cart.setWantsCredit(false);
        DataFacade.getInstance(activity).createOrder(cart);
        // The watcher added below records the thread on which each change to the cart count
        // starts.
        Set<Thread> writers = new HashSet<>();
        ((TextView) activity.findViewById(R.id.cart_count)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { writers.add(Thread.currentThread()); }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable s) { }
        });
        // After the refresh, the set must equal just the main looper's thread: the count changed
        // at least once and never on another thread.
        AppHost.click(activity, R.id.refresh_view);
        assertTrue(AppHost.screen(activity) instanceof OrdersFragment);
        assertEquals(Set.of(Looper.getMainLooper().getThread()), writers);
        SalesOrder stored = SecurePrefs.getObject(StoreName.CART, ConfigKey.CART.getConfName(), SalesOrder.class);
        // The reload drops the sold-out rice line and caps tea from 160 to the 150 left, and with
        // the reduced cart, checkout shows again.
        assertEquals(1, stored.getLines().size());
        assertEquals(150, stored.getLines().get(0).getQuantity());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_checkout).getVisibility());
    }
}
