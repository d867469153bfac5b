/*
 * Stands in for another screen when there is no network, and remembers which screen sent it
 * through the "from_screen" argument. onCreate reads that argument. onCreateView adjusts the
 * shared handler based on it: cleared for "splash" or "login", tracked for "orders" or
 * "order_history". The retry button, and the back key routed to it, replace this screen with a
 * fresh instance of the source screen. A missing source is treated as "splash", and a source
 * matching none of the four names makes retry do nothing.
 */
package com.garderio.app.screens.connectivity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.garderio.R;
import com.garderio.app.databinding.NoConnectionBinding;
import com.garderio.app.util.AppUtils;
import com.garderio.app.util.LocaleUtils;
import com.garderio.app.auth.LoginFragment;
import com.garderio.app.orders.OrdersFragment;
import com.garderio.app.orders.OrderHistoryFragment;
import com.garderio.app.screens.splash.SplashFragment;

public class NoConnectivityFragment extends Fragment {
    private NoConnectionBinding binding;
    private String source;

    /**
     * The caller must pass one of "splash", "login", "orders" or "order_history"; matching ignores
     * case.
     */
    public static NoConnectivityFragment newInstance(String source) {
        NoConnectivityFragment fragment = new NoConnectivityFragment();
        Bundle args = new Bundle();
        args.putString("from_screen", source);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() != null) LocaleUtils.restoreLocale((AppCompatActivity) getActivity());

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_no_connectivity, container, false);
        // onCreate has already run, so source is null here only when no argument was given; it
        // then falls back to the splash flow.
        if (source == null) source = "splash";
        if (source.equalsIgnoreCase("splash") || source.equalsIgnoreCase("login")){
            if (AppUtils.getHandler() != null) AppUtils.getHandler().clear();
        } else if(source.equalsIgnoreCase("orders")){
            if (AppUtils.getHandler() != null) AppUtils.getHandler().track(getString(R.string.no_connectivity_tool_title), "orders_fragment");
        } else if(source.equalsIgnoreCase("order_history")) {
            if (AppUtils.getHandler() != null) AppUtils.getHandler().track(getString(R.string.no_connectivity_tool_title), "order_history_fragment");
        }
        // Hides the shared toolbar; it fails if the fragment has no activity at this point.
        getActivity().findViewById(R.id.toolbarLayout).setVisibility(View.GONE);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //catch return action
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener((v, keyCode, event) -> {
            if( keyCode == KeyEvent.KEYCODE_BACK ) {
                if(event.getAction() == KeyEvent.ACTION_UP) {
                    // Back is routed through the retry button, so both go to the same place. Only
                    // the up event acts, but both events are consumed.
                    binding.retryButton.performClick();
                }
                return true;
            } else {
                return false;
            }
        });
        binding.retryButton.setOnClickListener(v -> {
            if (getActivity() != null){
                // The same fallback appears here, so retry works even if onCreateView was skipped.
                if (source == null) source = "splash";
                if(source.equalsIgnoreCase("splash")) {
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                    SplashFragment splashFragment = new SplashFragment();
                    transaction.replace(R.id.nav_host_fragment, splashFragment, "splash_fragment");
                    // Each retry adds a back stack entry, so repeated failures build up a chain of
                    // entries.
                    transaction.addToBackStack((String) null);
                    transaction.commit();
                } else if(source.equalsIgnoreCase("login")) {
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                    LoginFragment loginFragment = new LoginFragment();
                    transaction.replace(R.id.nav_host_fragment, loginFragment, "login_fragment");
                    transaction.addToBackStack((String) null);
                    transaction.commit();
                } else if(source.equalsIgnoreCase("orders")) {
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                    OrdersFragment ordersFragment = new OrdersFragment();
                    transaction.replace(R.id.nav_host_fragment, ordersFragment, "orders_fragment");
                    transaction.addToBackStack((String) null);
                    transaction.commit();
                } else if(source.equalsIgnoreCase("order_history")) {
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                    OrderHistoryFragment orderHistoryFragment = new OrderHistoryFragment();
                    transaction.replace(R.id.nav_host_fragment, orderHistoryFragment, "order_history_fragment");
                    transaction.addToBackStack((String) null);
                    transaction.commit();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The argument key must match the one written in newInstance.
        if( getArguments() != null)source = getArguments().getString("from_screen");

    }

}
