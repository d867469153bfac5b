/*
 * Runs an ordering screen that loads products and promotions off the UI thread, shows them in
 * category tabs and a promotion pager, and turns quantity picks into lines of a cart saved in
 * SecurePrefs. LoadProductsTask fetches the data and fits the current cart's lines to fresh stock
 * and prices. Its onPostExecute then calls setCart, setupCart, setupCategories and
 * refreshPromotions in that order on the UI thread. The cart, promoDiscounts, discountTotal,
 * selectedPromo and canCheckout are shared: adapters change the cart lines, the list callback set
 * by setupCart recomputes promotion discounts, and the summary bar and credit-fee alert read the
 * results. onCreate must run first to capture the activity and register the refresh receiver,
 * onCreateView builds the binding, and onViewCreated wires search, back key, checkout and the FAB
 * before the first load; checkout leaves the promotion state in AppUtils so setCart or storeCart
 * can restore it.
 */
package com.garderio.app.orders;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableList;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.garderio.R;
import com.garderio.app.MainActivity;
import com.garderio.app.databinding.CartBinding;
import com.garderio.app.databinding.ListBinding;
import com.garderio.app.databinding.ProductDetailsBaseBinding;
import com.garderio.app.databinding.ListWithFabBinding;
import com.garderio.app.databinding.PromotionItemBinding;
import com.garderio.app.auth.LoginFragment;
import com.garderio.app.screens.connectivity.NoConnectivityFragment;
import com.garderio.app.services.AnalyticsEvent;
import com.garderio.app.services.AnalyticsHelper;
import com.garderio.app.services.AnalyticsParam;
import com.garderio.app.tasks.BackgroundSyncTask;
import com.garderio.app.util.LocaleUtils;
import com.garderio.app.util.AppUtils;
import com.garderio.app.util.DialogManager;
import com.garderio.app.util.NetworkChecker;
import com.garderio.app.util.SessionHolder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.facade.AppFacade;
import app.facade.DataFacade;
import app.config.ConfigKey;
import app.customer.model.Contract;
import app.order.model.CancelRequest;
import app.order.model.OrderItem;
import app.order.model.OrderSummary;
import app.order.model.ProductLine;
import app.order.model.SalesOrder;
import app.model.product.Product;
import app.model.product.ProductCategory;
import app.model.product.ProductPackage;
import app.model.promotion.Promotion;
import app.model.promotion.PromotionProductAttribute;
import app.model.response.ApiError;
import app.model.response.TokenRequest;
import app.storage.PrefsEntry;
import app.storage.SecurePrefs;
import app.storage.StoreName;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicReference;

/**
 * This class implements Orders Window
 * <p>
 * Allows users to place orders.
 */
public class OrdersFragment extends Fragment {
    /**
     * Both formats group digits in threes and show no decimals, so 1234567.8 is shown as
     * 1,234,568; prices and item counts alike go through them.
     */
    private final DecimalFormat currencyFormat = new DecimalFormat("###,###,###,###,##0");
    private final DecimalFormat numberFormat = new DecimalFormat("###,###,###,###,##0");
    private CartBinding binding;
    private FragmentActivity activity;
    private Animation fabOpenAnim;
    private Animation fabCloseAnim;
    private Animation fabRotateClockAnim;
    private Animation fabRotateAntiClockAnim;
    /**
     * Category list shown by the product pager; set by setupCategories and read by
     * ProductPagerAdapter for page count, titles and products.
     */
    private List<ProductCategory> categories;
    /**
     * Text of the most recently selected category tab, written by the tab listener that
     * setupCategories adds.
     */
    private String selectedCategory;
    /**
     * Product id to quantity, read when a bound row's id appears in addedItemIds; the value is
     * turned into a string and passed to addToCart, which parses it as an int.
     */
    private HashMap<String, Integer> itemQuantities = new HashMap<>();
    /**
     * Product id to image name for products that belong to a promotion, filled while
     * LoadProductsTask matches promotion products against the product list.
     */
    private HashMap<String, String> productImages = new HashMap<>();
    /**
     * Promotions shown in the promo pager and list and priced by refreshPromotions.
     * LoadProductsTask first stores all promotions from DataFacade here, then replaces them with
     * the ones whose listed products have enough stock.
     */
    private List<Promotion> promotions;
    /**
     * The pending auto-scroll step, kept in a field so startAutoScroll can drop the old one and
     * onDestroyView can stop it.
     */
    private Runnable autoScrollRunnable = null;
    /**
     * Bound to the looper of the thread that constructs the fragment; the auto-scroll steps run
     * there and move the promo pager.
     */
    private final Handler handler = new Handler();
    /**
     * When false the auto-scroll step still reposts itself but leaves the pager page unchanged.
     */
    private boolean autoScrollEnabled = true;
    /**
     * Page position to the ProductAdapter built for that page. Search and page changes filter
     * through the adapter found here, so after setupCart or resetViews replace it with an empty
     * map, filtering has no effect until pages are instantiated again.
     */
    private HashMap<Integer, ProductAdapter> productAdapters;
    /**
     * Whether the clear button next to the FAB is shown; the FAB click toggles it and closeFabMenu
     * only acts while it is true.
     */
    private Boolean fabMenuOpen = false;
    /**
     * Search field from the activity layout, not this fragment's; its two watchers are removed in
     * onDestroyView since the field outlives this view.
     */
    private EditText searchView;
    private TextWatcher searchWatcher;
    private TextWatcher searchLogWatcher;
    /**
     * The callback this fragment put on the cart's line list, kept so setupCart can remove it
     * before adding a new one.
     */
    private ObservableList.OnListChangedCallback<ObservableList<Product>> cartCallback;
    /**
     * The cart being edited; null until loaded or after clearCart, and setupCart replaces null
     * with a new empty SalesOrder.
     */
    private SalesOrder cart;
    /**
     * Written onto every cart line this screen creates or gives a new quantity.
     */
    private String promoCode = "";
    /**
     * Code of the one promotion whose discount counts in discountTotal; an empty string means
     * none.
     */
    private String selectedPromo = "";
    /**
     * Total discount in whole currency units, taken off the cart total in the summary, in
     * getCartTotal and so in the credit fee calculation.
     */
    private int discountTotal = 0;
    /**
     * Cleared by updateCreditFeeAlert while a credit fee is not covered; the quantity dialogs and
     * checkout do nothing while it is false.
     */
    private boolean canCheckout = true;
    /**
     * Quantity last read from a row's quantity text, passed to CartQtyAdapter as the value to
     * tick.
     */
    int selectedQuantity = 0;
    /**
     * Product ids joined into one string and checked with contains() when rows are bound;
     * ProductPagerAdapter resets it each time it creates a page.
     */
    StringBuilder addedItemIds = new StringBuilder();


    /**
     * Persists a non-null cart and then reads the field back from SecurePrefs, so afterwards it
     * holds the stored copy rather than the argument itself. A null argument writes nothing and
     * leaves the field with the cart saved earlier. Unlike setCart, edit-order carts are written
     * too.
     */
    public void storeCart(SalesOrder cart, boolean restorePromotions) {
        this.cart = cart;

        if (cart != null)
            SecurePrefs.putValues(StoreName.CART, new PrefsEntry(ConfigKey.CART.getConfName(), cart));

        this.cart = SecurePrefs.getObject(StoreName.CART, ConfigKey.CART.getConfName(), SalesOrder.class);

        // Only the argument's discount is used; with a null argument discountTotal keeps its
        // previous value.
        if (cart != null)
            discountTotal = cart.getTotalDiscount();

        // Promotions and discounts are taken from AppUtils only when restorePromotions is set and AppUtils
        // already holds promotions, for example after coming back from checkout.
        if (AppUtils.entries.size() > 0 && restorePromotions) {
            promotions = AppUtils.entries;
            promoDiscounts = AppUtils.codes;
        }
    }

    /**
     * Sets the cart used by this screen. A draft cart is saved to SecurePrefs, an edit-order cart
     * is kept in memory only so the saved draft is not overwritten, and a null argument brings
     * back the cart saved earlier. LoadProductsTask calls this with restorePromotions false.
     */
    public void setCart(SalesOrder cart, boolean restorePromotions) {
        this.cart = cart;

        if (cart != null) {
            if (!cart.isEditOrder())
                SecurePrefs.putValues(StoreName.CART, new PrefsEntry(ConfigKey.CART.getConfName(), this.cart));
        } else {
            this.cart = SecurePrefs.getObject(StoreName.CART, ConfigKey.CART.getConfName(), SalesOrder.class);
        }


        // Checks the argument, not the field, so a cart restored from storage does not bring its
        // discount into discountTotal.
        if (cart != null)
            discountTotal = cart.getTotalDiscount();

        // Takes back the promotions and discounts left in AppUtils by the checkout button, only
        // when asked and when AppUtils holds any.
        if (AppUtils.entries.size() > 0 && restorePromotions) {
            promotions = AppUtils.entries;
            promoDiscounts = AppUtils.codes;
        }
    }

