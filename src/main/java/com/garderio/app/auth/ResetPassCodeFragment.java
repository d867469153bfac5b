/*
 * Runs a two-pass, four-digit PIN setup: the user types a PIN into four single-digit fields, types
 * it again to confirm, and a matching pair is sent to the backend as a sign-in request that sets
 * it as the password. Text watchers on the fields append to and trim pinBuffer, and the flags
 * settingNewPin and confirmingPin decide whether a full buffer becomes firstPin or confirmedPin.
 * The action button compares the two and calls submitPin, which starts SetPinTask on a background
 * thread. On success the task hands over to an orders screen with the stored cart. On failure it
 * clears the fields and shows an error dialog whose button may log the user out.
 */
package com.garderio.app.auth;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.garderio.R;
import com.garderio.app.MainActivity;
import com.garderio.app.databinding.PinEntryBaseBinding;
import com.garderio.app.util.AppUtils;
import com.garderio.app.util.LocaleUtils;
import com.garderio.app.util.DialogManager;
import com.garderio.app.util.SessionHolder;
import com.garderio.app.orders.OrdersFragment;
import com.garderio.app.services.AppFireBaseMessagingService;
import com.garderio.app.services.AnalyticsEvent;
import com.garderio.app.services.AnalyticsParam;
import com.garderio.app.services.AnalyticsHelper;

import app.model.LoginRequest;
import app.customer.model.LoginResponse;
import app.customer.model.Credentials;
import app.model.response.ApiError;
import app.config.ConfigKey;
import app.facade.AppFacade;
import app.storage.SecurePrefs;
import app.storage.StoreName;
import app.order.model.SalesOrder;

public class ResetPassCodeFragment extends Fragment {
    /**
     * Set in onCreate, which runs before onCreateView, so the view setup, the listeners and the
     * task can all use it.
     */
    private FragmentActivity activity;
    private PinEntryBaseBinding binding;
    /**
     * Digits in the order they were typed: each field's watcher appends on entry and removes its
     * own index on deletion. onPinComplete resets it, and onPostExecute replaces it.
     */
    private StringBuilder pinBuffer = new StringBuilder();
    /**
     * Chooses the header text and image, and after a failed request chooses the fallback message
     * and whether the dialog can log out.
     */
    private boolean isSetupMode;
    /**
     * Guards submitPin so that only one SetPinTask runs at a time. It is cleared when the task
     * finishes and again when the error dialog is dismissed.
     */
    private boolean isVerifying;
    /**
     * Step flags: settingNewPin covers the first entry and confirmingPin the repeat.
     * showSetPinPrompt and onPinComplete are the only places that set them, and each makes exactly
     * one of them true.
     */
    private boolean settingNewPin = false;
    private boolean confirmingPin = false;
    /**
     * The PIN captured in the first pass; it, not confirmedPin, goes into the sign-in request.
     */
    private String firstPin;
    /**
     * Copied from isSetupMode and read only to decide whether the analytics event is logged.
     */
    private boolean isPinSetupFlow;
    /**
     * Gives the username when no stored user with a phone number exists; after recreation it is
     * parsed back from the arguments.
     */
    private LoginRequest userNameProvider;
    /**
     * Starts as an empty string, so the action button's equals call never sees null; only the
     * fourth digit of the confirmation pass gives it a PIN.
     */
    private String confirmedPin;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; the fields
     * then come from the arguments in onCreate.
     */
    public ResetPassCodeFragment() {
        new Credentials();
    }

    /**
     * Sets currentFragment on MainActivity so the activity knows this screen is showing;
     * isPinSetupFlow mirrors isSetupMode and controls only analytics. The mode and the request
     * are also kept as arguments, which onCreate reads back when the system recreates the screen.
     */
    public ResetPassCodeFragment(boolean isSetupMode, LoginRequest userNameProvider) {
        new Credentials();
        MainActivity.currentFragment = "fragment_reset_pass_code";
        this.isSetupMode = isSetupMode;
        this.isPinSetupFlow = isSetupMode;
        this.userNameProvider = userNameProvider;
        this.confirmedPin = "";
        Bundle args = new Bundle();
        args.putBoolean("isSetupMode", isSetupMode);
        // A Bundle cannot hold an arbitrary object, so the request is stored as JSON and parsed
        // back with Gson in onCreate.
        args.putString("userNameProvider", new Gson().toJson(userNameProvider));
        setArguments(args);
    }


