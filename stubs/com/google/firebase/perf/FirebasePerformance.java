// Stand-in for Firebase Performance Monitoring, a cloud service whose library is not served here:
// it hands out traces that keep their metrics and report nothing.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {
    private static final FirebasePerformance INSTANCE = new FirebasePerformance();

    /**
     * This always returns an instance. The real getInstance throws if the default FirebaseApp is
     * not initialized.
     */
    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    public Trace newTrace(String name) {
        return new Trace(name);
    }
}
