/*
 * Exposes the content layout of a bank payment popup as its single public field. The label and
 * title views are also accepted as constructor arguments.
 */
package com.garderio.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class PayLoanPopBankBinding extends ViewDataBinding {

    /**
     * Filled from the sixth argument, contentLayout.
     */
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout contentLayout;

    protected PayLoanPopBankBinding(Object _bindingComponent, View _root, int localFieldCount
        , android.widget.TextView label1
        , android.widget.TextView label2
        , android.widget.TextView label3
        , android.widget.TextView label4
        , android.widget.TextView label4Text
        , android.widget.LinearLayout contentLayout
        , android.widget.TextView title
        ) {
        super(_bindingComponent, _root, localFieldCount);
        this.contentLayout = contentLayout;
    }
}
