/*
 * Handles push messages from Firebase Cloud Messaging. A message that carries a notification plays
 * a bundled sound, then its title picks the side effects: an in-app refresh broadcast, a
 * re-sign-in that reloads the session, or flags on MainActivity to open the wallet. A system
 * notification that opens MainActivity is posted after that. Data-only messages, which have no
 * notification part, are ignored. New registration tokens are passed to a background sync task.
 */
package com.garderio.app.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.garderio.R;
import com.garderio.app.MainActivity;
import com.garderio.app.tasks.BackgroundSyncTask;

import app.facade.AppFacade;
import app.storage.SecurePrefs;
import app.storage.StoreName;
import app.model.LoginRequest;
import app.config.ConfigKey;
import app.customer.model.LoginResponse;
import app.model.response.TokenRequest;

import java.util.Locale;

public class AppFireBaseMessagingService extends FirebaseMessagingService {

    private void showNotification(final RemoteMessage.Notification remoteMessage) {

        Intent notificationIntent = new Intent(this, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity forward and finishes the activities above it
        // instead of stacking a new copy.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if(remoteMessage != null) {
            // Any title that contains delivered, in any case, is checked first and wins over the
            // exact titles below.
            if (remoteMessage.getTitle() != null && remoteMessage.getTitle().toLowerCase(Locale.ROOT).contains("delivered")) {
                sendLocalBroadcast("delivered", "Sokowatch.Customer.General.Refresh");
            } else if ("Only Cash Orders".equalsIgnoreCase(remoteMessage.getTitle()) ||
                    "Upgraded to Credit".equalsIgnoreCase(remoteMessage.getTitle()) ||
                    "Credit limit changed".equalsIgnoreCase(remoteMessage.getTitle())) {
                refreshUserData();
            } else if ("Send Airtime Success".equalsIgnoreCase(remoteMessage.getTitle())) {
                // Sets a static flag on MainActivity before reloading the session and marking the
                // intent to open the wallet.
                MainActivity.pendingCreditHistory = true;
                refreshUserData();
                notificationIntent.putExtra("openWalletFrag",true);
            }else if ("Wallet changes".equalsIgnoreCase(remoteMessage.getTitle())) {
                refreshUserData();
                notificationIntent.putExtra("openWalletFrag",true);
            } else if ("Payment Successful".equalsIgnoreCase(remoteMessage.getTitle()) ||
                    "Payment Failed".equalsIgnoreCase(remoteMessage.getTitle())) {
                MainActivity.pendingCreditHistory = true;
                refreshUserData();
                notificationIntent.putExtra("openWalletFrag",true);
                sendLocalBroadcast("Payment Successful", "Payment Successful");
            }  else if ("Rebate".equalsIgnoreCase(remoteMessage.getTitle())) {
                // Keeps the message body in a static MainActivity field alongside the skipPin
                // flag.
                MainActivity.skipPin = true;
                MainActivity.rebateMessage = remoteMessage.getBody();
                refreshUserData();
                notificationIntent.putExtra("openWalletFrag", true);
                sendLocalBroadcast("Payment Successful", "Payment Successful");
            } else {
                // Any other title, including a null one, sends the general refresh broadcast.
                sendLocalBroadcast("refresh", "Sokowatch.Customer.General.Refresh");
            }
            // Request code 0 and FLAG_ONE_SHOT mean the pending intent can be sent once and is
            // shared by all these notifications; FLAG_UPDATE_CURRENT gives it this one's extras.
            PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            //Set notification sound
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Built with the same channel id as the channel created below; on Android O and later
            // a notification needs a matching channel to be shown.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "");
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
            mBuilder.setContentTitle(remoteMessage.getTitle());
            mBuilder.setContentText(remoteMessage.getBody());
            mBuilder.setAutoCancel(true);
            mBuilder.setLocalOnly(true);
            mBuilder.setColor(Color.argb(255, 103, 65, 114));
            NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
            bigText.bigText(remoteMessage.getBody());
            mBuilder.setStyle(bigText);
            mBuilder.setSound(notification);
            mBuilder.setContentIntent(intent);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // Notification channels exist only from Android O, so older versions skip this
                // step.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = new NotificationChannel("", "Notification", NotificationManager.IMPORTANCE_DEFAULT);
                    notificationManager.createNotificationChannel(notificationChannel);
                }
                // The fixed id 0 means each new notification replaces the previous one instead of
                // stacking.
                notificationManager.notify(0, mBuilder.build());
            }
        }
    }

    /**
     * Re-runs sign-in with the stored phone number and verification code to reload the session;
     * does nothing when no user is stored.
     */
    private void refreshUserData() {

        //Automatically Perform Log in and Reload to update Session

        LoginResponse user = SecurePrefs.getObject(
                StoreName.USER,
                ConfigKey.CURRENT_USER.getConfName(),
                LoginResponse.class
        );
        if (user == null) return;
        LoginRequest loginRequest = new LoginRequest(user.getPhoneNumber(),
                user.getVerificationCode(),
                true,
                true);

        loginRequest.setPhoneNumberVerified(true);
        loginRequest.setVerificationSuccess(true);

        try {

            // Any exception from sign-in is only printed, so a failed refresh does not stop the
            // notification from being posted.
            AppFacade
                    .getInstance(getBaseContext())
                    .signIn(
                            loginRequest
                    );

        } catch (Exception e) {
            e.printStackTrace();

        }

    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages without a notification part get no sound and no notification.
        if(remoteMessage.getNotification() != null) {
            // Each message gets its own player, which releases itself when playback completes or
            // in the catch block on any setup failure.
            MediaPlayer mediaPlayer = new MediaPlayer();
            try {
                // Plays on the music stream, so the sound's volume follows media volume.
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                AssetFileDescriptor afd;
                afd = getAssets().openFd("notificationsound.mp3");
                mediaPlayer.setDataSource(afd.getFileDescriptor(),
                        afd.getStartOffset(), afd.getLength());
                // The descriptor can be closed once setDataSource has taken its file descriptor.
                afd.close();
                mediaPlayer.prepare();
                mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                mediaPlayer.start();
            } catch (Exception e) {
                mediaPlayer.release();

            }
            // The notification is posted even when the sound failed to play.
            showNotification(remoteMessage.getNotification());
        }
    }


    public void sendLocalBroadcast(String msg,String actionBroadcast) {
        // The action string names the broadcast that receivers register for, and msg travels in
        // the action extra.
        Intent intent = new Intent(actionBroadcast);
        // You can also include some extra data.
        intent.putExtra("action", msg);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
    @Override
    public void onNewToken(String token) {
        //Update New Token
        if(!TextUtils.isEmpty(token)) {
            // Only non-empty tokens get here; each one is wrapped in a TokenRequest and handed to
            // BackgroundSyncTask.
            TokenRequest tokenRequest = new TokenRequest();
            tokenRequest.setToken(token);
            BackgroundSyncTask.create(tokenRequest, getBaseContext()).startLatest();
        }
    }

}
