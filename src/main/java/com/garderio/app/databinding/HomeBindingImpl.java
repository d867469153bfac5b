/*
 * Fills HomeBinding from an inflated home layout and tracks whether bindings are pending.
 * mapBindings walks the tree into 9 slots: the root at 0 and the eight views with ids at 1 to 8,
 * as sViewsWithIds lists. The private constructor casts each slot to its HomeBinding parameter. No
 * variables or observed fields exist, so executing only clears the dirty flags.
 */
package com.garderio.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garderio.R;

public class HomeBindingImpl extends HomeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * All bits are set at creation; the constructor's invalidateAll narrows this to 0x1 and
     * executeBindings clears it.
     */
    private long mDirtyFlags = -1;
    public HomeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 9 is the root plus slots 1 to 8, so it must stay above the highest index in
        // sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private HomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example: slot 6, active_order_count, is passed first and becomes activeOrderCount; slot
        // 8, in_progress, becomes inProgress.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[6]
                , (android.view.View) bindings[2]
                , (android.widget.TextView) bindings[5]
                , (android.widget.RelativeLayout) bindings[8]
                , (androidx.core.widget.NestedScrollView) bindings[1]
                , (android.widget.TextView) bindings[4]
                , (android.widget.Button) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[7]
                );
        // The root RelativeLayout from slot 0 is kept only in this private field, because
        // HomeBinding has no field for it.
        this.root = (android.widget.RelativeLayout) bindings[0];
        this.root.setTag(null);
        // root here is the View parameter, which shadows the private root field, so the binding
        // tag goes on the view given to the constructor.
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
        // Asks for an execute on a later frame; hasPendingBindings stays true until that execute
        // runs.
        requestRebind();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Declared after the constructors, but static initialisation finishes before any instance is
     * built, so the map is ready when mapBindings reads it.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.nested_content, 1);
        sViewsWithIds.put(R.id.app_bar_layout, 2);
        sViewsWithIds.put(R.id.user_initials, 3);
        sViewsWithIds.put(R.id.text_view_store_name, 4);
        sViewsWithIds.put(R.id.completed_order_count, 5);
        sViewsWithIds.put(R.id.active_order_count, 6);
        sViewsWithIds.put(R.id.view_orders, 7);
        sViewsWithIds.put(R.id.in_progress, 8);
    }
    @NonNull
    private final android.widget.RelativeLayout root;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
