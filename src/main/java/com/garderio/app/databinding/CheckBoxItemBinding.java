/*
 * Keeps final references to a check box and its text label for one item, set once through the
 * constructor, with root and localFieldCount passed up to ViewDataBinding.
 */
package com.garderio.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class CheckBoxItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.CheckBox checkBox;
    @NonNull
    public final android.widget.TextView label;
    /** Bind to a layout pre-inflated in the hierarchy. */
    protected CheckBoxItemBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.CheckBox checkBox
        , android.widget.LinearLayout container
        , android.widget.TextView label
    ) {
        super(bindingComponent, root, localFieldCount);
        this.checkBox = checkBox;
        this.label = label;
    }
}
