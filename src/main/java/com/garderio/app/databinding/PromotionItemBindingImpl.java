/*
 * Fills PromotionItemBinding from an inflated promotion row and tracks whether bindings are
 * pending. mapBindings walks the row into 4 slots: the root at 0 and marker, qty and separator at
 * 1 to 3. The private constructor casts these slots into the parent's parameters. The row has no
 * variables or observed fields, so executing only clears the flags.
 */
package com.garderio.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garderio.R;

public class PromotionItemBindingImpl extends PromotionItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * All bits are set until the constructor's invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1;
    public PromotionItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PromotionItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 goes in as the third argument, rootLayout, which the parent stores in root; slot
        // 3, separator, becomes rowBackground.
        super(bindingComponent, root, 0
                , (android.view.View) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.RelativeLayout) bindings[0]
                , (android.view.View) bindings[3]
                );
        // Uses the inherited root field, already set from slot 0, to clear that view's tag.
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
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings for a later frame; until it runs, hasPendingBindings returns
        // true.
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
        sViewsWithIds.put(R.id.marker, 1);
        sViewsWithIds.put(R.id.qty, 2);
        sViewsWithIds.put(R.id.separator, 3);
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
