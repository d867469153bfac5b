/*
 * Abstract binding base for a bottom action bar. Its constructor accepts twelve views and stores
 * none of them, so a subclass gets only the root and what ViewDataBinding itself provides.
 */
package com.garderio.app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class BottomActionBarBinding extends ViewDataBinding {


    protected BottomActionBarBinding(Object bindingComponent, View root, int localFieldCount, ImageButton leftButton, ImageButton rightButton, TextView txtButtonLabel, ImageView imgQty, TextView txtSupplierName, TextView txtSubtitle, TextView txtPrice, ImageButton imgBtnDelete, View divider, View spaceView, TextView txtOldPrice, TextView txtPackSize) {
        super(bindingComponent, root, localFieldCount);
    }
}
