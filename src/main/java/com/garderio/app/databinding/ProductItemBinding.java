/*
 * References the views of one product entry held in a CardView: image, name, packaging, supplier,
 * selling and buying prices, available quantity, profit, and a quantity EditText inside an input
 * row. It has no binding variables, so the adapter or screen holding it writes each value and
 * reads the entered quantity itself.
 */
package com.garderio.app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class  ProductItemBinding extends ViewDataBinding {
    
    public final TextView availableQuantity;
    
    public final TextView buyingPrice;
    
    public final ImageView image;
    
    public final LinearLayout inputView;
    
    public final TextView name;
    
    public final TextView packaging;
    
    public final TextView price;
    
    /**
     * A plain EditText whose text is whatever the user typed. Parsing it as a number and handling
     * empty input are left to the caller.
     */
    public final EditText prodQuantity;
    
    public final TextView profit;
    
    public final TextView supplierName;
    
    public final CardView cardView;
    
    protected ProductItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView availableQuantity, TextView buyingPrice, ImageView image
        , LinearLayout inputView, TextView name, TextView packaging
        , TextView price, EditText prodQuantity, TextView profit
        , TextView supplierName, CardView cardView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.availableQuantity = availableQuantity;
        this.buyingPrice = buyingPrice;
        this.image = image;
        this.inputView = inputView;
        this.name = name;
        this.packaging = packaging;
        this.price = price;
        this.prodQuantity = prodQuantity;
        this.profit = profit;
        this.supplierName = supplierName;
        this.cardView = cardView;
    }
    
    
    
}
