/*
 * Runs the checkout screen for one cart. It lists the cart lines with quantity controls and
 * applies at most one promotion discount. It also sets the delivery day and loads wallet and
 * credit details in the background. The chosen payment method (cash, credit or wallet) is
 * collected in a bottom-sheet dialog, and the order is sent from a background task. setCart must
 * be called before the view is created, because onViewCreated reads the cart straight away. Most
 * methods share the fields cart, total, wallet and the outstanding values, plus the static
 * promotion state in AppUtils.entries, AppUtils.codes and appliedQuantities.
 * recalculateOffers(false) must always run before recalculateOffers(true). On a successful submit
 * the stored cart is cleared and the order history screen opens.
 */
package com.garderio.app.orders;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.garderio.R;
import com.garderio.app.auth.LoginFragment;
import com.garderio.app.databinding.CartItemAltBaseBinding;
import com.garderio.app.databinding.CheckoutBaseBinding;
import com.garderio.app.screens.connectivity.NoConnectivityFragment;
import com.garderio.app.services.AnalyticsEvent;
import com.garderio.app.services.AnalyticsHelper;
import com.garderio.app.services.AnalyticsParam;
import com.garderio.app.util.AppUtils;
import com.garderio.app.util.DialogManager;
import com.garderio.app.util.LocaleUtils;
import com.garderio.app.util.NetworkChecker;
import com.garderio.app.util.SessionHolder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import app.facade.DataFacade;
import app.facade.GeoFacade;
import app.storage.PrefsEntry;
import app.storage.SecurePrefs;
import app.storage.StoreName;
import app.config.ConfigKey;
import app.model.response.ApiError;
import app.model.product.ProductPackage;
import app.model.promotion.Promotion;
import app.model.promotion.PromotionProductAttribute;
import app.order.model.ProductLine;
import app.order.model.SalesOrder;
import app.customer.model.CustomerSupportContacts;
import app.beneficiary.model.AccountResponse;

