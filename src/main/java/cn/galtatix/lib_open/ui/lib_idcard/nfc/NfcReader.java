/*
 * Binds an ID-card reading activity to the device NFC adapter and sends discovered tags back to
 * that same activity. attach must run first: it keeps the activity, builds a main-thread message
 * handler and looks up the adapter, ending the screen with a message when NFC is missing or
 * switched off. onResume turns on foreground dispatch for NfcB tags and onPause turns it off,
 * while subclasses supply onNewIntent to read the delivered tag. Adapter calls sit behind null
 * checks, so before attach or without NFC the resume and pause hooks do nothing.
 */
package cn.galtatix.lib_open.ui.lib_idcard.nfc;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.NfcB;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.galtatix.common.lib.util.ObjectUtils;
import cn.galtatix.common.lib.util.ToastUtils2;
import cn.galtatix.lib_open.R;
import cn.galtatix.lib_open.ui.lib_idcard.IdCardHost;
import cn.galtatix.lib_open.ui.lib_idcard.ReadIDCardAbstractActivity;

import java.lang.ref.WeakReference;

public abstract class NfcReader<T extends ReadIDCardAbstractActivity> implements NfcCallback<T> {
    private NfcAdapter nfcAdapter = null;
    protected T activity;
    private NfcHandler handler;
    /**
     * pendingIntent, intentFilter and techLists are built together on the first onResume and
     * reused afterwards; intentFilter doubles as the built-once marker.
     */
    private PendingIntent pendingIntent = null;
    private IntentFilter intentFilter = null;
    private String[][] techLists;

    @Override
    public void attach(T activity) {
        this.activity = ObjectUtils.unwrap(activity);
        handler = new NfcHandler(activity);

        // A failing lookup is caught and handled like a device without NFC, because nfcAdapter
        // then stays null and the next branch runs.
        try {
            nfcAdapter = NfcAdapter.getDefaultAdapter(this.activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (nfcAdapter == null) {
            // what -1 makes NfcHandler show msg.obj as text; the host's handler, when both exist,
            // then gets an empty what 0 message before the activity finishes.
            handler.obtainMessage(-1, activity.getString(R.string.device_no_support_nfc)).sendToTarget();
            IdCardHost host = this.activity.createHost();
            if (host != null) {
                Handler messageHandler = host.getHandler();
                if (messageHandler != null) {
                    messageHandler.obtainMessage(0).sendToTarget();
                }
            }
            activity.finish();
            return;
        }
        // Same path for an adapter that exists but is disabled; the method ends right after, so no
        // return is needed.
        if (!nfcAdapter.isEnabled()) {
            handler.obtainMessage(-1, activity.getString(R.string.please_turn_on_nfc)).sendToTarget();
            IdCardHost host = this.activity.createHost();
            if (host != null) {
                Handler messageHandler = host.getHandler();
                if (messageHandler != null) {
                    messageHandler.obtainMessage(0).sendToTarget();
                }
            }
            activity.finish();
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {
        if (nfcAdapter != null) {

            if (intentFilter == null) {
                // SINGLE_TOP on an intent for this activity class delivers a discovered tag to the
                // running instance through onNewIntent instead of starting a new one.
                Intent intent = new Intent(activity.getApplicationContext(), activity.getClass())
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                pendingIntent = PendingIntent.getActivity(activity.getApplicationContext(),
                        0, intent, 0);
                intentFilter = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);
                intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
                techLists = new String[][]{new String[]{NfcB.class.getName()}};
            }

            // Re-enabled on every resume because foreground dispatch only holds while the activity
            // is in front.
            nfcAdapter.enableForegroundDispatch(activity, pendingIntent, new IntentFilter[]{intentFilter}, techLists);
        }
    }

    @Override
    public void onPause() {
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(activity);
        }
    }

    @Override
    public void close() {
        // Finishes unless the activity is already both destroyed and finishing.
        if (!activity.isDestroyed() || !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Holds the activity weakly so queued messages do not keep a closed screen alive; once it is
     * collected, the next message clears the whole queue. what -1 shows msg.obj, what 3 shows the
     * pick-card-up string, and other codes are ignored.
     */
    private static class NfcHandler extends Handler {
        private WeakReference<ReadIDCardAbstractActivity> activityRef;

        NfcHandler(ReadIDCardAbstractActivity activity) {
            super(Looper.getMainLooper());
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final ReadIDCardAbstractActivity activity = this.activityRef.get();
            if (activity == null) {
                removeCallbacksAndMessages(null);
            } else {
                switch (msg.what) {
                    case -1:
                        if (activity.getBottomToast() != null) {
                            activity.getBottomToast().showMessage((CharSequence) ("" + msg.obj));
                        } else {
                            ToastUtils2.showToast(activity, "" + msg.obj);
                        }
                        break;
                    case 3:
                        if (activity.getBottomToast() != null) {
                            activity.getBottomToast().showMessage((CharSequence) activity.getString(R.string.please_pick_card_up));
                        } else {
                            ToastUtils2.showToast(activity, activity.getString(R.string.please_pick_card_up));
                        }
                        break;
                }
            }
        }
    }
}
