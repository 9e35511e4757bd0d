/*
 * Drives the entry, disclaimer and login screens through Robolectric and checks where each one
 * routes and what each one stores. EntryActivity routing is read back through the routed helper as
 * the next started intent. The disclaimer and login tests click real views and check visibility,
 * field errors, toasts and the member saved under Constants.PREFS_LOGIN_RESPONSE. The OTP tests
 * call requestOtp first, which brings the login ViewFlipper to child 2. They then read the issued
 * code from server.lastOtp, so that both right and wrong codes can be chosen. otpFromSms sends
 * codes as a GSM SMS broadcast built by hand instead of typing them.
 */
package in.nic.eci.cs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Telephony;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.ActionBar;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.nic.eci.cs.models.Member;
import in.nic.eci.cs.ui.DisclaimerActivity;
import in.nic.eci.cs.ui.EntryActivity;
import in.nic.eci.cs.ui.LoginActivity;
import in.nic.eci.cs.ui.MenuActivity;
import in.nic.eci.cs.utils.AESCrypt;
import in.nic.eci.cs.utils.Constants;
import in.nic.eci.cs.utils.Util;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The tests use app, server, login, waitFor and findText from AppTestBase. Each test starts its
 * activities afresh with Robolectric.buildActivity(...).setup(), which takes them through create,
 * start and resume.
 */
public class EntryAndLoginTest extends AppTestBase {

    /**
     * Ten-digit mobile used for the OTP requests and for the stored member in
     * disclaimerAgreesAndGoesOn; server.lastOtp is looked up by it.
     */
    private static final String MOBILE = "9876543210";

    /** Fresh install, agreed without member, agreed with member (extras handed on). */
    @Test
    public void entryRoutesToDisclaimerLoginOrMenu() {
        // With nothing agreed and no member, the route is DisclaimerActivity. Agreeing alone moves
        // it to LoginActivity, and only after login does it reach MenuActivity.
        assertEquals(DisclaimerActivity.class.getName(), routed(new Intent()).getComponent().getClassName());
        Util.getInstance(app).agreeDisclaimer();
        assertEquals(LoginActivity.class.getName(), routed(new Intent()).getComponent().getClassName());
        login("eci@eci.test", "Eci@12345");
        // The incident_id extra given to EntryActivity must reach MenuActivity unchanged.
        Intent menu = routed(new Intent().putExtra("incident_id", "5130"));
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals("5130", menu.getStringExtra("incident_id"));
        // paused within the first half second and back: it still routes
        ActivityController<EntryActivity> paused = Robolectric.buildActivity(EntryActivity.class).setup();
        paused.pause().resume();
        // waitFor polls until the shadow has recorded a started activity; its target is not
        // checked here, only that routing still happens.
        waitFor("routing after a pause", () -> shadowOf(paused.get()).getNextStartedActivity() != null);
    }

