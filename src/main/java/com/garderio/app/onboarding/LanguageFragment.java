/*
 * Runs the onboarding language picker: it previews the title, message and confirm text in the
 * tapped language, and on confirm it logs the choice, applies the locale and asks MainActivity to
 * relaunch. onCreateView restores the saved locale and inflates the layout. onViewCreated installs
 * a back-key handler and, when a user account was supplied, wires the five option rows and the
 * confirm button. Each tap writes the locale and title fields, and the confirm handler later reads
 * them. showCurrentLanguage runs once during setup and seeds locale from the active configuration,
 * so confirming without a tap reapplies the current locale.
 */
package com.garderio.app.onboarding;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.garderio.R;
import com.garderio.app.MainActivity;
import com.garderio.app.databinding.LanguageSelectionBinding;
import com.garderio.app.util.AppUtils;
import com.garderio.app.util.LocaleUtils;
import com.garderio.app.util.SessionHolder;
import com.garderio.app.services.AnalyticsParam;
import com.garderio.app.services.AnalyticsHelper;
import com.garderio.app.services.AnalyticsEvent;

import app.customer.model.LoginRequest;

import java.util.Locale;

public class LanguageFragment extends Fragment {

    /**
     * Set in onCreateView, and every handler and helper below reads views through it, so none of
     * them may run before inflation.
     */
    private LanguageSelectionBinding binding;
    /**
     * Supplied through setUserAccount. Its presence decides whether any option or confirm listener
     * is installed.
     */
    private LoginRequest userAccount;
    /**
     * locale holds an "xx_YY" string that previewLocale splits on "_". title is the label sent to
     * analytics on confirm.
     */
    private String locale = "en_US", title;
    /**
     * Passed unchanged to both relaunch calls. It also decides whether back finishes the activity
     * when no user is signed in.
     */
    private boolean cameFromStart;

    /**
     * The system re-creates fragments through the no-argument constructor, so a restored instance
     * has cameFromStart false.
     */
    public LanguageFragment() {

    }

    public LanguageFragment(boolean camefromStart) {
        this.cameFromStart = camefromStart;
    }

