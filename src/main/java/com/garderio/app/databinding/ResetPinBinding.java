/*
 * Holds the PIN screen's views for a concrete binding subclass: four one-digit boxes, a proceed
 * button, bouncing-dots progress, a prompt icon and title, and a forgot-PIN area. The constructor
 * passes the root and local field count to ViewDataBinding and stores every view under a renamed
 * field.
 */
package com.garderio.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.garderio.app.widget.ViewLoadingDotsBounce;

/**
 * Base for the PIN screen.
 */
public abstract class ResetPinBinding extends ViewDataBinding {
  /**
   * The PIN boxes are numbered in words from One, where the parameters count from pin0. So pin0
   * fills pinDigitOne and pin3 fills pinDigitFour.
   */
  @androidx.annotation.NonNull
  public final Button pinButton;
  @androidx.annotation.NonNull
  public final EditText pinDigitOne;
  @androidx.annotation.NonNull
  public final EditText pinDigitTwo;
  @androidx.annotation.NonNull
  public final EditText pinDigitThree;
  @androidx.annotation.NonNull
  public final EditText pinDigitFour;
  @androidx.annotation.NonNull
  public final ViewLoadingDotsBounce progressView;
  @androidx.annotation.NonNull
  public final ImageView pinIcon;
  @androidx.annotation.NonNull
  public final TextView pinTitle;
  /**
   * This is a LinearLayout, the one passed as resetPinLayout, so any tap handling goes on the
   * whole layout.
   */
  @androidx.annotation.NonNull
  public final LinearLayout forgotPin;

  /**
   * Arguments follow the parameters' alphabetical order. btnProceed becomes pinButton,
   * progressDots becomes progressView, promptIcon becomes pinIcon and promptText becomes pinTitle.
   */
  protected ResetPinBinding(Object _bindingComponent, View _root, int localFieldCount
      , Button btnProceed
      , EditText pin0
      , EditText pin1
      , EditText pin2
      , EditText pin3
      , ViewLoadingDotsBounce progressDots
      , ImageView promptIcon
      , TextView promptText
      , LinearLayout resetPinLayout
      ) {
    super(_bindingComponent, _root, localFieldCount);
    this.pinButton = btnProceed;
    this.pinDigitOne = pin0;
    this.pinDigitTwo = pin1;
    this.pinDigitThree = pin2;
    this.pinDigitFour = pin3;
    this.progressView = progressDots;
    this.pinIcon = promptIcon;
    this.pinTitle = promptText;
    this.forgotPin = resetPinLayout;
  }
}
