/*
 * Keeps final references to the views of a status card, so callers can fill in the title,
 * subtitle, description and status texts, the icon, the progress bar and the action button without
 * looking views up by ID. It declares no binding variables, so every update goes through these
 * fields directly.
 */
package com.garderio.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class  CardStatusBinding extends ViewDataBinding {
    
    public final TextView titleView;
    
    public final CardView cardView;
    
    public final TextView subtitleView;
    
    public final TextView descriptionView;
    
    public final ProgressBar progressBar;
    
    public final Button actionButton;
    
    public final TextView statusView;
    
    public final ImageView iconView;
    
    /**
     * Subclasses pass views they already found in the inflated tree. The super call hands the root
     * and the local field count to ViewDataBinding before the final fields are set.
     */
    protected CardStatusBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleView, LinearLayout titleLayout, CardView cardView
        , TextView subtitleView, TextView descriptionView, ProgressBar progressBar
        , Button actionButton, TextView statusView, ImageView iconView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.cardView = cardView;
        this.subtitleView = subtitleView;
        this.descriptionView = descriptionView;
        this.progressBar = progressBar;
        this.actionButton = actionButton;
        this.statusView = statusView;
        this.iconView = iconView;
    }
    
    
    
}
