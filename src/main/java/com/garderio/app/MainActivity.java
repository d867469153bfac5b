/*
 * Single activity that hosts every screen in nav_host_fragment, picks the first one at launch and
 * drives the side drawer. onCreate binds the layout, registers an ActionHandler with AppUtils and
 * wires the drawer. It then walks a chain of checks on SessionHolder, SecurePrefs, granted
 * permissions, intent extras and static flags, and commits one transaction with the chosen
 * fragment. The handler's clear() locks the drawer and hides the toolbar; track() unlocks them and
 * rebuilds the drawer from the session user. The static currentFragment is written by drawer taps
 * and read by onBackPressed, which replaces fragments instead of popping the back stack.
 */
package com.garderio.app;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.facade.AppFacade;
import app.model.LoginRequest;
import app.config.ConfigKey;
import app.order.model.SalesOrder;
import app.storage.SecurePrefs;
import app.storage.StoreName;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garderio.R;
import com.garderio.app.databinding.DrawerMainBinding;
import com.garderio.app.auth.LoginFragment;
import com.garderio.app.auth.PinFragment;
import com.garderio.app.screens.connectivity.NoConnectivityFragment;
import com.garderio.app.info.ContactsFragment;
import com.garderio.app.info.CreditInfoFragment;
import com.garderio.app.info.PolicyFragment;
import com.garderio.app.onboarding.LanguageFragment;
import com.garderio.app.onboarding.PermissionsFragment;
import com.garderio.app.onboarding2.OnboardingFragment;
import com.garderio.app.orders.OrderHistoryFragment;
import com.garderio.app.orders.OrdersFragment;
import com.garderio.app.screens.splash.SplashFragment;
import com.garderio.app.screens.wallet.AirtimeFragment;
import com.garderio.app.screens.wallet.VoucherFragment;
import com.garderio.app.screens.wallet.WalletFragment;
import com.garderio.app.services.AnalyticsEvent;
import com.garderio.app.services.AnalyticsHelper;
import com.garderio.app.util.ActionHandler;
import com.garderio.app.util.AppUtils;
import com.garderio.app.util.DialogManager;
import com.garderio.app.util.LocaleUtils;
import com.garderio.app.util.SessionHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class MainActivity extends AppCompatActivity {
    /**
     * Public static, so it outlives relaunch(). onCreate reads it only on the branch where a
     * session user or a selected location exists. When true, it resets the flag to false and opens
     * the orders screen instead of the PIN screen.
     */
    public static boolean skipPin;
    /**
     * Checked in onCreate before skipPin on the same branch; when true, the wallet screen opens
     * and the flag is reset.
     */
    public static boolean pendingCreditHistory;
    public static String rebateMessage;
    /**
     * Drawer taps assign it before navigating, and onBackPressed picks its target from it,
     * ignoring case. The values match fragment tags except "wallet", whose screen is tagged
     * credit_history_fragment.
     */
    public static String currentFragment;

    /**
     * Assigned in onCreate by DataBindingUtil; every view access in this class goes through it, so
     * it must be set before initUi or the handler runs.
     */
    public DrawerMainBinding binding;
    /**
     * Maps a fragment tag to the dot image beside its drawer entry; filled in onCreate right after
     * the layout is bound.
     */
    private HashMap<String, ImageView> iconViews;

    /**
     * Registered with LocalBroadcastManager in onResume and removed in onDestroy, so only
     * in-process local broadcasts with that action reach it.
     */
    private final BroadcastReceiver userAssignedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the action is checked; nothing else is done with the broadcast.
            intent.getAction().equals("Sokowatch.Customer.General.UserAssigned");
        }
    };

    /**
     * Hides every dot, then shows only the one keyed by iconName. For example, "orders_fragment"
     * shows productsMenuDot. A name missing from the map, such as "wallet", leaves all dots
     * hidden.
     */
    private void updateSelectedIcon(String iconName) {
        for (Map.Entry<String, ImageView> entry : iconViews.entrySet()) {
            entry.getValue().setVisibility(View.INVISIBLE);
        }

        ImageView iconView = iconViews.get(iconName);

        if (iconView != null) {
            iconView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true only when storage write, storage read and fine location are all granted to this
     * process.
     */
    private boolean checkPermissions() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};
        boolean granted = true;
        for (String perm : permissions) {
            // The permission check sits before "&& granted", so each permission is still queried
            // after an earlier denial; the result matches stopping early.
            granted = (checkCallingOrSelfPermission(perm) == PackageManager.PERMISSION_GRANTED) && granted;
        }

        return granted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for request code 9876 are examined. The loop stops at the first denied
        // entry with granted false. An empty result array leaves it true.
        if (requestCode == 9876) {
            boolean granted = true;
            for (int res : grantResults) {
                granted = res == PackageManager.PERMISSION_GRANTED;

                if (!granted) {
                    break;
                }
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Starts a fresh MainActivity carrying two boolean extras and finishes this one. The new
     * instance's onCreate sends isFromProductsPage=true straight to the orders screen. Static
     * fields such as skipPin keep their values across the relaunch because the process stays the
     * same.
     */
    public void relaunch(boolean languageChange, boolean fromProducts) {
        Intent i = new Intent(this, MainActivity.class);
        i.putExtra("changeLanguage", languageChange);
        i.putExtra("isFromProductsPage", fromProducts);
        startActivity(i);
        finish();
    }

    /**
     * Chooses a screen from currentFragment. For any value not matched below (for example
     * voucher_fragment or language_fragment), nothing happens: super.onBackPressed is not called
     * and the back stack is not popped.
     */
    @Override
    public void onBackPressed() {
        // From airtime, contacts or privacy, back rebuilds the orders screen with the cart stored
        // in SecurePrefs, sliding in from the left.
        if (currentFragment.equalsIgnoreCase("sell_airtime_fragment") || currentFragment.equalsIgnoreCase("contacts_fragment") || currentFragment.equalsIgnoreCase("privacy_fragment")) {
            FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
            tran.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
            OrdersFragment ordersFragment = new OrdersFragment();
            tran.replace(R.id.nav_host_fragment, ordersFragment, "orders_fragment");
            // setCart runs after replace but before commit, so the fragment holds its cart before
            // the transaction executes and attaches it.
            ordersFragment.setCart(SecurePrefs.getObject(StoreName.CART,
                    ConfigKey.CART.getConfName(),
                    SalesOrder.class), true);
            tran.addToBackStack((String) null);
            tran.commit();

        } else if (currentFragment.equalsIgnoreCase("orders_fragment")) {
            // With a session user, back from orders asks for confirmation and then closes the
            // activity. Without one, it clears the cache and session selections and shows the
            // login screen.
            if (SessionHolder.getInstance().getCurrentUser() != null) { // Prompt user to logout
                DialogManager.getInstance().showConfirmDialog(getString(R.string.logout_message), this, view -> {
                    finish();
                });
            } else {
                // The session user, location and region are reset before login is shown, so the
                // login screen starts with no selection.
                AppFacade.getInstance(this).clearCache();
                SessionHolder.getInstance().setCurrentUser(null);
                SessionHolder.getInstance().setSelectedLocation(null);
                SessionHolder.getInstance().setSelectedRegion(null);

                FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
                tran.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                LoginFragment loginFragment = new LoginFragment();
                loginFragment.setLoginFirst(true);
                tran.replace(R.id.nav_host_fragment, loginFragment, "login_fragment");
                tran.addToBackStack((String) null);
                tran.commit();
            }
        } else if (currentFragment.equalsIgnoreCase("fragment_reset_pass_code")) {
            FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
            tran.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            LoginRequest loginRequest = new LoginRequest();
            loginRequest.setSetPassWord(false);
            tran.replace(R.id.nav_host_fragment, new PinFragment(false, loginRequest), "pin_fragment");
            tran.addToBackStack((String) null);
            tran.commit();
        } else if (currentFragment.equalsIgnoreCase("signup_fragment")) {
            FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
            tran.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            LoginFragment loginFragment = new LoginFragment();
            loginFragment.setLoginFirst(true);
            tran.replace(R.id.nav_host_fragment, loginFragment, "login_fragment");
            tran.addToBackStack((String) null);
            tran.commit();
        } else if (currentFragment.equalsIgnoreCase("login_fragment") || currentFragment.equalsIgnoreCase("pin_fragment")) {
            finish();
        }
    }

    /**
     * Makes the bound toolbar the action bar with the home/up button enabled, then wires the
     * drawer; it needs binding already set.
     */
    private void initUi() {
        setSupportActionBar(binding.appBarMain.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        setupNavigationListeners();
    }

    private void setupNavigationListeners() {

        // Toggles
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, binding.drawerLayout, binding.appBarMain.toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            // Logs a side-menu analytics event each time the drawer finishes opening.
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                AnalyticsHelper.getInstance(MainActivity.this).logEvent(AnalyticsEvent.SIDE_MENU);
            }
        };

        binding.drawerLayout.addDrawerListener(drawerToggle);
        // Brings the toolbar's drawer icon in line with whether the drawer is currently open or
        // closed.
        drawerToggle.syncState();

        // Each drawer entry follows the same steps: set currentFragment, close the drawer, and
        // build the screen only if the entry's dot is hidden. Because track() shows only the dot
        // keyed by its iconName, a visible dot leaves the tap with nothing to do but close the
        // drawer.
        binding.productsMenu.setOnClickListener(v -> {
            currentFragment = "orders_fragment";

            binding.drawerLayout.closeDrawer(Gravity.START, true);
            if (binding.productsMenuDot.getVisibility() != View.VISIBLE) {
                FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
                tran.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                // The orders screen hides the toolbar title; every other drawer screen shows it.
                Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
                OrdersFragment ordersFragment = new OrdersFragment();
                ordersFragment.setCart(SecurePrefs.getObject(StoreName.CART,
                        ConfigKey.CART.getConfName(), SalesOrder.class), true);
                tran.replace(R.id.nav_host_fragment, ordersFragment, "orders_fragment");
                tran.addToBackStack((String) null);
                tran.commit();
            }
        });

        // Order history replaces the host with a new OrderHistoryFragment, skipped while
        // ordersMenuDot is visible.
        binding.ordersMenu.setOnClickListener(v -> {
            currentFragment = "order_history_fragment";

            binding.drawerLayout.closeDrawer(Gravity.START, true);
            if (binding.ordersMenuDot.getVisibility() != View.VISIBLE) {
                Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(true);
                FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
                tran.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                tran.replace(R.id.nav_host_fragment, new OrderHistoryFragment(), "order_history_fragment");
                tran.addToBackStack((String) null);
                tran.commit();
            }
        });

        // Credit info screen, guarded by loanMenuDot.
        binding.loanMenu.setOnClickListener(v -> {
            currentFragment = "credit_info_fragment";

            binding.drawerLayout.closeDrawer(Gravity.START, true);
            if (binding.loanMenuDot.getVisibility() != View.VISIBLE) {
                Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(true);
                FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
                tran.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                tran.replace(R.id.nav_host_fragment, new CreditInfoFragment(), "credit_info_fragment");
                tran.addToBackStack((String) null);
                tran.commit();
            }
        });

        // Privacy/terms screen, guarded by termsMenuDot; back from it returns to orders.
        binding.termsMenu.setOnClickListener(v -> {
            currentFragment = "privacy_fragment";

            binding.drawerLayout.closeDrawer(Gravity.START, true);
            if (binding.termsMenuDot.getVisibility() != View.VISIBLE) {
                Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(true);
                FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
                tran.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                tran.replace(R.id.nav_host_fragment, new PolicyFragment(), "privacy_fragment");
                tran.addToBackStack((String) null);
                tran.commit();
            }
        });

        // Voucher screen, guarded by vouchersMenuDot. track() hides this entry in both of its
        // branches.
        binding.vouchersMenu.setOnClickListener(v -> {
            currentFragment = "voucher_fragment";

            binding.drawerLayout.closeDrawer(Gravity.START, true);
            if (binding.vouchersMenuDot.getVisibility() != View.VISIBLE) {
                Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(true);
                FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
                tran.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                tran.replace(R.id.nav_host_fragment, new VoucherFragment(), "voucher_fragment");
                tran.addToBackStack((String) null);
                tran.commit();
            }
        });

        // Sets currentFragment to "wallet", but the fragment is tagged credit_history_fragment and
        // guarded by loanHistoryMenuDot, which iconViews keys under that tag.
        binding.walletHistory.setOnClickListener(v -> {
            currentFragment = "wallet";

            binding.drawerLayout.closeDrawer(Gravity.START, true);

            if (binding.loanHistoryMenuDot.getVisibility() != View.VISIBLE) {
                Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(true);
                FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
                tran.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                tran.replace(R.id.nav_host_fragment, new WalletFragment(), "credit_history_fragment");
                tran.addToBackStack((String) null);
                tran.commit();
            }
        });

        // Contacts has no dot check, so each tap pushes a new ContactsFragment even when it is
        // already showing.
        binding.contacts.setOnClickListener(v -> {
            currentFragment = "contacts_fragment";

            binding.drawerLayout.closeDrawer(Gravity.START, true);
            Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(true);
            FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
            tran.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            tran.replace(R.id.nav_host_fragment, new ContactsFragment(), "contacts_fragment");
            tran.addToBackStack((String) null);
            tran.commit();
        });

        // Language settings also has no dot check. It passes the session account to the picker,
        // built here with true, whereas the first-launch picker in onCreate uses the no-argument
        // constructor.
        binding.languageSettings.setOnClickListener(v -> {
            currentFragment = "language_fragment";

            binding.drawerLayout.closeDrawer(Gravity.START, true);
            Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(true);
            FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
            tran.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            LanguageFragment languageFragment = new LanguageFragment(true);
            languageFragment.setUserAccount(SessionHolder.getInstance().getUserAccount());
            tran.replace(R.id.nav_host_fragment, languageFragment, "language_fragment");
            tran.addToBackStack((String) null);
            tran.commit();
        });

        // Airtime screen, guarded by sellAirtimeMenuDot; back from it returns to orders.
        binding.sellAirtimeMenu.setOnClickListener(v -> {
            currentFragment = "sell_airtime_fragment";

            binding.drawerLayout.closeDrawer(Gravity.START, true);

            if (binding.sellAirtimeMenuDot.getVisibility() != View.VISIBLE) {
                Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(true);
                FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
                tran.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                tran.replace(R.id.nav_host_fragment, new AirtimeFragment(), "sell_airtime_fragment");
                tran.addToBackStack((String) null);
                tran.commit();
            }
        });

        // Logout
        binding.logoutMenu.setOnClickListener(v -> {
            // With no session user, this entry acts as "log in": it clears the cache and session
            // selections and opens the login screen.
            if (SessionHolder.getInstance().getCurrentUser() == null) {
                binding.drawerLayout.closeDrawer(Gravity.START, true);

                AppFacade.getInstance(MainActivity.this).clearCache();
                SessionHolder.getInstance().setCurrentUser(null);
                SessionHolder.getInstance().setSelectedLocation(null);
                SessionHolder.getInstance().setSelectedRegion(null);

                FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
                tran.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                LoginFragment loginFragment = new LoginFragment();
                loginFragment.setLoginFirst(true);
                tran.replace(R.id.nav_host_fragment, loginFragment, "login_fragment");
                tran.addToBackStack((String) null);
                tran.commit();
            } else {
                // With a user, logout runs only after confirmation. It clears the user, location
                // and region, then shows the PIN screen. This path does not call clearCache.
                DialogManager.getInstance().showConfirmDialog(getString(R.string.logout_message), this, v1 -> {

                    binding.drawerLayout.closeDrawer(Gravity.START, true);

                    SessionHolder.getInstance().setCurrentUser(null);
                    SessionHolder.getInstance().setSelectedLocation(null);
                    SessionHolder.getInstance().setSelectedRegion(null);

                    FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
                    tran.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                    LoginRequest loginRequest = new LoginRequest();
                    loginRequest.setSetPassWord(false);
                    tran.replace(R.id.nav_host_fragment, new PinFragment(false, loginRequest), "pin_fragment");
                    tran.addToBackStack((String) null);
                    tran.commit();
                });
            }
        });

        // Fills the footer with the version label and the app_version string in "label: value"
        // form.
        binding.versionMenu.setText(String.format("%s: %s", getString(R.string.version), getString(R.string.app_version)));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Ensure Locale
        LocaleUtils.restoreLocale(this);

        // Crash reports get the user's currency code, phone number and store name as custom keys,
        // but only when a session user exists at creation.
        if (SessionHolder.getInstance().getCurrentUser() != null) {
            FirebaseCrashlytics.getInstance().setCustomKey("currency", SessionHolder.getInstance().getCurrentUser().getCurrency().getCode());
            FirebaseCrashlytics.getInstance().setCustomKey("phone_number", SessionHolder.getInstance().getCurrentUser().getPhoneNumber());
            FirebaseCrashlytics.getInstance().setCustomKey("store_name", SessionHolder.getInstance().getCurrentUser().getStoreName());
        }

        // Inflates and binds the layout; iconViews, the handler and initUi all read binding, so
        // they must come after this.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);

        // Keys are fragment tags as passed to track() as iconName; "wallet" is not a key.
        iconViews = new HashMap<>();
        iconViews.put("credit_info_fragment", binding.loanMenuDot);
        iconViews.put("orders_fragment", binding.productsMenuDot);
        iconViews.put("order_history_fragment", binding.ordersMenuDot);
        iconViews.put("privacy_fragment", binding.termsMenuDot);
        iconViews.put("voucher_fragment", binding.vouchersMenuDot);
        iconViews.put("credit_history_fragment", binding.loanHistoryMenuDot);
        iconViews.put("sell_airtime_fragment", binding.sellAirtimeMenuDot);
        iconViews.put("contacts_fragment", binding.contactDot);
        iconViews.put("language_fragment", binding.languageSettingsDot);

        // Registered globally through AppUtils, so its methods act on this activity's binding and
        // action bar.
        AppUtils.setHandler(new ActionHandler() {

            @Override
            public void clear() {
                // clear() locks the drawer closed and hides the toolbar.
                binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

                if (getSupportActionBar() != null) {
                    getSupportActionBar().hide();
                }

            }

            @Override
            public void track(String title, String iconName) {
                // track() unlocks the drawer, shows the toolbar, rebuilds the drawer from the
                // session user, sets the title and marks the selected dot.
                binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

                if (getSupportActionBar() != null) {
                    getSupportActionBar().show();
                }

                if (SessionHolder.getInstance().getCurrentUser() != null) {
                    binding.storeName.setVisibility(View.VISIBLE);
                    binding.managerName.setVisibility(View.VISIBLE);
                    binding.phoneNumber.setVisibility(View.VISIBLE);

                    binding.storeName.setText(AppUtils.capitalizeWords(SessionHolder.getInstance().getCurrentUser().getStoreName()));
                    binding.locationName.setText(AppUtils.capitalizeWords(SessionHolder.getInstance().getCurrentUser().getLocation().getName()));

                    // The manager line reuses the product_info_price format string, with the
                    // manager's first and last names as its two arguments.
                    binding.managerName.setText(AppUtils.capitalizeWords(getString(R.string.product_info_price,
                            SessionHolder.getInstance().getCurrentUser().getManagerFirstName(),
                            SessionHolder.getInstance().getCurrentUser().getManagerLastName())));

                    binding.phoneNumber.setText(AppUtils.capitalizeWords(SessionHolder.getInstance().getCurrentUser().getPhoneNumber()));

                    binding.loggedInSection.setVisibility(View.VISIBLE);
                    binding.ordersMenu.setVisibility(View.VISIBLE);
                    // Loan and airtime start hidden here so the currency checks below decide them
                    // afresh; otherwise a visibility from an earlier track() call would stay.
                    binding.loanMenu.setVisibility(View.GONE);
                    binding.sellAirtimeMenu.setVisibility(View.GONE);
                    binding.contacts.setVisibility(View.VISIBLE);

                    // The currency code decides the extra menus. Airtime needs both the wallet
                    // and "KES". The loan menu appears for
                    // "KES", "RWF" or "UGX" regardless of the wallet.
                    boolean walletEnabled = SessionHolder.getInstance().getCurrentUser().isWalletEnabled();
                    // The currency code comes from SessionHolder and is compared ignoring case.
                    // For example, wallet on with "KES" shows wallet, airtime and loan. Wallet off
                    // with "UGX" shows only loan. Wallet on with any other code shows only wallet.
                    boolean isKenya = SessionHolder.getInstance().getCurrencyCode().equalsIgnoreCase("KES");
                    boolean isRwanda = SessionHolder.getInstance().getCurrencyCode().equalsIgnoreCase("RWF");
                    boolean isUganda = SessionHolder.getInstance().getCurrencyCode().equalsIgnoreCase("UGX");

                    binding.vouchersMenu.setVisibility(View.GONE);
                    if (walletEnabled) {
                        binding.walletHistory.setVisibility(View.VISIBLE);
                        if (isKenya) {
                            binding.sellAirtimeMenu.setVisibility(View.VISIBLE);
                        }
                    } else {
                        binding.walletHistory.setVisibility(View.GONE);
                    }

                    // The non-short-circuit | gives the same result as || here, since all three
                    // flags are already computed.
                    if (isKenya | isRwanda | isUganda) {
                        binding.loanMenu.setVisibility(View.VISIBLE);
                    }

                    binding.logOutText.setText(R.string.logout);
                    binding.logOutText.setTextColor(getResources().getColor(R.color.red_300));
                    binding.logOutIcon.setVisibility(View.VISIBLE);
                    binding.logInIcon.setVisibility(View.GONE);

                } else {
                    // Logged-out drawer: the profile fields are hidden and emptied, and the
                    // location line shows the selected location's name or nothing. The logout
                    // entry is restyled as a login entry.
                    binding.storeName.setVisibility(View.GONE);
                    binding.managerName.setVisibility(View.GONE);
                    binding.phoneNumber.setVisibility(View.GONE);

                    binding.storeName.setText("");
                    if (SessionHolder.getInstance().getSelectedLocation() != null) {
                        binding.locationName.setText(SessionHolder.getInstance().getSelectedLocation().getName());
                    } else {
                        binding.locationName.setText("");
                    }
                    binding.managerName.setText("");
                    binding.phoneNumber.setText("");

                    binding.loggedInSection.setVisibility(View.GONE);
                    binding.ordersMenu.setVisibility(View.GONE);
                    binding.loanMenu.setVisibility(View.GONE);
                    binding.walletHistory.setVisibility(View.GONE);
                    binding.vouchersMenu.setVisibility(View.GONE);
                    binding.logOutText.setText(R.string.login);
                    binding.logOutText.setTextColor(getResources().getColor(R.color.colorTealDark));
                    binding.logOutIcon.setVisibility(View.GONE);
                    binding.logInIcon.setVisibility(View.VISIBLE);
                    binding.contacts.setVisibility(View.GONE);
                }

                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(title);
                }

                // A null iconName leaves the dots as they were.
                if (iconName != null) {
                    updateSelectedIcon(iconName);
                }
            }
        });

        initUi();

        // A single transaction is filled by whichever branch below applies and committed at the
        // end, except for the two branches that commit and return early.
        FragmentTransaction tran = getSupportFragmentManager().beginTransaction();

        // The drawer stays locked and the toolbar hidden until the handler's track() is called.
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Decides the first screen. For example: account success, a saved locale, SHOW_WELCOME
        // "false", all permissions granted, a user with a phone number, skipPin and
        // pendingCreditHistory false, and no extras together lead to the PIN screen.
        if (getIntent().getBooleanExtra("isFromProductsPage", false)) {
            tran.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
            OrdersFragment ordersFragment = new OrdersFragment();
            tran.replace(R.id.nav_host_fragment, ordersFragment, "orders_fragment");
            ordersFragment.setCart(SecurePrefs.getObject(StoreName.CART,
                    ConfigKey.CART.getConfName(),
                    SalesOrder.class), true);
        } else if (SessionHolder.getInstance().getUserAccount() == null) {
            // No account in the session yet shows the splash screen.
            tran.replace(R.id.nav_host_fragment, new SplashFragment(), "splash_fragment");
        } else if (SessionHolder.getInstance().getUserAccount() != null && SessionHolder.getInstance().getUserAccount().isSuccess()) {
            // An empty saved locale name opens the language picker, which gets the session
            // account.
            if (SecurePrefs.getString(StoreName.CONFIG, ConfigKey.LOCALE_NAME.getConfName()).equalsIgnoreCase("")) {
                tran.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                LanguageFragment languageFragment = new LanguageFragment();
                tran.replace(R.id.nav_host_fragment, languageFragment, "language_fragment");
                languageFragment.setUserAccount(SessionHolder.getInstance().getUserAccount());
            } else {
                // An empty or "true" SHOW_WELCOME opens onboarding; any other value moves on to
                // the permission check.
                String welcome = SecurePrefs.getString(StoreName.CONFIG, ConfigKey.SHOW_WELCOME.getConfName());
                if (welcome.equalsIgnoreCase("") || welcome.equalsIgnoreCase("true")) {
                    tran.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                    tran.replace(R.id.nav_host_fragment, new OnboardingFragment(), "welcome_fragment");
                } else {
                    // If any of the three permissions is missing, the permissions screen is shown
                    // before any login or PIN step.
                    if (!checkPermissions()) {
                        tran.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                        tran.replace(R.id.nav_host_fragment, new PermissionsFragment(), "permissions_fragment");
                    } else {
                        // With neither a session user nor a selected location, the next screen is
                        // login.
                        if (SessionHolder.getInstance().getCurrentUser() == null && SessionHolder.getInstance().getSelectedLocation() == null) {
                            if (!getIntent().getBooleanExtra("isFromProductsPage", false)) {
                                tran.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                                tran.replace(R.id.nav_host_fragment, new LoginFragment(), "login_fragment");
                            } else {
                                tran.replace(R.id.nav_host_fragment, new OrdersFragment(), "orders_fragment");
                            }
                        } else {
                            tran.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);

                            // One-shot static flags. Each is cleared as it is read, so only the
                            // next launch sees it. A tapped wallet notification's extra also
                            // opens the wallet.
                            if (pendingCreditHistory || getIntent().getBooleanExtra("openWalletFrag", false)) {
                                pendingCreditHistory = false;
                                tran.replace(R.id.nav_host_fragment, new WalletFragment(), "credit_history_fragment");
                            } else {
                                // Without skipPin, the session user decides: a non-empty phone
                                // number leads to PIN, and an empty one leads to login.
                                if (!skipPin) {
                                    if (SessionHolder.getInstance().getCurrentUser() != null && SessionHolder.getInstance().getCurrentUser().getPhoneNumber().length() > 0) {
                                        if (!getIntent().getBooleanExtra("isFromProductsPage", false)) {
                                            LoginRequest loginRequest = new LoginRequest();
                                            loginRequest.setSetPassWord(false);
                                            tran.replace(R.id.nav_host_fragment, new PinFragment(false, loginRequest), "pin_fragment");
                                        } else {
                                            tran.replace(R.id.nav_host_fragment, new OrdersFragment(), "orders_fragment");
                                        }
                                    } else if (SessionHolder.getInstance().getCurrentUser() != null && SessionHolder.getInstance().getCurrentUser().getPhoneNumber().length() <= 0) {
                                        tran.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                                        tran.replace(R.id.nav_host_fragment, new LoginFragment(), "login_fragment");
                                        tran.addToBackStack((String) null);
                                        tran.commit();
                                        return;
                                    } else if (SessionHolder.getInstance().getCurrentUser() == null) {

                                        if (!getIntent().getBooleanExtra("isFromProductsPage", false)) {
                                            tran.replace(R.id.nav_host_fragment, new LoginFragment(), "login_fragment");
                                        } else {
                                            tran.replace(R.id.nav_host_fragment, new OrdersFragment(), "orders_fragment");
                                        }
                                        tran.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                                        tran.addToBackStack((String) null);
                                        tran.commit();
                                        return;
                                    } else {
                                        LoginRequest loginRequest = new LoginRequest();
                                        if (SessionHolder.getInstance().getCurrentUser() != null && SessionHolder.getInstance().getCurrentUser().getPhoneNumber().length() <= 0) {
                                            loginRequest.setUserName(SessionHolder.getInstance().getCurrentUser().getPhoneNumber());
                                        }
                                        loginRequest.setSetPassWord(false);
                                        tran.replace(R.id.nav_host_fragment, new PinFragment(false, loginRequest), "pin_fragment");
                                    }
                                } else {
                                    // skipPin is consumed here, so only this launch goes straight
                                    // to orders.
                                    skipPin = false;
                                    tran.replace(R.id.nav_host_fragment, new OrdersFragment(), "orders_fragment");
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // An account that is present but not successful shows the no-connectivity screen,
            // created with "splash" as its argument.
            tran.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            tran.replace(R.id.nav_host_fragment, NoConnectivityFragment.newInstance("splash"), "no_connectivity_fragment");
        }

        // The initial screen is added to the back stack before the shared commit.
        tran.addToBackStack((String) null);
        tran.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The receiver is registered on each resume.
        LocalBroadcastManager.getInstance(this).registerReceiver(userAssignedReceiver, new IntentFilter("Sokowatch.Customer.General.UserAssigned"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Any exception from unregistering is swallowed so that destruction finishes.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(userAssignedReceiver);
        } catch (Exception ignored) {
        }

    }

}