    /**
     * Listens for the local refresh broadcast registered in onCreate. An action containing
     * "delivered" in any letter case clears the cart only when it belongs to a placed order, shown
     * by a non-empty order id; any other intent, including one with no action extra, reloads the
     * products.
     */
    private final BroadcastReceiver orderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra("action");
            if (action != null && action.toLowerCase().contains("delivered")) {
                if (cart != null) {
                    // A draft cart has no order id, so a delivery message leaves it alone.
                    if (cart.getOrderId() != null && !cart.getOrderId().equalsIgnoreCase("")) {
                        clearCart();
                    }
                }
            } else {
                loadProducts();
            }
        }
    };

    /**
     * Plays the closing animations on the clear button, its label and the FAB and makes the clear
     * button unclickable. It does nothing when the menu is already closed, so callers may use it
     * before any dialog without checking.
     */
    private void closeFabMenu() {
        if (fabMenuOpen) {
            binding.fabLayout.clearLabel.setVisibility(View.INVISIBLE);
            binding.fabLayout.clearButton.startAnimation(fabCloseAnim);
            binding.fabLayout.clearLabel.startAnimation(fabCloseAnim);
            binding.fabLayout.fabButton.startAnimation(fabRotateAntiClockAnim);
            binding.fabLayout.clearButton.setClickable(false);
            fabMenuOpen = false;
        }
    }

    /**
     * The toolbar home item is reported as handled without any action, so it does not reach the
     * default up handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            return true;
        return super.onOptionsItemSelected(item);
    }

    /**
     * Gets the cart and its views ready. With no cart it makes an empty one for the signed-in
     * user, or one without a user, and hides the cart bar; otherwise it sets the bar and FAB by
     * the line count, points the clear button at order cancellation for an edit order or at
     * emptying the cart otherwise, and redraws the totals. It then re-attaches the list callback
     * and draws the discount line. It needs binding and activity set.
     */
    private void setupCart() {
        // Old page adapters are dropped; pages put theirs back here when ProductPagerAdapter
        // instantiates them.
        productAdapters = new HashMap<>();
        if (cart == null) {
            cart = (SessionHolder.getInstance().getCurrentUser() != null)
                    ? new SalesOrder(SessionHolder.getInstance().getCurrentUser().getId()) : new SalesOrder();
            binding.cartBar.setVisibility(View.GONE);
        } else {
            // A cart with lines shows the bar; the FAB is hidden for an empty cart and is not made
            // visible here.
            if (cart.getLines().size() > 0)
                binding.cartBar.setVisibility(View.VISIBLE);
            else {
                binding.cartBar.setVisibility(View.GONE);
                binding.fabLayout.root.setVisibility(View.GONE);
            }
            // For an edit order the clear button keeps its inflated label and cancels the placed
            // order on the server after confirmation.
            if (cart.isEditOrder()) {
                binding.fabLayout.clearButton.setOnClickListener(v -> {
                    closeFabMenu();
                    DialogManager.getInstance().showConfirmDialog(activity.getString(R.string.cancel_order_message), activity, v1 -> {
                        // Runs on the thread pool so the network call stays off the UI thread; on
                        // success its onPostExecute offers an OK dialog that clears the cart.
                        new CancelOrderTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    });
                });
            } else {
                // A draft cart relabels the button for clearing and only empties the local cart
                // after confirmation.
                binding.fabLayout.clearLabel.setText(R.string.clear_cart_button);
                binding.fabLayout.clearButton.setOnClickListener(v -> {
                    closeFabMenu();
                    DialogManager.getInstance().showConfirmDialog(activity.getString(R.string.clear_cart), activity, v1 -> {
                        clearCart();
                    });
                });
            }
            // Only an existing cart has totals to redraw; a freshly made one has no lines.
            updateCartSummary();
        }

        // The cart bar visibility and the promotion discounts follow cart line changes. An empty
        // cart drops every recorded discount, so stale promotions cannot carry over into a new
        // cart. The callback added by an earlier call is removed first, so each change runs it once.
        cart.getLines().removeOnListChangedCallback(cartCallback);
        cart.getLines().addOnListChangedCallback(cartCallback = new ObservableList.OnListChangedCallback<ObservableList<Product>>() {
            @Override
            public void onChanged(ObservableList<Product> sender) {

            }

            @Override
            public void onItemRangeChanged(ObservableList<Product> sender, int i, int i1) {

            }

            @Override
            public void onItemRangeMoved(ObservableList<Product> sender, int i, int i1, int i2) {

            }

            // Runs for removals from the line list, including the remove-then-add in
            // CartQtyAdapter and the removals in LoadProductsTask.onPostExecute.
            @Override
            public void onItemRangeRemoved(ObservableList<Product> sender, int i, int i1) {
                if (sender.size() > 0)
                    binding.cartBar.setVisibility(View.VISIBLE);
                else {
                    binding.cartBar.setVisibility(View.GONE);
                    // With no lines left, promotion state is reset so an old discount cannot carry
                    // into the next cart.
                    discountTotal = 0;
                    promoDiscounts = new HashMap<>();
                }
                // Recomputes every promotion against the remaining lines and redraws the summary
                // and credit alert.
                refreshPromotions();
            }

            @Override
            public void onItemRangeInserted(ObservableList<Product> sender, int i, int i1) {
                // After an insert the list has lines, so the bar is shown.
                binding.cartBar.setVisibility((sender.size() > 0) ? View.VISIBLE : View.GONE);
                refreshPromotions();
            }
        });

        // The discount is written as a plain number, without the grouping used for the cart total.
        binding.discountText.setText(activity.getString(R.string.total_discount, String.valueOf(discountTotal)));
    }

    /**
     * Shows the no-connectivity screen when the device is offline and otherwise starts
     * LoadProductsTask, whose results rebuild the cart and pages. Nothing happens while activity
     * is still null, that is before onCreate.
     */
    private void loadProducts() {
        if (activity != null) {
            NetworkChecker checker = new NetworkChecker(this.activity);
            if (!checker.isNetworkAvailable()) {
                // show the no connectivity page
                FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();
                // The no-connectivity screen replaces the host container and goes on the back
                // stack, so back returns here.
                transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                transaction.replace(R.id.nav_host_fragment, NoConnectivityFragment.newInstance("orders"), "no_connectivity_fragment");
                transaction.addToBackStack(null);
                transaction.commit();
            } else {
                // load the data
                new LoadProductsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Empties the cart and rebuilds the screen. The order matters: resetViews hides the bar and
     * FAB, nulling the field lets setupCart create a new empty SalesOrder with a fresh callback,
     * and loadProducts then refreshes stock and pages; the empty cart is saved when
     * LoadProductsTask passes it to setCart.
     */
    private void clearCart() {
        resetViews();
        cart = null;
        closeFabMenu();
        setupCart();
        loadProducts();
    }

    /**
     * Hides the cart bar and FAB and forgets the page adapters; pages register new ones when they
     * are created.
     */
    private void resetViews() {
        productAdapters = new HashMap<>();
        binding.fabLayout.root.setVisibility(View.GONE);
        binding.cartBar.setVisibility(View.GONE);
    }

    /**
     * Recomputes each promotion's discount through applyPromo, then keeps just one: the selected
     * code if it still gives a discount, with every other entry set to 0, or else the first
     * positive entry in HashMap order. For example with discounts A=0, B=150, C=80 and
     * selectedPromo C, A and B become 0, C stays selected and discountTotal is 80. Finally it
     * redraws the discount line and checks the credit fee.
     */
    private void refreshPromotions() {
        // The totals are drawn with the discountTotal left by the previous run; the discount line
        // is redrawn below with the new value.
        updateCartSummary();
        if (promotions != null) {
            for (Promotion promotion : promotions) {
                if (promotion.getCode().equals(promoCode)) {
                    // Promotion is using the voucher code
                }
                // applyPromo may already have written this entry; storing its return value here
                // also gives a promotion that does not qualify an entry of 0.
                int discount = applyPromo(promotion);
                promoDiscounts.put(promotion.getCode(), discount);
            }

            // reset the total discount
            discountTotal = 0;

            // keep the selected promo if it still gives a discount
            if (selectedPromo.length() > 0) {
                // A selected promotion that dropped to 0 is deselected and the search below picks
                // another.
                if (promoDiscounts.get(selectedPromo) > 0) {
                    discountTotal = promoDiscounts.get(selectedPromo);

                    for (String s : promoDiscounts.keySet()) {
                        if (!s.equals(selectedPromo))
                            promoDiscounts.put(s, 0);
                    }
                } else {
                    selectedPromo = "";
                }
            }

            // HashMap iteration order is not the order of the promotions list. When the selected
            // code survived, the loop above zeroed every other entry, so this finds it again.
            for (String s : promoDiscounts.keySet()) {
                if (promoDiscounts.get(s) > 0) {
                    selectedPromo = s;
                    discountTotal = promoDiscounts.get(s);
                    break;
                }
            }

            binding.discountText.setText(activity.getString(R.string.total_discount, String.valueOf(discountTotal)));
            // The promo area is shown when there are promotions but not hidden here when there are
            // none.
            if (promotions.size() > 0) {
                binding.promoLayout.setVisibility(View.VISIBLE);
            }
        }
        // Runs even when promotions is null, so every cart change rechecks the credit fee.
        updateCreditFeeAlert();
    }

    /**
     * Promotion code to its discount in whole currency units against the current cart lines.
     * Emptied when the cart loses its last line and handed to AppUtils.codes at checkout.
     */
    private Map<String, Integer> promoDiscounts = new HashMap<>();

    /**
     * Computes this promotion's discount against the current cart lines and records it in
     * promoDiscounts under the promotion code. The value returned is this promotion's own amount,
     * or 0 when it does not qualify.
     */
    private int applyPromo(Promotion item) {
        // Set when any product of this promotion has a cart line, whether or not the line's
        // quantity is enough.
        boolean exists = false;
        int qualifyingProducts = 0;
        int finalDiscount = 0;
        String tempPromo = item.getCode();
        // One entry per qualifying product: how many times its required quantity fits in the line;
        // the smallest entry becomes the bundle count.
        List<Integer> eachBundle = new ArrayList<>();
        // discountValue is a fixed amount per bundle; discountRate is multiplied directly with the
        // main product's price below, with no division by 100.
        double discountValue = item.getPromotionDiscount().getInstantDiscountAmount();
        double discountRate = item.getPromotionDiscount().getVariableDiscountPercentage();
        double freeProductPrice = 0;
        // Product ids already counted, so a product listed twice in the promotion counts once.
        Set<String> promoAttributeProducts = new HashSet<>();

        for (PromotionProductAttribute promotionProductAttribute : item.getProducts()) {
            for (ProductLine productLine : cart.getLines()) {
                if (promotionProductAttribute.getProduct().getId().equals(productLine.getProductId())) {

                    // A repeated product ends the scan of the cart for this attribute without
                    // counting it again.
                    if (promoAttributeProducts.contains(productLine.getProductId())) {
                        exists = true;
                        break;
                    }

                    // add product id
                    promoAttributeProducts.add(productLine.getProductId());

                    // is this product eligible
                    if (productLine.getQuantity() >= promotionProductAttribute.getQuantity()) {

                        // Bundle example with required quantity 2: base 6 and 10 in the cart gives
                        // 6 / 2 = 3, since the line exceeds the base; 5 in the cart gives 5 / 2 =
                        // 2; base 0 and 10 in the cart gives 10 / 2 = 5. Integer division drops
                        // remainders.
                        qualifyingProducts += 1;
                        if (promotionProductAttribute.getBaseQuantity() > 0 && productLine.getQuantity() > promotionProductAttribute.getBaseQuantity()) {
                            eachBundle.add((promotionProductAttribute.getBaseQuantity()) / promotionProductAttribute.getQuantity());
                        } else {
                            eachBundle.add((productLine.getQuantity()) / promotionProductAttribute.getQuantity());
                        }


                        // free get product price
                        if (promotionProductAttribute.isMain()) {
                            if (promotionProductAttribute.getProduct().getId().equals(productLine.getProductId())) {
                                // Only the main product sets freeProductPrice, as the price of at
                                // most baseQuantity units. With base 4 and unit price 250, 6 in
                                // the cart gives 4 × 250 = 1000 and 3 in the cart gives 750.
                                freeProductPrice = (productLine.getQuantity() <= promotionProductAttribute.getBaseQuantity())
                                        ? productLine.getQuantity() * productLine.getUnitPrice()
                                        : promotionProductAttribute.getBaseQuantity() * productLine.getUnitPrice();

                                // A base of zero or less means no cap, so the whole line counts: 6
                                // × 250 = 1500.
                                if (promotionProductAttribute.getBaseQuantity() <= 0)
                                    freeProductPrice = productLine.getQuantity() * productLine.getUnitPrice();
                            }
                        }
                    }
                    exists = true;
                }
            }
        }

        // Before this promotion's new amount is added, a code that already has an entry is set
        // back to 0 along with the running total: when its products are in the cart only if the
        // total is positive, when none are in every case.
        if (exists) {
            if ((discountTotal > 0) &&
                    (promoDiscounts.containsKey(item.getCode()) && promoDiscounts.get(tempPromo) != null)) {
                discountTotal = 0;
                promoDiscounts.put(item.getCode(), 0);
            }
        } else if (promoDiscounts.containsKey(item.getCode())
                && promoDiscounts.get(item.getCode()) != null) {
            discountTotal = 0;
            promoDiscounts.put(item.getCode(), 0);
        }

        // Redrawn here so a reset shows even when this promotion does not qualify.
        binding.discountText.setText(activity.getString(R.string.total_discount, "" + discountTotal));
        // Qualifies when the count of qualifying products reaches the number of attributes, so
        // each listed product must be in the cart in at least its required quantity.
        if (qualifyingProducts >= item.getProducts().size()) {
            // find the best bundle for customer
            int bundle = eachBundle.get(0);
            // The smallest count limits the bundles: counts 3, 1 and 2 give 1.
            if (eachBundle.size() > 1) {
                for (int i = 1; i < eachBundle.size(); i++) {
                    if (bundle > eachBundle.get(i)) {
                        bundle = eachBundle.get(i);
                    }
                }
            }

            // Example: 2 bundles at 100 each plus a free product price of 1000 at rate 0.05 gives
            // 200 + 50 = 250. intValue truncates, so 250.9 would become 250.
            Double tmpFinal = (bundle * discountValue);
            Double actualDiscount = tmpFinal + (freeProductPrice * discountRate);
            finalDiscount = actualDiscount.intValue();
            // Stored on the Promotion object itself, which is the same object held in promotions
            // and handed on at checkout.
            item.setDiscountAccrued(finalDiscount);
            promoDiscounts.put(tempPromo, finalDiscount);

            // add to discount total
            discountTotal += finalDiscount;
            binding.discountText.setText(activity.getString(R.string.total_discount, String.valueOf(discountTotal)));
        }
        // Returns 0 for a promotion that does not qualify.
        return finalDiscount;
    }

    /**
     * Hides the soft keyboard from whatever view of the activity has focus and does nothing
     * without focus. requireActivity throws when the fragment is not attached, and any such
     * exception is only printed.
     */
    public void hideKeyboard() {
        try {
            View v = this.requireActivity().getCurrentFocus();
            if (v != null) {
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a line for the product with quantity qty unless the cart already has one, and returns
     * the line's quantity as text. An existing line keeps its quantity, so the returned value may
     * differ from qty. qty must be an integer string, or Integer.parseInt throws
     * NumberFormatException.
     */
    private String addToCart(Product rowItem, String qty) {
        boolean found = false;
        ProductLine productLine = null;

        // Product ids are compared exactly, with String.equals.
        for (ProductLine productLine1 : cart.getLines()) {
            if (productLine1.getProductId().equals(String.valueOf(rowItem.getId()))) {
                productLine = productLine1;
                found = true;
                break;
            }
        }

        if (!found) {
            // The product needs a default or sellable package; getDefaultUnit returns null
            // otherwise.
            ProductPackage preferredUnit = getDefaultUnit(rowItem);
            // A non-zero promo price wins. Example: price 50, promo price 45 and a package of 1 ×
            // 6 × 2 = 12 units give a line price of 45 × 12 = 540.
            double listPrice = (rowItem.getPromoPrice() != 0) ? (rowItem.getPromoPrice()) : (rowItem.getPrice());
            double quantity = (preferredUnit.getUnitCount()) * (preferredUnit.getPackCount()) * (preferredUnit.getCaseCount());
            productLine = new ProductLine();
            productLine.setPackageId(preferredUnit.getId());
            productLine.setImage(rowItem.getImage());
            productLine.setProductId(rowItem.getId());
            productLine.setName(rowItem.getName());
            productLine.setCategoryName(rowItem.getCategoryName());
            productLine.setProductPackage(preferredUnit);
            productLine.setQuantity(Integer.parseInt(qty));
            productLine.setPrice(listPrice * quantity);
            productLine.setTotalDiscount(0.0);
            productLine.setStock(rowItem.getStock());
            productLine.setSupplierName(rowItem.getSupplierName());
            productLine.setPromoCode(promoCode);
            rowItem.setCartQuantity(Integer.parseInt(qty));

            // Adding to the observable list runs the cart callback, which shows the cart bar and
            // recomputes promotions.
            cart.getLines().add(productLine);
            // Edit-order carts stay in memory; only draft carts are written to SecurePrefs.
            if (!cart.isEditOrder())
                SecurePrefs.putValues(StoreName.CART, new PrefsEntry(ConfigKey.CART.getConfName(), cart));
        }

        return String.valueOf(productLine.getQuantity());
    }

    // Draws the page indicator dots
    private void drawDots(LinearLayout mDotsLayout, int numPages, int selectedPosition) {

        // Rebuilds the row from scratch: one 30 by 30 pixel outline dot with 10 pixel margins per
        // page, then fills the dot at selectedPosition, which must be below numPages when there
        // are pages.
        ImageView[] mDots = new ImageView[numPages];
        mDotsLayout.removeAllViews();

        int width = 30;
        int height = 30;
        int margin = 10;
        for (int i = 0; i < numPages; i++) {
            mDots[i] = new ImageView(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    width, height));

            params.setMargins(margin, margin, margin, margin);
            mDots[i].setLayoutParams(params);
            mDots[i].setImageResource(R.drawable.shape_circle_outline);
            mDotsLayout.addView(mDots[i]);
        }

        // With no pages there is no dot to fill.
        if (numPages > 0)
            mDots[selectedPosition].setImageResource(R.drawable.shape_circle);
    }

    /**
     * Builds the category pages and the promotion area. A null list, which LoadProductsTask passes
     * after a failed load, opens the no-connectivity screen instead. With promotions it fills the
     * full promotion list and the promo pager and starts auto-scroll; promotions must not be null
     * here.
     */
    private void setupCategories(List<ProductCategory> categories) {
        if (categories == null) {
            if (activity != null) {
                FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                transaction.replace(R.id.nav_host_fragment, NoConnectivityFragment.newInstance("orders"), "no_connectivity_fragment");
                transaction.addToBackStack(null);
                transaction.commit();
            }
            return;
        }

        this.categories = categories;

        ProductPagerAdapter productPagerAdapter = new ProductPagerAdapter();
        // Setting the adapter makes the pager create its pages, and each one registers its
        // ProductAdapter in productAdapters.
        binding.productPager.setAdapter(productPagerAdapter);
        // Tab titles come from ProductPagerAdapter.getPageTitle.
        binding.categoryTabs.setupWithViewPager(binding.productPager);
        binding.progressLayout.setVisibility(View.GONE);
        // Each call adds another listener; they all write the same field.
        binding.categoryTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedCategory = tab.getText().toString();
            }
        });

        if (promotions.size() > 0) {
            Log.d("##view", "Here  promo ghsh chxn");

            binding.promoLayout.setVisibility(View.VISIBLE);
            // A grid with one column lays promotions out as a vertical list.
            binding.promoRecycler.setLayoutManager(new GridLayoutManager(activity, 1));
            // The list and the pager share the same promotions list.
            PromoAdapter adapter = new PromoAdapter(promotions);
            binding.promoRecycler.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            PromoPagerAdapter promoAdapter = new PromoPagerAdapter(activity, promotions);
            binding.promoPager.setAdapter(promoAdapter);
            binding.promoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int val) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int pixelOffsetPosition) {
                }

                @Override
                public void onPageSelected(int i) {
                }
            });

            // StartAutoScroll
            autoScrollEnabled = true;
            // The count lets the step wrap back to the first page after the last.
            startAutoScroll(promotions.size());
        } else
            binding.promoLayout.setVisibility(View.GONE);
    }


    /**
     * show true brings back the product pager and tabs with the promo pager and hides the full
     * promotion list; false shows that list scrolled to position and hides the product views.
     */
    private void toggleProductViews(boolean show, int position) {
        if (show) {
            binding.productPager.setVisibility(View.VISIBLE);
            binding.categoryTabs.setVisibility(View.VISIBLE);
            binding.promoLayout.setVisibility(View.VISIBLE);
            binding.promoRecycler.setVisibility(View.GONE);
            binding.promoHeader.setVisibility(View.GONE);
        } else {
            binding.promoRecycler.setVisibility(View.VISIBLE);
            binding.promoRecycler.scrollToPosition(position);
            binding.promoLayout.setVisibility(View.GONE);
            binding.productPager.setVisibility(View.GONE);
            binding.categoryTabs.setVisibility(View.GONE);
            binding.promoHeader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the package used for pricing and stock: the first package flagged default, or without
     * one the last sellable package, or null. For packages [A sellable, B default, C sellable] it
     * returns B; for [A sellable, B not sellable, C sellable] it returns C.
     */
    static private ProductPackage getDefaultUnit(Product item) {
        ProductPackage preferredUnit = null;
        for (ProductPackage productPackage : item.getPackages()) {
            if (productPackage.isDefault()) {
                preferredUnit = productPackage;
                break;
            } else if (productPackage.isSellable()) {
                preferredUnit = productPackage;
            }
        }
        return preferredUnit;
    }

    /**
     * Gives the number of whole default packages that fit in stock. For example, a stock of 100
     * with a pack size of 12 gives 8. A pack size of zero would throw. A product without a
     * package gives 0.
     */
    private int getMaxQuantity(Product item) {
        ProductPackage preferredUnit = getDefaultUnit(item);
        if (preferredUnit == null)
            return 0;
        // Units in one package, the product of unit, pack and case counts.
        int quantity = preferredUnit.getUnitCount() * preferredUnit.getPackCount() * preferredUnit.getCaseCount();
        return item.getStock() / quantity;
    }

    /**
     * Advances the promo pager every 15 seconds and wraps to the first page after the last one.
     * The runnable reposts itself, so it keeps running until it is removed from the handler. A new
     * start removes the previous one, and onDestroyView removes the last.
     */
    private void startAutoScroll(int count) {
        int delay = 15000; // delay for 15 sec.
        int period = 15000; // repeat every 15 sec.

        handler.removeCallbacks(autoScrollRunnable);

        // The step reposts whatever autoScrollRunnable holds when it runs, which is itself until
        // the next start replaces the field.
        autoScrollRunnable = () -> {
            int currentPosition = binding.promoPager.getCurrentItem();
            // Example with 3 promotions: page 2 gives 3, which wraps to 0.
            int nextPosition = currentPosition + 1;
            if (nextPosition >= count)
                nextPosition = 0; // Set to first Page when the last page is reached, to start again.
            if (autoScrollEnabled)
                binding.promoPager.setCurrentItem(nextPosition);
            handler.postDelayed(autoScrollRunnable, period);
        };

        handler.postDelayed(autoScrollRunnable, delay);
    }

    /**
     * Sums unit price times quantity and the quantities over lines that have a package, then shows
     * the item count, the total less discountTotal and the discount. Example: 2 × 500 and 3 × 200
     * give 1600 and 5 items; with a discount of 100 the total reads 1,500.
     */
    private void updateCartSummary() {
        double cartValue = 0;
        int total = 0;

        for (ProductLine item : cart.getLines()) {
            if (item.getProductPackage() != null) {
                cartValue += item.getUnitPrice() * item.getQuantity();
                total += item.getQuantity();
            }
        }

        binding.cartCount.setText(activity.getString(R.string.order_cart_items_count, numberFormat.format(total)));
        // With no priced lines an unformatted 0 is shown instead of subtracting the discount.
        binding.cartTotal.setText(activity.getString(R.string.order_cart_summary, SessionHolder.getInstance().getCurrencyCode(), (cartValue > 0) ? numberFormat.format(cartValue - discountTotal) : 0));
        binding.discountText.setText(activity.getString(R.string.total_discount, String.valueOf(discountTotal)));
    }

    /**
     * For a cart that asks for credit, checks whether the credit fee is covered and, if not, hides
     * the summary and checkout button, shows the alert with the amount due and clears canCheckout.
     * It returns early without a binding, without a signed-in user, or when the credit limit or
     * fee is not positive. Carts that do not ask for credit leave views and canCheckout as they
     * are.
     */
    private void updateCreditFeeAlert() {
        if (binding == null)
            return;
        double creditFeeDue = 0;
        double creditFee = cart.getCreditFee();
        // Without a signed-in user there is no credit info, so the check is skipped.
        if (SessionHolder.getInstance().getCurrentUser() == null)
            return;
        double creditFeeLimit = SessionHolder.getInstance().getCurrentUser().getCreditInfo().getCreditLimit();
        double creditFeeValue = SessionHolder.getInstance().getCurrentUser().getCreditInfo().getCreditFeePerThreshHold();
        double cartTotal = getCartTotal();

        // !(x > 0) also returns for NaN.
        if (!(creditFeeLimit > 0) || !(creditFeeValue > 0))
            return;

        // determine the credit fee value for this cart
        creditFeeDue = Math.ceil(cartTotal / creditFeeLimit) * creditFeeValue;

        // The fee is due once per started block of the limit: a total of 25,000 with a limit of
        // 10,000 and a fee of 200 gives ceil(2.5) × 200 = 600.
        if (cart.isWantsCredit()) {
            // A fee not marked paid blocks checkout whatever the amount.
            if (!cart.isCreditFeePaid()) {
                binding.cartSummaryLayout.setVisibility(View.GONE);
                binding.discountText.setVisibility(View.GONE);
                binding.checkoutButton.setVisibility(View.GONE);
                binding.creditAlertText.setText(activity.getString(R.string.credit_fee_alert, SessionHolder.getInstance().getCurrencyCode(), numberFormat.format(creditFeeDue)));
                binding.creditAlertText.setVisibility(View.VISIBLE);
                binding.creditAlertLayout.setVisibility(View.VISIBLE);
                canCheckout = false;
            } else {
                if (!(creditFeeLimit > 0)) {
                    binding.cartSummaryLayout.setVisibility(View.VISIBLE);
                    binding.discountText.setVisibility(View.VISIBLE);
                    binding.creditAlertLayout.setVisibility(View.GONE);
                    canCheckout = true;
                } else {
                    // A paid fee that covers the amount due restores the summary and checkout; a
                    // smaller one blocks them again.
                    if (creditFee >= creditFeeDue) {
                        binding.cartSummaryLayout.setVisibility(View.VISIBLE);
                        binding.discountText.setVisibility(View.VISIBLE);
                        binding.checkoutButton.setVisibility(View.VISIBLE);
                        binding.creditAlertLayout.setVisibility(View.GONE);
                        canCheckout = true;
                    } else {
                        binding.cartSummaryLayout.setVisibility(View.GONE);
                        binding.discountText.setVisibility(View.GONE);
                        binding.checkoutButton.setVisibility(View.GONE);
                        binding.creditAlertText.setText(activity.getString(R.string.credit_fee_alert, SessionHolder.getInstance().getCurrencyCode(), numberFormat.format(creditFeeDue)));
                        binding.creditAlertText.setVisibility(View.VISIBLE);
                        binding.creditAlertLayout.setVisibility(View.VISIBLE);
                        canCheckout = false;
                    }
                }
            }
        }
    }

    /**
     * Same sum as updateCartSummary, over lines that have a package, less discountTotal; the
     * result is negative when the discount exceeds the sum.
     */
    private double getCartTotal() {
        double listTotal = 0;
        for (ProductLine productLine : cart.getLines()) {
            if (productLine.getProductPackage() != null)
                listTotal += (productLine.getUnitPrice() * productLine.getQuantity());
        }
        return listTotal - discountTotal;
    }

    /**
     * Stops the auto-scroll step and takes both watchers off the activity's search field; left in
     * place they would keep filtering through adapters of a view that no longer exists.
     */
    @Override
    public void onDestroyView() {
        handler.removeCallbacks(autoScrollRunnable);
        searchView.removeTextChangedListener(searchWatcher);
        searchView.removeTextChangedListener(searchLogWatcher);
        super.onDestroyView();
    }

    /**
     * Unregisters the receiver added in onCreate; any exception from the unregister is ignored.
     */
    @Override
    public void onDestroy() {
        if (activity != null) {
            try {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(orderReceiver);
            } catch (Exception e) {
                // Do nothing
            }
        }
        super.onDestroy();
    }

    /**
     * One page per promotion showing its code, description, an image and a row of dots; tapping a
     * page swaps the product views for the full promotion list.
     */
    private class PromoPagerAdapter extends PagerAdapter {
        private final List<Promotion> promos;
        private final Activity activity;

        private PromoPagerAdapter(Activity activity, List<Promotion> promoPage) {
            this.activity = activity;
            this.promos = promoPage;
        }

        @Override
        public int getCount() {
            return promos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the views themselves, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                View promoView = inflater.inflate(R.layout.promo_view, container, false);
                TextView promoCode = promoView.findViewById(R.id.promo);
                TextView description = promoView.findViewById(R.id.promo_tv);
                ImageView backdrop = promoView.findViewById(R.id.productImg);
                LinearLayout dotsLayout = promoView.findViewById(R.id.layout_dots);

                AtomicReference<String> code = new AtomicReference<>("");

                promoCode.setText(promos.get(position).getCode());
                description.setText(promos.get(position).getDescription());
                // Each page draws its own dot row with its own position filled, so the filled dot
                // follows the page being viewed.
                OrdersFragment.this.drawDots(dotsLayout, getCount(), position);

                promoView.setOnClickListener(v -> {
                    // Show all promo items
                    toggleProductViews(false, position);

                    // Set on every tap; the cancel button clears the current page's product
                    // filter, brings back the product views and hides the cart bar.
                    binding.cancelPromo.setOnClickListener(v1 -> {
                        productAdapters.get(binding.productPager.getCurrentItem()).getFilter().filter("");
                        toggleProductViews(true, position);
                        binding.cartBar.setVisibility(View.GONE);

                    });

                    // The cart bar is shown while the promotion list is open.
                    binding.cartBar.setVisibility(View.VISIBLE);
                });

                // Picasso shows the placeholder while loading and when loading fails.
                RequestCreator request = Picasso.get().load(String.format("https://images.example/product-images/%1$s.jpeg", code.get()));
                request.placeholder((R.drawable.place_holder));
                request.error((R.drawable.place_holder));
                request.into(backdrop);

                // A PagerAdapter must add the page to the container itself.
                container.addView(promoView);

                return promoView;
            }
            // Without an inflater an empty view is returned and not added to the container.
            return new View(OrdersFragment.this.activity);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires the promo_view root to be a RelativeLayout; any other root throws
            // ClassCastException.
            container.removeView((RelativeLayout) object);
        }
    }

    /**
     * One page per category. Each page is a one-column list backed by a new ProductAdapter stored
     * under its position in productAdapters, where the search watchers find it.
     */
    class ProductPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).getName();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ListBinding productPage = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.view_page_product_grid, container, false);
            productPage.recyclerView.setLayoutManager(new GridLayoutManager(activity, 1));
            ProductAdapter productAdapter = new ProductAdapter(categories.get(position).getProducts());
            productPage.recyclerView.setAdapter(productAdapter);
            productAdapter.notifyDataSetChanged();
            // Replaces any adapter stored for this position earlier.
            productAdapters.put(position, productAdapter);

            container.addView(productPage.getRoot());
            // Every new page empties the id list that rows check when bound.
            addedItemIds = new StringBuilder();

            // promotions must not be null when a page is created.
            if (promotions.size() > 0)
                binding.promoLayout.setVisibility(View.VISIBLE);
            else
                binding.promoLayout.setVisibility(View.GONE);

            return productPage.getRoot();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Binds product rows and filters them by search text. allProducts is the category's list;
     * filtering swaps filteredProducts, and the rows come from it.
     */
    class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> implements Filterable {
        private final List<Product> allProducts;
        private List<Product> filteredProducts;

        ProductAdapter(List<Product> products) {
            // Both fields start as the same list object; nothing is copied.
            this.filteredProducts = products;
            this.allProducts = products;
        }

        @Override
        public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ProductDetailsBaseBinding cellBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.order_item_cell, parent, false);
            return new ProductViewHolder(cellBinding);
        }

        @Override
        public void onBindViewHolder(ProductViewHolder holder, int position) {
            try {
                // Without an activity or a product the row is left as it was.
                if ((OrdersFragment.this.activity == null) || (filteredProducts.get(position) == null))
                    return;
                Product rowItem = filteredProducts.get(position);

                // determine the default product pack to use
                ProductPackage preferredUnit = getDefaultUnit(rowItem);
                // Products without a default or sellable package are not bound.
                if (preferredUnit == null)
                    return;

                // set product pack to use
                double listPrice = (rowItem.getPromoPrice() != 0)
                        ? (rowItem.getPromoPrice() * preferredUnit.getUnitCount()) * (preferredUnit.getPackCount()) * (preferredUnit.getCaseCount())
                        : (rowItem.getPrice() * preferredUnit.getUnitCount()) * (preferredUnit.getPackCount()) * (preferredUnit.getCaseCount());
                // Units per package as text, used for the pack line when the package holds more
                // than one unit.
                String prefUnitName = activity.getString(R.string.product_info_custom_pack, currencyFormat.format((preferredUnit.getCaseCount() * preferredUnit.getUnitCount() * preferredUnit.getPackCount())));
                // A single-unit package shows the first space-separated word of the unit name; a
                // larger one adds the unit count text after it.
                String packMessage = (1 == preferredUnit.getCaseCount()) && (1 == preferredUnit.getUnitCount()) && (1 == preferredUnit.getPackCount())
                        ? preferredUnit.getUnit().getName().split(" ")[0]
                        : preferredUnit.getUnit().getName().split(" ")[0] + " " + prefUnitName;

                // set details
                holder.binding.productName.setText(rowItem.getTitle().trim());
                holder.binding.discountBadge.setVisibility(View.GONE);
                holder.binding.cancelLine.setVisibility(View.GONE);
                holder.binding.priceText.setText(activity.getString(R.string.product_info_price, SessionHolder.getInstance().getCurrencyCode(), currencyFormat.format(listPrice)));
                // Both price fields show the same list price.
                holder.binding.oldPriceText.setText(activity.getString(R.string.product_info_price, SessionHolder.getInstance().getCurrencyCode(), currencyFormat.format(listPrice)));
                holder.binding.currencyText.setText(SessionHolder.getInstance().getCurrencyCode());
                holder.binding.priceValueText.setText(numberFormat.format(listPrice));
                // Teal marks a product that already has a quantity in the cart, black one that
                // does not.
                holder.binding.quantityText.setTextColor((rowItem.getCartQuantity() <= 0) ? ContextCompat.getColor(activity, R.color.colorBlack) : ContextCompat.getColor(activity, R.color.colorTealDark));
                holder.binding.quantityText.setText(numberFormat.format(rowItem.getCartQuantity()));

                // get stock information
                ProductPackage defaultProductPack = getDefaultUnit(rowItem);
                // With stock 5 and a package of 6 units, 5 / 6 is 0 in integer division, so the
                // row shows no stock and a tap only flashes the status text.
                int quantityInBase = defaultProductPack.getUnitCount() * defaultProductPack.getPackCount() * defaultProductPack.getCaseCount();
                int quantity = rowItem.getStock();
                if ((quantity / quantityInBase) <= 0) {
                    if (activity != null) {
                        holder.binding.stockStatusText.setText(R.string.order_cell_no_stock);
                        holder.binding.stockStatusText.setTextColor(ContextCompat.getColor(activity, R.color.colorRed));
                        holder.binding.addButton.setVisibility(View.GONE);
                        holder.binding.cellLayout.setOnClickListener(view -> {
                            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_in_and_out);
                            holder.binding.stockStatusText.startAnimation(animation);
                        });
                    }
                } else {
                    holder.binding.stockStatusText.setText(R.string.order_cell_choose_quantity);
                    holder.binding.stockStatusText.setTextColor(ContextCompat.getColor(activity, R.color.colorTealDark));
                    holder.binding.addButton.setVisibility(View.VISIBLE);
                    // A tap logs a view event and then opens the quantity dialog, but only while
                    // canCheckout holds, so an uncovered credit fee blocks quantity changes.
                    holder.binding.cellLayout.setOnClickListener(view -> {
                        Bundle params = new Bundle();
                        params.putString(AnalyticsParam.ITEM_ID.getKey(), rowItem.getId());
                        // Rows without a signed-in user log the location and region chosen in the
                        // session; signed-in users log their own.
                        if (SessionHolder.getInstance().getCurrentUser() == null) {
                            params.putString(AnalyticsParam.LOCATION.getKey(), SessionHolder.getInstance().getSelectedLocation().getName());
                            params.putString(AnalyticsParam.BRANCH.getKey(), SessionHolder.getInstance().getSelectedRegion().getName());
                        } else {
                            params.putString(AnalyticsParam.CUSTOMER_ID.getKey(), SessionHolder.getInstance().getCurrentUser().getId());
                            params.putString(AnalyticsParam.LOCATION.getKey(), SessionHolder.getInstance().getCurrentUser().getLocation().getName());
                            params.putString(AnalyticsParam.BRANCH.getKey(), SessionHolder.getInstance().getCurrentUser().getRegion().getName());
                        }

                        params.putString(AnalyticsParam.ITEM_NAME.getKey(), rowItem.getName());
                        params.putInt(AnalyticsParam.AVAILABLE_QUANTITY.getKey(), quantity / quantityInBase);
                        params.putDouble(AnalyticsParam.PRICE.getKey(), listPrice);
                        params.putInt(AnalyticsParam.DISCOUNT.getKey(), discountTotal);
                        params.putString(AnalyticsParam.CURRENCY.getKey(), SessionHolder.getInstance().getCurrencyCode());
                        params.putString(AnalyticsParam.ITEM_CATEGORY.getKey(), rowItem.getCategoryName());
                        AnalyticsHelper.getInstance(activity).logEventWithBundle(AnalyticsEvent.VIEW_ITEM, params);
                        closeFabMenu();
                        if (activity != null && canCheckout) {
                            Dialog quantityDialog = new Dialog(activity);
                            quantityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            quantityDialog.setContentView(R.layout.qty_layout);
                            quantityDialog.setCancelable(false);

                            RecyclerView recyclerView = quantityDialog.findViewById(R.id.qty_recycler);
                            quantityDialog.findViewById(R.id.dismiss).setOnClickListener(q -> quantityDialog.dismiss());
                            // Removing from the observable list runs the cart callback; the row,
                            // the product's cart quantity and the removed flag are reset so a
                            // later bind does not add it back.
                            quantityDialog.findViewById(R.id.remove_product).setOnClickListener(q -> {
                                ProductLine productLine = null;
                                for (ProductLine productLine1 : cart.getLines()) {
                                    if (productLine1.getProductId().equals(String.valueOf(rowItem.getId()))) {
                                        productLine = productLine1;
                                        break;
                                    }
                                }
                                cart.getLines().remove(productLine);
                                if (!cart.isEditOrder())
                                    SecurePrefs.putValues(StoreName.CART, new PrefsEntry(ConfigKey.CART.getConfName(), cart));
                                holder.binding.quantityText.setText("0");
                                rowItem.setCartQuantity(0);
                                rowItem.setRemoved(true);
                                holder.binding.quantityText.setTextColor(ContextCompat.getColor(activity, R.color.colorBlack));
                                quantityDialog.dismiss();
                                // Rebinds every row of this page.
                                notifyDataSetChanged();
                            });

                            recyclerView.setLayoutManager(new GridLayoutManager(activity, 1));
                            // The row text must hold a plain integer, since Integer.parseInt reads
                            // it back.
                            selectedQuantity = Integer.parseInt(holder.binding.quantityText.getText().toString());

                            if (selectedQuantity > 0) {
                                quantityDialog.findViewById(R.id.remove_product).setVisibility(View.VISIBLE);
                            } else {
                                quantityDialog.findViewById(R.id.remove_product).setVisibility(View.GONE);
                            }

                            // Row n shows quantity n + 1, so quantity q sits at position q - 1.
                            recyclerView.scrollToPosition(selectedQuantity - 1);
                            // This adapter is passed so a choice in the dialog rebinds the page.
                            CartQtyAdapter adapter = new CartQtyAdapter(selectedQuantity, rowItem, quantityDialog, holder.binding.quantityText, this);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            quantityDialog.show();
                        }

                    });
                    selectedQuantity = Integer.parseInt(holder.binding.quantityText.getText().toString());
                    // The add button does the same as tapping the cell.
                    holder.binding.addButton.setOnClickListener(view -> holder.binding.cellLayout.performClick());
                    holder.binding.cartQuantityText.setText(numberFormat.format(rowItem.getCartQuantity()));

                    // check if this item is already in the cart
                    if ((addedItemIds.toString().contains(rowItem.getId())) && (!rowItem.isRemoved())) {
                        // For a product that already has a line, addToCart returns the line's
                        // quantity unchanged.
                        String quantity1 = addToCart(rowItem, String.valueOf(itemQuantities.get(rowItem.getId())));
                        holder.binding.quantityText.setText(quantity1);
                    }
                }

                getMaxQuantity(rowItem);

                // set item image and unit
                holder.binding.packText.setText(packMessage);
                // Images are looked up by the product's image name; the placeholder shows while
                // loading and on failure.
                RequestCreator request = Picasso.get().load(String.format("https://images.example/product-images/%1$s.jpeg", rowItem.getImage()));
                request.placeholder((R.drawable.place_holder));
                request.error((R.drawable.place_holder));
                request.into(holder.binding.productImage);

            } catch (Exception ex) {
                // Any error while binding is logged and the row may be left partly bound.
                AppUtils.logError(ex);
            }
        }

        @Override
        public int getItemCount() {
            return filteredProducts.size();
        }

        class ProductViewHolder extends RecyclerView.ViewHolder {
            private final ProductDetailsBaseBinding binding;

            ProductViewHolder(ProductDetailsBaseBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }

        /**
         * Each call returns a new Filter. An empty query restores the full list; otherwise a
         * product matches when its name contains the query ignoring case or the query contains its
         * id. performFiltering runs on a worker thread and publishResults on the UI thread.
         */
        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    String charString = charSequence.toString();
                    if (charString.isEmpty()) {
                        filteredProducts = allProducts;
                    } else {
                        List<Product> filteredList = new ArrayList<>();
                        // Example: query "tea" matches a product named "Green Tea"; query "ab12 x"
                        // matches a product whose id is "ab12".
                        for (Product item : allProducts)
                            if (item.getName().toLowerCase().contains(charString.toLowerCase()) || charString.contains(item.getId()))
                                filteredList.add(item);
                        filteredProducts = filteredList;

                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = filteredProducts;
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    filteredProducts = (ArrayList<Product>) filterResults.values;
                    // noItem belongs to the fragment layout, so it is shared by every page.
                    binding.noItem.setVisibility((filteredProducts.size() < 1) ? View.VISIBLE : View.GONE);
                    notifyDataSetChanged();
                }
            };
        }
    }

    /**
     * Lists quantities from 1 up to the whole packs in stock. currentQuantity is the quantity
     * currently chosen and gets the check mark. A tap writes the quantity into the cart line and
     * the cell, then persists the cart.
     */
    class CartQtyAdapter extends RecyclerView.Adapter<CartQtyAdapter.CartQtyViewHolder> {

        /**
         * Notified after a choice so the rows of the list that opened the dialog rebind.
         */
        private final RecyclerView.Adapter parentAdapter;
        /**
         * The quantity that gets the check mark; 0 ticks no row.
         */
        private final int currentQuantity;
        private final Product product;
        private final Dialog dialog;
        /**
         * The row's quantity view, updated at once so the row shows the choice before rebinding.
         */
        private final TextView quantityView;


        CartQtyAdapter(int currentQuantity, Product rowItem, Dialog quantityDialog, TextView quantityView, RecyclerView.Adapter parentAdapter) {
            this.product = rowItem;
            this.currentQuantity = currentQuantity;
            this.dialog = quantityDialog;
            this.quantityView = quantityView;
            this.parentAdapter = parentAdapter;
        }

        @Override
        public CartQtyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            PromotionItemBinding cellBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.qty_line, parent, false);
            return new CartQtyViewHolder(cellBinding);
        }

        @Override
        public void onBindViewHolder(CartQtyViewHolder holder, int position) {
            try {
                // Without an activity the row stays unbound.
                Context context = activity;
                if (context == null)
                    return;

                // display quantity
                holder.binding.quantityText.setText(numberFormat.format(position + 1));
                // Rows are numbered from 1, so position 0 shows quantity 1.
                if ((position + 1) == currentQuantity) {
                    holder.binding.checkIcon.setVisibility(View.VISIBLE);
                    holder.binding.rowBackground.setBackgroundColor(ContextCompat.getColor(context, R.color.colorTealDark));
                } else {
                    holder.binding.rowBackground.setBackgroundColor(ContextCompat.getColor(context, R.color.colorBackGround2));
                    holder.binding.checkIcon.setVisibility(View.GONE);
                }

                // handle qty selection
                holder.binding.root.setOnClickListener(v -> {
                    // The tapped row's own text is the chosen quantity; numberFormat wrote it, and
                    // Integer.parseInt reads it below.
                    String qty = holder.binding.quantityText.getText().toString();
                    quantityView.setText(qty);
                    quantityView.setTextColor(ContextCompat.getColor(context, R.color.colorTealDark));

                    boolean found = false;
                    ProductLine productLine = null;

                    // An existing line gets the new quantity and a fresh package price from the
                    // product's current promo or list price.
                    for (ProductLine productLine1 : cart.getLines()) {
                        if (productLine1.getProductId().equals(String.valueOf(product.getId()))) {
                            productLine1.setQuantity(Integer.parseInt(qty));
                            product.setCartQuantity(Integer.parseInt(qty));
                            ProductPackage preferredUnit = getDefaultUnit(product);
                            double rate = (product.getPromoPrice() != 0.0) ? (product.getPromoPrice()) : (product.getPrice());
                            // Example: promo price 0, price 40 and a package of 1 × 6 × 4 = 24
                            // units give 40 × 24 = 960.
                            double quantity = (double) (preferredUnit.getUnitCount()) * (preferredUnit.getPackCount()) * (preferredUnit.getCaseCount());
                            productLine1.setPrice(rate * quantity);
                            productLine1.setPromoCode(promoCode);
                            productLine = productLine1;
                            found = true;
                            break;
                        }
                    }

                    // A new line is built as in addToCart and an ADD_TO_CART event is logged.
                    if (!found) {
                        ProductPackage preferredUnit = getDefaultUnit(product);
                        double listPrice = (product.getPromoPrice() != 0) ? (product.getPromoPrice()) : (product.getPrice());
                        double quantity = preferredUnit.getUnitCount() * preferredUnit.getPackCount() * preferredUnit.getCaseCount();
                        double totalAmount = listPrice * quantity;

                        productLine = new ProductLine();
                        productLine.setPackageId(preferredUnit.getId());
                        productLine.setImage(product.getImage());
                        productLine.setProductId(product.getId());
                        productLine.setName(product.getName());
                        productLine.setCategoryName(product.getCategoryName());
                        productLine.setProductPackage(preferredUnit);
                        productLine.setQuantity(Integer.parseInt(qty));
                        productLine.setPrice(totalAmount);
                        productLine.setTotalDiscount(0.0);
                        productLine.setStock(product.getStock());
                        productLine.setSupplierName(product.getSupplierName());
                        productLine.setPromoCode(promoCode);
                        product.setCartQuantity(Integer.parseInt(qty));

                        cart.getLines().add(productLine);
                        if (!cart.isEditOrder())
                            SecurePrefs.putValues(StoreName.CART, new PrefsEntry(ConfigKey.CART.getConfName(), cart));
                        // Available packages for the event: stock 100 with 24-unit packages gives
                        // 4.
                        int qtyToPack = preferredUnit.getUnitCount() * preferredUnit.getPackCount() * preferredUnit.getCaseCount();
                        Bundle params = new Bundle();
                        if (SessionHolder.getInstance().getCurrentUser() == null) {
                            params.putString(AnalyticsParam.BRANCH.getKey(), SessionHolder.getInstance().getSelectedRegion().getName());
                            params.putString(AnalyticsParam.LOCATION.getKey(), SessionHolder.getInstance().getSelectedLocation().getName());
                        } else {
                            params.putString(AnalyticsParam.CUSTOMER_ID.getKey(), SessionHolder.getInstance().getCurrentUser().getId());
                            params.putString(AnalyticsParam.BRANCH.getKey(), SessionHolder.getInstance().getCurrentUser().getRegion().getName());
                            params.putString(AnalyticsParam.LOCATION.getKey(), SessionHolder.getInstance().getCurrentUser().getLocation().getName());
                        }
                        params.putString(AnalyticsParam.ITEM_ID.getKey(), product.getId());
                        params.putString(AnalyticsParam.ITEM_NAME.getKey(), product.getName());
                        params.putString(AnalyticsParam.ACTION.getKey(), AnalyticsParam.ADD.getKey());
                        params.putInt(AnalyticsParam.QUANTITY.getKey(), Integer.parseInt(qty));
                        params.putString(AnalyticsParam.CURRENCY.getKey(), SessionHolder.getInstance().getCurrencyCode());
                        params.putInt(AnalyticsParam.AVAILABLE_QUANTITY.getKey(), product.getStock() / qtyToPack);
                        params.putDouble(AnalyticsParam.PRICE.getKey(), totalAmount);
                        params.putString(AnalyticsParam.ITEM_CATEGORY.getKey(), product.getCategoryName());
                        params.putString(AnalyticsParam.DISCOUNT.getKey(), String.valueOf(discountTotal));
                        params.putString(AnalyticsParam.SCREEN_NAME.getKey(), "orders_fragment");

                        AnalyticsHelper.getInstance(context)
                                .logEventWithBundle(AnalyticsEvent.ADD_TO_CART, params);

                    } else {
                        // Changing a line's quantity does not notify the observable list, so the
                        // line is removed and added again; that moves it to the end and runs the
                        // removed and inserted callbacks, which recompute promotions and totals.
                        cart.getLines().remove(productLine);
                        cart.getLines().add(productLine);
                    }
                    // Saved for draft carts on both paths.
                    if (!cart.isEditOrder())
                        SecurePrefs.putValues(StoreName.CART, new PrefsEntry(ConfigKey.CART.getConfName(), cart));
                    dialog.dismiss();
                    // Rebinds the list that opened the dialog so its rows show the new quantities.
                    parentAdapter.notifyDataSetChanged();
                });

            } catch (Exception ex) {
                AppUtils.logError(ex);
            }
        }

        @Override
        public int getItemCount() {
            // One row per whole package in stock: stock 50 with 12-unit packages gives 4 rows,
            // quantities 1 to 4. The product needs a default or sellable package here.
            ProductPackage unit = getDefaultUnit(product);
            int qty = unit.getUnitCount() * unit.getPackCount() * unit.getCaseCount();
            return product.getStock() / qty;
        }

        class CartQtyViewHolder extends RecyclerView.ViewHolder {
            private final PromotionItemBinding binding;

            CartQtyViewHolder(PromotionItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }

    }

    /**
     * Binds the products of one promotion inside a PromoAdapter cell. The quantity shown is the
     * quantity the promotion requires, and a tap opens the same quantity dialog as ProductAdapter.
     */
    class OrderItemAdapter extends RecyclerView.Adapter<OrderItemAdapter.OrderItemViewHolder> {
        private final List<PromotionProductAttribute> items;

        OrderItemAdapter(List<PromotionProductAttribute> items) {
            this.items = items;
        }

        @Override
        public OrderItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ProductDetailsBaseBinding cellBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.order_item_cell, parent, false);
            return new OrderItemViewHolder(cellBinding);
        }

        @Override
        public void onBindViewHolder(OrderItemViewHolder holder, int position) {
            try {
                if ((OrdersFragment.this.activity == null) || (items.get(position) == null))
                    return;

                Product rowItem = items.get(position).getProduct();

                // determine the default product pack to use
                ProductPackage preferredUnit = null;
                // Same choice as getDefaultUnit: the first default package, else the last sellable
                // one.
                for (ProductPackage productPackage : rowItem.getPackages()) {
                    if (productPackage.isDefault()) {
                        preferredUnit = productPackage;
                        break;
                    } else if (productPackage.isSellable()) {
                        preferredUnit = productPackage;
                    }
                }
                if (preferredUnit == null)
                    return;

                // set product pack to use
                double listPrice = (rowItem.getPromoPrice() != 0)
                        ? (rowItem.getPromoPrice() * preferredUnit.getUnitCount()) * (preferredUnit.getPackCount()) * (preferredUnit.getCaseCount())
                        : (rowItem.getPrice() * preferredUnit.getUnitCount()) * (preferredUnit.getPackCount()) * (preferredUnit.getCaseCount());

                String prefUnitName = activity.getString(R.string.product_info_custom_pack, currencyFormat.format((preferredUnit.getCaseCount() * preferredUnit.getUnitCount() * preferredUnit.getPackCount())));
                String packMessage = (1 == preferredUnit.getCaseCount()) && (1 == preferredUnit.getUnitCount()) && (1 == preferredUnit.getPackCount())
                        ? preferredUnit.getUnit().getName().split(" ")[0]
                        : preferredUnit.getUnit().getName().split(" ")[0] + " " + prefUnitName;

                // set details
                holder.binding.productName.setText(rowItem.getTitle().trim());
                holder.binding.discountBadge.setVisibility(View.GONE);
                holder.binding.priceText.setText(activity.getString(R.string.product_info_price, SessionHolder.getInstance().getCurrencyCode(), currencyFormat.format(listPrice)));
                holder.binding.oldPriceText.setText(activity.getString(R.string.product_info_price, SessionHolder.getInstance().getCurrencyCode(), currencyFormat.format(listPrice)));
                holder.binding.currencyText.setText(SessionHolder.getInstance().getCurrencyCode());
                holder.binding.priceValueText.setText(numberFormat.format(listPrice));
                holder.binding.oldPriceText.setText(SessionHolder.getInstance().getCurrencyCode() + " " + numberFormat.format(listPrice - 100.0));
                holder.binding.quantityText.setTextColor((rowItem.getCartQuantity() <= 0) ? ContextCompat.getColor(activity, R.color.colorBlack) : ContextCompat.getColor(activity, R.color.colorTealDark));
                // The dialog opens with this required quantity ticked.
                holder.binding.quantityText.setText(numberFormat.format(items.get(position).getQuantity()));

                // get stock information
                ProductPackage defaultProductPack = getDefaultUnit(rowItem);
                int quantityInBase = defaultProductPack.getUnitCount() * defaultProductPack.getPackCount() * defaultProductPack.getCaseCount();
                int quantity = rowItem.getStock();

                if ((quantity / quantityInBase) <= 0) {
                    // update display
                    if (activity != null) {
                        holder.binding.stockStatusText.setText(R.string.order_cell_no_stock);
                        holder.binding.stockStatusText.setTextColor(ContextCompat.getColor(activity, R.color.colorRed));
                        holder.binding.addButton.setVisibility(View.GONE);

                        // set listener
                        holder.binding.cellLayout.setOnClickListener(view -> {
                            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_in_and_out);
                            holder.binding.stockStatusText.startAnimation(animation);
                        });
                    }
                } else {
                    holder.binding.stockStatusText.setText(R.string.order_cell_choose_quantity);
                    holder.binding.stockStatusText.setTextColor(ContextCompat.getColor(activity, R.color.colorTealDark));
                    holder.binding.addButton.setVisibility(View.VISIBLE);

                    // set listener
                    Product finalRowItem = rowItem;
                    // As in ProductAdapter, the dialog opens only while canCheckout holds.
                    holder.binding.cellLayout.setOnClickListener(view -> {
                        closeFabMenu();
                        if (activity != null && canCheckout) {
                            Dialog quantityDialog = new Dialog(activity);
                            quantityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            quantityDialog.setContentView(R.layout.qty_layout);
                            quantityDialog.setCancelable(false);

                            RecyclerView recyclerView = quantityDialog.findViewById(R.id.qty_recycler);
                            quantityDialog.findViewById(R.id.dismiss).setOnClickListener(q -> quantityDialog.dismiss());
                            quantityDialog.findViewById(R.id.remove_product).setOnClickListener(q -> {
                                ProductLine productLine = null;
                                for (ProductLine productLine1 : cart.getLines()) {
                                    if (productLine1.getProductId().equals(String.valueOf(finalRowItem.getId()))) {
                                        productLine = productLine1;
                                        break;
                                    }
                                }
                                cart.getLines().remove(productLine);
                                if (!cart.isEditOrder())
                                    SecurePrefs.putValues(StoreName.CART, new PrefsEntry(ConfigKey.CART.getConfName(), cart));
                                holder.binding.quantityText.setText("0");
                                finalRowItem.setCartQuantity(0);
                                finalRowItem.setRemoved(true);
                                holder.binding.quantityText.setTextColor(ContextCompat.getColor(activity, R.color.colorBlack));
                                quantityDialog.dismiss();
                                notifyDataSetChanged();
                            });

                            recyclerView.setLayoutManager(new GridLayoutManager(activity, 1));
                            selectedQuantity = Integer.parseInt(holder.binding.quantityText.getText().toString());

                            if (selectedQuantity > 0) {
                                quantityDialog.findViewById(R.id.remove_product).setVisibility(View.VISIBLE);
                            } else {
                                quantityDialog.findViewById(R.id.remove_product).setVisibility(View.GONE);
                            }

                            recyclerView.scrollToPosition(selectedQuantity - 1);
                            // Passing this adapter rebinds the promotion's product list after a
                            // choice.
                            CartQtyAdapter cartQtyAdapter = new CartQtyAdapter(selectedQuantity, finalRowItem, quantityDialog, holder.binding.quantityText, this);
                            recyclerView.setAdapter(cartQtyAdapter);
                            cartQtyAdapter.notifyDataSetChanged();
                            quantityDialog.show();
                        }

                    });

                    // get and set selected quantity
                    selectedQuantity = Integer.parseInt(holder.binding.quantityText.getText().toString());

                    holder.binding.addButton.setOnClickListener(view -> holder.binding.cellLayout.performClick());

                    holder.binding.cartQuantityText.setText(numberFormat.format(rowItem.getCartQuantity()));

                    // check if this item is already in the cart
                    if ((addedItemIds.toString().contains(rowItem.getId())) && (!rowItem.isRemoved())) {
                        // Besides re-adding the line, this adapter also logs an ADD_TO_CART event
                        // for it.
                        String quantity1 = addToCart(rowItem, String.valueOf(itemQuantities.get(rowItem.getId())));
                        holder.binding.quantityText.setText(quantity1);
                        Bundle params = new Bundle();
                        if (SessionHolder.getInstance().getCurrentUser() == null) {
                            params.putString(AnalyticsParam.BRANCH.getKey(), SessionHolder.getInstance().getSelectedRegion().getName());
                            params.putString(AnalyticsParam.LOCATION.getKey(), SessionHolder.getInstance().getSelectedLocation().getName());
                        } else {
                            params.putString(AnalyticsParam.CUSTOMER_ID.getKey(), SessionHolder.getInstance().getCurrentUser().getId());
                            params.putString(AnalyticsParam.BRANCH.getKey(), SessionHolder.getInstance().getCurrentUser().getRegion().getName());
                            params.putString(AnalyticsParam.LOCATION.getKey(), SessionHolder.getInstance().getCurrentUser().getLocation().getName());
                        }
                        params.putString(AnalyticsParam.CUSTOMER_ID.getKey(), SessionHolder.getInstance().getCurrentUser().getId());
                        params.putString(AnalyticsParam.ITEM_ID.getKey(), rowItem.getId());
                        params.putString(AnalyticsParam.ITEM_NAME.getKey(), rowItem.getName());
                        params.putString(AnalyticsParam.ACTION.getKey(), AnalyticsParam.ADD.getKey());
                        params.putInt(AnalyticsParam.QUANTITY.getKey(), Integer.parseInt(quantity1));
                        params.putInt(AnalyticsParam.AVAILABLE_QUANTITY.getKey(), quantity / quantityInBase);
                        params.putDouble(AnalyticsParam.PRICE.getKey(), listPrice);
                        params.putString(AnalyticsParam.CURRENCY.getKey(), SessionHolder.getInstance().getCurrencyCode());
                        params.putString(AnalyticsParam.ITEM_CATEGORY.getKey(), rowItem.getCategoryName());
                        params.putString(AnalyticsParam.DISCOUNT.getKey(), String.valueOf(discountTotal));
                        params.putString(AnalyticsParam.SCREEN_NAME.getKey(), "orders_fragment");
                        AnalyticsHelper.getInstance(activity).logEventWithBundle(AnalyticsEvent.ADD_TO_CART, params);

                    }
                    getMaxQuantity(rowItem);
                }

                // set item image and unit
                holder.binding.packText.setText(packMessage);
                RequestCreator request = Picasso.get().load(String.format("https://images.example/product-images/%1$s.jpeg", rowItem.getImage()));
                request.placeholder((R.drawable.place_holder));
                request.error((R.drawable.place_holder));
                request.into(holder.binding.productImage);
            } catch (Exception ex) {
                AppUtils.logError(ex);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class OrderItemViewHolder extends RecyclerView.ViewHolder {
            private final ProductDetailsBaseBinding binding;

            OrderItemViewHolder(ProductDetailsBaseBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }

    /**
     * One cell per promotion with its code, description, a claim button and a nested list of its
     * products. Filtering swaps filteredPromos the same way ProductAdapter swaps products.
     */
    class PromoAdapter extends RecyclerView.Adapter<PromoAdapter.PromoViewHolder> implements Filterable {
        private final List<Promotion> allPromos;
        private List<Promotion> filteredPromos;

        PromoAdapter(List<Promotion> promos) {
            this.filteredPromos = promos;
            this.allPromos = promos;
        }

        @Override
        public PromoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ListWithFabBinding cellBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.promotion_cell_layout, parent, false);
            return new PromoViewHolder(cellBinding);
        }

        @Override
        public void onBindViewHolder(PromoViewHolder holder, @SuppressLint("RecyclerView") int position) {
            try {
                if (activity != null) {

                    Log.d("##view", "Here  promo outside");
                    if (filteredPromos.get(position) != null) {
                        Log.d("##view", "Here  promo");
                        Promotion rowItem = filteredPromos.get(position);

                        holder.binding.codeText.setText(rowItem.getCode());
                        holder.binding.titleText.setText(rowItem.getDescription());
                        // A one-column grid, laid out as a vertical list.
                        holder.binding.promoItems.setLayoutManager(new GridLayoutManager(activity, 1));
                        holder.binding.claimButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // add every product of the promotion to the cart
                                for (int i = 0; i < filteredPromos.get(position).getProducts().size(); i++) {
                                    // Each product goes in with the quantity the promotion
                                    // requires; products already in the cart keep their line and
                                    // quantity.
                                    addToCart(filteredPromos.get(position).getProducts().get(i).getProduct(), String.valueOf(filteredPromos.get(position).getProducts().get(i).getQuantity()));
                                }
                                // Only this bound view is changed; binding does not set the
                                // button's visibility again.
                                holder.binding.claimButton.setVisibility(View.GONE);
                            }
                        });
                        // A new OrderItemAdapter is made on every bind.
                        OrderItemAdapter adapter = new OrderItemAdapter(filteredPromos.get(position).getProducts());
                        holder.binding.promoItems.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception ex) {
                AppUtils.logError(ex);
            }
        }

        @Override
        public int getItemCount() {
            return filteredPromos.size();
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    String charString = charSequence.toString();
                    if (charString.isEmpty()) {
                        filteredPromos = allPromos;
                    } else {
                        List<Promotion> filteredList = new ArrayList<>();
                        // A promotion matches when its description contains the query ignoring
                        // case or the query contains its id.
                        for (Promotion item : allPromos)
                            if (item.getDescription().toLowerCase().contains(charString.toLowerCase()) || charString.contains(item.getId()))
                                filteredList.add(item);
                        filteredPromos = filteredList;
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = filteredPromos;
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    filteredPromos = (ArrayList<Promotion>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }

        class PromoViewHolder extends RecyclerView.ViewHolder {
            private final ListWithFabBinding binding;

            PromoViewHolder(ListWithFabBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }

    /**
     * Inflates the layout and loads the FAB animations. The activity field must already be set by
     * onCreate, and it must be an AppCompatActivity with a support action bar, whose title is
     * hidden here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Records this screen's tag in a static field of MainActivity.
        MainActivity.currentFragment = "orders_fragment";
        if (this.activity != null)
            LocaleUtils.restoreLocale((AppCompatActivity) this.activity);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_order, container, false);
        hideKeyboard();
        ((AppCompatActivity) this.activity).getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Passes the screen title and tag to the handler from AppUtils when one is set.
        if (AppUtils.getHandler() != null)
            AppUtils.getHandler().track(activity.getString(R.string.order_tool_title), "orders_fragment");

        // re-apply the search filter when the product page changes
        binding.productPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // A page with no adapter yet is skipped; an empty search leaves the new page's
                // filter as it was.
                ProductAdapter adapter = productAdapters.get(binding.productPager.getCurrentItem());
                if (adapter == null)
                    return;
                // Filter again
                if (!TextUtils.isEmpty((searchView.getText().toString().trim()))) {
                    adapter.getFilter().filter(searchView.getText().toString());
                }
            }
        });

        // These animations are used by closeFabMenu and the FAB button, so they need the activity
        // here.
        if (this.activity != null) {
            fabCloseAnim = AnimationUtils.loadAnimation(this.activity, R.anim.fab_close);
            fabOpenAnim = AnimationUtils.loadAnimation(this.activity, R.anim.fab_open);
            fabRotateClockAnim = AnimationUtils.loadAnimation(this.activity, R.anim.fab_rotate_clock);
            fabRotateAntiClockAnim = AnimationUtils.loadAnimation(this.activity, R.anim.fab_rotate_anticlock);
        }

        return binding.getRoot();
    }

    /**
     * Wires the toolbar, search, back key, checkout and FAB, then loads the products, after the
     * rebate message when one is pending.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starts with the cart bar and FAB hidden until a load decides.
        resetViews();

        // The toolbar and its search and refresh views live in the activity layout.
        this.activity.findViewById(R.id.toolbarLayout).setVisibility(View.VISIBLE);
        searchView = this.activity.findViewById(R.id.search_view);

        View refreshView = this.activity.findViewById(R.id.refresh_view);
        // Refresh reloads the products after closing the FAB menu.
        refreshView.setOnClickListener(v -> {
            closeFabMenu();
            loadProducts();
        });

        // This watcher and the one below both filter on every change. The second also logs the
        // search keyword once typing has paused for one second. Both are removed in onDestroyView.
        searchView.addTextChangedListener(searchWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters only the page shown; other pages are filtered again when selected.
                ProductAdapter adapter = productAdapters.get(binding.productPager.getCurrentItem());
                if (adapter == null)
                    return;
                // Filter again

                adapter.getFilter().filter(searchView.getText().toString());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        binding.progressLayout.setVisibility(View.GONE);

        /*
         * Detect back button press
         */

        view.setFocusableInTouchMode(true);
        // The root view needs focus to get key events; the listener consumes every back key event
        // and acts on release.
        view.requestFocus();
        view.setOnKeyListener((v, keyCode, event) -> {

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP) {


                    // Without a signed-in user, leaving the screen clears the cached data and
                    // session choices and opens login with setLoginFirst(true).
                    if (SessionHolder.getInstance().getCurrentUser() == null) {
                        AppFacade.getInstance(activity).clearCache();
                        SessionHolder.getInstance().setCurrentUser(null);
                        SessionHolder.getInstance().setSelectedLocation(null);
                        SessionHolder.getInstance().setSelectedRegion(null);
                        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                        LoginFragment loginFragment = new LoginFragment();
                        loginFragment.setLoginFirst(true);
                        transaction.replace(R.id.nav_host_fragment, loginFragment, "login_fragment");
                        transaction.addToBackStack(null);
                        transaction.commit();

                    } else {
                        // A signed-in user is asked to confirm and then the activity finishes.
                        DialogManager.getInstance().showConfirmDialog(activity.getString(R.string.logout_message), activity, v1 -> {
                            activity.finish();
                        });
                    }
                }
                return true;
            }

            return false;
        });


        searchView.addTextChangedListener(searchLogWatcher = new TextWatcher() {
            // One Timer per watcher; each edit cancels the pending task and schedules a new one,
            // so only text that stays for one second is logged. Example: typing "milk" quickly
            // logs "milk" once.
            private Timer searchTimer = new Timer();
            private final long DELAY = 1000; // milliseconds

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ProductAdapter adapter = productAdapters.get(binding.productPager.getCurrentItem());
                if (adapter != null)
                    adapter.getFilter().filter(searchView.getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                searchTimer.cancel();  // Cancel the previous 1 second timer activity
                searchTimer = new Timer();  // Create a new timer
                searchTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's own thread, not the UI thread.
                        AnalyticsHelper.getInstance(activity).logEventWithParam(AnalyticsEvent.PRODUCT_SEARCH, AnalyticsParam.SEARCH_KEYWORD, searchView.getText().toString());
                    }
                }, DELAY);  // Schedule to run after 1 sec
            }
        });


        if (this.activity != null) {
            if (this.activity != null) {
                try {

                    binding.checkoutButton.setOnClickListener(v -> {
                        // A visible progress layout means a load or cancel is running, so taps are
                        // ignored.
                        if (binding.progressLayout.getVisibility() == View.GONE) {
                            // Checkout needs at least one line and no blocking credit fee.
                            if (cart.getLines().size() > 0 && canCheckout) {
                                if (cart != null) {
                                    cart.setTotalDiscount(discountTotal);
                                }
                                // The discounts and the selected promo are handed to AppUtils so
                                // setCart and storeCart can restore them when this screen is
                                // rebuilt with restorePromotions.
                                AppUtils.codes = promoDiscounts;
                                AppUtils.entries = promotions;
                                AppUtils.selectedPromo = selectedPromo;

                                // The analytics cart value is quantity times unit price over every
                                // line, without the discount.
                                double cartvalue = 0;
                                ArrayList<Bundle> items = new ArrayList<>();
                                for (int i = 0; i < cart.getLines().size(); i++) {
                                    Bundle ites = new Bundle();
                                    cartvalue += (cart.getLines().get(i).getQuantity()) * (Double.parseDouble(cart.getLines().get(i).getUnitPrice() + ""));
                                    ites.putString(AnalyticsParam.ITEM_NAME.getKey(),
                                            cart.getLines().get(i).getProductName());
                                    ites.putInt(AnalyticsParam.QUANTITY.getKey(),
                                            cart.getLines().get(i).getQuantity());
                                    // The price goes in as an int, truncating any fraction.
                                    ites.putInt(AnalyticsParam.PRICE.getKey(),
                                            (int) cart.getLines().get(i).getUnitPrice());
                                    ites.putString(AnalyticsParam.ITEM_ID.getKey(),
                                            cart.getLines().get(i).getProductId());
                                    items.add(ites);
                                }
                                Bundle params = new Bundle();

                                params.putString(AnalyticsParam.NUMBER_OF_ITEMS.getKey(), String.valueOf(cart.getLines().size()));
                                params.putDouble(AnalyticsParam.CART_VALUE.getKey(), cartvalue);
                                params.putParcelableArrayList(AnalyticsParam.ITEMS.getKey(), items);

                                if (SessionHolder.getInstance().getCurrentUser() == null) {
                                    params.putString(AnalyticsParam.BRANCH.getKey(), SessionHolder.getInstance().getSelectedRegion().getName());
                                    params.putString(AnalyticsParam.LOCATION.getKey(), SessionHolder.getInstance().getSelectedLocation().getName());
                                } else {
                                    params.putString(AnalyticsParam.CUSTOMER_ID.getKey(), SessionHolder.getInstance().getCurrentUser().getId());
                                    params.putString(AnalyticsParam.BRANCH.getKey(), SessionHolder.getInstance().getCurrentUser().getRegion().getName());
                                    params.putString(AnalyticsParam.LOCATION.getKey(), SessionHolder.getInstance().getCurrentUser().getLocation().getName());
                                }


                                FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();
                                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                                CheckoutFragment fragment = new CheckoutFragment();
                                transaction.replace(R.id.nav_host_fragment, fragment, "check_out_fragment");
                                // The cart is handed over before commit, which runs later, so the
                                // checkout screen has it when it starts.
                                fragment.setCart(cart);
                                transaction.addToBackStack(null);
                                transaction.commit();

                                AnalyticsHelper.getInstance(activity).logEventWithBundle(AnalyticsEvent.VIEW_CART,
                                        params);

                            } else if (!cart.isWantsCredit()) {
                                // An empty cart, or a blocked checkout on a cart that does not ask
                                // for credit, shows the add-items dialog; a cart that asks for
                                // credit gets no dialog.
                                DialogManager.getInstance().showOkDialog(activity.getString(R.string.add_items), activity, null);
                                return;
                            }
                        }
                    });

                    binding.fabLayout.fabButton.setOnClickListener(v -> {
                        if (binding.progressLayout.getVisibility() == View.GONE) {
                            // Toggles the menu; the open branch mirrors closeFabMenu.
                            fabMenuOpen = fabMenuOpen != true;
                            if (fabMenuOpen) {
                                binding.fabLayout.clearLabel.setVisibility(View.VISIBLE);
                                binding.fabLayout.clearButton.startAnimation(fabOpenAnim);
                                binding.fabLayout.clearLabel.startAnimation(fabOpenAnim);
                                binding.fabLayout.fabButton.startAnimation(fabRotateClockAnim);
                                binding.fabLayout.clearButton.setClickable(true);

                            } else {
                                binding.fabLayout.clearLabel.setVisibility(View.INVISIBLE);
                                binding.fabLayout.clearButton.startAnimation(fabCloseAnim);
                                binding.fabLayout.clearLabel.startAnimation(fabCloseAnim);
                                binding.fabLayout.fabButton.startAnimation(fabRotateAntiClockAnim);
                                binding.fabLayout.clearButton.setClickable(false);
                            }
                        }

                    });

                    // A pending rebate message is shown once: OK clears it and only then loads the
                    // products.
                    if (MainActivity.rebateMessage != null && MainActivity.rebateMessage.length() > 0) {
                        DialogManager.getInstance().showOkDialog(MainActivity.rebateMessage, activity, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MainActivity.rebateMessage = null;
                                loadProducts();
                            }
                        });
                    } else {
                        loadProducts();
                    }

                } catch (Exception ex) {
                    AppUtils.logError(ex);
                }
            }
        }
    }


    /**
     * Captures the activity used by every later step, starts a background sync of the stored token
     * when there is one, and registers the refresh receiver.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
        setHasOptionsMenu(true);

        // Token read from the USER store; an empty or missing one starts no sync.
        String firebaseToken = SecurePrefs.getString(StoreName.USER, ConfigKey.FIREBASE_TOKEN.getConfName());

        if (!TextUtils.isEmpty(firebaseToken)) {
            TokenRequest tokenRequest = new TokenRequest();
            tokenRequest.setToken(firebaseToken);
            BackgroundSyncTask syncTask = new BackgroundSyncTask(tokenRequest, this.activity);
            syncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // The receiver registered here is unregistered in onDestroy. Each creation registers it again.
        if (activity != null)
            LocalBroadcastManager.getInstance(this.activity).registerReceiver(orderReceiver, new IntentFilter("Sokowatch.Customer.General.Refresh"));
    }

    /**
     * Loads and arranges everything the screen shows. doInBackground fetches products, promotions
     * and pending contracts, fits the cart's lines to current stock and prices, orders products,
     * keeps promotions that can be filled and builds the categories, returning one map entry from
     * cart to categories. onPostExecute removes the lines collected in removeProduct and hands
     * both results to the fragment.
     */
    private class LoadProductsTask extends AsyncTask<Void, Void, Map<SalesOrder, List<ProductCategory>>> {
        private final OrdersFragment fragment;
        /**
         * Number of products from DataFacade, logged with VIEW_ITEM_LIST.
         */
        private int productCount = 0;
        /**
         * Pending contracts for a signed-in user; the first one opens the terms dialog.
         */
        private List<Contract> contracts;
        // Cart lines to drop. They leave the live cart list in onPostExecute, on the UI thread,
        // since its callbacks touch views.
        private final List<ProductLine> removeProduct = new ArrayList<>();

        LoadProductsTask(OrdersFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected Map<SalesOrder, List<ProductCategory>> doInBackground(Void... voids) {
            List<Product> orderedProducts = new ArrayList<>();

            try {
                List<OrderSummary> transactions = new ArrayList<>();
                contracts = new ArrayList<>();
                // Without a signed-in user no contracts are fetched.
                if (SessionHolder.getInstance().getCurrentUser() != null) {
                    contracts = DataFacade.getInstance(OrdersFragment.this.activity).getPendingContracts();
                    Collections.sort(transactions, (p1, p2) -> {
                        if ((p1.getCreatedAt() != null) && (p2.getCreatedAt() != null))
                            return p1.getCreatedAt().compareTo(p2.getCreatedAt());

                        return 0;
                    });
                }

                // The same object as fragment.cart, so quantity, price, stock and image changes to
                // its lines here show in the fragment at once; only additions and removals of
                // lines fire callbacks.
                SalesOrder cart = fragment.cart;
                // With no cart and at least one earlier order, a cart is rebuilt from the first
                // order after sorting by creation time, oldest first, and marked as an edit order
                // so setCart does not save it over the draft.
                if ((cart == null) && (transactions.size() > 0)) {
                    OrderSummary lastTransaction = transactions.get(0);
                    cart = new SalesOrder(lastTransaction.getId(), lastTransaction.getCustomer().getId());
                    cart.setOrderNumber(lastTransaction.getSalesOrderNumber());
                    cart.setStatus(lastTransaction.getLoadingStatus());
                    cart.setScheduledDeliveryTime(lastTransaction.getScheduledDeliveryTime());
                    cart.setWalletPay(lastTransaction.isWalletPay());
                    cart.setTotalDiscount(lastTransaction.getTotalDiscount());
                    cart.setGrossAmount(lastTransaction.getGrossAmount());
                    cart.setReference(lastTransaction.getDeliveryNoteNumber());

                    // Each order item becomes a line with its pack quantity, pack price and
                    // current stock.
                    for (OrderItem src : lastTransaction.getSalesOrderAttributes()) {
                        ProductLine dest = new ProductLine();
                        dest.setPackageId(src.getProductPackage().getId());
                        dest.setPackageId(src.getProductPackage().getId());
                        dest.setImage(src.getProduct().getImage());
                        dest.setProductId(src.getProduct().getId());
                        dest.setName(src.getProduct().getName());
                        dest.setProductPackage(src.getProductPackage());
                        dest.setQuantity(src.getPackQuantity());
                        dest.setPrice(src.getPackPrice());
                        dest.setTotalDiscount(0.0);
                        dest.setStock(src.getCurrentStock());
                        cart.getLines().add(dest);
                    }
                    cart.setEditOrder(true);
                }


                List<Product> products = DataFacade.getInstance(OrdersFragment.this.activity).getProducts();
                // Promotions are stored before the null check below, so they are set even when the
                // product fetch fails.
                fragment.promotions = DataFacade.getInstance(OrdersFragment.this.activity).getPromotions(null);
                // A null result makes onPostExecute take its failure path, which shows the
                // no-connectivity screen.
                if (products == null)
                    return null;
                productCount = products.size();

                List<Product> activeList = new ArrayList<>();
                List<Product> inactiveList = new ArrayList<>();

                // With no cart every product is inactive.
                if (cart == null) {
                    inactiveList.addAll(products);
                } else {
                    boolean active;
                    // Products with a cart line are active and listed first; the rest are
                    // inactive.
                    for (Product tempUnit : products) {
                        if (tempUnit == null)
                            continue;

                        active = false;
                        for (ProductLine dest : cart.getLines()) {
                            // Ids are compared ignoring case here.
                            if (tempUnit.getId() == null || !tempUnit.getId().equalsIgnoreCase(dest.getProductId()))
                                continue;
                            dest.setStock(tempUnit.getStock());
                            dest.setImage(tempUnit.getImage());

                            // determine cost of cart product based on product
                            ProductPackage selectedPackage = getDefaultUnit(tempUnit);
                            // The line's price is the package price. Example: price 30, promo
                            // price 0 and a 24-unit package give 720.
                            int quantity = selectedPackage.getUnitCount() * selectedPackage.getPackCount() * selectedPackage.getCaseCount();
                            double itemCost = (tempUnit.getPromoPrice() != 0) ? (tempUnit.getPromoPrice() * quantity) : (tempUnit.getPrice() * quantity);
                            dest.setPrice(itemCost);
                            // check quantity
                            if ((tempUnit.getStock() / quantity) > 0) {
                                // Stock in whole packages: stock 100 with 24-unit packages gives
                                // 4, so a line of 6 is cut to 4.
                                activeList.add(tempUnit);

                                // update product display quantity
                                tempUnit.setCartQuantity(dest.getQuantity());

                                // limit the cart quantity to the available stock
                                if (dest.getQuantity() > (tempUnit.getStock() / quantity))
                                    dest.setQuantity(tempUnit.getStock() / quantity);
                            } else {
                                // An out-of-stock product stays active with quantity 0, and its
                                // line is queued for removal on the UI thread.
                                tempUnit.setCartQuantity(0);
                                activeList.add(tempUnit);
                                removeProduct.add(dest);
                            }
                            active = true;
                            break;
                        }
                        // Products without a line start at quantity 0.
                        if (!active) {
                            tempUnit.setCartQuantity(0);
                            inactiveList.add(tempUnit);
                        }
                    }

                    // remove cart lines whose product is no longer listed
                    for (ProductLine dest : cart.getLines()) {
                        if (dest == null)
                            continue;
                        // Lines whose product is missing from the list are queued for removal too.
                        boolean listed = false;
                        for (Product tempUnit : products) {
                            if (tempUnit.getId() != null && tempUnit.getId().equalsIgnoreCase(dest.getProductId())) {
                                listed = true;
                                break;
                            }
                        }
                        if (!listed)
                            removeProduct.add(dest);
                    }
                }

                // Active products come first, each group sorted by name ignoring case.
                if (products.size() > 0) {
                    if (activeList.size() > 0) {
                        Collections.sort(activeList, (p1, p2) -> p1.getName().compareToIgnoreCase(p2.getName()));
                        orderedProducts.addAll(activeList);
                    }

                    if (inactiveList.size() > 0) {
                        Collections.sort(inactiveList, (p1, p2) -> p1.getName().compareToIgnoreCase(p2.getName()));
                        orderedProducts.addAll(inactiveList);
                    }
                }

                List<Product> noStocks;
                // move products without stock to buttom of list
                noStocks = new ArrayList<>();
                for (Product product : orderedProducts) {
                    // Products without a default or sellable package also go to the end, since
                    // getMaxQuantity gives 0 for them.
                    if (fragment.getMaxQuantity(product) <= 0)
                        noStocks.add(product);
                }

                // removeAll then addAll keeps the order within each group: A, B without stock, C
                // becomes A, C, B.
                orderedProducts.removeAll(noStocks);
                orderedProducts.addAll(noStocks);

                List<Promotion> promotions = new ArrayList<>();
                // determine active promotions
                for (Promotion promotion : fragment.promotions) {
                    // A promotion stays unless one of its products is in the list and either lacks
                    // a package or has fewer whole packages than required; products not in the
                    // list do not drop it.
                    boolean isPromo = true;

                    for (PromotionProductAttribute promotionProduct : promotion.getProducts()) {
                        for (Product rowItem : orderedProducts) {
                            if (!rowItem.getId().equals(promotionProduct.getProduct().getId()))
                                continue;
                            promotionProduct.getProduct().setImage(rowItem.getImage());

                            // set image URL
                            fragment.productImages.put(promotionProduct.getProduct().getId(), promotionProduct.getProduct().getImage());

                            // check if product is orderable
                            ProductPackage preferredUnit = getDefaultUnit(rowItem);
                            if (preferredUnit == null) {
                                isPromo = false;
                                break;
                            }
                            int quantity = preferredUnit.getUnitCount() * (preferredUnit.getCaseCount()) * (preferredUnit.getPackCount());
                            // Example: a requirement of 3 packages with stock 50 and 24-unit
                            // packages gives 2, so the promotion is dropped.
                            if (rowItem.getStock() / quantity < promotionProduct.getQuantity()) {
                                isPromo = false;
                                break;
                            }
                        }
                        // exit method for loop
                        if (!isPromo)
                            break;
                    }

                    // add promo if isPromo is true
                    if (isPromo)
                        promotions.add(promotion);
                }
                // From here on only the promotions that can be filled are shown and priced.
                fragment.promotions = promotions;

                // copy product details into the promotion products
                for (Promotion promotion : fragment.promotions) {
                    // Copies packages, stock, image, supplier and the effective price onto the
                    // promotion's own product objects, so OrderItemAdapter and the claim button
                    // can price and add them; the listed product is tagged with the promotion
                    // code.
                    for (PromotionProductAttribute promotionProduct : promotion.getProducts()) {
                        for (Product rowItem : orderedProducts) {
                            if (rowItem.getId().equals(promotionProduct.getProduct().getId())) {
                                rowItem.setPromoCode(promotion.getCode());
                                promotionProduct.getProduct().setPackages(rowItem.getPackages());
                                promotionProduct.getProduct().setStock(rowItem.getStock());
                                promotionProduct.getProduct().setImage(rowItem.getImage());
                                // The effective price is the promo price when non-zero.
                                promotionProduct.getProduct().setPrice((rowItem.getPromoPrice() != 0.0) ? rowItem.getPromoPrice() : rowItem.getPrice());
                                promotionProduct.getProduct().setSupplierName(rowItem.getSupplierName());
                                break;
                            }
                        }
                    }
                }

                // Cart lines take the supplier name of their listed product.
                if (cart != null) {
                    for (ProductLine productLine : cart.getLines()) {
                        for (Product rowItem : orderedProducts) {
                            if (productLine.getProductId().equals(rowItem.getId())) {
                                productLine.setSupplierName(rowItem.getSupplierName());
                            }
                        }
                    }
                }

                List<ProductCategory> sortedCategories;

                // Building categories
                Set<String> categories = new HashSet<>();
                // A HashSet gives no order; categories are sorted by name further down.
                for (Product rowItem : orderedProducts) {
                    if (!TextUtils.isEmpty(rowItem.getCategoryId()))
                        categories.add(rowItem.getCategoryId());
                }

                // Building general Category
                sortedCategories = new ArrayList<>();
                List<ProductCategory> orderedCategories = new ArrayList<>();

                // ADD ALL CATEGORY
                ProductCategory mainCategory = new ProductCategory();
                // The all-products category comes first and holds its own copy of the full ordered
                // list, taken before products are removed below.
                mainCategory.setName(fragment.activity.getString(R.string.category_all));
                List<Product> productItems = new ArrayList<>(orderedProducts);
                mainCategory.setProducts(productItems);
                orderedCategories.add(mainCategory);

                for (String itemCategory : categories) {
                    // get category items
                    mainCategory = new ProductCategory();
                    productItems = new ArrayList<>();
                    for (Product item : orderedProducts) {
                        if (item.getCategoryId() == null)
                            continue;

                        if ((item.getCategoryId().equalsIgnoreCase(itemCategory))) {
                            // Products without a category name are left out of their category.
                            if (!TextUtils.isEmpty(item.getCategoryName())) {
                                mainCategory.setName(item.getCategoryName());
                                productItems.add(item);
                            }
                        }
                    }
                    mainCategory.setProducts(productItems);

                    // Removing placed products only shortens the later scans; the all-products
                    // copy is not affected.
                    orderedProducts.removeAll(productItems);
                    sortedCategories.add(mainCategory);
                }

                // Named categories are sorted by name ignoring case and follow the all-products
                // category.
                Collections.sort(sortedCategories, (c3, c4) -> c3.getName().compareToIgnoreCase(c4.getName()));
                orderedCategories.addAll(sortedCategories);

                // A single-entry map carries both results through AsyncTask's one result type;
                // HashMap accepts the null key when there is no cart.
                Map<SalesOrder, List<ProductCategory>> categorizedCart = new HashMap<>();
                categorizedCart.put(cart, orderedCategories);
                return categorizedCart;
            } catch (Exception e) {
                AppUtils.logError(e);
            }
            // Any exception is logged and leads to the failure path in onPostExecute.
            return null;
        }

        /**
         * Runs on the UI thread. A null result restores the saved cart and shows the
         * no-connectivity screen; otherwise the queued lines are removed, the cart is set and
         * drawn, and the pages are built. Both paths then recompute promotions, may show the terms
         * dialog and log the product count.
         */
        @Override
        protected void onPostExecute(Map<SalesOrder, List<ProductCategory>> categorizedCart) {
            List<ProductCategory> categories = null;
            SalesOrder cart = null;
            if (categorizedCart == null) {
                // setCart(null) brings back the saved cart so setupCart has one to draw.
                fragment.setCart(null, false);
                fragment.setupCart();
                fragment.setupCategories(null);
            } else {
                // The map holds one entry; its key is the cart and its value the categories.
                for (Map.Entry<SalesOrder, List<ProductCategory>> categorizedUnit : categorizedCart.entrySet()) {
                    categories = categorizedUnit.getValue();
                    cart = categorizedUnit.getKey();
                    break;
                }

                if (cart != null)
                    cart.getLines().removeAll(removeProduct);
                // setCart saves a draft cart; setupCart then attaches the list callback to it.
                fragment.setCart(cart, false);
                fragment.setupCart();
                fragment.setupCategories(categories);
                fragment.setupCategories(categories);
            }

            // Promotions are recomputed after the pages exist, against the reconciled lines.
            fragment.refreshPromotions();
            fragment.refreshPromotions();


            if (contracts != null && contracts.size() > 0) {
                if (fragment.activity != null) {
                    // Only the first terms entry returned by getPendingContracts is shown.
                    fragment.activity.runOnUiThread(() -> DialogManager.getInstance().showTermsDialog(fragment.activity, contracts.get(0).getId()));
                }
            }

            Bundle params = new Bundle();
            if (SessionHolder.getInstance().getCurrentUser() != null)
                params.putString(AnalyticsParam.CUSTOMER_ID.getKey(), SessionHolder.getInstance().getCurrentUser().getId());
            params.putInt(AnalyticsParam.PRODUCT_COUNT.getKey(), productCount);
            AnalyticsHelper.getInstance(fragment.activity).logEventWithBundle(AnalyticsEvent.VIEW_ITEM_LIST, params);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // A cancelled load hides the progress layout.
            fragment.binding.progressLayout.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress layout is raised above the pages; checkout and the FAB ignore taps
            // while it is visible.
            fragment.binding.progressLayout.setVisibility(View.VISIBLE);
            fragment.binding.progressLayout.bringToFront();
        }

    }

    /**
     * Cancels the placed order behind an edit-order cart through DataFacade off the UI thread and
     * reports the outcome; on success the OK dialog clears the cart.
     */
    private class CancelOrderTask extends AsyncTask<Void, Void, ApiError> {
        private final OrdersFragment fragment;

        CancelOrderTask(OrdersFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected ApiError doInBackground(Void... voids) {
            try {
                CancelRequest cancelRequest = new CancelRequest();
                // Sends the single order id of the current cart.
                cancelRequest.getIds().add(fragment.cart.getOrderId());
                return DataFacade.getInstance(OrdersFragment.this.activity).cancelOrders(cancelRequest);
            } catch (Exception e) {
                AppUtils.logError(e);
                // An exception becomes an ApiError with status 505, which onPostExecute treats as
                // failure.
                return new ApiError(505, "Failed", "An Error Occurred Internally");
            }
        }

        @Override
        protected void onPostExecute(ApiError response) {
            fragment.binding.progressLayout.setVisibility(View.GONE);
            // Only status 200 counts as success.
            if (response.getStatusCode() == 200) {
                DialogManager.getInstance().showOkDialog(fragment.activity.getString(R.string.order_cancel_success), fragment.activity, v -> fragment.clearCart());
            } else
                DialogManager.getInstance().showConfirmDialog(fragment.activity.getString(R.string.order_cancel_internal_failed), fragment.activity, null);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            fragment.binding.progressLayout.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown while the cancel request runs, which makes checkout and the FAB ignore taps.
            fragment.binding.progressLayout.setVisibility(View.VISIBLE);
        }
    }

}
