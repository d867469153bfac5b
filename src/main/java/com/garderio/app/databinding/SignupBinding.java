package com.garderio.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * View references for the sign-up form; signupCard and titleSignup are accepted but not kept as
 * fields.
 */
public abstract class SignupBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button btnOkay;
    @NonNull
    public final android.widget.ImageButton btnSignupBack;
    @NonNull
    public final android.widget.LinearLayout layoutLoginFromNew;
    @NonNull
    public final android.widget.LinearLayout locationLayout;
    @NonNull
    public final android.widget.EditText selCountyNew;
    @NonNull
    public final android.widget.EditText selGender;
    @NonNull
    public final android.widget.EditText selLocationNew;
    @NonNull
    public final android.widget.TextView signUpActionPrompt;
    @NonNull
    public final android.widget.TextView signUpCountDown;
    @NonNull
    public final android.widget.LinearLayout signUpLayout;
    @NonNull
    public final com.garderio.app.widget.ViewLoadingDotsBounce signUpProgressDots;
    @NonNull
    public final android.widget.EditText txtFirstName;
    @NonNull
    public final android.widget.EditText txtLandMark;
    @NonNull
    public final android.widget.EditText txtLastName;
    @NonNull
    public final android.widget.EditText txtPhoneNumber;
    @NonNull
    public final android.widget.EditText txtShopName;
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
        // Must run before the field assignments; the base class takes root and localFieldCount.
        super(bindingComponent, root, localFieldCount);
        this.btnOkay = btnOkay;
        this.btnSignupBack = btnSignupBack;
        this.layoutLoginFromNew = layoutLoginFromNew;
        this.locationLayout = locationLayout;
        this.selCountyNew = selCountyNew;
        this.selGender = selGender;
        this.selLocationNew = selLocationNew;
        this.signUpActionPrompt = signUpActionPrompt;
        this.signUpCountDown = signUpCountDown;
        this.signUpLayout = signUpLayout;
        this.signUpProgressDots = signUpProgressDots;
        this.txtFirstName = txtFirstName;
        this.txtLandMark = txtLandMark;
        this.txtLastName = txtLastName;
        this.txtPhoneNumber = txtPhoneNumber;
        this.txtShopName = txtShopName;
    }
}
