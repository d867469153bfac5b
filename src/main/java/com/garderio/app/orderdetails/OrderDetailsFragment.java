/*
 * Shows one order's details in a full-screen dialog: a header placed below the status bar, the
 * order's item list, its totals, and action buttons that depend on whether the order is active.
 * The caller sets the order with setOrder, and optionally a listener with setCancelListener,
 * before the view is created, because onViewCreated reads the order once to pick the title, the
 * number label, the item list and the button actions. The reorder button turns the order's items
 * into a cart and opens OrdersFragment. For an active order this cart edits the order; for a
 * delivered one it starts a new order after a confirmation. Cancelling runs CancelOrderTask in the
 * background, which sends the request and then notifies the listener when its result dialog is
 * closed.
 */
package com.garderio.app.orderdetails;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garderio.R;
import com.garderio.app.databinding.OrderDetailsBinding;
import com.garderio.app.databinding.ProductLineBaseBinding;
import com.garderio.app.orders.OrderHistoryFragment;
import com.garderio.app.orders.OrdersFragment;
import com.garderio.app.util.AppUtils;
import com.garderio.app.util.DialogManager;
import com.garderio.app.util.LocaleUtils;
import com.garderio.app.util.SessionHolder;

import app.config.ConfigKey;
import app.facade.DataFacade;
import app.model.response.ApiError;
import app.order.model.CancelRequest;
import app.order.model.OrderItem;
import app.order.model.OrderSummary;
import app.order.model.ProductLine;
import app.order.model.SalesOrder;
import app.storage.PrefsEntry;
import app.storage.SecurePrefs;
import app.storage.StoreName;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class OrderDetailsFragment extends DialogFragment {
    /**
     * Set in onCreateView; onViewCreated and CancelOrderTask both read it, so the task relies on
     * the view having been created.
     */
    private OrderDetailsBinding binding;
    private OrderSummary order;
    private final Map<ProductLine, TextView> itemsMap = new HashMap<>();
    /**
     * Groups digits with commas and shows no decimal places, so 1234567.6 is shown as "1,234,568";
     * it formats both prices and pack quantities.
     */
    private final DecimalFormat priceFormat = new DecimalFormat("###,###,###,###,##0");
    private CancelListener cancelListener;
    /**
     * When true, confirming a reorder of a delivered order only shows a message and builds no
     * cart.
     */
    private boolean hasOngoingOrder;

    /**
     * Looks up the platform's "status_bar_height" dimension by name; a lookup that finds nothing
     * yields id 0, and the method then returns 0 so that no margin is added.
     */
    private int getStatusBarHeight(Activity activity) {
        int statusBarHeight = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() != null) {
            LocaleUtils.restoreLocale((AppCompatActivity) getActivity());
        }
        binding = DataBindingUtil.inflate(inflater, R.layout.order_history_details, container, false);
        if (getActivity() != null) {
            // The header gets a top margin equal to the status bar height so that it is not drawn
            // under the status bar.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(0, getStatusBarHeight(getActivity()), 0, 0);
            binding.headerView.setLayoutParams(params);
        }
        return binding.getRoot();
    }

    public void setSupplierNames(Map<String, String> supplierNames) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both start hidden; only the branches below can make them visible.
        binding.esdInfo.setVisibility(View.GONE);
        binding.cancelButton.setVisibility(View.GONE);
        // Without an attached activity or an order set beforehand, the view keeps these defaults
        // and no list, totals or button actions are set up.
        if (getActivity() != null && order != null) {
            RecyclerView.Adapter adapter;
            if (order.isActive()) {
                // Ongoing order change screen
                binding.historyTitle.setText(R.string.awaiting_delivery);
                binding.numberTitle.setText(R.string.order_number);
                // Underscores are removed and the text is uppercased, so "so_123" shows as
                // "SO123"; a null number shows "NA".
                binding.numberValue.setText(Objects.toString(order.getSalesOrderNumber(), "NA").replace("_", "").toUpperCase());
                // "transferred" hides both buttons, "loaded" shows only cancel, and any other
                // status shows both; a null status leaves cancel hidden and reorder as the layout
                // set it.
                if (order.getLoadingStatus() != null) {
                    if (order.getLoadingStatus().equalsIgnoreCase("transferred")) {
                        binding.cancelButton.setVisibility(View.GONE);
                        binding.reorderButton.setVisibility(View.GONE);
                    } else if (!order.getLoadingStatus().equalsIgnoreCase("loaded")) {
                        binding.cancelButton.setVisibility(View.VISIBLE);
                        binding.reorderButton.setVisibility(View.VISIBLE);
                    } else {
                        binding.cancelButton.setVisibility(View.VISIBLE);
                        binding.reorderButton.setVisibility(View.GONE);
                    }
                }
                binding.reorderButton.setText(R.string.edit_order);
                adapter = new OrderItemsAdapter(order.getSalesOrderAttributes());
                // Confirming the prompt starts CancelOrderTask on the shared thread pool executor,
                // so it can run alongside other AsyncTasks instead of queuing behind them.
                binding.cancelButton.setOnClickListener(v -> DialogManager.getInstance()
                        .showCancellationPrompt(getActivity(), dialogView -> new CancelOrderTask(OrderDetailsFragment.this)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR), OrderHistoryFragment.cancelReasons));
                // The credit-fee check runs only when the user's lowercased currency code contains
                // "ke" and the order asks for credit.
                if(SessionHolder.getInstance().getCurrentUser().getCurrency().getCode().toLowerCase().contains("ke")
                        && order.isWantsCredit()){
                    double creditFeePaid = order.getCreditFee();
                    double factor = SessionHolder.getInstance().getCurrentUser().getCreditInfo().getAmountThreshHold();
                    double feePerThreshold = SessionHolder.getInstance().getCurrentUser().getCreditInfo().getCreditFeePerThreshHold();
                    double grossAmount = order.getGrossAmount();
                    // A negative or NaN factor returns from onViewCreated at once, so the adapter,
                    // the totals and the title's close action below are never set up.
                    if (!(factor >= 0)) {
                        return;
                    }
                    // Editing is not offered while the paid credit fee is below the fee due on the order
                    double creditFee = Math.ceil(grossAmount / factor * feePerThreshold);
                    // For example, gross 25,000, factor 10,000 and 100 per threshold give ceil(2.5
                    // × 100) = 250 due; a paid fee of 200 hides the edit button.
                    if (!(creditFeePaid >= creditFee)) {
                        binding.reorderButton.setVisibility(View.GONE);
                    }
                }
                // Builds a cart that keeps the existing order id, the customer, the schedule and
                // the payment flags, so that OrdersFragment treats it as an edit of this order.
                binding.reorderButton.setOnClickListener(v -> {
                    SalesOrder cartOrder = new SalesOrder(order.getId(), order.getCustomer().getId());
                    cartOrder.setScheduledDeliveryTime(order.getScheduledDeliveryTime());
                    cartOrder.setWantsCredit(order.isWantsCredit());
                    cartOrder.setWalletPay(order.isWalletPay());
                    cartOrder.setWalletPayAmount(order.getWalletPayAmount());
                    cartOrder.setGrossAmount(order.getGrossAmount());
                    cartOrder.setCreditFeePaid(order.isCreditFeePaid());
                    // Each sales order item becomes a cart line with its pack quantity, its pack
                    // price, its current stock and a zero discount.
                    for (OrderItem orderItem : order.getSalesOrderAttributes()) {
                        ProductLine productLine = new ProductLine();
                        productLine.setPackageId(orderItem.getProductPackage().getId());
                        productLine.setPackageId(orderItem.getProductPackage().getId());
                        productLine.setImage(orderItem.getProduct().getImage());
                        productLine.setProductId(orderItem.getProduct().getId());
                        productLine.setName(orderItem.getProduct().getName());
                        productLine.setProductPackage(orderItem.getProductPackage());
                        productLine.setQuantity(orderItem.getPackQuantity());
                        productLine.setPrice(orderItem.getPackPrice());
                        productLine.setTotalDiscount(0.0);
                        productLine.setStock(orderItem.getCurrentStock());
                        cartOrder.getLines().add(productLine);
                    }
                    cartOrder.setEditOrder(true);
                    // The dialog is closed first; navigation happens only if the fragment still
                    // has an activity to get the fragment manager from.
                    dismiss();
                    if (getActivity() != null) {
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                        OrdersFragment ordersFragment = new OrdersFragment();
                        ordersFragment.setCart(cartOrder, false);
                        // Replaces the main navigation host and adds the change to the back stack,
                        // so that back returns to the previous screen.
                        fragmentTransaction.replace(R.id.nav_host_fragment, ordersFragment, "orders_fragment");
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }
                });
            } else {
                binding.historyTitle.setText(R.string.delivered);
                // A delivered order without an invoice shows its delivery note number; with an
                // invoice it shows the invoice number and, if it is not empty, the ESD code.
                if (order.getCustomerInvoice() == null) {
                    binding.numberTitle.setText(R.string.delivery_number);
                    binding.numberValue.setText(Objects.toString(order.getDeliveryNoteNumber(), "NA").replace("_", "").toUpperCase());
                } else {
                    binding.numberTitle.setText(R.string.invoice_number);
                    binding.numberValue.setText(order.getCustomerInvoice() != null && order.getCustomerInvoice().getInvoiceNumber() != null ? order.getCustomerInvoice().getInvoiceNumber().replace("_", "").toUpperCase() : "NA");
                    if (order.getCustomerInvoice().getEsdCode() != null && !order.getCustomerInvoice().getEsdCode().equalsIgnoreCase("")) {
                        binding.esdInfo.setVisibility(View.VISIBLE);
                        binding.esdValue.setText(order.getCustomerInvoice().getEsdCode());
                    }
                }
                // Delivered orders list the delivery note items, not the items of the sales order.
                adapter = new OrderItemsAdapter(order.getDeliveryNoteAttributes());
                binding.reorderButton.setOnClickListener(v -> DialogManager.getInstance().showConfirmDialog(getString(R.string.reorder_message), getActivity(), dialogView -> {
                    if (hasOngoingOrder) {
                        if (getActivity() != null) {
                            DialogManager.getInstance().showOkDialog(getString(R.string.reorder_on_going_order), getActivity(), null);
                        }
                    } else {
                        // A new order is built from the customer id alone, so the cart has no
                        // existing order id and is marked below as not an edit.
                        SalesOrder cartOrder = new SalesOrder(order.getCustomer().getId());
                        for (OrderItem orderItem : order.getDeliveryNoteAttributes()) {
                            ProductLine productLine = new ProductLine();
                            productLine.setPackageId(orderItem.getProductPackage().getId());
                            productLine.setPackageId(orderItem.getProductPackage().getId());
                            productLine.setImage(orderItem.getProduct().getImage());
                            productLine.setProductId(orderItem.getProduct().getId());
                            productLine.setName(orderItem.getProduct().getName());
                            productLine.setProductPackage(orderItem.getProductPackage());
                            productLine.setQuantity(orderItem.getPackQuantity());
                            productLine.setPrice(orderItem.getPackPrice());
                            productLine.setTotalDiscount(0.0);
                            productLine.setStock(orderItem.getCurrentStock());
                            cartOrder.getLines().add(productLine);
                        }
                        cartOrder.setEditOrder(false);
                        dismiss();
                        if (getActivity() != null) {
                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                            OrdersFragment ordersFragment = new OrdersFragment();
                            ordersFragment.setCart(cartOrder, false);
                            fragmentTransaction.replace(R.id.nav_host_fragment, ordersFragment, "orders_fragment");
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                    }
                }));
            }
            // A one-column grid lays the items out as a vertical list.
            binding.detailsView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
            binding.detailsView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Net, tax and gross amounts all use priceFormat, so they are rounded to whole units.
            binding.subTotal.setText(priceFormat.format(order.getNetAmount()));
            binding.taxAmount.setText(priceFormat.format(order.getTaxAmount()));
            order.isActive();
            binding.totalAmount.setText(priceFormat.format(order.getGrossAmount()));
            // Tapping the title closes the dialog.
            binding.historyTitle.setOnClickListener(v -> dismiss());
        }
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setOrder(OrderSummary order) {
        this.order = order;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title feature is requested on the new dialog before the fragment sets its content,
        // which Android requires for window features.
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (null != dialog.getWindow()) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        }
        return dialog;
    }

    /**
     * Binds each OrderItem to one row showing the quantity, the product name and the line amount;
     * it keeps the list it is given and does not copy it.
     */
    class OrderItemsAdapter extends RecyclerView.Adapter<OrderItemsAdapter.ItemViewHolder> {

        private final List<OrderItem> items;

        OrderItemsAdapter(List<OrderItem> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.order_history_items_cell, parent, false));
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            // If the quantity or name cannot be bound, for example because the product is null,
            // the error is logged and the amount is left unset.
            try {
                holder.binding.quantity.setText(priceFormat.format(items.get(position).getPackQuantity()));
                holder.binding.supplierName.setVisibility(View.GONE);
                holder.binding.name.setText(items.get(position).getProduct().getName());
            } catch (Exception e) {
                AppUtils.logError(e);
                return;
            }
            // The amount is the pack price times the pack quantity, so 150 × 3 shows "450"; it is
            // bound in its own try so that a failure here keeps the name and quantity.
            try {
                holder.binding.amount.setText(priceFormat.format(items.get(position).getPackPrice() * items.get(position).getPackQuantity()));
            } catch (Exception e) {
                AppUtils.logError(e);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            private final ProductLineBaseBinding binding;

            ItemViewHolder(ProductLineBaseBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }

    /**
     * Called after the user closes the result dialog of a cancellation, whether or not the
     * cancellation succeeded.
     */
    public interface CancelListener {
        void onOrderCancelled();
    }

    /**
     * Sends a cancel request for the fragment's current order. The progress view is shown before
     * the work starts and hidden when the task finishes or is cancelled.
     */
    private class CancelOrderTask extends AsyncTask<Void, Void, ApiError> {
        private final OrderDetailsFragment reference;

        CancelOrderTask(OrderDetailsFragment fragment) {
            reference = fragment;
        }

        @Override
        protected ApiError doInBackground(Void... voids) {
            try {
                CancelRequest cancelRequest = new CancelRequest();
                // Only this one order id is put in the request's id list.
                cancelRequest.getIds().add(reference.order.getId());
                // The cancel reason is taken from the shared field and then cleared, so the next
                // cancellation does not reuse it.
                cancelRequest.setReason(OrderHistoryFragment.cancelReason);
                OrderHistoryFragment.cancelReason = "";
                return DataFacade.getInstance(OrderDetailsFragment.this.getActivity()).cancelOrders(cancelRequest);
            } catch (Exception e) {
                AppUtils.logError(e);
                // Any exception, including a failed call, becomes a 500 ApiError, so onPostExecute
                // always gets a result to show.
                return new ApiError(500, "Failed", "An Error Occurred Internally");
            }
        }

        @Override
        protected void onPostExecute(ApiError resp) {
            reference.binding.inProgress.setVisibility(View.GONE);
            // A 200 or 201 counts as success; the stored cart is then replaced with an empty
            // SalesOrder.
            if (resp.getSuccessCode() == 200 || resp.getSuccessCode() == 201) {
                PrefsEntry prefsEntry = new PrefsEntry(ConfigKey.CART.getConfName(), new SalesOrder());
                SecurePrefs.putValues(StoreName.CART, prefsEntry);
                DialogManager.getInstance().showOkDialog(reference.getString(R.string.order_cancel_success), reference.getActivity(), v -> {
                    reference.dismiss();
                    if (reference.cancelListener != null) {
                        reference.cancelListener.onOrderCancelled();
                    }
                });
            } else {
                // On failure the error dialog still closes this dialog and notifies the listener,
                // just as a success does.
                DialogManager.getInstance().showErrorDialog(reference.getString(R.string.order_cancel_internal_failed), reference.getActivity(),
                        v -> {
                            reference.dismiss();
                            if (reference.cancelListener != null) {
                                reference.cancelListener.onOrderCancelled();
                            }
                        });
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Hides the progress view so that it does not stay visible after a cancelled task.
            reference.binding.inProgress.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the progress view shows while the
            // request is in flight.
            reference.binding.inProgress.setVisibility(View.VISIBLE);
        }
    }
}
