/*
 * Keeps references to an order details screen's views. These are a header with a title, a
 * RecyclerView of lines, subtotal, tax and total texts, an order number title and value, an ESD
 * row, cancel and reorder buttons, and an in-progress container. With no binding variables, the
 * screen's code fills the texts, feeds the list and toggles the container itself.
 */
package com.garderio.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class  OrderDetailsBinding extends ViewDataBinding {
    
    public final Button cancelButton;
    
    public final Button reorderButton;
    
    public final RecyclerView detailsView;
    
    public final LinearLayout esdInfo;
    
    public final TextView esdValue;
    
    public final LinearLayout headerView;
    
    public final AppCompatTextView historyTitle;
    
    /**
     * This is a RelativeLayout rather than a progress widget, so showing progress means changing
     * this container's visibility.
     */
    public final RelativeLayout inProgress;
    
    public final TextView numberTitle;
    
    public final TextView numberValue;
    
    public final TextView subTotal;
    
    public final TextView taxAmount;
    
    public final TextView totalAmount;
    
    /**
     * Arguments are matched by position. OrderDetailsBindingImpl passes them from fixed array
     * slots, so reordering same-typed parameters here would silently swap fields such as subTotal
     * and taxAmount.
     */
    protected OrderDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button cancelButton, Button reorderButton, RecyclerView detailsView
        , LinearLayout esdInfo, TextView esdValue, LinearLayout headerView
        , AppCompatTextView historyTitle, RelativeLayout inProgress, TextView numberTitle
        , TextView numberValue, TextView subTotal, TextView taxAmount
        , TextView totalAmount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.reorderButton = reorderButton;
        this.detailsView = detailsView;
        this.esdInfo = esdInfo;
        this.esdValue = esdValue;
        this.headerView = headerView;
        this.historyTitle = historyTitle;
        this.inProgress = inProgress;
        this.numberTitle = numberTitle;
        this.numberValue = numberValue;
        this.subTotal = subTotal;
        this.taxAmount = taxAmount;
        this.totalAmount = totalAmount;
    }
    
    
    
}
