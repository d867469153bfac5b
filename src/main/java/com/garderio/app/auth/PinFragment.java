/*
 * Shows four one-digit boxes used either to set a PIN (type it, then confirm it) or to unlock with
 * an existing one, then signs the user in with it. Text watchers on the boxes append to and trim
 * the shared enteredPin buffer while moving focus; in the set flow the fourth digit moves the
 * first entry into savedPin. The button checks length and confirmation, then submitPin starts
 * PinVerifyTask, which signs in off the main thread and reports an ApiError. Success opens the
 * orders screen; failure clears the boxes and shows a dialog whose listener resets input or logs
 * out. The submitting flag allows one request at a time.
 */
package com.garderio.app.auth;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.garderio.R;
import com.garderio.app.MainActivity;
import com.garderio.app.databinding.ResetPinBindingImpl;
import com.garderio.app.util.AppUtils;
import com.garderio.app.util.LocaleUtils;
import com.garderio.app.util.DialogManager;
import com.garderio.app.util.SessionHolder;
import com.garderio.app.orders.OrdersFragment;
import com.garderio.app.services.AppFireBaseMessagingService;
import com.garderio.app.services.AnalyticsEvent;
import com.garderio.app.services.AnalyticsHelper;
import com.garderio.app.services.AnalyticsParam;

import app.facade.AppFacade;
import app.model.LoginRequest;
import app.config.ConfigKey;
import app.customer.model.LoginResponse;
import app.order.model.SalesOrder;
import app.model.response.ApiError;
import app.storage.SecurePrefs;
import app.storage.StoreName;
import com.google.gson.Gson;

public class PinFragment extends Fragment {

    /**
     * Picks the labels in applyPinLabels and the fallback error text and dialog behaviour on
     * failure; it also seeds rememberPin.
     */
    private boolean isSetup;
    /**
     * Sent as the request's set-password flag; every assignment here makes it equal to isSetup.
     */
    private boolean rememberPin;
    private FragmentActivity activity;
    private ResetPinBindingImpl binding;
    /**
     * First four-digit entry in the set flow; empty means no confirmation is pending, which lets
     * the button submit without comparing.
     */
    private String savedPin = "";
    /**
     * Digits typed so far, in box order, shared by all four watchers; a box appends at the end and
     * an emptied box removes its own index, so box n's digit sits at index n-1.
     */
    private StringBuilder enteredPin = new StringBuilder();
    /**
     * Login details from the caller: its set-password flag selects the set flow in the fourth
     * watcher, its user name is the phone-number fallback, and it is handed to the reset screen.
     */
    private LoginRequest pinSession;

    /**
     * True from submitPin until the task finishes or an error dialog is dismissed, so a second tap
     * does not start another request.
     */
    private boolean submitting;

    /**
     * Needed for the system to recreate the fragment; state then comes from the arguments read in
     * onCreate.
     */
    public PinFragment() {
    }

