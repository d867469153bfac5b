// Stand-in for a Firebase Performance trace (see FirebasePerformance): it counts its metrics
// until stopped and reports nothing.
package com.google.firebase.perf.metrics;

import java.util.HashMap;
import java.util.Map;

public class Trace {
    private final String name;
    private final Map<String, Long> metrics = new HashMap<>();
    private boolean stopped;

    public Trace(String name) {
        this.name = name;
    }

    /**
     * There is no start() here, so metrics count from creation. A real Firebase trace ignores
     * increments until it is started.
     */
    public void incrementMetric(String metricName, long incrementBy) {
        if (!stopped) {
            Long current = metrics.get(metricName);
            metrics.put(metricName, (current == null ? 0 : current) + incrementBy);
        }
    }

    public void stop() {
        stopped = true;
    }
}
