/*
 * Splash screen that routes the user onward. onCreate loads the stored login member, registers it
 * with ECIApp, and after 500 ms runs a task that opens DisclaimerActivity, LoginActivity or
 * MenuActivity. On a device Utility reports as rooted, it shows an indefinite snackbar and
 * schedules nothing. onPause cancels the timer and onResume schedules the routing again on a fresh
 * one. handleMessage processes a version-check response: success continues routing, and failure
 * offers a download link or closes the app.
 */
package in.nic.eci.cs.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.reflect.TypeToken;

import in.nic.eci.cs.R;
import in.nic.eci.cs.models.ECIResponse;
import in.nic.eci.cs.models.Member;
import in.nic.eci.cs.utils.Constants;
import in.nic.eci.cs.utils.ECIApp;
import in.nic.eci.cs.utils.Util;
import in.nic.eci.cs.utils.Utility;

import java.util.Timer;
import java.util.TimerTask;

public class EntryActivity extends AppCompatActivity implements Handler.Callback {

    /**
     * Not final because a cancelled Timer cannot be reused. onResume replaces it after a pause.
     */
    private Timer timer = new Timer();
    /**
     * Set by onPause and cleared by onResume, so routing is rescheduled only after a real pause.
     */
    private boolean paused;
    private ProgressBar progress_entry;
    private Member member;
    /**
     * Runs on the Timer's background thread. Order of checks: disclaimer agreement first, then a
     * usable mobile number, then the menu with this activity's extras forwarded.
     */
    private final TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Intent i;
            Util util = Util.getInstance(getApplicationContext());
            if (!util.disclaimerAgreed())
                i = new Intent(EntryActivity.this, DisclaimerActivity.class);
            else if (member ==null || TextUtils.isEmpty(TextUtils.isEmpty(member.getUSERTYPE()) ? member.getMobile_number() : member.getMOBILE()))
                i = new Intent(EntryActivity.this, LoginActivity.class);
            else{
                i = new Intent(EntryActivity.this, MenuActivity.class);
                if (getIntent()!=null && getIntent().getExtras()!=null)
                i.putExtras(getIntent().getExtras());
            }
            startActivity(i);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry);
        progress_entry = findViewById(R.id.progress_entry);
        ActionBar bar = getSupportActionBar();
        if (bar != null)
            bar.hide();

        try {
            // The member is read and written back under the same key, then handed to the
            // application. If reading throws, member stays null and the later steps are skipped.
            member = Util.getInstance(getApplicationContext()).pickGsonObject(Constants.PREFS_LOGIN_RESPONSE, new TypeToken<Member>() {});
            Util.getInstance(getApplicationContext()).putGsonObject(Constants.PREFS_LOGIN_RESPONSE, member, new TypeToken<Member>() {
            });
            ((ECIApp)getApplication()).setLoggedInMember(member);
        } catch (Exception ex) {
        }
        getWindow().addFlags(4871);

        // On a rooted device no routing is scheduled, so the user stays on this screen with the
        // snackbar.
        if (Utility.isRooted()) {
            Snackbar.make(findViewById(R.id.dummy_entry), R.string.string_rooted, Snackbar.LENGTH_INDEFINITE).show();
        } else
            timer.schedule(task, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A pause cancelled the timer, so the routing step is scheduled again on a new one.
        if (paused && !Utility.isRooted()) {
            paused = false;
            timer = new Timer();
            // A wrapper task is needed because a TimerTask that was already scheduled cannot be
            // scheduled again; Timer.schedule throws IllegalStateException for it.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    task.run();
                }
            }, 500);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Cancelling drops the pending routing task so it does not fire while the activity is
            // paused.
            timer.cancel();
            timer.purge();
        } catch (Exception ex) {
        }
        paused = true;
    }

    @Override
    public boolean handleMessage(final Message msg) {
        // Runs on the UI thread because it changes views and shows dialogs or toasts.
        runOnUiThread(() -> {
            progress_entry.setVisibility(View.GONE);
            // 128: version check response
            if (128 == msg.arg1 && (msg.obj instanceof ECIResponse)) {
                // A successful check continues routing after the same 500 ms delay.
                if (((ECIResponse) msg.obj).getSuccess())
                    timer.schedule(task, 500);
                else {
                    // Fallback download link, kept when reading or parsing the response data
                    // throws.
                    String link = "https://cvigil.eci.gov.in/mon.apk";
                    Uri uri;
                    try {
                        Uri.parse(((ECIResponse) msg.obj).getData());
                        link = ((ECIResponse) msg.obj).getData();
                    } catch (Exception ex) {
                    }
                    uri = Uri.parse(link);
                    // Non-cancellable dialog, so the user must choose: cancel closes the app
                    // screen, and download opens the link in a viewer app, with a toast if none is
                    // installed.
                    final AlertDialog dialog = new AlertDialog.Builder(EntryActivity.this).setMessage(R.string.text_new_version_success).setCancelable(false).create();
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.text_cancel), (arg0, arg1) -> {
                        dialog.cancel();
                        finish();
                    });
                    final Uri finalUri = uri;
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.text_download), (arg0, arg1) -> {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, finalUri));
                        } catch (ActivityNotFoundException anfe) {
                            Toast.makeText(EntryActivity.this, R.string.error_no_browser, Toast.LENGTH_SHORT).show();
                        }
                    });
                    dialog.show();
                }
            } else
                Toast.makeText(this, R.string.error_version_internet, Toast.LENGTH_SHORT).show();
        });
        // Returns false for every message.
        return false;
    }
}
