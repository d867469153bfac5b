/*
 * Handles taps on one reason checkbox in the cancellation prompt, one instance per row bound by
 * ReasonAdapter. A tap either selects that reason, clearing the others through the adapter's
 * selectReason, or deselects it so that none is selected. Either way it then installs a new
 * ReasonAdapter over the same option list, so every row redraws from the model.
 */
package com.garderio.app.util;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garderio.app.orders.OrderHistoryFragment;

import app.order.model.ReasonOption;

import java.util.List;

/**
 * Handles a tap on one reason checkbox; keeps the model's checked flag, cancelReason and the
 * free-text field's visibility in step.
 */
class ReasonClickListener implements View.OnClickListener {
    final int position;
    final TextView messageView;
    final RecyclerView recyclerView;
    final List options;
    final Context context;
    final ReasonAdapter adapter;

    ReasonClickListener(ReasonAdapter adapter, int position, TextView messageView, RecyclerView recyclerView, List options, Context context) {
        this.adapter = adapter;
        this.position = position;

        this.messageView = messageView;
        this.recyclerView = recyclerView;
        this.options = options;
        this.context = context;
    }

    @Override
    public void onClick(View v) {

        final CheckBox checkbox = (CheckBox) v;

        // The box has already toggled by the time onClick runs, so isChecked is the new state.
        if (checkbox.isChecked()) {
            ((ReasonOption) options.get(position)).setChecked(true);
            checkbox.setChecked(true);
            OrderHistoryFragment.cancelReason = adapter.selectReason(position);

            // Rebinding every row shows the flags selectReason just cleared; the free-text field
            // is hidden because a checked reason takes priority.
            recyclerView.setAdapter(new ReasonAdapter(adapter.dialogManager, options, context, options, recyclerView, messageView));
            messageView.setVisibility(View.GONE);
        } else {
            ((ReasonOption) options.get(position)).setChecked(false);
            checkbox.setChecked(false);
            // Passing -1 yields "", so unchecking leaves no stored reason and the prompt falls
            // back to the typed text.
            OrderHistoryFragment.cancelReason = adapter.selectReason(-1);

            messageView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(new ReasonAdapter(adapter.dialogManager, options, context, options, recyclerView, messageView));
        }
    }
}
