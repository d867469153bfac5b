/*
 * Holds one typed view reference, the LinearLayout container, for a subclass that maps an info row
 * layout and passes its views in a fixed order.
 */
package com.garderio.app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class InfoRowAltBaseBinding extends ViewDataBinding {
	// views
@NonNull
	public final LinearLayout container;

    /**
     * The three label views and the title are received but not stored, so only container remains
     * reachable from this type.
     */
    protected InfoRowAltBaseBinding(Object bindingComponent, View root, int localFieldCount, TextView label1, TextView label2, TextView label3, LinearLayout container, TextView title) {
		super(bindingComponent, root, localFieldCount);
			this.container = container;
	}
}
