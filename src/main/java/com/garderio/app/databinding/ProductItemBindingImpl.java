/*
 * Creates a ProductItemBinding from an inflated item, with the root CardView at slot 0 and ten
 * ID-mapped views at slots 1 to 10. It binds no variables or listeners. The dirty flag only
 * records that a pass is pending, and executeBindings clears it. Views and flag are per instance,
 * so each inflated item needs its own binding.
 */
package com.garderio.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.garderio.R;

public class ProductItemBindingImpl extends ProductItemBinding  {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIds;
    static {
        includes = null;
        viewIds = new SparseIntArray();
        // The image view's ID is R.id.img. Slot 1 is passed on as the image field.
        viewIds.put(R.id.img, 1);
        viewIds.put(R.id.name, 2);
        viewIds.put(R.id.packaging, 3);
        viewIds.put(R.id.supplier_name, 4);
        viewIds.put(R.id.price, 5);
        viewIds.put(R.id.buying_price, 6);
        viewIds.put(R.id.available_quantity, 7);
        viewIds.put(R.id.input_view, 8);
        viewIds.put(R.id.prod_quantity, 9);
        viewIds.put(R.id.profit, 10);
    }

    public ProductItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includes, viewIds));
    }
    private ProductItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root at slot 0 is cast to CardView and becomes the cardView field. The item layout's
        // top-level view must therefore be a CardView, or this cast throws.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.EditText) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[0]
        );
        this.cardView.setTag(null);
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

    /**
     * Called last in the constructor, after every field is set, so the first pass starts from a
     * dirty state.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