    /**
     * Called at the end of onCreateView, but showSetPinPrompt runs after it in onViewCreated and
     * overwrites the prompt and button text, so only the image stays mode-specific.
     */
    public void updateHeader() {
        if (isSetupMode) {
            binding.promptText.setText(R.string.protect_account_set_pin);
            binding.headerImage.setImageResource(R.drawable.ic_baseline_phonelink_lock_24);
            binding.actionButton.setText(R.string.set_pin);
        } else {
            binding.promptText.setText(R.string.enter_pin);
            binding.headerImage.setImageResource(R.drawable.ic_baseline_screen_lock_portrait_24);
            binding.actionButton.setText(R.string.unlock);
        }
    }

    /**
     * Tapping again while a request is running only logs analytics; the isVerifying guard keeps a
     * second task from starting.
     */
    private void submitPin() {
        if (!isVerifying) {
            isVerifying = true;
            binding.loadingView.setVisibility(View.VISIBLE);
            // The task receives this fragment so it can read firstPin and activity from the
            // background thread.
            new SetPinTask(this).execute();
        }

        Bundle bundle = new Bundle();
        bundle.putInt(AnalyticsParam.VERIFICATION_STEP.getKey(), 1);

        if(isPinSetupFlow){
            AnalyticsHelper.getInstance(activity).logEventWithBundle(AnalyticsEvent.PIN_SETUP, bundle);
        }

    }

    /**
     * Used after a failed request. onPostExecute has already swapped in an empty pinBuffer, so the
     * watchers fired by these clears find it too short to delete from.
     */
    private void clearPinFields() {
        binding.pinDigit1.setText("");
        binding.pinDigit2.setText("");
        binding.pinDigit3.setText("");
        binding.pinDigit4.setText("");
        binding.pinDigit1.requestFocus();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // Every screen, in either mode, starts in the first-entry step.
        showSetPinPrompt();
    }

    private void showSetPinPrompt() {
        settingNewPin = true;
        confirmingPin = false;
        binding.promptText.setText(R.string.set_new_pin);
        binding.actionButton.setText(R.string.set_pin);
    }

