/*
 * Builds a WalletTabsBinding from an inflated layout with a RelativeLayout root. mapBindings fills
 * a 15-slot array from the root tag and fourteen view IDs. The private constructor casts the slots
 * into the base fields and keeps the root in mboundView0. The dirty flag tracks whether a pass is
 * still pending. No variables are bound, so a pass only clears that flag.
 */
package com.garderio.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.garderio.R;

public class WalletTabsBindingImpl extends WalletTabsBinding  {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIds;
    static {
        includes = null;
        viewIds = new SparseIntArray();
        viewIds.put(R.id.upper_line, 1);
        viewIds.put(R.id.progress_indeterminate, 2);
        viewIds.put(R.id.top_up_wallet, 3);
        viewIds.put(R.id.balance, 4);
        viewIds.put(R.id.balance_info, 5);
        viewIds.put(R.id.service_providers_icons, 6);
        viewIds.put(R.id.service_providers_indicators, 7);
        // R.id.ind_1 to ind_3 take slots 8 to 10 and become ind1 to ind3. Slot 5,
        // R.id.balance_info, is cast to TextView like balance at slot 4.
        viewIds.put(R.id.ind_1, 8);
        viewIds.put(R.id.ind_2, 9);
        viewIds.put(R.id.ind_3, 10);
        viewIds.put(R.id.tab_layout_parent, 11);
        viewIds.put(R.id.tab_layout, 12);
        viewIds.put(R.id.view_pager, 13);
        viewIds.put(R.id.in_progress, 14);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;

    public WalletTabsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, includes, viewIds));
    }
    private WalletTabsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order of the casts follows WalletTabsBinding's parameters, not slot order.
        // bindings[4] comes first because balance is the first view parameter.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[10]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (com.google.android.material.tabs.TabLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[11]
            , (androidx.cardview.widget.CardView) bindings[3]
            , (android.view.View) bindings[1]
            , (androidx.viewpager.widget.ViewPager) bindings[13]
        );
        // The root is kept separately because it has no base-class field. Its tag is cleared after
        // mapBindings has used it.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0L;
        }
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Rejects every variable ID with false, since this binding defines no variables.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
