/*
 * Holds the views of one promotion row: a marker view kept as checkIcon, a quantity text, the
 * row's root layout and a separator view kept as rowBackground. The constructor only stores the
 * arguments under these names and passes root and localFieldCount to ViewDataBinding.
 */
package com.garderio.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PromotionItemBinding extends ViewDataBinding {
    @NonNull
    public final View checkIcon;
    @NonNull
    public final android.widget.TextView quantityText;
    @NonNull
    public final android.widget.RelativeLayout root;
    @NonNull
    public final View rowBackground;
    /** Bind to a layout pre-inflated in the hierarchy. */
    protected PromotionItemBinding(Object bindingComponent, View root, int localFieldCount
        , View marker
        , android.widget.TextView qty
        , android.widget.RelativeLayout rootLayout
        , View separator
    ) {
        super(bindingComponent, root, localFieldCount);
        this.checkIcon = marker;
        this.quantityText = qty;
        this.root = rootLayout;
        this.rowBackground = separator;
    }
}
