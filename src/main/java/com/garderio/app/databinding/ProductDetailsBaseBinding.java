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
 * cellLayout from the root1 parameter.
 */
public abstract class ProductDetailsBaseBinding extends ViewDataBinding {


    public final TextView cancelLine;

    public final TextView stockStatusText;

    public final TextView currencyText;

    public final TextView priceValueText;

    public final ImageView productImage;

    public final TextView productName;

    public final TextView oldPriceText;

    public final RelativeLayout discountBadge;

    public final androidx.cardview.widget.CardView cellLayout;

    public final TextView packText;

    public final TextView cartQuantityText;

    public final RelativeLayout addButton;

    public final Button quantityText;

    public final TextView priceText;


    protected ProductDetailsBaseBinding(Object bindingComponent, View root, int localFieldCount, ImageView addPromotionQty, TextView cancelLine, TextView chooseQty, ImageView chooseQtyImage, TextView currencySymbol, TextView currentPrice, ImageView img, TextView name, LinearLayout newPrice, TextView oldPrice, RelativeLayout oldPriceView, androidx.cardview.widget.CardView root1, TextView pack, LinearLayout productDetails, TextView productQty, RelativeLayout qtySelect, Button quantity, LinearLayout selectLayout, TextView supplierName) {
        super(bindingComponent, root, localFieldCount);

        this.cancelLine = cancelLine;
        this.stockStatusText = chooseQty;
        this.currencyText = currencySymbol;
        this.priceValueText = currentPrice;
        this.productImage = img;
        this.productName = name;
        this.oldPriceText = oldPrice;
        this.discountBadge = oldPriceView;
        // root1 is the CardView argument; inside the constructor, root refers to the View
        // parameter passed to super.
        this.cellLayout = root1;
        this.packText = pack;
        this.cartQuantityText = productQty;
        this.addButton = qtySelect;
        this.quantityText = quantity;
        this.priceText = supplierName;
    }
}
