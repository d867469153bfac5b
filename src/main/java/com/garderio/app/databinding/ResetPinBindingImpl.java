/*
 * Fills ResetPinBinding from an inflated PIN-reset layout and tracks pending bindings. mapBindings
 * walks the tree into 10 slots: the root at 0, then at 1 to 9 a prompt icon and text, four PIN
 * fields pin0 to pin3, progress dots, a proceed button and the reset layout. The private
 * constructor casts each slot into the parent's parameters. With no variables or observed fields,
 * execute only clears the flags.
 */
package com.garderio.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garderio.R;

public class ResetPinBindingImpl extends ResetPinBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * All bits are set until the constructor's invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1;
    public ResetPinBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 10 slots are the root plus indices 1 to 9 from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ResetPinBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 8, btn_proceed, is passed first as a Button; slots 3 to 6, pin0 to pin3, follow in
        // order as EditText, so the four PIN fields arrive in the same order as their ids.
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[8]
                , (android.widget.EditText) bindings[3]
                , (android.widget.EditText) bindings[4]
                , (android.widget.EditText) bindings[5]
                , (android.widget.EditText) bindings[6]
                , (com.garderio.app.widget.ViewLoadingDotsBounce) bindings[7]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.LinearLayout) bindings[9]
                );
        // Slot 0 is not among the super arguments and is kept only in this private field.
        this.root = (android.widget.RelativeLayout) bindings[0];
        this.root.setTag(null);
        // The View parameter shadows the private root field, so the binding tag goes on the view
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
        // Schedules executeBindings for a later frame.
        requestRebind();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.prompt_icon, 1);
        sViewsWithIds.put(R.id.prompt_text, 2);
        sViewsWithIds.put(R.id.pin0, 3);
        sViewsWithIds.put(R.id.pin1, 4);
        sViewsWithIds.put(R.id.pin2, 5);
        sViewsWithIds.put(R.id.pin3, 6);
        sViewsWithIds.put(R.id.progress_dots, 7);
        sViewsWithIds.put(R.id.btn_proceed, 8);
        sViewsWithIds.put(R.id.reset_pin_layout, 9);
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
