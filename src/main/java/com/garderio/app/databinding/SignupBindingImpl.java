/*
 * Fills SignupBinding from an inflated sign-up layout and tracks pending bindings. mapBindings
 * walks the tree into 18 slots: the root at 0 and seventeen views with ids at 1 to 17. The private
 * constructor casts each slot into SignupBinding's parameters. The root LinearLayout becomes the
 * container field, whose tag the constructor then clears. As no variables or observed fields
 * exist, executing only clears the flags.
 */
package com.garderio.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garderio.R;

public class SignupBindingImpl extends SignupBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * All bits are set until the constructor's invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1;
    public SignupBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 18 is the root plus slots 1 to 17; layoutLoginFromNew, at 17, is the highest index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private SignupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Trace: slot 16, btn_okay, is the first argument and becomes signUpButton; slot 10,
        // sel_county_new, becomes regionInput; slot 0, the root, is the tenth argument and becomes
        // container; slot 3, signupCard, is cast to MaterialCardView to match its parameter type.
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[16]
                , (android.widget.ImageButton) bindings[2]
                , (android.widget.LinearLayout) bindings[17]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.EditText) bindings[10]
                , (android.widget.EditText) bindings[7]
                , (android.widget.EditText) bindings[11]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[15]
                , (android.widget.LinearLayout) bindings[0]
                , (com.garderio.app.widget.ViewLoadingDotsBounce) bindings[14]
                , (com.google.android.material.card.MaterialCardView) bindings[3]
                , (android.widget.TextView) bindings[1]
                , (android.widget.EditText) bindings[5]
                , (android.widget.EditText) bindings[12]
                , (android.widget.EditText) bindings[6]
                , (android.widget.EditText) bindings[8]
                , (android.widget.EditText) bindings[4]
                );
        // container was set from slot 0 by the super call, so this clears the root view's tag.
        this.container.setTag(null);
        // Tags the View parameter with this binding so the binding can be found from it later.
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
            // Any set bit makes hasPendingBindings return true until executeBindings runs.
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
     * Static, so it is filled once for the class before the first instance maps its views.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_signup, 1);
        sViewsWithIds.put(R.id.btn_signup_back, 2);
        sViewsWithIds.put(R.id.signupCard, 3);
        sViewsWithIds.put(R.id.txt_shop_name, 4);
        sViewsWithIds.put(R.id.txt_first_name, 5);
        sViewsWithIds.put(R.id.txt_last_name, 6);
        sViewsWithIds.put(R.id.sel_gender, 7);
        sViewsWithIds.put(R.id.txt_phone_number, 8);
        sViewsWithIds.put(R.id.locationLayout, 9);
        sViewsWithIds.put(R.id.sel_county_new, 10);
        sViewsWithIds.put(R.id.sel_location_new, 11);
        sViewsWithIds.put(R.id.txt_land_mark, 12);
        sViewsWithIds.put(R.id.sign_up_action_prompt, 13);
        sViewsWithIds.put(R.id.sign_up_progress_dots, 14);
        sViewsWithIds.put(R.id.sign_up_count_down, 15);
        sViewsWithIds.put(R.id.btn_okay, 16);
        sViewsWithIds.put(R.id.layoutLoginFromNew, 17);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
