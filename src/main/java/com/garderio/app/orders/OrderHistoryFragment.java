/*
 * Shows the signed-in store's orders as a single-column list: active orders first, oldest created
 * first, then past orders with the latest delivered first. onCreate captures the host activity and
 * registers a local-broadcast receiver. onViewCreated fills the header and calls loadOrders, which
 * either starts LoadOrdersTask on the thread pool or, with no network, swaps in the
 * no-connectivity screen. The task gathers active orders, cancellation reasons, products and
 * history through DataFacade, then showOrders counts the rows and attaches a fresh
 * OrderHistoryAdapter. The refresh item, the broadcast and a cancel on the details screen all
 * rerun loadOrders, while back and the home item replace this screen with OrdersFragment.
 */
package com.garderio.app.orders;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garderio.R;
import com.garderio.app.databinding.CardStatusBinding;
import com.garderio.app.databinding.HomeBinding;
import com.garderio.app.orderdetails.OrderDetailsFragment;
import com.garderio.app.screens.connectivity.NoConnectivityFragment;
import com.garderio.app.services.AnalyticsEvent;
import com.garderio.app.services.AnalyticsHelper;
import com.garderio.app.util.AppUtils;
import com.garderio.app.util.LocaleUtils;
import com.garderio.app.util.NetworkChecker;
import com.garderio.app.util.SessionHolder;

import app.facade.DataFacade;
import app.storage.SecurePrefs;
import app.storage.StoreName;
import app.config.ConfigKey;
import app.model.product.Product;
import app.order.model.OrderSummary;
import app.order.model.OtpRequest;
import app.order.model.ReasonOption;
import app.order.model.SalesOrder;

import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

public class OrderHistoryFragment extends Fragment {

    /**
     * Static, so the list is shared by every instance; each load that gets past the active-orders
     * fetch replaces it from the background thread.
     */
    public static List<ReasonOption> cancelReasons = new ArrayList<>();
    public static String cancelReason = "";

    /**
     * Groups thousands and drops decimals, for example 1234567.8 formats as "1,234,568". It is
     * used for amounts and also for the two order counts.
     */
    private final DecimalFormat currencyFormat = new DecimalFormat("###,###,###,###,##0");
    /**
     * Captured once in onCreate; almost every method returns early or skips work when it is null.
     */
    private FragmentActivity activity;
    private HomeBinding binding;
    /**
     * Built only in onViewCreated when the activity is present; the adapter relies on it to render
     * subtitles.
     */
    private SimpleDateFormat dateFormat;

    /**
     * Filled from the product list as product id to supplier name and handed to the details screen;
     * entries accumulate across reloads and are never removed.
     */
    Map<String, String> supplierNames = new HashMap<>();

