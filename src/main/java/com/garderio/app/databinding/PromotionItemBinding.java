package com.garderio.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * View references for one promotion row; the row's own layout is exposed as root.
 */
public abstract class PromotionItemBinding extends ViewDataBinding {
    @NonNull
    public final View marker;
    @NonNull
    public final android.widget.TextView qty;
    @NonNull
    public final android.widget.RelativeLayout root;
    @NonNull
    public final View separator;
    /** Bind to a layout pre-inflated in the hierarchy. */
    protected PromotionItemBinding(Object bindingComponent, View root, int localFieldCount
        , View marker
        , android.widget.TextView qty
        , android.widget.RelativeLayout rootLayout
        , View separator
    ) {
        super(bindingComponent, root, localFieldCount);
        this.marker = marker;
        this.qty = qty;
        // The rootLayout parameter is stored as root, which is distinct from the View passed to
        // super.
        this.root = rootLayout;
        this.separator = separator;
    }
}
