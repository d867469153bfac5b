/*
 * Abstract binding base for a bordered image layout. It keeps the mainLayout argument as the
 * public rootLayout field and accepts borderImg without storing it.
 */
package com.garderio.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ImageBorderBaseBinding extends ViewDataBinding {


    public final RelativeLayout rootLayout;


    protected ImageBorderBaseBinding(Object bindingComponent, View root, int localFieldCount, ImageView borderImg, RelativeLayout mainLayout) {
        super(bindingComponent, root, localFieldCount);

        this.rootLayout = mainLayout;
    }
}