    /**
     * Any local broadcast matching the filter registered in onCreate triggers a full reload of
     * both order lists.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadOrders();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The locale is restored before inflating, so the layout's strings resolve in the user's
        // language.
        if (activity != null) LocaleUtils.restoreLocale((AppCompatActivity) activity);

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_order_history, container, false);

        if (AppUtils.getHandler() != null) {
            AppUtils.getHandler().track(getString(R.string.order_history_title), "order_history_fragment");
        }

        // Relies on the activity captured in onCreate(Bundle); if the fragment is detached, this line
        // fails.
        activity.findViewById(R.id.toolbarLayout).setVisibility(View.GONE);

        // The toolbar stays hidden for as long as this screen is shown; it is not restored here.
        return binding.getRoot();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // The shared main menu is reused, so search and info must be hidden explicitly for this
        // screen.
        inflater.inflate(R.menu.main, menu);

        MenuItem backItem = menu.findItem(R.id.home);
        menu.findItem(R.id.search).setVisible(false);
        menu.findItem(R.id.info).setVisible(false);

        // set a listener for Home menu item
        backItem.setOnMenuItemClickListener(menuItem -> {
            // Unlike the back key, this path opens the orders screen with no cart (null, false).
            openOrdersFragment(); // navigate back to the OrdersFragment
            return true;
        });

        menu.findItem(R.id.refresh).setOnMenuItemClickListener(menuItem -> {
            loadOrders();
            return true;
        });

        SessionHolder.getInstance().getUserAccount();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Logged on every view creation, including re-creation when returning from the back stack.
        AnalyticsHelper.getInstance(activity).logEvent(AnalyticsEvent.ORDER_HISTORY);

        if (activity != null) {
            dateFormat = new SimpleDateFormat("dd-MMM-yyyy", LocaleUtils.getLocale());
            // Store name words are capitalized for the header, and the same raw name feeds the
            // initials badge.
            binding.textViewStoreName.setText(AppUtils.capitalizeWords(SessionHolder.getInstance().getCurrentUser().getStoreName()));
            setInitials(SessionHolder.getInstance().getCurrentUser().getStoreName());
        }

        //catch return action
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // Back goes to the orders screen with the saved cart; every other key is left to the
        // default handling.
        view.setOnKeyListener((v, keyCode, event) -> {
            // Both the down and up events of back are consumed, so the default pop never runs;
            // only the up event navigates.
            if( keyCode == KeyEvent.KEYCODE_BACK ) {
                if(event.getAction() == KeyEvent.ACTION_UP) {
                    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
                    OrdersFragment ordersFragment = new OrdersFragment();
                    transaction.replace(R.id.nav_host_fragment, ordersFragment, "orders_fragment");
                    // The cart is read back from secure storage and passed with true, unlike the
                    // home menu item, which passes none.
                    ordersFragment.setCart(SecurePrefs.getObject(StoreName.CART, ConfigKey.CART.getConfName(), SalesOrder.class), true);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
                return true;
            } else {
                return false;
            }
        });

        // The first load happens here, after the view and dateFormat exist, because LoadOrdersTask
        // and the adapter write into binding.
        loadOrders();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // Consuming the home id here stops the default up-navigation; the real action is the
            // menu listener set in onCreateOptionsMenu.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        if (activity != null) {
            try {
                // Exceptions are swallowed so that teardown continues even if the receiver was
                // never registered.
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(refreshReceiver);
            } catch (Exception ignored) {
            }
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Required for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);

        // onCreate runs before onCreateView, so this captured activity is already set when the
        // view code uses it.
        activity = getActivity();

        // Registration is paired with the unregister in onDestroy(); both depend on activity being
        // non-null.
        if (activity != null)
            LocalBroadcastManager.getInstance(activity).registerReceiver(refreshReceiver, new IntentFilter("Sokowatch.Customer.General.Refresh"));
    }

    /**
     * Takes the first letters of the first two space-separated words, for example "Jane Doe" gives
     * "JD". A single-word name gives its first letter, and a name starting with a space gives an
     * empty first token, which is skipped.
     */
    private void setInitials(String username) {
        String[] tokens = username.split(" ");

        StringBuilder initials = new StringBuilder();

        if (tokens.length > 0 && !tokens[0].isEmpty()) initials.append(tokens[0], 0, 1);

        if (tokens.length >= 2) initials.append(tokens[1], 0, 1);

        binding.userInitials.setText(initials.toString());
    }

    class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.OrderViewHolder> {

        /**
         * Palette for completed orders; one entry is picked at random on each bind, so a row's
         * icon color can change when it is rebound.
         */
        private final int[] colorResources = {R.color.colorPrimary, R.color.orange_500,
                R.color.blue_500, R.color.purple_500, R.color.brown_500, R.color.cyan_500,
                R.color.indigo_500, R.color.pink_500, R.color.yellow_500};

        private final List<OrderSummary> orders;
        private final SimpleDateFormat isoFormat;

        OrderHistoryAdapter(List<OrderSummary> orderList) {

            orders = orderList;
            // Parses timestamps of the form year-month-day 'T' hour:minute:second with no zone or
            // fraction; the ParsePosition overload returns null on mismatch instead of throwing.
            isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", LocaleUtils.getLocale());
        }

