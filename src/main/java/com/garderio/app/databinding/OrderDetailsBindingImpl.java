/*
 * Builds an OrderDetailsBinding from an inflated layout whose root is a RelativeLayout.
 * mapBindings places the root at slot 0 and thirteen views by ID at slots 1 to 13. The private
 * constructor casts them into the base fields and keeps the root in mboundView0. The dirty flag is
 * the binding's only state: invalidateAll sets it, and executeBindings clears it.
 */
package com.garderio.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.garderio.R;

public class OrderDetailsBindingImpl extends OrderDetailsBinding  {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIds;
    static {
        // There are no included layouts, so mapBindings gets null and resolves every slot from the
        // root tag and the ID table.
        includes = null;
        viewIds = new SparseIntArray();
        viewIds.put(R.id.headerView, 1);
        viewIds.put(R.id.history_title, 2);
        viewIds.put(R.id.details_view, 3);
        viewIds.put(R.id.sub_total, 4);
        viewIds.put(R.id.tax_amount, 5);
        viewIds.put(R.id.total_amount, 6);
        viewIds.put(R.id.number_title, 7);
        viewIds.put(R.id.number_value, 8);
        viewIds.put(R.id.esd_info, 9);
        viewIds.put(R.id.esd_value, 10);
        viewIds.put(R.id.btn_cancel, 11);
        viewIds.put(R.id.btn_reorder, 12);
        viewIds.put(R.id.in_progress, 13);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;

    public OrderDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The size of 14 covers one root slot plus thirteen ID slots, and it must exceed the
        // highest index, 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, includes, viewIds));
    }
    private OrderDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
        );
        // The root has no base-class field, so it is kept here, and its layout tag is cleared once
        // mapBindings has used it.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * There is nothing to update because no variables exist. Clearing the flag is what makes
     * hasPendingBindings return false afterwards.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0L;
        }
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
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
