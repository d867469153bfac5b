package com.garderio.app.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ActionHandler {
	/**
	 * strategy may be null; action must not be null.
	 */
	void track(@NonNull String action, @Nullable String strategy);
    void clear();
}
