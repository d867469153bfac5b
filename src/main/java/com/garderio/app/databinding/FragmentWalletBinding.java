/*
 * Holds the wallet screen's views for a concrete binding subclass. The constructor takes fourteen
 * views after the root and stores twelve of them, each under its own field name, and passes the
 * root and local field count to ViewDataBinding. Callers use these fields to show the balance, the
 * history list and the top-up and payment controls.
 */
package com.garderio.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base for the wallet screen; image and tap_forward_arrow are accepted but not stored.
 */
public abstract class FragmentWalletBinding extends ViewDataBinding {
  @androidx.annotation.NonNull
  public final Button btnPay;
  @androidx.annotation.NonNull
  public final RelativeLayout loadingProgress;
  /**
   * Although it is named as a button, this is the CardView passed in as mpesaTopup, not a Button.
   * It takes click listeners like any other view.
   */
  @androidx.annotation.NonNull
  public final CardView btnTopUp;
  @androidx.annotation.NonNull
  public final NestedScrollView walletContent;
  @androidx.annotation.NonNull
  public final ProgressBar paymentProgress;
  @androidx.annotation.NonNull
  public final ImageView imgTopUp;
  @androidx.annotation.NonNull
  public final TextView txtTopUp;
  @androidx.annotation.NonNull
  public final TextView txtDebit;
  @androidx.annotation.NonNull
  public final TextView txtName;
  @androidx.annotation.NonNull
  public final TextView txtCredit;
  @androidx.annotation.NonNull
  public final TextView txtBalance;
  @androidx.annotation.NonNull
  public final RecyclerView rvHistory;

  /**
   * Several values are stored under new names. inProgress becomes loadingProgress,
   * progressIndeterminate becomes paymentProgress, topUpMpesa becomes imgTopUp and topup becomes
   * txtTopUp. txtOutstandingBalance becomes txtDebit, txtTotalVouchers becomes txtCredit,
   * txtStoreName becomes txtName, txtWalletBalance becomes txtBalance and viewHistory becomes
   * rvHistory. The arguments must keep the parameters' alphabetical order.
   */
  protected FragmentWalletBinding(Object _bindingComponent, View _root, int localFieldCount
      , Button btnMakePayment
      , ImageView image
      , RelativeLayout inProgress
      , CardView mpesaTopup
      , NestedScrollView nestedContent
      , ProgressBar progressIndeterminate
      , ImageView tapForwardArrow
      , ImageView topUpMpesa
      , TextView topup
      , TextView txtOutstandingBalance
      , TextView txtStoreName
      , TextView txtTotalVouchers
      , TextView txtWalletBalance
      , RecyclerView viewHistory
      ) {
    super(_bindingComponent, _root, localFieldCount);
    this.btnPay = btnMakePayment;
    this.loadingProgress = inProgress;
    this.btnTopUp = mpesaTopup;
    this.walletContent = nestedContent;
    this.paymentProgress = progressIndeterminate;
    this.imgTopUp = topUpMpesa;
    this.txtTopUp = topup;
    this.txtDebit = txtOutstandingBalance;
    this.txtName = txtStoreName;
    this.txtCredit = txtTotalVouchers;
    this.txtBalance = txtWalletBalance;
    this.rvHistory = viewHistory;
  }
}
