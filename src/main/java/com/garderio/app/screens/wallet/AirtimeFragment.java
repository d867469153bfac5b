/*
 * Sells airtime from the user's wallet and offers a fixed wallet top-up, on a three-page pager
 * with tab indicators. onViewCreated sets up the pager and tabs and starts BalanceTask, which
 * shows the wallet balance. Each page's sell button validates the phone number and amount, fills
 * the shared sellRequest field and opens a confirm dialog. Confirming runs
 * ViewToggleListener(false), which hides the form and starts AirtimeSellTask; that task reads
 * sellRequest, restores the form and reports the result in a dialog. The top-up button also
 * confirms first and then runs WalletTopUpTask. onCreate registers a local broadcast receiver that
 * onDestroy unregisters.
 */
package com.garderio.app.screens.wallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.garderio.R;
import com.garderio.app.databinding.WalletTabsBinding;
import com.garderio.app.util.AppUtils;
import com.garderio.app.util.DialogManager;
import com.garderio.app.util.LocaleUtils;
import com.garderio.app.util.SessionHolder;

import app.facade.DataFacade;
import app.facade.GeoFacade;
import app.beneficiary.model.AccountResponse;
import app.order.model.PaymentRequest;
import app.order.model.TransferRequest;
import app.model.response.ApiError;

import java.text.DecimalFormat;

