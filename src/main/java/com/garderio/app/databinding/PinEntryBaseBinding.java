/*
 * Holds the reset-PIN screen's views for a concrete binding subclass: a back button, four
 * one-digit PIN boxes, a proceed button, bouncing-dots progress and a prompt with a header image
 * and title. The constructor passes the root and local field count to ViewDataBinding and stores
 * each stored view under a renamed field.
 */
package com.garderio.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.garderio.app.widget.ViewLoadingDotsBounce;

/**
 * Base for the reset-PIN screen; backArrow is accepted but not stored.
 */
public abstract class PinEntryBaseBinding extends ViewDataBinding {
  /**
   * This is the ImageButton passed as btnLoginBack. It is a separate view from the backArrow
   * ImageView, which is not kept.
   */
  @androidx.annotation.NonNull
  public final ImageButton backButton;
  @androidx.annotation.NonNull
  public final Button actionButton;
  /**
   * The digit fields are numbered from one while the parameters count from zero: pin0 fills
   * pinDigit1, up to pin3 filling pinDigit4.
   */
  @androidx.annotation.NonNull
  public final EditText pinDigit1;
  @androidx.annotation.NonNull
  public final EditText pinDigit2;
  @androidx.annotation.NonNull
  public final EditText pinDigit3;
  @androidx.annotation.NonNull
  public final EditText pinDigit4;
  @androidx.annotation.NonNull
  public final ViewLoadingDotsBounce loadingView;
  @androidx.annotation.NonNull
  public final ImageView headerImage;
  @androidx.annotation.NonNull
  public final TextView promptText;
  @androidx.annotation.NonNull
  public final TextView titleText;

  /**
   * Arguments follow the parameters' alphabetical order. progressDots becomes loadingView,
   * promptIcon becomes headerImage and titleReset becomes titleText.
   */
  protected PinEntryBaseBinding(Object _bindingComponent, View _root, int localFieldCount
      , ImageView backArrow
      , ImageButton btnLoginBack
      , Button btnProceed
      , EditText pin0
      , EditText pin1
      , EditText pin2
      , EditText pin3
      , ViewLoadingDotsBounce progressDots
      , ImageView promptIcon
      , TextView promptText
      , TextView titleReset
      ) {
    super(_bindingComponent, _root, localFieldCount);
    this.backButton = btnLoginBack;
    this.actionButton = btnProceed;
    this.pinDigit1 = pin0;
    this.pinDigit2 = pin1;
    this.pinDigit3 = pin2;
    this.pinDigit4 = pin3;
    this.loadingView = progressDots;
    this.headerImage = promptIcon;
    this.promptText = promptText;
    this.titleText = titleReset;
  }
}
