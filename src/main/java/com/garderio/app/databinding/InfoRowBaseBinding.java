/*
 * Holds one typed view reference, the LinearLayout container, that a subclass passes in after
 * mapping an info row layout.
 */
package com.garderio.app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class InfoRowBaseBinding extends ViewDataBinding {
	// views
@NonNull
	public final LinearLayout container;

    /**
     * Here container follows title as the last parameter, unlike the alternate row base, so
     * subclasses must match this order.
     */
    protected InfoRowBaseBinding(Object bindingComponent, View root, int localFieldCount, TextView label1, TextView label2, TextView label3, TextView title, LinearLayout container) {
		super(bindingComponent, root, localFieldCount);
			this.container = container;
	}
}
