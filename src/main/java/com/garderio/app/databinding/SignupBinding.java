/*
 * Holds the sign-up form's views. These are the shop, first name, last name, phone and landmark
 * inputs, the gender, region and location inputs, a status text and a countdown text. They also
 * include a progress indicator, the submit and back buttons and two layouts. The constructor
 * stores them in final, non-null fields, renaming most parameters, for example btnOkay to
 * signUpButton, selCountyNew to regionInput and signUpLayout to container.
 */
package com.garderio.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract: SignupBindingImpl finds the views by slot and hands them to this constructor.
 */
public abstract class SignupBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button signUpButton;
    @NonNull
    public final android.widget.ImageButton btnSignupBack;
    @NonNull
    public final android.widget.LinearLayout layoutLoginFromNew;
    @NonNull
    public final android.widget.LinearLayout locationLayout;
    @NonNull
    public final android.widget.EditText regionInput;
    @NonNull
    public final android.widget.EditText genderInput;
    @NonNull
    public final android.widget.EditText locationInput;
    @NonNull
    public final android.widget.TextView statusText;
    @NonNull
    public final android.widget.TextView countdownText;
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final com.garderio.app.widget.ViewLoadingDotsBounce progressBar;
    @NonNull
    public final android.widget.EditText firstNameInput;
    @NonNull
    public final android.widget.EditText landmarkInput;
    @NonNull
    public final android.widget.EditText lastNameInput;
    @NonNull
    public final android.widget.EditText phoneInput;
    @NonNull
    public final android.widget.EditText shopNameInput;
    /** Bind to a layout pre-inflated in the hierarchy. */
    protected SignupBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.Button btnOkay
        , android.widget.ImageButton btnSignupBack
        , android.widget.LinearLayout layoutLoginFromNew
        , android.widget.LinearLayout locationLayout
        , android.widget.EditText selCountyNew
        , android.widget.EditText selGender
        , android.widget.EditText selLocationNew
        , android.widget.TextView signUpActionPrompt
        , android.widget.TextView signUpCountDown
        , android.widget.LinearLayout signUpLayout
        , com.garderio.app.widget.ViewLoadingDotsBounce signUpProgressDots
        , com.google.android.material.card.MaterialCardView signupCard
        , android.widget.TextView titleSignup
        , android.widget.EditText txtFirstName
        , android.widget.EditText txtLandMark
        , android.widget.EditText txtLastName
        , android.widget.EditText txtPhoneNumber
        , android.widget.EditText txtShopName
    ) {
        // SignupBindingImpl's casts follow this parameter order, so reordering the parameters
        // means reordering those casts.
        super(bindingComponent, root, localFieldCount);
        this.signUpButton = btnOkay;
        this.btnSignupBack = btnSignupBack;
        this.layoutLoginFromNew = layoutLoginFromNew;
        this.locationLayout = locationLayout;
        this.regionInput = selCountyNew;
        this.genderInput = selGender;
        this.locationInput = selLocationNew;
        this.statusText = signUpActionPrompt;
        this.countdownText = signUpCountDown;
        // container is the view SignupBindingImpl passes from slot 0, the root, and it is the
        // field whose tag that class clears.
        this.container = signUpLayout;
        // progressBar is the ViewLoadingDotsBounce view, not an Android ProgressBar.
        this.progressBar = signUpProgressDots;
        this.firstNameInput = txtFirstName;
        this.landmarkInput = txtLandMark;
        this.lastNameInput = txtLastName;
        this.phoneInput = txtPhoneNumber;
        this.shopNameInput = txtShopName;
    }
}
