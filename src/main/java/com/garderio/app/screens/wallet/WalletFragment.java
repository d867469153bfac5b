/*
 * Shows the signed-in store's wallet: balance, credit and debit totals, a transaction history
 * sorted newest first, and a dialog for paying part or all of an outstanding balance. Background
 * AsyncTasks feed the UI. LoadHistoryTask fetches the account through GeoFacade and hands it to
 * bindSummary. LocationPaymentTask sends a payment tagged with the last known location.
 * PaymentRequestTask submits the static pendingRequest after the top-up dialog. initWallet resets
 * the figures to zero and starts a load, and a "Payment Successful" local broadcast, registered in
 * onCreate and unregistered in onDestroy, starts another. The back key and the menu's home item
 * both replace this screen with OrdersFragment.
 */
package com.garderio.app.screens.wallet;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garderio.R;
import com.garderio.app.databinding.FragmentWalletBinding;
import com.garderio.app.databinding.TransactionRowBinding;
import com.garderio.app.orders.OrdersFragment;
import com.garderio.app.util.AppUtils;
import com.garderio.app.util.DialogManager;
import com.garderio.app.util.LocaleUtils;
import com.garderio.app.util.SessionHolder;

import app.facade.AppFacade;
import app.facade.DataFacade;
import app.facade.GeoFacade;
import app.order.model.TransferRequest;
import app.model.response.ApiError;
import app.beneficiary.model.AccountResponse;
import app.beneficiary.model.AccountSummary;
import app.beneficiary.model.Voucher;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class WalletFragment extends Fragment {
  /**
   * The pattern has no fraction digits, so amounts show as whole numbers with grouping separators,
   * with half-even rounding (1234.5 shows as "1,234"). The same instance also parses the typed
   * payment amount, so "1,500" is read back as 1500.
   */
  private final DecimalFormat amountFormat = new DecimalFormat("###,###,###,###,##0");
  private static final Pattern MSISDN_PATTERN = Pattern.compile("07(\\d){8}|06(\\d){8}|01(\\d){8}");
  /**
   * Being static, this value is shared by every instance of the fragment. RetryClickListener
   * passes whatever it holds at click time to PaymentRequestTask.
   */
  public static TransferRequest pendingRequest;
  private FragmentWalletBinding binding;
  /**
   * Reloads the account each time the "Payment Successful" broadcast arrives. It is tied to the
   * fragment's lifetime (onCreate to onDestroy), not to the view's, so it can fire while no view
   * is shown.
   */
  private final BroadcastReceiver paymentReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      //Start Task
      new LoadHistoryTask(WalletFragment.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
  };

  /**
   * Swaps the current screen in nav_host_fragment for a new OrdersFragment with a fade, and adds
   * the swap to the back stack so back returns here. Nothing happens while the fragment is
   * detached from its activity.
   */
  private void showOrders() {
    if (getActivity() != null) {
      FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
      transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
      OrdersFragment orderFragment = new OrdersFragment();
      transaction.replace(R.id.nav_host_fragment, orderFragment, "orders_fragment");
      orderFragment.setCart(null, false);
      transaction.addToBackStack(null);
      transaction.commit();
    }
  }

  /**
   * Fills in the totals and history only when the summary has at least one voucher. A null or
   * empty summary leaves the zeros and hidden pay button set by initWallet. The pay button appears
   * only when both the balance and the outstanding balance are positive: balance 500 with
   * outstanding 0 keeps it hidden.
   */
  private void bindSummary(AccountSummary data) {
    if (data != null
        && data.getVouchers() != null
        && data.getVouchers().size() > 0) {
      binding.txtBalance.setText(getString(R.string.product_info_price, SessionHolder.getInstance().getCurrencyCode(), amountFormat.format(data.getBalance())));
      binding.txtCredit.setVisibility(View.VISIBLE);
      binding.txtCredit.setText(getString(R.string.product_info_price, SessionHolder.getInstance().getCurrencyCode(), amountFormat.format(data.getCredit())));
      binding.txtDebit.setText(getString(R.string.product_info_price, SessionHolder.getInstance().getCurrencyCode(), amountFormat.format(data.getDebit())));
      if (data.getBalance() > 0 && data.getOutStandingBalance() > 0) {
        binding.btnPay.setVisibility(View.VISIBLE);
        binding.btnPay.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            if (getContext() != null) {
              // A new dialog is built on every tap, so the radio and amount state never carries
              // over from an earlier attempt.
              final Dialog paymentDialog = new Dialog(getContext());
              paymentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
              paymentDialog.setContentView(R.layout.wallet_payment_pop_up);
              final EditText txtAmount = paymentDialog.findViewById(R.id.txt_amount);
              final Button btnCancel = paymentDialog.findViewById(R.id.btn_cancel);
              final RadioButton rdoFull = paymentDialog.findViewById(R.id.rdo_full);
              final RadioButton rodPartial = paymentDialog.findViewById(R.id.rod_partial);
              // Choosing "full" locks the field and fills it with the smaller of balance and
              // outstanding balance. With balance 800 and outstanding 300 it shows "300"; with
              // balance 200 and outstanding 300 it shows "200". When the two are equal, the else
              // branch gives the same figure.
              rdoFull.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                  if (isChecked) {
                    txtAmount.setEnabled(false);
                    if (data.getBalance() > data.getOutStandingBalance()) {
                      txtAmount.setText(amountFormat.format(data.getOutStandingBalance()));
                    } else {
                      txtAmount.setText(amountFormat.format(data.getBalance()));
                    }
                    rodPartial.setChecked(false);
                  } else {
                    txtAmount.setEnabled(true);
                  }
                }
              });
              // The two radio buttons uncheck each other in their listeners, which keeps them
              // exclusive. Picking "partial" clears the prefilled figure so the user types their
              // own.
              rodPartial.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                  if (isChecked) {
                    txtAmount.setEnabled(true);
                    txtAmount.setText("");
                    rdoFull.setChecked(false);
                  }
                }
              });

              View.OnClickListener cancelClick = new View.OnClickListener() {
                @Override public void onClick(View v) {
                  paymentDialog.dismiss();
                }
              };

              btnCancel.setOnClickListener(cancelClick);
              Button okButton = paymentDialog.findViewById(R.id.btn_okay);
              okButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                  // An empty amount keeps the dialog open with the field error. Otherwise the
                  // dialog closes before the other checks, so each rejection is reported through
                  // its own warning dialog.
                  try {
                    if (TextUtils.isEmpty(txtAmount.getText().toString().trim())) {
                      txtAmount.setError(getString(R.string.error_field_required));
                      txtAmount.requestFocus();
                      return;
                    } else {
                      paymentDialog.dismiss();
                      // Parsing with amountFormat accepts grouped input such as "1,500". Text that
                      // cannot be parsed throws ParseException, which lands in the catch below and
                      // shows payment_failed.
                      Number amountNumber = amountFormat.parse(txtAmount.getText().toString().trim());
                      if (amountNumber == null) return;
                      if (amountNumber.doubleValue() < 0) {
                        DialogManager.getInstance()
                            .showWarnDialog(getString(R.string.payment_negative), getContext(), null);
                        return;
                      }
                      if (amountNumber.doubleValue() == 0) {
                        DialogManager.getInstance()
                            .showWarnDialog(getString(R.string.invalid_amount), getContext(), null);
                        return;
                      }
                      // The cap is the outstanding balance, not the wallet balance. With
                      // outstanding 300, entering 350 is rejected with payment_over.
                      if (amountNumber.doubleValue() > data.getOutStandingBalance()) {
                        DialogManager.getInstance()
                            .showWarnDialog(getString(R.string.payment_over), getContext(), null);
                        return;
                      }
                      // When no fix is available, the payment is still sent, with 0.00 for both
                      // coordinates.
                      Location location = getLastLocation();
                      if (location == null) {
                        new LocationPaymentTask(WalletFragment.this, amountNumber.doubleValue(),
                            0.00, 0.00).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                      } else {
                        new LocationPaymentTask(WalletFragment.this, amountNumber.doubleValue(),
                            location.getLatitude(), location.getLongitude()).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);
                      }
                    }
                  } catch (Exception exception) {
                    DialogManager.getInstance().showErrorDialog(getString(R.string.payment_failed), getContext(), null);
                  }
                }
              });
              // With cancelable off, back or a tap outside cannot close the dialog. Only the
              // cancel and OK buttons can.
              paymentDialog.setCancelable(false);
              paymentDialog.show();
            }
          }
        });
      }

      // initialize recyclerview of wallet history
      binding.rvHistory.setLayoutManager(new GridLayoutManager(getActivity(), 1));
      // Sorts the summary's own list in place, newest first, by negating the date comparison. A
      // fresh formatter is built on each comparison, and any parse error makes the comparator
      // return -1.
      Collections.sort(data.getVouchers(), new Comparator<Voucher>() {
        @Override
        public int compare(Voucher o1, Voucher o2) {
          try {
            SimpleDateFormat dateFormat =
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date1 = dateFormat.parse(o1.getTransactionDate());
            Date date2 = dateFormat.parse(o2.getTransactionDate());

            int state = date1.compareTo(date2);
            //Desc order the dates
            return -state;
          } catch (Exception exception) {
            //ignore
          }
          return -1;
        }
      });
      // The adapter keeps a reference to the same sorted list rather than a copy of it.
      HistoryAdapter historyAdapter = new HistoryAdapter(data.getVouchers());
      binding.rvHistory.setAdapter(historyAdapter);
      historyAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Turns a "yyyy-MM-dd'T'HH:mm:ss" timestamp into month-day-year with time and an AM/PM marker in
   * the app locale. Input that does not match returns null instead of throwing.
   */
  private String formatDate(String date) {
    try {
      Date newDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
          LocaleUtils.getLocale()).parse(date);
      SimpleDateFormat dateFormat =
          new SimpleDateFormat("MM-dd-yyyy HH:mm:ss a", LocaleUtils.getLocale());
      return dateFormat.format(newDate);
    } catch (Exception exception) {
    }
    return null;
  }

  /**
   * Returns the more recent of the GPS and network last-known fixes. It returns null when the
   * fragment is detached, the service is missing, neither location permission is granted, or an
   * exception is thrown (the exception is logged).
   */
  private Location getLastLocation() {
    Location gpsLocation = null;
    Location networkLocation = null;
    try {
      if (getContext() == null || getActivity() == null) return null;
      LocationManager manager =
          (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
      if (manager == null) {
        return null;
      }
      if (getActivity().checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
          == PackageManager.PERMISSION_GRANTED
          || getActivity().checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
          == PackageManager.PERMISSION_GRANTED) {
        gpsLocation = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        networkLocation = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        long gpsLocationTime = 0;
        if (null != gpsLocation) {
          gpsLocationTime = gpsLocation.getTime();
        }
        long netWorkLocationTime = 0;
        if (null != networkLocation) {
          netWorkLocationTime = networkLocation.getTime();
        }
        // A missing fix counts as time 0. With GPS at 5000 and network at 4000 the difference is
        // 1000, so GPS wins. On a tie, or when GPS is older, the network fix is returned, which is
        // null if both are missing.
        if (0 < gpsLocationTime - netWorkLocationTime) {
          return gpsLocation;
        } else {
          return networkLocation;
        }
      } else {
        return null;
      }
    } catch (Exception exception) {
      AppUtils.logError(exception);
    }
    return null;
  }

  /**
   * Called from onViewCreated and again after a successful payment is confirmed. It clears the
   * totals to zero, hides the pay button and the payment spinner, and then starts a fresh history
   * load that fills the screen again.
   */
  private void initWallet() {
    binding.paymentProgress.setVisibility(View.GONE);
    binding.txtName.setText(AppUtils.capitalizeWords(SessionHolder.getInstance().getCurrentUser().getStoreName()));
    binding.txtBalance.setText(getString(R.string.product_info_price, SessionHolder.getInstance().getCurrencyCode(),
        amountFormat.format(0)));
    binding.txtCredit.setText(getString(R.string.product_info_price, SessionHolder.getInstance().getCurrencyCode(),
        amountFormat.format(0)));
    binding.txtDebit.setText(getString(R.string.product_info_price, SessionHolder.getInstance().getCurrencyCode(),
        amountFormat.format(0)));
    binding.btnPay.setVisibility(View.GONE);
    // The top-up dialog gets a listener in request mode. When it fires, the listener hides the
    // wallet content, shows loading and submits pendingRequest.
    View.OnClickListener clickListener = new View.OnClickListener() {
      @Override public void onClick(View v) {
        DialogManager.getInstance()
            .showMpesaTopUp(null, getActivity(), new RetryClickListener(false));
      }
    };
    binding.btnTopUp.setOnClickListener(clickListener);
    binding.imgTopUp.setOnClickListener(clickListener);
    binding.txtTopUp.setOnClickListener(clickListener);
    new LoadHistoryTask(WalletFragment.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /**
   * The locale is restored before inflating so the layout's strings resolve in the chosen
   * language. A screen view is tracked only when a handler exists, and the activity's toolbar is
   * hidden while this screen is shown.
   */
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    if (getActivity() != null) {
      LocaleUtils.restoreLocale((AppCompatActivity) getActivity());
    }
    binding = DataBindingUtil.inflate(
        inflater,
        R.layout.fragment_wallet,
        container, false);
    if (AppUtils.getHandler() != null) {
      AppUtils.getHandler().track(getString(R.string.wallet_title),
          "credit_history_fragment");
    }
    getActivity().findViewById(com.garderio.R.id.toolbarLayout).setVisibility(View.GONE);
    return binding.getRoot();
  }

  /**
   * Only called because onCreate enables the options menu. The menu's home item leads to the
   * orders screen, as the back key does.
   */
  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.vouchers, menu);
    menu.findItem(R.id.home).setOnMenuItemClickListener(item -> {
      showOrders();
      return true;
    });
    SessionHolder.getInstance().getUserAccount();
  }

  /**
   * The root view must be focusable and focused for its key listener to receive the back key. Back
   * is consumed on both down and up, but navigation runs only on up, so one press navigates once.
   */
  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    view.setFocusableInTouchMode(true);
    view.requestFocus();
    view.setOnKeyListener(new View.OnKeyListener() {
      @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          if (event.getAction() == KeyEvent.ACTION_UP) {
            //Show home page
            showOrders();
          }
          return true;
        } else {
          return false;
        }
      }
    });
    initWallet();
  }

  /**
   * The toolbar home/up item is consumed here with no action.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Errors while unregistering the payment receiver are suppressed so they cannot stop
   * super.onDestroy from running.
   */
  @Override public void onDestroy() {
    if (getContext() != null) try {
      LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(paymentReceiver);
    } catch (Exception exception) {
      //Suppress
    }
    super.onDestroy();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this call, onCreateOptionsMenu would never run and the vouchers menu would not
    // appear.
    setHasOptionsMenu(true);
    if (getContext() != null) {
      LocalBroadcastManager.getInstance(getContext()).registerReceiver(paymentReceiver, new IntentFilter("Payment Successful"));
    }
  }

  /**
   * onPreExecute shows the loading spinner. doInBackground fetches the wallet and returns null on
   * any exception (logged). onPostExecute binds the result, or null, through bindSummary unless
   * the fragment has lost its context.
   */
  private class LoadHistoryTask extends AsyncTask<Void, Void, AccountResponse> {
    private final WalletFragment owner;

    LoadHistoryTask(WalletFragment owner) {
      this.owner = owner;
    }

    @Override protected AccountResponse doInBackground(Void... params) {
      try {
        //Get Account Profile Here
        return GeoFacade.getInstance(getActivity()).getVoucherWallet();
      } catch (Exception exception) {
        AppUtils.logError(exception);
      }
      return null;
    }

    @Override protected void onPostExecute(AccountResponse response) {
      super.onPostExecute(response);
      if (owner.getContext() == null) return;
      // The spinner is hidden 2000 ms later, on the thread where the Handler was created, so it
      // stays up briefly after the data is bound.
      new Handler().postDelayed(new Runnable() {
        @Override public void run() {
          owner.binding.loadingProgress.setVisibility(View.GONE);
        }
      }, 2000);
      if (response != null) {
        owner.bindSummary(response.getAccount());
      } else {
        owner.bindSummary(null);
      }
    }

    @Override protected void onCancelled() {
      super.onCancelled();
      owner.binding.loadingProgress.setVisibility(View.GONE);
    }

    @Override protected void onPreExecute() {
      super.onPreExecute();
      owner.binding.loadingProgress.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Sends a payment of the given amount with the given coordinates. On status 200 the user is
   * fetched again in the background with getUser(true) before the result is returned.
   */
  private class LocationPaymentTask extends AsyncTask<Void, Void, ApiError> {
    private final double amount;
    private final double latitude;
    private final double longitude;
    private final WalletFragment owner;

    LocationPaymentTask(WalletFragment owner, double amount, double lat, double lon) {
      this.owner = owner;
      this.amount = amount;
      this.latitude = lat;
      this.longitude = lon;
    }

    @Override protected ApiError doInBackground(Void... params) {
      try {
        ApiError response = GeoFacade.getInstance(getActivity())
            .payVoucher(amount, latitude, longitude);
        if (response != null && response.getStatusCode() == 200) {
          AppFacade.getInstance(getActivity()).getUser(true);
        }
        return response;
      } catch (Exception exception) {
        AppUtils.logError(exception);
        // Any exception becomes a status 500 result, so onPostExecute reports it through the
        // non-200 branch instead of receiving null.
        return new ApiError(500, getString(R.string.error), exception.getLocalizedMessage());
      }
    }

    @Override protected void onPostExecute(ApiError response) {
      super.onPostExecute(response);
      // The payment spinner is hidden before the context check, so it is cleared even when no
      // dialog can be shown.
      owner.binding.paymentProgress.setVisibility(View.GONE);
      if (owner.getContext() == null) return;
      if (response != null) {
        // Only status 200 is shown as a success and triggers a wallet reload when the user
        // confirms.
        if (response.getStatusCode() == 200) {
          DialogManager.getInstance()
              .showOkDialog(getString(R.string.payment_success), owner.getContext(), new View.OnClickListener() {
                @Override public void onClick(View v) {
                  owner.initWallet();
                }
              });
        } else {
          // A non-empty error description from the server is shown as a warning. A null or empty
          // one falls back to the generic payment_failed error.
          if (response.getErrorDescription() != null
              && !response.getErrorDescription().equalsIgnoreCase("")) {
            DialogManager.getInstance()
                .showWarnDialog(response.getErrorDescription(), owner.getContext(), null);
          } else {
            DialogManager.getInstance()
                .showErrorDialog(getString(R.string.payment_failed), owner.getContext(), null);
          }
        }
      } else {
        DialogManager.getInstance().showErrorDialog(getString(R.string.payment_failed), owner.getContext(), null);
      }
    }

    @Override protected void onCancelled() {
      super.onCancelled();
      owner.binding.paymentProgress.setVisibility(View.GONE);
    }

    @Override protected void onPreExecute() {
      super.onPreExecute();
      owner.binding.paymentProgress.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Submits the held TransferRequest through DataFacade.payBuyGoods in the background. Any
   * exception is logged and turned into a null result.
   */
  private class PaymentRequestTask extends AsyncTask<Void, Void, ApiError> {
    TransferRequest request;
    private final WalletFragment owner;

    PaymentRequestTask(WalletFragment owner, TransferRequest request) {
      this.owner = owner;
      this.request = request;
    }

    @Override protected ApiError doInBackground(Void... params) {
      try {
        return DataFacade.getInstance(getActivity()).payBuyGoods(request);
      } catch (Exception exception) {
        AppUtils.logError(exception);
      }
      return null;
    }

    @Override protected void onPostExecute(ApiError error) {
      super.onPostExecute(error);
      // The listener is built with restoreContent set to true. Calling it at once shows the content
      // again and hides the loading indicator. Passing the same listener to the dialogs repeats
      // that on dismissal.
      RetryClickListener listener = new RetryClickListener(true);
      listener.onClick(null);
      if (owner.getContext() == null) return;
      if (error == null) {
        DialogManager.getInstance().showErrorDialog(getString(R.string.error), owner.getContext(), listener);
        return;
      }
      // Status 200 shows the server's description in an OK dialog. Any other status shows the
      // description, or getError when the description is null, as an error.
      if (error.getStatusCode() == 200) {
        DialogManager.getInstance()
            .showOkDialog(error.getErrorDescription(), owner.getContext(), listener);
      } else {
        String desc = error.getErrorDescription();
        if (desc == null) {
          desc = error.getError();
        }
        DialogManager.getInstance().showErrorDialog(desc, owner.getContext(), listener);
      }
    }

    @Override protected void onCancelled() {
      super.onCancelled();
    }

    @Override protected void onPreExecute() {
      super.onPreExecute();
    }
  }

  /**
   * Serves two purposes, chosen by restoreContent. When true it brings the wallet content back and
   * hides the loading spinner. When false it hides the content, shows loading and starts
   * PaymentRequestTask with pendingRequest.
   */
  class RetryClickListener implements View.OnClickListener {
    boolean restoreContent;

    RetryClickListener(boolean restoreContent) {
      this.restoreContent = restoreContent;
    }

    @Override public void onClick(View v) {
      if (restoreContent) {
        binding.walletContent.setVisibility(View.VISIBLE);
        binding.loadingProgress.setVisibility(View.GONE);
      } else {
        binding.walletContent.setVisibility(View.GONE);
        binding.loadingProgress.setVisibility(View.VISIBLE);
        //Start Request
        new PaymentRequestTask(WalletFragment.this, pendingRequest).executeOnExecutor(
            AsyncTask.THREAD_POOL_EXECUTOR);
      }
    }
  }

  /**
   * Binds each voucher in the list sorted by bindSummary to one history row. It reads
   * amountFormat, formatDate and the session currency code from the enclosing fragment.
   */
  class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {
    class HistoryViewHolder extends RecyclerView.ViewHolder {
      private final TransactionRowBinding binding;

      HistoryViewHolder(TransactionRowBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
      }
    }

    private final List<Voucher> vouchers;

    private final SimpleDateFormat timeStampFormat;
    private final SimpleDateFormat currentFormat;
    private final SimpleDateFormat simpleFormat;

    HistoryAdapter(List<Voucher> vouchers) {
      this.vouchers = vouchers;
      // timeStampFormat is used for transaction dates that contain "T", and simpleFormat for
      // date-only strings.
      timeStampFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", LocaleUtils.getLocale());
      currentFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", LocaleUtils.getLocale());
      simpleFormat = new SimpleDateFormat("yyyy-MM-dd", LocaleUtils.getLocale());
    }

    /**
     * The whole binding sits inside a try, so a bad voucher, such as one with a null type or a
     * date that will not parse, is logged instead of breaking the list.
     */
    @Override public void onBindViewHolder(HistoryViewHolder holder, int position) {
      Context context;
      try {
        context = getContext();
        final Voucher voucher = vouchers.get(position);
        if (context == null) return;
        // The title is cleared first, so a recycled row keeps no title from an earlier voucher.
        holder.binding.txtTitle.setText("");
        // The type is matched to "credit" without regard to case, and every other value takes the
        // debit branch. Both branches use the same amount colour and differ in the icon and the
        // amount label.
        if (voucher.getType().equalsIgnoreCase("credit")) {
          holder.binding.imgCredit.setVisibility(View.VISIBLE);
          holder.binding.imgDebit.setVisibility(View.GONE);
          // The title is set only for this transaction type.
          if(voucher.getTransactionType().equals("beneficiary_redemption")){
            holder.binding.txtTitle.setText(getString(R.string.ben_voucher));
          }
          holder.binding.txtAmount.setTextColor(
              ContextCompat.getColor(context, R.color.green_800));
          holder.binding.txtAmountLabel.setText(R.string.wallet_voucher_amount);
        } else {
          holder.binding.imgCredit.setVisibility(View.GONE);
          holder.binding.imgDebit.setVisibility(View.VISIBLE);
          if(voucher.getTransactionType().equals("beneficiary_redemption")){
            holder.binding.txtTitle.setText(getString(R.string.ben_voucher));
          }
          holder.binding.txtAmount.setTextColor(
              ContextCompat.getColor(context, R.color.green_800));
          holder.binding.txtAmountLabel.setText(R.string.wallet_receipt_amount);
        }
        holder.binding.txtAmount.setText(
            getString(R.string.product_info_price, SessionHolder.getInstance().getCurrencyCode(),
                amountFormat.format(voucher.getAmount())));
        //Set balance
        holder.binding.txtPrevBalance.setText(
            getString(R.string.product_info_price,
                SessionHolder.getInstance().getCurrencyCode(),
                amountFormat.format(voucher.getPrevBalance())));
        // Profit is shown only when positive and hidden otherwise, so a recycled row never keeps a
        // profit line from an earlier voucher.
        if(voucher.getProfit() > 0){
          holder.binding.txtProfit.setVisibility(View.VISIBLE);
          holder.binding.txtProfit.setText(getString(R.string.profit_info, SessionHolder.getInstance().getCurrencyCode(), amountFormat.format(voucher.getProfit())));
        } else {
          holder.binding.txtProfit.setVisibility(View.GONE);
        }
        // Picking the formatter by the presence of "T" lets both full timestamps and date-only
        // strings pass this check. Text that fails to parse throws into the catch below and is
        // logged.
        if ((vouchers.get(position).getTransactionDate().contains("T") ? timeStampFormat
            : simpleFormat).parse(vouchers.get(position).getTransactionDate()) != null) {
          holder.binding.txtDate.setText(formatDate(vouchers.get(position).getTransactionDate()));
        }
      } catch (Exception exception) {
        AppUtils.logError(exception);
      }
    }

    @Override public int getItemCount() {
      return vouchers.size();
    }

    /**
     * Inflates wallet_history_item through data binding, and the result is used as the row's
     * TransactionRowBinding.
     */
    @Override public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new HistoryViewHolder(
          DataBindingUtil.inflate(
              LayoutInflater.from(parent.getContext()), R.layout.wallet_history_item, parent, false));
    }
  }
}
