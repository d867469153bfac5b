/*
 * Concrete binding for a search toolbar layout rooted in a CoordinatorLayout, with no bound
 * variables. mapBindings collects the root and five views with ids into six slots. The private
 * constructor passes the five views to the base class, which keeps only the Toolbar, and holds the
 * root privately. After construction the methods only track whether a rebind is pending.
 */
package com.garderio.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.garderio.R;

public class SearchToolbarBinding extends AppBarToolbarBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIdIndexMap;

    static {
        includes = null;
        viewIdIndexMap = new SparseIntArray();
        viewIdIndexMap.put(R.id.appBarLayout, 1);
        viewIdIndexMap.put(R.id.toolbar, 2);
        viewIdIndexMap.put(R.id.toolbarLayout, 3);
        viewIdIndexMap.put(R.id.search_view, 4);
        viewIdIndexMap.put(R.id.refresh_view, 5);
    }

    /**
     * Used only in the constructor, where its tag is cleared.
     */
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;
    private long dirtyFlags = -1;

    public SearchToolbarBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // The array size of 6 is the highest slot, 5 (refresh_view), plus one for the root.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, includes, viewIdIndexMap));
    }

    private SearchToolbarBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The casts are in alphabetical order of their ids: appBarLayout (1), refresh_view (5),
        // search_view (4), toolbar (2), toolbarLayout (3). Only toolbar is kept as a field, so the
        // search EditText and the refresh ImageView have no field in this binding.
        super(bindingComponent, view, 0,
                (AppBarLayout) bindings[1],
                (ImageView) bindings[5],
                (EditText) bindings[4],
                (Toolbar) bindings[2],
                (RelativeLayout) bindings[3]);


        this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(view);
        // Marks the binding dirty and schedules the first rebind after the root is tagged.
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
