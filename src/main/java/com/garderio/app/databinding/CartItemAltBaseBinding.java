/*
 * Holds the views of one checkout cart row, so that a concrete binding subclass can fill and bind
 * them. The constructor passes the root and local field count up to ViewDataBinding and stores
 * each view it is given in a final field. Code then reaches the row's widgets through these
 * fields, several of which are named differently from the constructor parameters that fill them.
 */
package com.garderio.app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base for a checkout cart row.
 */
public abstract class CartItemAltBaseBinding extends ViewDataBinding {
  @androidx.annotation.NonNull
  public final ImageButton increaseButton;
  @androidx.annotation.NonNull
  public final ImageButton removeButton;
  @androidx.annotation.NonNull
  public final TextView productName;
  @androidx.annotation.NonNull
  public final ImageView productImage;
  @androidx.annotation.NonNull
  public final TextView quantity;
  @androidx.annotation.NonNull
  public final TextView unitName;
  @androidx.annotation.NonNull
  public final ImageButton decreaseButton;
  @androidx.annotation.NonNull
  public final TextView supplierName;
  @androidx.annotation.NonNull
  public final TextView price;

  /**
   * Arguments come in alphabetical order of the parameter names. addQty becomes increaseButton,
   * reduceQty becomes decreaseButton, productDesc becomes productName, productOrderQty becomes
   * quantity, productPackage becomes unitName and totalPrice becomes price.
   */
  protected CartItemAltBaseBinding(Object _bindingComponent, View _root, int localFieldCount
      , ImageButton addQty
      , ImageButton btnRemove
      , TextView productDesc
      , ImageView productImage
      , TextView productOrderQty
      , TextView productPackage
      , ImageButton reduceQty
      , TextView supplierName
      , TextView totalPrice
      ) {
    super(_bindingComponent, _root, localFieldCount);
    this.increaseButton = addQty;
    this.removeButton = btnRemove;
    this.productName = productDesc;
    this.productImage = productImage;
    this.quantity = productOrderQty;
    this.unitName = productPackage;
    this.decreaseButton = reduceQty;
    this.supplierName = supplierName;
    this.price = totalPrice;
  }
}
