/*
 * Connects a layout whose root view is itself a RecyclerView, handing that view to the superclass;
 * nothing else is looked up or bound. The constructor marks the binding dirty, executeBindings()
 * clears the flag without touching any view, and hasPendingBindings() stays true until then.
 */
package com.garderio.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RecyclerBinding extends com.garderio.app.databinding.ListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1L;

    public RecyclerBinding(@NonNull androidx.databinding.DataBindingComponent bindings, @NonNull View root) {
        this(bindings, root, androidx.databinding.ViewDataBinding.mapBindings(bindings, root, 1, sIncludes, sViewsWithIds));

    }
    private RecyclerBinding(androidx.databinding.DataBindingComponent bindings, View root, Object[] bindingComponents) {
        super(bindings, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindingComponents[0]
            );
        this.recyclerView.setTag(null);
        setRootTag(root);
        this.invalidateAll();

    }
    @Override
    public boolean hasPendingBindings() {
        // Locking here keeps the read consistent with writes made in invalidateAll() and executeBindings().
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
        // No layout variables exist, so every variableId is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this never triggers a rebind.
        return false;
    }
}