    /** A rooted device gets the Snackbar and stays. */
    @Test
    public void rootedDeviceStaysOnEntry() throws Exception {
        // test-keys is set as Build.TAGS before setup so that EntryActivity's start sees it; the
        // test expects the rooted message.
        ShadowBuild.setTags("test-keys");
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        // Sleeps in real time past the 0.5 s routing delay, then drains the main looper so any
        // work the delay posted runs before the checks.
        Thread.sleep(800);
        shadowOf(Looper.getMainLooper()).idle();
        // The rooted string must be found on screen, and no activity may have been started.
        assertNotNull(findText(entry.getWindow().getDecorView(), entry.getString(R.string.string_rooted)));
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    /** Checkbox shows Done, Done stores the agreement and goes on; from the menu only Up. */
    @Test
    public void disclaimerAgreesAndGoesOn() {
        // With a plain intent the Done button starts hidden, and only ticking the checkbox reveals
        // it.
        DisclaimerActivity d = Robolectric.buildActivity(DisclaimerActivity.class).setup().get();
        View done = d.findViewById(R.id.btn_disclaimer);
        assertEquals(View.GONE, done.getVisibility());
        ((CheckBox) d.findViewById(R.id.chk_disclaimer)).setChecked(true);
        assertEquals(View.VISIBLE, done.getVisibility());
        // Done stores the agreement, starts LoginActivity because no member is stored yet, and
        // finishes the disclaimer.
        done.performClick();
        assertTrue(Util.getInstance(app).disclaimerAgreed());
        assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        assertTrue(d.isFinishing());

        // A member built from upper-case EMAIL and MOBILE keys and saved under
        // PREFS_LOGIN_RESPONSE makes Done route to MenuActivity instead. The empty anonymous
        // TypeToken subclass is how Gson keeps the Member type at runtime.
        Member member = new Gson().fromJson("{\"EMAIL\":\"meera@eci.test\",\"MOBILE\":\"" + MOBILE + "\"}", Member.class);
        Util.getInstance(app).putGsonObject(Constants.PREFS_LOGIN_RESPONSE, member, new TypeToken<Member>() {
        });
        // The incident_id on the disclaimer's own intent must be passed on to the menu.
        d = Robolectric.buildActivity(DisclaimerActivity.class, new Intent().putExtra("incident_id", "5001")).setup().get();
        ((CheckBox) d.findViewById(R.id.chk_disclaimer)).setChecked(true);
        d.findViewById(R.id.btn_disclaimer).performClick();
        Intent menu = shadowOf(d).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals("5001", menu.getStringExtra("incident_id"));

        // Opened with FROM_MENU, the page is read-only: no checkbox, no Done, only the Up arrow,
        // and an android.R.id.home click finishes it.
        d = Robolectric.buildActivity(DisclaimerActivity.class, new Intent().putExtra("FROM_MENU", true)).setup().get();
        assertEquals(View.GONE, d.findViewById(R.id.chk_disclaimer).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.btn_disclaimer).getVisibility());
        assertTrue((d.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(d).clickMenuItem(android.R.id.home);
        assertTrue(d.isFinishing());
    }

    /** The prompt stays until phone-state and fine-location are both granted. */
    @Test
    public void loginWaitsForPermissions() {
        // Child 0 of flipper_login is the permission prompt, child 1 the login form and child 2
        // the OTP view.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ViewFlipper flipper = login.findViewById(R.id.flipper_login);
        assertEquals(0, flipper.getDisplayedChild());
        findText(flipper, login.getString(R.string.text_allow)).performClick();
        // Allow must ask for exactly these two permissions, in this order, with request code 1221.
        // The result is then delivered by calling onRequestPermissionsResult by hand with that
        // code.
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        assertEquals(1221, request.requestCode);
        String[] asked = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION};
        assertArrayEquals(asked, request.requestedPermissions);
        // One denial out of two keeps the prompt; only both granted moves to the form.
        login.onRequestPermissionsResult(1221, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(0, flipper.getDisplayedChild());
        login.onRequestPermissionsResult(1221, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(1, flipper.getDisplayedChild());

        // granted on the settings page: Allow goes on to the login form
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        grantLoginPermissions();
        findText(login.findViewById(R.id.flipper_login), login.getString(R.string.text_allow)).performClick();
        assertEquals(1, ((ViewFlipper) login.findViewById(R.id.flipper_login)).getDisplayedChild());
        // A LoginActivity started after the grant opens directly on the form, without the prompt.
        flipper = Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.flipper_login);
        assertEquals(1, flipper.getDisplayedChild());
    }

    /** Field errors, the server's refusal clears the password, success stores the member. */
    @Test
    public void passwordLogin() {
        // loginScreen grants the permissions first, so the activity opens on the form.
        LoginActivity login = loginScreen();
        TextInputLayout user = login.findViewById(R.id.user_name);
        EditText password = login.findViewById(R.id.user_password);
        View button = login.findViewById(R.id.button_login);
        // Empty form: the username error is set on the TextInputLayout, while the password error
        // is set on the EditText itself, so each is read from its own view.
        button.performClick();
        assertEquals(login.getString(R.string.error_invalid_username), String.valueOf(user.getError()));
        user.getEditText().setText("eci@eci.test");
        button.performClick();
        assertEquals(login.getString(R.string.error_invalid_password), String.valueOf(password.getError()));

        // A wrong password shows the server's message as a toast and empties the password field.
        password.setText("wrong");
        button.performClick();
        waitFor("refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        assertEquals("", password.getText().toString());

        // The right password starts MenuActivity and stores a member read through the lower-case
        // mobile_number field. Its token must be "Bearer " followed by something.
        password.setText("Eci@12345");
        button.performClick();
        assertMenuStarted(login);
        Member member = Util.getInstance(app).pickGsonObject(Constants.PREFS_LOGIN_RESPONSE, new TypeToken<Member>() {
        });
        assertEquals("9811111111", member.getMobile_number());
        assertTrue(member.getToken().startsWith("Bearer ") && member.getToken().length() > 7);
    }

    /** Mode switch, mobile and OTP checks, wrong OTP, resend lock, verify stores member and "atp". */
    @Test
    public void otpLogin() throws Exception {
        LoginActivity login = loginScreen();
        TextInputLayout user = login.findViewById(R.id.user_name);
        TextView toggle = login.findViewById(R.id.text_switch_login_type);
        // Each toggle click switches between password mode (password field, username hint) and OTP
        // mode (no password field, mobile hint). Three clicks leave the form in OTP mode.
        toggle.performClick();
        assertEquals(View.GONE, login.findViewById(R.id.user_password).getVisibility());
        assertEquals(login.getString(R.string.text_enter_mobile), String.valueOf(user.getHint()));
        assertEquals(login.getString(R.string.text_login_with_pass), toggle.getText().toString());
        toggle.performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.user_password).getVisibility());
        assertEquals(login.getString(R.string.text_enter_username), String.valueOf(user.getHint()));
        toggle.performClick();

        // Five digits fail the mobile check before any request is sent; requestOtp then sends the
        // ten-digit MOBILE.
        user.getEditText().setText("98765");
        login.findViewById(R.id.button_login).performClick();
        assertEquals(login.getString(R.string.error_invalid_mobile), String.valueOf(user.getError()));
        requestOtp(login);

        EditText otpField = login.findViewById(R.id.user_otp);
        View verify = login.findViewById(R.id.button_verify);
        // A code shorter than four digits is refused on the field, before the server is asked.
        otpField.setText("12");
        verify.performClick();
        assertEquals("OTP must be of 4 digits", String.valueOf(otpField.getError()));
        String otp = server.lastOtp(MOBILE);
        // Picks a code that differs from the real one: 2222 if the real OTP is 1111, otherwise
        // 1111.
        otpField.setText(otp.equals("1111") ? "2222" : "1111");
        verify.performClick();
        waitFor("refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        // A refused OTP shows a toast and clears the field.
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        assertEquals("", otpField.getText().toString());

        View resend = login.findViewById(R.id.resend_otp_button);
        // The loader dialog is taken right after the click, while the resend is running, so
        // waitFor can watch it close. The button is disabled at once.
        resend.performClick();
        Dialog loader = ShadowDialog.getLatestDialog();
        assertFalse(resend.isEnabled());
        waitFor("resent OTP", () -> !loader.isShowing());
        // The resend stays on the OTP view (child 2) and does not go back to the form.
        assertEquals(2, ((ViewFlipper) login.findViewById(R.id.flipper_login)).getDisplayedChild());
        // idleFor moves the main looper's clock without real waiting. The button is still locked
        // after 59 s and free one second later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(resend.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(resend.isEnabled());

        // The resend issued a new code, so the current code is read again before verifying.
        otp = server.lastOtp(MOBILE);
        otpField.setText(otp);
        verify.performClick();
        assertMenuStarted(login);
        Member member = Util.getInstance(app).pickGsonObject(Constants.PREFS_LOGIN_RESPONSE, new TypeToken<Member>() {
        });
        // The OTP login stores the upper-case MOBILE field, unlike the password login's
        // mobile_number.
        assertEquals(MOBILE, member.getMOBILE());
        assertTrue(member.getToken().startsWith("Bearer "));
        // The verified OTP is also kept encrypted under "atp", and a new AESCrypt on the same
        // context decrypts it back.
        assertEquals(otp, new AESCrypt(app).decrypt(Util.getInstance(app).getString("atp")));
        // the same text encrypts differently each time (a fresh IV)
        assertNotEquals(new AESCrypt(app).encrypt(otp), new AESCrypt(app).encrypt(otp));
    }

    /** An incoming SMS fills the OTP (leading zero kept) and verifies it. */
    @Test
    public void otpFromSms() {
        LoginActivity login = loginScreen();
        // One toggle click puts the form in OTP mode before the mobile is typed.
        login.findViewById(R.id.text_switch_login_type).performClick();
        ((TextInputLayout) login.findViewById(R.id.user_name)).getEditText().setText(MOBILE);
        requestOtp(login);
        String otp = server.lastOtp(MOBILE);
        // The wrong code (0124 or 0123, whichever differs from the real one) arrives only by SMS,
        // so the refusal toast shows that the SMS was read and verified without any tap.
        app.sendBroadcast(sms("Your OTP is " + (otp.equals("0123") ? "0124" : "0123")));
        waitFor("refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        // The real code must land in the OTP field as the same text, a leading zero included, and
        // start the menu.
        app.sendBroadcast(sms("Your OTP is " + otp));
        assertMenuStarted(login);
        assertEquals(otp, ((EditText) login.findViewById(R.id.user_otp)).getText().toString());
    }

    /** The login screen with the permissions granted, on the login form. */
    private LoginActivity loginScreen() {
        // Permissions are granted before the activity is built, so it opens on the form and not on
        // the prompt.
        grantLoginPermissions();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Sends the OTP request for the mobile in the username field and waits for the OTP view. */
    private void requestOtp(LoginActivity login) {
        ((TextInputLayout) login.findViewById(R.id.user_name)).getEditText().setText(MOBILE);
        login.findViewById(R.id.button_login).performClick();
        ViewFlipper flipper = login.findViewById(R.id.flipper_login);
        // Waits for child 2, the OTP view, which must then show the mobile being verified.
        waitFor("OTP view", () -> flipper.getDisplayedChild() == 2);
        assertEquals(MOBILE, ((TextView) login.findViewById(R.id.user_mobile_verify)).getText().toString());
        assertNotNull(server.lastOtp(MOBILE));
    }

    private void assertMenuStarted(Activity from) {
        // A one-element array lets the lambda hand out the intent. getNextStartedActivity removes
        // what it returns, so the intent must be kept from the very call that first sees it;
        // routed uses the same pattern.
        Intent[] next = new Intent[1];
        waitFor("menu", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(MenuActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    /** Starts EntryActivity with the intent and returns what it routes to (the timer fires after 0.5 s). */
    private Intent routed(Intent intent) {
        // setClass points the given intent at EntryActivity while its extras stay on it.
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class, intent.setClass(app, EntryActivity.class)).setup().get();
        Intent[] next = new Intent[1];
        waitFor("routing", () -> (next[0] = shadowOf(entry).getNextStartedActivity()) != null);
        return next[0];
    }

    private static Intent sms(String text) {
        // pdus and format are the extras that Telephony.Sms.Intents.getMessagesFromIntent reads
        // from an SMS_RECEIVED broadcast, and "3gpp" marks the PDU as GSM.
        return new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{smsDeliverPdu("1909000000", text)}).putExtra("format", "3gpp");
    }

    /** A GSM SMS-DELIVER PDU: no SMSC, national sender, GSM 7-bit text (ASCII letters/digits map 1:1). */
    private static byte[] smsDeliverPdu(String sender, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // A zero-length SMSC field, then the first octet of the SMS-DELIVER.
        pdu.write(0x00);
        pdu.write(0x04);
        // The address length counts digits, not bytes. It is followed by the type-of-address octet
        // and the digits as semi-octets.
        pdu.write(sender.length());
        pdu.write(0x81);
        pdu.writeBytes(semiOctets(sender));
        // Protocol identifier and data coding scheme, both zero; coding scheme zero is the GSM
        // 7-bit default alphabet.
        pdu.write(0x00);
        pdu.write(0x00);
        // Service centre time stamp: fourteen digits make seven octets.
        pdu.writeBytes(semiOctets("24101512300022"));
        // For 7-bit text the user data length counts septets, that is characters, not bytes.
        pdu.write(text.length());
        // Bytes needed for n septets, rounded up: 16 characters need (112 + 7) / 8 = 14 bytes.
        byte[] packed = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            int bit = i * 7, septet = text.charAt(i) & 0x7f;
            // Character i starts at bit i*7. Its low bits go into byte bit/8, shifted up by bit%8;
            // the byte cast drops whatever rises past eight bits. When bit%8 is 2 or more, the
            // seven bits cross into the next byte, which gets the rest shifted down by 8 - bit%8.
            // For i = 1 (bit 7), the septet's bit 0 becomes the top of byte 0 and its other six
            // bits fill the bottom of byte 1.
            packed[bit / 8] |= (byte) (septet << (bit % 8));
            if (bit % 8 > 1) packed[bit / 8 + 1] |= (byte) (septet >> (8 - bit % 8));
        }
        pdu.writeBytes(packed);
        return pdu.toByteArray();
    }

    /** Digits as swapped BCD semi-octets, padded with F. */
    private static byte[] semiOctets(String digits) {
        // Two digits go into each byte, the first in the low nibble. For example, "98765" gives
        // 0x89, 0x67, 0xF5, with the odd last digit padded with F in the high nibble.
        byte[] out = new byte[(digits.length() + 1) / 2];
        for (int i = 0; i < digits.length(); i++) {
            out[i / 2] |= (byte) ((digits.charAt(i) - '0') << (i % 2 * 4));
        }
        if (digits.length() % 2 == 1) out[out.length - 1] |= (byte) 0xF0;
        return out;
    }
}
