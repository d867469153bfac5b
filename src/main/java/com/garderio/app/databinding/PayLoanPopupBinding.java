/*
 * Exposes the content layout of the loan payment popup as its one public field. The seven labels,
 * label4Text and the title are also ordered constructor arguments.
 */
package com.garderio.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class PayLoanPopupBinding extends ViewDataBinding {
    /**
     * Set from the ninth argument, contentLayout.
     */
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout contentLayout;
    protected PayLoanPopupBinding(Object _bindingComponent, View _root, int localFieldCount
        , android.widget.TextView label1
        , android.widget.TextView label2
        , android.widget.TextView label3
        , android.widget.TextView label4
        , android.widget.TextView label4Text
        , android.widget.TextView label5
        , android.widget.TextView label6
        , android.widget.TextView label7
        , android.widget.LinearLayout contentLayout
        , android.widget.TextView title
        ) {
        super(_bindingComponent, _root, localFieldCount);
        this.contentLayout = contentLayout;
    }
}
