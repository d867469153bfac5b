/*
 * Connects a layout rooted in a RelativeLayout to its checkbox, row container and reason text,
 * with no variables or observable fields to bind. The constructor gathers the views into one
 * array, hands the three typed ones to the superclass, tags the root with this binding and marks
 * it dirty. invalidateAll() sets the dirty flag and schedules a rebind, executeBindings() only
 * clears it, and hasPendingBindings() is true between those two steps.
 */
package com.garderio.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garderio.R;

public class CheckableReasonBinding extends com.garderio.app.databinding.CheckBoxItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.main, 1);
        sViewsWithIds.put(R.id.checked, 2);
        sViewsWithIds.put(R.id.reason, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    private long mDirtyFlags = -1L;

    public CheckableReasonBinding(@NonNull androidx.databinding.DataBindingComponent bindings, @NonNull View root) {
        // The count 4 sizes the array for the root plus the three ids above.
        this(bindings, root, androidx.databinding.ViewDataBinding.mapBindings(bindings, root, 4, sIncludes, sViewsWithIds));

    }
    private CheckableReasonBinding(androidx.databinding.DataBindingComponent bindings, View root, Object[] bindingComponents) {
        super(bindings, root, 0
            , (android.widget.CheckBox) bindingComponents[2]
            , (android.widget.LinearLayout) bindingComponents[1]
            , (android.widget.TextView) bindingComponents[3]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindingComponents[0];
        // Clears the tag on the root layout that mapBindings() read to find it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        this.invalidateAll();

    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    // Marks everything dirty and asks for a rebind.
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    // Nothing is bound here; only the dirty flags are reset.
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0x0L;
        }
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
