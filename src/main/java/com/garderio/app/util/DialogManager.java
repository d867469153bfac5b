/*
 * Builds the app's modal dialogs from one shared instance: info, warning, error and confirm
 * pop-ups, an order-cancellation prompt, a full-screen terms dialog and a mobile top-up form. Most
 * show methods inflate a layout into a title-less Dialog. Their buttons dismiss first and then run
 * the caller's optional listener. Some dialogs hand their result over through static fields rather
 * than return values. The cancellation prompt fills OrderHistoryFragment.cancelReason, with
 * ReasonAdapter and ReasonClickListener driving its checkboxes. The top-up form fills
 * WalletFragment.pendingRequest before chaining into showConfirmDialog. The terms dialog sends its
 * answer on a worker thread and reports back on the UI thread.
 */
package com.garderio.app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.garderio.R;
import com.garderio.app.orders.OrderHistoryFragment;
import com.garderio.app.screens.wallet.WalletFragment;

import app.facade.DataFacade;
import app.model.response.ApiError;
import app.order.model.ReasonOption;
import app.order.model.TransferRequest;
import app.customer.model.StateUpdateRequest;

import java.util.List;
import java.util.regex.Pattern;

public class DialogManager {
    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static DialogManager instance;
    /**
     * When true, the info and warning dialogs finish the hosting activity after their button is
     * handled, which needs the context to be an Activity.
     */
    private boolean finishActivity;
    /**
     * Written by the terms dialog's worker threads and then read inside the runOnUiThread callback
     * that follows each request.
     */
    private ApiError feedbackResult = null;

    private DialogManager(boolean finishActivity) {
        this.finishActivity = finishActivity;
    }


    /**
     * Returns the shared instance, creating it on the first call; every call sets finishActivity
     * back to false, so a flag left by an earlier caller does not carry over.
     */
    public static DialogManager getInstance() {
        if(instance == null) {
            instance = new DialogManager(false);
        }

        instance.finishActivity = false;
        return instance;
    }

    /**
     * Shared body of showOkDialog: the single button is labelled with ok, dismisses the dialog,
     * runs the optional listener, then finishes the activity if finishActivity is set.
     */
    private void showInfoDialog(String message, Context context, String ok, final View.OnClickListener onClickListener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.info_dialog);

        TextView messageText = (TextView) dialog.findViewById(R.id.message);
        messageText.setText(message);

