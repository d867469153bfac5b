/*
 * Fills ListWithFabBinding from an inflated promotions layout and tracks pending bindings.
 * mapBindings walks the tree into 10 slots: the root at 0 and nine views with ids at 1 to 9. These
 * include the promotion code and description texts, the promotion items list, an add-to-cart
 * layout, a wallet balance text and two floating action buttons for adding and removing all
 * products. The private constructor casts each slot in the parent's parameter order, and the root
 * is kept privately. No variables or observed fields exist, so executing only clears the flags.
 */
package com.garderio.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garderio.R;

public class PromotionsBindingImpl extends ListWithFabBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private long mDirtyFlags = -1;
    public PromotionsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 10 is the root plus slots 1 to 9; raising the highest index in sViewsWithIds means
        // raising this count too.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private PromotionsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parameter order is not slot order: slot 8, add_all_products, is passed first and slot 9,
        // remove_all_products, sixth, both as FloatingActionButton; slot 1, tempView, is cast to
        // RelativeLayout and slot 5, transparent, to a plain View.
        super(bindingComponent, root, 0
                , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[8]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[4]
                , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[9]
                , (android.widget.RelativeLayout) bindings[1]
                , (android.view.View) bindings[5]
                , (android.widget.TextView) bindings[7]
                );
        // Slot 0 is not among the super arguments, so the root is kept only in this private field.
        this.root = (android.widget.RelativeLayout) bindings[0];
        this.root.setTag(null);
        // The View parameter shadows the private field, so the binding tag is set on the view
        // given to the constructor.
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Filled in the static block before any constructor runs, even though it appears after them.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tempView, 1);
        sViewsWithIds.put(R.id.promotion_code, 2);
        sViewsWithIds.put(R.id.promotion_description, 3);
        sViewsWithIds.put(R.id.promotion_items_recyler, 4);
        sViewsWithIds.put(R.id.transparent, 5);
        sViewsWithIds.put(R.id.add_to_cart, 6);
        sViewsWithIds.put(R.id.txt_wallet_balance, 7);
        sViewsWithIds.put(R.id.add_all_products, 8);
        sViewsWithIds.put(R.id.remove_all_products, 9);
    }
    @NonNull
    private final android.widget.RelativeLayout root;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
