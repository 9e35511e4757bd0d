/*
 * Runs the sign-in screen. Before the form can be reached it needs phone-state and fine-location
 * permission, and then it signs in either with a username and password or with a mobile number and
 * a 4-digit OTP. The OTP can be typed in or taken from an incoming SMS. Requests go out through
 * Utility helpers that report back to handleMessage, which uses the message's arg1 code to route
 * the reply to loginResponse or verifyResponse. The ViewFlipper shows one step at a time: child 0
 * is the permission prompt, child 1 the login form and child 2 the OTP entry. A successful
 * verification saves the member and moves on to MenuActivity.
 */
package in.nic.eci.cs.ui;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.reflect.TypeToken;

import in.nic.eci.cs.R;
import in.nic.eci.cs.customui.SmsBroadcastReceiver;
import in.nic.eci.cs.models.ECIResponse;
import in.nic.eci.cs.models.Member;
import in.nic.eci.cs.models.MemberResponse;
import in.nic.eci.cs.utils.AESCrypt;
import in.nic.eci.cs.utils.Constants;
import in.nic.eci.cs.utils.ECIApp;
import in.nic.eci.cs.utils.Util;
import in.nic.eci.cs.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class LoginActivity extends AppCompatActivity implements Handler.Callback, SmsBroadcastReceiver.Listener {

  private TextInputLayout mUserName;
  private EditText mPassword, mOTP;
  /**
   * Progress loader for the request in flight. Every new request cancels the old one before
   * showing a new one, and handleMessage dismisses it when a reply arrives.
   */
  private ECILoader pd = null;
  /**
   * OTP keeps the last code submitted by verifyLogin, so verifyResponse can encrypt and store it
   * once the server accepts it.
   */
  private String token = "", OTP;
  private TextView switch_login_type;
  private ViewFlipper flipper_login;
  /**
   * One receiver instance, so the object registered in onResume is the same one unregistered in
   * onPause.
   */
  private final SmsBroadcastReceiver smsReceiver = new SmsBroadcastReceiver();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    ActionBar mActionBar = getSupportActionBar();
    if (mActionBar != null) mActionBar.hide();

    AlphaAnimation inAnimation = new AlphaAnimation(0f, 1f);
    inAnimation.setInterpolator(new DecelerateInterpolator());
    inAnimation.setDuration(2000);

    flipper_login = findViewById(R.id.flipper_login);
    // Start on the permission prompt; checkPermissionAndLogin at the end of onCreate moves to the
    // form if access is already granted.
    flipper_login.setDisplayedChild(0);

    mUserName = findViewById(R.id.user_name);
    mPassword = findViewById(R.id.user_password);
    mOTP = findViewById(R.id.user_otp);
    switch_login_type = findViewById(R.id.text_switch_login_type);
    findViewById(R.id.button_login).setOnClickListener(view -> attemptLogin());

    findViewById(R.id.button_verify).setOnClickListener(view -> verifyLogin());

    // Resending repeats the whole attemptLogin request, then locks the button for 1000 * 60 =
    // 60000 ms, one minute, to space out repeat OTP requests.
    findViewById(R.id.resend_otp_button).setOnClickListener(view -> {
      attemptLogin();
      findViewById(R.id.resend_otp_button).setEnabled(false);
      findViewById(R.id.resend_otp_button).postDelayed(() -> {
        findViewById(R.id.resend_otp_button).setEnabled(true);
      }, 1000 * 60L);
    });

    switch_login_type.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Password visibility is the mode flag used across the class: visible means
        // username/password login, hidden means mobile/OTP login. attemptLogin reads this same
        // flag.
        if (mPassword.isShown()) {
          mPassword.setVisibility(View.GONE);
          mUserName.setHint(getString(R.string.text_enter_mobile));
          switch_login_type.setText(R.string.text_login_with_pass);
        } else {
          mUserName.setHint(getString(R.string.text_enter_username));
          mPassword.setVisibility(View.VISIBLE);
          switch_login_type.setText(R.string.text_login_with_otp);
        }
      }
    });
    // Keeps the keyboard closed when the screen first opens.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    // now check for access
    checkPermissionAndLogin();
  }

  // The OTP SMS is read only while the login screen is shown.
  @Override protected void onResume() {
    super.onResume();
    // The listener is set before registering, so the first SMS delivered already reaches
    // onTextReceived.
    smsReceiver.setListener(this);
    ContextCompat.registerReceiver(this, smsReceiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION),
        ContextCompat.RECEIVER_EXPORTED);
  }

  @Override protected void onPause() {
    super.onPause();
    // Balances the registration in onResume; the receiver is registered again on the next resume.
    unregisterReceiver(smsReceiver);
  }

  // if permission granted show login
  private boolean checkPermissionAndLogin() {
    // Only checks and switches the view. Asking for permission happens in
    // checkAndRequestPermissions when the user taps allow.
    int perPhone = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE);
    int perLocation = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
    // Both phone-state and fine-location must be granted. Until
    // then child 0, the permission prompt, stays on screen and child 1, the login form, is hidden.
    if (perPhone != PackageManager.PERMISSION_GRANTED || perLocation != PackageManager.PERMISSION_GRANTED) {
      flipper_login.setDisplayedChild(0);
      return false;
    } else {
      flipper_login.setDisplayedChild(1);
      return true;
    }
  }

  // check and give rational
  private boolean checkAndRequestPermissions() {
    // Collects only the permissions still missing, so the system dialog never asks again for one
    // that is already granted.
    int perPhone = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE);
    int perLocation = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
    List<String> listPermissionsNeeded = new ArrayList<>();

    if (perPhone != PackageManager.PERMISSION_GRANTED) {
      listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
    }
    if (perLocation != PackageManager.PERMISSION_GRANTED) {
      listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
    }
    if (!listPermissionsNeeded.isEmpty()) {
      // If the system says a rationale is due for either permission, the user is sent to this
      // app's settings page instead of getting the system dialog. Otherwise the missing
      // permissions are requested with code 1221, which onRequestPermissionsResult checks for.
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE) ||
          ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
        new AlertDialog.Builder(this).setTitle("Permission Required").setMessage("Application needs the mentioned permission in order to work. Do you want to allow permission?")
            .setNegativeButton("No", (dialog, which) -> dialog.cancel()).setPositiveButton("Yes", (dialog, which) -> {
              Intent intent = new Intent();
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
              Uri uri = Uri.fromParts("package", LoginActivity.this.getPackageName(), null);
              intent.setData(uri);
              LoginActivity.this.startActivity(intent);
              dialog.cancel();
            }).show();
      } else {
        ActivityCompat.requestPermissions(LoginActivity.this,
            listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1221);
      }
      // False means the user still has to act, so the caller must not show the form yet; true only
      // when both permissions are already granted.
      return false;
    }
    return true;
  }

  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    // Results for other request codes are ignored.
    if (requestCode == 1221) {
      // An empty results array means the request was interrupted, so the prompt stays on screen.
      if (grantResults.length > 0) {
        boolean permissionGranted = true;
        for (int i = 0; i < grantResults.length; i++) {
          // AND-ing every result means one denial out of two keeps permissionGranted false and
          // leaves the prompt showing.
          permissionGranted &= grantResults[i] == PackageManager.PERMISSION_GRANTED;
        }
        if (permissionGranted) {
          flipper_login.setDisplayedChild(1);
        } else {
          flipper_login.setDisplayedChild(0);
        }
      } else {
        flipper_login.setDisplayedChild(0);
      }
    }
  }

  /**
   * Takes a View so it can act as a click handler. It shows the form at once only when nothing
   * needs to be requested; otherwise the form appears later through onRequestPermissionsResult.
   */
  public void allowClicked(View view) {
    if (checkAndRequestPermissions()) {
      flipper_login.setDisplayedChild(1);
    }
  }

  @Override public void onTextReceived(String message) {
    // Any request loader still showing is closed before the SMS code is used.
    if (pd != null && pd.isShowing()) {
      pd.cancel();
    }
    if (!TextUtils.isEmpty(message)) {
      // Takes the text after the first "is" in the SMS. For "Your OTP is 1234" the split gives "
      // 1234", which checkMember trims to "1234".
      String number = message.split("is")[1];// 4 digit OTP string
      checkMember(number);
    }
  }

  private void checkMember(String otp) {
    try {
      // parseInt is there only to reject non-digit input. A code shorter than four characters or
      // one that isn't numeric throws, is swallowed, and leaves the OTP field and the request
      // untouched.
      int myOTP = Integer.parseInt(otp.trim().substring(0, 4));
      mOTP.setText(otp.trim().substring(0, 4));
      // Fills the field first, because verifyLogin reads the code from mOTP rather than from a
      // parameter.
      verifyLogin();
    } catch (Exception ignored) {
    }
  }

  private void attemptLogin() {
    mUserName.setError(null);
    mPassword.setError(null);

    String username = mUserName.getEditText().getText().toString();
    String password = mPassword.getText().toString();
    boolean loginWithPass = mPassword.isShown();
    View focusView = null;
    boolean cancel = false;
    // Only the first failed check is reported. In OTP mode the mobile number must be exactly 10
    // characters; in password mode the username and then the password must be non-empty.
    if (!loginWithPass && username.length() != 10) {
      mUserName.setError(getString(R.string.error_invalid_mobile));
      focusView = mUserName;
      cancel = true;
    } else if (mPassword.isShown() && TextUtils.isEmpty(username)) {
      mUserName.setError(getString(R.string.error_invalid_username));
      focusView = mUserName;
      cancel = true;
    } else if (mPassword.isShown() && TextUtils.isEmpty(password)) {
      mPassword.setError(getString(R.string.error_invalid_password));
      focusView = mPassword;
      cancel = true;
    }
    if (cancel) {
      focusView.requestFocus();
    } else {
      ((InputMethodManager) getSystemService(LoginActivity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mUserName.getWindowToken(),
          0);

      if (pd != null) {
        pd.cancel();
        pd = null;
      }
      pd = ECILoader.show(this);
      ArrayList<BasicNameValuePair> pairs = new ArrayList<>();
      // device_id and fcm_id are both filled from Utility.randomID, in both login modes.
      pairs.add(new BasicNameValuePair("device_id", Utility.randomID(this)));
      pairs.add(new BasicNameValuePair("fcm_id", Utility.randomID(this)));

      // The two modes call different endpoints, and username is sent as "email" or as
      // "mobile_number" to match. Replies come back to handleMessage through this activity as the
      // Handler.Callback.
      if (mPassword.isShown()) {
        pairs.add(new BasicNameValuePair("email", username));
        pairs.add(new BasicNameValuePair("password", password));
        Utility.loginUser(getApplicationContext(), pairs, LoginActivity.this);
      } else {
        pairs.add(new BasicNameValuePair("mobile_number", username));
        Utility.loginOTP(getApplicationContext(), pairs, LoginActivity.this);
      }
      ((ECIApp) getApplication()).logFirebaseData("user_name", username, "login_initiate");
    }
  }

  private void verifyLogin() {
    mOTP.setError(null);
    String otp = this.mOTP.getText().toString();
    View focusView = null;
    boolean cancel = false;
    // Only the length is checked here; digits are not enforced, and the server decides whether the
    // code is right.
    if (otp.length() != 4) {
      mOTP.setError("OTP must be of 4 digits");
      focusView = mOTP;
      cancel = true;
    }
    if (cancel) {
      focusView.requestFocus();
    } else {

      ((InputMethodManager) getSystemService(LoginActivity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mOTP.getWindowToken(), 0);

      if (pd != null) {
        pd.cancel();
        pd = null;
      }
      pd = ECILoader.show(this);
      // Saved before sending, for verifyResponse to persist after a successful reply.
      OTP = otp;
      ArrayList<BasicNameValuePair> pairs = new ArrayList<>();
      // The mobile number is read again from the username field, so it must not change between
      // requesting and verifying the OTP.
      pairs.add(new BasicNameValuePair("mobile_number", mUserName.getEditText().getText().toString()));
      pairs.add(new BasicNameValuePair("OTP", otp));
      pairs.add(new BasicNameValuePair("device_id", Utility.randomID(this)));
      pairs.add(new BasicNameValuePair("fcm_id", Utility.randomID(this)));

      Utility.verifyUserLogin(getApplicationContext(), pairs, LoginActivity.this);
      // the OTP value itself is not sent to analytics
      ((ECIApp) getApplication()).logFirebaseData("otp", "****", "login_otp");
    }
  }

  private void loginResponse(final Object msg) {
    // Any reply that is null or not an ECIResponse counts as a network or parse failure and shows
    // the generic login error.
    if (msg != null && msg instanceof ECIResponse) {
      if (((ECIResponse) msg).getSuccess()) {
        // show OTP view
        ((TextView) findViewById(R.id.user_mobile_verify)).setText(mUserName.getEditText().getText());
        // On success the number just entered is echoed on the OTP page and the OTP page is shown.
        flipper_login.setDisplayedChild(2);
        ((ECIApp) getApplication()).logFirebaseData("status", "success", "login_response");
      } else {
        ((TextView) findViewById(R.id.user_mobile_verify)).setText("");
        try {
          // If reading or showing the server's error throws, the generic invalid-credentials text
          // is shown instead.
          Toast.makeText(LoginActivity.this, ((ECIResponse) msg).getError(), Toast.LENGTH_LONG).show();
        } catch (Exception ignored) {
          Toast.makeText(LoginActivity.this, R.string.text_invalid_userpass, Toast.LENGTH_LONG).show();
        }
        ((ECIApp) getApplication()).logFirebaseData("status", "invalid user", "login_response");
      }
    } else {
      Toast.makeText(LoginActivity.this, R.string.error_login, Toast.LENGTH_LONG).show();
      ((ECIApp) getApplication()).logFirebaseData("status", "failed", "login_response");
    }
  }

  private void verifyResponse(final Object msg, int from) {
    // Only a MemberResponse can complete sign-in; anything else takes the failure branch at the
    // end.
    if (msg != null && msg instanceof MemberResponse) {
      MemberResponse response = (MemberResponse) msg;
      if (response.getSuccess()) {
        try {
          // The session token is attached to the user details before the member is stored in the
          // application. A failure here is ignored and the flow still goes on.
          response.getUser_details().setToken(response.getToken());
          ((ECIApp) getApplication()).setLoggedInMember(response.getUser_details());
        } catch (Exception ignored) {
        }
        ((ECIApp) getApplication()).logFirebaseData("status", "success", "otp_login_response");
        try {
          // The accepted OTP is kept encrypted under the "atp" key; if encryption fails, login
          // still goes ahead without it.
          AESCrypt crypt = new AESCrypt(LoginActivity.this);
          String encryptedOTP = crypt.encrypt(OTP);
          Util.getInstance(getApplicationContext()).setString("atp", encryptedOTP);
        } catch (Exception ignored) {
        }

        // The member is also saved as JSON under PREFS_LOGIN_RESPONSE, so later screens can
        // restore it from preferences.
        Util.getInstance(getApplicationContext()).putGsonObject(Constants.PREFS_LOGIN_RESPONSE, response.getUser_details(),
            new TypeToken<Member>() {
            });

        startActivity(new Intent(LoginActivity.this, MenuActivity.class));
        // Finishing takes the login screen off the back stack, so going back from the menu does
        // not return here.
        finish();
      } else {
        ((EditText) findViewById(Constants.kInvisionLogin == from ? R.id.user_password : R.id.user_otp)).setText("");
        try {
          // The reply is cast to ECIResponse to get the error text; if that throws, the generic
          // invalid-credentials message is shown.
          Toast.makeText(LoginActivity.this, ((ECIResponse) msg).getError(), Toast.LENGTH_LONG).show();
        } catch (Exception ignored) {
          Toast.makeText(LoginActivity.this, R.string.text_invalid_userpass, Toast.LENGTH_LONG).show();
        }
        ((ECIApp) getApplication()).logFirebaseData("status", "invalid otp/password", "otp_login_response");
      }
    } else {
      ((EditText) findViewById(Constants.kInvisionLogin == from ? R.id.user_password : R.id.user_otp)).setText("");
      Toast.makeText(LoginActivity.this, R.string.error_login, Toast.LENGTH_LONG).show();
      ((ECIApp) getApplication()).logFirebaseData("status", "failed", "otp_login_response");
    }
  }

  /**
   * Closes the loader for every reply before routing it. Each route runs on the UI thread because
   * it updates views and shows toasts.
   */
  @Override public boolean handleMessage(final Message msg) {
    if (pd != null) {
      pd.cancel();
      pd = null;
    }
    // kInvisionLogin and kVerifyLogin both go to verifyResponse, and arg1 is passed along so it
    // knows which field to clear. kLoginOTP goes to loginResponse.
    if (Constants.kInvisionLogin == msg.arg1) {
      // verify user
      runOnUiThread(() -> verifyResponse(msg.obj, msg.arg1));
    } else if (Constants.kLoginOTP == msg.arg1) {
      // login
      runOnUiThread(() -> loginResponse(msg.obj));
    } else if (Constants.kVerifyLogin == msg.arg1) {
      runOnUiThread(() -> verifyResponse(msg.obj, msg.arg1));
    }
    // Returns true for every message, even one whose arg1 matches none of the codes and so is
    // handled by nothing but the loader dismissal.
    return true;
  }
}