import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class CheckoutFragment extends Fragment {

    /**
     * Units of each product id already used up by promotions during the current priority pass. A
     * non-priority pass resets a matched product to 0, and a priority pass adds bundles times the
     * attribute quantity. Because the map is static, every instance of this fragment shares it.
     */
    public static Map<String, Integer> appliedQuantities = new HashMap<>();
    /**
     * Group separators and no fraction digits, so 1234567.8 is shown as 1,234,568 and 99.4 as 99.
     */
    private final DecimalFormat priceFormat = new DecimalFormat("###,###,###,###,###");
    private CheckoutBaseBinding binding;
    private FragmentActivity activity;
    private SalesOrder cart;
    private BottomSheetBehavior bottomSheet;
    /**
     * Gross cart value, meaning quantity times unit price summed over the lines. refreshTotals and
     * the place-order click recompute it. The submit label, the credit check, the wallet amount
     * and the order's gross amount all read it.
     */
    private double total = 0;
    /**
     * Starts as an empty AccountResponse. WalletLoadTask replaces it with the loaded wallet, or
     * with null when the load throws. The checkout sheet and hasEnoughFunds treat null as no
     * wallet.
     */
    private AccountResponse wallet = new AccountResponse();
    /**
     * Created in placeOrder just before the submit task starts, and stopped in that task's
     * onPostExecute. It is static, so the most recent placeOrder call owns it.
     */
    private static Trace checkoutTrace;
    /**
     * Promotion selection captured from AppUtils.selectedPromo in setCart and written back to
     * AppUtils in navigateBack, so the cart screen gets it again.
     */
    private String selectedPromo = "";
    /**
     * Discount chosen by the last priority pass of recalculateOffers. It is 0 when no promotion
     * gives a positive amount, and it is also sent with add-to-cart analytics.
     */
    private int discount = 0;
    /**
     * Credit balance copied from the support contacts by CreditLoadTask. It is shown in the sheet
     * only when outstandingStatus is 1.
     */
    double outstandingBalance = 0.0;

    /**
     * Delinquency flag from the support contacts. When it is 1, the sheet disables the credit
     * option and shows the unpaid balance line. Any other value, including the default 0 kept when
     * there is no network, leaves credit enabled.
     */
    int outstandingStatus = 0;

    /**
     * Starts CreditLoadTask on the shared thread pool only when a network is available. Without
     * one, the outstanding fields keep their defaults.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadCredit(){
        if (new NetworkChecker(activity).isNetworkAvailable()){
            new CreditLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Picks the newer of the last known GPS fix and the last known network fix. It returns null
     * when there is no activity or location service, when neither fine nor coarse location
     * permission is granted, or when the lookup throws. A missing fix counts as time 0. For
     * example, GPS at time 1000 and network at 900 gives 100 > 0, so the GPS fix is used.
     */
    private Location findBestLocation() {
        Location location = null;

        try {
            if (activity != null) {
                final LocationManager locationManager;

                locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                if (locationManager != null) {
                    //Check for permission
                    if ((activity.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                            (activity.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {

                        Location lastLocationGPS = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        Location lastLocationNetwork = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                        long lastLocationGPSTime = lastLocationGPS != null ? lastLocationGPS.getTime() : 0;
                        long lastLocationNetworkPSTime = lastLocationNetwork != null ? lastLocationNetwork.getTime() : 0;

                        // Equal times, or a missing GPS fix, select the network fix, which may
                        // itself be null.
                        location = (0 < lastLocationGPSTime - lastLocationNetworkPSTime) ? lastLocationGPS : lastLocationNetwork;
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logError(e);
        }

        return location;
    }

    /**
     * Fetches the support contacts, which carry the credit balance and delinquency, off the main
     * thread. It shows the progress view before the fetch and hides it after success or cancel.
     * onPostExecute writes the balance and status into the enclosing fragment's fields, which
     * showCheckoutSheet reads later.
     */
    private class CreditLoadTask extends AsyncTask<Void, Void, CustomerSupportContacts>{

        private final CheckoutFragment owner;

        CreditLoadTask(CheckoutFragment owner) {
            this.owner = owner;
        }

        @Override
        protected CustomerSupportContacts doInBackground(Void... voids) {
            CustomerSupportContacts contacts = new CustomerSupportContacts();
            try {
                // If the fetch throws, the empty CustomerSupportContacts created above is
                // returned, so onPostExecute never gets null and copies that object's values
                // instead.
                contacts = DataFacade.getInstance(activity).getSupportContacts();
            } catch (Exception e){
                AppUtils.logError(e);
            }

            return contacts;
        }


        @Override
        protected void onPostExecute(CustomerSupportContacts customerSupportContacts) {
            this.owner.binding.inProgress.setVisibility(View.GONE);
            outstandingBalance = customerSupportContacts.getCreditBalance();
            outstandingStatus = customerSupportContacts.getDelinquency();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            this.owner.binding.inProgress.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.owner.binding.inProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With a network, loads the wallet in the background, and WalletLoadTask continues the
     * auto-place flow when it finishes. Without a network, the wallet is not fetched and an
     * auto-place request clicks the place-order view at once.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadWallet(){
        if (new NetworkChecker(activity).isNetworkAvailable()){
            new WalletLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (autoPlaceOrder) {
            binding.placeOrderView.performClick();
        }
    }

    /**
     * Loads the voucher wallet off the main thread. Any exception becomes a null result, which the
     * checkout sheet treats as no wallet. Progress is shown in onPreExecute and hidden on
     * completion or cancel.
     */
    private class WalletLoadTask extends AsyncTask<Void, Void, AccountResponse> {

        private final CheckoutFragment owner;

        WalletLoadTask(CheckoutFragment owner) {
            this.owner = owner;

        }

        @Override
        protected AccountResponse doInBackground(Void... params) {
            AccountResponse response ;

            try {
                response = GeoFacade.getInstance(activity).getVoucherWallet();
            } catch (Exception e){
                response = null;
                AppUtils.logError(e);
            }

            return response;
        }

        @Override
        protected void onPostExecute(AccountResponse response) {
            super.onPostExecute(response);
            this.owner.binding.inProgress.setVisibility(View.GONE);

            // The wallet is stored before the auto click below, so the checkout sheet opened by
            // that click sees the loaded balance or the null.
            owner.wallet = response;

            // When the caller asked for automatic placement, the flow goes straight on to the
            // place-order handler, as if the user had tapped it.
            if (owner.autoPlaceOrder) {
                owner.binding.placeOrderView.performClick();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            this.owner.binding.inProgress.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.owner.binding.inProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The activity is cached here. Later steps check it for null before using it for navigation,
     * dialogs and system services.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        activity = getActivity();
    }

    /**
     * Restores the saved locale before inflating, so that strings resolve in the chosen language.
     * It then inflates the binding, records the screen with the tracking handler if one exists,
     * and shows the action bar title. The credit fee and due-date rows start hidden, and the host
     * activity's toolbar layout is hidden.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        //Restore locale
        if (activity != null) {
            LocaleUtils.restoreLocale((AppCompatActivity) activity);
        }

        // The binding must exist before onViewCreated and before any background task runs, because
        // all of them touch binding.inProgress and other views.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_check_out, container, false);

        if (AppUtils.getHandler() != null) {
            AppUtils.getHandler().track(getString(R.string.check_out_tool_title), "orders_fragment");
        }

        (Objects.requireNonNull(((AppCompatActivity)activity).getSupportActionBar())).setDisplayShowTitleEnabled(true);

        // Hide some of the components initially
        binding.creditFeeTotalLayout.setVisibility(View.GONE);
        binding.creditDueLayout.setVisibility(View.GONE);

        activity.findViewById(R.id.toolbarLayout).setVisibility(View.GONE);

        return binding.getRoot();
    }

    /**
     * Inflates the main menu and hides search, info and refresh. The home item gets a back arrow
     * and returns to OrdersFragment with the current cart, through navigateBack(false).
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        //Hide menu search item in this container
        inflater.inflate(R.menu.main, menu);
        MenuItem home = menu.findItem(R.id.home);
        MenuItem search = menu.findItem(R.id.search);
        search.setVisible(false);

        MenuItem info = menu.findItem(R.id.info);
        info.setVisible(false);

        home.setIcon(R.drawable.ic_arrow_back);
        home.setOnMenuItemClickListener(menuItem -> {
            navigateBack(false);
            return true;
        });

        menu.findItem(R.id.refresh).setVisible(false);
    }

    /**
     * Logs the begin-checkout analytics event after a successful order. Each line adds a bundle
     * with name, quantity, price and id, and adds quantity times unit price to the cart value,
     * with no discount taken off. For example, 3 × 250.0 adds 750. The payment method is reported
     * by priority: wallet first, then credit, then cash.
     */
    private void logBeginCheckout() {
        ArrayList<Bundle> bundleArrayList = new ArrayList<>();
        double cartTotal = 0;
        for (int i = 0; i < cart.getLines().size(); i++) {
            Bundle itemBundle = new Bundle();
            // Appending an empty string and parsing it back gives the same double as getUnitPrice.
            cartTotal += cart.getLines().get(i).getQuantity() * Double.parseDouble(cart.getLines().get(i).getUnitPrice() + "");
            itemBundle.putString(AnalyticsParam.ITEM_NAME.getKey(), cart.getLines().get(i).getProductName());
            itemBundle.putInt(AnalyticsParam.QUANTITY.getKey(), cart.getLines().get(i).getQuantity());
            itemBundle.putDouble(AnalyticsParam.PRICE.getKey(), cart.getLines().get(i).getUnitPrice());
            itemBundle.putString(AnalyticsParam.ITEM_ID.getKey(), cart.getLines().get(i).getProductId());
            bundleArrayList.add(itemBundle);
        }

        Bundle params = new Bundle();
        params.putString(AnalyticsParam.CUSTOMER_ID.getKey(), SessionHolder.getInstance().getCurrentUser().getId());
        params.putInt(AnalyticsParam.NUMBER_OF_ITEMS.getKey(), cart.getLines().size());
        params.putDouble(AnalyticsParam.CART_VALUE.getKey(), cartTotal);

        final String deliveryDate;
        // Reflects the today/tomorrow toggle. onViewCreated sets it to today at first, and the two
        // buttons switch it.
        if (cart.isDeliverToday()) {
            deliveryDate = "today";
        } else {
            deliveryDate = "tomorrow";
        }
        params.putString(AnalyticsParam.DELIVERY_DATE.getKey(), deliveryDate);
        // Without a user, region and location come from the session's selected values. Otherwise
        // they come from the user's own region and location.
        if (SessionHolder.getInstance().getCurrentUser() == null) {
            params.putString(AnalyticsParam.BRANCH.getKey(), SessionHolder.getInstance().getSelectedRegion().getName());
            params.putString(AnalyticsParam.LOCATION.getKey(), SessionHolder.getInstance().getSelectedLocation().getName());
        } else {
            params.putString(AnalyticsParam.BRANCH.getKey(), SessionHolder.getInstance().getCurrentUser().getRegion().getName());
            params.putString(AnalyticsParam.LOCATION.getKey(), SessionHolder.getInstance().getCurrentUser().getLocation().getName());
        }

        final String paymentMethod;
        if (cart.isWalletPay()) {
            paymentMethod = "wallet";
        } else if (cart.isWantsCredit()) {
            paymentMethod = "credit";
        } else {
            paymentMethod = "cash";
        }
        params.putString(AnalyticsParam.PAYMENT_METHOD.getKey(), paymentMethod);
        params.putParcelableArrayList(AnalyticsParam.ITEMS.getKey(), bundleArrayList);
        AnalyticsHelper.getInstance(activity).logEventWithBundle(AnalyticsEvent.BEGIN_CHECKOUT, params);
    }

    /**
     * Replaces the current screen with the order history and adds the change to the back stack, so
     * Back returns here.
     */
    private void navigateToOrders(){
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
        fragmentTransaction.replace(R.id.nav_host_fragment, new OrderHistoryFragment(), "orders_fragment");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Works out one promotion's discount on the cart. Each promotion attribute is matched to its
     * first cart line with the same product id. When that line holds at least the attribute
     * quantity, it counts as a match, records a bundle count, and may set mainItemDiscount. Only
     * when every attribute matched does the method return the smallest bundle count times the
     * instant amount, plus mainItemDiscount times the rate, truncated to int. Otherwise it returns
     * 0, and it also returns 0 when the promotion has no discount object.
     */
    private int calculateDiscount(Promotion promotion, boolean decreaseApplied){
        int discountCount = 0;
        Map<String, Integer> quantityMap = new HashMap<>();

        if (promotion.getPromotionDiscount() == null ) {
            return discountCount;
        }

        double discountValue = promotion.getPromotionDiscount().getInstantDiscountAmount();
        double discountRate = promotion.getPromotionDiscount().getVariableDiscountPercentage();

        double mainItemDiscount = 0.0;
        List<Integer> finalPackQty = new ArrayList<>();

        List<String> applied = new ArrayList<>();

        // Example, with decreaseApplied false, an instant amount of 50 and a rate of 0.1. A is
        // main with quantity 2 and base 0; the cart holds 5 at 100. B has quantity 1; the cart
        // holds 3. A gives 5/2 = 2 bundles and a main discount of 5 × 100 = 500. B gives 3
        // bundles. Both matched, so the minimum is 2 and the result is 2 × 50 + 500 × 0.1 = 150.
        for (PromotionProductAttribute attribute : promotion.getProducts()) {
            for (ProductLine line : cart.getLines()) {

                if (attribute.getProduct().getId().equals(line.getProductId())) {

                    // Stops a product id that was already counted for this promotion from counting
                    // a second time.
                    if (applied.contains(line.getProductId())) {
                        // The break also stops scanning the remaining lines for this attribute, so
                        // later lines with the same product id are never counted.
                        break;
                    } else {
                        applied.add(line.getProductId());
                    }

                    int qtyInCart = line.getQuantity();

                    if (decreaseApplied) {
                        // Takes off units that higher-ranked promotions already used in this pass.
                        // The Integer is unboxed, so an entry must already exist.
                        // recalculateOffers(false) creates it, which is why every caller runs that
                        // pass first.
                        int applied_count = appliedQuantities.get(line.getProductId());
                        qtyInCart = line.getQuantity() - applied_count;
                    }

                    // Lines below the attribute quantity do not count as a match, so the promotion
                    // cannot reach its full match count.
                    if (qtyInCart >= attribute.getQuantity()) {
                        quantityMap.put(attribute.getProduct().getId(), attribute.getQuantity());
                        discountCount += 1;
                        int bundles;
                        // A positive base quantity caps the bundles once the cart holds more than
                        // it. With quantity 2 and base 6, 9 in the cart gives 6/2 = 3 bundles and
                        // 5 in the cart gives 5/2 = 2.
                        if (attribute.getBaseQuantity() > 0 && qtyInCart > attribute.getBaseQuantity()) {
                            bundles = attribute.getBaseQuantity() / attribute.getQuantity();
                        } else {
                            bundles = qtyInCart / attribute.getQuantity();
                        }
                        finalPackQty.add(bundles);

                        double bonusUnits;
                        // The id check repeats the enclosing match, so only the main flag decides.
                        // mainItemDiscount is assigned rather than added, so if several attributes
                        // are main, the last one matched sets it.
                        if (attribute.isMain() && attribute.getProduct().getId().equals(line.getProductId())){
                            // Units priced for the main discount are capped at the base quantity.
                            // With base 4, 6 in the cart gives 4 × unit price and 3 in the cart
                            // gives 3 × unit price.
                            if (qtyInCart <= attribute.getBaseQuantity()) {
                                bonusUnits = qtyInCart;
                            }
                            else {
                                bonusUnits = attribute.getBaseQuantity();
                            }
                            mainItemDiscount = bonusUnits * line.getUnitPrice();
                            // A base of zero or less means no cap: every unit in the cart (after
                            // any applied units are taken off) is priced.
                            if (attribute.getBaseQuantity() <= 0) {
                                mainItemDiscount = qtyInCart * line.getUnitPrice();
                            }
                        }
                    }
                }
            }
        }

        // Every attribute of the promotion must have found a qualifying line. A partial match
        // earns nothing and leaves appliedQuantities untouched.
        if (discountCount >= promotion.getProducts().size()) {
            int minDiscountQty = finalPackQty.get(0);
            if (finalPackQty.size() > 1) {
                for (int index = 1; index < finalPackQty.size(); index++) {
                    if (minDiscountQty > finalPackQty.get(index)) {
                        minDiscountQty = finalPackQty.get(index);
                    }
                }
            }

            // Continuing the example: the non-priority pass sets A and B to 0. A priority pass
            // adds quantity times minimum bundles, so A becomes 0 + 2 × 2 = 4 and B becomes 0 + 1
            // × 2 = 2. A lower-ranked promotion then sees only 5 - 4 = 1 unit of A.
            for (String key: quantityMap.keySet()){
                if (decreaseApplied) {
                    appliedQuantities.put(key, appliedQuantities.get(key) + (quantityMap.get(key) * minDiscountQty));
                }else {
                    appliedQuantities.put(key, 0);
                }
            }

            // The cast drops the fraction, so 149.9 becomes 149.
            return (int) ((minDiscountQty * discountValue) + (mainItemDiscount * discountRate));

        } else{
            return 0;
        }
    }

    /**
     * Fills the sheet's credit fee and due-period texts. The fee is the net cart value (gross
     * minus the cart discount) divided by the threshold and rounded up, times the fee per
     * threshold. For example, a net of 2500 with a threshold of 1000 and a fee of 20 gives
     * ceil(2.5) = 3, so the fee is 60.
     */
    private void updateTotalViews(TextView creditFeeAmount, TextView creditDuePeriod){
        double cartValue = 0;

        for (ProductLine line : cart.getLines()) {
            cartValue += line.getQuantity() * line.getUnitPrice();
        }

        // The fee is worked out on the cart value minus the discount. The shared total is left
        // as it is.
        double total = cartValue - cart.getTotalDiscount();
        // Without credit info, both texts keep whatever the layout set.
        if (SessionHolder.getInstance().getCurrentUser().getCreditInfo() != null) {
            double creditFee = (Math.ceil(total / SessionHolder.getInstance().getCurrentUser().getCreditInfo().getAmountThreshHold()))
                    * SessionHolder.getInstance().getCurrentUser().getCreditInfo().getCreditFeePerThreshHold();
            creditFeeAmount.setText(getString(R.string.currency_total,SessionHolder.getInstance().getCurrencyCode() , priceFormat.format(creditFee)));
            creditDuePeriod.setText(getString(R.string.credit_due_message,
                    priceFormat.format(SessionHolder.getInstance().getCurrentUser().getCreditInfo().getCreditDays())));
        }
    }

    /**
     * Builds a "Z"-suffixed timestamp in UTC, with hours on a 24-hour clock. Passing 0 or less
     * gives now plus 2 hours; passing n gives the same time n days ahead.
     */
    @SuppressLint("SimpleDateFormat")
    private String formatDeliveryDate(int daysFromNow){
        // In SimpleDateFormat, S is milliseconds padded to the letter count, so 123 ms prints as
        // 000123.
        String desiredFormat = "yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'";
        SimpleDateFormat dateFormatter = new SimpleDateFormat(desiredFormat , Locale.ENGLISH);
        // Formatting in UTC keeps the literal Z suffix consistent with the printed clock time.
        dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar calendar = Calendar.getInstance();
        if (daysFromNow < 1){
            // Adding to HOUR moves the instant by two hours, so 15:30 local becomes 17:30 local,
            // printed in UTC.
            calendar.add(Calendar.HOUR, 2);
        }else {
            calendar.add(Calendar.DAY_OF_MONTH, daysFromNow);
        }

        return dateFormatter.format(calendar.getTime());
    }

    /**
     * Sets up the whole screen in a fixed order. It starts the wallet and credit loads, configures
     * the bottom sheet and Back handling, and sums and prepares the lines. It runs both offer
     * passes, binds the adapter, wires the day buttons, refreshes totals, and picks the delivery
     * day, then wires place-order. Any exception is only printed, so the steps after it are
     * skipped.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {

            // Both loads start first so they run in the background while the rest of the screen is
            // set up.
            loadWallet();
            loadCredit();

            // Initialize the bottomsheet
            bottomSheet = BottomSheetBehavior.from(binding.bottomSheet);
            AnalyticsHelper.getInstance(activity).logEvent(AnalyticsEvent.CHECKOUT_PAGE );

            bottomSheet.setHideable(true);
            bottomSheet.setDraggable(true);

            view.setFocusableInTouchMode(true);
            view.requestFocus();

            // Back is consumed on both key down and key up, but navigation happens only on key up,
            // so one press navigates once.
            view.setOnKeyListener((v, keyCode, event) -> {
                if( keyCode == KeyEvent.KEYCODE_BACK ) {
                    if( event.getAction() == KeyEvent.ACTION_UP && activity != null) {
                        navigateBack(false);
                    }
                    return true;
                }
                return false;
            });

            // prepare is called on every line before any offer or total uses the lines.
            for (ProductLine productLine : cart.getLines()) {
                total += productLine.getQuantity() * Double.parseDouble(productLine.getUnitPrice() + "");
                productLine.prepare();
            }

            // The non-priority pass must come first. It fills AppUtils.codes and resets
            // appliedQuantities, and the priority pass needs both to rank and apply a single
            // promotion.
            recalculateOffers(false);
            recalculateOffers(true);

            // refreshTotals below resets total to the gross value, so this subtraction does not
            // carry into later steps.
            total -= cart.getTotalDiscount();

            // Show the current discount
            binding.discountTotal.setText(getString(R.string.negative) + SessionHolder.getInstance().getCurrencyCode() + ". "+ priceFormat.format(cart.getTotalDiscount()));

            if (SessionHolder.getInstance().getCurrentUser() == null) {
                binding.shippingAddress.setText(SessionHolder.getInstance().getSelectedLocation().getName());
            } else {
                binding.shippingAddress.setText(SessionHolder.getInstance().getCurrentUser().getLocationName());
            }

            // A one-column grid lays the cart lines out as a vertical list.
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 1);

            binding.orderItems.setLayoutManager(layoutManager);
            CartAdapter itemAdapter = new CartAdapter(cart.getLines());
            binding.orderItems.setAdapter(itemAdapter);
            itemAdapter.notifyDataSetChanged();

            // The order starts as deliver-today, matching the initial button styling. The two
            // buttons below switch this flag and swap their icons and colours.
            cart.setDeliverToday(true);

            binding.today.setOnClickListener(v -> {
                binding.today.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sun_bright, 0, 0, 0);
                binding.tomorrow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tomorrow_dark, 0, 0, 0);

                //Set background and text color
                binding.tomorrow.setTextColor(getResources().getColor(R.color.colorBlack));
                binding.today.setTextColor(getResources().getColor(R.color.colorWhite));
                binding.today.setBackgroundResource(R.drawable.btn_rounded_teal);
                binding.tomorrow.setBackgroundResource(R.drawable.btn_rounded_grey);

                //Add detail to place order
                cart.setDeliverToday(true);
            });
            binding.tomorrow.setOnClickListener(v -> {
                binding.today.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sun, 0, 0, 0);
                binding.tomorrow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tomorrow, 0, 0, 0);

                //Set background and text color
                binding.tomorrow.setTextColor(getResources().getColor(R.color.colorWhite));
                binding.today.setTextColor(getResources().getColor(R.color.colorBlack));
                binding.today.setBackgroundResource(R.drawable.btn_rounded_grey);
                binding.tomorrow.setBackgroundResource(R.drawable.btn_rounded_teal);

                //Add detail to place order
                cart.setDeliverToday(false);
            });
            // Recomputes the gross total, stores the cart, and writes the three total views before
            // the delivery-day logic runs.
            refreshTotals();

            binding.totalAmount.setText(SessionHolder.getInstance().getCurrencyCode() + ". " + priceFormat.format(total - cart.getTotalDiscount()));
            binding.totalAmountTV.setText(SessionHolder.getInstance().getCurrencyCode() + ". " + priceFormat.format(total - cart.getTotalDiscount()));

            // The payment-method prompt text changes only for a logged-in user with positive
            // available credit.
            if (SessionHolder.getInstance().getCurrentUser() != null && !(SessionHolder.getInstance().getCurrentUser().getCreditInfo().getAvailableCredit() <= 0) ) {
                //Change text
                binding.choosePaymentMethod.setText(getString(R.string.choose_payment_method));
            }

            Calendar calendar = Calendar.getInstance();

            // A saved delivery time is read only for its day, because parsing with a ParsePosition
            // stops after the yyyy-MM-dd part. The difference is measured from today's midnight in
            // whole days. One day or more ticks tomorrow, and zero or less ticks today. A value
            // that does not parse falls back to the 17:00 rule.
            if (cart.getScheduledDeliveryTime() != null && !cart.getScheduledDeliveryTime().equalsIgnoreCase("")) {
                Date selectedDate = dateFormat.parse(cart.getScheduledDeliveryTime(), new ParsePosition(0));
                Date todayDate = dateFormat.parse(dateFormat.format(new Date()));
                if (selectedDate != null && todayDate != null) {
                    long diff = selectedDate.getTime() - todayDate.getTime();
                    int days = (int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                    if (days > 0) {
                        binding.cbxToday.setChecked(false);
                        binding.cbxTomorrow.setChecked(true);
                    } else {
                        binding.cbxToday.setChecked(true);
                        binding.cbxTomorrow.setChecked(false);
                    }
                } else {
                    // Before 17:00 local time, delivery is set to now plus two hours, and today is
                    // ticked. From 17:00 on, delivery is set to the same time tomorrow, tomorrow
                    // is ticked, and both boxes are locked.
                    if (calendar.get(Calendar.HOUR_OF_DAY) < 17){
                        cart.setScheduledDeliveryTime(formatDeliveryDate(0));
                        binding.cbxToday.setChecked(true);
                        binding.cbxTomorrow.setChecked(false);
                    } else {
                        cart.setScheduledDeliveryTime(formatDeliveryDate(1));
                        binding.cbxToday.setChecked(false);
                        binding.cbxTomorrow.setChecked(true);
                        binding.cbxToday.setEnabled(false);
                        binding.cbxTomorrow.setEnabled(false);
                    }
                }
            } else {
                if (calendar.get(Calendar.HOUR_OF_DAY) < 17){
                    cart.setScheduledDeliveryTime(formatDeliveryDate(0));
                    binding.cbxToday.setChecked(true);
                    binding.cbxTomorrow.setChecked(false);
                } else {
                    cart.setScheduledDeliveryTime(formatDeliveryDate(1));
                    binding.cbxToday.setChecked(false);
                    binding.cbxTomorrow.setChecked(true);
                    binding.cbxToday.setEnabled(false);
                    binding.cbxTomorrow.setEnabled(false);
                }
            }

            // Place-order first fills a blank customer id from the logged-in user. With an id, it
            // recomputes the gross total and opens the payment sheet. Without one, it asks the
            // user to sign up or log in. Both choices save the cart as the pending order and open
            // LoginFragment, with signUpFirst true or false.
            binding.placeOrderView.setOnClickListener(v -> {
                if (SessionHolder.getInstance().getCurrentUser() != null && ( cart.getCustomerId() == null || cart.getCustomerId().equalsIgnoreCase("")) ) {
                    cart.setCustomerId(SessionHolder.getInstance().getCurrentUser().getId());
                }

                if (cart.getCustomerId() != null && !cart.getCustomerId().equalsIgnoreCase("")) {
                    double cartValue = 0;
                    total = 0;
                    //User is logged and it has a valid id

                    //Whether the user has credit decides the options in the checkout sheet
                    final boolean hasCredit = !(SessionHolder.getInstance().getCurrentUser().getCreditInfo().getAvailableCredit() <= 0);

                    for (ProductLine productLine : cart.getLines()) {
                        cartValue += productLine.getQuantity() * productLine.getUnitPrice();
                    }

                    // The total passed on is gross. The sheet's credit check subtracts
                    // cart.getTotalDiscount itself, and the submit label shows this gross figure.
                    total = cartValue;

                    //Allow the user to add mode of payment, then show that layout
                    showCheckoutSheet(hasCredit);

                } else {
                    //User is not logged in; show a dialog prompting sign up / log in
                    if (activity != null){
                        AlertDialog.Builder alertDialogBuilder = DialogManager.getInstance().buildAlert(activity,
                                getString(R.string.login_to_continue),
                                getString(R.string.to_place_order_login));

                        alertDialogBuilder.setPositiveButton(getString(R.string.sign_up),
                                (dialog, id) -> {
                                    //Set pending cart
                                    SecurePrefs.putValues(StoreName.ORDERS, new PrefsEntry(ConfigKey.PENDING_ORDER.getConfName(), cart));

                                    //Direct to login
                                    FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                                    fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                                    LoginFragment loginFragment = new LoginFragment();
                                    loginFragment.setSignUpFirst(true);
                                    fragmentTransaction.replace(R.id.nav_host_fragment, loginFragment, "login_fragment");
                                    fragmentTransaction.addToBackStack(null);
                                    fragmentTransaction.commit();

                                });

                        alertDialogBuilder.setNegativeButton(
                                getString(R.string.login),
                                (dialog, id) -> {
                                    //Set pending cart
                                    SecurePrefs.putValues(StoreName.ORDERS, new PrefsEntry(ConfigKey.PENDING_ORDER.getConfName(), cart));
                                    //Direct to login
                                    FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                                    fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                                    LoginFragment loginFragment = new LoginFragment();
                                    loginFragment.setSignUpFirst(false);
                                    fragmentTransaction.replace(R.id.nav_host_fragment, loginFragment, "login_fragment");
                                    fragmentTransaction.addToBackStack(null);
                                    fragmentTransaction.commit();
                                });

                        alertDialogBuilder.show();
                    }
                }
            });

            // Guests and users with no available credit do not see the payment label or the credit
            // fee row.
            if (SessionHolder.getInstance().getCurrentUser() == null || SessionHolder.getInstance().getCurrentUser().getCreditInfo().getAvailableCredit() <= 0) {
                binding.paymentLabel.setVisibility(View.GONE);
                binding.creditFeeTotalLayout.setVisibility(View.GONE);
            }

            // Going back to add more items keeps the cart and sends it to OrdersFragment.
            binding.buttonAddToCart.setOnClickListener(v -> navigateBack(false));
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows a long-duration custom toast, with the given text, a done icon and a dark teal card,
     * inflated from the app's toast layout.
     */
    private void showToast(String msg){
        Toast toast = new Toast(activity);
        toast.setDuration(Toast.LENGTH_LONG);

        View toastToInflate = getLayoutInflater().inflate(R.layout.toast_icon_text, null);

        TextView text = toastToInflate.findViewById(R.id.message);
        text.setText(msg);

        ImageView icon = toastToInflate.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.ic_done);

        CardView parentView = toastToInflate.findViewById(R.id.parent_view);

        parentView.setCardBackgroundColor(getResources().getColor(R.color.colorTealDark));

        toast.setView(toastToInflate);
        toast.show();
    }

    /**
     * Returns to OrdersFragment and first writes the saved promotion selection back to AppUtils.
     * With fromCreditFailure, the orders screen gets a null cart. Otherwise it gets this cart, and
     * a cart that is not an edit has wantsCredit cleared first.
     */
    private void navigateBack(boolean fromCreditFailure){
        if (activity != null) {
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);

            AppUtils.selectedPromo = selectedPromo;

            OrdersFragment f =
                    new OrdersFragment();
            fragmentTransaction.replace(R.id.nav_host_fragment, f, "orders_fragment");

            if (fromCreditFailure){
                f.setCart(null, false);
            }else {
                if (cart.isEditOrder()) {
                    f.setCart(cart, true);
                } else {
                    cart.setWantsCredit(false);
                    f.setCart(cart, true);
                }
            }

            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    /**
     * The three checks are joined with OR, so any one is enough. A null wallet is never
     * dereferenced thanks to short-circuiting. For example, with no wallet, no credit and
     * available credit 0 against a total of 500, the result is false. showCheckoutSheet then
     * submits straight away instead of showing the sheet.
     */
    private boolean hasEnoughFunds(boolean hasCredit){
        //True when the wallet has a balance, the user has credit,
        //or the available credit is not below the total
        return !(wallet == null || wallet.getAccount().getBalance() <= 0) || hasCredit ||
                !(SessionHolder.getInstance().getCurrentUser().getCreditInfo().getAvailableCredit() < total);
    }

    /**
     * Picks the promotion discount for the cart using the shared AppUtils.entries and
     * AppUtils.codes, where codes maps a promotion code to its last computed discount. The false
     * pass computes every promotion from full quantities and resets appliedQuantities. The true
     * pass ranks promotions by those amounts, highest first. It then recomputes each with units
     * already applied taken off, and the first positive result becomes the cart discount, so only
     * one promotion applies.
     */
    private void recalculateOffers(boolean isPriority) {



        if (AppUtils.entries != null) {
            if (isPriority) {

                // The comparator unboxes codes entries, so every promotion code must already be in
                // codes. The non-priority pass puts one for each entry. For example, stored
                // amounts A=150 and B=80 sort as A then B.
                Collections.sort(AppUtils.entries, (lhs, rhs) -> {
                    if (AppUtils.codes.get(lhs.getCode()) > AppUtils.codes.get(rhs.getCode())) {
                        return -1;
                    } else if (AppUtils.codes.get(lhs.getCode()) < AppUtils.codes.get(rhs.getCode())) {
                        return 1;
                    } else {
                        return 0;
                    }
                });

                discount = 0;
                for (Promotion promotion : AppUtils.entries) {
                    // Promotions that earned 0 in the non-priority pass are skipped, and their
                    // stored value stays 0.
                    if (AppUtils.codes.get(promotion.getCode()) > 0) {
                        int promoDiscount = calculateDiscount(promotion, true);
                        // The stored amount is replaced with the recomputed one, which can be
                        // lower once units are shared with higher-ranked promotions.
                        AppUtils.codes.put(promotion.getCode(), promoDiscount);
                        if (promoDiscount > 0) {
                            discount = promoDiscount;
                            break;
                        } else {
                            discount = 0;
                        }
                    }
                }

                // This text shows the raw integer without priceFormat. onViewCreated overwrites it
                // with a formatted value after its first two passes.
                binding.discountTotal.setText(getString(R.string.negative) + SessionHolder.getInstance().getCurrencyCode() + ". "+ discount);

                // The cart discount set here is used by every net total, the credit fee and the
                // credit-limit check.
                cart.setTotalDiscount(discount);
            }else {
                for (Promotion promotion : AppUtils.entries) {
                    AppUtils.codes.put(promotion.getCode(), calculateDiscount(promotion, false));
                }
            }
        }
    }

    /**
     * The payment dialog that is currently shown, or null when none is. The close button and
     * submit dismiss it, and its dismiss listener clears the field.
     */
    private BottomSheetDialog bottomSheetDialog;

    /**
     * Builds and shows the payment sheet. It collapses the embedded bottom sheet, and then shows
     * or hides cash, credit and wallet based on edit state, wallet balance and credit. An unpaid
     * balance disables credit. It keeps exactly one payment radio checked, preselects the cart's
     * current method, and wires submit. When hasEnoughFunds is false, submit is clicked at once
     * and no dialog is shown.
     */
    private void showCheckoutSheet(boolean hasCredit) {

        if (activity != null) {

            if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }

            View layoutView = getLayoutInflater().inflate(R.layout.checkout_bottom_sheet, null);

            RadioButton cbxCash = layoutView.findViewById(R.id.cbCash);
            RadioButton cbxCredit = layoutView.findViewById(R.id.cbCredit);
            RadioButton cbxWallet = layoutView.findViewById(R.id.cbWallet);

            LinearLayout walletLayout = layoutView.findViewById(R.id.walletLayout);
            LinearLayout cashLayout = layoutView.findViewById(R.id.cashLayout);
            LinearLayout walletBalanceLayout = layoutView.findViewById(R.id.wallet_balance_layout);
            LinearLayout creditLayout = layoutView.findViewById(R.id.creditLayout);
            TextView creditFeeTotalAmount = layoutView.findViewById(R.id.credit_fee_amount);
            TextView addressTxt = layoutView.findViewById(R.id.address);
            TextView creditDuePeriod = layoutView.findViewById(R.id.credit_due_days);
            TextView balanceTxt = layoutView.findViewById(R.id.txt_wallet_balance);
            ImageButton bt_close = layoutView.findViewById(R.id.bt_close);

            // The header shows the delivery day the user chose.
            addressTxt.setText(cart.isDeliverToday() ? R.string.deliver_today :R.string.deliver_tomorrow);

            //When editing an order, keep only the cash or credit option it was placed with
            if (cart.isEditOrder()) {
                if (cart.isWantsCredit()) {
                    cashLayout.setVisibility(View.GONE);
                }
                if (!cart.isWantsCredit()) {
                    creditLayout.setVisibility(View.GONE);
                }
            }

            if (wallet != null) {
                // The wallet option appears only with a balance of at least 1.0. For example, 0.5
                // hides it and 1.0 shows it.
                if (wallet.getAccount().getBalance() < 1.0) {
                    //Show only cash | credit since there is no enough money
                    walletLayout.setVisibility(View.GONE);
                    walletBalanceLayout.setVisibility(View.GONE);
                } else {
                    walletLayout.setVisibility(View.VISIBLE);
                    walletBalanceLayout.setVisibility(View.VISIBLE);

                    balanceTxt.setText(getString(R.string.currency_total, SessionHolder.getInstance().getCurrencyCode() , priceFormat.format(wallet.getAccount().getBalance())));
                }
            } else {
                walletLayout.setVisibility(View.GONE);
                walletBalanceLayout.setVisibility(View.GONE);
            }

            if (hasCredit) {
                //Offer credit unless an edited order was placed without it
                if (cart.isEditOrder() && !cart.isWantsCredit()) {
                    creditLayout.setVisibility(View.GONE);
                } else {
                    creditLayout.setVisibility(View.VISIBLE);
                    updateTotalViews(creditFeeTotalAmount, creditDuePeriod);
                }
            } else {
                //Without credit, hide the credit option unless an edited order was placed on credit
                if (cart.isEditOrder() && cart.isWantsCredit()) {
                    cashLayout.setVisibility(View.GONE);
                } else {
                    creditLayout.setVisibility(View.GONE);
                }
            }

            LinearLayout unPaidBalanceLayout = layoutView.findViewById(R.id.unpaidBalanceLayout);
            TextView outstandingBalanceText = layoutView.findViewById(R.id.unpaidBalance);
            // Only a delinquency status of exactly 1 blocks credit and shows the unpaid amount.
            if (outstandingStatus == 1) {
                cbxCredit.setEnabled(false);
                unPaidBalanceLayout.setVisibility(View.VISIBLE);
                // Seven %s slots join the label, currency, amount and reason with single spaces.
                // The amount uses the default double text, so 1500 prints as 1500.0.
                outstandingBalanceText.setText(String.format("%s%s%s%s%s%s%s", getString(R.string.outstanding_balance), " ",
                        SessionHolder.getInstance().getCurrencyCode(), " ", outstandingBalance, " ", getString(R.string.outstanding_balance_reason)));
            }else {
                unPaidBalanceLayout.setVisibility(View.GONE);
            }

            // Checking one payment radio unchecks the other two. Unchecking the last checked one
            // checks it again, so exactly one method stays selected once a method is preselected.
            cbxCash.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    cbxCredit.setChecked(false);
                    cbxWallet.setChecked(false);
                } else {
                    if (!cbxCredit.isChecked() && !cbxWallet.isChecked()) {
                        cbxCash.setChecked(true);
                    }
                }
            });

            // Only dismisses the dialog. The cart's payment fields stay as they were.
            bt_close.setOnClickListener(view -> {
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
            });

            // Same exclusive rule as cash, applied to the credit radio.
            cbxCredit.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    cbxCash.setChecked(false);
                    cbxWallet.setChecked(false);
                } else {
                    if (!cbxCash.isChecked() && !cbxWallet.isChecked()) {
                        cbxCredit.setChecked(true);
                    }
                }
            });

            // Same exclusive rule as cash, applied to the wallet radio.
            cbxWallet.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    cbxCredit.setChecked(false);
                    cbxCash.setChecked(false);
                } else {
                    if (!cbxCash.isChecked() && !cbxCredit.isChecked()) {
                        cbxWallet.setChecked(true);
                    }
                }
            });

            // Preselection follows the cart's flags in priority order: wallet, then credit, then
            // cash.
            if (cart.isWalletPay()) {
                cbxWallet.setChecked(true);
            } else if (cart.isWantsCredit()) {
                cbxCredit.setChecked(true);
            } else {
                cbxCash.setChecked(true);
            }

            Button submit = layoutView.findViewById(R.id.submit);
            // The label shows the gross total, with the promotion discount not subtracted.
            submit.setText(getString(R.string.complete_order, "     " +  SessionHolder.getInstance().getCurrencyCode() + ". " + priceFormat.format(total)));
            // Submit records who booked the order, which needs a logged-in user. It then branches
            // on the checked method. Credit returns after placeOrder(true). Wallet and cash fall
            // through to placeOrder(false), with the wallet fields set or cleared first.
            submit.setOnClickListener(view -> {

                final double walletAmount;

                cart.setBookedThrough("customer");
                cart.setBookedBy(SessionHolder.getInstance().getCurrentUser().getId());

                if (!cbxCash.isChecked()) {
                    Toast toast;
                    if (!cbxWallet.isChecked()) {
                        // Submit stops here with a prompt when no payment method is selected.
                        if (!cbxCredit.isChecked()) {
                            toast = Toast.makeText(activity, getString(R.string.select_payment_mode), Toast.LENGTH_SHORT);
                            toast.show();
                            return;
                        }

                        cart.setWalletPay(false);
                        cart.setWalletPayAmount(0.0);

                        final double creditLimit = SessionHolder.getInstance().getCurrentUser().getCreditInfo().getCreditLimit();
                        // Adding 0.0 turns the unallocated amount into a double. Example: limit
                        // 10000 and used 7000 leave 3000. A total of 4000 with a discount of 500
                        // needs 3500, so the order is refused.
                        final double usedCredit = SessionHolder.getInstance().getCurrentUser().getCreditInfo().getUnallocatedAmount() + 0.0;

                        // The order is refused when the credit left, creditLimit minus usedCredit,
                        // is below the total after the discount.
                        if (creditLimit - usedCredit < total - cart.getTotalDiscount()) {
                            toast = Toast.makeText(activity, getString(R.string.no_enough_credit), Toast.LENGTH_LONG);
                            toast.show();
                            return;
                        }

                        if (bottomSheetDialog != null) {
                            bottomSheetDialog.dismiss();
                        }

                        // This branch returns early, so the non-credit placeOrder call at the end
                        // of the handler is not reached.
                        placeOrder(true);
                        return;
                    }

                    // A wallet payment needs a loaded wallet with a balance of at least 1.0. This
                    // is the same threshold that hides the wallet option.
                    if (wallet == null || (wallet.getAccount().getBalance() < 1.0)) {
                        toast = Toast.makeText(activity, getString(R.string.no_wallet_amount), Toast.LENGTH_LONG);
                        toast.show();
                        return;
                    }

                    cart.setWalletPay(true);

                    // The wallet pays the smaller of its balance and the total, rounded down to
                    // whole units. For example, a balance of 300.7 against a total of 500 gives
                    // 300.
                    walletAmount = wallet.getAccount().getBalance() < total ? wallet.getAccount().getBalance() : total;
                    cart.setWalletPayAmount(Math.floor(walletAmount));

                    if (bottomSheetDialog != null) {
                        bottomSheetDialog.dismiss();
                    }
                } else {
                    if (bottomSheetDialog != null) {
                        bottomSheetDialog.dismiss();
                    }

                    // Cash clears any earlier wallet choice, so the order carries no wallet
                    // amount.
                    cart.setWalletPay(false);
                    cart.setWalletPayAmount(0.0);
                }

                placeOrder(false);
            });


            // When funds are short, the submit handler runs without the dialog ever being shown.
            // bottomSheetDialog stays null, so its dismiss calls do nothing.
            if (activity != null) {
                boolean enoughFunds = hasEnoughFunds(hasCredit);

                if (!enoughFunds) {
                    submit.performClick();
                    return;
                }

                bottomSheetDialog = new BottomSheetDialog(activity);
                bottomSheetDialog.setContentView(layoutView);
                // From Lollipop on, the dialog window gets a translucent status bar.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = bottomSheetDialog.getWindow();
                    if (window != null) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                }
                // After setContentView, the inflated layout's parent is the dialog's sheet
                // container. Making that container transparent leaves only the layout's own
                // background visible.
                final View parent = (View) (layoutView.getParent());
                parent.setBackgroundColor(getResources().getColor(android.R.color.transparent));

                bottomSheetDialog.show();
                // Back presses and outside taps no longer close the sheet. Only the close button
                // and submit dismiss it.
                bottomSheetDialog.setCancelable(false);

                // Clearing the field on dismiss keeps it null whenever no sheet is shown.
                bottomSheetDialog.setOnDismissListener(v -> bottomSheetDialog = null);
            }
        }

    }

    /**
     * Sends the order when a network is available. It stamps the newest known location on the cart
     * if there is one, starts the performance trace, and sets the gross amount before starting the
     * submit task. Without a network, it opens the no-connectivity screen, tagged for orders, and
     * adds it to the back stack.
     */
    private void placeOrder(boolean placeCredit) {
        //Check for network
        if (new NetworkChecker(activity).isNetworkAvailable()) {

            Location location = findBestLocation();
            if (location != null) {
                cart.setLat(location.getLatitude());
                cart.setLon(location.getLongitude());
            }

            checkoutTrace = FirebasePerformance.getInstance().newTrace("checkout_trace");
            checkoutTrace.incrementMetric("requests sent", 1);

            // The gross amount is the field total, which the place-order click set to the
            // undiscounted line sum.
            cart.setGrossAmount(total);

            //Send order request
            new OrderSubmitTask(this, placeCredit).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {

            if (activity != null) {
                FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                fragmentTransaction.replace(R.id.nav_host_fragment, NoConnectivityFragment.newInstance("orders"), "no_connectivity_fragment");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }

        }
    }

    /**
     * Submits the cart in the background. A new order is created and an edited order is updated,
     * after wantsCredit is set from the chosen method. The result is a one-entry map of the
     * returned ApiError to true, or null if the call throws. onPostExecute stops the trace and
     * hides progress. Status 200 clears the stored cart, logs the checkout and opens the order
     * history. Any other status shows the server's description, and a null result or a missing
     * error shows a failure dialog.
     */
    private class OrderSubmitTask extends AsyncTask<Void, Void, Map<ApiError, Boolean>> {

        private final CheckoutFragment owner;
        private final boolean proceed;
        private final boolean useCredit;

        OrderSubmitTask(CheckoutFragment checkoutFragment, boolean placeCredit) {
            this.owner = checkoutFragment;
            this.proceed = true;
            this.useCredit = placeCredit;
        }

        @Override
        protected Map<ApiError, Boolean> doInBackground(Void... params) {
            Map<ApiError, Boolean> orderSubmitStatus = null;

            try {
                orderSubmitStatus = new HashMap<>();
                if (proceed) {

                    // The credit choice is written onto the cart just before the request, so the
                    // request carries the payment method picked in the sheet.
                    this.owner.cart.setWantsCredit(useCredit);
                    if (!this.owner.cart.isEditOrder()) {
                        orderSubmitStatus.put(DataFacade.getInstance(activity).createOrder(this.owner.cart), true);
                    } else {
                        orderSubmitStatus.put(DataFacade.getInstance(activity).updateOrder(this.owner.cart), true);
                    }
                } else {
                    orderSubmitStatus.put(null, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            return orderSubmitStatus;
        }

        @Override
        protected void onPostExecute(Map<ApiError, Boolean> orderResponse) {
            super.onPostExecute(orderResponse);
            checkoutTrace.stop();
            this.owner.binding.inProgress.setVisibility(View.GONE);

            try {

                if (orderResponse != null) {
                    ApiError error = null;
                    Boolean status = false;
                    // The loop keeps the last entry. The map built in doInBackground holds exactly
                    // one entry.
                    for (Map.Entry<ApiError, Boolean> item : orderResponse.entrySet()) {
                        error = item.getKey();
                        status = item.getValue();
                    }

                    Log.e("##orderResponse", ":" + error);


                    // A null error, which a HashMap allows as a key, counts as a failure even when
                    // the status is true.
                    if (status && error != null) {
                        if (error.getStatusCode() == 200) {

                            if (this.owner.cart.isEditOrder()) {
                                this.owner.showToast(this.owner.getString(R.string.order_edit_success));
                            } else {
                                // For a new order, the stored cart is replaced with an empty
                                // SalesOrder. An edited order skips this step but is cleared just
                                // below all the same.
                                SecurePrefs.putValues(StoreName.CART,
                                        new PrefsEntry(ConfigKey.CART.getConfName(),
                                                new SalesOrder()));

                                this.owner.showToast(this.owner.getString(R.string.order_place_success));
                            }

                            // The in-memory cart still holds the submitted lines here, because
                            // only the CART preference entry is replaced with an empty SalesOrder.
                            logBeginCheckout(); //log checkout event
                            //Clear the cart
                            SecurePrefs.putValues(StoreName.CART,
                                    new PrefsEntry(ConfigKey.CART.getConfName(),
                                            new SalesOrder()));
                            this.owner.navigateToOrders();
                        } else{
                            // A non-200 response shows the server's own error description as a
                            // warning.
                            DialogManager.getInstance().showWarnDialog(error.getErrorDescription(), this.owner.activity, null);
                        }
                    } else {
                        if (this.owner.cart.isEditOrder()) {
                            DialogManager.getInstance().showErrorDialog(this.owner.getString(R.string.order_edit_failed), this.owner.activity, null);
                        } else {
                            DialogManager.getInstance().showErrorDialog(this.owner.getString(R.string.order_new_failed), this.owner.activity, null);
                        }
                    }
                } else {
                    if (this.owner.cart.isEditOrder()) {
                        DialogManager.getInstance().showErrorDialog(this.owner.getString(R.string.order_edit_failed), this.owner.activity, null);
                    } else {
                        DialogManager.getInstance().showErrorDialog(this.owner.getString(R.string.order_new_failed), this.owner.activity, null);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            this.owner.binding.inProgress.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.owner.binding.inProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds each cart line to a row showing name, quantity, unit, line price and a product image.
     * Decrease, increase and remove change the list, which is the cart's own line list passed in
     * by onViewCreated. After a change, the row texts are updated, both offer passes run again,
     * totals are refreshed, and an analytics event is logged.
     */
    class CartAdapter extends RecyclerView.Adapter<CartAdapter.ItemViewHolder> {

        private final List<ProductLine> items;

        CartAdapter(List<ProductLine> orderItems) {
            items = orderItems;
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            CartItemAltBaseBinding itemBinding = DataBindingUtil.inflate(inflater, R.layout.order_summary_item, parent, false);

            return new ItemViewHolder(itemBinding);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int itemIndex) {
            try {
                ProductPackage productPackage = items.get(itemIndex).getProductPackage();
                // Units per pack are unit count times pack count times case count. They turn stock
                // on hand into a pack limit. For example, 1 × 6 × 4 = 24 units, so a stock of 100
                // allows at most 4, by integer division.
                int unitsPerPack = productPackage.getUnitCount() * productPackage.getPackCount() * productPackage.getCaseCount();
                holder.binding.productName.setText(items.get(itemIndex).getProductName());
                holder.binding.supplierName.setVisibility(View.GONE);
                holder.binding.quantity.setText(String.valueOf(items.get(itemIndex).getQuantity()));
                holder.binding.unitName.setText(items.get(itemIndex).getProductPackage().getUnit().getName());
                // The row price is unit price times quantity for the whole line.
                holder.binding.price.setText(getString(R.string.product_info_price, SessionHolder.getInstance().getCurrencyCode().toUpperCase(), priceFormat.format(Double.parseDouble(items.get(itemIndex).getUnitPrice() + "") * items.get(itemIndex).getQuantity())));

                holder.binding.decreaseButton.setOnClickListener(v -> {
                    // The current quantity is read back from the row's text, not from the model.
                    int qty = Integer.parseInt(holder.binding.quantity.getText().toString());
                    // Decreasing stops at zero. A line at zero stays in the list, and only the
                    // remove button takes it out.
                    if (qty > 0) {
                        items.get(itemIndex).setQuantity(qty - 1);
                        notifyDataSetChanged();

                        ProductLine currentLine = items.get(itemIndex);

                        // total moves by one unit price for the immediate text updates.
                        // refreshTotals below recomputes it from all lines.
                        total = total - items.get(itemIndex).getUnitPrice();
                        holder.binding.quantity.setText(String.valueOf(items.get(itemIndex).getQuantity()));
                        holder.binding.price.setText(SessionHolder.getInstance().getCurrencyCode() + ". " + priceFormat.format(Double.parseDouble(items.get(itemIndex).getUnitPrice() * (items.get(itemIndex).getQuantity()) + "")));

                        binding.orderTotal.setText(getString(R.string.currency_total,SessionHolder.getInstance().getCurrencyCode() , priceFormat.format(Double.parseDouble(total + ""))));
                        binding.totalAmount.setText(SessionHolder.getInstance().getCurrencyCode() + ". " + priceFormat.format(total - cart.getTotalDiscount()));
                        binding.totalAmountTV.setText(SessionHolder.getInstance().getCurrencyCode() + ". " + priceFormat.format(total - cart.getTotalDiscount()));

                        // Changing a quantity can change which promotion applies and how much it
                        // gives, so both passes run again in the required order.
                        recalculateOffers(false);
                        recalculateOffers(true);

                        refreshTotals();

                        logRemoveFromCart(currentLine, true);
                    }
                });

                holder.binding.increaseButton.setOnClickListener(v -> {
                    // Quantities cannot be increased while the cart is set for credit.
                    if (cart.isWantsCredit()) {
                        return;
                    }

                    int qty = Integer.parseInt(holder.binding.quantity.getText().toString());
                    // Increasing is allowed only while the new quantity stays within the stock
                    // limit in packs.
                    if (qty < items.get(itemIndex).getSoh() / unitsPerPack) {

                        items.get(itemIndex).setQuantity(qty + 1);

                        total = total + items.get(itemIndex).getUnitPrice();
                        holder.binding.quantity.setText(String.valueOf(items.get(itemIndex).getQuantity()));
                        holder.binding.price.setText(SessionHolder.getInstance().getCurrencyCode() + ". " + priceFormat.format(Double.parseDouble(items.get(itemIndex).getUnitPrice() * items.get(itemIndex).getQuantity() + "")));

                        binding.orderTotal.setText(getString(R.string.currency_total, SessionHolder.getInstance().getCurrencyCode() , priceFormat.format(Double.parseDouble(total + ""))));
                        binding.totalAmount.setText(SessionHolder.getInstance().getCurrencyCode() + ". " + priceFormat.format(total - cart.getTotalDiscount()));
                        binding.totalAmountTV.setText(SessionHolder.getInstance().getCurrencyCode() + ". " + priceFormat.format(total - cart.getTotalDiscount()));

                        recalculateOffers(false);
                        recalculateOffers(true);

                        refreshTotals();

                        Bundle params = new Bundle();
                        if (SessionHolder.getInstance().getCurrentUser() == null) {
                            params.putString(AnalyticsParam.BRANCH.getKey(), SessionHolder.getInstance().getSelectedRegion().getName());
                            params.putString(AnalyticsParam.LOCATION.getKey(), SessionHolder.getInstance().getSelectedLocation().getName());
                        } else {
                            params.putString(AnalyticsParam.CUSTOMER_ID.getKey(), SessionHolder.getInstance().getCurrentUser().getId());
                            params.putString(AnalyticsParam.BRANCH.getKey(), SessionHolder.getInstance().getCurrentUser().getRegion().getId());
                            params.putString(AnalyticsParam.LOCATION.getKey(), SessionHolder.getInstance().getCurrentUser().getLocation().getName());
                        }

                        params.putString(AnalyticsParam.ITEM_ID.getKey(), items.get(itemIndex).getProductId());
                        params.putString(AnalyticsParam.ITEM_NAME.getKey(), items.get(itemIndex).getProductName());
                        params.putString(AnalyticsParam.ACTION.getKey(), AnalyticsParam.ADD.getKey());
                        params.putInt(AnalyticsParam.QUANTITY.getKey(), 1);
                        params.putInt(AnalyticsParam.AVAILABLE_QUANTITY.getKey(), items.get(itemIndex).getSoh() / unitsPerPack);
                        params.putDouble(AnalyticsParam.PRICE.getKey(), items.get(itemIndex).getUnitPrice());
                        params.putString(AnalyticsParam.CURRENCY.getKey(), SessionHolder.getInstance().getCurrencyCode());
                        params.putString(AnalyticsParam.ITEM_CATEGORY.getKey(), items.get(itemIndex).getDepartmentName());
                        Log.d("##getDepartmentName",":"+items.get(itemIndex).getDepartmentName());
                        params.putString(AnalyticsParam.DISCOUNT.getKey(), String.valueOf(discount));
                        params.putString(AnalyticsParam.SCREEN_NAME.getKey(), "orders_fragment");
                        AnalyticsHelper.getInstance(activity).logEventWithBundle(AnalyticsEvent.ADD_TO_CART, params);
                    }
                });

                // Removes the line at the position captured when the row was bound.
                // notifyDataSetChanged rebinds every row, so later rows get updated positions.
                // When the list becomes empty, the screen returns to OrdersFragment.
                holder.binding.removeButton.setOnClickListener(v -> {
                    if (!items.isEmpty()) {
                        ProductLine removed = items.remove(itemIndex);
                        notifyDataSetChanged();

                        recalculateOffers(false);
                        recalculateOffers(true);

                        refreshTotals();

                        logRemoveFromCart(removed, false);
                    }

                    if (items.isEmpty()) {
                        navigateBack(false);
                    }
                });

                // The image is loaded from the product code with Picasso. The placeholder image is
                // shown while loading and also when the load fails.
                final Picasso imageLoader = Picasso.get();

                String urlPrefix = "https://images.example/product-images/";

                RequestCreator request =
                        imageLoader.load(String.format(urlPrefix + "%1$s.jpeg", items.get(itemIndex).getProductCode()));

                //Set the placeholder
                request.placeholder(R.drawable.place_holder);
                request.error(R.drawable.place_holder);

                request.into(holder.binding.productImage);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // refreshTotals runs on every bind, so each bound row recomputes the totals and writes
            // the cart to SecurePrefs again.
            refreshTotals();
        }

        /**
         * Logs a remove-from-cart event. A single-unit decrease reports quantity 1 and a value of
         * one unit price. A whole-line removal reports the line's quantity and quantity times
         * price.
         */
        private void logRemoveFromCart(ProductLine currentLine, boolean isSingleItem) {
            Bundle params = new Bundle();
            if (SessionHolder.getInstance().getCurrentUser() == null) {
                params.putString(AnalyticsParam.BRANCH.getKey(), SessionHolder.getInstance().getSelectedRegion().getName());
                params.putString(AnalyticsParam.LOCATION.getKey(), SessionHolder.getInstance().getSelectedLocation().getName());
            } else {
                params.putString(AnalyticsParam.CUSTOMER_ID.getKey(), SessionHolder.getInstance().getCurrentUser().getId());
                params.putString(AnalyticsParam.BRANCH.getKey(), SessionHolder.getInstance().getCurrentUser().getRegion().getName());
                params.putString(AnalyticsParam.LOCATION.getKey(), SessionHolder.getInstance().getCurrentUser().getLocation().getName());
            }
            params.putString(AnalyticsParam.ITEM_ID.getKey(), currentLine.getProductId());
            params.putString(AnalyticsParam.ITEM_NAME.getKey(), currentLine.getProductName());
            params.putString(AnalyticsParam.ACTION.getKey(), AnalyticsParam.REMOVE.getKey());
            params.putInt(AnalyticsParam.NUMBER_OF_ITEMS.getKey(), 1);
            params.putDouble(AnalyticsParam.PRICE.getKey(), currentLine.getUnitPrice());
            params.putInt(AnalyticsParam.QUANTITY.getKey(), isSingleItem ? 1 : currentLine.getQuantity());
            params.putString(AnalyticsParam.CURRENCY.getKey(), SessionHolder.getInstance().getCurrencyCode());
            params.putDouble(AnalyticsParam.CART_VALUE.getKey(), currentLine.getUnitPrice() * (isSingleItem ? 1 : currentLine.getQuantity()));
            params.putString(AnalyticsParam.ITEM_CATEGORY.getKey(), currentLine.getDepartmentName());
            params.putString(AnalyticsParam.SCREEN_NAME.getKey(), "orders_fragment");
            AnalyticsHelper.getInstance(activity).logEventWithBundle(AnalyticsEvent.REMOVE_FROM_CART, params);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Keeps the row's data binding, so onBindViewHolder can reach the row views directly.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            private final CartItemAltBaseBinding binding;

            ItemViewHolder(CartItemAltBaseBinding itemView) {
                super(itemView.getRoot());
                binding = itemView;
            }
        }
    }

    /**
     * Recomputes the gross total from the lines and stores the cart under CART. It then shows the
     * gross total and the net total (gross minus cart discount). For example, lines of 2 × 150 and
     * 1 × 200 give 500, and a discount of 50 shows 450 as the amount to pay.
     */
    private void refreshTotals(){
        double tempTotal = 0;

        for (ProductLine item: cart.getLines()) {
            tempTotal += item.getQuantity() * item.getUnitPrice();
        }

        SecurePrefs.putValues(StoreName.CART,
                new PrefsEntry(ConfigKey.CART.getConfName(), cart));

        total = tempTotal;

        binding.orderTotal.setText(SessionHolder.getInstance().getCurrencyCode() + ". " + priceFormat.format(total));
        binding.totalAmount.setText(SessionHolder.getInstance().getCurrencyCode() + ". " + priceFormat.format(total - cart.getTotalDiscount()));
        binding.totalAmountTV.setText(SessionHolder.getInstance().getCurrencyCode() + ". " + priceFormat.format(total - cart.getTotalDiscount()));
    }

    /**
     * A null cart is replaced with an empty SalesOrder. The current AppUtils.selectedPromo is kept so
     * navigateBack can put it back.
     */
    public void setCart(SalesOrder cart) {
        this.cart = cart == null ? new SalesOrder() : cart;
        selectedPromo = AppUtils.selectedPromo;
    }

    /**
     * A day-only format in the app's locale, used to compare a saved delivery day with today.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", LocaleUtils.getLocale());
    /**
     * When true, the place-order flow starts by itself once the wallet load finishes, or at once
     * if there is no network.
     */
    private boolean autoPlaceOrder = false;

    /**
     * The system home id is consumed with no action. Back navigation is wired to the inflated
     * menu's own home item in onCreateOptionsMenu.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Must be set before the view is created, because onViewCreated reads it through loadWallet.
     */
    public void setAutoPlaceOrder(boolean autoPlaceOrder) {
        this.autoPlaceOrder = autoPlaceOrder;
    }
}
