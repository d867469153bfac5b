/*
 * Builds the cart binding from an inflated cart layout and keeps the dirty flags that decide when
 * bindings run. The public constructor has ViewDataBinding.mapBindings walk the view tree into a
 * 20-slot array. sViewsWithIds places each view that has an id at its index, and sIncludes places
 * the order-actions include at index 1. The private constructor then casts each slot to the
 * matching CartBinding parameter. No variables or observed fields exist, so running the bindings
 * only clears flags and flushes the included binding.
 */
package com.garderio.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.garderio.R;

/**
 * The cart binding; it is the only one here with an included layout, so pending, invalidate and
 * execute also cover fabLayout.
 */
public class CartBindingImpl extends CartBinding {

    /**
     * Declares that the view at slot 0, the root, contains one include, order_actions, whose
     * binding lands at slot 1; 20 is the total slot count and must match the count given to
     * mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot. Slots 2 to 19, plus root 0 and include 1, fill all 20 slots.
     * Adding a view needs a new index here, a larger count in both places and a matching cast in
     * the private constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(20);
        sIncludes.setIncludes(0, new String[] {"order_actions"}, new int[] {1}, new int[] {R.layout.order_actions});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.promo_cv, 2);
        sViewsWithIds.put(R.id.pager, 3);
        sViewsWithIds.put(R.id.promotions_view, 4);
        sViewsWithIds.put(R.id.no_item, 5);
        sViewsWithIds.put(R.id.tab_layout, 6);
        sViewsWithIds.put(R.id.viewPager, 7);
        sViewsWithIds.put(R.id.view_cart, 8);
        sViewsWithIds.put(R.id.cancel_promo_view, 9);
        sViewsWithIds.put(R.id.cancel_promo, 10);
        sViewsWithIds.put(R.id.checkoutBtnLayout, 11);
        sViewsWithIds.put(R.id.total_discount, 12);
        sViewsWithIds.put(R.id.active_credit_order_alertParent, 13);
        sViewsWithIds.put(R.id.active_credit_order_alert, 14);
        sViewsWithIds.put(R.id.cart_items_summary, 15);
        sViewsWithIds.put(R.id.cart_count, 16);
        sViewsWithIds.put(R.id.cart_total, 17);
        sViewsWithIds.put(R.id.btn_checkout, 18);
        sViewsWithIds.put(R.id.in_progress, 19);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Starts with every bit set, so the binding reports pending work before its first execute;
     * invalidateAll later replaces this with the single bit 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before the included binding runs, so an invalidate
            // that arrives during that run is not lost.
            mDirtyFlags = 0;
        }
        // Runs the included binding's pending work as part of this pass instead of leaving it for
        // a separate one.
        ViewDataBinding.executeBindingsOn(fabLayout);
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flags under the same lock that writers take, so a concurrent invalidateAll
            // is seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked outside this binding's lock, because the included binding guards its own flags.
        if (fabLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        // Invalidates the include too, so the next executeBindings, through
        // executeBindingsOn(fabLayout), finds it dirty.
        fabLayout.invalidateAll();
        // Schedules the execute for a later frame instead of running it now.
        requestRebind();
    }
    public CartBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 20 is the slot count; mapBindings returns an array laid out as sViewsWithIds and
        // sIncludes describe.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private CartBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is passed to the base class. Each cast picks a slot by index: slot
        // 14, the view with id active_credit_order_alert, becomes creditAlertText, and slot 19,
        // in_progress, becomes progressLayout.
        super(bindingComponent, root, 1
                , (com.garderio.app.databinding.OrderActionsBinding) bindings[1]
                , (android.widget.TextView) bindings[14]
                , (android.widget.RelativeLayout) bindings[13]
                , (android.widget.Button) bindings[18]
                , (android.widget.ImageButton) bindings[10]
                , (android.widget.RelativeLayout) bindings[9]
                , (android.widget.TextView) bindings[16]
                , (android.widget.LinearLayout) bindings[15]
                , (android.widget.TextView) bindings[17]
                , (android.widget.RelativeLayout) bindings[11]
                , (android.widget.RelativeLayout) bindings[19]
                , (android.widget.RelativeLayout) bindings[5]
                , (ViewPager) bindings[3]
                , (com.google.android.material.card.MaterialCardView) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[4]
                , (com.google.android.material.tabs.TabLayout) bindings[6]
                , (android.widget.TextView) bindings[12]
                , (androidx.cardview.widget.CardView) bindings[8]
                , (ViewPager) bindings[7]
                );
        // Slot 0 is the root RelativeLayout; clearing its tag leaves it as an ordinary view for
        // later tag lookups.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The View parameter, not mboundView0, is tagged with this binding, so the binding can
        // later be found from the root view.
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every variable id is rejected with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never marks this binding dirty.
        return false;
    }
}
