/*
 * Collects the text of incoming SMS broadcasts and hands it to a Listener. onReceive joins the
 * bodies of all message parts in one broadcast into a single string and passes it on. setListener
 * must be called first, because text that arrives while no listener is set is discarded.
 */
package in.nic.eci.cs.customui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * Joins the bodies of a received SMS and passes the text to the {@link Listener}.
 */
public class SmsBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = SmsBroadcastReceiver.class.getSimpleName();
    private Listener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        String data = "";
        if (intent.getAction().equals(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)) {
            // From KitKat the platform parses the intent. Older versions read the raw "pdus" extra
            // and build each message from its PDU, and they return without notifying when that
            // extra is missing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
                for (SmsMessage message : messages) {
                    String origin = message.getDisplayOriginatingAddress();
                    data += message.getMessageBody();
                }
            } else {
                Bundle bundle = intent.getExtras();
                SmsMessage[] messages = null;
                String origin = "";
                if (bundle != null) {
                    Object[] pdus = (Object[]) bundle.get("pdus");
                    if (pdus == null) {
                        return;
                    }
                    messages = new SmsMessage[pdus.length];
                    for (int i = 0; i < messages.length; i++) {
                        messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                        data += messages[i].getMessageBody();
                    }
                    origin = messages[0].getOriginatingAddress();
                }
            }
            // Called even when nothing was read, for example with a null extras bundle, in which
            // case the text is empty.
            if (listener != null) {
                listener.onTextReceived(data);
            }
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onTextReceived(String text);
    }
}
