// Stand-in for Firebase Crashlytics, a cloud crash-reporting service that can't start here (it
// needs a Firebase project's key and its Gradle plugin's build id): it keeps the custom keys the
// app gives it, and reports nothing.
package com.google.firebase.crashlytics;

import java.util.HashMap;
import java.util.Map;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private final Map<String, String> customKeys = new HashMap<>();

    /**
     * This always returns an instance. The real getInstance throws if the default FirebaseApp is
     * not initialized.
     */
    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }
}
