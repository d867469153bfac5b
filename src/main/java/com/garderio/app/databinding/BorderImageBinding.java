/*
 * Concrete binding for a bordered image layout that has no bound variables. The public constructor
 * lets mapBindings collect the view tree into a two-slot array. The private constructor passes
 * slot 1 (borderImg) and slot 0 (the root RelativeLayout) to the base class. The remaining methods
 * only record whether a rebind is pending.
 */
package com.garderio.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.garderio.R;

public class BorderImageBinding extends ImageBorderBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIdIndexMap;

    static {
        includes = null;
        viewIdIndexMap = new SparseIntArray();
        // Slot 0 is kept for the root, so the one mapped id takes slot 1. That is why the array
        // size given to mapBindings is 2.
        viewIdIndexMap.put(R.id.borderImg, 1);
    }

    private long dirtyFlags = -1;

    public BorderImageBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, includes, viewIdIndexMap));
    }

    private BorderImageBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0,
                (ImageView) bindings[1],
                (RelativeLayout) bindings[0]);


        // rootLayout is the base field that the super call just set from bindings[0]. Its plain
        // tag is cleared before setRootTag stores this binding on the view.
        this.rootLayout.setTag(null);

        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
