/*
 * Binds the wallet screen layout, with its RelativeLayout root, to the views of
 * FragmentWalletBinding, and declares no layout variables. Fourteen ids map to slots 1 to 14. The
 * public constructor has mapBindings walk the inflated tree into a 15-slot array. The private
 * constructor casts each slot and passes the views in the superclass's parameter order.
 * invalidateAll schedules a rebind, and executeBindings only clears the pending flag because no
 * data is bound.
 */
package com.garderio.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garderio.R;

public class WalletBinding extends FragmentWalletBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts includes = null;
	@Nullable
private static final SparseIntArray viewsWithIds;
static {
// Slot indices from this table, from progress_indeterminate at 1 to in_progress at 14, are the
// only link between ids and constructor arguments.
viewsWithIds = new SparseIntArray();
viewsWithIds.put(R.id.progress_indeterminate, 1);
viewsWithIds.put(R.id.nested_content, 2);
viewsWithIds.put(R.id.image, 3);
viewsWithIds.put(R.id.txt_store_name, 4);
viewsWithIds.put(R.id.txt_wallet_balance, 5);
viewsWithIds.put(R.id.mpesa_topup, 6);
viewsWithIds.put(R.id.topup, 7);
viewsWithIds.put(R.id.topUpMpesa, 8);
viewsWithIds.put(R.id.tap_forward_arrow, 9);
viewsWithIds.put(R.id.txt_total_vouchers, 10);
viewsWithIds.put(R.id.txt_outstanding_balance, 11);
viewsWithIds.put(R.id.view_history, 12);
viewsWithIds.put(R.id.btn_make_payment, 13);
// in_progress is the highest slot, 14, which sets the array size of 15 below.
viewsWithIds.put(R.id.in_progress, 14);
}
// views
@NonNull
	private final RelativeLayout rootLayout;
	// non-zero while a rebind is pending
	private long dirtyFlags = -1L;
@Override
	protected void executeBindings(){
		synchronized(this) {
			dirtyFlags = 0L;
		}
	}
@Override
public boolean hasPendingBindings(){
	synchronized(this){
		// Is true from construction because dirtyFlags starts at -1, and stays true until
		// executeBindings sets it to 0.
		return false || dirtyFlags != 0
		;
	}
}
@Override
public void invalidateAll(){
	synchronized (this) {
	// Marks a rebind as pending; requestRebind then schedules executeBindings, which clears the
	// mark again.
	dirtyFlags = 0x1L;}
	requestRebind();
}

    public WalletBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns 15 entries, with slot 0 as the root. A listed id absent from the
        // layout leaves its slot null, and that null is passed on to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, includes, viewsWithIds));
    }

    private WalletBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Traced against the table: slot 13 (btn_make_payment) is cast to Button and goes first,
        // slot 14 (in_progress) is the RelativeLayout third, and slot 12 (view_history) is the
        // RecyclerView last. A different view class under any of these ids throws
        // ClassCastException.
        super(bindingComponent, root, 0, (Button) bindings[13], (ImageView) bindings[3], (RelativeLayout) bindings[14], (CardView) bindings[6], (NestedScrollView) bindings[2], (ProgressBar) bindings[1], (ImageView) bindings[9], (ImageView) bindings[8], (TextView) bindings[7], (TextView) bindings[11], (TextView) bindings[4], (TextView) bindings[10], (TextView) bindings[5], (RecyclerView) bindings[12]);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's tag once mapping is done, and setRootTag then stores this binding on
        // the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the pending flag and requests the first rebind after every field is in place.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Refuses every variable id, since the layout declares none.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, a change never marks the binding dirty.
        return false;
    }
}
