/*
 * Holds the typed view references for the checkout screen that subclasses pass up after mapping
 * the layout. The constructor receives 23 views in a fixed parameter order. It stores 18 of them
 * as public final fields. buttonPlaceOrder, creditDueDays, creditFeeAmount, nestedScrollView and
 * textView14 are accepted but kept in no field. The view checks are delegated to ViewDataBinding
 * through the localFieldCount passed to super.
 */
package com.garderio.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Its fields are final and set only by the constructor, so each one is fixed for the life of the
 * binding.
 */
public abstract class CheckoutBaseBinding extends ViewDataBinding {
	// views
@NonNull
	public final FrameLayout bottomSheet;
@NonNull
	public final FloatingActionButton buttonAddToCart;
@NonNull
	public final AppCompatCheckBox cbxToday;
@NonNull
	public final AppCompatCheckBox cbxTomorrow;
@NonNull
	public final TextView choosePaymentMethod;
@NonNull
	public final LinearLayout creditDueLayout;
@NonNull
	public final LinearLayout creditFeeTotalLayout;
@NonNull
	public final TextView discountTotal;
/**
 * The progress overlay on the checkout screen, distinct from the order list and the totals views.
 */
@NonNull
	public final RelativeLayout inProgress;
@NonNull
	public final RecyclerView orderItems;
@NonNull
	public final TextView orderTotal;
@NonNull
	public final TextView paymentLabel;
@NonNull
	public final LinearLayout placeOrderView;
@NonNull
	public final TextView shippingAddress;
/**
 * The today and tomorrow buttons sit next to the cbxToday and cbxTomorrow checkboxes as separate
 * views.
 */
@NonNull
	public final AppCompatButton today;
@NonNull
	public final AppCompatButton tomorrow;
@NonNull
	public final TextView totalAmount;
@NonNull
	public final TextView totalAmountTV;

    /**
     * A subclass must pass views in exactly this parameter order, because several neighbours share
     * a type (many TextView and LinearLayout), and swapping two of them compiles but wires the
     * wrong view. localFieldCount is how many observable fields ViewDataBinding tracks.
     */
    protected CheckoutBaseBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout bottomSheet, FloatingActionButton buttonAddToCart, Button buttonPlaceOrder, AppCompatCheckBox cbxToday, AppCompatCheckBox cbxTomorrow, TextView choosePaymentMethod, TextView creditDueDays, LinearLayout creditDueLayout, TextView creditFeeAmount, LinearLayout creditFeeTotalLayout, TextView discountTotal, RelativeLayout inProgress, NestedScrollView nestedScrollView, RecyclerView orderItems, TextView orderTotal, TextView paymentLabel, LinearLayout placeOrderView, TextView shippingAddress, TextView textView14, AppCompatButton today, AppCompatButton tomorrow, TextView totalAmount, TextView totalAmountTV) {
		// super must run first, and it records the component, root and field count before any view
		// is assigned.
		super(bindingComponent, root, localFieldCount);
			this.bottomSheet = bottomSheet;
			this.buttonAddToCart = buttonAddToCart;
			this.cbxToday = cbxToday;
			this.cbxTomorrow = cbxTomorrow;
			this.choosePaymentMethod = choosePaymentMethod;
			this.creditDueLayout = creditDueLayout;
			this.creditFeeTotalLayout = creditFeeTotalLayout;
			this.discountTotal = discountTotal;
			this.inProgress = inProgress;
			this.orderItems = orderItems;
			this.orderTotal = orderTotal;
			this.paymentLabel = paymentLabel;
			this.placeOrderView = placeOrderView;
			this.shippingAddress = shippingAddress;
			this.today = today;
			this.tomorrow = tomorrow;
			this.totalAmount = totalAmount;
			// Parameters without a matching assignment above, such as creditFeeAmount or
			// buttonPlaceOrder, are dropped once the constructor returns.
			this.totalAmountTV = totalAmountTV;
	}
}
