/*
 * Fills OrderActionsBinding from an inflated order-actions layout and tracks pending bindings.
 * mapBindings walks the tree into 4 slots: the root at 0 and text_view_cancel, fab_cancel and
 * fab_order_action at 1 to 3. When this layout is included in the cart, CartBindingImpl's
 * invalidateAll, hasPendingBindings and executeBindings reach this binding through fabLayout.
 */
package com.garderio.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garderio.R;

public class OrderActionsBindingImpl extends OrderActionsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * All bits are set until the constructor's invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1;
    public OrderActionsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private OrderActionsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: slot 2, fab_cancel, becomes clearButton, slot
        // 3, fab_order_action, becomes fabButton, and slot 1, text_view_cancel, becomes
        // clearLabel.
        super(bindingComponent, root, 0
                , (android.widget.RelativeLayout) bindings[0]
                , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[2]
                , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[3]
                , (android.widget.TextView) bindings[1]
                );
        // root is the inherited field the super call just set from slot 0, so it is already
        // assigned here.
        this.root.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // When included in the cart, CartBindingImpl's invalidateAll calls this method too,
            // and the rebind request is passed up to the cart binding.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.text_view_cancel, 1);
        sViewsWithIds.put(R.id.fab_cancel, 2);
        sViewsWithIds.put(R.id.fab_order_action, 3);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
