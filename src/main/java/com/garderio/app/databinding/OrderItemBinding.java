/*
 * Concrete binding for an order item layout that has no bound variables. The public constructor
 * gathers the root and nine views with ids into a ten-slot array through mapBindings. The private
 * constructor passes nine of those views to the base class and keeps slot 0, the root
 * RelativeLayout, for itself. After that only the pending-rebind flag changes: invalidateAll sets
 * it and requests a rebind, and executeBindings clears it.
 */
package com.garderio.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.garderio.R;

public class OrderItemBinding extends CardStatusBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIdIndexMap;

    static {
        includes = null;
        viewIdIndexMap = new SparseIntArray();
        viewIdIndexMap.put(R.id.main, 1);
        viewIdIndexMap.put(R.id.time_line_dot, 2);
        viewIdIndexMap.put(R.id.order_card, 3);
        viewIdIndexMap.put(R.id.order_number, 4);
        viewIdIndexMap.put(R.id.status_message, 5);
        viewIdIndexMap.put(R.id.order_date_stamp, 6);
        viewIdIndexMap.put(R.id.cart_total, 7);
        viewIdIndexMap.put(R.id.resendOTP, 8);
        viewIdIndexMap.put(R.id.progress_indeterminate, 9);
    }

    private final RelativeLayout rootLayout;
    private long dirtyFlags = -1;

    public OrderItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // Size 10 is the highest index in viewIdIndexMap (9, progress_indeterminate) plus one for
        // the root in slot 0. A new id placed above 9 also needs this size raised.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, includes, viewIdIndexMap));
    }

    private OrderItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The casts are in alphabetical order of their ids: cart_total (7), main (1), order_card
        // (3), order_date_stamp (6), order_number (4), progress_indeterminate (9), resendOTP (8),
        // status_message (5), time_line_dot (2). Several of them are TextViews, so a swapped index
        // still compiles but binds the wrong view.
        super(bindingComponent, view, 0,
                (TextView) bindings[7],
                (LinearLayout) bindings[1],
                (CardView) bindings[3],
                (TextView) bindings[6],
                (TextView) bindings[4],
                (ProgressBar) bindings[9],
                (Button) bindings[8],
                (TextView) bindings[5],
                (ImageView) bindings[2]);


        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's plain tag so that setRootTag can then record this binding on the view.
        this.rootLayout.setTag(null);

        setRootTag(view);
        // Runs last, so the binding is fully built and tagged before the first rebind is
        // requested.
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