    /**
     * Clears the cached data and the session's user, location and region before showing the login
     * screen. It is reached only through a LoginRedirectListener built with redirect set to true.
     */
    private void logout() {
        AppFacade.getInstance(activity).clearCache();
        SessionHolder.getInstance().setCurrentUser(null);
        SessionHolder.getInstance().setSelectedLocation(null);
        SessionHolder.getInstance().setSelectedRegion(null);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        transaction.replace(R.id.nav_host_fragment, new LoginFragment(), "login_fragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Reached from the fourth digit's watcher or the action button during the first pass. For
     * example, typing 1, 2, 3, 4 makes pinBuffer "1234", so firstPin becomes "1234" and the flags
     * move to confirmation.
     */
    private void onPinComplete() {
        if (pinBuffer.length() == 4) {
            firstPin = pinBuffer.toString();
            // The buffer is emptied before the fields are cleared: clearing them fires their
            // watchers, and with an empty buffer their length checks fail and nothing is deleted
            // twice.
            pinBuffer.setLength(0);

            binding.pinDigit4.clearFocus();
            binding.pinDigit1.getText().clear();
            binding.pinDigit4.getText().clear();
            binding.pinDigit3.getText().clear();
            binding.pinDigit2.getText().clear();
            binding.pinDigit1.requestFocus();

            settingNewPin = false;
            confirmingPin = true;

            binding.promptText.setText(R.string.confirm_pin);
            binding.actionButton.setText(R.string.confirm_pin_btn);
        } else {
            // Fewer than four digits, for example a button press after three, keeps the first-pass
            // step and only shows a hint.
            Toast.makeText(activity, R.string.valid_pin, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(activity != null) {
            LocaleUtils.restoreLocale((AppCompatActivity) activity);
        }
        // The binding must exist before the listeners below, since every one of them reads it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_reset_pass_code, container, false);
        Log.d("###SetPassCode", ":"+isSetupMode);
        if (isSetupMode) {
            binding.titleText.setText(R.string.set_pin);
        }

        // Each digit field moves focus forward when filled and back when cleared,
        // keeping pinBuffer in step with the entered digits.
        binding.pinDigit1.addTextChangedListener(new TextWatcher() {
            // Set once the field held a character before an edit, and true from then on. It lets
            // afterTextChanged tell a user's deletion from text changes that happen before
            // anything was typed.
            boolean hadText = false;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length() == 1) {
                    hadText = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = binding.pinDigit1.getText().toString();
                if (value.length() == 1) {
                    binding.pinDigit2.requestFocus();
                    // For example, typing 7 here makes pinBuffer "7" and moves focus to the second
                    // digit.
                    pinBuffer.append(value);
                } else if (hadText && pinBuffer.length() >= 1) {
                    // The first digit is the start of the PIN, so deleting it drops the whole
                    // buffer, including any later digits.
                    pinBuffer.setLength(0);
                    binding.pinDigit1.requestFocus();
                }
            }
        });

        // On key-up, delete in the first field empties all four fields. Clearing the first field
        // first resets pinBuffer, so the later fields' watchers find nothing to delete. Returning
        // false lets the field handle the key as well.
        binding.pinDigit1.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_DEL) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        if (binding.pinDigit1.hasFocus()) {
                            binding.pinDigit1.setText("");
                            binding.pinDigit2.setText("");
                            binding.pinDigit3.setText("");
                            binding.pinDigit4.setText("");
                        }
                    }
                }

                return false;
            }
        });

        binding.pinDigit2.addTextChangedListener(new TextWatcher() {
            boolean hadText = false;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length() == 1) {
                    hadText = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = binding.pinDigit2.getText().toString();
                if (value.length() == 1) {
                    binding.pinDigit3.requestFocus();
                    pinBuffer.append(value);
                } else if(hadText && pinBuffer.length() >= 2) {
                    // Removes the second digit, for example "12" becomes "1", and sends focus back
                    // to the first field.
                    pinBuffer.deleteCharAt(1);
                    binding.pinDigit2.clearFocus();
                    binding.pinDigit1.requestFocus();
                }
            }
        });

        // Fields are cleared from the back so that each watcher removes its own index while the
        // buffer is still long enough: "1234" becomes "123", then "12", then "1".
        binding.pinDigit2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_DEL) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        if (binding.pinDigit2.hasFocus()) {
                            binding.pinDigit1.requestFocus();
                            binding.pinDigit4.setText("");
                            binding.pinDigit3.setText("");
                            binding.pinDigit2.setText("");
                        }
                    }
                }

                return false;
            }
        });


        binding.pinDigit3.addTextChangedListener(new TextWatcher() {
            boolean hadText = false;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length() == 1) {
                    hadText = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = binding.pinDigit3.getText().toString();
                if(value.length() == 1) {
                    binding.pinDigit4.requestFocus();
                    pinBuffer.append(value);

                } else if(hadText && pinBuffer.length() >= 3) {
                    // The length check of three makes sure index 2 exists before it is removed.
                    pinBuffer.deleteCharAt(2);
                    binding.pinDigit3.clearFocus();
                    binding.pinDigit2.requestFocus();
                }
            }
        });

        // As for the second field, the fourth field is cleared before the third so that their
        // indexes come off in order.
        binding.pinDigit3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_DEL) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        if (binding.pinDigit3.hasFocus()) {
                            binding.pinDigit2.requestFocus();
                            binding.pinDigit4.setText("");
                            binding.pinDigit3.setText("");
                        }
                    }
                }

                return false;
            }
        });

        binding.pinDigit4.addTextChangedListener(new TextWatcher() {
            boolean hadText = false;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length() == 1) {
                    hadText = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = binding.pinDigit4.getText().toString();
                if(value.length() == 1) {
                    binding.pinDigit4.requestFocus();
                    pinBuffer.append(value);
                    // In the first pass, onPinComplete sets confirmingPin, so the next branch also
                    // runs. It then reads the emptied buffer, and confirmedPin stays empty until
                    // the confirmation pass.
                    if (settingNewPin) {
                        onPinComplete();
                    }

                    if (confirmingPin) {
                        // In the confirmation pass this captures the repeat; for example, firstPin
                        // "1234" and typed 1, 2, 3, 5 give "1235", which the action button
                        // rejects.
                        confirmedPin = pinBuffer.toString();
                    }
                } else if(hadText && pinBuffer.length() > 3) {
                    // Requires all four digits to be buffered, then removes the last one.
                    pinBuffer.deleteCharAt(3);
                    binding.pinDigit4.clearFocus();
                    binding.pinDigit3.requestFocus();
                }
            }
        });

        binding.pinDigit4.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_DEL) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        if (binding.pinDigit4.hasFocus()) {
                            binding.pinDigit3.requestFocus();
                            binding.pinDigit4.setText("");
                        }
                    }
                }

                return false;
            }
        });

        binding.backButton.setOnClickListener(view -> {
            activity.onBackPressed();
        });

        // During the first pass the button commits the entry through onPinComplete; during
        // confirmation it submits only when both PINs match exactly.
        binding.actionButton.setOnClickListener(view -> {
            if (settingNewPin) {
                onPinComplete();
            }

            if (confirmingPin) {
                if (confirmedPin.equals(firstPin)) {
                    submitPin();
                } else {
                    Toast.makeText(activity, R.string.input_pin_mismatch, Toast.LENGTH_SHORT).show();
                }
            }
        });

        updateHeader();

        if(AppUtils.getHandler() != null) {
            AppUtils.getHandler().clear();
        }

        // The toolbar belongs to the hosting activity, so it is hidden through the activity's view
        // lookup.
        activity.findViewById(R.id.toolbarLayout).setVisibility(View.GONE);

        return binding.getRoot();
    }

    /**
     * Restores the mode, the request and an empty confirmedPin from the arguments. This matters
     * after recreation through the no-argument constructor, which sets none of them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        if (getArguments() != null) {
            isSetupMode = getArguments().getBoolean("isSetupMode");
            isPinSetupFlow = isSetupMode;
            userNameProvider = new Gson().fromJson(getArguments().getString("userNameProvider"), LoginRequest.class);
            confirmedPin = "";
        }
    }

    /**
     * Click handler for the error dialog: it always releases the isVerifying guard, and it logs
     * out only when redirect is true.
     */
    class LoginRedirectListener implements View.OnClickListener {
        boolean redirect;

        public LoginRedirectListener(boolean redirect) {
            this.redirect = redirect;
        }

        @Override
        public void onClick(View view) {
            isVerifying = false;
            if (redirect) {
                logout();
            }
        }
    }


    // Signs in with the confirmed PIN so that it is stored on the account.
    private class SetPinTask extends AsyncTask<Void, Void, ApiError> {

        /**
         * Used to read firstPin and the activity from the background thread.
         */
        private final ResetPassCodeFragment owner;

        SetPinTask(ResetPassCodeFragment owner) {
            this.owner = owner;
        }

        /**
         * Picks the username from the stored user's phone number, or falls back to
         * userNameProvider, then signs in with firstPin and the flags that mark the request as
         * verified and setting a password. Results: no error text gives status 200; error text
         * that parses gives 400 with the server's description; other error text gives 400 with no
         * message; any exception, including a null response, gives null.
         */
        @Override
        protected ApiError doInBackground(Void... voids) {
            try {
                String username;
                LoginResponse loginResponse  = SecurePrefs.getObject(StoreName.USER, ConfigKey.CURRENT_USER.getConfName(), LoginResponse.class);
                if(loginResponse != null) {
                    username = loginResponse.getPhoneNumber();
                } else {
                    username = "";
                }
                // Falls back to the username from the constructor (or the arguments it kept) when
                // no stored user or phone number exists.
                if(username == null || username.length() < 1) {
                    username = userNameProvider.getUserName();
                }
                LoginRequest request = new LoginRequest(username, owner.firstPin, true, true);
                request.setPhoneNumberVerified(true);
                request.setVerificationSuccess(true);
                request.setSetPassWord(true);

                LoginResponse response = AppFacade.getInstance(owner.activity).signIn(request);

                if (response.getErrorResponse() != null) {
                    if (!TextUtils.isEmpty(response.getErrorResponse())) {
                        Gson parser = new Gson();

                        ApiError apiError = parser.fromJson(response.getErrorResponse(), ApiError.class);
                        if (apiError != null) {
                            return new ApiError(400, getString(R.string.error), apiError.getErrorDescription());
                        }
                    }
                } else {
                    return new ApiError(200, null, null);
                }

                return new ApiError(400, null, null);
            } catch (Exception ex) {
                AppUtils.logError(ex);
                return null;
            }
        }

        /**
         * Runs on the UI thread, so the runOnUiThread block executes at once and resets the guard,
         * buffer and confirmedPin before the result is handled. Success means status 200 or
         * isSuccess.
         */
        @Override
        protected void onPostExecute(ApiError apiError) {
            super.onPostExecute(apiError);

            activity.runOnUiThread(() -> {
                binding.loadingView.setVisibility(View.GONE);
                isVerifying = false;
                owner.pinBuffer = new StringBuilder();
                owner.confirmedPin = "";
            });

            if (apiError != null && (apiError.getStatusCode() == 200 || apiError.isSuccess())) {
                AppFireBaseMessagingService appFireBaseMessagingService = new AppFireBaseMessagingService();
                // Sends a local "fetch" broadcast so that other receivers can refresh after the
                // PIN is set.
                appFireBaseMessagingService.sendLocalBroadcast("fetch", "Sokowatch.Customer.General.UserAssigned");

                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);

                OrdersFragment ordersFragment = new OrdersFragment();
                // The orders screen receives the cart saved in secure storage.
                ordersFragment.setCart(SecurePrefs.getObject(StoreName.CART, ConfigKey.CART.getConfName(), SalesOrder.class), true);
                transaction.replace(R.id.nav_host_fragment, ordersFragment, "pin_fragment");
                transaction.addToBackStack(null);
                transaction.commit();
            } else {
                activity.runOnUiThread(() -> {
                    clearPinFields();

                    // A wrong-version error skips the normal message and shows a dialog whose
                    // button opens the app's store page.
                    if(apiError != null && apiError.isWrongAppVersion()) {
                        DialogManager.getInstance().showErrorDialog(getString(R.string.app_update_msg), activity, view -> {
                            AppUtils.openPlayStore(activity);
                        });
                    } else {
                        String error = null;

                        if (apiError != null) {
                            error = apiError.getErrorDescription();
                            if (error == null) {
                                error = apiError.getMessage();
                            }
                        }

                        View.OnClickListener clickListener;

                        // Outside setup mode, an error containing "maximum" in any letter case
                        // logs out on dismiss; for example, "Maximum attempts reached" matches. In
                        // setup mode the dialog never logs out, and a missing message falls back
                        // to a generic one.
                        if (isSetupMode) {
                            if (error == null) {
                                error = getString(R.string.error_processing_request);
                            }
                            clickListener = new LoginRedirectListener(false);
                        } else {
                            if (error == null) {
                                error = getString(R.string.error_verifying_pin);
                            }

                            if (error.toLowerCase().contains("maximum")) {
                                clickListener = new LoginRedirectListener(true);
                            } else {
                                clickListener = new LoginRedirectListener(false);
                            }
                        }

                        DialogManager.getInstance().showErrorDialog(error, activity, clickListener);
                    }
                });
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

}
