/*
 * Holds the home screen views a caller works with: the active and completed order counts, the
 * store name, a button for the user's initials, the orders list and an in-progress layout.
 * HomeBindingImpl passes these views to the constructor in a fixed parameter order, and the
 * constructor keeps them in final fields.
 */
package com.garderio.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract, so HomeBindingImpl can own dirty-flag handling; the order of the fields here does not
 * need to match the slot order used to fill them.
 */
public abstract class HomeBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView activeOrderCount;
    @NonNull
    public final android.widget.TextView completedOrderCount;
    @NonNull
    public final android.widget.RelativeLayout inProgress;
    @NonNull
    public final android.widget.TextView textViewStoreName;
    @NonNull
    public final android.widget.Button userInitials;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView viewOrders;
    /** Bind to a layout pre-inflated in the hierarchy. */
    protected HomeBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.TextView activeOrderCount
        , android.view.View appBarLayout
        , android.widget.TextView completedOrderCount
        , android.widget.RelativeLayout inProgress
        , androidx.core.widget.NestedScrollView nestedContent
        , android.widget.TextView textViewStoreName
        , android.widget.Button userInitials
        , androidx.recyclerview.widget.RecyclerView viewOrders
    ) {
        // localFieldCount sizes the base class's observer table; HomeBindingImpl passes 0, so no
        // field is observed.
        super(bindingComponent, root, localFieldCount);
        this.activeOrderCount = activeOrderCount;
        this.completedOrderCount = completedOrderCount;
        this.inProgress = inProgress;
        this.textViewStoreName = textViewStoreName;
        this.userInitials = userInitials;
        this.viewOrders = viewOrders;
    }
}
