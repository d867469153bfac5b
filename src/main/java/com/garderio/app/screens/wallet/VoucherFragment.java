/*
 * Runs a voucher redemption screen: the user looks up a voucher by an entered number, types
 * quantities for its products within the voucher's balance, confirms with a code, and sees the
 * total and profit. Four panels (footerLayout, scrollView, leftLayout, contentLayout) are swapped
 * by animateSwap as step rises in VoucherTask.onPostExecute or falls in goBack. Each button
 * handler acts only while its own panel is visible at full alpha, checks its input, then runs a
 * VoucherTask on the thread pool. Row text watchers in ProductAdapter write quantities into cart
 * through updateCartItem and set the quantityEntered and amountExceeded flags that the step-2
 * button reads. onDestroy cancels any running task and removes the keyboard callback.
 */
package com.garderio.app.screens.wallet;

import android.content.Context;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.facade.GeoFacade;
import app.beneficiary.model.Beneficiary;
import app.beneficiary.model.BeneficiaryDetails;
import app.beneficiary.model.OrderItem;
import app.beneficiary.model.Product;
import app.model.product.ProductPackage;
import app.model.response.ApiError;

import com.garderio.R;
import com.garderio.app.databinding.FormScreenBinding;
import com.garderio.app.databinding.ProductItemBinding;
import com.garderio.app.orders.OrdersFragment;
import com.garderio.app.util.AppUtils;
import com.garderio.app.util.DialogManager;
import com.garderio.app.util.KeyboardVisibilityListener;
import com.garderio.app.util.LocaleUtils;
import com.garderio.app.util.SessionHolder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Drives a four-step voucher flow held in step. Step 1 looks up a voucher by the ten-character
 * entry in customerPhoneInput. Step 2 submits the chosen quantities. Step 3 sends the code typed in
 * voucherCodeInput. Step 4 shows the summary. VoucherTask picks its request from the current step, so
 * step must only change after a request succeeds or on going back.
 */
public class VoucherFragment extends Fragment {

    /**
     * Ranges 1 to 4. updateStepIndicator indexes its dots with step - 1, so a value outside that
     * range would throw there. Changes only on the main thread, in goBack, onPostExecute and the
     * restart button.
     */
    private int step = 1;
    FormScreenBinding binding;
    /**
     * Set from a successful step-1 result. Its beneficiary id is copied into cart on submit, and
     * its balance caps the cart total in the row watcher.
     */
    private BeneficiaryDetails selectedVoucher;
    /**
     * Grouped with no fraction digits, so amounts show as whole numbers: 1234567.6 formats as
     * 1,234,568.
     */
    private final DecimalFormat priceFormat = new DecimalFormat("###,###,###,###,##0");
    /**
     * The order sent by steps 2 and 3. Each successful lookup replaces it with a new Beneficiary,
     * so lines from an earlier voucher are dropped.
     */
    private Beneficiary cart = new Beneficiary();
    /**
     * Both flags are rewritten by whichever row was edited last, not by the cart as a whole. The
     * step-2 button reads amountExceeded before quantityEntered.
     */
    private boolean quantityEntered = false;
    private boolean amountExceeded = false;
    /**
     * The last request started. Going back or destroying the fragment cancels it while it runs.
     */
    private VoucherTask voucherTask;
    /**
     * Kept so the same instance can be removed again in onViewCreated and onDestroy.
     */
    private KeyboardVisibilityListener.VisibilityCallback keyboardCallback;

