/*
 * Shows the customer's credit terms and their credit balance. onCreateView fills the limit, the
 * unallocated amount, the fee tariff and the days to pay straight away from the session's current
 * user. It also shows the payment-method cards that match the session currency. Only the balance
 * is loaded, on a background task, and it is written into subtitleText when that task finishes.
 * All amounts go through one whole-number formatter and the currency_total string.
 */
package com.garderio.app.info;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.customer.model.CustomerProfile;
import app.facade.DataFacade;

import com.garderio.R;
import com.garderio.app.databinding.DashboardBaseBinding;
import com.garderio.app.util.AppUtils;
import com.garderio.app.util.LocaleUtils;
import com.garderio.app.util.SessionHolder;

import java.text.DecimalFormat;

/**
 * The logged-in customer's credit: limit, outstanding and unallocated amounts, the fee tariff and
 * the days to pay, with the ways to pay for the customer's currency.
 */
public class CreditInfoFragment extends Fragment {
    /**
     * Groups the digits in threes and shows no decimals, using the default locale's symbols and
     * DecimalFormat's half-even rounding. For example, 1234567.8 becomes 1,234,568 with an English
     * locale.
     */
    private final DecimalFormat amountFormat = new DecimalFormat("###,###,###,###,##0");
    private FragmentActivity activity;
    private DashboardBaseBinding binding;
    /**
     * Set in onCreateView before the task starts; onPostExecute reads it later.
     */
    private String currency;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LocaleUtils.restoreLocale((AppCompatActivity) activity);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_credit_info, container, false);

        if (AppUtils.getHandler() != null) {
            AppUtils.getHandler().track(getString(R.string.label_loan), "credit_info_fragment");
        }
        activity.findViewById(R.id.toolbarLayout).setVisibility(View.GONE);

        currency = SessionHolder.getInstance().getCurrencyCode();
        // The terms come from the session, so the session must already hold a logged-in user when
        // this screen opens.
        CustomerProfile terms = SessionHolder.getInstance().getCurrentUser().getCreditInfo();
        binding.titleText.setText(getString(R.string.currency_total, currency, amountFormat.format(terms.getCreditLimit())));
        binding.footerText.setText(getString(R.string.currency_total, currency, amountFormat.format(terms.getUnallocatedAmount())));
        // credit_tariff receives three arguments in this order: the currency, the fee per
        // threshold and the threshold amount.
        binding.tariffBinding.tariffAmount.setText(getString(R.string.credit_tariff, currency,
                amountFormat.format(terms.getCreditFeePerThreshHold()), amountFormat.format(terms.getAmountThreshHold())));
        binding.tariffBinding.processingFee.setText(getString(R.string.credit_due_message, String.valueOf(terms.getCreditDays())));

        // M-Pesa is paid in Kenya, MTN mobile money in Uganda and Rwanda; the bank everywhere.
        binding.cardSecond.setVisibility(currency.equalsIgnoreCase("KES") ? View.VISIBLE : View.GONE);
        // The comparison ignores case, so "kes" also matches. Any other currency leaves both of
        // these cards hidden.
        binding.cardThird.setVisibility(currency.equalsIgnoreCase("UGX") || currency.equalsIgnoreCase("RWF") ? View.VISIBLE : View.GONE);

        new LoadCreditBalanceTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return binding.getRoot();
    }

    private class LoadCreditBalanceTask extends AsyncTask<Void, Void, Double> {
        @Override
        protected void onPreExecute() {
            binding.progressLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected Double doInBackground(Void... voids) {
            try {
                // The balance comes from the same support-contacts call that the contacts screen
                // uses.
                return DataFacade.getInstance(activity).getSupportContacts().getCreditBalance();
            } catch (Exception e) {
                AppUtils.logError(e);
                // On failure the subtitle shows a balance of 0 in the session currency.
                return 0.0;
            }
        }

        @Override
        protected void onPostExecute(Double creditBalance) {
            binding.progressLayout.setVisibility(View.GONE);
            // The Double is unboxed for formatting, so a balance of 2500.4 shows as 2,500 after
            // the currency.
            binding.subtitleText.setText(getString(R.string.currency_total, currency, amountFormat.format(creditBalance)));
        }
    }
}
