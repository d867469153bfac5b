/*
 * Abstract binding base for a contacts list that keeps the RecyclerView and the in-progress
 * RelativeLayout as public fields. The ProgressBar and upperLine arguments are accepted but not
 * stored.
 */
package com.garderio.app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ContactsListBaseBinding extends ViewDataBinding {


    public final RecyclerView recyclerView;

    public final RelativeLayout inProgressLayout;


    protected ContactsListBaseBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView, RelativeLayout inProgressLayout, ProgressBar progressIndeterminate, View upperLine) {
        super(bindingComponent, root, localFieldCount);

        this.recyclerView = recyclerView;
        this.inProgressLayout = inProgressLayout;
    }
}
