/*
 * Binds the cart item card layout to typed view references and declares no layout variables.
 * Twelve view ids map to slots 1 to 12, including the two spacers, which are passed as plain View.
 * mapBindings fills a thirteen-slot array from the inflated tree. The private constructor hands
 * the cast slots to BottomActionBarBinding in that constructor's parameter order. invalidateAll
 * schedules a rebind, and executeBindings only clears the pending flag.
 */
package com.garderio.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.garderio.R;

public class CartItemBinding extends BottomActionBarBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts includes = null;
	@Nullable
private static final SparseIntArray viewsWithIds;
static {
// Slot numbers differ from the alternate cart row, with btn_remove at 5 and add_qty at 11, so each
// slot must be read against this table only.
viewsWithIds = new SparseIntArray();
viewsWithIds.put(R.id.product_image, 1);
viewsWithIds.put(R.id.product_desc, 2);
viewsWithIds.put(R.id.product_package, 3);
viewsWithIds.put(R.id.supplier_name, 4);
viewsWithIds.put(R.id.btn_remove, 5);
viewsWithIds.put(R.id.qty_label, 6);
viewsWithIds.put(R.id.reduce_qty, 7);
viewsWithIds.put(R.id.space1, 8);
viewsWithIds.put(R.id.product_order_qty, 9);
viewsWithIds.put(R.id.space2, 10);
viewsWithIds.put(R.id.add_qty, 11);
viewsWithIds.put(R.id.total_price, 12);
}
// views
@NonNull
	private final CardView rootLayout;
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
		// Is true until the first executeBindings, because the flag starts at -1.
		return false || dirtyFlags != 0
		;
	}
}
@Override
public void invalidateAll(){
	synchronized (this) {
	dirtyFlags = 0x1L;}
	requestRebind();
}

    public CartItemBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 13 is the highest slot, 12 for total_price, plus the root slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, includes, viewsWithIds));
    }

    private CartItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match the superclass constructor exactly. Slots 8 and 10 are the
        // spacers, cast only to View, and a mismatched view type at any id throws
        // ClassCastException here.
        super(bindingComponent, root, 0, (ImageButton) bindings[11], (ImageButton) bindings[5], (TextView) bindings[2], (ImageView) bindings[1], (TextView) bindings[9], (TextView) bindings[3], (TextView) bindings[6], (ImageButton) bindings[7], (View) bindings[8], (View) bindings[10], (TextView) bindings[4], (TextView) bindings[12]);
        this.rootLayout = (CardView) bindings[0];
        // Mapping has finished with the root's tag, so it is cleared before setRootTag attaches
        // this binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs last, after every field is assigned, so the first scheduled rebind sees a fully
        // built binding.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, since the local field count is 0, so no change ever
        // causes a rebind.
        return false;
    }
}
