/*
 * Abstract binding base for an app bar layout. Its constructor receives five views but stores only
 * the Toolbar, so appBarLayout, refreshView, searchView and toolbarLayout have no field in this
 * class.
 */
package com.garderio.app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarToolbarBinding extends ViewDataBinding {


    public final Toolbar toolbar;

    protected AppBarToolbarBinding(Object bindingComponent, View root, int localFieldCount, AppBarLayout appBarLayout, ImageView refreshView, EditText searchView, Toolbar toolbar, RelativeLayout toolbarLayout) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
    }
}
