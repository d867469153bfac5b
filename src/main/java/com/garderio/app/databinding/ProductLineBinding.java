/*
 * Concrete binding for a product line row that has no bound variables. mapBindings collects the
 * root LinearLayout and four TextViews into five slots. The private constructor passes the
 * TextViews to the base class and keeps the root itself. After construction only the
 * pending-rebind flag changes.
 */
package com.garderio.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.garderio.R;

public class ProductLineBinding extends ProductLineBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIdIndexMap;

    static {
        includes = null;
        viewIdIndexMap = new SparseIntArray();
        viewIdIndexMap.put(R.id.qty, 1);
        viewIdIndexMap.put(R.id.name, 2);
        viewIdIndexMap.put(R.id.amount, 3);
        viewIdIndexMap.put(R.id.supplier_name, 4);
    }

    private final LinearLayout rootLayout;
    private long dirtyFlags = -1;

    public ProductLineBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, includes, viewIdIndexMap));
    }

    private ProductLineBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The base order is amount (slot 3), name (2), quantity (1), supplier_name (4). The view
        // with the qty id, in slot 1, therefore fills the base quantity field. All four are
        // TextViews, so a swapped index compiles silently.
        super(bindingComponent, view, 0,
                (TextView) bindings[3],
                (TextView) bindings[2],
                (TextView) bindings[1],
                (TextView) bindings[4]);


        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's plain tag before setRootTag stores this binding on it. The cast above
        // throws ClassCastException if the layout root is not a LinearLayout.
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
        // No variables are handled, so every id returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
