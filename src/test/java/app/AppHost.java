package app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.Fragment;

import app.config.ConfigKey;
import app.facade.AppFacade;
import app.model.LoginRequest;
import app.storage.PrefsEntry;
import app.storage.SecurePrefs;
import app.storage.StoreName;

import com.garderio.R;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.firebase.messaging.RemoteMessage;
import com.garderio.app.MainActivity;
import com.garderio.app.services.AppFireBaseMessagingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part of running the app under Robolectric: starting MainActivity, letting its
 * background tasks and main-thread work finish, and reading what the screen shows.
 */
public final class AppHost {
    private AppHost() {
    }

    /**
     * The fixed value makes every run see the same device id.
     */
    public static MainActivity launch() {
        // A device has an id of its own; Robolectric's starts empty.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() runs create, start and resume. Settling then lets the start-up tasks finish.
        settle();
        return activity;
    }

    /** Runs the main looper, giving background tasks time, until nothing changes for a while. */
    public static void settle() {
        settle(() -> false);
    }

    /** Runs the main looper until done says so, or about ten seconds pass. */
    public static void settle(BooleanSupplier done) {
        int quiet = 0;
        // 400 rounds of 25 ms caps this at about ten seconds. Twelve idle rounds in a row (about
        // 300 ms of quiet) end it early, and done is checked before each round.
        for (int i = 0; i < 400 && !done.getAsBoolean() && quiet < 12; i++) {
            // The state is read before idling, so any round that had work resets the quiet count.
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = busy ? 0 : quiet + 1;
            try {
                // This is real time, not the looper's clock: it lets background threads progress
                // and post their results.
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // A final pass runs whatever the last round posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts a value into the app's encrypted store, as an earlier run would have left it. */
    public static void store(StoreName store, ConfigKey key, Object value) {
        // The cast picks PrefsEntry's String constructor; every other value goes to the Object
        // one.
        SecurePrefs.putValues(store, value instanceof String ? new PrefsEntry(key.getConfName(), (String) value) : new PrefsEntry(key.getConfName(), value));
    }

    public static void grantPermissions() {
        // Granting these before launch keeps the app from asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /**
     * setText runs text watchers at once but does not settle; callers settle afterwards.
     */
    public static void type(MainActivity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Delivers an SMS the way SmsRetriever does: its SMS_RETRIEVED broadcast, under its SEND_PERMISSION. */
    public static void receiveSms(MainActivity activity, String message) {
        // The status SUCCESS and the message extra are what a retrieved SMS carries.
        activity.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message), SmsRetriever.SEND_PERMISSION);
        settle();
    }

    /** Lays a list out tall enough for all its rows to exist, as a scrolled-through list would. */
    public static void layOut(View view) {
        // The width is exactly 1080 and the height at most 20000, so a list taller than 20000 px
        // still leaves its last rows without views.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** Picks an item of the single-choice list dialog on top. */
    public static void pick(int position) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // A fresh row view is built for the click, and the position also serves as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    /** The message of the latest dialog that DialogManager showed. */
    public static String dialogMessage() {
        // This works only for dialogs whose layout has R.id.message.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
    }

    /** The text of the latest toast, plain or with the app's own toast view. */
    public static String toast() {
        View view = ShadowToast.getLatestToast().getView();
        // A toast without a view of its own is a plain text toast.
        return view == null ? ShadowToast.getTextOfLatestToast() : ((TextView) view.findViewById(R.id.message)).getText().toString();
    }

    /** Types each digit into the four PIN boxes. */
    public static void enterPin(MainActivity activity, String pin) {
        int[] boxes = {R.id.pin0, R.id.pin1, R.id.pin2, R.id.pin3};
        // A PIN longer than four throws on the fifth digit; a shorter one fills only the first
        // boxes.
        for (int i = 0; i < pin.length(); i++) {
            type(activity, boxes[i], pin.substring(i, i + 1));
        }
        settle();
    }

    /** A device where the language is chosen, onboarding seen and the permissions granted. */
    public static void pastOnboarding() {
        store(StoreName.CONFIG, ConfigKey.LOCALE_NAME, "en_US");
        // The flag is stored as the string "false", not a boolean.
        store(StoreName.CONFIG, ConfigKey.SHOW_WELCOME, "false");
        grantPermissions();
    }

    /** Starts the app as a guest who browses the first sub-area of the first area. */
    public static MainActivity guest() {
        pastOnboarding();
        MainActivity activity = launch();
        click(activity, R.id.sel_county);
        // Position 0 is whatever the backend lists first.
        pick(0);
        click(activity, R.id.sel_location);
        pick(0);
        click(activity, R.id.btn_products);
        return activity;
    }

    /** Signs the customer in, starts the app anew and unlocks it with the PIN. */
    public static MainActivity loggedIn(String phone, String pin) throws Exception {
        pastOnboarding();
        // Signing in before launch means the launch finds a signed-in customer and asks for the
        // PIN.
        AppFacade.getInstance(RuntimeEnvironment.getApplication()).signIn(new LoginRequest(phone, pin, true));
        TestBackend.resetStatics();
        MainActivity activity = launch();
        enterPin(activity, pin);
        click(activity, R.id.btn_proceed);
        return activity;
    }

    /** Delivers a push with a notification payload to the app's messaging service, as Firebase would. */
    public static void push(String title, String body) {
        Bundle message = new Bundle();
        // "gcm.n.e" set to "1" marks the bundle as carrying a notification, so its title and body
        // are read as one.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", title);
        message.putString("gcm.n.body", body);
        Robolectric.setupService(AppFireBaseMessagingService.class).onMessageReceived(new RemoteMessage(message));
        settle();
    }

    /** Presses the system back key a moment later: the focused view gets it first, then the activity. */
    public static void pressBack(MainActivity activity) {
        // The clock moves one second first, so transitions from the last action end before the key
        // arrives.
        pass(1000);
        View focused = activity.getCurrentFocus();
        // Both the down and the up event go to the focused view. The activity gets the key only if
        // neither was handled, or if nothing has focus.
        boolean handled = focused != null && focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        handled |= focused != null && focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        if (!handled) activity.onBackPressed();
        settle();
    }

    /** Lets the app's clock run on, so that animations and timers of that length finish. */
    public static void pass(long millis) {
        // idleFor moves the looper's clock and runs what falls due in that span; settle then lets
        // background work catch up.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        settle();
    }

    public static Fragment screen(MainActivity activity) {
        // This is null when the nav host shows no fragment.
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    /** The texts of the visible text views (buttons and fields included), in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view is skipped with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and edit fields are TextViews too, and empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
