/*
 * Concrete binding for a PIN entry layout that has no bound variables. mapBindings gathers the
 * root and eleven views with ids into a twelve-slot array; these include four pin fields and a
 * ViewLoadingDotsBounce. The private constructor passes the eleven views to the base class and
 * keeps slot 0 as its own root RelativeLayout. After that only the pending-rebind flag changes.
 */
package com.garderio.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.garderio.R;
import com.garderio.app.widget.ViewLoadingDotsBounce;

public class PinEntryBinding extends PinEntryBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIdIndexMap;

    static {
        includes = null;
        viewIdIndexMap = new SparseIntArray();
        viewIdIndexMap.put(R.id.backArrow, 1);
        viewIdIndexMap.put(R.id.title_reset, 2);
        viewIdIndexMap.put(R.id.btn_login_back, 3);
        viewIdIndexMap.put(R.id.prompt_icon, 4);
        viewIdIndexMap.put(R.id.prompt_text, 5);
        // pin0 to pin3 take the consecutive slots 6 to 9. They reach the base constructor in that
        // same order as four EditText arguments.
        viewIdIndexMap.put(R.id.pin0, 6);
        viewIdIndexMap.put(R.id.pin1, 7);
        viewIdIndexMap.put(R.id.pin2, 8);
        viewIdIndexMap.put(R.id.pin3, 9);
        viewIdIndexMap.put(R.id.progress_dots, 10);
        viewIdIndexMap.put(R.id.btn_proceed, 11);
    }

    private final RelativeLayout rootLayout;
    private long dirtyFlags = -1;

    public PinEntryBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // The array size of 12 is the highest slot, 11 (btn_proceed), plus one for the root.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 12, includes, viewIdIndexMap));
    }

    private PinEntryBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The casts are in alphabetical order of their ids: backArrow (1), btn_login_back (3),
        // btn_proceed (11), pin0 to pin3 (6 to 9), progress_dots (10), prompt_icon (4),
        // prompt_text (5), title_reset (2). A layout view of the wrong type throws
        // ClassCastException here.
        super(bindingComponent, view, 0,
                (ImageView) bindings[1],
                (ImageButton) bindings[3],
                (Button) bindings[11],
                (EditText) bindings[6],
                (EditText) bindings[7],
                (EditText) bindings[8],
                (EditText) bindings[9],
                (ViewLoadingDotsBounce) bindings[10],
                (ImageView) bindings[4],
                (TextView) bindings[5],
                (TextView) bindings[2]);


        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(view);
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
            // Any nonzero value counts as pending, so both the initial -1 and the 1 set by
            // invalidateAll report true.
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
