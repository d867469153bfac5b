package com.garderio.app.screens.wallet;

import android.view.View;
import android.view.animation.Animation;

class ViewAnimationListener implements Animation.AnimationListener {
    final VoucherFragment owner;

    ViewAnimationListener(VoucherFragment owner) {
        this.owner = owner;
    }

    /**
     * While the reveal runs, every view is disabled so that no tap lands mid-animation.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        owner.binding.revealedView.setVisibility(View.VISIBLE);
        owner.binding.revealedView.setEnabled(false);
        owner.binding.secondHiddenView.setEnabled(false);
        owner.binding.thirdHiddenView.setEnabled(false);
        owner.binding.firstHiddenView.setEnabled(false);
    }

    /**
     * Hides the three original views and enables only the revealed one once the animation has
     * finished.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        owner.binding.firstHiddenView.setVisibility(View.GONE);
        owner.binding.secondHiddenView.setVisibility(View.GONE);
        owner.binding.thirdHiddenView.setVisibility(View.GONE);
        owner.binding.revealedView.setEnabled(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
