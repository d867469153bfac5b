/*
 * Holds typed references to the login screen: back, login and secondary buttons; phone, region and
 * location inputs; status, hint and countdown text; three stacked layouts and a container; and a
 * bouncing-dots progress view. The constructor takes seventeen views in a fixed order and copies
 * most of them into fields, several under new names.
 */
package com.garderio.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.garderio.app.widget.ViewLoadingDotsBounce;

public abstract class LoginViewBinding extends ViewDataBinding {
  @androidx.annotation.NonNull
  public final ImageButton backButton;
  @androidx.annotation.NonNull
  public final LinearLayout bottomLayout;
  @androidx.annotation.NonNull
  public final EditText regionInput;
  /**
   * container is filled from the footerLayout parameter.
   */
  @androidx.annotation.NonNull
  public final LinearLayout container;
  @androidx.annotation.NonNull
  public final TextView hintText;
  /**
   * countdownText is filled from the linkText parameter.
   */
  @androidx.annotation.NonNull
  public final TextView countdownText;
  @androidx.annotation.NonNull
  public final LinearLayout middleLayout;
  @androidx.annotation.NonNull
  public final EditText locationInput;
  @androidx.annotation.NonNull
  public final EditText phoneInput;
  @androidx.annotation.NonNull
  public final Button loginButton;
  @androidx.annotation.NonNull
  public final Button secondaryButton;
  @androidx.annotation.NonNull
  public final TextView statusText;
  /**
   * phoneLabel and statusText come from the titleText and subtitleText parameters, the first and
   * second arguments.
   */
  @androidx.annotation.NonNull
  public final TextView phoneLabel;
  @androidx.annotation.NonNull
  public final LinearLayout topLayout;
  /**
   * progressBar is a ViewLoadingDotsBounce taken from loadingDots, not an Android ProgressBar.
   */
  @androidx.annotation.NonNull
  public final ViewLoadingDotsBounce progressBar;
  protected LoginViewBinding(Object _bindingComponent, View _root, int localFieldCount
      , TextView titleText
      , TextView subtitleText
      , Button primaryButton
      , ImageButton backButton
      , Button secondaryButton
      , MaterialCardView card
      , TextView linkText
      , LinearLayout topLayout
      , LinearLayout middleLayout
      , LinearLayout bottomLayout
      , LinearLayout footerLayout
      , TextView hintText
      , ViewLoadingDotsBounce loadingDots
      , EditText regionInput
      , EditText locationInput
      , TextView footerText
      , EditText phoneInput
      ) {
    super(_bindingComponent, _root, localFieldCount);
    // Argument position decides which view lands in which field, so a subclass must pass views in
    // the declared order even where the names on the two sides differ.
    this.phoneLabel = titleText;
    this.statusText = subtitleText;
    this.loginButton = primaryButton;
    this.backButton = backButton;
    this.secondaryButton = secondaryButton;
    this.countdownText = linkText;
    this.topLayout = topLayout;
    this.middleLayout = middleLayout;
    this.bottomLayout = bottomLayout;
    this.container = footerLayout;
    this.hintText = hintText;
    this.progressBar = loadingDots;
    this.regionInput = regionInput;
    this.locationInput = locationInput;
    this.phoneInput = phoneInput;
  }

}
