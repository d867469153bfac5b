/*
 * Holds the onboarding pager and its three buttons for a subclass that maps the layout and passes
 * the views in a fixed order. The constructor receives five views and keeps four in fields,
 * leaving globalPattern in none.
 */
package com.garderio.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

/**
 * Binding base holding the view pager and its buttons.
 */
public abstract class OnboardingBaseBinding extends ViewDataBinding {
    // views
    public final AppCompatButton btnGotIt;
    public final AppCompatButton btnNext;
    public final Button btnSkip;
    public final ViewPager viewPager;

    /**
     * btnGotIt and btnNext are both AppCompatButton, so swapping them in a subclass call compiles
     * yet wires the wrong button.
     */
    protected OnboardingBaseBinding(Object bindingComponent, View root, int localFieldCount, AppCompatButton btnGotIt, AppCompatButton btnNext, Button btnSkip, ImageView globalPattern, ViewPager viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.btnGotIt = btnGotIt;
        this.btnNext = btnNext;
        this.btnSkip = btnSkip;
        this.viewPager = viewPager;
    }
}
