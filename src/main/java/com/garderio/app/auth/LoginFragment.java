/*
 * Drives phone-number login and shop sign-up, and confirms each with a one-time code that arrives
 * by SMS. On the login path, submitPhoneNumber starts PhoneVerificationTask, which asks the server
 * to send a code. A countdown then runs, and onSmsReceived takes the code from the SMS and reruns
 * the task to confirm the number. The sign-up path works the same way through RegistrationTask,
 * which also creates the customer when the server does not know the number. Both paths end in
 * routeAfterAuthentication, which picks the next screen. Both paths and both background tasks read
 * and write attemptCount, codeReceived, countdownStarted, countDownTimer and the static
 * passwordResetRequired.
 */
package com.garderio.app.auth;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.garderio.R;
import com.garderio.app.MainActivity;
import com.garderio.app.databinding.AuthContainerBinding;
import com.garderio.app.services.AnalyticsEvent;
import com.garderio.app.services.AnalyticsHelper;
import com.garderio.app.services.AnalyticsParam;
import com.garderio.app.screens.connectivity.NoConnectivityFragment;
import com.garderio.app.onboarding.PermissionsFragment;
import com.garderio.app.orders.CheckoutFragment;
import com.garderio.app.orders.OrdersFragment;
import com.garderio.app.util.AppUtils;
import com.garderio.app.util.DialogManager;
import com.garderio.app.util.LocaleUtils;
import com.garderio.app.util.NetworkChecker;
import com.garderio.app.util.SessionHolder;
import com.garderio.app.util.SmsReceiver;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.model.LoginRequest;
import app.config.ConfigKey;
import app.customer.model.CustomerDetails;
import app.customer.model.CustomerRequest;
import app.order.model.SalesOrder;
import app.model.organization.OrganizationListResponse;
import app.model.organization.OrganizationLocation;
import app.model.response.ApiResponse;
import app.model.response.StatusResponse;
import app.facade.AppFacade;
import app.storage.PrefsEntry;
import app.storage.SecurePrefs;
import app.storage.StoreName;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Login and sign-up screen.
 */
public class LoginFragment extends Fragment implements SmsReceiver.SmsListener {

	/**
	 * Data-binding root that holds the loginView and signupView sub-layouts; both sit in one
	 * layout and are swapped by visibility and slide animations.
	 */
	AuthContainerBinding binding;
	/**
	 * Current SMS Retriever receiver; registerSmsReceiver replaces it, and the cancel, pause and
	 * routing paths unregister it.
	 */
	private SmsReceiver smsReceiver;
	/**
	 * Set once a code has been taken from an SMS, so later broadcasts are ignored; reset to false
	 * whenever a new code is requested or a pending verification is cancelled.
	 */
	private boolean codeReceived;
	/**
	 * Set by the caller before the view is created; it makes the login container the first screen
	 * when sign-up-first is not set.
	 */
	private boolean loginFirst;
	/**
	 * Counts expired countdowns on either form; the third expiry (count 3 > 2) stops resending,
	 * shows a failure and resets it to 0.
	 */
	private int attemptCount = 0;
	private final com.google.gson.Gson jsonSerializer = new com.google.gson.Gson();
	/**
	 * Phone number typed on the login form, copied into the sign-up form when the user slides
	 * over.
	 */
	private String lastEnteredPhone = "";
	private boolean signUpFirst = false;
	/**
	 * Last server answer from PhoneVerificationTask; the customer-care button reads its request
	 * country and onPostExecute reads its password flag.
	 */
	private ApiResponse response;
	private androidx.fragment.app.FragmentActivity activity;
	/**
	 * Static, so every instance of this fragment shares it; both background tasks write the
	 * server's password-set flag here, and routeAfterAuthentication reads it to choose between the
	 * reset-pass-code screen and the PIN screen.
	 */
	private static boolean passwordResetRequired;
	/**
	 * Built when sign-up is submitted; RegistrationTask and onSmsReceived read and update it, so
	 * it must exist before either runs.
	 */
	private CustomerDetails signUpRequest;
	/**
	 * Keeps a second countdown from starting for the same sign-up request.
	 */
	private boolean countdownStarted;
	/**
	 * Phone number captured by submitPhoneNumber; onSmsReceived and the verified task reuse it as
	 * the user name.
	 */
	private String phoneNumber;
	/**
	 * The running countdown, or null; the cancel branches of the back button and the sign-up
	 * button act only while this is non-null.
	 */
	private CountDownTimer countDownTimer;

	/**
	 * Countdown length; because isProductionEnvironment returns true it is 180000 ms, shown as
	 * 03:00 at the start.
	 */
	private final int countdownMillis = isProductionEnvironment() ? 180000 : 5000;

	private boolean isProductionEnvironment() {
		return true;
	}

