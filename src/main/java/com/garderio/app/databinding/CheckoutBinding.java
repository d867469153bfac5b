/*
 * Binds the checkout screen layout, a CoordinatorLayout root, to the typed views held by
 * CheckoutBaseBinding, and declares no layout variables. Twenty-three view ids map to slots 1 to
 * 23. The public constructor has mapBindings walk the inflated tree into a 24-slot array. The
 * private constructor casts each slot and passes it in the base constructor's parameter order.
 * invalidateAll schedules a rebind, and executeBindings only clears the pending flag because
 * nothing is bound from data.
 */
package com.garderio.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.garderio.R;

public class CheckoutBinding extends CheckoutBaseBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts includes = null;
	@Nullable
private static final SparseIntArray viewsWithIds;
static {
// Slot numbers follow this table alone, from nested_scroll_view at 1 to bottom_sheet at 23. The
// private constructor depends on each pairing, so adding or reordering an id here means updating
// its casts and the array size.
viewsWithIds = new SparseIntArray();
viewsWithIds.put(R.id.nested_scroll_view, 1);
viewsWithIds.put(R.id.textView14, 2);
viewsWithIds.put(R.id.order_items, 3);
viewsWithIds.put(R.id.today, 4);
viewsWithIds.put(R.id.tomorrow, 5);
viewsWithIds.put(R.id.shipping_address, 6);
viewsWithIds.put(R.id.cbx_today, 7);
viewsWithIds.put(R.id.cbx_tomorrow, 8);
viewsWithIds.put(R.id.payment_label, 9);
viewsWithIds.put(R.id.order_total, 10);
viewsWithIds.put(R.id.discount_total, 11);
viewsWithIds.put(R.id.credit_fee_total_layout, 12);
viewsWithIds.put(R.id.credit_fee_amount, 13);
viewsWithIds.put(R.id.credit_due_layout, 14);
viewsWithIds.put(R.id.credit_due_days, 15);
viewsWithIds.put(R.id.total_amount, 16);
viewsWithIds.put(R.id.button_add_to_cart, 17);
viewsWithIds.put(R.id.place_order_view, 18);
viewsWithIds.put(R.id.choose_payment_method, 19);
viewsWithIds.put(R.id.totalAmountTV, 20);
viewsWithIds.put(R.id.button_place_order, 21);
viewsWithIds.put(R.id.in_progress, 22);
// bottom_sheet takes the last slot, 23, which is why the array size below is 24.
viewsWithIds.put(R.id.bottom_sheet, 23);
}
// views
@NonNull
	private final CoordinatorLayout rootLayout;
	// non-zero while a rebind is pending
	private long dirtyFlags = -1L;
@Override
	protected void executeBindings(){
		synchronized(this) {
			// Clears every pending bit, because there are no expressions to evaluate.
			dirtyFlags = 0L;
		}
	}
@Override
public boolean hasPendingBindings(){
	synchronized(this){
		// Reports true from construction, since dirtyFlags starts at -1 with all 64 bits set,
		// until executeBindings has run once.
		return false || dirtyFlags != 0
		;
	}
}
@Override
public void invalidateAll(){
	synchronized (this) {
	// Any non-zero value works as the marker for hasPendingBindings; 0x1 is the only bit this
	// binding uses.
	dirtyFlags = 0x1L;}
	requestRebind();
}

    public CheckoutBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns an Object array of 24 entries, with the root in slot 0 and each
        // listed id in its table slot. A listed id missing from the layout leaves a null slot, so
        // the matching base field would be null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, includes, viewsWithIds));
    }

    private CheckoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Traced against the table: slot 23 (bottom_sheet) goes to bottomSheet, slot 17
        // (button_add_to_cart) to buttonAddToCart, and slot 21 (button_place_order) to
        // buttonPlaceOrder. Each cast throws ClassCastException if the layout declares a different
        // view class for that id.
        super(bindingComponent, root, 0, (FrameLayout) bindings[23], (FloatingActionButton) bindings[17], (Button) bindings[21], (AppCompatCheckBox) bindings[7], (AppCompatCheckBox) bindings[8], (TextView) bindings[19], (TextView) bindings[15], (LinearLayout) bindings[14], (TextView) bindings[13], (LinearLayout) bindings[12], (TextView) bindings[11], (RelativeLayout) bindings[22], (NestedScrollView) bindings[1], (RecyclerView) bindings[3], (TextView) bindings[10], (TextView) bindings[9], (LinearLayout) bindings[18], (TextView) bindings[6], (TextView) bindings[2], (AppCompatButton) bindings[4], (AppCompatButton) bindings[5], (TextView) bindings[16], (TextView) bindings[20]);
        this.rootLayout = (CoordinatorLayout) bindings[0];
        // Clears the root's tag once the bindings are mapped; setRootTag then stores this binding
        // on the root view itself.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flag and requests the first rebind only after every field is assigned.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id because the layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never marks the binding dirty.
        return false;
    }
}
