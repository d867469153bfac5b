/*
 * Binding for the language picker layout: a relative-layout root with no includes and eighteen
 * views found by id. A static table gives each id a slot from 1 to 18, and mapBindings fills a
 * nineteen-slot array from the inflated tree. The private constructor then casts the slots into
 * the parent's parameters in the parent's own order. The layout has no variables or observed
 * fields, so rebinding only sets and clears one dirty bit.
 */
package com.garderio.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.garderio.R;

public class LanguageSelectionBindingImpl extends LanguageSelectionBinding  {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @androidx.annotation.NonNull
    private final android.widget.RelativeLayout rootLayout;

    static {
        sIncludes = null;
        // Slot numbers must match the casts below. For example, R.id.btn_confirm is slot 18, which
        // becomes the first constructor argument, btnConfirm.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_text, 1);
        sViewsWithIds.put(R.id.message_text, 2);
        sViewsWithIds.put(R.id.english, 3);
        sViewsWithIds.put(R.id.us_lang, 4);
        sViewsWithIds.put(R.id.english_check, 5);
        sViewsWithIds.put(R.id.french, 6);
        sViewsWithIds.put(R.id.french_lang, 7);
        sViewsWithIds.put(R.id.frech_check, 8);
        sViewsWithIds.put(R.id.kinyarwanda, 9);
        sViewsWithIds.put(R.id.kinyarwanda_lang, 10);
        sViewsWithIds.put(R.id.rwanda_check, 11);
        sViewsWithIds.put(R.id.uganda, 12);
        sViewsWithIds.put(R.id.luganda_lang, 13);
        sViewsWithIds.put(R.id.uganda_check, 14);
        sViewsWithIds.put(R.id.kiswahili, 15);
        sViewsWithIds.put(R.id.swahili_lang, 16);
        sViewsWithIds.put(R.id.kiswahili_check, 17);
        sViewsWithIds.put(R.id.btn_confirm, 18);
    }
    private long mDirtyFlags = -1L;

    public LanguageSelectionBindingImpl(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 19 is the eighteen id'd views plus the root in slot 0. sIncludes is null because the
        // layout includes nothing.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private LanguageSelectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the parent constructor, not slot order. Reordering either side
        // silently swaps views of the same type, or throws ClassCastException when the types
        // differ.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[18]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[4]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root.
        this.rootLayout.setTag(null);
        // Links the root view back to this binding, so the binding can be retrieved from the view.
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so executing only marks the binding clean.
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
            // With localFieldCount 0, the invalidate flag is bit 0.
            this.mDirtyFlags = 0x1L;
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
