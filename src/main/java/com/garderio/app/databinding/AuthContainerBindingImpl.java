/*
 * Binding for the auth container layout: a scroll view wraps a linear layout, and that layout
 * hosts the login and signup includes. The public constructor maps the inflated tree into a
 * four-slot array. The private constructor casts each slot into a field. The dirty-flag methods
 * pass every execute, pending check and invalidate on to both includes.
 */
package com.garderio.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class AuthContainerBindingImpl extends AuthContainerBinding  {

  @androidx.annotation.Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @androidx.annotation.Nullable
  private static final SparseIntArray sViewsWithIds;
  // views
  @androidx.annotation.NonNull
  private final android.widget.ScrollView rootScroll;
  @androidx.annotation.NonNull
  private final android.widget.LinearLayout rootLayout;

  static {
    // Slot 1, the linear layout, holds both includes, which are bound in slots 2 and 3 with their
    // layout resources. The four slots cover the root, that layout and the two includes.
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    sIncludes.setIncludes(
        1, new String[]{"login_view", "signup_view"},
        new int[]{2, 3}, new int[]{com.garderio.R.layout.login_view, com.garderio.R.layout.signup_view});
    sViewsWithIds = null;
  }
  private long mDirtyFlags = -1L;

  public AuthContainerBindingImpl(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
    // mapBindings walks the root and returns one object per slot, indexed 0 to 3.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private AuthContainerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // localFieldCount is 2, so invalidateAll uses bit 2, which is 0x4. A cast throws
    // ClassCastException if the layout's view types differ.
    super(bindingComponent, root, 2
        , (com.garderio.app.databinding.LoginViewBinding) bindings[2]
        , (com.garderio.app.databinding.SignupBinding) bindings[3]
        );
    this.rootScroll = (android.widget.ScrollView) bindings[0];
    // The tags that mapBindings used to find these views are cleared once the lookup is done.
    this.rootScroll.setTag(null);
    this.rootLayout = (android.widget.LinearLayout) bindings[1];
    this.rootLayout.setTag(null);
    this.setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Flags are cleared before the includes run, so an invalidateAll made during their pass
      // leaves the binding pending.
      this.mDirtyFlags = 0;
    }
    ViewDataBinding.executeBindingsOn(this.loginView);
    ViewDataBinding.executeBindingsOn(this.signupView);
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Each include is checked after the lock is released. Any include with pending work makes the
    // container pending.
    if (loginView.hasPendingBindings()) {
      return true;
    }
    if (signupView.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override

  public void invalidateAll() {
    synchronized (this) {
      // 0x4 is 1 shifted left by the localFieldCount of 2.
      this.mDirtyFlags = 0x4L;
    }
    // Both includes are marked before requestRebind, so one scheduled pass refreshes all three
    // bindings.
    loginView.invalidateAll();
    signupView.invalidateAll();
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
