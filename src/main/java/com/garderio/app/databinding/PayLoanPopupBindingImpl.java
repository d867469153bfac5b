/*
 * Binding for the loan payment popup: a linear-layout root with a title and eight label views
 * found by id. mapBindings fills a ten-slot array. The constructor passes the labels in slot order
 * 2 to 9, then the root, then the title. The layout has no variables or observed fields, so a
 * single dirty bit tracks rebinds.
 */
package com.garderio.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.garderio.R;

public class PayLoanPopupBindingImpl extends PayLoanPopupBinding  {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slot 1 is the title. Slots 2 to 9 are the labels, in the same order they appear in the
        // parent's argument list.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.label_1, 2);
        sViewsWithIds.put(R.id.label_2, 3);
        sViewsWithIds.put(R.id.label_3, 4);
        sViewsWithIds.put(R.id.label_4, 5);
        sViewsWithIds.put(R.id.label_4_text, 6);
        sViewsWithIds.put(R.id.label_5, 7);
        sViewsWithIds.put(R.id.label_6, 8);
        sViewsWithIds.put(R.id.label_7, 9);
    }
    private long mDirtyFlags = -1L;

    public PayLoanPopupBindingImpl(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Ten slots: the root plus nine id'd views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private PayLoanPopupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0] is passed as contentLayout, so the parent's public field is the popup root.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the root's tag through the inherited field after super has stored it.
        this.contentLayout.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero from construction until executeBindings clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, because the layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
