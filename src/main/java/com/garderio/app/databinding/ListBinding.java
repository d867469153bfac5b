/*
 * Exposes a single RecyclerView, stored once by the constructor, while root and localFieldCount go
 * to ViewDataBinding unchanged.
 */
package com.garderio.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ListBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    /** Bind to a layout pre-inflated in the hierarchy. */
    protected ListBinding(Object bindingComponent, View root, int localFieldCount
        , androidx.recyclerview.widget.RecyclerView recyclerView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }
}
