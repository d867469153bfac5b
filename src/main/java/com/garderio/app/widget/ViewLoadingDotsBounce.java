/*
 * Builds three round dots in the primary colour, each with its own up-and-down animator, in the
 * constructor. Every lifecycle and visibility callback funnels into bounce. bounce starts the
 * animators only while the view is both attached and visible, and cancels them otherwise.
 */
package com.garderio.app.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.garderio.R;

/**
 * Progress view of three bouncing dots; they bounce while the view is visible.
 */
public class ViewLoadingDotsBounce extends LinearLayout {
    private static final int DOTS = 3;
    private final ObjectAnimator[] animators = new ObjectAnimator[DOTS];

    public ViewLoadingDotsBounce(Context context) {
        this(context, null);
    }

    public ViewLoadingDotsBounce(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Converts 10 dp to pixels. For example, at density 2.0 each dot is 20 px wide and tall.
        int size = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < DOTS; i++) {
            View dot = new View(context);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
            dot.setBackground(circle);
            LayoutParams params = new LayoutParams(size, size);
            // The top margin equals the dot size, which leaves room for the dot to rise by its
            // full height. The side gaps use integer division: 20 / 3 gives 6 px on each side.
            params.setMargins(size / 3, size, size / 3, 0);
            addView(dot, params);
            // A negative translationY moves the dot up by one dot size from its laid-out place.
            animators[i] = ObjectAnimator.ofFloat(dot, "translationY", 0, -size);
            animators[i].setDuration(400);
            // The delays stagger the dots by 0, 130 and 260 ms so they rise in turn. They apply
            // only before the first run, not between repeats.
            animators[i].setStartDelay(i * 130L);
            // REVERSE with INFINITE makes each dot rise for 400 ms and fall for 400 ms without
            // end, until bounce cancels it.
            animators[i].setRepeatCount(ValueAnimator.INFINITE);
            animators[i].setRepeatMode(ValueAnimator.REVERSE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view attached while hidden stays still until it becomes visible.
        bounce(getVisibility() == VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling before detaching stops the animators from updating a view that is off screen.
        bounce(false);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The visibility given here belongs to changedView, which may be an ancestor. The
        // attachment check keeps a visible but detached view from animating.
        bounce(visibility == VISIBLE && isAttachedToWindow());
    }

    private void bounce(boolean on) {
        for (ObjectAnimator animator : animators) {
            // Skips slots that are not filled yet, in case a callback fires before the constructor
            // has created every animator.
            if (animator == null) continue;
            // The isStarted check stops repeated "on" calls from restarting a running animation
            // from its beginning.
            if (on && !animator.isStarted()) animator.start();
            // cancel stops each dot at its current offset instead of snapping it back to the
            // start.
            if (!on) animator.cancel();
        }
    }
}
