/*
 * Binds the cart item card layout to typed view references and declares no layout variables. The
 * static table maps nine view ids to slots 1 to 9. The public constructor has mapBindings fill a
 * ten-slot array from the inflated tree. The private constructor casts each slot to its view type
 * and passes it to the superclass in that class's parameter order, keeping slot 0 as the root
 * card. Because executeBindings has nothing to write, a rebind only clears the dirty flag.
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

public class CartItemAltBinding extends CartItemAltBaseBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts includes = null;
	@Nullable
private static final SparseIntArray viewsWithIds;
static {
// Each value is a slot index in the array that mapBindings builds, so indices must stay unique and
// below the array size passed to it (10 here).
viewsWithIds = new SparseIntArray();
viewsWithIds.put(R.id.product_image, 1);
viewsWithIds.put(R.id.product_desc, 2);
viewsWithIds.put(R.id.product_package, 3);
viewsWithIds.put(R.id.supplier_name, 4);
viewsWithIds.put(R.id.reduce_qty, 5);
viewsWithIds.put(R.id.product_order_qty, 6);
viewsWithIds.put(R.id.add_qty, 7);
viewsWithIds.put(R.id.total_price, 8);
viewsWithIds.put(R.id.btn_remove, 9);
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
		// Returns true from construction, because dirtyFlags starts at -1 with all bits set, and
		// keeps returning true until executeBindings first runs.
		return false || dirtyFlags != 0
		;
	}
}
@Override
public void invalidateAll(){
	synchronized (this) {
	// Any non-zero value marks a rebind as pending; requestRebind then schedules executeBindings,
	// which resets it to 0.
	dirtyFlags = 0x1L;}
	requestRebind();
}

    public CartItemAltBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 10 is the highest slot index, 9 for btn_remove, plus one for the root in slot
        // 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, viewsWithIds));
    }

    private CartItemAltBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the id table: add_qty is slot 7 and reduce_qty slot 5, for example. If
        // the layout holds a different view type under one of these ids, the cast throws
        // ClassCastException.
        super(bindingComponent, root, 0, (ImageButton) bindings[7], (ImageButton) bindings[9], (TextView) bindings[2], (ImageView) bindings[1], (TextView) bindings[6], (TextView) bindings[3], (ImageButton) bindings[5], (TextView) bindings[4], (TextView) bindings[8]);
        this.rootLayout = (CardView) bindings[0];
        // Clears the root card's tag once mapping is done, and setRootTag then stores this binding
        // on the root view so it can be found from that view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // With no layout variables, every variable id is refused and false tells the caller it was
        // not set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
