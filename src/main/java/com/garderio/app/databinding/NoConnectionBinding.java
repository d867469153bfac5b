/*
 * Exposes the retry button of a no-connection layout, taken from the btnRetry argument, as its
 * single public field.
 */
package com.garderio.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class NoConnectionBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final android.widget.Button retryButton;
    protected NoConnectionBinding(Object _bindingComponent, View _root, int localFieldCount
        , android.widget.Button btnRetry
        , android.widget.LinearLayout lytNoConnection
        , android.widget.ProgressBar progressBar
        ) {
        super(_bindingComponent, _root, localFieldCount);
        this.retryButton = btnRetry;
    }
}
