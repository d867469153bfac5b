/*
 * Binding for the tariff block: a linear-layout root with title, tariff amount and processing fee
 * views found by id, mapped into a four-slot array. The constructor passes slots 3, 2 and 1 to the
 * parent. The layout binds nothing, so the dirty state is one bit.
 */
package com.garderio.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.garderio.R;

public class TariffBindingImpl extends TariffBinding  {

  @androidx.annotation.Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @androidx.annotation.Nullable
  private static final SparseIntArray sViewsWithIds;
  // views
  @androidx.annotation.NonNull
  private final android.widget.LinearLayout rootLayout;

  static {
    sIncludes = null;
    // processing_fee, in slot 3, becomes the first argument, and tariff_amount, in slot 2, becomes
    // the second.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title, 1);
    sViewsWithIds.put(R.id.tariff_amount, 2);
    sViewsWithIds.put(R.id.processing_fee, 3);
  }
  private long mDirtyFlags = -1L;

  public TariffBindingImpl(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private TariffBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    // Clears the tag that mapBindings used to find the root.
    this.rootLayout.setTag(null);
    this.setRootTag(root);
    // Sets the dirty bit and schedules the first pass.
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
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
      // Bit 0 is the only flag, because localFieldCount is 0.
      this.mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, because the layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
