/*
 * Shows the terms and privacy page in a WebView, loaded from the app's bundled assets, after
 * restoring the locale and hiding the host's toolbar.
 */
package com.garderio.app.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.garderio.R;
import com.garderio.app.databinding.WebViewBinding;
import com.garderio.app.util.AppUtils;
import com.garderio.app.util.LocaleUtils;

/**
 * The terms and privacy page, shipped with the app.
 */
public class PolicyFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LocaleUtils.restoreLocale((AppCompatActivity) getActivity());
        // The binding stays local because nothing else in the fragment reaches its views after the
        // page is loaded.
        WebViewBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_policy, container, false);

        if (AppUtils.getHandler() != null) {
            AppUtils.getHandler().track(getString(R.string.label_terms), "privacy_fragment");
        }
        getActivity().findViewById(R.id.toolbarLayout).setVisibility(View.GONE);

        binding.webView.loadUrl("file:///android_asset/policy.html");
        return binding.getRoot();
    }
}
