/*
 * Exposes the login and signup include bindings of one container layout and registers both as
 * children of this binding.
 */
package com.garderio.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AuthContainerBinding extends ViewDataBinding {
  @androidx.annotation.NonNull
  public final LoginViewBinding loginView;
  @androidx.annotation.NonNull
  public final SignupBinding signupView;
  protected AuthContainerBinding(Object _bindingComponent, View _root, int localFieldCount
      , LoginViewBinding loginView
      , SignupBinding signupView
      ) {
    super(_bindingComponent, _root, localFieldCount);
    this.loginView = loginView;
    // The include is registered through the field that was just assigned, so the assignment has to
    // come first.
    setContainedBinding(this.loginView);
    this.signupView = signupView;
    setContainedBinding(this.signupView);
  }
}
