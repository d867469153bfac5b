/*
 * Reports soft-keyboard visibility by watching global layouts of an activity's content view and
 * comparing the visible window frame with the root view height. A static map keeps one listener
 * per callback: attach() replaces any earlier listener for that callback, and removeCallback()
 * unregisters it from the view tree and drops the entry.
 */
package com.garderio.app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.HashMap;

public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * Entries, with the views they observe, stay reachable until removeCallback() is called for
	 * the same callback.
	 */
	private static final HashMap<VisibilityCallback, KeyboardVisibilityListener> listeners = new HashMap<>();

	private final View contentView;
	private final float density;

	private VisibilityCallback callback;

	private Boolean lastVisible = null;

	private KeyboardVisibilityListener(Activity activity, VisibilityCallback callback) {
		this.callback = callback;
		// The activity's content view must already be set, since its first child is the view
		// observed.
		contentView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		density = activity.getResources().getDisplayMetrics().density;
	}

	private void detach() {
		callback = null;
		contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	}

	public static void attach(Activity activity, VisibilityCallback callback) {
		removeCallback(callback);
		listeners.put(callback, new KeyboardVisibilityListener(activity, callback));
	}

	public static void removeCallback(VisibilityCallback callback) {
		if (listeners.containsKey(callback)) {
			KeyboardVisibilityListener listener = listeners.get(callback);
			if (listener != null) {
				listener.detach();
			}
			listeners.remove(callback);
		}
	}

	@Override
	public void onGlobalLayout() {
		Rect screenRect = new Rect();
		contentView.getWindowVisibleDisplayFrame(screenRect);
		int screenHeight = screenRect.bottom - screenRect.top;
		// Example: a 2400px root over a 1500px visible frame at density 3 gives 900 / 3 = 300dp,
		// so the keyboard counts as shown.
		int rootHeight = contentView.getRootView().getHeight();
		// A visible area more than 200dp smaller than the root view means the keyboard is shown.
		boolean visible = (rootHeight - screenHeight) / density > 200;
		// lastVisible is null until the first report, so the first layout always notifies and
		// later ones only on a flip; a detached listener stays silent because detach() nulls
		// callback.
		if (callback != null && (lastVisible == null || visible != lastVisible)) {
			lastVisible = visible;
			callback.onVisibilityChanged(visible);
		}
	}

	public interface VisibilityCallback {
		void onVisibilityChanged(boolean visible);
	}
}