public class AirtimeFragment extends Fragment {
    /**
     * Replaced on every sell click, even one that then fails validation; it is complete only once
     * the confirm dialog is shown, and AirtimeSellTask reads it on a background thread.
     */
    private PaymentRequest sellRequest;
    /**
     * Label string for each pager page, indexed by position; it needs at least as many entries as
     * getCount returns.
     */
    private final int[] phoneLabels = new int[] {R.string.saf_phone_number,
                                                 R.string.saf_phone_number,
                                                 R.string.saf_phone_number};
    private WalletTabsBinding binding;
    /**
     * Registered in onCreate and unregistered in onDestroy; both calls must use this same
     * instance.
     */
    private final BroadcastReceiver refreshReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                }
            };
    /**
     * Pager adapter, created in onViewCreated.
     */
    AirtimePagerAdapter adapter;
    /**
     * Whole-number pattern with grouping; for example, 1234567 formats as 1,234,567 in a locale
     * that groups with commas.
     */
    DecimalFormat intFormat = new DecimalFormat("###,###,###,###,##0");

    public AirtimeFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        if (getActivity() != null)
            LocaleUtils.restoreLocale((AppCompatActivity) getActivity());

        binding = DataBindingUtil.inflate(inflater,
                                          R.layout.airtime_fragment, container, false);
        // Passes the sell_airtime string and a fixed screen name to the handler's track call; this
        // is skipped when there is no handler.
        if (AppUtils.getHandler() != null)
            AppUtils.getHandler().track(getString(
                    R.string.sell_airtime),
                                               "sell_airtime_fragment");
        getActivity().findViewById(R.id.toolbarLayout).setVisibility(View.GONE);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new AirtimePagerAdapter();
        binding.viewPager.setAdapter(adapter);
        // bringToFront moves these views to the top of their parents' drawing order, above views
        // added earlier.
        binding.serviceProvidersIcons.bringToFront();
        binding.serviceProvidersIndicators.bringToFront();
        // This listener is added before setupWithViewPager below, which fills the tab layout from
        // the adapter.
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position matches pager position: 0 colors ind1, 1 colors ind2 and 2 colors
                // ind3 with colorPrimary, and the other two become transparent. For example,
                // choosing the second tab leaves only ind2 colored. Positions outside 0–2 leave
                // the indicators unchanged.
                int tabPosition = tab.getPosition();

                // highlight the indicator of the chosen provider
                switch (tabPosition) {
                    case 0:
                        binding.ind1.setBackgroundColor(
                                getResources().getColor(R.color.colorPrimary));
                        binding.ind2.setBackgroundColor(
                                getResources().getColor(R.color.transparent));
                        binding.ind3.setBackgroundColor(
                                getResources().getColor(R.color.transparent));
                        break;
                    case 1:
                        binding.ind2.setBackgroundColor(
                                getResources().getColor(R.color.colorPrimary));
                        binding.ind1.setBackgroundColor(
                                getResources().getColor(R.color.transparent));
                        binding.ind3.setBackgroundColor(
                                getResources().getColor(R.color.transparent));
                        break;
                    case 2:
                        binding.ind3.setBackgroundColor(
                                getResources().getColor(R.color.colorPrimary));
                        binding.ind1.setBackgroundColor(
                                getResources().getColor(R.color.transparent));
                        binding.ind2.setBackgroundColor(
                                getResources().getColor(R.color.transparent));
                        break;
                }
            }
        });
        // Links the tabs to the pager, so the tab count and selection follow the adapter's three
        // pages.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        // The balance is fetched once the views exist, because the task's callbacks write to
        // binding.
        new BalanceTask(this).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Unregisters the receiver that onCreate registers; the catch absorbs the exception thrown when it
     * was never registered.
     */
    @Override
    public void onDestroy() {
        if (getContext() != null) {
            try {
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
            } catch (Exception e) {
                // no action required
            }
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister call in onDestroy, so the receiver lives only while
        // the fragment does.
        setHasOptionsMenu(true);
        // Without a context no receiver is registered; onDestroy applies the same check before
        // unregistering.
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(refreshReceiver,
                                                        new IntentFilter("Sokowatch.Customer.General.Refresh"));
        }
    }

    /**
     * Loads the voucher wallet through GeoFacade and shows its balance; inProgress is visible from
     * onPreExecute until the task finishes or is cancelled.
     */
    private class BalanceTask extends AsyncTask<Void, Void, AccountResponse> {
        private final AirtimeFragment owner;

        BalanceTask(AirtimeFragment owner) {
            this.owner = owner;
        }

        @Override
        protected AccountResponse doInBackground(Void... params) {
            try {
                // Any exception is logged and the task returns null, which leaves the balance text
                // unchanged.
                return GeoFacade.getInstance(getActivity()).getVoucherWallet();
            } catch (Exception e) {
                AppUtils.logError(e);
            }

            return null;
        }
        @Override
        protected void onPostExecute(AccountResponse result) {
            super.onPostExecute(result);
            // Stops before touching binding if the fragment is no longer attached.
            if (owner.getContext() == null) return;
            owner.binding.inProgress.setVisibility(View.GONE);
            if (result != null) {
                // Fills product_info_price with the session's currency code and the balance turned
                // into text by String.valueOf, with no grouping applied.
                owner.binding.balance.setText(owner.getString(
                        R.string.product_info_price,SessionHolder.getInstance().getCurrencyCode(), String.valueOf(result.getAccount().getBalance())));
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Cancelling also hides the progress, so it does not stay visible.
            owner.binding.inProgress.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            owner.binding.inProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends owner.sellRequest through DataFacade.sellAirtime; sellRequest must be filled before
     * this task starts.
     */
    private class AirtimeSellTask extends AsyncTask<Void, Void, ApiError> {
        private final AirtimeFragment owner;

        AirtimeSellTask(AirtimeFragment owner) {
            this.owner = owner;
        }

        @Override
        protected ApiError doInBackground(Void... params) {
            try {
                return DataFacade.getInstance(getActivity()).sellAirtime(owner.sellRequest);
            } catch (Exception e) {
                AppUtils.logError(e);
            }

            return null;
        }
        @Override
        protected void onPostExecute(ApiError result) {
            super.onPostExecute(result);
            // The form is restored at once whatever the result, and the same listener is given to
            // the dialog, so the dialog's button restores it again.
            ViewToggleListener listener = new ViewToggleListener(true);
            listener.onClick(null);
            // A null result or a detached fragment ends here with no dialog, after the form has
            // been restored.
            if (result == null || owner.getContext() == null) {
                return;
            }
            // Status 200 shows the message as a success; any other code shows an error with
            // getMessage, or with getError when the message is null.
            if (result.getStatusCode() == 200) {
                DialogManager
                        .getInstance().showOkDialog(result.getMessage(),
                                                    owner.getContext(),
                                                    listener);
            } else {
                try {
                    Log.e("#3here", "error");
                    String message = result.getMessage();
                    if (message == null) {
                        message = result.getError();
                    }
                    DialogManager
                            .getInstance().showErrorDialog(message,
                                                           owner.getContext(),
                                                           listener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Sends a wallet top-up of KSH 5000 by mobile money to the signed-in user's phone number.
     */
    private class WalletTopUpTask extends AsyncTask<Void, Void, ApiError> {
        private final AirtimeFragment owner;

        WalletTopUpTask(AirtimeFragment owner) {
            this.owner = owner;
        }

        /**
         * Builds the request from the current user's phone number and id, with amount "5000" and
         * purpose customer_wallet_topup, and sends it through payBuyGoods. Any exception,
         * including one from a missing current user, is logged and yields null.
         */
        @Override
        protected ApiError doInBackground(Void... params) {
            try {
                TransferRequest topUp = new TransferRequest();
                topUp.setPhone(SessionHolder.getInstance().getCurrentUser().getPhoneNumber());
                topUp.setAmount("5000");
                topUp.setPurpose("customer_wallet_topup");
                topUp.setCustomerId(SessionHolder.getInstance().getCurrentUser().getId());
                return DataFacade.getInstance(getActivity()).payBuyGoods(topUp);
            } catch (Exception e) {
                AppUtils.logError(e);
            }

            return null;
        }
        @Override
        protected void onPostExecute(ApiError result) {
            super.onPostExecute(result);
            // A null result shows the generic error string; otherwise status 200 decides between
            // an ok and an error dialog, both showing getErrorDescription. No listener is passed,
            // so the form is not toggled.
            if (owner.getContext() == null) return;
            if (result == null) {
                DialogManager.getInstance().showErrorDialog(owner.getString(R.string.error), owner.getContext(), null);
            } else if (result.getStatusCode() == 200) {
                DialogManager.getInstance().showOkDialog(result.getErrorDescription(), owner.getContext(), null);
            } else {
                DialogManager.getInstance().showErrorDialog(result.getErrorDescription(), owner.getContext(), null);
            }
        }
    }

    /**
     * With restoreForm set to false, a click hides the form and starts the sale; with true, it
     * restores the form. The sale's confirm dialog passes false, so confirming it starts a sale.
     */
    class ViewToggleListener implements View.OnClickListener {
        /**
         * Chooses the branch in onClick; it is set only by the constructor.
         */
        boolean restoreForm;
        ViewToggleListener(boolean restoreForm) {
            this.restoreForm = restoreForm;
        }

        @Override
        public void onClick(View v) {
            // Both branches switch the same seven views in opposite directions, with the progress
            // indicator always the reverse of the other six.
            if (!restoreForm) {
                // hide the form and show the progress while the sale runs
                binding.upperLine.setVisibility(View.GONE);
                binding.serviceProvidersIcons.setVisibility(View.GONE);
                binding.serviceProvidersIndicators.setVisibility(View.GONE);
                binding.tabLayoutParent.setVisibility(View.GONE);
                binding.viewPager.setVisibility(View.GONE);
                binding.progressIndeterminate.setVisibility(View.VISIBLE);
                binding.topUpWallet.setVisibility(View.GONE);
                // perform sell
                new AirtimeSellTask(AirtimeFragment.this).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                // show the form again
                binding.upperLine.setVisibility(View.VISIBLE);
                binding.serviceProvidersIcons.setVisibility(View.VISIBLE);
                binding.serviceProvidersIndicators.setVisibility(View.VISIBLE);
                binding.tabLayoutParent.setVisibility(View.VISIBLE);
                binding.viewPager.setVisibility(View.VISIBLE);
                binding.progressIndeterminate.setVisibility(View.GONE);
                binding.topUpWallet.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds three pages from the same layout, each with its own fields and buttons;
     * instantiateItem returns the page view itself as the page's key.
     */
    public class AirtimePagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        @Override
        public int getCount() {
            // Fixed at three pages, matching the three indicators and the three phoneLabels
            // entries.
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, @NonNull Object object) {
            // Works because instantiateItem returns the page view as its key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Gets the inflater from the activity for each page, so the fragment must be attached.
            inflater = (LayoutInflater) getActivity()
                                      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View view = inflater.inflate(
                    R.layout.item_sell_airtime, container, false);
            TextView lineNumMessage = view.findViewById(
                    R.id.line_number_message);
            lineNumMessage.setText(AirtimeFragment.this.getString(phoneLabels[position]));
            final TextInputEditText lineNumberField = view.findViewById(
                    R.id.line_number);
            final TextInputEditText amountField = view.findViewById(
                    R.id.top_up_amount);

            // intercept button click
            view.findViewById(R.id.btn_sell_airtime).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String phoneNumber = lineNumberField.getText().toString().trim();
                            String amount = amountField.getText().toString().trim();
                            sellRequest = new PaymentRequest();
                            // The trimmed phone must be longer than 9 characters: a 10-character
                            // entry passes, a 9-character one gets the invalid_phone_number toast.
                            // The amount must be non-empty and at least 5: "4" shows the minimum
                            // toast and "5" passes.
                            if (phoneNumber.length() > 9) {
                                sellRequest.setPhoneNumber(phoneNumber);
                                if (amount.length() <= 0 ||
                                        Integer.parseInt(amount) < 5) {
                                    Toast.makeText(getActivity(),
                                                   R.string.minimum_topup_amount,
                                                   Toast.LENGTH_SHORT)
                                         .show();
                                    return;
                                }
                                // These fields are set only after validation passes; payment is
                                // from the wallet, for the current user's id.
                                sellRequest.setPhoneNumber(phoneNumber);
                                sellRequest.setAmount(amount);
                                sellRequest.setPayMode("wallet");
                                sellRequest.setCustomerId(SessionHolder.getInstance()
                                                           .getCurrentUser()
                                                           .getId());
                                Spanned confirmString;
                                // Both branches build the same text: the two-argument fromHtml
                                // exists from API 24, and the one-argument form is used below
                                // that. The amount appears as the currency code, a space and the
                                // typed amount, so an entry of 50 shows as "<code> 50".
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    confirmString = Html.fromHtml(
                                            getResources().getString(
                                                    R.string.airtime_sell,
                                                    SessionHolder.getInstance().getCurrencyCode() + " " + amount,
                                                    phoneNumber
                                                          ), Html.FROM_HTML_MODE_LEGACY);
                                } else {
                                    confirmString = Html.fromHtml(
                                            getResources().getString(
                                                    R.string.airtime_sell,
                                                    SessionHolder.getInstance().getCurrencyCode() + " " + amount,
                                                    phoneNumber
                                                          ));
                                }
                                // Confirming the dialog runs ViewToggleListener(false), which
                                // hides the form and starts AirtimeSellTask.
                                DialogManager
                                        .getInstance().showConfirmDialog(confirmString,
                                                                         getActivity(),
                                                                         (new ViewToggleListener(
                                                                                 false)));
                            } else {
                                Toast.makeText(getActivity(),
                                               AirtimeFragment.this.getString(
                                                       R.string.invalid_phone_number),
                                               Toast.LENGTH_SHORT)
                                     .show();
                            }
                        }
                    });
            view.findViewById(R.id.btn_top_up_wallet).setOnClickListener(v -> {
                Spanned confirmString;
                // FROM_HTML_MODE_LEGACY requires API 24; both branches state the same KSH 5000.
                if (Build.VERSION.SDK_INT >=
                        Build.VERSION_CODES.N) {
                    confirmString = Html.fromHtml(
                            getResources().getString(
                                    R.string.wallet_top_up,
                                    "KSH 5000", " "), Html.FROM_HTML_MODE_LEGACY);
                } else {
                    confirmString = Html.fromHtml(
                            getResources().getString(
                                    R.string.wallet_top_up,
                                    "KSH 5000", " "));
                }
                // Only the confirm action starts WalletTopUpTask; the pager form stays visible
                // during a top-up.
                DialogManager
                        .getInstance().showHeaderConfirmDialog(
                                AirtimeFragment.this.getString(R.string.wallet_top_up_title),
                                confirmString,
                                                         getActivity(),
                                                         v1 -> new WalletTopUpTask(AirtimeFragment.this)
                                                                 .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
            });
            // The page must be added to the container here; destroyItem later removes this same
            // view.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(
                @NonNull ViewGroup container,
                int position,
                @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