    /**
     * Resolves one string resource in the given locale without switching the app's language. It
     * returns an empty string when the fragment is detached.
     */
    private String getLocalizedString(Locale locale, int resourceId) {
        if (getContext() != null) {
            String localizedText = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                /*
                 * Using android.content.ContextWrapper.createConfigurationContext.
                 *
                 * NB: min sdk api version bar here is set to 17.*/
                Configuration configuration = new Configuration(getContext().getResources().getConfiguration());
                // Only this copied Configuration gets the locale, so the fragment's own resources
                // keep their current language.
                configuration.setLocale(locale);
                // createConfigurationContext yields a separate context used for this single lookup
                // and then discarded.
                localizedText = getContext().createConfigurationContext(configuration).getText(resourceId).toString();

            } else {
                /*
                 * Using android.content.res.Resources.updateConfiguration.
                 *
                 * NB: min sdk api version bar here is set to 17.*/

                Resources resources = getContext().getResources();
                // This branch changes the shared Configuration in place. It saves the old locale,
                // reads the string, then restores and re-applies it, so that text inflated later
                // is unaffected.
                Configuration config = resources.getConfiguration();
                Locale locale1 = config.locale;
                config.locale = locale;
                resources.updateConfiguration(config, null);
                localizedText = resources.getString(resourceId);
                config.locale = locale1;
                resources.updateConfiguration(config, null);
            }
            return localizedText;
        } else {
            return "";
        }

    }

    /**
     * Marks exactly one row as selected: a faded background and a visible check on the chosen row,
     * and a white background and a hidden check on the other four. An id outside the five cases
     * leaves every row unchanged.
     */
    private void highlightLanguage(int id) {
        int[] radios = new int[]{R.id.uganda, R.id.kiswahili, R.id.kinyarwanda, R.id.french, R.id.english};
        for (int i = 0; i < radios.length; i++) {
            int current = radios[i];
        }




        switch (id) {
            case R.id.english:
                binding.englishOption.setBackgroundColor(getResources().getColor(R.color.colorFadedBG));
                binding.kinyarwandaOption.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                binding.kiswahiliOption.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                binding.ugandaOption.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                binding.frenchOption.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                binding.englishCheck.setVisibility(View.VISIBLE);
                binding.kinyarwandaCheck.setVisibility(View.GONE);
                binding.ugandaCheck.setVisibility(View.GONE);
                binding.frenchCheck.setVisibility(View.GONE);
                binding.kiswahiliCheck.setVisibility(View.GONE);
                break;
            case R.id.french:
                binding.frenchOption.setBackgroundColor(getResources().getColor(R.color.colorFadedBG));
                binding.kinyarwandaOption.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                binding.kiswahiliOption.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                binding.ugandaOption.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                binding.englishOption.setBackgroundColor(getResources().getColor(R.color.colorWhite));

                binding.frenchCheck.setVisibility(View.VISIBLE);
                binding.kinyarwandaCheck.setVisibility(View.GONE);
                binding.ugandaCheck.setVisibility(View.GONE);
                binding.englishCheck.setVisibility(View.GONE);
                binding.kiswahiliCheck.setVisibility(View.GONE);
                break;
            case R.id.kinyarwanda:
                binding.kinyarwandaOption.setBackgroundColor(getResources().getColor(R.color.colorFadedBG));
                binding.kiswahiliOption.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                binding.ugandaOption.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                binding.frenchOption.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                binding.englishOption.setBackgroundColor(getResources().getColor(R.color.colorWhite));

                binding.kinyarwandaCheck.setVisibility(View.VISIBLE);
                binding.ugandaCheck.setVisibility(View.GONE);
                binding.frenchCheck.setVisibility(View.GONE);
                binding.englishCheck.setVisibility(View.GONE);
                binding.kiswahiliCheck.setVisibility(View.GONE);
                break;
            case R.id.kiswahili:
                binding.kiswahiliOption.setBackgroundColor(getResources().getColor(R.color.colorFadedBG));
                binding.kinyarwandaOption.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                binding.ugandaOption.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                binding.frenchOption.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                binding.englishOption.setBackgroundColor(getResources().getColor(R.color.colorWhite));

                binding.kiswahiliCheck.setVisibility(View.VISIBLE);
                binding.kinyarwandaCheck.setVisibility(View.GONE);
                binding.frenchCheck.setVisibility(View.GONE);
                binding.englishCheck.setVisibility(View.GONE);
                binding.ugandaCheck.setVisibility(View.GONE);
                break;
            case R.id.uganda:
                binding.ugandaOption.setBackgroundColor(getResources().getColor(R.color.colorFadedBG));
                binding.kinyarwandaOption.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                binding.frenchOption.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                binding.kiswahiliOption.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                binding.englishOption.setBackgroundColor(getResources().getColor(R.color.colorWhite));

                binding.ugandaCheck.setVisibility(View.VISIBLE);
                binding.kinyarwandaCheck.setVisibility(View.GONE);
                binding.frenchCheck.setVisibility(View.GONE);
                binding.englishCheck.setVisibility(View.GONE);
                binding.kiswahiliCheck.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Expects "language_COUNTRY". A name without "_" throws ArrayIndexOutOfBoundsException at
     * locale[1]. For example, "fr_rFR" splits into "fr" and "rFR", which produces Locale("fr",
     * "RFR").
     */
    private void previewLocale(String localeName) {
        String[] locale = localeName.split("_");
        Locale myLocale = new Locale(locale[0].toLowerCase(), locale[1].toUpperCase());
        Configuration conf = getActivity().getResources().getConfiguration();

        //Show the texts in the chosen locale
        binding.titleText.setText(getLocalizedString(myLocale, R.string.language_title));
        // Only these three views are re-rendered in the previewed locale. The rest of the screen
        // keeps the app's active language until confirm.
        binding.messageText.setText(getLocalizedString(myLocale, R.string.language_message));
        binding.confirmButton.setText(getLocalizedString(myLocale, R.string.language_confirm_button));

    }


    /**
     * Each listener performs the same four steps with its own values. It stores the locale string
     * that confirm will apply, previews it, highlights the row, and sets the analytics label,
     * which is resolved in the app's current language rather than the previewed one.
     */
    private void setupLanguageClicks() {
        binding.englishOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                locale = "en_US";
                previewLocale(locale);
                highlightLanguage(R.id.english);
                title = getString(R.string.title_en);
            }
        });
        binding.frenchOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The country part becomes "RFR" after upper-casing, which is why
                // showCurrentLanguage compares against "fr_RFR".
                locale = "fr_rFR";
                previewLocale(locale);
                highlightLanguage(R.id.french);
                title = getString(R.string.title_fr);
            }
        });

        binding.kinyarwandaOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                locale = "rw_RW";
                previewLocale(locale);
                highlightLanguage(R.id.kinyarwanda);
                title = getString(R.string.title_rw);
            }
        });

        binding.ugandaOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                locale = "lg_UG";
                previewLocale(locale);
                highlightLanguage(R.id.uganda);
                title = getString(R.string.title_lg);
            }
        });

        binding.kiswahiliOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                locale = "sw_KE";
                previewLocale(locale);
                highlightLanguage(R.id.kiswahili);
                title = getString(R.string.title_sw);
            }
        });
    }

    /**
     * Highlights the row whose string matches the active configuration locale's toString. It
     * overwrites the locale field even when nothing matches. In that case no row is highlighted,
     * and confirm reapplies that unmatched value.
     */
    private void showCurrentLanguage() {
        Configuration config = getContext().getResources().getConfiguration();
        Locale lang = config.locale;
        locale = lang.toString();
        if (lang.toString().equals("en_US")) {
            highlightLanguage(R.id.english);

        } else if (lang.toString().equals("fr_RFR")) {
            highlightLanguage(R.id.french);

        } else if (lang.toString().equals("rw_RW")) {
            highlightLanguage(R.id.kinyarwanda);

        } else if (lang.toString().equals("lg_UG")) {
            highlightLanguage(R.id.uganda);

        } else if (lang.toString().equals("sw_KE")) {
            highlightLanguage(R.id.kiswahili);

        }

    }

    /**
     * restoreLocale runs before inflation so that whatever locale it sets is already in place when
     * the layout and title_en are resolved.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getActivity() != null) {
            LocaleUtils.restoreLocale((AppCompatActivity) getActivity());

            // This default ensures the analytics event carries a label even if the user confirms
            // without tapping an option.
            title = getContext().getString(R.string.title_en);
        }
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_language, container, false);

        if (AppUtils.getHandler() != null) {
            AppUtils.getHandler().clear();
        }
        // The toolbar belongs to the host activity, so hiding it here affects the whole screen
        // until another screen shows it again.
        getActivity().findViewById(R.id.toolbarLayout).setVisibility(View.GONE);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Add a key listener to the view


        view.setFocusableInTouchMode(true);
        // The root view has to hold focus in touch mode, or it never receives the back key event.
        view.requestFocus();
        view.setOnKeyListener(
                (v, keyCode, event) -> {
                    // Back is consumed on both key down and key up. Acting only on ACTION_UP makes
                    // the navigation run once per press.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Handle the back button event

                        if (event.getAction() == KeyEvent.ACTION_UP) {

                            // With no signed-in user and no start-flow origin, back leaves the
                            // app. Otherwise it relaunches without a language change.
                            if (SessionHolder.getInstance().getCurrentUser() == null && !cameFromStart) {
                                getActivity().finish();

                            } else {
                                ((MainActivity) getActivity()).relaunch(false, cameFromStart);
                            }
                        }
                        return true;
                    }
                    return false;
                });

        // The option and confirm listeners are wired only when a user account was set through
        // setUserAccount. Without one, the screen shows but tapping does nothing.
        if (getContext() != null && userAccount != null && getActivity() != null) {
            // This mutates the caller's LoginRequest object, so a missing request country becomes
            // "KE" for everyone holding that reference.
            if (userAccount.getRequestCountry() == null) {
                userAccount.setRequestCountry("KE");
            }
            setupLanguageClicks();
            // This must follow setupLanguageClicks only for readability. It does not depend on the
            // listeners, but it must run before confirm so that locale reflects the current
            // language.
            showCurrentLanguage();
            binding.confirmButton.setOnClickListener(view1 -> {

                Bundle params = new Bundle();
                // title holds the last tapped option's label, or the title_en default set in
                // onCreateView.
                params.putString(AnalyticsParam.LANGUAGE.getKey(), title);
                params.putString(AnalyticsParam.SCREEN_NAME.getKey(), "language_fragment");

                AnalyticsHelper.getInstance(getContext()).logEventWithBundle(AnalyticsEvent.CHOOSE_LANGUAGE, params);

                // The locale string is applied before relaunch(true, ...), so the relaunched
                // screens come up in the chosen language.
                LocaleUtils.applyLocale(locale, (AppCompatActivity) getActivity());
                ((MainActivity) getActivity()).relaunch(true, cameFromStart);
            });
        }
    }

    /**
     * Stores the reference without copying it. onViewCreated may later fill in its request
     * country.
     */
    public void setUserAccount(LoginRequest userAccount) {
        this.userAccount = userAccount;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
