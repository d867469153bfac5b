/*
 * Shows the splash view, loads this device's status in the background and then routes to the next
 * screen. onViewCreated reads the device's ANDROID_ID and starts DeviceStatusTask. The task
 * fetches the status through AppFacade, saves it as JSON in the CONFIG store and, back on the main
 * thread, hands it to SessionHolder and to navigate. navigate replaces the nav_host_fragment
 * content with the first screen that applies, in this order: no connectivity for a null or failed
 * status, language choice, welcome onboarding, permissions, and finally PIN or login. Back key
 * presses are swallowed by the root view while it holds focus.
 */
package com.garderio.app.screens.splash;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.garderio.R;
import com.garderio.app.databinding.ImageBorderBaseBinding;
import com.garderio.app.util.AppUtils;
import com.garderio.app.util.LocaleUtils;
import com.garderio.app.util.SessionHolder;
import com.garderio.app.auth.LoginFragment;
import com.garderio.app.auth.PinFragment;
import com.garderio.app.onboarding.LanguageFragment;
import com.garderio.app.onboarding.PermissionsFragment;
import com.garderio.app.onboarding2.OnboardingFragment;
import com.garderio.app.screens.connectivity.NoConnectivityFragment;

import app.facade.AppFacade;
import app.storage.PrefsEntry;
import app.storage.SecurePrefs;
import app.storage.StoreName;
import app.model.LoginRequest;
import app.customer.model.LoginResponse;
import app.config.ConfigKey;

public class SplashFragment extends Fragment {

    /**
     * Data binding for fragment_splash, set in onCreateView; only its root view is used.
     */
    private ImageBorderBaseBinding binding;

