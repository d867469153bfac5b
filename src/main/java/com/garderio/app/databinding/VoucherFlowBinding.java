/*
 * Concrete binding for a voucher screen rooted in a ConstraintLayout, with no bound variables.
 * mapBindings collects the root and twenty-six views with ids into a twenty-seven-slot array. The
 * private constructor passes all twenty-six views to the base class and keeps the root itself.
 * After construction only the pending-rebind flag changes: invalidateAll sets it and requests a
 * rebind, and executeBindings clears it.
 */
package com.garderio.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.garderio.R;
import com.garderio.app.widget.ViewLoadingDotsBounce;

public class VoucherFlowBinding extends FormScreenBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIdIndexMap;

    static {
        includes = null;
        viewIdIndexMap = new SparseIntArray();
        // The ids take consecutive slots in blocks: validate_voucher_code to btn_validate_voucher
        // use 1 to 7, issue_goods to btn_issue_goods use 8 to 13, verify_transaction to
        // btn_verify_code use 14 to 19, all_done to btn_exit use 20 to 24, and dots_parent and
        // layoutDots use 25 and 26.
        viewIdIndexMap.put(R.id.validate_voucher_code, 1);
        viewIdIndexMap.put(R.id.validate_title, 2);
        viewIdIndexMap.put(R.id.validate_message, 3);
        viewIdIndexMap.put(R.id.validate_dots, 4);
        viewIdIndexMap.put(R.id.voucher_input, 5);
        viewIdIndexMap.put(R.id.txt_voucher_number, 6);
        viewIdIndexMap.put(R.id.btn_validate_voucher, 7);
        viewIdIndexMap.put(R.id.issue_goods, 8);
        viewIdIndexMap.put(R.id.issue_title, 9);
        viewIdIndexMap.put(R.id.issue_message, 10);
        viewIdIndexMap.put(R.id.recycleView, 11);
        viewIdIndexMap.put(R.id.issue_goods_dots, 12);
        viewIdIndexMap.put(R.id.btn_issue_goods, 13);
        viewIdIndexMap.put(R.id.verify_transaction, 14);
        viewIdIndexMap.put(R.id.verify_message, 15);
        viewIdIndexMap.put(R.id.verify_dots, 16);
        viewIdIndexMap.put(R.id.verify_input, 17);
        viewIdIndexMap.put(R.id.txt_verify_code, 18);
        viewIdIndexMap.put(R.id.btn_verify_code, 19);
        viewIdIndexMap.put(R.id.all_done, 20);
        viewIdIndexMap.put(R.id.amount_info, 21);
        viewIdIndexMap.put(R.id.profit_info, 22);
        viewIdIndexMap.put(R.id.btn_new, 23);
        viewIdIndexMap.put(R.id.btn_exit, 24);
        viewIdIndexMap.put(R.id.dots_parent, 25);
        viewIdIndexMap.put(R.id.layoutDots, 26);
    }

    /**
     * Used only in the constructor, where its tag is cleared.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Starts at -1, is set to 1 by the constructor's invalidateAll, and is cleared by
     * executeBindings.
     */
    private long dirtyFlags = -1;

    public VoucherFlowBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // 27 is the highest slot, 26 for layoutDots, plus one for the root at 0. A new id needs
        // both a map entry and a larger size, or its slot falls outside the array.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 27, includes, viewIdIndexMap));
    }

    private VoucherFlowBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The casts are in alphabetical order of their ids, not slot order: the list starts with
        // all_done (20), amount_info (21) and btn_exit (24) and ends with verify_transaction (14)
        // and voucher_input (5). The three ViewLoadingDotsBounce views come from slots 12, 4 and
        // 16, and the two TextInputEditText views come from 18 and 6. Many arguments share a type,
        // so a swapped index compiles but binds the wrong view.
        super(bindingComponent, view, 0,
                (LinearLayout) bindings[20],
                (TextView) bindings[21],
                (Button) bindings[24],
                (Button) bindings[13],
                (Button) bindings[23],
                (Button) bindings[7],
                (Button) bindings[19],
                (LinearLayout) bindings[25],
                (ScrollView) bindings[8],
                (ViewLoadingDotsBounce) bindings[12],
                (TextView) bindings[10],
                (TextView) bindings[9],
                (LinearLayout) bindings[26],
                (TextView) bindings[22],
                (RecyclerView) bindings[11],
                (TextInputEditText) bindings[18],
                (TextInputEditText) bindings[6],
                (ViewLoadingDotsBounce) bindings[4],
                (TextView) bindings[3],
                (TextView) bindings[2],
                (LinearLayout) bindings[1],
                (ViewLoadingDotsBounce) bindings[16],
                (LinearLayout) bindings[17],
                (TextView) bindings[15],
                (LinearLayout) bindings[14],
                (LinearLayout) bindings[5]);


        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's plain tag. setRootTag then records this binding on the same view.
        this.rootLayout.setTag(null);

        setRootTag(view);
        // Runs last, so the first rebind is requested only after the binding is attached to its
        // root.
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
