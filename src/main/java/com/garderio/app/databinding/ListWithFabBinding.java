/*
 * Gives typed access to a promotion layout's claim row, code and title text views, and item list.
 * The constructor accepts nine views in a fixed order and maps some of them to fields with
 * different names.
 */
package com.garderio.app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Base for a promotion cell with its code text view. Only four of the passed views are kept.
 */
public abstract class ListWithFabBinding extends ViewDataBinding {

    /**
     * claimButton is a LinearLayout taken from the contentLayout parameter, so Button methods are
     * not available on it.
     */
    @androidx.annotation.NonNull
    public final LinearLayout claimButton;
    @androidx.annotation.NonNull
    public final TextView codeText;
    /**
     * promoItems comes from the listView parameter.
     */
    @androidx.annotation.NonNull
    public final RecyclerView promoItems;
    @androidx.annotation.NonNull
    public final TextView titleText;

    protected ListWithFabBinding(Object _bindingComponent, View _root, int localFieldCount
        , FloatingActionButton fab
        , LinearLayout contentLayout
        , TextView codeText
        , TextView titleText
        , RecyclerView listView
        , FloatingActionButton fabButton
        , RelativeLayout lytEmpty
        , View firstDivider
        , TextView firstLabel
        ) {
        super(_bindingComponent, _root, localFieldCount);
        this.claimButton = contentLayout;
        this.codeText = codeText;
        this.titleText = titleText;
        this.promoItems = listView;


    }

}