        Button dialogButton = (Button) dialog.findViewById(R.id.btn_cancel);
        dialogButton.setText(ok);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                if (finishActivity) {
                    ((Activity) context).finish();
                }
            }
        });
        // Not cancelable, so back presses and outside taps are ignored and the button is the
        // user's only way out; the listener therefore runs whenever the user closes it.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Returns an unshown builder with title, message and a "no" button that only dismisses; adding
     * a positive button and calling show() is left to the caller.
     */
    public androidx.appcompat.app.AlertDialog.Builder buildAlert(Context context, String title, String message) {
        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(context);

        dialog.setTitle(title);
        dialog.setMessage(message);

        dialog.setNegativeButton(R.string.no, (dialog1, which) -> {
            dialog1.dismiss();
        });

        return dialog;
    }

    /**
     * Cancellation takes one checked reason (held in OrderHistoryFragment.cancelReason) or free
     * text typed into other_reasons; at least one of them is required.
     */
    public void showCancellationPrompt(Context context, final View.OnClickListener listener, List<ReasonOption> options) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.order_cancellation_prompt);

        RecyclerView recyclerView = dialog.findViewById(R.id.reasons_recyler);
        // A grid with one span lays the reasons out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));

        Button button = dialog.findViewById(R.id.cancel);
        // Free-text field; ReasonClickListener hides it while a reason is checked and shows it
        // again when none is.
        TextView message = dialog.findViewById(R.id.other_reasons);

        button.setOnClickListener((v) -> {
            String messageReason = message.getText().toString();

            // A checked reason takes priority; the typed text is only copied into cancelReason
            // when no reason is selected.
            if (OrderHistoryFragment.cancelReason.length() <= 0 && messageReason.trim().length() <= 0) {
                // Whitespace-only text counts as empty because of the trim, so typing "   " with
                // no checked reason lands here and the dialog stays open.
                Toast.makeText(context,"Please specify the reasons for cancelling the order", Toast.LENGTH_SHORT).show();
                return;
            }
            // The untrimmed text is stored, so surrounding spaces reach the listener unchanged.
            if (OrderHistoryFragment.cancelReason.length() <= 0)
                OrderHistoryFragment.cancelReason = messageReason;

            dialog.dismiss();
            // The listener reads OrderHistoryFragment.cancelReason, so the reason must be stored
            // before this call.
            listener.onClick(v);
        });

        // The same options list is passed both as the adapter's reasons and as its options, so the
        // checked flags set by the click listener are what the adapter binds.
        recyclerView.setAdapter(new ReasonAdapter(this, options, context, options, recyclerView, message));
        // Unlike the other prompts, this one closes on back or an outside tap; the listener is
        // then not called and cancelReason keeps whatever a checkbox tap left in it.
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Two-button confirm: btn_cancel only dismisses, btn_okay dismisses and then runs the optional
     * listener; message is a CharSequence so styled text from Html.fromHtml keeps its formatting.
     */
    public void showConfirmDialog(CharSequence message, Context context, final View.OnClickListener onClickListener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirm_dialog);

        TextView messageText = (TextView) dialog.findViewById(R.id.message);
        messageText.setText(message);

        Button dialogButton = (Button) dialog.findViewById(R.id.btn_cancel);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button okayButton = (Button) dialog.findViewById(R.id.btn_okay);
        okayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });

        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * Single-button error dialog; closing it dismisses and then runs the optional listener, and
     * unlike the info and warning dialogs it never finishes the activity.
     */
    public void showErrorDialog(String message, Context context, final View.OnClickListener onClickListener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.error_dialog);

        TextView messageText = (TextView) dialog.findViewById(R.id.message);
        messageText.setText(message);

        Button dialogButton = (Button) dialog.findViewById(R.id.btn_cancel);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });

        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * Same flow as showConfirmDialog but with a header line and the confirm_dialog_test layout,
     * whose buttons are btnSubmit and btnCancel.
     */
    public void showHeaderConfirmDialog(String headerText, CharSequence message, final Context context, final View.OnClickListener onClickListener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirm_dialog_test);

        TextView headerTextView = (TextView) dialog.findViewById(R.id.header);
        headerTextView.setText(headerText);


        TextView informationText = (TextView) dialog.findViewById(R.id.info);
        informationText.setText(message);

        Button submitButton = dialog.findViewById(R.id.btnSubmit);
        Button cancelButton = dialog.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });

        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Info dialog whose single button shows the okay string resource.
     */
    public void showOkDialog(String message, Context context, final View.OnClickListener onClickListener) {
        showInfoDialog(message, context, context.getString(R.string.okay), onClickListener);
    }

    /**
     * Full-screen terms dialog; accept and decline both send a StateUpdateRequest for the given
     * contract on a background thread, with status "signed" or "cancelled".
     */
    public void showTermsDialog(Context context, final String contractId) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.credit_terms_of_service);
        dialog.setCancelable(true);

        // Starts as a blank set of parameters; copyFrom below fills it from the window before the
        // width and height are widened.
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        // If the dialog has no window, none of the buttons are wired and the dialog is never
        // shown.
        if (dialog.getWindow() != null) {
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;

            dialog.findViewById(R.id.bt_close).setOnClickListener(v -> dialog.dismiss());

            dialog.findViewById(R.id.bt_accept).setOnClickListener(v -> {
                Toast.makeText(context, "Sending your feedback", Toast.LENGTH_SHORT).show();
                dialog.dismiss();

                // The request runs on a plain thread; the runOnUiThread call below casts context
                // to Activity, so a non-Activity context throws there.
                new Thread(() -> {
                    StateUpdateRequest request = new StateUpdateRequest();
                    request.setStatus("signed");

                    try {
                        // feedbackResult is a shared field, so a failed call clears it rather than
                        // report an earlier call's success; only a 200 result counts as received.
                        feedbackResult = DataFacade.getInstance(context).updateContractState(contractId, request);
                    } catch (Exception e) {
                        feedbackResult = null;
                    }

                    ((Activity) context).runOnUiThread(() -> {
                        if(feedbackResult != null && feedbackResult.getStatusCode() == 200) Toast.makeText(context, "Feedback Received", Toast.LENGTH_SHORT).show();
                    });
                }).start();
            });


            // Same as accept but sends status "cancelled"; after the sending toast, a failure
            // shows nothing more, just as for accept.
            dialog.findViewById(R.id.bt_decline).setOnClickListener(v -> {
                Toast.makeText(context, "Sending  your feedback", Toast.LENGTH_SHORT).show();
                dialog.dismiss();

                new Thread(() -> {
                    StateUpdateRequest request = new StateUpdateRequest();
                    request.setStatus("cancelled");

                    try {
                        feedbackResult = DataFacade.getInstance(context).updateContractState(contractId, request);
                    } catch (Exception e) {
                        feedbackResult = null;
                    }

                    ((Activity) context).runOnUiThread(() -> {
                        if(feedbackResult != null && feedbackResult.getStatusCode() == 200) Toast.makeText(context, "Feedback Received", Toast.LENGTH_SHORT).show();
                    });
                }).start();
            });

            dialog.show();

            // The full-screen layout parameters are applied after show()
            dialog.getWindow().setAttributes(lp);
        }
    }

    public void showMpesaTopUp(String message, Context context, final View.OnClickListener onClickListener) {
        final Dialog dialog = new Dialog(context);
        // A fresh TransferRequest replaces any earlier one each time the form opens, so fields
        // from a previous attempt do not carry over.
        WalletFragment.pendingRequest = new TransferRequest();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.mpesa_top_up);

        final TextInputEditText number = (TextInputEditText) dialog.findViewById(R.id.line_number);
        final TextInputEditText topUpAmount = (TextInputEditText) dialog.findViewById(R.id.top_up_amount);

        Button next = (Button) dialog.findViewById(R.id.btn_top_up_wallet);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = number.getText().toString().trim();
                String topUp = topUpAmount.getText().toString().trim();

                // Accepts exactly ten digits starting with 07 after trimming: "0712345678" passes,
                // while "712345678" and "07123456789" fail.
                if(!Pattern.compile("07(\\d){8}").matcher(phone).matches()) {
                    Toast.makeText(context, "Invalid phone number", Toast.LENGTH_SHORT).show();
                } else {
                    // Swaps the leading 0 for "254", so "0712345678" becomes "254712345678".
                    phone = "254" + phone.substring(1);
                    WalletFragment.pendingRequest.setPhone(phone);

                    // An empty amount is rejected by the length check before parsing; the amount is
                    // read as a decimal, so a fraction or a very large value does not throw.
                    if(topUp.length() > 0 && Double.parseDouble(topUp) >= 5) {
                        WalletFragment.pendingRequest.setPhone(phone);
                        WalletFragment.pendingRequest.setAmount(topUp);
                        WalletFragment.pendingRequest.setPurpose("customer_wallet_topup");
                        WalletFragment.pendingRequest.setCustomerId(SessionHolder.getInstance().getCurrentUser().getId());

                        // Amount text shown to the user: the session's currency code, a space,
                        // then the amount exactly as typed.
                        String message =
                                SessionHolder.getInstance().getCurrencyCode() + " " + topUp;

                        CharSequence body;

                        // The fromHtml overload with a mode flag exists only from API 24; older
                        // devices use the one-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            body = Html.fromHtml(
                                    context.getResources().getString(R.string.wallet_top_up, message, phone),
                                    Html.FROM_HTML_MODE_LEGACY);
                        } else {
                            body = Html.fromHtml(
                                    context.getResources().getString(R.string.wallet_top_up, message, phone));
                        }

                        // The form closes before the confirm dialog opens; the caller's listener
                        // runs only if the user presses okay there, by which time pendingRequest
                        // has been filled.
                        dialog.dismiss();
                        DialogManager.getInstance().showConfirmDialog(body, context, onClickListener);
                    } else {
                        // Reached for an empty amount or one below 5, such as "4.99"; "5" and
                        // "5.00" pass. The form stays open so the user can correct it.
                        Toast.makeText(context, "Top amount should not be less than KSH 5 ", Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Warning variant of the info-dialog flow using warn_dialog, whose button keeps the label from
     * its layout; after the listener it finishes the activity when finishActivity is set.
     */
    public void showWarnDialog(String message, Context context, final View.OnClickListener onClickListener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.warn_dialog);

        TextView messageText = (TextView) dialog.findViewById(R.id.message);
        messageText.setText(message);

        Button dialogButton = (Button) dialog.findViewById(R.id.btn_cancel);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                if (finishActivity) {
                    ((Activity) context).finish();
                }
            }
        });

        dialog.setCancelable(false);
        dialog.show();
    }
}
