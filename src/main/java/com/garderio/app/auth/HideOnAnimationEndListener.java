/*
 * Animation listener that, once the animation finishes, hides the owning LoginFragment's login
 * container with View.GONE so it leaves the layout; start and repeat do nothing.
 */
package com.garderio.app.auth;

import android.view.View;
import android.view.animation.Animation;

class HideOnAnimationEndListener implements Animation.AnimationListener {
    final LoginFragment owner;

    HideOnAnimationEndListener(LoginFragment owner) {
        this.owner = owner;
    }

    public void onAnimationEnd(Animation animation) {
        this.owner.binding.loginView.container.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
