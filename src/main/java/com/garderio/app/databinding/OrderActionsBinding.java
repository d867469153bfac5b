/*
 * Holds the views of the order-actions layout, which CartBinding includes as fabLayout: the
 * layout's root, two floating action buttons and a text label. The constructor stores each
 * argument under a new name, for example cancelFab as clearButton and orderActionFab as fabButton.
 */
package com.garderio.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class OrderActionsBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.RelativeLayout root;
    @NonNull
    public final com.google.android.material.floatingactionbutton.FloatingActionButton clearButton;
    @NonNull
    public final com.google.android.material.floatingactionbutton.FloatingActionButton fabButton;
    @NonNull
    public final android.widget.TextView clearLabel;
    /** Bind to a layout pre-inflated in the hierarchy. */
    protected OrderActionsBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.RelativeLayout rootLayout
        , com.google.android.material.floatingactionbutton.FloatingActionButton cancelFab
        , com.google.android.material.floatingactionbutton.FloatingActionButton orderActionFab
        , android.widget.TextView cancelText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.root = rootLayout;
        this.clearButton = cancelFab;
        this.fabButton = orderActionFab;
        this.clearLabel = cancelText;
    }
}
