/*
 * Fills LoginViewBinding from an inflated login layout and tracks pending bindings. mapBindings
 * walks the tree into 17 slots. Slot 0 is the root, and sViewsWithIds gives slots 1 to 16 to views
 * such as the phone field, the login button and the county and location pickers. The private
 * constructor casts each slot into LoginViewBinding's parameters, following that class's parameter
 * order rather than slot order. With no variables and no observed fields, execute only clears the
 * flags.
 */
package com.garderio.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garderio.R;

public class LoginBindingImpl extends LoginViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * All bits are set until the constructor's invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1;
    public LoginBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 17 slots are the root at index 0 plus sixteen views with ids; sIncludes is null because
        // this layout has no include.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private LoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields. Each cast must match the declared parameter type, for example slot 5,
        // btnLogin, is cast to Button, slot 8, progress_dots, to ViewLoadingDotsBounce, and slots
        // 13, 14 and 4 to EditText.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[7]
                , (android.widget.Button) bindings[5]
                , (android.widget.ImageButton) bindings[2]
                , (android.widget.Button) bindings[15]
                , (com.google.android.material.card.MaterialCardView) bindings[12]
                , (android.widget.TextView) bindings[9]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.LinearLayout) bindings[16]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.TextView) bindings[11]
                , (com.garderio.app.widget.ViewLoadingDotsBounce) bindings[8]
                , (android.widget.EditText) bindings[13]
                , (android.widget.EditText) bindings[14]
                , (android.widget.TextView) bindings[1]
                , (android.widget.EditText) bindings[4]
                );
        // Clears the tag on the inherited container field, which the super call set from the
        // arguments above; slot 0, the root, is the twelfth of them.
        this.container.setTag(null);
        // Tags the root View parameter with this binding so the binding can be found from it
        // later.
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
        // Schedules executeBindings for a later frame.
        requestRebind();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the flags change, because there are no expressions to evaluate.
            mDirtyFlags = 0;
        }
    }
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_login, 1);
        sViewsWithIds.put(R.id.btn_login_back, 2);
        sViewsWithIds.put(R.id.action_info, 3);
        sViewsWithIds.put(R.id.txtPhone, 4);
        sViewsWithIds.put(R.id.btnLogin, 5);
        sViewsWithIds.put(R.id.loadingView, 6);
        sViewsWithIds.put(R.id.action_prompt, 7);
        sViewsWithIds.put(R.id.progress_dots, 8);
        sViewsWithIds.put(R.id.count_down, 9);
        sViewsWithIds.put(R.id.go_to_signup, 10);
        sViewsWithIds.put(R.id.or_login, 11);
        sViewsWithIds.put(R.id.continueGuest, 12);
        sViewsWithIds.put(R.id.sel_county, 13);
        sViewsWithIds.put(R.id.sel_location, 14);
        sViewsWithIds.put(R.id.btn_products, 15);
        sViewsWithIds.put(R.id.go_to_signup_lyt, 16);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
