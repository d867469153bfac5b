/*
 * Binding for the bank payment popup: a linear-layout root holding a title and five label views
 * found by id. mapBindings fills a seven-slot array. The constructor passes the labels first, then
 * the root, then the title. Nothing is bound, so the dirty state is a single bit.
 */
package com.garderio.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.garderio.R;

public class PayLoanPopBankBindingImpl extends PayLoanPopBankBinding  {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slots 1 to 6 are found by id. For example, R.id.label_4_text is slot 6 and is passed as
        // label4Text.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.label_1, 2);
        sViewsWithIds.put(R.id.label_2, 3);
        sViewsWithIds.put(R.id.label_3, 4);
        sViewsWithIds.put(R.id.label_4, 5);
        sViewsWithIds.put(R.id.label_4_text, 6);
    }
    private long mDirtyFlags = -1L;

    public PayLoanPopBankBindingImpl(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Seven slots: the root in slot 0 and six id'd views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PayLoanPopBankBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0], the root, goes in as contentLayout, so the public field is the popup root
        // itself.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the root's tag through that inherited field after super has stored it.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override

    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is bit 0, the only flag when localFieldCount is 0.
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
