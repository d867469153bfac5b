/*
 * Holds the prompt layout views a caller reads: an action button, left and right icons and a title
 * text. The constructor stores these four in final fields and passes root and localFieldCount to
 * ViewDataBinding.
 */
package com.garderio.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PromptBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button actionButton;
    @NonNull
    public final android.widget.ImageView leftIcon;
    @NonNull
    public final android.widget.ImageView rightIcon;
    @NonNull
    public final android.widget.TextView titleText;
    /** Bind to a layout pre-inflated in the hierarchy. */
    protected PromptBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.Button actionButton
        , android.widget.ImageView leftIcon
        , android.widget.ImageView rightIcon
        , android.widget.LinearLayout body
        , android.widget.LinearLayout footer
        , androidx.cardview.widget.CardView innerView
        , android.widget.TextView titleText
    ) {
        // localFieldCount sizes the base class's table of observed-field listeners.
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.titleText = titleText;
    }
}
