/*
 * Abstract binding base for a product line row. It stores all four TextView arguments as public
 * finals under the same names: amount, name, quantity and supplierName.
 */
package com.garderio.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ProductLineBaseBinding extends ViewDataBinding {


    public final TextView amount;

    public final TextView name;

    public final TextView quantity;

    public final TextView supplierName;


    protected ProductLineBaseBinding(Object bindingComponent, View root, int localFieldCount, TextView amount, TextView name, TextView quantity, TextView supplierName) {
        super(bindingComponent, root, localFieldCount);

        this.amount = amount;
        this.name = name;
        this.quantity = quantity;
        this.supplierName = supplierName;
    }
}
