/*
 * Animation callbacks that swap VoucherFragment's content for its footer. At the start the footer
 * appears and all four views are disabled. At the end the scroll, left and content views are
 * hidden and only the footer is enabled again.
 */
package com.garderio.app.screens.wallet;

import android.view.View;
import android.view.animation.Animation;

class ViewAnimationListener implements Animation.AnimationListener {
    /**
     * Fragment whose binding these callbacks change; the binding must be set before the animation
     * starts.
     */
    final VoucherFragment owner;

    ViewAnimationListener(VoucherFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.binding.footerLayout.setVisibility(View.VISIBLE);
        owner.binding.footerLayout.setEnabled(false);
        owner.binding.leftLayout.setEnabled(false);
        owner.binding.contentLayout.setEnabled(false);
        owner.binding.scrollView.setEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.binding.scrollView.setVisibility(View.GONE);
        owner.binding.leftLayout.setVisibility(View.GONE);
        owner.binding.contentLayout.setVisibility(View.GONE);
        owner.binding.footerLayout.setEnabled(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
