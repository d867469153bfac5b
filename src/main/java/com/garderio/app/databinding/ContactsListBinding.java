/*
 * Concrete binding for a contacts list layout that has no bound variables. The public constructor
 * lets mapBindings collect the root and four views with ids into a five-slot array. The private
 * constructor casts them for the base class and keeps the root itself. After that only the dirty
 * flag changes: invalidateAll marks a rebind as pending, and executeBindings just clears the mark
 * because nothing is bound.
 */
package com.garderio.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garderio.R;

public class ContactsListBinding extends ContactsListBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIdIndexMap;

    static {
        includes = null;
        viewIdIndexMap = new SparseIntArray();
        viewIdIndexMap.put(R.id.upper_line, 1);
        viewIdIndexMap.put(R.id.progress_indeterminate, 2);
        viewIdIndexMap.put(R.id.contacts_recycler, 3);
        // The array size of 5 is the highest slot here, 4, plus slot 0 for the root.
        viewIdIndexMap.put(R.id.in_progress, 4);
    }

    private final RelativeLayout rootLayout;
    /**
     * Starts with every bit set. The constructor's invalidateAll narrows it to 1, and
     * executeBindings sets it to 0.
     */
    private long dirtyFlags = -1;

    public ContactsListBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, includes, viewIdIndexMap));
    }

    private ContactsListBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The arguments are in alphabetical order of their ids, not slot order: contacts_recycler
        // (3), in_progress (4), progress_indeterminate (2), upper_line (1). A view whose type
        // differs from its cast throws ClassCastException here.
        super(bindingComponent, view, 0,
                (RecyclerView) bindings[3],
                (RelativeLayout) bindings[4],
                (ProgressBar) bindings[2],
                (View) bindings[1]);


        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are handled, so every id returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
