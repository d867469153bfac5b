/*
 * Holds typed references to one onboarding page: its root layout, title text and title image, main
 * image, description, and progress image. Each constructor argument is stored in the field of the
 * same name, so argument order is the only link to the layout.
 */
package com.garderio.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class OnboardingItemBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final android.widget.TextView description;
    @androidx.annotation.NonNull
    public final android.widget.ImageView image;
    @androidx.annotation.NonNull
    public final android.widget.ImageView imageProgress;
    /**
     * rootLayout is public, so callers reach the page root through this field. The subclass passes
     * the mapped root view in as this argument.
     */
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout rootLayout;
    @androidx.annotation.NonNull
    public final android.widget.TextView title;
    @androidx.annotation.NonNull
    public final android.widget.ImageView titleImage;
    protected OnboardingItemBinding(Object _bindingComponent, View _root, int localFieldCount
        , android.widget.TextView description
        , android.widget.ImageView image
        , android.widget.ImageView imageProgress
        , android.widget.RelativeLayout rootLayout
        , android.widget.TextView title
        , android.widget.ImageView titleImage
        ) {
        super(_bindingComponent, _root, localFieldCount);
        this.description = description;
        this.image = image;
        this.imageProgress = imageProgress;
        this.rootLayout = rootLayout;
        this.title = title;
        this.titleImage = titleImage;
    }
}
