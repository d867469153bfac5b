/*
 * Concrete binding for a product card layout that has no bound variables. mapBindings fills a
 * nineteen-slot array with the root CardView and eighteen views with ids. The private constructor
 * passes all nineteen to the base class, which keeps fourteen, and the root is then reached
 * through the base cellLayout field. After construction only the pending-rebind flag changes:
 * invalidateAll sets it and requests a rebind, and executeBindings clears it.
 */
package com.garderio.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.garderio.R;

/**
 * Binding for a product card whose root CardView (slot 0) is stored in the base cellLayout field.
 */
public class ProductDetailsBinding extends ProductDetailsBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIdIndexMap;

    static {
        includes = null;
        viewIdIndexMap = new SparseIntArray();
        // product_details (1), new_price (6), select_layout (15), choose_qty_image (17) and
        // add_promotion_qty (18) are mapped and passed on, but none of them ends up in a field.
        viewIdIndexMap.put(R.id.product_details, 1);
        viewIdIndexMap.put(R.id.img, 2);
        viewIdIndexMap.put(R.id.name, 3);
        viewIdIndexMap.put(R.id.pack, 4);
        viewIdIndexMap.put(R.id.supplier_name, 5);
        viewIdIndexMap.put(R.id.new_price, 6);
        viewIdIndexMap.put(R.id.currency_symbol, 7);
        viewIdIndexMap.put(R.id.current_price, 8);
        viewIdIndexMap.put(R.id.old_price_view, 9);
        viewIdIndexMap.put(R.id.old_price, 10);
        viewIdIndexMap.put(R.id.cancel_line, 11);
        viewIdIndexMap.put(R.id.quantity, 12);
        // choose_qty (13) is stored in the base stockStatusText field, and supplier_name (5) is
        // stored in priceText. Look up a field's view by its slot rather than by its name.
        viewIdIndexMap.put(R.id.choose_qty, 13);
        viewIdIndexMap.put(R.id.qty_select, 14);
        viewIdIndexMap.put(R.id.select_layout, 15);
        viewIdIndexMap.put(R.id.product_qty, 16);
        viewIdIndexMap.put(R.id.choose_qty_image, 17);
        viewIdIndexMap.put(R.id.add_promotion_qty, 18);
    }

    /**
     * Stays at -1 until the constructor's invalidateAll sets it to 1. executeBindings resets it to
     * 0.
     */
    private long dirtyFlags = -1;

    public ProductDetailsBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // 19 is add_promotion_qty's slot 18 plus one. An id added above 18 needs this size raised
        // as well, or its slot falls outside the array.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 19, includes, viewIdIndexMap));
    }

    private ProductDetailsBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The casts follow the base constructor's parameter order, so the root CardView from slot
        // 0 is the twelfth argument and becomes cellLayout. Swapping two casts of the same type,
        // such as the TextViews from slots 11 and 13, would compile but bind the wrong views.
        super(bindingComponent, view, 0,
                (ImageView) bindings[18],
                (TextView) bindings[11],
                (TextView) bindings[13],
                (ImageView) bindings[17],
                (TextView) bindings[7],
                (TextView) bindings[8],
                (ImageView) bindings[2],
                (TextView) bindings[3],
                (LinearLayout) bindings[6],
                (TextView) bindings[10],
                (RelativeLayout) bindings[9],
                (androidx.cardview.widget.CardView) bindings[0],
                (TextView) bindings[4],
                (LinearLayout) bindings[1],
                (TextView) bindings[16],
                (RelativeLayout) bindings[14],
                (Button) bindings[12],
                (LinearLayout) bindings[15],
                (TextView) bindings[5]);


        // cellLayout was set by the base constructor from bindings[0]; this clears the root view's
        // tag.
        this.cellLayout.setTag(null);

        setRootTag(view);
        // Runs after setRootTag, so the first scheduled rebind finds the binding already attached
        // to its root.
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
