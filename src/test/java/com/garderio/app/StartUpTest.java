/*
 * Launches MainActivity against the backend that TestBackend starts and checks the first screen.
 * With the backend answering, a fresh install reaches the language screen and stores a status
 * holding an access token; with it stopped, the offline screen appears.
 */
package com.garderio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.AppHost;
import app.TestBackend;
import app.config.ConfigKey;
import app.storage.SecurePrefs;
import app.storage.StoreName;

import com.garderio.app.onboarding.LanguageFragment;
import com.garderio.app.screens.connectivity.NoConnectivityFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void freshInstallSignsTheDeviceInAndShowsTheLanguageScreen() {
        MainActivity activity = AppHost.launch();
        // Waits until the condition holds before the asserts look at the screen.
        AppHost.settle(() -> AppHost.screen(activity) instanceof LanguageFragment);
        assertTrue(AppHost.screen(activity) instanceof LanguageFragment);
        assertTrue(SecurePrefs.getString(StoreName.CONFIG, ConfigKey.STORED_STATUS.getConfName()).contains("access_token"));
    }

    @Test
    public void unreachableBackendShowsTheNoConnectivityScreen() {
        // Stopping the server before launch leaves the base URL that TestBackend set with nothing
        // answering.
        backend.server.stop();
        MainActivity activity = AppHost.launch();
        AppHost.settle(() -> AppHost.screen(activity) instanceof NoConnectivityFragment);
        assertEquals("no_connectivity_fragment", AppHost.screen(activity).getTag());
    }
}
