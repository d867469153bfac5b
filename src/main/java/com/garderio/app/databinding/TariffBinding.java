/*
 * Exposes the processing-fee and tariff-amount text views of a tariff block. Each is stored from
 * the constructor argument of the same name, and the title argument comes last.
 */
package com.garderio.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TariffBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final TextView processingFee;
    @androidx.annotation.NonNull
    public final TextView tariffAmount;
    protected TariffBinding(Object _bindingComponent, View _root, int localFieldCount
        , TextView processingFee
        , TextView tariffAmount
        , TextView title
        ) {
        super(_bindingComponent, _root, localFieldCount);
        this.processingFee = processingFee;
        this.tariffAmount = tariffAmount;
    }
}
