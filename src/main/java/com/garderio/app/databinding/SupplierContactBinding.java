/*
 * Binds the supplier contact layout, with its RelativeLayout root, to the views of
 * CardContentBinding, and declares no layout variables. Ten ids map to slots 1 to 10, and
 * mapBindings fills an eleven-slot array from the inflated view tree. The private constructor
 * casts each slot and passes it in the superclass's parameter order. invalidateAll schedules a
 * rebind that only clears the pending flag.
 */
package com.garderio.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.garderio.R;

public class SupplierContactBinding extends CardContentBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts includes = null;
	@Nullable
private static final SparseIntArray viewsWithIds;
static {
// The ids run from main at slot 1 to call at slot 10. Changing an entry means updating the
// matching cast and, if the count grows, the array size.
viewsWithIds = new SparseIntArray();
viewsWithIds.put(R.id.main, 1);
viewsWithIds.put(R.id.qty_line, 2);
viewsWithIds.put(R.id.marker, 3);
viewsWithIds.put(R.id.name, 4);
viewsWithIds.put(R.id.callhours_label, 5);
viewsWithIds.put(R.id.callhours, 6);
viewsWithIds.put(R.id.messageView, 7);
viewsWithIds.put(R.id.send_message, 8);
viewsWithIds.put(R.id.callView, 9);
viewsWithIds.put(R.id.call, 10);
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
		// Starts true because dirtyFlags begins as -1, and turns false once executeBindings resets
		// it to 0.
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

    public SupplierContactBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots hold the root plus ten mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includes, viewsWithIds));
    }

    private SupplierContactBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments run in superclass order, not slot order: slot 10 (call) goes first and
        // slot 8 (send_message) last. marker in slot 3 is cast only to View, so any view type
        // passes there, while the others throw ClassCastException on a type mismatch.
        super(bindingComponent, root, 0, (ImageView) bindings[10], (RelativeLayout) bindings[9], (TextView) bindings[6], (TextView) bindings[5], (CardView) bindings[1], (View) bindings[3], (RelativeLayout) bindings[7], (TextView) bindings[4], (RelativeLayout) bindings[2], (ImageView) bindings[8]);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's tag left from mapping; setRootTag then stores this binding on the root
        // view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Called last, so the first scheduled rebind runs on a fully assigned binding.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
