/*
 * Feeds the cancellation prompt's list of reason checkboxes. Each row shows an option's value and
 * checked flag and gets a ReasonClickListener for its position. That listener updates the shared
 * option list and installs a new ReasonAdapter over the same list, so every row redraws from the
 * model. selectReason keeps the choice single by clearing every other option's flag.
 */
package com.garderio.app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.garderio.R;
import com.garderio.app.databinding.CheckBoxItemBinding;

import app.order.model.ReasonOption;

import java.util.ArrayList;
import java.util.List;

class ReasonAdapter extends RecyclerView.Adapter<ReasonAdapter.ReasonViewHolder> {

    final Context context;
    /**
     * Raw list of ReasonOption; DialogManager and ReasonClickListener pass the same list both here
     * and as reasons, so both fields refer to one model.
     */
    final List options;

    final RecyclerView recyclerView;
    final TextView messageView;
    final DialogManager dialogManager;

    private final List<CheckBox> checkBoxes = new ArrayList<>();
    private final List<ReasonOption> reasons;

    ReasonAdapter(DialogManager dialogManager, List reasons, Context context, List options, RecyclerView recyclerView, TextView messageView) {
        this.dialogManager = dialogManager;
        this.context = context;
        this.options = options;

        this.recyclerView = recyclerView;
        this.messageView = messageView;

        this.reasons = reasons;
    }

    /**
     * Returns the value at pos and unchecks every other option, leaving the option at pos
     * untouched; with pos -1 it returns "" and changes nothing. Example: with three options and
     * pos 1, options 0 and 2 are unchecked and option 1's value is returned.
     */
    String selectReason(int pos) {
        String selected = "";

        if (pos == -1) {
            return selected;
        }

        for (int i = 0; i < options.size(); i++) {

            ReasonOption option = (ReasonOption) options.get(i);

            if (pos == i) {
                selected = option.getValue();
            } else {
                option = (ReasonOption) options.get(i);
                option.setChecked(false);
            }
        }

        return selected;
    }

    @Override
    public void onBindViewHolder(ReasonViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        try {
            ReasonOption option = reasons.get(position);

            // With a null context the row gets no label, listener or checked state.
            if (context != null) {
                holder.binding.label.setText(option.getValue());

                checkBoxes.add(holder.binding.checkBox);

                // The listener is attached before setChecked, and setChecked does not fire an
                // OnClickListener, so binding never triggers a selection.
                holder.binding.checkBox.setOnClickListener(new ReasonClickListener(this, position, messageView, recyclerView, options, context));
                holder.binding.checkBox.setChecked(((ReasonOption) options.get(position)).isChecked());
            }
        } catch (Exception e) {
            // Any binding failure, such as a position past the list or a non-ReasonOption element,
            // is printed and the row is left partly bound.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }


    @Override
    public ReasonViewHolder onCreateViewHolder(ViewGroup parent, int position) {

        return new ReasonViewHolder(DataBindingUtil
                .inflate(LayoutInflater.from(parent.getContext()), R.layout.order_cancellation_reason, parent, false));
    }

    class ReasonViewHolder extends RecyclerView.ViewHolder {
        private final CheckBoxItemBinding binding;

        ReasonViewHolder(CheckBoxItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
