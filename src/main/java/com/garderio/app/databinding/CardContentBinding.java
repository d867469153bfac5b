/*
 * Abstract binding base for a card layout that keeps seven of its ten view arguments as public
 * finals. cardView, bodyLayout and statusBarLayout are accepted but not stored.
 */
package com.garderio.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

/**
 * Base for card content. The parameters are stored under generic names: imgSupplier becomes
 * imageView, headerLayout becomes container, and txtChildCountStats becomes nameText.
 */
public abstract class CardContentBinding extends ViewDataBinding {


    public final ImageView imageView;

    public final RelativeLayout container;

    public final TextView phoneText;

    public final TextView subtitleText;

    public final View divider;

    public final TextView nameText;

    public final ImageView trailingImage;


    protected CardContentBinding(Object bindingComponent, View root, int localFieldCount, ImageView imgSupplier, RelativeLayout headerLayout, TextView txtParentName, TextView txtParentPotential, CardView cardView, View divider, RelativeLayout bodyLayout, TextView txtChildCountStats, RelativeLayout statusBarLayout, ImageView imgRetailerOptions) {
        super(bindingComponent, root, localFieldCount);

        this.imageView = imgSupplier;
        this.container = headerLayout;
        // phoneText holds the txtParentName argument and subtitleText holds txtParentPotential.
        // Text written through these fields lands in those views, whatever the field names
        // suggest.
        this.phoneText = txtParentName;
        this.subtitleText = txtParentPotential;
        this.divider = divider;
        this.nameText = txtChildCountStats;
        // trailingImage is the imgRetailerOptions argument.
        this.trailingImage = imgRetailerOptions;
    }
}
