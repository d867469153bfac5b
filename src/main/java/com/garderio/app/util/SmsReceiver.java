/*
 * Receives SMS Retriever broadcasts and forwards the outcome to one optional listener: the message
 * text on success, a timeout, or an error.
 */
package com.garderio.app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class SmsReceiver extends BroadcastReceiver {
    public interface SmsListener {
        void onSmsReceived(String message);
        void onTimeout();
        void onError();
    }

    private SmsListener listener;

    public void setListener(SmsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions, a missing extras bundle or status, and any status code not listed below
        // are ignored without calling the listener.
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            if (extras == null) return;

            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
            if (status == null) return;

            switch (status.getStatusCode()) {
                case CommonStatusCodes.SUCCESS:
                    String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                    // With no listener set, the received message is dropped.
                    if (listener != null) listener.onSmsReceived(message);
                    break;

                case CommonStatusCodes.TIMEOUT:
                    if (listener != null) listener.onTimeout();
                    break;

                case CommonStatusCodes.ERROR:
                // Network failures and an unconnected API go to the same onError callback as a
                // plain error.
                case CommonStatusCodes.NETWORK_ERROR:
                case CommonStatusCodes.API_NOT_CONNECTED:
                    if (listener != null) listener.onError();
                    break;
            }
        }
    }
}