    /**
     * Returns false when detached. Otherwise returns true only when an active network exists and
     * reports itself connected.
     */
    private boolean isOnline() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ConnectivityManager cm = (ConnectivityManager) getActivity()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm != null && cm.getActiveNetworkInfo() != null
                    && cm.getActiveNetworkInfo().isConnected();
        }
        return false;
    }

    /**
     * Steps 2 and 3 go back one panel. Steps 1 and 4 leave the flow for OrdersFragment, so the
     * summary panel never returns to the code panel.
     */
    private void goBack() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // A request still running for the step being left is cancelled and its panel made
            // idle, so its result is not handled under another step.
            if (voucherTask != null && voucherTask.getStatus() != AsyncTask.Status.FINISHED) {
                voucherTask.cancel(false);
                // Runs before step is decremented below, so updateStepView resets the panel of the
                // step being left, while step still names it.
                voucherTask.updateStepView();
            }
            OrdersFragment frag;
            FragmentTransaction ft;
            switch (step) {
                case 1:
                    binding.actionsLayout.setVisibility(View.VISIBLE);
                    updateStepIndicator(step);
                    ft =
                            activity.getSupportFragmentManager().beginTransaction();
                    ft.setCustomAnimations(R.anim.fade_in, R.anim.
                            fade_out);
                    frag = new OrdersFragment();
                    ft.replace(R.id.nav_host_fragment, frag, "orders_fragment");
                    // Called on the new instance before the transaction commits.
                    frag.setCart(null, false);
                    ft.addToBackStack(null);
                    ft.commit();
                    break;
                case 2:
                    binding.actionsLayout.setVisibility(View.VISIBLE);
                    // Decremented before animateSwap, because animateSwap redraws the indicator
                    // from step.
                    step--;
                    animateSwap(binding.scrollView,
                            binding.footerLayout);
                    binding.contentLayout.setVisibility(View.GONE);
                    binding.scrollView.setVisibility(View.GONE);
                    binding.leftLayout.setVisibility(View.GONE);
                    break;
                case 3:
                    binding.actionsLayout.setVisibility(View.VISIBLE);
                    step--;
                    updateStepIndicator(step);
                    animateSwap(binding.leftLayout,
                            binding.scrollView);
                    binding.contentLayout.setVisibility(View.GONE);
                    binding.footerLayout.setVisibility(View.GONE);
                    binding.leftLayout.setVisibility(View.GONE);
                    break;

                case 4:
                    // Lowered to 3 even though the fragment is replaced right after.
                    step--;
                    updateStepIndicator(step);
                    ft =
                            activity.getSupportFragmentManager().beginTransaction();
                    ft.setCustomAnimations(R.anim.fade_in, R.anim.
                            fade_out);
                    frag = new OrdersFragment();
                    ft.replace(R.id.nav_host_fragment, frag, "orders_fragment");
                    frag.setCart(null, false);
                    ft.addToBackStack(null);
                    ft.commit();
                    break;
            }
        }
    }

    /**
     * Slides hidden out to the left and shown in from the right. shown is made visible before the
     * animation starts so that it draws. While sliding, all four panels are disabled; at the end
     * hidden is set to GONE and only shown is enabled again. The indicator is redrawn from step,
     * so callers change step first. Any exception is printed and swallowed, which leaves the
     * panels as they were.
     */
    private void animateSwap(final ViewGroup hidden, final ViewGroup shown) {
        try {
            Animation slideOut = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_left);
            final Animation slideIn = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_right);
            shown.setVisibility(View.VISIBLE);
            slideIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    shown.setVisibility(View.VISIBLE);
                    binding.footerLayout.setEnabled(false);
                    binding.scrollView.setEnabled(false);
                    binding.leftLayout.setEnabled(false);
                    binding.contentLayout.setEnabled(false);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    hidden.setVisibility(View.GONE);
                    shown.setEnabled(true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            hidden.startAnimation(slideOut);
            shown.startAnimation(slideIn);
            updateStepIndicator(step);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one product's pack quantity into cart. A quantity of zero or less removes the line,
     * and a positive quantity updates it or adds it. Pack prices are per-unit prices times units
     * per pack. For example, with case 2, pack 3 and unit 4 there are 24 units, and a unit price
     * of 1.5 gives a pack price of 36. Exceptions, such as a missing package, are logged and the
     * cart is left as it was.
     */
    private void updateCartItem(Product product, double quantity) {
        try {
            OrderItem old;
            ProductPackage pack = product.getProductPackage();
            int unitsPerPack = pack.getCaseCount() * pack.getPackCount() * pack.getUnitCount();
            boolean exists = false;
            // Lines match on product id alone, compared case-sensitively, and only the first match
            // is touched.
            for (OrderItem item : cart.getBeneficiaryProductsList()) {
                if (item.getProductId().equals(product.getId())) {
                    old = item;
                    exists = true;
                    if (quantity <= 0) {
                        cart.getBeneficiaryProductsList().remove(old);
                        // Breaking right after the remove stops the for-each from advancing over
                        // the changed list, which would throw ConcurrentModificationException.
                        break;
                    }
                    old.setQuantity(quantity);
                    old.setPackageId(product.getProductPackage().getId());
                    old.setPackQuantity(quantity);
                    old.setPackPrice(product.getPrice() * unitsPerPack);
                    old.setCostPrice(product.getCostPrice() * unitsPerPack);
                    break;
                }
            }

            // A zero quantity for a product that has no line adds nothing.
            if (!exists && quantity > 0) {
                OrderItem newItem = new OrderItem();
                newItem.setProductId(product.getId());
                newItem.setPackageId(product.getProductPackage().getId());
                newItem.setQuantity(quantity);
                newItem.setPackQuantity(quantity);
                newItem.setDescription(product.getDescription());
                newItem.setPackPrice(product.getPrice() * unitsPerPack);
                newItem.setCostPrice(product.getCostPrice() * unitsPerPack);
                cart.getBeneficiaryProductsList().add(newItem);
            }

            getTotalValue();

        } catch (Exception e) {
            AppUtils.logError(e);
        }
    }

    /**
     * Uses a single-column grid. The adapter sorts the list it is given in place.
     */
    private void showProducts(List<Product> products) {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        binding.itemsList.setLayoutManager(layoutManager);
        ProductAdapter adapter = new ProductAdapter(products);
        binding.itemsList.setVisibility(View.VISIBLE);
        binding.itemsList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores the saved locale before inflating, so the layout's strings resolve in that
        // locale.
        if (getActivity() != null)
            LocaleUtils.restoreLocale((AppCompatActivity) getActivity());
        binding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_redemption, container, false);
        if (AppUtils.getHandler() != null) {
            AppUtils.getHandler().track(getString(R.string.voucher), "voucher_fragment");
        }
        // Hides the activity's toolbar; the menu home item and the back key take over navigation.
        getActivity().findViewById(R.id.toolbarLayout).setVisibility(View.GONE);
        return binding.getRoot();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.vouchers, menu);
        // Routes the menu home item to goBack, the same path as the hardware back key.
        menu.findItem(R.id.home).setOnMenuItemClickListener((menuItem) -> {
            goBack();
            return true;
        });
        SessionHolder.getInstance().getUserAccount();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Focusable in touch mode and focused, so the root view receives the back key through its
        // key listener.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener((v, keyCode, event) -> {
            // Back is consumed on both key down and key up but acts only on key up, so one press
            // moves back exactly one step.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    goBack();
                }
                return true;
            }
            return false;
        });
        // step is not reset here, so a recreated view shows the step that the fragment instance
        // still holds.
        selectedVoucher = null;
        binding.footerLayout.setVisibility(View.VISIBLE);
        updateStepIndicator(step);
        // The step indicator is hidden while the soft keyboard is open
        // The callback is kept, so a new view replaces its registration and destroy removes it.
        KeyboardVisibilityListener.removeCallback(keyboardCallback);
        KeyboardVisibilityListener.attach(getActivity(), keyboardCallback = isOpen -> {
            if (isOpen) {
                binding.actionsLayout.setVisibility(View.GONE);
            } else {
                binding.actionsLayout.setVisibility(View.VISIBLE);
            }
        });
        // Step-1 lookup. The trimmed entry must be exactly ten characters: an empty entry shows
        // the required-field error, and any other length shows the invalid-number error.
        binding.fourthButton.setOnClickListener((v) -> {
            if (binding.footerLayout.getVisibility() == View.VISIBLE && binding.footerLayout.getAlpha() == 1.0f) {
                if (TextUtils.isEmpty(binding.customerPhoneInput.getText().toString().trim())) {
                    binding.customerPhoneInput.setError(getString(R.string.error_field_required));
                    binding.customerPhoneInput.requestFocus();
                } else {
                    if (binding.customerPhoneInput.getText().toString().trim().length() == 10){

                    String phoneNumber =  binding.customerPhoneInput.getText().toString().trim();
                    if (getContext() != null) {
                        try {
                            // A failure to hide the keyboard is ignored so it cannot stop the
                            // request.
                            AppUtils.hideKeyboard(getContext(), binding.footerLayout.getFocusedChild());
                        } catch (Exception e) {

                        }
                        if (isOnline()) {
                            // The trimmed entry becomes the task's voucherCode, which step 1 sends
                            // to verifyBeneficiary.
                            VoucherTask task = new VoucherTask(VoucherFragment.this, phoneNumber);
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            DialogManager.getInstance().showErrorDialog(getString(R.string.no_internet_icon), getContext(),
                                    null);
                        }
                    }} else {
                        binding.customerPhoneInput.setError(getString(R.string.invalid_phone_number));
                        binding.customerPhoneInput.requestFocus();
                    }
                }
            }
        });

        // Step-2 submit. Checks run in order: connectivity, then the balance flag, then the
        // quantity flag. Only then is the voucher's beneficiary id and the entered number copied
        // into cart, and an empty cart gets a warning rather than a request.
        binding.secondButton.setOnClickListener((v) -> {

            if (binding.scrollView.getVisibility() == View.VISIBLE && binding.scrollView.getAlpha() == 1.0f) {

              if (!isOnline())
                  DialogManager.getInstance().showErrorDialog(getString(R.string.no_connectivity_message), getContext(), null);
              else  if (amountExceeded) {
                  DialogManager.getInstance().showErrorDialog(getString(R.string.amount_exceeded), getContext(), null);
              } else  if (!quantityEntered) {
                  DialogManager.getInstance().showErrorDialog(getString(R.string.input_correct_quantity), getContext(), null);
              } else if (binding.customerPhoneInput.getText().toString().trim() != null) {
                  cart.setBeneficiaryId(selectedVoucher.getBeneficiaryId());
                  cart.setPhoneNumber(binding.customerPhoneInput.getText().toString().trim());
                  if (cart.getBeneficiaryProductsList().isEmpty()) {
                      DialogManager.getInstance().showWarnDialog(getString(R.string.input_quantity), getContext(), null);
                  } else  {
                      try {
                          AppUtils.hideKeyboard(getContext(), binding.scrollView.getFocusedChild());
                      } catch (Exception e) {

                      }
                      // Passes an empty code because step 2 sends only cart.
                      VoucherTask task = new VoucherTask(VoucherFragment.this, "");
                      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                  }
              }
            }
        });

        // Step-3 confirmation. The current user's id and the typed code are stored in cart, which
        // redeemVoucher receives. The code given to the task is only checked for null.
        binding.fifthButton.setOnClickListener((v) -> {
            if (binding.leftLayout.getVisibility() == View.VISIBLE && binding.leftLayout.getAlpha() == 1.0f) {
                if (TextUtils.isEmpty(binding.voucherCodeInput.getText().toString().trim())) {
                    binding.voucherCodeInput.setError(getString(R.string.error_field_required));
                    binding.voucherCodeInput.requestFocus();
                } else {
                    String code = binding.voucherCodeInput.getText().toString().trim();
                    SessionHolder sessionHolder = SessionHolder.getInstance();
                    // Stored before the connectivity check, so a retry after going offline sends
                    // the same values.
                    cart.setCustomer(sessionHolder.getCurrentUser().getId());
                    cart.setCode(code);


                    try {
                        AppUtils.hideKeyboard(getContext(), binding.leftLayout.getFocusedChild());
                    } catch (Exception e) {

                    }
                    if (isOnline()) {
                        VoucherTask task = new VoucherTask(this, binding.voucherCodeInput.getText().toString().trim());
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        DialogManager.getInstance().showErrorDialog(getString(R.string.no_connectivity_message), getContext(), null);
                    }
                }

            }
        });

        // From the summary panel, opens WalletFragment on the back stack.
        binding.firstButton.setOnClickListener((v) -> {
            if (binding.contentLayout.getVisibility() == View.VISIBLE && binding.contentLayout.getAlpha() == 1.0f) {
                if (getActivity() != null) {
                    FragmentTransaction ft =
                            getActivity().getSupportFragmentManager().beginTransaction();
                    ft.setCustomAnimations(R.anim.fade_in, R.anim.
                            fade_out);
                    ft.replace(R.id.nav_host_fragment, new WalletFragment(), "credit_history_fragment");
                    ft.addToBackStack(null);
                    ft.commit();
                }
            }

        });

        // From the summary panel, starts over. The summary fades out, the lookup panel fades in,
        // both inputs are cleared and step returns to 1.
        binding.thirdButton.setOnClickListener((v) -> {
            if (binding.contentLayout.getVisibility() == View.VISIBLE && binding.contentLayout.getAlpha() == 1.0f) {
                Animation fadeOut = AnimationUtils.loadAnimation(
                        getActivity(), R.anim.fade_out);
                Animation fadeIn = AnimationUtils.loadAnimation(
                        getActivity(), R.anim.fade_in);

                // Here this is the fragment, because a lambda does not rebind it.
                fadeOut.setAnimationListener(new ViewAnimationListener(this));
                binding.contentLayout.startAnimation(fadeOut);
                binding.footerLayout.startAnimation(fadeIn);
                binding.customerPhoneInput.setText("");
                binding.voucherCodeInput.setText("");
                cart = null;
                selectedVoucher = null;
                step = 1;
                updateStepIndicator(step);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Consumes android.R.id.home without acting on it. The menu's own R.id.home item has its
        // own click listener that calls goBack.
        if (item.getItemId() == android.R.id.home) {
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Rebuilds four grey dots on each call and tints dot current - 1 in the primary colour, so
     * step 3 lights the third dot. current must be 1 to 4. Sizes and margins are raw pixels. The
     * row is also made visible, even while the keyboard callback has hidden it.
     */
    private void updateStepIndicator(int current) {
        ImageView[] indicators = new ImageView[4];
        binding.actionsLayout.removeAllViews();
        for (int i= 0; i < indicators.length; i++){
            indicators[i] = new ImageView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout
                    .LayoutParams(new ViewGroup.
                    LayoutParams(15, 15));
            layoutParams.setMargins(10, 10, 10, 10);
            indicators[i].setLayoutParams(layoutParams);
            indicators[i].setImageResource(R.drawable.shape_circle);
            indicators[i].setColorFilter(getResources().getColor(R.color.grey_40), PorterDuff.Mode.SRC_IN);
            binding.actionsLayout.addView(indicators[i]);
        }
        indicators[current - 1].setImageResource(R.drawable.shape_circle);
        indicators[current - 1].setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        binding.actionsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * One request for the step held when the task runs. step is read in onPreExecute, in
     * doInBackground and again in onPostExecute. Both success and failure come back as an
     * ApiError, and only status code 200 counts as success.
     */
    private class VoucherTask extends AsyncTask<Void, Void, ApiError> {
        VoucherFragment fragment;
        private final String voucherCode;

        VoucherTask(VoucherFragment fragment, String voucherCode) {

            this.fragment = fragment;
            this.voucherCode = voucherCode;
        }

        @Override
        protected ApiError doInBackground(Void... params) {
            try {
                // Reads step off the main thread. Handlers change step only after a result arrives
                // or on going back.
                if (fragment.step == 1) {
                    if (voucherCode == null) {
                        throw new Exception("Voucher code is null");
                    }
                    return GeoFacade.getInstance(getActivity()).verifyBeneficiary(voucherCode);
                } else if (fragment.step == 2) {
                    return GeoFacade.getInstance(getActivity()).verifySms(fragment.cart);
                } else if (fragment.step == 3) {
                    if (voucherCode == null) {
                        throw new Exception("Verification code is null");
                    }
                    return GeoFacade.getInstance(getActivity()).redeemVoucher(fragment.cart);

                } else {
                    // Any step outside 1 to 3, which in practice is the summary step, returns an
                    // error without sending a request.
                    return new ApiError(500, getString(R.string.error), getString(R.string.invalid_step));
                }
            } catch (Exception e) {
                AppUtils.logError(e);
                // Any exception becomes a 500 error carrying its message, which onPostExecute then
                // shows in a dialog.
                return new ApiError(500, getString(R.string.error), e.getLocalizedMessage());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Registers itself so goBack and onDestroy can cancel it.
            fragment.voucherTask = this;
            // Shows the loading dots for the current step, hides that step's action area and swaps
            // in the in-progress texts. updateStepView undoes exactly these changes.
            if (fragment.step == 1) {

                fragment.binding.loadingDotsBottom.setVisibility(View.VISIBLE);
                fragment.binding.rightLayout.setVisibility(View.GONE);
                fragment.binding.linkTextView.setText(R.string.voucher_title_in_progress);
                fragment.binding.footerTextView.setText(R.string.voucher_message_in_progress);

            } else if (fragment.step == 2) {
                fragment.binding.loadingDots.setVisibility(View.VISIBLE);
                fragment.binding.secondButton.setVisibility(View.GONE);
                fragment.binding.captionView.setText(R.string.voucher_issue_title_in_progress);
                fragment.binding.subtitleView.setText(R.string.voucher_issue_message_in_progress);
            } else if (fragment.step == 3) {
                fragment.binding.loadingDotsOverlay.setVisibility(View.VISIBLE);
                fragment.binding.bottomLayout.setVisibility(View.GONE);
                fragment.binding.messageView.setText(R.string.voucher_verify_message_in_progress);
            }
        }

        /**
         * Resets the panel of whatever step is current when it is called, so every caller runs it
         * before changing step.
         */
        private void updateStepView() {
            if (fragment.step == 1) {

                fragment.binding.loadingDotsBottom.setVisibility(View.GONE);
                fragment.binding.rightLayout.setVisibility(View.VISIBLE);
                fragment.binding.linkTextView.setText(R.string.voucher_title);
                fragment.binding.footerTextView.setText(R.string.voucher_message);

            } else if (fragment.step == 2) {
                fragment.binding.loadingDots.setVisibility(View.GONE);
                fragment.binding.secondButton.setVisibility(View.VISIBLE);
                fragment.binding.captionView.setText(R.string.voucher_issue_title);
                fragment.binding.subtitleView.setText(R.string.voucher_issue_message);
            } else if (fragment.step == 3) {
                fragment.binding.loadingDotsOverlay.setVisibility(View.GONE);
                fragment.binding.bottomLayout.setVisibility(View.VISIBLE);
                fragment.binding.messageView.setText(R.string.voucher_verify_message);
            }
            fragment.binding.actionsLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            updateStepView();
        }

        @Override
        protected void onPostExecute(ApiError result) {
            super.onPostExecute(result);
            // Runs before any step change, so the panel for the step that made the request is
            // reset.
            updateStepView();
            if (result != null && result.getStatusCode() == 200) {
                if (fragment.step == 1) {
                    // A 200 response without a voucher item is treated as a failure, and the flow
                    // stays on step 1.
                    if (result.getVoucherItem() != null) {
                        // A fresh cart is created before the product rows bind, so the rows
                        // restore no quantities from an earlier voucher.
                        fragment.cart = new Beneficiary();
                        fragment.selectedVoucher = result.getVoucherItem();
                        fragment.step++;
                        fragment.binding.contentLayout.setVisibility(View.GONE);
                        fragment.binding.leftLayout.setVisibility(View.GONE);
                        fragment.binding.actionsLayout.setVisibility(View.VISIBLE);
                        fragment.showProducts(result.getVoucherItem().getProducts());
                        fragment.animateSwap(fragment.binding.footerLayout, fragment.binding.scrollView);
                    } else {
                        DialogManager.getInstance().showErrorDialog(getString(R.string.error_voucher_failed), getContext(),
                                null);
                    }

                } else if (fragment.step == 2) {
                    fragment.binding.actionsLayout.setVisibility(View.VISIBLE);
                    fragment.step++;
                    fragment.binding.contentLayout.setVisibility(View.GONE);
                    fragment.binding.footerLayout.setVisibility(View.GONE);
                    fragment.animateSwap(fragment.binding.scrollView,
                            fragment.binding.leftLayout);
                } else if (fragment.step == 3) {

                    Bundle redemption = new Bundle();
                     redemption.putInt("redeemed", 1);
                        redemption.putString("phone_number", cart.getPhoneNumber());
                        redemption.putString("value", String.valueOf(getTotalValue()));
                        redemption.putString("profitAmount", String.valueOf(getProfit()));
                        ArrayList<Bundle> products = new ArrayList<>();
                        for (int i = 0; i< cart.getBeneficiaryProductsList().size(); i++){
                            Bundle product = new Bundle();
                            // Each pack price is rounded half up to two decimals, so 36.125
                            // becomes 36.13.
                            BigDecimal bigDecimal =  new BigDecimal(cart.getBeneficiaryProductsList().get(i).getPackPrice()).setScale(2, RoundingMode.HALF_UP);
                            product.putDouble("quantity", cart.getBeneficiaryProductsList().get(i).getQuantity());
                            product.putDouble("price", bigDecimal.doubleValue());
                            products.add(new Bundle(product));
                        }
                    fragment.step++;
                    // The summary shows the cart total and profit, formatted without decimals and
                    // labelled with the session's currency code.
                    fragment.binding.titleView.setText(getString(R.string.product_info_price, SessionHolder.getInstance().getCurrencyCode(), priceFormat.format(getTotalValue())));
                    fragment.binding.valueView.setText(getString(R.string.profit_info, SessionHolder.getInstance().getCurrencyCode(), priceFormat.format(getProfit())));
                    fragment.binding.scrollView.setVisibility(View.GONE);
                    fragment.binding.footerLayout.setVisibility(View.GONE);
                    fragment.animateSwap(fragment.binding.leftLayout,
                            fragment.binding.contentLayout);

                }
            } else {
                // On failure step is unchanged, so the same button retries the same request. A
                // null result falls back to the generic failure text.
                if (result != null) {
                    DialogManager.getInstance().showErrorDialog(result.getErrorDescription(), getContext(),
                            null);
                } else {
                    DialogManager.getInstance().showErrorDialog(getString(R.string.error_voucher_failed), getContext(),
                            null);
                }
            }
        }
    }

    /**
     * Subtracts total cost from total value. For example, a value of 72 and a cost of 30 × 2 = 60
     * give a profit of 12. An empty cart gives 0.
     */
    private double getProfit(){
        double profit = 0d;
        double buyingPrice = 0d;
        for (OrderItem item : cart.getBeneficiaryProductsList()){
            buyingPrice = buyingPrice + (item.getCostPrice() * item.getQuantity());
        }
        profit = getTotalValue() - buyingPrice;
        return profit;
    }

    /**
     * Sums pack price times pack quantity over every line. Lines of 36 × 2 and 10 × 1 give 82. An
     * empty cart gives 0.
     */
    private double getTotalValue(){
        double value = 0d;
        for (OrderItem item : cart.getBeneficiaryProductsList()){
            value = value + (item.getPackPrice() * item.getQuantity());
        }

        return value;
    }

    @Override
    public void onDestroy() {
        // cancel(false) does not interrupt the request; onCancelled still runs on the main thread
        // once it ends.
        if (voucherTask != null) voucherTask.cancel(false);
        // Stops the keyboard listener from calling into this fragment's binding after destroy.
        KeyboardVisibilityListener.removeCallback(keyboardCallback);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called at all.
        setHasOptionsMenu(true);
    }


    class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

         private final List<Product> items;

         ProductAdapter(List<Product> items) {
            this.items = items;
            // Collections.sort reorders the caller's list in place, so the voucher's own product
            // list is sorted by description too. A null description would throw here.
            Collections.sort(items,
                    (p1, p2) -> p1.getDescription().compareTo(p2.getDescription()));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Giving each position its own view type keeps RecyclerView from reusing a holder, and the
         * text watcher it carries, for a different row.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ProductItemBinding itemBinding =
                    DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.voucher_product_cell, parent,
                            false);
            return new ProductViewHolder(itemBinding);
        }

        /**
         * The packaging label is the first word of the pack description's name. When the package
         * holds more than one unit, it is followed by the formatted unit count, for example 2 × 3
         * × 4 = 24. Both prices are per pack: a unit price of 1.5 over 24 units shows 36.
         * Exceptions are logged, which can leave a row partly bound.
         */
        @Override
        public void onBindViewHolder(ProductViewHolder holder, int position) {
            try {
                // Skips binding while detached, because getString needs a context.
                if (getContext() == null) {
                    return;
                }
                ProductPackage pack = items.get(position).getProductPackage();
                String packaging = getString(R.string.product_info_custom_pack, priceFormat.format((pack.getPackCount() * pack.getCaseCount() * pack.getUnitCount())));
                if (1 == pack.getPackCount() && 1 == pack.getCaseCount() &&
                        1 == pack.getUnitCount()) {

                    packaging = items.get(position).getPackDescription().getName().split(" ")[0];
                } else {
                    packaging = items.get(position).getPackDescription().getName().split(" ")[0] + " " + packaging;
                }

                double salesPrice = (
                        items.get(position).getPrice() * pack.getCaseCount()
                ) * pack.getUnitCount() * pack.getPackCount();

                double buyingPrice = (
                        items.get(position).getCostPrice() * pack.getCaseCount()
                ) * pack.getUnitCount() * pack.getPackCount();

                holder.binding.buyingPrice.setText(getString(R.string.buying_price, SessionHolder.getInstance().getCurrencyCode(), priceFormat.format(buyingPrice)));
                holder.binding.availableQuantity.setText(getString(R.string.available_quantity, priceFormat.format(items.get(position).getMaxAllowedQuantity())));
                holder.binding.name.setText(items.get(position).getDescription());
                holder.binding.supplierName.setText(items.get(position).getSupplierName());
                holder.binding.packaging.setText(packaging);
                holder.binding.price.setText(getString(R.string.price, SessionHolder.getInstance().getCurrencyCode(), priceFormat.format(salesPrice)));
                holder.binding.profit.setVisibility(View.GONE);
                // Tapping anywhere on the card focuses the quantity field and opens the keyboard.
                holder.binding.cardView.setOnClickListener((v) -> {
                    holder.binding.prodQuantity.requestFocus();
                    AppUtils.showKeyboard(getContext(), holder.binding.inputView.getFocusedChild());
                });

                boolean exists = false;
                // Restores an entered quantity when the line matches both product and package ids,
                // ignoring case. The text is ungrouped, as typed, because setting it also fires the
                // row's watcher, which parses it with the same value.
                for (OrderItem item : cart.getBeneficiaryProductsList()) {
                    if (item.getProductId().equalsIgnoreCase(items.get(position).getId()) && item.getPackageId().equalsIgnoreCase(items.get(position).getProductPackage().getId())) {
                        holder.binding.prodQuantity.setText(String.valueOf((int) item.getQuantity()));
                        exists = true;
                        break;
                    }
                }
                // A row with no cart line has any leftover text cleared. That setText fires the
                // watcher with empty text, which sets quantityEntered to true and removes the line
                // for this product if one exists.
                if (!exists) {
                    if ((holder.binding.prodQuantity.getText().toString().trim() != null &&
                            !holder.binding.prodQuantity.getText().toString().trim().equalsIgnoreCase(""))) {
                        holder.binding.prodQuantity.setText("");
                    }
                }

                String url = "https://images.storage.example/product-images/%1$s.jpeg";
                // The image is loaded by product code, and the placeholder shows both while
                // loading and on error.
                RequestCreator create =
                        Picasso.get().load(String.format(url, items.get(position).getProductCode()));

                create.placeholder(R.drawable.place_holder);
                create.error(R.drawable.place_holder);
                create.into(holder.binding.image);
            } catch (Exception e) {
                AppUtils.logError(e);
            }
        }

        /**
         * The watcher is attached once per holder. It finds its product through getAdapterPosition
         * each time the text changes.
         */
        class ProductViewHolder extends RecyclerView.ViewHolder {

            private final ProductItemBinding binding;

            ProductViewHolder(ProductItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
                binding.prodQuantity.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                               // The profit label is hidden and reset on every change, so only a
                               // valid entry within the balance shows it again.
                               binding.profit.setText(getString(R.string.profit, SessionHolder.getInstance().getCurrencyCode(), priceFormat.format(0)));
                                binding.profit.setVisibility(View.GONE);
                                // A lone 0 is cleared. That setText re-enters this watcher with
                                // empty text, which removes the line, so this call returns at
                                // once.
                                if (s.toString().length() == 1 && s.toString().startsWith("0")){
                                    binding.prodQuantity.setText("");
                                    return;
                                }
                                double availableQuantity = items.get(getAdapterPosition()).getMaxAllowedQuantity();
                                // Empty input counts as an entered zero: the line is removed and
                                // submitting stays allowed.
                                if (s.toString().isEmpty()) {
                                    quantityEntered = true;
                                    amountExceeded = false;
                                    updateCartItem(items.get(getAdapterPosition()), 0);
                                } else if (Integer.parseInt(s.toString()) > availableQuantity) {
                                    quantityEntered = false;
                                    amountExceeded = false;
                                    updateCartItem(items.get(getAdapterPosition()), 0);
                                    binding.prodQuantity.setError(getString(R.string.available_quantity, priceFormat.format(availableQuantity)));
                                } else {

                                    // The cart is updated first and its total checked afterwards.
                                    // With a balance of 100 and 70 already in the cart, a line
                                    // worth 36 brings the total to 106, so the line is removed
                                    // again and the total returns to 70.
                                    updateCartItem(items.get(getAdapterPosition()), Double.parseDouble(s.toString()));

                                    // The cart total may not exceed the voucher balance
                                    if (getTotalValue() > selectedVoucher.getBalance()){
                                        updateCartItem(items.get(getAdapterPosition()), 0);
                                        quantityEntered = false;
                                        amountExceeded = true;
                                        Toast.makeText(getActivity(), getString(R.string.amount_exceeded), Toast.LENGTH_LONG).show();

                                    } else {
                                        // Profit per entry is (unit price - unit cost) times the
                                        // units per pack times the typed pack quantity. For
                                        // example, (12 - 10) × 1 × 5 = 10.
                                        ProductPackage pack = items.get(getAdapterPosition()).getProductPackage();
                                        double profit = (items.get(getAdapterPosition()).getPrice() - items.get(getAdapterPosition()).getCostPrice()) * pack.getCaseCount() * pack.getPackCount() * pack.getUnitCount() * Double.parseDouble(s.toString());
                                        // A zero or negative margin keeps the profit label hidden.
                                        if (profit > 0) {

                                            binding.profit.setText(getString(R.string.profit, SessionHolder.getInstance().getCurrencyCode(), priceFormat.format(profit)));
                                            binding.profit.setVisibility(View.VISIBLE);
                                        } else {

                                            binding.profit.setText(getString(R.string.profit, SessionHolder.getInstance().getCurrencyCode(), priceFormat.format(0)));
                                            binding.profit.setVisibility(View.GONE);
                                        }

                                        // Only an accepted entry sets both flags this way,
                                        // enabling the step-2 submit.
                                        amountExceeded = false;
                                        quantityEntered = true;
                                    }

                                }

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }
        }
    }
}
