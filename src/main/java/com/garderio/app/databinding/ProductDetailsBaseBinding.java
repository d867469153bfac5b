package com.garderio.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base for a product card. Of the nineteen views passed in, fourteen are kept. addPromotionQty,
 * chooseQtyImage, newPrice, productDetails and selectLayout are dropped, and the card is stored as
 * root from the root1 parameter.
 */
public abstract class ProductDetailsBaseBinding extends ViewDataBinding {


    public final TextView cancelLine;

    public final TextView chooseQty;

    public final TextView currencySymbol;

    public final TextView currentPrice;

    public final ImageView image;

    public final TextView name;

    public final TextView oldPrice;

    public final RelativeLayout oldPriceView;

    public final androidx.cardview.widget.CardView root;

    public final TextView pack;

    public final TextView productQty;

    public final RelativeLayout qtySelect;

    public final Button quantity;

    public final TextView supplierName;


    protected ProductDetailsBaseBinding(Object bindingComponent, View root, int localFieldCount, ImageView addPromotionQty, TextView cancelLine, TextView chooseQty, ImageView chooseQtyImage, TextView currencySymbol, TextView currentPrice, ImageView img, TextView name, LinearLayout newPrice, TextView oldPrice, RelativeLayout oldPriceView, androidx.cardview.widget.CardView root1, TextView pack, LinearLayout productDetails, TextView productQty, RelativeLayout qtySelect, Button quantity, LinearLayout selectLayout, TextView supplierName) {
        super(bindingComponent, root, localFieldCount);

        this.cancelLine = cancelLine;
        this.chooseQty = chooseQty;
        this.currencySymbol = currencySymbol;
        this.currentPrice = currentPrice;
        this.image = img;
        this.name = name;
        this.oldPrice = oldPrice;
        this.oldPriceView = oldPriceView;
        // root here is the CardView argument; inside the constructor, root refers to the View
        // parameter passed to super.
        this.root = root1;
        this.pack = pack;
        this.productQty = productQty;
        this.qtySelect = qtySelect;
        this.quantity = quantity;
        this.supplierName = supplierName;
    }
}