    /**
     * Also records this screen's name in MainActivity.currentFragment.
     */
    public PinFragment(boolean isSetup, LoginRequest pinSession) {
        MainActivity.currentFragment = "pin_fragment";
        this.isSetup = isSetup;
        this.pinSession = pinSession;
        this.rememberPin = isSetup;
        // Kept as arguments too, which onCreate reads back when the system recreates the screen.
        Bundle args = new Bundle();
        args.putBoolean("isSetup", isSetup);
        args.putString("pinSession", new Gson().toJson(pinSession));
        this.setArguments(args);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.activity = this.getActivity();
        // Arguments exist when the two-argument constructor built the fragment or the system
        // restored it; savedPin and enteredPin are not kept in them and start empty again.
        if (this.getArguments() != null) {
            this.isSetup = this.getArguments().getBoolean("isSetup");
            this.rememberPin = this.isSetup;
            this.pinSession = new Gson().fromJson(this.getArguments().getString("pinSession"), LoginRequest.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater,
                  ViewGroup viewGroup, Bundle bundle) {
        if (this.activity != null) {
            // Runs before inflation so the layout is built under the restored locale.
            LocaleUtils.restoreLocale((AppCompatActivity) this.activity);
        }
        this.binding = DataBindingUtil.inflate(layoutInflater, R.layout.new_pin_login, viewGroup, false);
        // Each digit field appends its character and moves focus on; clearing it drops the digit and steps back.
        this.binding.pinDigitOne.addTextChangedListener(new TextWatcher() {
            // Set once the box held one character before an edit and never reset, so from then on
            // an emptied box counts as a deletion.
            boolean hadText = false;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i1, int i2, int i3) {
                if (charSequence.length() == 1) {
                    this.hadText = true;
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i1, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String pinChar = PinFragment.this.binding.pinDigitOne.getText().toString();
                // One character moves focus to box two and appends it; emptied after having a
                // digit with something buffered, the whole buffer is cleared, not only index 0,
                // e.g. 123 becomes empty.
                if (pinChar.length() == 1) {
                    PinFragment.this.binding.pinDigitTwo.requestFocus();
                    PinFragment.this.enteredPin.append(pinChar);
                } else if (this.hadText && PinFragment.this.enteredPin.length() >= 1) {
                    PinFragment.this.enteredPin.setLength(0);
                    PinFragment.this.binding.pinDigitOne.requestFocus();
                }
            }
        });
        this.binding.pinDigitOne.setOnKeyListener((view, i, keyEvent) -> {
            // Delete released on box one empties all four boxes; the first setText already clears
            // the buffer, so the other watchers find it too short to delete from.
            if (i == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_UP && PinFragment.this.binding.pinDigitOne.hasFocus()) {
                PinFragment.this.binding.pinDigitOne.setText("");
                PinFragment.this.binding.pinDigitTwo.setText("");
                PinFragment.this.binding.pinDigitThree.setText("");
                PinFragment.this.binding.pinDigitFour.setText("");
            }
            return false;
        });
        this.binding.pinDigitTwo.addTextChangedListener(new TextWatcher() {
            boolean hadText = false;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i1, int i2, int i3) {
                if (charSequence.length() == 1) {
                    this.hadText = true;
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i1, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String pinChar = PinFragment.this.binding.pinDigitTwo.getText().toString();
                if (pinChar.length() == 1) {
                    PinFragment.this.binding.pinDigitThree.requestFocus();
                    PinFragment.this.enteredPin.append(pinChar);
                } else if (this.hadText && PinFragment.this.enteredPin.length() >= 2) {
                    // Box two emptied with at least two digits buffered, so index 1 exists: 12
                    // becomes 1 and focus steps back to box one.
                    PinFragment.this.enteredPin.deleteCharAt(1);
                    PinFragment.this.binding.pinDigitTwo.clearFocus();
                    PinFragment.this.binding.pinDigitOne.requestFocus();
                }
            }
        });
        this.binding.pinDigitTwo.setOnKeyListener((view, i, keyEvent) -> {
            // Clears from box four back to box two so each watcher's deleteCharAt still finds its
            // index: with 1234 buffered, clearing four, three and two leaves 1, with focus on box
            // one.
            if (i == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_UP && PinFragment.this.binding.pinDigitTwo.hasFocus()) {
                PinFragment.this.binding.pinDigitOne.requestFocus();
                PinFragment.this.binding.pinDigitFour.setText("");
                PinFragment.this.binding.pinDigitThree.setText("");
                PinFragment.this.binding.pinDigitTwo.setText("");
            }
            return false;
        });
        this.binding.pinDigitThree.addTextChangedListener(new TextWatcher() {
            boolean hadText = false;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i1, int i2, int i3) {
                if (charSequence.length() == 1) {
                    this.hadText = true;
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i1, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String pinChar = PinFragment.this.binding.pinDigitThree.getText().toString();
                if (pinChar.length() == 1) {
                    PinFragment.this.binding.pinDigitFour.requestFocus();
                    PinFragment.this.enteredPin.append(pinChar);
                } else if (this.hadText && PinFragment.this.enteredPin.length() >= 3) {
                    // Same as box two one place later: 123 becomes 12 and focus returns to box
                    // two.
                    PinFragment.this.enteredPin.deleteCharAt(2);
                    PinFragment.this.binding.pinDigitThree.clearFocus();
                    PinFragment.this.binding.pinDigitTwo.requestFocus();
                }
            }
        });
        this.binding.pinDigitThree.setOnKeyListener((view, i, keyEvent) -> {
            // Clears box four before box three for the same index order: 1234 becomes 12.
            if (i == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_UP && PinFragment.this.binding.pinDigitThree.hasFocus()) {
                PinFragment.this.binding.pinDigitTwo.requestFocus();
                PinFragment.this.binding.pinDigitFour.setText("");
                PinFragment.this.binding.pinDigitThree.setText("");
            }
            return false;
        });
        this.binding.pinDigitFour.addTextChangedListener(new TextWatcher() {
            boolean hadText = false;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i1, int i2, int i3) {
                if (charSequence.length() == 1) {
                    this.hadText = true;
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i1, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String pinChar = PinFragment.this.binding.pinDigitFour.getText().toString();
                if (pinChar.length() == 1) {
                    // The last box keeps focus after its digit.
                    PinFragment.this.binding.pinDigitFour.requestFocus();
                    PinFragment.this.enteredPin.append(pinChar);
                    // While a PIN is being set, the fourth digit with no savedPin keeps it as
                    // savedPin, empties the boxes and switches the screen to its confirm prompt.
                    if (PinFragment.this.pinSession != null && PinFragment.this.pinSession.isSetPassWord()) {
                        if (PinFragment.this.enteredPin.length() == 4 && PinFragment.this.savedPin.length() == 0) {
                            PinFragment.this.savedPin = PinFragment.this.enteredPin.toString();
                            // Emptied before clearPinFields so the watchers fired by the clearing
                            // see too short a buffer and delete nothing.
                            PinFragment.this.enteredPin.setLength(0);
                            PinFragment.this.clearPinFields();
                            PinFragment.this.binding.pinTitle.setText(PinFragment.this.getString(R.string.pin_confirm));
                            PinFragment.this.binding.pinIcon.setImageResource(R.drawable.ic_baseline_screen_lock_portrait_24);
                            PinFragment.this.binding.pinButton.setText(R.string.unlock);
                            return;
                        }
                        // When pinSession is setting a password the confirming entry also returns
                        // here, so the button is revealed below only when unlocking.
                        return;
                    }
                    // Unlock flow: the fourth digit reveals the button.
                    PinFragment.this.binding.pinButton.setVisibility(View.VISIBLE);
                    PinFragment.this.binding.pinButton.setText(PinFragment.this.getString(R.string.unlock));
                } else if (this.hadText && PinFragment.this.enteredPin.length() > 3) {
                    // Box four emptied with four digits buffered: 1234 becomes 123 and focus
                    // returns to box three.
                    PinFragment.this.enteredPin.deleteCharAt(3);
                    PinFragment.this.binding.pinDigitFour.clearFocus();
                    PinFragment.this.binding.pinDigitThree.requestFocus();
                }
            }
        });
        this.binding.pinDigitFour.setOnKeyListener((view, i, keyEvent) -> {
            // Delete released on box four only empties it; its watcher then drops the last digit.
            if (i == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_UP && PinFragment.this.binding.pinDigitFour.hasFocus()) {
                PinFragment.this.binding.pinDigitThree.requestFocus();
                PinFragment.this.binding.pinDigitFour.setText("");
            }
            return false;
        });

        this.binding.pinButton.setOnClickListener(view -> {
            // Anything other than exactly four digits is refused with a toast and never sent, as
            // is a confirmation that differs from savedPin.
            if (PinFragment.this.enteredPin.length() == 4) {
                // Empty savedPin submits at once; otherwise the entry must match it, e.g. 1234
                // then 1234 submits while 1234 then 1243 shows the mismatch toast.
                if (PinFragment.this.savedPin.length() == 0 || PinFragment.this.savedPin.equals(PinFragment.this.enteredPin.toString())) {
                    PinFragment.this.submitPin();
                } else {
                    Toast.makeText(PinFragment.this.activity, PinFragment.this.getString(R.string.input_pin_mismatch), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(PinFragment.this.activity, PinFragment.this.getString(R.string.valid_pin), Toast.LENGTH_SHORT).show();
            }
        });
        this.binding.forgotPin.setOnClickListener(view -> PinFragment.this.goToPinReset());
        applyPinLabels();
        if (AppUtils.getHandler() != null) {
            AppUtils.getHandler().clear();
        }
        // Hides the activity's toolbar while this screen is shown.
        this.activity.findViewById(R.id.toolbarLayout).setVisibility(View.GONE);
        return this.binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void submitPin(){
        // Ignored while a request is running; the flag is cleared in onPostExecute or by the error
        // dialog's listener.
        if(!this.submitting){
            this.submitting=true;
            this.binding.progressView.setVisibility(View.VISIBLE);
            // AsyncTask.execute runs doInBackground off the main thread and onPostExecute back on
            // it.
            new PinVerifyTask(this).execute();
        }
    }

    /**
     * Returns an ApiError used as a status: 200 on success, 400 with a description when the error
     * body parses as JSON, plain 400 otherwise, and null when any exception is thrown.
     */
    private class PinVerifyTask extends AsyncTask<Void,Void, ApiError> {
        private final PinFragment pinFragment;

        PinVerifyTask(PinFragment pinFragment){
            this.pinFragment = pinFragment;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ApiError doInBackground(Void... voids) {
            try {
                // Phone number comes from the stored current user; when that user or their number
                // is missing or empty, pinSession's user name is used instead.
                LoginResponse currentUser = SecurePrefs.getObject(StoreName.USER, ConfigKey.CURRENT_USER.getConfName(), LoginResponse.class);
                String phoneNumber = currentUser!=null? currentUser.getPhoneNumber():"";
                if(phoneNumber == null || phoneNumber.length()<1)
                    phoneNumber = PinFragment.this.pinSession.getUserName();
                LoginRequest request = new LoginRequest(phoneNumber,this.pinFragment.enteredPin.toString(),true,true);
                request.setPhoneNumberVerified(true);
                request.setVerificationSuccess(true);
                // Carries rememberPin, that is isSetup, as the request's set-password flag.
                request.setSetPassWord(PinFragment.this.rememberPin);
                AppFacade facade = AppFacade.getInstance(this.pinFragment.activity);
                LoginResponse loginResponse = facade.signIn(request);

                // A null error body is the success case.
                if (loginResponse.getErrorResponse() == null)
                    return new ApiError(200,null,null);
                // Only a non-empty body that is valid JSON is parsed; its description is paired
                // with the generic error title.
                if (!TextUtils.isEmpty(loginResponse.getErrorResponse()) && AppUtils.isValidJson(loginResponse.getErrorResponse())) {
                    Gson parser = new Gson();
                    ApiError errorResponse = parser.fromJson(loginResponse.getErrorResponse(),ApiError.class);
                    if (errorResponse != null) {
                        return new ApiError(400,PinFragment.this.getString(R.string.error), errorResponse.getErrorDescription());
                    }
                }
                return new ApiError(400,null,null);
            } catch (Exception e) {
               AppUtils.logError(e);
                return null;
            }
        }

        /**
         * Runs on the main thread; it resets state first, then either navigates to orders or shows
         * an error dialog, logging the outcome for analytics in both cases.
         */
        @Override
        protected void onPostExecute(ApiError result) {
            super.onPostExecute(result);
            // Already on the main thread, so this block runs at once: it hides the spinner, frees
            // the guard and empties both buffers before either branch.
            PinFragment.this.activity.runOnUiThread(()->{
                PinFragment.this.binding.progressView.setVisibility(View.GONE);
                this.pinFragment.submitting = false;
                this.pinFragment.enteredPin = new StringBuilder();
                this.pinFragment.savedPin = "";
            });
           // Success is status 200 or isSuccess() on the returned result.
           if(result!=null &&(result.getStatusCode()== 200 || result.isSuccess())){
               // Sends a local broadcast through the messaging service before leaving this screen.
               new AppFireBaseMessagingService().sendLocalBroadcast("fetch","Sokowatch.Customer.General.UserAssigned");
               FragmentTransaction transaction = PinFragment.this.activity.getSupportFragmentManager().beginTransaction();
               transaction.setCustomAnimations(R.anim.slide_in_left,R.anim.slide_out_right);
               OrdersFragment ordersFragment = new OrdersFragment();
               // The orders screen receives the cart kept in secure storage.
               ordersFragment.setCart(SecurePrefs.getObject(StoreName.CART,ConfigKey.CART.getConfName(),SalesOrder.class),true);
               transaction.replace(R.id.nav_host_fragment,ordersFragment,"pin_fragment");
               // Added to the back stack, so Back returns to this screen.
               transaction.addToBackStack(null);
               transaction.commit();
               AnalyticsHelper.getInstance(activity).logEventWithParam(AnalyticsEvent.PIN_LOGIN, AnalyticsParam.OUTCOME,"success");
           }else{
               PinFragment.this.activity.runOnUiThread(() -> {
                   // Boxes are cleared on every failure, including a null result.
                   clearPinFields();
                   // Outdated app version: the dialog's button opens the store listing instead of
                   // resetting input.
                   if(result!=null &&result.isWrongAppVersion())
                       DialogManager.getInstance().showErrorDialog(pinFragment.getString(R.string.app_update_msg), pinFragment.activity, new View.OnClickListener() {
                           @Override
                           public void onClick(View view) {
                               AppUtils.openPlayStore(pinFragment.activity);
                           }
                       });
                   else{
                       View.OnClickListener listener;
                       String errDescription=null;
                       // The message is the first non-null of description, error and message.
                       if(result!=null){
                           errDescription =result.getErrorDescription();
                           if(errDescription==null) errDescription = result.getError();
                           if(errDescription==null) errDescription = result.getMessage();
                       }
                       // Setting a PIN never logs out on error; the generic processing message
                       // fills in when no text came back.
                       if(isSetup){
                           listener = new LogoutOnClickListener(false);
                           errDescription = errDescription!=null?errDescription:getString(R.string.error_processing_request);
                       }else{
                           errDescription =errDescription!=null?errDescription:getString(R.string.error_verifying_pin);
                           // Unlocking: a message containing "maximum" in any case, such as
                           // "Maximum attempts reached", makes the dialog log the user out; any
                           // other message resets input.
                           listener = errDescription.toLowerCase().contains("maximum")? new LogoutOnClickListener(true):new LogoutOnClickListener(false);
                       }
                       DialogManager.getInstance().showErrorDialog(errDescription, pinFragment.activity,listener);
                   }
               });
               // Failure is logged for analytics even when result is null.
               AnalyticsHelper.getInstance(activity).logEventWithParam(AnalyticsEvent.PIN_LOGIN, AnalyticsParam.OUTCOME,"fail");
           }
        }
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

    }

    /**
     * Clears through setText, so the watchers run; with digits buffered, box one's watcher empties
     * the whole buffer.
     */
    private void clearPinFields(){
        this.binding.pinDigitOne.setText("");
        this.binding.pinDigitTwo.setText("");
        this.binding.pinDigitThree.setText("");
        this.binding.pinDigitFour.setText("");
        this.binding.pinDigitOne.requestFocus();
    }

    /**
     * Replaces this screen with the reset screen, passing pinSession along, keeps it on the back
     * stack and logs the reset event.
     */
    private void goToPinReset() {
        FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right,R.anim.slide_out_left);
        Fragment newFragment=new ResetPassCodeFragment(false, this.pinSession);
        transaction.replace(R.id.nav_host_fragment, newFragment, "fragment_reset_pass_code");
        transaction.addToBackStack(null);
        transaction.commit();
        AnalyticsHelper.getInstance(this.activity).logEvent(AnalyticsEvent.PIN_RESET);
    }

    /**
     * Dialog button action: always frees the submitting guard, then either logs out or clears the
     * boxes and both buffers for another try.
     */
    class LogoutOnClickListener implements View.OnClickListener {
        boolean logoutMode;
        public LogoutOnClickListener(boolean logout){
            this.logoutMode=logout;
        }
        public void onClick(View view) {
            PinFragment.this.submitting = false;
            if(logoutMode){
                logOutToLogin();
            }else{
                PinFragment.this.binding.pinDigitOne.setText("");
                PinFragment.this.binding.pinDigitTwo.setText("");
                PinFragment.this.binding.pinDigitThree.setText("");
                PinFragment.this.binding.pinDigitFour.setText("");
                PinFragment.this.binding.pinDigitOne.requestFocus();
                PinFragment.this.enteredPin = new StringBuilder();
                PinFragment.this.savedPin = "";
            }

        }
    }

    /**
     * Clears the facade cache and the session's user, location and region before showing the login
     * screen.
     */
    private void logOutToLogin(){
        AppFacade appFacade = AppFacade.getInstance(this.activity);
        appFacade.clearCache();
        SessionHolder.getInstance().setCurrentUser(null);
        SessionHolder.getInstance().setSelectedLocation(null);
        SessionHolder.getInstance().setSelectedRegion(null);
        FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in,R.anim.fade_out);
        transaction.replace(R.id.nav_host_fragment, new LoginFragment(), "login_fragment");
        transaction.addToBackStack(null);
        transaction.commit();

    }

    /**
     * Needs binding, so it can run only after inflation; isSetup picks the set-PIN labels,
     * otherwise the unlock ones.
     */
    public void applyPinLabels() {
        if (this.isSetup) {
            this.binding.pinTitle.setText(R.string.protect_account_set_pin);
            this.binding.pinIcon.setImageResource(R.drawable.ic_baseline_phonelink_lock_24);
            this.binding.pinButton.setText(R.string.set_pin);
            return;
        }
        this.binding.pinTitle.setText(R.string.enter_pin);
        this.binding.pinIcon.setImageResource(R.drawable.ic_baseline_screen_lock_portrait_24);
        this.binding.pinButton.setText(R.string.unlock);
    }
}
