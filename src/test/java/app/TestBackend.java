package app;

import app.api.client.ApiClient;

import com.garderio.app.MainActivity;
import com.garderio.app.util.AppUtils;
import com.garderio.app.util.SessionHolder;

import org.junit.rules.ExternalResource;

import standin.StandInBackend;

/**
 * Starts a fresh stand-in backend for each test and points the app's settings at it. Robolectric
 * keeps static state between tests, unlike a new app process, so the process-wide singletons that
 * cached the previous test's clients, user and Picasso are dropped around each test.
 */
public class TestBackend extends ExternalResource {
    public StandInBackend server;

    @Override
    protected void before() throws Exception {
        // Port 0 leaves the choice of port to StandInBackend. getBaseUrl reports whichever port it
        // took, so no test depends on a fixed port.
        server = StandInBackend.start(0);
        // All three service URLs go to the same server, so one backend answers primary, secondary
        // and geoip calls alike.
        System.setProperty("garderio.primary.url", server.getBaseUrl());
        System.setProperty("garderio.secondary.url", server.getBaseUrl());
        System.setProperty("garderio.geoip.url", server.getBaseUrl());
        resetStatics();
    }

    @Override
    protected void after() {
        server.stop();
        resetStatics();
        clear("com.squareup.picasso.Picasso", "singleton");
    }

    /** What a new app process starts with: the app's static state dropped. */
    public static void resetStatics() {
        // The facades are cleared by class and field name through reflection. Renaming any of them
        // makes clear throw IllegalStateException, which fails every test that uses this rule.
        ApiClient.instance = null;
        clear("app.facade.AppFacade", "instance");
        clear("app.facade.DataFacade", "instance");
        clear("app.facade.GeoFacade", "instance");
        // The SessionHolder object itself is kept. Only its cached session fields are nulled.
        for (String field : new String[]{"currentUser", "selectedRegion", "userAccount", "selectedLocation"}) {
            clear(SessionHolder.getInstance(), field);
        }
        MainActivity.skipPin = false;
        MainActivity.pendingCreditHistory = false;
        MainActivity.currentFragment = null;
        AppUtils.entries.clear();
        AppUtils.codes.clear();
        // selectedPromo goes back to an empty string, not null.
        AppUtils.selectedPromo = "";
    }

    private static void clear(Object instance, String fieldName) {
        try {
            // getDeclaredField only sees fields declared on the instance's own class. A field
            // moved to a superclass fails here.
            java.lang.reflect.Field field = instance.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(instance, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void clear(String className, String fieldName) {
        try {
            java.lang.reflect.Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            // The null receiver works only for static fields. A non-static field makes set throw.
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