    /**
     * Public no-argument constructor, which the framework needs to re-create the fragment.
     */
    public SplashFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The locale is restored before the layout is inflated; the cast requires the host to be
        // an AppCompatActivity.
        if (getActivity() != null)
            LocaleUtils.restoreLocale((AppCompatActivity) getActivity());

        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_splash, container, false);

        // getHandler may return null, so clear is called only when a handler exists.
        if (AppUtils.getHandler() != null)
            AppUtils.getHandler().clear();

        // Hides the host activity's toolbar while the splash is shown.
        getActivity().findViewById(R.id.toolbarLayout).setVisibility(View.GONE);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root view must be focusable and hold focus, otherwise the key listener below would
        // not receive the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // consume back presses while the splash screen is shown
        view.setOnKeyListener((view1, keyCode, keyEvent) -> keyCode == KeyEvent.KEYCODE_BACK);

        // ANDROID_ID is read on the main thread and passed into the task, which uses it as the
        // argument to loadStatus.
        final String deviceId = Settings.Secure.getString(getContext().getContentResolver(),
                                                          Settings.Secure.ANDROID_ID);
        // Runs on the shared thread pool rather than the default serial executor, so it does not
        // queue behind other AsyncTasks.
        new DeviceStatusTask(this, deviceId).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns true only if storage write, storage read and fine location are all granted; for
     * example, with location denied the running AND becomes false and stays false. With no
     * attached activity it returns false, which navigate treats as missing permissions.
     */
    private boolean hasPermissions() {
        Activity activity = getActivity();
        if (activity != null) {
            boolean allPermissionsGranted = true;
            String[] permissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.ACCESS_FINE_LOCATION};
            for (String permission : permissions) {
                int permissionState = getActivity().checkCallingOrSelfPermission(permission);
                allPermissionsGranted = allPermissionsGranted &&
                        permissionState == PackageManager.PERMISSION_GRANTED;
            }
            return allPermissionsGranted;
        }
        return false;
    }

    /*-- private tasks --*/
    private class DeviceStatusTask extends AsyncTask<Void, Void, app.customer.model.LoginRequest> {
        /**
         * Fragment that receives the result; its context is used in doInBackground and its
         * navigate is called in onPostExecute.
         */
        private final SplashFragment owner;
        /**
         * Device identifier read in onViewCreated.
         */
        private final String androidId;

        DeviceStatusTask(SplashFragment owner, String androidId) {
            this.owner = owner;
            this.androidId = androidId;
        }

        /**
         * Runs off the main thread and returns the status it loaded; any exception is logged and
         * yields null, which navigate turns into the no-connectivity screen.
         */
        @Override
        protected app.customer.model.LoginRequest doInBackground(Void... values) {
            try {
                // load the device status and keep a copy in the config store
                app.customer.model.LoginRequest status = AppFacade.getInstance(
                        owner.getContext()).loadStatus(androidId);
                Gson gson = new Gson();
                String jsonStr = gson.toJson(status);
                // The JSON copy is written before returning, so it is stored by the time
                // onPostExecute runs.
                SecurePrefs.putValues(StoreName.CONFIG,
                                      new PrefsEntry(ConfigKey.STORED_STATUS.getConfName(),
                                                     jsonStr));
                return status;
            } catch (Exception e) {
                AppUtils.logError(e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(app.customer.model.LoginRequest result) {
            // Runs on the main thread; the result is stored in the session even when it is null,
            // and only then is navigation started.
            SessionHolder.getInstance().setUserAccount(result);
            owner.navigate(result);
        }
    }

    /**
     * Picks one destination and replaces nav_host_fragment with it, using fade animations and a
     * back-stack entry. Nothing happens once the fragment has no activity.
     */
    private void navigate(app.customer.model.LoginRequest request) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            FragmentTransaction transaction;
            String tag;
            Fragment fragment;
            // A null request (the task failed) or an unsuccessful one falls through to the
            // no-connectivity branch at the end.
            if (request != null && request.isSuccess()) {
                String locale = SecurePrefs.getString(StoreName.CONFIG, ConfigKey.LOCALE_NAME.getConfName());
                // An empty stored locale sends the user to language selection first; this branch
                // commits and returns on its own.
                if (locale.equalsIgnoreCase("")) {
                    transaction = activity.getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.fade_in,
                                                    R.anim.fade_out);
                    tag = "language_fragment";
                    fragment = new LanguageFragment();
                    // The account is set on the fragment right after this replace and before
                    // commit, which only schedules the transaction.
                    transaction.replace(R.id.nav_host_fragment,
                                  fragment,
                                  tag);
                    ((LanguageFragment) fragment).setUserAccount(request);
                    transaction.addToBackStack((String) null);
                    transaction.commit();
                    return;
                }
                final boolean showWelcome;
                String showStr = SecurePrefs.getString(StoreName.CONFIG,
                                                       ConfigKey.SHOW_WELCOME.getConfName());
                // An empty SHOW_WELCOME value counts as true; any other value goes through
                // parseBoolean, so only "true" in any letter case is true and, for example, "yes"
                // is false.
                if (showStr.equalsIgnoreCase(""))
                    showWelcome = true;
                else
                    showWelcome = Boolean.parseBoolean(showStr);
                // Onboarding also commits and returns on its own, so permissions are not checked
                // on this path.
                if(showWelcome) {
                    transaction = activity.getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                    tag = "welcome_fragment";
                    fragment = new OnboardingFragment();
                    transaction.replace(R.id.nav_host_fragment, fragment, tag);
                    transaction.addToBackStack((String) null);
                    transaction.commit();
                    return;
                }
                // with the permissions granted, resume the session or ask to log in
                if (hasPermissions()) {
                    // Login is shown only when both the current user and the selected location are
                    // null; if either one is set, the stored login decides.
                    if (SessionHolder.getInstance().getCurrentUser() == null &&
                            SessionHolder.getInstance().getSelectedLocation() == null) {
                        transaction = activity.getSupportFragmentManager().beginTransaction();
                        fragment =new LoginFragment();
                        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                        transaction.replace(R.id.nav_host_fragment, fragment, "login_fragment");
                    } else {
                        // Reads the saved LoginResponse from the USER store; a non-null
                        // verification code leads to the PIN screen, otherwise to login.
                        final LoginResponse loginResponse = SecurePrefs.getObject(
                                StoreName.USER, ConfigKey.CURRENT_USER.getConfName(), LoginResponse.class);
                        if (loginResponse != null && loginResponse.getVerificationCode() != null) {
                            transaction = activity.getSupportFragmentManager().beginTransaction();
                            transaction.setCustomAnimations(R.anim.fade_in,
                                                            R.anim.fade_out);
                            tag = "pin_fragment";
                            LoginRequest loginEntity = new LoginRequest();
                            loginEntity.setSetPassWord(false);
                            fragment = new PinFragment(false, loginEntity);
                            transaction.replace(R.id.nav_host_fragment, fragment, tag);
                        } else {
                            transaction = activity.getSupportFragmentManager().beginTransaction();
                            transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                            fragment =new LoginFragment();
                            transaction.replace(R.id.nav_host_fragment, fragment, "login_fragment");
                        }
                    }
                }else {
                    // Any one of the three permissions missing leads to the permissions screen.
                    transaction = activity.getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                    tag = "permissions_fragment";
                    fragment = new PermissionsFragment();
                    transaction.replace(R.id.nav_host_fragment, fragment, tag);
                }
            } else {
                // Reached when the status is null or not successful.
                transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.fade_in,
                                                R.anim.fade_out);
                tag = "no_connectivity_fragment";
                fragment = NoConnectivityFragment.newInstance("splash");
                transaction.replace(R.id.nav_host_fragment,
                              fragment,
                              tag);
            }
            // Shared tail for the permissions, PIN, login and no-connectivity branches; the
            // language and onboarding branches have already committed and returned.
            transaction.addToBackStack((String) null);
            transaction.commit();
        }
    }
}
