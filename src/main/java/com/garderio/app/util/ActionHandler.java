package com.garderio.app.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ActionHandler {
	/**
	 * tag may be null; title must not be null.
	 */
	void track(@NonNull String title, @Nullable String tag);
    void clear();
}
