/*
 * Concrete binding for a transaction row that has no bound variables. mapBindings collects the
 * root LinearLayout, two RelativeLayouts and seven TextViews into ten slots. The private
 * constructor passes nine of these views to the base class and keeps the root itself. After
 * construction only the pending-rebind flag changes: invalidateAll sets it and requests a rebind,
 * and executeBindings clears it.
 */
package com.garderio.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.garderio.R;

public class TransactionRowBinding extends TransactionRowBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIdIndexMap;

    static {
        includes = null;
        viewIdIndexMap = new SparseIntArray();
        viewIdIndexMap.put(R.id.view_in_bound, 1);
        viewIdIndexMap.put(R.id.view_out_bound, 2);
        viewIdIndexMap.put(R.id.txt_pay_type, 3);
        viewIdIndexMap.put(R.id.txt_voucher_number, 4);
        viewIdIndexMap.put(R.id.txt_transaction_date, 5);
        viewIdIndexMap.put(R.id.txt_voucher_header, 6);
        viewIdIndexMap.put(R.id.txt_voucher_value, 7);
        viewIdIndexMap.put(R.id.txt_voucher_details, 8);
        viewIdIndexMap.put(R.id.txt_running_balance, 9);
    }

    private final LinearLayout rootLayout;
    private long dirtyFlags = -1;

    public TransactionRowBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // 10 is the highest mapped slot, 9 (txt_running_balance), plus one for the root in slot 0.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, includes, viewIdIndexMap));
    }

    private TransactionRowBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The casts are in alphabetical order of their ids: txt_pay_type (3), txt_running_balance
        // (9), txt_transaction_date (5), txt_voucher_details (8), txt_voucher_header (6),
        // txt_voucher_number (4), txt_voucher_value (7), view_in_bound (1), view_out_bound (2).
        // The seven TextViews share a type, so a swapped index compiles but binds the wrong view.
        super(bindingComponent, view, 0,
                (TextView) bindings[3],
                (TextView) bindings[9],
                (TextView) bindings[5],
                (TextView) bindings[8],
                (TextView) bindings[6],
                (TextView) bindings[4],
                (TextView) bindings[7],
                (RelativeLayout) bindings[1],
                (RelativeLayout) bindings[2]);


        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's plain tag so that setRootTag can then record this binding on the view.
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
            // Any nonzero value counts as pending, including the initial -1.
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
