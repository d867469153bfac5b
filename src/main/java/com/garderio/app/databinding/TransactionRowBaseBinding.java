/*
 * Holds the views of one wallet transaction row for a concrete binding subclass. The constructor
 * passes the root and local field count to ViewDataBinding and keeps eight of the nine views, each
 * under a new field name.
 */
package com.garderio.app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base for a wallet transaction row; txt_voucher_number is accepted but not stored.
 */
public abstract class TransactionRowBaseBinding extends ViewDataBinding {
  @androidx.annotation.NonNull
  public final TextView txtTitle;
  @androidx.annotation.NonNull
  public final TextView txtPrevBalance;
  @androidx.annotation.NonNull
  public final TextView txtDate;
  /**
   * Filled from txtVoucherDetails, so despite its name it shows whatever text goes into that view.
   */
  @androidx.annotation.NonNull
  public final TextView txtProfit;
  @androidx.annotation.NonNull
  public final TextView txtAmountLabel;
  @androidx.annotation.NonNull
  public final TextView txtAmount;
  /**
   * The credit and debit markers are RelativeLayouts, viewInBound and viewOutBound, not
   * ImageViews. Show or hide them as containers.
   */
  @androidx.annotation.NonNull
  public final RelativeLayout imgCredit;
  @androidx.annotation.NonNull
  public final RelativeLayout imgDebit;

  /**
   * Arguments follow the parameters' alphabetical order. txtPayType becomes txtTitle,
   * txtRunningBalance becomes txtPrevBalance, txtVoucherHeader becomes txtAmountLabel and
   * txtVoucherValue becomes txtAmount.
   */
  protected TransactionRowBaseBinding(Object _bindingComponent, View _root, int localFieldCount
      , TextView txtPayType
      , TextView txtRunningBalance
      , TextView txtTransactionDate
      , TextView txtVoucherDetails
      , TextView txtVoucherHeader
      , TextView txtVoucherNumber
      , TextView txtVoucherValue
      , RelativeLayout viewInBound
      , RelativeLayout viewOutBound
      ) {
    super(_bindingComponent, _root, localFieldCount);
    this.txtTitle = txtPayType;
    this.txtPrevBalance = txtRunningBalance;
    this.txtDate = txtTransactionDate;
    this.txtProfit = txtVoucherDetails;
    this.txtAmountLabel = txtVoucherHeader;
    this.txtAmount = txtVoucherValue;
    this.imgCredit = viewInBound;
    this.imgDebit = viewOutBound;
  }
}
