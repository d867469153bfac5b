package com.garderio.app.onboarding;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.garderio.R;
import com.garderio.app.databinding.PromptBinding;
import com.garderio.app.util.LocaleUtils;
import com.garderio.app.util.SessionHolder;
import com.garderio.app.auth.LoginFragment;
import com.garderio.app.orders.OrdersFragment;

/**
 * PermissionsFragment is a fragment that prompts users to grant the app's storage and location permissions.
 */
public class PermissionsFragment extends Fragment {

    // Data binding for the fragment
    private PromptBinding binding;
    /**
     * The saved locale is restored before inflation so the prompt text matches the user's choice.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getActivity() != null) {
            LocaleUtils.restoreLocale((AppCompatActivity) getActivity());
        }
        // Inflate the layout for this fragment and bind the views using data binding
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_permissions, container, false);

        // Hide the title and toolbar initially
        binding.titleText.setVisibility(View.GONE);
        // Assumes the activity's layout contains toolbarLayout.
        getActivity().findViewById(R.id.toolbarLayout).setVisibility(View.GONE);

        return binding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Callback method for handling the result of permission requests.
     *
     * @param requestCode  The request code passed in requestPermissions()
     * @param permissions  The requested permissions
     * @param grantResults The grant results for the corresponding permissions
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(getActivity() != null){
            // 9876 must match the code passed to requestPermissions in the action button handler.
            // Results for other codes are ignored.
            if (requestCode == 9876) {
                // The two storage permissions drive rightIcon and every other permission drives
                // leftIcon. Each result overwrites the icon's visibility, so the last matching
                // entry in array order decides what is shown.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        if(!permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && !permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE))
                            binding.leftIcon.setVisibility(View.GONE);
                        else
                            binding.rightIcon.setVisibility(View.GONE);
                    } else {
                        if(!permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && !permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE))
                            binding.leftIcon.setVisibility(View.VISIBLE);
                        else
                            binding.rightIcon.setVisibility(View.VISIBLE);
                    }
                }


                // Navigation happens whatever was granted or denied. It goes to orders only when
                // both a user and a selected location exist, otherwise to login.
                if(SessionHolder.getInstance().getCurrentUser() != null && SessionHolder.getInstance().getSelectedLocation() != null){
                    //User is already logged in
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                            .replace(R.id.nav_host_fragment, new OrdersFragment(), "orders_fragment")
                            .addToBackStack(null)
                            .commit();
                }else {
                    //Take user to login page
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                            .replace(R.id.nav_host_fragment, new LoginFragment(), "login_fragment")
                            .addToBackStack(null)
                            .commit();
                }
            }
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Add a key listener to the view to handle back button press
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(
                (v, keyCode, event) -> {
                    // Back is consumed on both key events and closes the activity on ACTION_UP, so
                    // back never returns to an earlier fragment from here.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Handle the back button event
                        if (event.getAction() == KeyEvent.ACTION_UP)
                            if (getActivity() != null) {
                                getActivity().finish();
                            }

                        return true;
                    }
                    return false;
                });


        // Check whether the app has been granted the required permissions and update icons accordingly
        if (getActivity() != null) {
            // The right icon shows only when both storage permissions are granted. The left icon
            // reflects fine location alone.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                binding.rightIcon.setVisibility(View.VISIBLE);
            else
                binding.rightIcon.setVisibility(View.GONE);

            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                binding.leftIcon.setVisibility(View.VISIBLE);
            else
                binding.leftIcon.setVisibility(View.GONE);

            // Set up the action button to request permissions when clicked
            binding.actionButton.setOnClickListener(v1 -> {
                binding.titleText.setVisibility(View.GONE);
                // The order of this array determines which result is processed last for each icon
                // in onRequestPermissionsResult.
                String permissions[] = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};
                requestPermissions(permissions, 9876);
            });
        }

    }
}
