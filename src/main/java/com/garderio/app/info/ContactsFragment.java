/*
 * Shows the customer's support contacts as a list of cards, one per role that has a number.
 * onCreateView inflates the screen, hides the host's toolbar and attaches an adapter over the
 * shared contacts list while it is still empty. It then starts a background load. When the load
 * finishes, the contacts list is refilled on the main thread and the adapter is told to redraw.
 * Tapping a card opens the dialer for that number, and tapping its trailing image opens an SMS to
 * it.
 */
package com.garderio.app.info;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.customer.model.CustomerSupportContacts;
import app.facade.DataFacade;

import com.garderio.R;
import com.garderio.app.databinding.CardContentBinding;
import com.garderio.app.databinding.ContactsListBaseBinding;
import com.garderio.app.util.AppUtils;
import com.garderio.app.util.LocaleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Support contacts of the logged-in customer: one row per contact number, which can be called or
 * messaged.
 */
public class ContactsFragment extends Fragment {
    /**
     * Captured in onCreate and used by onCreateView and both inner classes. onCreateView casts it
     * to AppCompatActivity, so the host activity must be one.
     */
    private FragmentActivity activity;
    private ContactsListBaseBinding binding;
    /**
     * Each entry is a pair: index 0 is the role label and index 1 is the phone number. It is
     * written only in onPostExecute and read by the adapter, both on the main thread.
     */
    private final List<String[]> contacts = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LocaleUtils.restoreLocale((AppCompatActivity) activity);
        binding = DataBindingUtil.inflate(inflater, R.layout.contacts, container, false);

        if (AppUtils.getHandler() != null) {
            AppUtils.getHandler().track(getString(R.string.label_contacts), "contacts_fragment");
        }
        // Looks the toolbar up in the host activity's layout, so that layout must contain
        // toolbarLayout.
        activity.findViewById(R.id.toolbarLayout).setVisibility(View.GONE);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        binding.recyclerView.setAdapter(new ContactsAdapter());
        // Runs on the thread pool rather than AsyncTask's default serial executor, so the load
        // does not wait behind other queued tasks.
        new LoadContactsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return binding.getRoot();
    }

    private class LoadContactsTask extends AsyncTask<Void, Void, CustomerSupportContacts> {
        @Override
        protected void onPreExecute() {
            binding.inProgressLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected CustomerSupportContacts doInBackground(Void... voids) {
            try {
                return DataFacade.getInstance(activity).getSupportContacts();
            } catch (Exception e) {
                AppUtils.logError(e);
                return new CustomerSupportContacts();
            }
        }

        @Override
        protected void onPostExecute(CustomerSupportContacts result) {
            binding.inProgressLayout.setVisibility(View.GONE);
            // Clearing first means a repeated load replaces the rows instead of adding duplicates.
            contacts.clear();
            // Rows appear in this fixed order. For example, if only the supervisor and delivery
            // manager numbers are set, the list has two rows: supervisor first, then manager.
            addContact(R.string.contact_customer_care, result.getCustCare());
            addContact(R.string.contact_customer_care_supervisor, result.getCustCareSupervisor());
            addContact(R.string.contact_growth_representative, result.getCustGrowthRep());
            addContact(R.string.contact_delivery_agent_manager, result.getCustAgentManager());
            binding.recyclerView.getAdapter().notifyDataSetChanged();
        }

        private void addContact(int role, String number) {
            // TextUtils.isEmpty is true for both null and "", so a role with no number gets no
            // row.
            if (!TextUtils.isEmpty(number)) {
                contacts.add(new String[]{getString(role), number});
            }
        }
    }

    private class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactViewHolder> {
        @NonNull
        @Override
        public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ContactViewHolder(DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.contacts_view, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ContactViewHolder holder, int position) {
            // The number is taken into a local before the lambdas capture it. Each listener
            // therefore keeps the number of the position it was bound for, and is replaced when a
            // recycled holder is bound again.
            String number = contacts.get(position)[1];
            holder.binding.nameText.setText(contacts.get(position)[0]);
            holder.binding.phoneText.setText(number);
            // ACTION_DIAL opens the dialer with the number filled in but places no call. The tel:
            // and smsto: URIs are the number with those prefixes added.
            holder.binding.container.setOnClickListener(v ->
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number))));
            holder.binding.trailingImage.setOnClickListener(v ->
                    startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number))));
        }

        @Override
        public int getItemCount() {
            return contacts.size();
        }

        /**
         * Keeps the card's binding so onBindViewHolder can reach its views without looking them
         * up.
         */
        class ContactViewHolder extends RecyclerView.ViewHolder {
            private final CardContentBinding binding;

            ContactViewHolder(CardContentBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
