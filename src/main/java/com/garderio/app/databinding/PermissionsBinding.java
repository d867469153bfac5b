/*
 * Connects a permissions prompt layout, rooted in a RelativeLayout, to its header card, location
 * and storage rows with their check images, a required-permissions text and a grant-all button.
 * The constructor gathers those seven views plus the root into one array, passes the seven to the
 * superclass in a fixed order, tags the root with this binding and marks it dirty. No data is
 * bound: executeBindings() only clears the flag that invalidateAll() sets, and
 * hasPendingBindings() stays true until that happens.
 */
package com.garderio.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garderio.R;

public class PermissionsBinding extends com.garderio.app.databinding.PromptBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.permissions_header, 1);
        // Slot numbers index the array from mapBindings(); slot 0 is the root, so
        // permission_location at 2 is the LinearLayout cast in the fourth super argument.
        sViewsWithIds.put(R.id.permission_location, 2);
        sViewsWithIds.put(R.id.img_check_location, 3);
        sViewsWithIds.put(R.id.permission_storage, 4);
        sViewsWithIds.put(R.id.img_check_storage, 5);
        sViewsWithIds.put(R.id.permissions_required, 6);
        sViewsWithIds.put(R.id.btn_grant_all, 7);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    private long mDirtyFlags = -1L;

    public PermissionsBinding(@NonNull androidx.databinding.DataBindingComponent bindings, @NonNull View root) {
        // The count 8 sizes the array for the root and the seven ids above.
        this(bindings, root, androidx.databinding.ViewDataBinding.mapBindings(bindings, root, 8, sIncludes, sViewsWithIds));

    }
    private PermissionsBinding(androidx.databinding.DataBindingComponent bindings, View root, Object[] bindingComponents) {
        super(bindings, root, 0
            , (android.widget.Button) bindingComponents[7]
            , (android.widget.ImageView) bindingComponents[3]
            , (android.widget.ImageView) bindingComponents[5]
            , (android.widget.LinearLayout) bindingComponents[2]
            , (android.widget.LinearLayout) bindingComponents[4]
            , (androidx.cardview.widget.CardView) bindingComponents[1]
            , (android.widget.TextView) bindingComponents[6]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindingComponents[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        this.invalidateAll();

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
    // Marks everything dirty and asks for a rebind.
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    // Nothing is bound here; only the dirty flags are reset.
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0x0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No layout variables exist, so every variableId is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no change ever asks for a rebind.
        return false;
    }
}