	/**
	 * onCreate has already stored the activity, so the locale is restored before inflation. The
	 * method also clears AppUtils' handler, shows the location picker only when the session has no
	 * selected location, and hides the activity's toolbar for the whole auth screen.
	 */
	@Override
	public View onCreateView(
			LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState
	) {
		if (activity != null)
			LocaleUtils.restoreLocale((androidx.appcompat.app.AppCompatActivity) activity);
		binding = androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_login, container, false);
		if (AppUtils.getHandler() != null) {
			AppUtils.getHandler().clear();
		}
		// The sign-up form asks for region and sub-location only when no location was chosen
		// earlier in the session; the sign-up validation uses the same test.
		if (SessionHolder.getInstance().getSelectedLocation() == null) {
			binding.signupView.locationLayout.setVisibility(View.VISIBLE);
		} else {
			binding.signupView.locationLayout.setVisibility(View.GONE);
		}
		activity.findViewById(R.id.toolbarLayout).setVisibility(View.GONE);
		return binding.getRoot();
	}

	/**
	 * Wires every click handler for both forms and picks which form shows first. All the wiring
	 * runs under one activity check and one try block, so an exception in any step leaves the
	 * later handlers unset and is only printed.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		try {
			if (activity != null) {
				// MainActivity.currentFragment is the shared marker that the back-key handler
				// reads to tell login from sign-up.
				MainActivity.currentFragment = "login_fragment";
				binding.loginView.container.setVisibility(View.VISIBLE);
				binding.signupView.genderInput.setOnClickListener(this :: showGenderPicker);
				// Region picker for the login form; the sub-location input opens only after a
				// region is picked, because it reads the region object stored in the county data
				// tag.
				binding.loginView.regionInput.setOnClickListener(v -> {
					AnalyticsHelper.getInstance(activity).logEvent(AnalyticsEvent.SELECT_BRANCH);
					showRegionPicker(v, false);
				});

				binding.loginView.locationInput.setOnClickListener(v -> {
					if (binding.loginView.regionInput.getTag(R.string.county_data_key) != null) {
						showSubAreaPicker(v, (OrganizationLocation) binding.loginView.regionInput.getTag(R.string.county_data_key));
					}
				});
				binding.signupView.regionInput.setOnClickListener(v -> showRegionPicker(v, true));
				binding.signupView.locationInput.setOnClickListener(v -> {
					if (binding.signupView.regionInput.getTag(R.string.county_data_key) != null) {
						showSubAreaPicker(v, (OrganizationLocation) binding.signupView.regionInput.getTag(R.string.county_data_key));
					}
				});
				binding.signupView.btnSignupBack.setOnClickListener(v -> slideToLogin());
				// The back button has two roles, chosen by its tag. While a code request is busy,
				// setFormEnabled(false) tags it "cancel" and shows a close icon; otherwise the
				// button slides the login container out to the right.
				binding.loginView.backButton.setOnClickListener(v -> {
					if (binding.loginView.backButton.getTag() != null &&
							binding.loginView.backButton.getTag().toString().equalsIgnoreCase("cancel")) {
						// Cancelling needs a running countdown, so a tap before the first
						// countdown exists does nothing. It stops SMS listening and the timer,
						// restores the phone entry view and clears the attempt count, so the next
						// try again gets three countdowns.
						if (activity != null && countDownTimer != null) {
							try {
								if (smsReceiver != null) {
									activity.unregisterReceiver(smsReceiver);
								}
								countDownTimer.cancel();
								countDownTimer = null;
								setFormEnabled(true);
								codeReceived = false;
								binding.loginView.loginButton.setVisibility(View.VISIBLE);
								binding.loginView.progressBar.setVisibility(View.GONE);
								binding.loginView.countdownText.setVisibility(View.GONE);
								binding.loginView.phoneInput.setVisibility(View.VISIBLE);
								binding.loginView.phoneLabel.setText("");
								binding.loginView.phoneLabel.setVisibility(View.GONE);
								binding.loginView.statusText.setText(R.string.login_verify_message);
								binding.loginView.loginButton.setText(R.string.login);
								binding.loginView.statusText.setTextColor(getResources().getColor(R.color.grey_60));

								binding.loginView.loginButton.setTag("");
								attemptCount = 0;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						Animation slide_out_right = AnimationUtils.loadAnimation(activity, R.anim.slide_out_right);
						Animation slide_in_left = AnimationUtils.loadAnimation(activity, R.anim.slide_in_left);
						slide_in_left.setAnimationListener(new HideOnAnimationEndListener(this));
						binding.loginView.container.startAnimation(slide_out_right);
					}
				});
				// Tapping either the top or the middle area of the login form opens the sign-up
				// form.
				binding.loginView.topLayout.setOnClickListener(v -> slideToSignUp());
				binding.loginView.middleLayout.setOnClickListener(v -> slideToSignUp());
				binding.signupView.layoutLoginFromNew.setOnClickListener(v -> slideToLogin());
				// The login button's tag selects its role: "retry" after three expired countdowns
				// (set as "Retry" and matched ignoring case), "customer_care" after the server did
				// not confirm the number, and empty for a normal submit. countDownTimer is dropped
				// first so a fresh countdown can be created; an expired countdown resends by
				// reaching this handler through performClick.
				binding.loginView.loginButton.setOnClickListener(v -> {
					countDownTimer = null;
					if (binding.loginView.loginButton.getTag() != null &&
							binding.loginView.loginButton.getTag().toString().equalsIgnoreCase("retry")) {
						// Retry only resets the view to phone entry; the user must tap again to
						// send a new request.
						binding.loginView.phoneInput.setVisibility(View.VISIBLE);
						binding.loginView.phoneLabel.setText("");
						binding.loginView.phoneLabel.setVisibility(View.GONE);
						binding.loginView.statusText.setText(R.string.login_verify_message);
						binding.loginView.loginButton.setText(R.string.login);
						binding.loginView.statusText.setTextColor(getResources().getColor(R.color.grey_60));

						binding.loginView.loginButton.setTag("");
					} else if (binding.loginView.loginButton.getTag() != null &&
							binding.loginView.loginButton.getTag().toString().equalsIgnoreCase("customer_care")) {
						Intent intent;
						// Dials a fixed number for the country the server reported (KE, TZ, UG or
						// RW); for any other or null country nothing is dialled, but the form
						// still resets. When the request failed to reach the server,
						// PhoneVerificationTask sets the country to KE.
						if (response.getRequestCountry() != null && response.getRequestCountry().equalsIgnoreCase("KE")) {
							intent = new Intent(Intent.ACTION_DIAL);
							intent.setData(Uri.parse("tel:0800000000"));
							startActivity(intent);
						} else if (response.getRequestCountry() != null && response.getRequestCountry().equalsIgnoreCase("TZ")) {
							intent = new Intent(Intent.ACTION_DIAL);
							intent.setData(Uri.parse("tel:0600000000"));
							startActivity(intent);
						} else if (response.getRequestCountry() != null && response.getRequestCountry().equalsIgnoreCase("UG")) {
							intent = new Intent(Intent.ACTION_DIAL);
							intent.setData(Uri.parse("tel:0700000000"));
							startActivity(intent);
						} else if (response.getRequestCountry() != null && response.getRequestCountry().equalsIgnoreCase("RW")) {
							intent = new Intent(Intent.ACTION_DIAL);
							intent.setData(Uri.parse("tel:0780000000"));
							startActivity(intent);
						}
						binding.loginView.phoneInput.setVisibility(View.VISIBLE);
						binding.loginView.phoneLabel.setText("");
						binding.loginView.phoneLabel.setVisibility(View.GONE);
						binding.loginView.statusText.setText(R.string.login_verify_message);
						binding.loginView.loginButton.setText(R.string.login);
						binding.loginView.statusText.setTextColor(getResources().getColor(R.color.grey_60));

						binding.loginView.loginButton.setTag("");
					} else {
						// Clears the tag before submitting so a stale role cannot be reused.
						// Without a network it swaps in the no-connectivity screen and keeps this
						// one on the back stack; the login analytics event is logged in both
						// cases.
						binding.loginView.loginButton.setTag("");
						if (new NetworkChecker(activity).isNetworkAvailable()) {
							submitPhoneNumber();
						} else {
							if (activity != null) {
								androidx.fragment.app.FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
								transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
								transaction.replace(R.id.nav_host_fragment,
										NoConnectivityFragment.newInstance("login"), "no_connectivity_fragment");
								transaction.addToBackStack(null);
								transaction.commit();
							}
						}
						AnalyticsHelper.getInstance(activity).logEvent(AnalyticsEvent.LOGIN);
					}
				});
				// Continues to ordering with only a picked location and no sign-in. The
				// sub-location and region objects are stored as JSON in the USER store, and
				// OrdersFragment opens with the saved cart; without a sub-location the user gets a
				// warning instead.
				binding.loginView.secondaryButton.setOnClickListener(v -> {
					if (binding.loginView.locationInput.getTag(R.string.location_data_key) != null) {
						SecurePrefs.putValues(StoreName.USER, new PrefsEntry(ConfigKey.SELECTED_LOCATION.getConfName(),
								jsonSerializer.toJson(binding.loginView.locationInput.getTag(R.string.location_data_key))));
						SecurePrefs.putValues(StoreName.USER, new PrefsEntry(ConfigKey.SELECTED_REGION.getConfName(),
								jsonSerializer.toJson(binding.loginView.regionInput.getTag(R.string.county_data_key))));

						OrdersFragment ordersFragment = new OrdersFragment();
						SalesOrder cart = SecurePrefs.getObject(StoreName.CART, ConfigKey.CART.getConfName(), SalesOrder.class);
						ordersFragment.setCart(cart, true);
						androidx.fragment.app.FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
						transaction.replace(R.id.nav_host_fragment, ordersFragment, "orders_fragment");
						transaction.addToBackStack(null);
						transaction.commit();
					} else {
						DialogManager.getInstance().showWarnDialog(getString(R.string.sub_county_required), activity, null);
					}
				});
				// When tagged "cancel", the sign-up button stops a pending sign-up the same way
				// the login back button does; otherwise it validates the form and starts
				// registration.
				binding.signupView.signUpButton.setOnClickListener(v -> {
					if (binding.signupView.signUpButton.getTag() != null &&
							binding.signupView.signUpButton.getTag().toString().equalsIgnoreCase("cancel")) {
						if (activity != null && countDownTimer != null) {
							try {
								try {
									// Unregistering a receiver that was never registered throws
									// IllegalArgumentException; it is logged here so the timer is
									// still cancelled.
									activity.unregisterReceiver(smsReceiver);
								} catch (IllegalArgumentException e) {
									Log.i("SHOP_CUSTOMER", "Sms Receiver Not Registered", e);
								}
								countDownTimer.cancel();
								countdownStarted = false;
								countDownTimer = null;
								setSignUpFormEnabled(true);
								binding.signupView.statusText.setVisibility(View.GONE);
								binding.signupView.progressBar.setVisibility(View.GONE);
								binding.signupView.countdownText.setVisibility(View.GONE);
								attemptCount = 0;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						if (activity != null) {
							// Errors from a previous attempt are cleared first. Each empty field
							// then gets an error, and focusView keeps the first failing field in
							// form order: shop, first name, last name, gender, region,
							// sub-location, phone, landmark.
							binding.signupView.shopNameInput.setError(null);
							binding.signupView.firstNameInput.setError(null);
							binding.signupView.lastNameInput.setError(null);
							binding.signupView.genderInput.setError(null);
							binding.signupView.phoneInput.setError(null);
							binding.signupView.landmarkInput.setError(null);
							boolean cancel = false;
							View focusView = null;
							if (TextUtils.isEmpty(binding.signupView.shopNameInput.getText().toString().trim())) {
								binding.signupView.shopNameInput.setError(getString(R.string.error_field_required));
								focusView = binding.signupView.shopNameInput;
								cancel = true;
							}
							if (TextUtils.isEmpty(binding.signupView.firstNameInput.getText().toString().trim())) {
								binding.signupView.firstNameInput.setError(getString(R.string.error_field_required));
								focusView = focusView == null ? binding.signupView.firstNameInput : focusView;
								cancel = true;
							}
							if (TextUtils.isEmpty(binding.signupView.lastNameInput.getText().toString().trim())) {
								binding.signupView.lastNameInput.setError(getString(R.string.error_field_required));
								focusView = focusView == null ? binding.signupView.lastNameInput : focusView;
								cancel = true;
							}
							if (TextUtils.isEmpty(binding.signupView.genderInput.getText())) {
								binding.signupView.genderInput.setError(getString(R.string.error_field_required));
								focusView = focusView == null ? binding.signupView.genderInput : focusView;
								cancel = true;
							}
							// Region and sub-location are required only when the session has no
							// selected location.
							if (SessionHolder.getInstance().getSelectedLocation() == null) {
								if (TextUtils.isEmpty(binding.signupView.regionInput.getText())) {
									binding.signupView.regionInput.setError(getString(R.string.error_field_required));
									focusView = focusView == null ? binding.signupView.regionInput : focusView;
									cancel = true;
								}
								if (TextUtils.isEmpty(binding.signupView.locationInput.getText())) {
									binding.signupView.locationInput.setError(getString(R.string.error_field_required));
									focusView = focusView == null ? binding.signupView.locationInput : focusView;
									cancel = true;
								}
							}
							if (TextUtils.isEmpty(binding.signupView.phoneInput.getText().toString().trim())) {
								binding.signupView.phoneInput.setError(getString(R.string.error_field_required));
								focusView = focusView == null ? binding.signupView.phoneInput : focusView;
								cancel = true;
							}
							if (TextUtils.isEmpty(binding.signupView.landmarkInput.getText().toString().trim())) {
								binding.signupView.landmarkInput.setError(getString(R.string.error_field_required));
								focusView = focusView == null ? binding.signupView.landmarkInput : focusView;
								cancel = true;
							}
							if (cancel) {
								focusView.requestFocus();
							} else {
								// Perform user registration check
								if (binding.signupView.landmarkInput.getText().toString().trim().length() < 15) {
									// A landmark shorter than 15 characters after trimming, for
									// example 14, stops here with a warning dialog and no field
									// error.
									DialogManager.getInstance().showWarnDialog(getString(R.string.land_mark_length), activity, null);
									return;
								}
								// The phone must be 9 to 14 characters; otherwise only the field
								// error is shown and nothing is sent.
								if (!isValidPhoneNumber(binding.signupView.phoneInput.getText().toString().trim())) {
									binding.signupView.phoneInput.setError(getString(R.string.error_invalid_username));
								} else {
									// Built with phoneVerified false and exists false, so
									// RegistrationTask's first run asks the server to send a code
									// instead of creating the customer. The language comes from
									// the stored locale name.
									signUpRequest = new CustomerDetails();
									signUpRequest.setShopName(binding.signupView.shopNameInput.getText().toString().trim());
									signUpRequest.setPhoneNumber(binding.signupView.phoneInput.getText().toString().trim());
									signUpRequest.setShopKeeperFirstName(binding.signupView.firstNameInput.getText().toString().trim());
									signUpRequest.setShopKeeperLastName(binding.signupView.lastNameInput.getText().toString().trim());
									signUpRequest.setGender(binding.signupView.genderInput.getText().toString().trim());
									signUpRequest.setLandMark(binding.signupView.landmarkInput.getText().toString().trim());
									signUpRequest.setLanguage(SecurePrefs.getString(StoreName.CONFIG, ConfigKey.LOCALE_NAME.getConfName().trim()));
									signUpRequest.setShopKeeperFirstName(binding.signupView.firstNameInput.getText().toString().trim());
									// Coordinates are attached only when a last-known fix is
									// available and location permission is granted; otherwise they
									// stay unset.
									Location location = findBestLocation();
									if (location != null) {
										signUpRequest.setLatitude(location.getLatitude());
										signUpRequest.setLongitude(location.getLongitude());
									}
									// The location comes from the sign-up pickers when the session
									// has none, and from the session's selected location
									// otherwise; if no sub-location was picked, the ids stay
									// unset.
									if (SessionHolder.getInstance().getSelectedLocation() == null) {
										OrganizationLocation organizationLocation =
												(OrganizationLocation) binding.signupView.locationInput.getTag(R.string.location_data_key);
										if (organizationLocation != null) {
											signUpRequest.setLocationId(organizationLocation.getId());
											signUpRequest.setLocationName(organizationLocation.getName());
										}
									} else {
										signUpRequest.setLocationId(SessionHolder.getInstance().
												getSelectedLocation().getId());
										signUpRequest.setLocationName(SessionHolder.getInstance().
												getSelectedLocation().getName());
									}
									signUpRequest.setCustomerStatus(true);
									signUpRequest.setPhoneVerified(false);
									signUpRequest.setExists(false);
									// The receiver is registered before the request goes out so an
									// SMS that arrives quickly is not missed, and codeReceived is
									// reset so that SMS will be accepted.
									registerSmsReceiver();
									codeReceived = false;
									new RegistrationTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								}
							}
						}
					}
				});
				// Sign-up-first wins over login-first; with neither set, the login container stays
				// visible as set above.
				if (isSignUpFirst()) {
					binding.signupView.container.setVisibility(View.VISIBLE);
					binding.loginView.container.setVisibility(View.GONE);

				} else if (isLoginFirst()) {
					binding.signupView.container.setVisibility(View.GONE);
					binding.loginView.container.setVisibility(View.VISIBLE);
				} else {
					binding.signupView.container.setVisibility(View.GONE);
				}
			}
			// The root view takes focus so it receives key events. The listener consumes both the
			// down and up events of the back key and acts only on up: from sign-up it slides back
			// to login, and from login it finishes the activity.
			view.setFocusableInTouchMode(true);
			view.requestFocus();
			view.setOnKeyListener((v, keyCode, event) -> {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						if (MainActivity.currentFragment.equalsIgnoreCase("signup_fragment")) {
							slideToLogin();
						} else {
							activity.finish();
						}
					}
					return true;
				}
				return false;
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles the SMS Retriever message. Only the first message after a request is used, and the
	 * code is the first run of digits: for example, "code 4821, valid 5 min" gives "4821". A
	 * message with no digits changes nothing, and the countdown keeps running. The visible
	 * container decides the path: login reruns PhoneVerificationTask in verified mode, while
	 * sign-up stores the code as the sign-up password and reruns RegistrationTask. The countdown
	 * is then stopped so its expiry cannot trigger a resend.
	 */
	@Override
	public void onSmsReceived(String message) {
		if (activity != null) {
			if (codeReceived) return;
			if (smsReceiver != null) {
				LocalBroadcastManager.getInstance(activity).unregisterReceiver(smsReceiver);
			}
			Pattern pattern = Pattern.compile("\\d+");
			Matcher matcher = pattern.matcher(message);
			if (matcher.find()) {
				String number = matcher.group();
				LoginRequest loginRequest = new LoginRequest(phoneNumber, number, true);
				loginRequest.setPhoneNumberVerified(true);
				if (binding.loginView.container.getVisibility() == View.VISIBLE) {
					new PhoneVerificationTask(loginRequest, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					getSignUpData().setPhoneVerified(true);
					getSignUpData().setSignUpPassword(number);
					// exists is already true if an earlier registration run found or created the
					// customer.
					binding.signupView.statusText.setText(getSignUpData().isExists() ? R.string.sign_up_login : R.string.sign_up_in_progress);
					binding.signupView.statusText.setTextColor(getResources().getColor(R.color.grey_60));
					binding.signupView.countdownText.setVisibility(View.GONE);
					new RegistrationTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				codeReceived = true;
				if (countDownTimer != null) {
					countDownTimer.cancel();
					countDownTimer = null;
				}
			}
		}
	}

	/**
	 * Both retriever failure callbacks show the same error dialog with a no-op action and leave
	 * the form and the countdown as they are.
	 */
	@Override
	public void onTimeout() {
		DialogManager.getInstance().showErrorDialog("Receiving verification code timed-out", activity, v -> {

		});
	}

	@Override
	public void onError() {
		DialogManager.getInstance().showErrorDialog("Receiving verification code timed-out", activity, v -> {

		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (smsReceiver != null) {
			if (activity != null) {
				LocalBroadcastManager.getInstance(activity).unregisterReceiver(smsReceiver);
			}
		}
	}

	/**
	 * Stores the host activity once; most methods test this field instead of calling getActivity,
	 * and nothing in this class clears it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}

	/**
	 * Unregisters the receiver whenever the fragment pauses; any exception, including one for a
	 * receiver that was never registered, is swallowed.
	 */
	@Override
	public void onPause() {
		super.onPause();
		try {
			if (activity != null) {
				activity.unregisterReceiver(smsReceiver);
			}
		} catch (Exception ignored) {
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private CustomerDetails getSignUpData() {
		return signUpRequest;
	}

	/**
	 * Returns the newer of the GPS and network last-known fixes. It returns null without fine or
	 * coarse permission, without a location service, or on any exception. A missing fix counts as
	 * time 0: for example, GPS at 5000 ms with no network fix returns GPS. Equal times or a newer
	 * network fix return the network one, which can itself be null.
	 */
	private Location findBestLocation() {
		try {
			if (activity != null) {
				LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
				if (locationManager != null) {
					if (activity.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) !=
							PackageManager.PERMISSION_GRANTED &&
							activity.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) !=
									PackageManager.PERMISSION_GRANTED) {
						return null;
					}
					Location gpslocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					long GPSLocationTime = 0;
					if (null != gpslocation) {
						GPSLocationTime = gpslocation.getTime();
					}

					long NetLocationTime = 0;

					if (null != networkLocation) {
						NetLocationTime = networkLocation.getTime();
					}

					if ( 0 < GPSLocationTime - NetLocationTime ) {
						return gpslocation;
					}
					else {
						return networkLocation;
					}
				}
			}
		} catch (Exception e) {
			AppUtils.logError(e);
		}
		return null;
	}

	/**
	 * Slides sign-up out to the right and login in from the left. The visibility swap and the
	 * currentFragment marker change when the incoming animation starts, so the back key sees login
	 * from that moment.
	 */
	private void slideToLogin() {
		Animation slide_out_right = AnimationUtils.loadAnimation(activity, R.anim.slide_out_right);
		Animation slide_in_left = AnimationUtils.loadAnimation(activity, R.anim.slide_in_left);
		slide_in_left.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				MainActivity.currentFragment = "login_fragment";
				binding.signupView.container.setVisibility(View.GONE);
				binding.loginView.container.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				//Empty
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				//Empty
			}
		});
		binding.signupView.container.startAnimation(slide_out_right);
		binding.loginView.container.startAnimation(slide_in_left);
	}

	/**
	 * Copies the trimmed login phone into the sign-up phone field, then slides login out to the
	 * left and sign-up in from the right. Here the swap happens when the outgoing animation
	 * starts.
	 */
	private void slideToSignUp() {
		if (binding.loginView.phoneInput.getText().toString().trim() != null) {
			lastEnteredPhone = binding.loginView.phoneInput.getText().toString().trim();
		}
		binding.signupView.phoneInput.setText(lastEnteredPhone);
		Animation slide_out_left = AnimationUtils.loadAnimation(activity, R.anim.slide_out_left);
		Animation slide_in_right = AnimationUtils.loadAnimation(activity, R.anim.slide_in_right);
		slide_out_left.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				MainActivity.currentFragment = "signup_fragment";
				binding.loginView.container.setVisibility(View.GONE);
				binding.signupView.container.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				//Empty
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				//Empty
			}
		});
		binding.loginView.container.startAnimation(slide_out_left);
		binding.signupView.container.startAnimation(slide_in_right);
	}

	private boolean isSignUpFirst() {
		return signUpFirst;
	}

	/**
	 * Must be called before the view is created, because onViewCreated reads it once;
	 * routeAfterAuthentication also reads it to decide whether to handle a pending order.
	 */
	public void setSignUpFirst(boolean signUpFirst) {
		this.signUpFirst = signUpFirst;
	}

	private boolean isLoginFirst() {
		return loginFirst;
	}

	/**
	 * Read once in onViewCreated, and it matters only when sign-up-first is false.
	 */
	public void setLoginFirst(boolean loginFirst) {
		this.loginFirst = loginFirst;
	}

	/**
	 * Disables the form first, then validates: an empty field gets a required error, and otherwise
	 * the 9 to 14 character check runs. On failure the form is re-enabled and focus moves to the
	 * field. On success the phone is kept in phoneNumber, the view switches to its waiting state,
	 * the SMS receiver is armed, and PhoneVerificationTask runs in unverified mode, which only
	 * asks the server to send a code.
	 */
	private void submitPhoneNumber() {
		setFormEnabled(false);
		boolean cancel = false;
		View focusView = null;

		if (TextUtils.isEmpty(binding.loginView.phoneInput.getText())) {
			binding.loginView.phoneInput.setError(getString(R.string.error_field_required));
			focusView = binding.loginView.phoneInput;
			cancel = true;
		}
		if (binding.loginView.phoneInput.getText().toString().trim() != null) {
			if (!cancel && !isValidPhoneNumber(binding.loginView.phoneInput.getText().toString().trim())) {
				binding.loginView.phoneInput.setError(getString(R.string.error_invalid_username));
				focusView = binding.loginView.phoneInput;
				cancel = true;
			}
			if (cancel) {
				setFormEnabled(true);
				focusView.requestFocus();
			} else {
				phoneNumber = binding.loginView.phoneInput.getText().toString().trim();
				LoginRequest loginRequest = new LoginRequest(phoneNumber, false);
				loginRequest.setPhoneNumberVerified(false);
				loginRequest.setVerificationSuccess(false);
				binding.loginView.phoneLabel.setText(phoneNumber);
				binding.loginView.phoneLabel.setVisibility(View.VISIBLE);
				binding.loginView.statusText.setText(R.string.login_wait_title);
				binding.loginView.statusText.setTextColor(getResources().getColor(R.color.grey_60));
				binding.loginView.bottomLayout.setVisibility(View.VISIBLE);
				binding.loginView.progressBar.setVisibility(View.VISIBLE);
				binding.loginView.phoneInput.setVisibility(View.GONE);
				binding.loginView.loginButton.setVisibility(View.GONE);
				binding.loginView.countdownText.setVisibility(View.GONE);
				registerSmsReceiver();
				new PhoneVerificationTask(loginRequest, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}

	/**
	 * Sign-up countdown that shows minutes and seconds, each modulo 60, every second: for example,
	 * 125000 ms gives 2 and 5, shown as "02:05". In production each expiry increases attemptCount.
	 * The first two expiries mark the phone unverified and click the sign-up button again to
	 * resend; the third re-enables the form and shows the failure in red.
	 */
	private void startResendCountdown() {
		binding.signupView.countdownText.setVisibility(View.VISIBLE);
		LoginFragment fragment = this;
		countDownTimer = new CountDownTimer(countdownMillis, 1000) { // adjust the milli seconds here
			public void onTick(long millisUntilFinished) {
				String text = String.format(Locale.getDefault(), "%02d:%02d",
						TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
						TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);
				binding.signupView.countdownText.setText(text);
			}

			public void onFinish() {
				binding.signupView.countdownText.setText(R.string.login_reset_counter);
				countdownStarted = false;
				if (!isProductionEnvironment()) {
					getSignUpData().setPhoneVerified(true);
					new RegistrationTask(fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					attemptCount++;
					if (attemptCount > 2) {
						setSignUpFormEnabled(true);
						binding.signupView.progressBar.setVisibility(View.GONE);
						binding.signupView.countdownText.setVisibility(View.GONE);
						binding.signupView.statusText.setText(R.string.login_verify_failed);
						binding.signupView.statusText.setTextColor(getResources().getColor(R.color.colorRed));
						attemptCount = 0;
					} else {
						getSignUpData().setPhoneVerified(false);
						binding.signupView.signUpButton.performClick();
					}
				}
			}
		};
		countDownTimer.start();
	}

	/**
	 * Replaces any earlier receiver with a fresh one that has this fragment as its listener.
	 * Passing SmsRetriever.SEND_PERMISSION limits delivery to senders that hold that permission,
	 * and startSmsRetriever then asks Play services to watch for the verification SMS. Failures
	 * are only logged.
	 */
	private void registerSmsReceiver() {
		try {
			if (activity != null) {
				if (smsReceiver != null) {
					try {
						activity.unregisterReceiver(smsReceiver);
					} catch (IllegalArgumentException e) {
						Log.i("SHOP_CUSTOMER", "Sms Receiver Not Registered", e);
					}
				}
				smsReceiver = new SmsReceiver();
				smsReceiver.setListener(this);
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
				intentFilter.addAction("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
				intentFilter.addAction("com.google.android.gms.auth.api.phone.EXTRA_STATUS");
				activity.registerReceiver(smsReceiver, intentFilter, com.google.android.gms.auth.api.phone.SmsRetriever.SEND_PERMISSION, null);
				com.google.android.gms.auth.api.phone.SmsRetriever.getClient(activity).startSmsRetriever();
			}
		} catch (Exception e) {
			AppUtils.logError(e);
		}
	}

	/**
	 * Accepts 9 to 14 characters and does not check for digits; for example, 10 characters pass
	 * and 15 fail.
	 */
	private boolean isValidPhoneNumber(String phone) {
		return phone.length() >= 9 && phone.length() < 15;
	}

	/**
	 * While the form is disabled, the back button becomes a close icon tagged "cancel", which its
	 * click handler treats as cancelling the pending request; enabling clears the tag and restores
	 * the arrow. The SDK check uses ContextCompat from Lollipop on and AppCompatResources before
	 * it.
	 */
	private void setFormEnabled(boolean enabled) {
		binding.loginView.loginButton.setEnabled(enabled);
		binding.loginView.phoneInput.setEnabled(enabled);
		if (activity != null) {
			if (enabled) {
				binding.loginView.backButton.setTag("");
				binding.loginView.backButton.setImageDrawable(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
						androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.ic_arrow_back) :
						androidx.appcompat.content.res.AppCompatResources.getDrawable(activity, R.drawable.ic_arrow_back));
			} else {
				binding.loginView.backButton.setTag("cancel");
				binding.loginView.backButton.setImageDrawable(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
						androidx.core.content.ContextCompat.getDrawable(activity,
								R.drawable.ic_close) :
						androidx.appcompat.content.res.AppCompatResources.getDrawable(activity,
								R.drawable.ic_close));
			}
		}
	}

	/**
	 * Toggles only the text fields; the region and sub-location pickers and the sign-up button
	 * stay active. Each call also resets the status colour to grey.
	 */
	private void setSignUpFormEnabled(boolean enabled) {
		binding.signupView.statusText.setTextColor(getResources().getColor(R.color.grey_60));
		binding.signupView.shopNameInput.setEnabled(enabled);
		binding.signupView.firstNameInput.setEnabled(enabled);
		binding.signupView.lastNameInput.setEnabled(enabled);
		binding.signupView.genderInput.setEnabled(enabled);
		binding.signupView.phoneInput.setEnabled(enabled);
		binding.signupView.landmarkInput.setEnabled(enabled);
	}

	/**
	 * The chosen index is stored in a view tag so reopening the dialog preselects it, with -1
	 * meaning none; the chosen label goes into a second tag.
	 */
	private void showGenderPicker(View view) {
		if (view != null) {
			if (activity != null) {
				String[] genders = getResources().getStringArray(R.array.gender_options);
				androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
				builder.setTitle(getString(R.string.gender));
				builder.setSingleChoiceItems(new ArrayAdapter(activity,
						android.R.layout.simple_list_item_single_choice, genders),
						view.getTag(R.string.gender_selected_key) != null ?
								Integer.parseInt(view.getTag(R.string.gender_selected_key).toString()) : -1,
						(dialog, which) -> {
							((EditText) view).setText(genders[which]);
							view.setTag(R.string.gender_selected_key, which);
							view.setTag(R.string.gender_selected_data, genders[which]);
							dialog.dismiss();
						});
				builder.show();
			}
		}
	}

	/**
	 * Lists the sub-locations of the chosen region. The pick is stored as index and object tags on
	 * the input, which the secondary button and sign-up read, and an analytics event records the
	 * region text and the picked name.
	 */
	private void showSubAreaPicker(View view, OrganizationLocation
			organizationLocation) {
		if (organizationLocation != null) {
			if (activity != null) {
				List<OrganizationLocation> locations;
				locations = organizationLocation.getLocations();
				androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
				builder.setTitle(R.string.sub_area_of_the_shop);
				builder.setSingleChoiceItems(new ArrayAdapter<OrganizationLocation>(activity,
						android.R.layout.simple_list_item_single_choice, locations),
						view.getTag(R.string.location_selected_key) != null ?
								Integer.parseInt(view.getTag(R.string.location_selected_key).toString()) : -1,
						(dialog, which) -> {
							((EditText) view).setText(locations.get(which).getName());
							view.setTag(R.string.location_selected_key, which);
							view.setTag(R.string.location_data_key, locations.get(which));
							Bundle bundle = new Bundle();
							bundle.putString(AnalyticsParam.BRANCH.getKey(), binding.loginView.regionInput.getText().toString());
							bundle.putString(AnalyticsParam.LOCATION.getKey(), locations.get(which).getName());
							AnalyticsHelper.getInstance(activity).logEventWithBundle(AnalyticsEvent.SELECT_LOCATION, bundle);
							dialog.dismiss();
						});
				builder.show();
			}
		}
	}

	/**
	 * Regions come from the REGIONS_DATA entry cached in the CONFIG store; without it the tap does
	 * nothing. selected is the index in effect when the dialog opened. Picking a different region
	 * clears the sub-location of the same form, and a region with exactly one sub-location gets it
	 * chosen automatically at index 0.
	 */
	private void showRegionPicker(View view, boolean isSignUp) {
		OrganizationListResponse organizationListResponse = SecurePrefs.getObject(StoreName.CONFIG,
				ConfigKey.REGIONS_DATA.getConfName(),
				OrganizationListResponse.class);
		if (organizationListResponse != null) {
			if (activity != null) {
				List<OrganizationLocation> organizationLocationArrayList = organizationListResponse.getData();
				androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
				builder.setTitle(R.string.shop_area);
				ArrayAdapter adapter =
						new ArrayAdapter<OrganizationLocation>(activity,
								android.R.layout.simple_list_item_single_choice,
								organizationLocationArrayList);
				final int selected = view.getTag(R.string.county_selected_key) != null ?
						Integer.parseInt(view.getTag(R.string.county_selected_key).toString()) : -1;
				builder.setSingleChoiceItems(adapter, selected,
						(dialog, which) -> {
							((EditText) view).setText(organizationLocationArrayList.get(which).getName());
							view.setTag(R.string.county_selected_key, which);
							view.setTag(R.string.county_data_key, organizationLocationArrayList.get(which));
							if (selected != which) {
								if (isSignUp) {
									binding.signupView.locationInput.setText("");
									binding.signupView.locationInput.setTag(R.string.location_selected_key, -1);
									binding.signupView.locationInput.setTag(R.string.location_data_key, null);
								} else {
									binding.loginView.locationInput.setText("");
									binding.loginView.locationInput.setTag(R.string.location_selected_key, -1);
									binding.loginView.locationInput.setTag(R.string.location_data_key, null);
								}
							}
							if (organizationLocationArrayList.get(which).getLocations().size() == 1) {
								if (isSignUp) {
									binding.signupView.locationInput.setText(organizationLocationArrayList.
											get(which).getLocations().get(0).getName());
									binding.signupView.locationInput.setTag(R.string.location_selected_key, 0);
									binding.signupView.locationInput.setTag(R.string.location_data_key, organizationLocationArrayList.
											get(which).getLocations().get(0));
								} else {
									binding.loginView.locationInput.setText(organizationLocationArrayList.
											get(which).getLocations().get(0).getName());
									binding.loginView.locationInput.setTag(R.string.location_selected_key, 0);
									binding.loginView.locationInput.setTag(R.string.location_data_key, organizationLocationArrayList.
											get(which).getLocations().get(0));
								}

							}

							Bundle bundle = new Bundle();
							bundle.putString(AnalyticsParam.BRANCH.getKey(), organizationLocationArrayList.get(which).getName());
							AnalyticsHelper.getInstance(activity).logEventWithBundle(AnalyticsEvent.CHOOSE_BRANCH, bundle);
							dialog.dismiss();
						});
				builder.show();
			}
		}
	}

	/**
	 * Picks the screen shown after a successful check, and first stops SMS listening. With sign-up
	 * first, a pending order in the ORDERS store and a signed-in user, the order is assigned to
	 * that user and checkout opens with auto place. If the session location differs from the
	 * user's location, a warning is shown and its action opens OrdersFragment instead. Otherwise,
	 * missing permissions lead to PermissionsFragment; with them, the static passwordResetRequired
	 * picks ResetPassCodeFragment or PinFragment.
	 */
	private void routeAfterAuthentication(boolean proceedCheckout,
				   LoginRequest loginRequest) {
		try {
			if (activity != null) {
				try {
					activity.unregisterReceiver(smsReceiver);
				} catch (IllegalArgumentException e) {
					Log.i("SHOP_CUSTOMER", "Sms Receiver Not Registered", e);
				}
				SalesOrder pendingOrder = SecurePrefs.getObject(StoreName.ORDERS,
						ConfigKey.PENDING_ORDER.getConfName(), SalesOrder.class);
				if (isSignUpFirst() && pendingOrder != null && SessionHolder.getInstance().getCurrentUser() != null) {
					pendingOrder.setCustomerId(SessionHolder.getInstance().getCurrentUser().getId());
					pendingOrder.setBookedBy(SessionHolder.getInstance().getCurrentUser().getId());
					androidx.fragment.app.FragmentTransaction transaction;
					if (SessionHolder.getInstance().getSelectedLocation() != null) {
						if (!SessionHolder.getInstance().getCurrentUser().getLocation().getId().equalsIgnoreCase(
								SessionHolder.getInstance().getSelectedLocation().getId())) {
							DialogManager.getInstance().showWarnDialog(getString(R.string.location_mismatch), activity, v -> {
								androidx.fragment.app.FragmentTransaction ordersTransaction = activity.getSupportFragmentManager().beginTransaction();
								ordersTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
								OrdersFragment ordersFragment = new OrdersFragment();
								ordersTransaction.replace(R.id.nav_host_fragment, ordersFragment, "orders_fragment");
								ordersTransaction.addToBackStack(null);
								ordersTransaction.commit();
							});
							return;
						}
						transaction = activity.getSupportFragmentManager().beginTransaction();
						transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
						CheckoutFragment checkoutFragment = new CheckoutFragment();
						transaction.replace(R.id.nav_host_fragment, checkoutFragment, "check_out_fragment");
						checkoutFragment.setCart(pendingOrder);
						checkoutFragment.setAutoPlaceOrder(true);
						transaction.addToBackStack(null);
					} else {
						transaction = activity.getSupportFragmentManager().beginTransaction();
						transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
						CheckoutFragment checkoutFragment = new CheckoutFragment();
						transaction.replace(R.id.nav_host_fragment, checkoutFragment, "check_out_fragment");
						checkoutFragment.setCart(pendingOrder);
						checkoutFragment.setAutoPlaceOrder(true);
						transaction.addToBackStack(null);
					}

					transaction.commit();

				} else {
					androidx.fragment.app.FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
					transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
					if (hasRequiredPermissions()) {
						Log.e("##setUserPassword", ":" + passwordResetRequired);

						if (passwordResetRequired) {
							loginRequest.setSetPassWord(true);

							transaction.replace(R.id.nav_host_fragment,
									new ResetPassCodeFragment(passwordResetRequired, loginRequest), "fragment_reset_pass_code");
						}

						if (!passwordResetRequired) {
							loginRequest.setSetPassWord(false);
							transaction.replace(R.id.nav_host_fragment,
									new PinFragment(passwordResetRequired, loginRequest), "pin_fragment");
						}
						// Several replace calls in one transaction leave the last added fragment
						// in the container, so proceedCheckout shows OrdersFragment instead of the
						// pass-code screen.
						if (proceedCheckout) {
							OrdersFragment ordersFragment = new OrdersFragment();
							SalesOrder cart = SecurePrefs.getObject(
									StoreName.CART, ConfigKey.CART.getConfName(), SalesOrder.class
							);
							ordersFragment.setCart(cart, true);
							transaction.replace(R.id.nav_host_fragment, ordersFragment, "orders_fragment");
						}
					} else {
						PermissionsFragment permissionsFragment = new PermissionsFragment();
						transaction.replace(R.id.nav_host_fragment, permissionsFragment, "permissions_fragment");
					}
					// Both outcomes of this branch keep this screen on the back stack.
					transaction.addToBackStack(null);
					transaction.commit();
				}
			}
		} catch (Exception e) {
			AppUtils.logError(e);
		}
	}

	/**
	 * Login countdown, formatted like the sign-up one; 180000 ms starts at 03:00. In production
	 * each expiry increases attemptCount. The first two expiries click the login button, which
	 * requests a new code. The third restores phone entry, shows the failure in red and tags the
	 * button "Retry".
	 */
	private void startLoginCountdown() {
		LoginFragment fragment = this;
		countDownTimer = new CountDownTimer(countdownMillis, 1000) { // adjust the milli seconds here
			public void onTick(long millisUntilFinished) {
				String text = String.format(Locale.getDefault(), "%02d:%02d",
						TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
						TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);
				binding.loginView.countdownText.setText(text);
			}

			public void onFinish() {
				binding.loginView.countdownText.setText(R.string.login_reset_counter);
				if (!isProductionEnvironment()) {
					LoginRequest request = new LoginRequest(phoneNumber, "google_sdk",
							true);
					request.setPhoneNumberVerified(true);
					new PhoneVerificationTask(request, fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					codeReceived = true;
				} else {
					attemptCount++;
					if (attemptCount > 2) {
						setFormEnabled(true);
						binding.loginView.progressBar.setVisibility(View.GONE);
						binding.loginView.countdownText.setVisibility(View.GONE);
						binding.loginView.statusText.setText(R.string.login_verify_failed);
						binding.loginView.statusText.setTextColor(getResources().getColor(R.color.colorRed));
						binding.loginView.phoneInput.setVisibility(View.VISIBLE);
						binding.loginView.loginButton.setVisibility(View.VISIBLE);
						binding.loginView.loginButton.setTag("Retry");
						binding.loginView.loginButton.setText(R.string.login_retry);
						attemptCount = 0;
					} else {
						binding.loginView.loginButton.performClick();
					}
				}
			}
		};
		countDownTimer.start();
	}

	/**
	 * True only when all three permissions, both storage ones and fine location, are granted;
	 * false without an activity.
	 */
	private boolean hasRequiredPermissions() {
		// Check that the storage and location permissions are granted
		if (activity != null) {
			String[] permissions = {
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.ACCESS_FINE_LOCATION
			};
			boolean allPermissionsGranted = true;
			for (String permission : permissions) {
				if (!(activity.checkCallingOrSelfPermission(permission) ==
						PackageManager.PERMISSION_GRANTED)) {
					allPermissionsGranted = false;
				}
			}
			return allPermissionsGranted;
		}
		return false;
	}

	/**
	 * Runs a phone check off the main thread. Unverified requests ask the server to send a code
	 * and always report false. Verified requests ask whether the number is confirmed, and the
	 * server answer is kept in the fragment's response field for onPostExecute.
	 */
	private class PhoneVerificationTask extends AsyncTask<Void, Void, Boolean> {

		private final LoginRequest request;
		private final LoginFragment fragment;

		PhoneVerificationTask(LoginRequest request, LoginFragment fragment) {
			this.request = request;
			this.fragment = fragment;
		}

		@Override
		protected Boolean doInBackground(Void... voids) {
			try {
				if (request.isPhoneNumberVerified()) {
					fragment.response = AppFacade.getInstance(fragment.activity).getPhoneVerification(request.getUserName());
					// Only a 200 means the server confirmed the number, and only then does
					// onPostExecute go on to routing.
					if (fragment.response.getSuccessCode() == 200) {
						request.setPhoneNumberVerified(true);
						request.setVerificationSuccess(true);
						return true;
					}

					// A 404 marks the verification as failed, which onPostExecute shows as the
					// customer-care state; other codes leave the flag as it was when the request
					// was built.
					if (fragment.response.getSuccessCode() == 404) {
						request.setVerificationSuccess(false);
					}

					return false;

				} else {
					fragment.response = AppFacade.getInstance(fragment.activity).verifyPhone(request.getUserName());
					return false;
				}
			} catch (Exception e) {
				// On any exception, a locally built ApiResponse with status 500, the
				// cannot-reach-server text and country KE takes the place of the server answer, so
				// the customer-care button still has a country to dial.
				fragment.response = new ApiResponse();
				fragment.response.setStatus(500);
				fragment.response.setErrorDescription(activity.getString(R.string.cannot_reach_server));
				fragment.response.setRequestCountry("KE");

				return false;
			}
		}

		/**
		 * Re-enables the login form if the task is cancelled.
		 */
		@Override
		protected void onCancelled() {
			fragment.setFormEnabled(true);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			fragment.setFormEnabled(false);
		}

		/**
		 * Copies the server's password-set flag into the static field and the request, then
		 * updates the view on the UI thread. For a verified request that did not succeed, it shows
		 * the phone-not-verified message, turns the login button into the customer-care action and
		 * hides the back button. On success it passes the phone number to
		 * routeAfterAuthentication. For an unverified request it starts a countdown while the SMS
		 * is awaited.
		 */
		@Override
		protected void onPostExecute(final Boolean success) {
			if (fragment.activity != null) {
				passwordResetRequired = fragment.response.isPasswordSet();
				request.setSetPassWord(fragment.response.isPasswordSet());
				fragment.activity.runOnUiThread(() -> {
					if (request.isPhoneNumberVerified()) {
						fragment.setFormEnabled(true);
						if (!request.isVerificationSuccess()) {
							fragment.binding.loginView.statusText.setText(R.string.login_phone_not_verified);
							fragment.binding.loginView.loginButton.setTag("customer_care");
							fragment.binding.loginView.loginButton.setText(R.string.login_contact);
							fragment.binding.loginView.hintText.setVisibility(View.VISIBLE);
							fragment.binding.loginView.backButton.setVisibility(View.GONE);
							fragment.binding.loginView.loginButton.setVisibility(View.VISIBLE);
							fragment.binding.loginView.progressBar.setVisibility(View.GONE);
							fragment.binding.loginView.countdownText.setVisibility(View.GONE);
						} else if (!request.isVerificationSuccess() && fragment.attemptCount > 2) {
							fragment.binding.loginView.statusText.setText(R.string.login_phone_verify_offline);
							fragment.binding.loginView.loginButton.setTag("retry");
							fragment.binding.loginView.loginButton.setText(R.string.login_retry);
							fragment.countdownStarted = false;
						} else if (request.isVerificationSuccess()) {
							request.setUserName(fragment.phoneNumber);
							fragment.routeAfterAuthentication(false, request);
						}
					} else {
						if (!fragment.countdownStarted) {
							fragment.startLoginCountdown();
							fragment.countdownStarted = false;
							fragment.binding.loginView.countdownText.setVisibility(View.VISIBLE);
							fragment.codeReceived = false;
							fragment.binding.loginView.statusText.setText(R.string.login_waiting);
							fragment.binding.loginView.countdownText.setVisibility(View.VISIBLE);
						}
					}
				});
			}
		}
	}

	/**
	 * Sign-up counterpart of PhoneVerificationTask, run twice per sign-up. The first run, with the
	 * phone unverified, has the server send a code and reports true on 200. After onSmsReceived
	 * marks the phone verified, the second run looks the number up and creates the customer when
	 * the lookup does not return 200. Both successful outcomes set exists, which onPostExecute
	 * uses to route.
	 */
	private class RegistrationTask extends AsyncTask<Void, Void, Boolean> {

		private final LoginFragment fragment;
		/**
		 * Holds the creation result; it stays null when the lookup found the customer or no
		 * creation was tried.
		 */
		private StatusResponse response;

		RegistrationTask(LoginFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		protected Boolean doInBackground(Void... voids) {
			try {
				if (fragment.getSignUpData().isPhoneVerified()) {
					// Check if customer exists
					ApiResponse user = AppFacade.getInstance(fragment.activity).getPhoneVerification(fragment.getSignUpData().getPhoneNumber());
					// The lookup's password-set flag goes into the static field before the status
					// is checked, so routing sees it in both outcomes.
					passwordResetRequired = user.isPasswordSet();
					if (user.getSuccessCode() == 200) {
						fragment.getSignUpData().setExists(true);
						return true;
					} else {
						CustomerRequest request = new CustomerRequest();
						String phone = fragment.getSignUpData().getPhoneNumber();
						fragment.getSignUpData().setPhoneNumber(phone);
						request.setCustomer(fragment.getSignUpData());
						response = AppFacade.getInstance(fragment.activity).createCustomer(request);
						// The status flag from createCustomer decides success; on false, the error
						// description kept in response is shown later.
						if (response.isStatus()) {
							fragment.getSignUpData().setExists(true);
							return true;
						}
						return false;
					}
				} else {
					// Only a 200 counts as the code having been sent; any other code leads to the
					// connection message in onPostExecute.
					ApiResponse response = AppFacade.getInstance(fragment.activity).verifyPhone(fragment.getSignUpData().getPhoneNumber());
					return response.getSuccessCode() == 200;
				}

			} catch (Exception e) {
				AppUtils.logError(e);
				return false;
			}
		}

		@Override
		protected void onCancelled() {
			fragment.setSignUpFormEnabled(true);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			fragment.setSignUpFormEnabled(false);
			fragment.binding.signupView.statusText.setVisibility(View.VISIBLE);
			fragment.binding.signupView.statusText.setTextColor(fragment.getResources().getColor(R.color.grey_60));
			fragment.binding.signupView.statusText.setText(R.string.login_wait_title);
			fragment.binding.signupView.progressBar.setVisibility(View.VISIBLE);
		}

		/**
		 * A verified sign-up without exists means creation failed: the form is re-enabled and the
		 * server's error text, or a generic retry message, is shown in red. With exists, a
		 * LoginRequest that uses the SMS code as password is routed, and because exists is true
		 * its set-password flag is false. An unverified request that failed shows the connection
		 * message; one that succeeded starts the resend countdown once.
		 */
		@Override
		protected void onPostExecute(final Boolean success) {
			if (fragment.activity != null) {

				if (fragment.signUpRequest.isPhoneVerified()) {
					if (!fragment.signUpRequest.isExists()) {
						fragment.setSignUpFormEnabled(true);
						fragment.codeReceived = false;
						fragment.binding.signupView.progressBar.setVisibility(View.GONE);
						fragment.binding.signupView.countdownText.setVisibility(View.GONE);
						if (response != null && response.getErrorDescription() != null) {
							fragment.binding.signupView.statusText.setText(response.getErrorDescription());
						} else {
							fragment.binding.signupView.statusText.setText(R.string.login_retry_connection);
						}
						fragment.binding.signupView.statusText.setTextColor(fragment.getResources().getColor(R.color.colorRed));
						fragment.binding.signupView.signUpButton.setText(R.string.login_retry);
						fragment.attemptCount = 0;
						fragment.countdownStarted = false;
					} else {
						LoginRequest loginRequest = new LoginRequest(fragment.getSignUpData().getPhoneNumber(), fragment.getSignUpData().getSignUpPassword(), true);
						loginRequest.setSetPassWord(!fragment.getSignUpData().isExists());
						fragment.routeAfterAuthentication(false, loginRequest);
						// activity here is the enclosing fragment's field, not this task's
						// fragment reference.
						AnalyticsHelper.getInstance(activity).logEvent(AnalyticsEvent.SIGN_UP);
					}
				} else if (!success) {
					fragment.setSignUpFormEnabled(true);
					fragment.binding.signupView.progressBar.setVisibility(View.GONE);
					fragment.binding.signupView.statusText.setText(R.string.login_retry_connection);
					fragment.binding.signupView.statusText.setTextColor(fragment.getResources().getColor(R.color.colorRed));
				} else {
					if (!fragment.countdownStarted) {
						fragment.startResendCountdown();
						fragment.countdownStarted = true;
						fragment.binding.signupView.countdownText.setVisibility(View.VISIBLE);
					}
				}
			}

		}
	}
}