        @Override
        public void onBindViewHolder(OrderViewHolder holder, int position) {
            // A failure anywhere in binding is only logged, so that row may keep values from a
            // previous bind.
            try {
                if (activity == null) return;

                String documentNumber;
                // The active flag is set only by LoadOrdersTask on orders from the active list, so
                // it decides between the two display branches.
                if (orders.get(position).isActive()) {
                    holder.binding.actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The progress bar replaces the button while the request runs, and
                            // both are swapped back on the UI thread whether or not it fails.
                            holder.binding.progressBar.setVisibility(View.VISIBLE);
                            holder.binding.actionButton.setVisibility(View.GONE);
                            Thread thread = new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    OtpRequest otp = new OtpRequest();
                                    otp.setId(orders.get(position).getId());
                                    // Marks the request as a resend for this order id, with zero
                                    // coordinates.
                                    otp.setResend(true);
                                    otp.setLat(0.00f);
                                    otp.setLon(0.00f);
                                    try {
                                        // Runs on a plain background thread; a failure is only
                                        // logged and the user gets no message.
                                        DataFacade.getInstance(activity).markSale(otp);
                                    } catch (Exception ex1) {
                                        Log.e("##PaymentInfo", String.valueOf(ex1.getMessage()));
                                    }
                                    activity.runOnUiThread(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    holder.binding.progressBar.setVisibility(View.GONE);
                                                    holder.binding.actionButton.setVisibility(View.VISIBLE);
                                                }
                                            });
                                }
                            });
                            thread.start();
                        }
                    });

                    // Button visibility for credit orders follows the fee: visible when paid,
                    // hidden when unpaid.
                    if (orders.get(position).isWantsCredit()) {
                        if (orders.get(position).isCreditFeePaid()) {
                            holder.binding.actionButton.setVisibility(View.VISIBLE);
                        } else {
                            holder.binding.actionButton.setVisibility(View.GONE);
                        }
                        // Users whose currency code contains "ug", ignoring case, see the resend button on
                        // credit orders even if the credit fee is unpaid.
                        if (SessionHolder.getInstance().getCurrencyCode().toLowerCase().contains("ug")) {
                            holder.binding.actionButton.setVisibility(View.VISIBLE);
                        }
                        // The order number loses its underscores and is uppercased, for example
                        // "so_12a" shows as "SO12A"; a null number shows as an empty string.
                        holder.binding.descriptionView.setText(OrderHistoryFragment.this.getString(R.string.credit_order, Objects.toString(orders.get(position).getSalesOrderNumber(), "").replace("_", "").toUpperCase()));
                    } else {
                        holder.binding.actionButton.setVisibility(View.GONE);
                        holder.binding.descriptionView.setText(OrderHistoryFragment.this.getString(R.string.cash_order, Objects.toString(orders.get(position).getSalesOrderNumber(), "").replace("_", "").toUpperCase()));
                    }

                    holder.binding.statusView.setText(OrderHistoryFragment.this.getString(R.string.active_order));

                    // The infinite fade marks the row as active. Completed rows never start it, so
                    // a recycled view may keep a running animation.
                    Animation animationFadeInOut = AnimationUtils.loadAnimation(activity, R.anim.fade_in_and_out_infinite);
                    holder.binding.iconView.startAnimation(animationFadeInOut);
                    holder.binding.iconView.setColorFilter(ContextCompat.getColor(activity, R.color.green_800));

                    Date parsed = isoFormat.parse(Objects.toString(orders.get(position).getCreatedAt(), ""), new ParsePosition(0));
                    if (parsed != null) {
                        // Three hours are added before formatting: 3 × 60 × 60 × 1000 = 10,800,000
                        // ms. If parsing fails, the subtitle is left unchanged.
                        String localeDate = dateFormat.format(new Date(parsed.getTime() + 3 * 60 * 60 * 1000));
                        holder.binding.subtitleView.setText(localeDate);
                    }
                } else {
                    holder.binding.actionButton.setVisibility(View.GONE);
                    // The invoice number wins when an invoice exists; otherwise the delivery note
                    // number is shown, and it may itself be null.
                    if (orders.get(position).getCustomerInvoice() == null) {
                        documentNumber = orders.get(position).getDeliveryNoteNumber();
                    } else {
                        documentNumber = orders.get(position).getCustomerInvoice().getInvoiceNumber();
                    }

                    if (documentNumber != null) {
                        if (orders.get(position).isWantsCredit()) {
                            holder.binding.descriptionView.setText(OrderHistoryFragment.this.getString(R.string.credit_order, documentNumber.replace("_", "").toUpperCase()));
                        } else {
                            holder.binding.descriptionView.setText(OrderHistoryFragment.this.getString(R.string.cash_order, documentNumber.replace("_", "").toUpperCase()));
                        }
                    } else {
                        // With no document number, the label is still filled, using an empty
                        // number.
                        if (orders.get(position).isWantsCredit()) {
                            holder.binding.descriptionView.setText(OrderHistoryFragment.this.getString(R.string.credit_order, ""));
                        } else {
                            holder.binding.descriptionView.setText(OrderHistoryFragment.this.getString(R.string.cash_order, ""));
                        }
                    }

                    holder.binding.statusView.setText(OrderHistoryFragment.this.getString(R.string.completed_order));

                    int colorResource = new Random().nextInt(colorResources.length);
                    colorResource = colorResources[colorResource];
                    holder.binding.iconView.setColorFilter(ContextCompat.getColor(activity, colorResource));

                    // Completed rows are dated by delivery time rather than creation time, with
                    // the same three-hour shift.
                    Date parsed = isoFormat.parse(Objects.toString(orders.get(position).getDeliveredAt(), ""), new ParsePosition(0));
                    if (parsed != null) {
                        String localeDate = dateFormat.format(new Date(parsed.getTime() + 3 * 60 * 60 * 1000));
                        holder.binding.subtitleView.setText(localeDate);
                    }
                }

                for (OrderSummary order : orders) {
                    if (order.isActive()) break;

                }

                // The title shows the currency code and the gross amount with thousands separators
                // and no decimals.
                holder.binding.titleView.setText(OrderHistoryFragment.this.getString(R.string.product_info_price, SessionHolder.getInstance().getCurrencyCode(), currencyFormat.format(orders.get(position).getGrossAmount())));
                holder.binding.cardView.setOnClickListener(view -> {
                    if (activity == null) return;

                    FragmentManager manager = activity.getSupportFragmentManager();
                    OrderDetailsFragment fragment = new OrderDetailsFragment();
                    fragment.setOrder(orders.get(position));
                    // Cancelling from the details screen reloads this list, so the cancelled order
                    // moves out of the active section.
                    fragment.setCancelListener(() -> loadOrders());
                    // The live map is passed, so later reloads keep adding entries the details
                    // screen can see.
                    fragment.setSupplierNames(supplierNames);
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down);
                    // The details screen is placed over the whole content area, not the nav host.
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    // Replaces the whole content area and is added to the back stack, so back
                    // returns to this list.
                    transaction.replace(android.R.id.content, fragment, "transactionItemsDialog");
                    transaction.addToBackStack(null);
                    transaction.commit();
                });
            } catch (Exception ex) {
                AppUtils.logError(ex);
            }
        }

        @Override
        public int getItemCount() {
            return orders.size();
        }

        @Override
        public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OrderViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.order_history_item, parent, false));
        }

        class OrderViewHolder extends RecyclerView.ViewHolder {

            private final CardStatusBinding binding;

            OrderViewHolder(CardStatusBinding bind) {

                super(bind.getRoot());
                binding = bind;
            }
        }
    }

    private class LoadOrdersTask extends AsyncTask<Void, Void, List<OrderSummary>> {

        /**
         * Holds the fragment directly for the activity lookup and showOrders; binding is reached
         * through the enclosing instance.
         */
        private final OrderHistoryFragment fragment;

        LoadOrdersTask(OrderHistoryFragment orderHistoryFragment) {

            fragment = orderHistoryFragment;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Repeats the progress display loadOrders already set, so it is shown even if the task
            // were started elsewhere.
            binding.inProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<OrderSummary> doInBackground(Void... voids) {

            // Stays empty if any fetch throws, because all four fetches run before anything is
            // added; the screen then shows zero orders.
            List<OrderSummary> orders = new ArrayList<>();

            try {
                List<OrderSummary> activeOrders = DataFacade.getInstance(fragment.activity).getActiveOrders();
                cancelReasons = DataFacade.getInstance(fragment.activity).getCancellationReasons().getReasons();
                List<Product> products = DataFacade.getInstance(fragment.activity).getProducts();
                List<OrderSummary> pastOrders = DataFacade.getInstance(fragment.activity).getOrderHistory();

                for (int i = 0; i < products.size(); i++) {
                    // Keyed by product id; a repeated id keeps the last supplier name seen.
                    supplierNames.put(products.get(i).getId(), products.get(i).getSupplierName());
                }

                // Active orders go oldest first by created time. A pair with either time missing
                // compares as equal, so those orders keep their relative order, because
                // Collections.sort is stable.
                Collections.sort(activeOrders, (t1, t2) -> {

                    if (t1.getCreatedAt() != null && t2.getCreatedAt() != null) {
                        return t1.getCreatedAt().compareTo(t2.getCreatedAt());
                    } else {
                        return 0;
                    }
                });

                for (OrderSummary order : activeOrders) {
                    // The active flag is set here because the adapter and showOrders use it to
                    // tell the two lists apart.
                    order.setActive(true);
                    orders.add(order);
                }

                Collections.sort(pastOrders, (t1, t2) -> {
                    if (t1.getDeliveredAt() != null && t2.getDeliveredAt() != null) {
                        // Arguments are swapped so past orders go newest first by delivery time;
                        // missing times compare as equal.
                        return t2.getDeliveredAt().compareTo(t1.getDeliveredAt());
                    } else {
                        return 0;
                    }
                });

                // Past orders are appended after active ones, so active orders always sit at the
                // top.
                orders.addAll(pastOrders);
            } catch (Exception ex) {
                AppUtils.logError(ex);
            }

            return orders;
        }

        @Override
        protected void onPostExecute(List<OrderSummary> result) {

            // Runs on the main thread, where it is safe to touch the views.
            fragment.showOrders(result);
            binding.inProgress.setVisibility(View.GONE);
        }

        @Override
        protected void onCancelled() {

            super.onCancelled();
            binding.inProgress.setVisibility(View.GONE);
        }
    }

    private void openOrdersFragment() {

        if (activity != null) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            OrdersFragment orderFragment = new OrdersFragment();
            transaction.replace(R.id.nav_host_fragment, orderFragment, "orders_fragment");
            // The orders screen gets no cart here, unlike the back key path, which restores the
            // saved cart.
            orderFragment.setCart(null, false);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    private void showOrders(List<OrderSummary> orderList) {

        int activeOrderCount = 0;

        for (OrderSummary order : orderList) {
            if (order.isActive()) activeOrderCount++;
        }
        // Completed means every row not flagged active; for example, 7 rows with 2 active show 5
        // completed.
        int completedOrderCount = orderList.size() - activeOrderCount;
        binding.completedOrderCount.setText(currencyFormat.format(completedOrderCount));
        binding.activeOrderCount.setText(currencyFormat.format(activeOrderCount));

        // A one-column grid, so it is laid out as a plain vertical list.
        binding.viewOrders.setLayoutManager(new GridLayoutManager(activity, 1));
        // A new adapter is created on every load rather than updating the old one.
        OrderHistoryAdapter adapter = new OrderHistoryAdapter(orderList);
        binding.viewOrders.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void loadOrders() {
        // Without an activity there is neither a network check nor a fragment manager, so the call
        // does nothing.
        if (activity == null) return;

        if(new NetworkChecker(activity).isNetworkAvailable()) {
            binding.inProgress.setVisibility(View.VISIBLE);
            LoadOrdersTask loadOrdersTask = new LoadOrdersTask(OrderHistoryFragment.this);
            loadOrdersTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // open the no connectivity screen
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            // The "order_history" source makes the retry button on that screen recreate this
            // fragment.
            NoConnectivityFragment noConnectivityFragment = NoConnectivityFragment.newInstance("order_history");
            transaction.replace(R.id.nav_host_fragment, noConnectivityFragment, "no_connectivity_fragment");
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

}
