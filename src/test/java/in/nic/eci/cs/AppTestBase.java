package in.nic.eci.cs;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;



import com.google.gson.reflect.TypeToken;

import in.nic.eci.cs.models.Member;
import in.nic.eci.cs.models.MemberResponse;
import in.nic.eci.cs.utils.Constants;
import in.nic.eci.cs.utils.ECIApp;
import in.nic.eci.cs.utils.Util;
import in.nic.eci.cs.utils.Utility;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * Runs each test against a fresh stub server, with the app pointed at it through the
 * eci.server.url setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubServer server;
    protected ECIApp app;

    @Before
    public void startServer() {
        // A fresh server built from the seed file for each test, so data written by one test never
        // reaches the next.
        server = StubServer.start(0, Paths.get("stubs/server/seed.json"));
        // Set before the application is fetched, so every request the app makes in this test goes
        // to this server.
        System.setProperty("eci.server.url", server.url());
        app = (ECIApp) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so the next test starts from defaults; windows stay marked visible only in tests
        // that call showWindows.
        System.clearProperty("eci.server.url");
        System.clearProperty("robolectric.areWindowsMarkedVisible");
        // Fresco is set up in static state; shutting it down lets the next test's application set
        // it up again.
        com.facebook.drawee.backends.pipeline.Fresco.shutDown();
        // Material's SnackbarManager is a static singleton that outlives the test: an INDEFINITE
        // Snackbar left current by one test would hold back the next test's Snackbar.
        ReflectionHelpers.setStaticField(
                ReflectionHelpers.loadClass(getClass().getClassLoader(), "com.google.android.material.snackbar.SnackbarManager"),
                "snackbarManager", null);
    }

    /**
     * Windows made from now on are shown, as on a phone (Robolectric marks them not visible
     * otherwise): Fresco loads an image only into a visible window. Only for the tests that need it,
     * as a shown window draws a frame at each animation step.
     */
    protected static void showWindows() {
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
    }

    protected void grantLoginPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Runs the main looper until the condition holds (replies arrive on worker threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // A 20 second budget polled every 20 ms, so at most about 1000 rounds before the test
        // fails.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Idling first runs the main-thread callbacks that deliver worker replies before the
            // condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // fail throws, so callers never run on with an unmet condition.
        fail("timed out waiting for " + what);
    }

    /** Logs in through the app's own request and stores the member as LoginActivity does. */
    protected Member login(String email, String password) {
        ArrayList<BasicNameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("device_id", Utility.randomID(app)));
        pairs.add(new BasicNameValuePair("fcm_id", Utility.randomID(app)));
        pairs.add(new BasicNameValuePair("email", email));
        pairs.add(new BasicNameValuePair("password", password));
        AtomicReference<Object> reply = new AtomicReference<>();
        Utility.loginUser(app, pairs, msg -> {
            reply.set(msg.obj);
            return true;
        });
        // The handler runs on the main looper, so waitFor's idling is what lets the reply arrive.
        waitFor("login reply", () -> reply.get() != null);
        MemberResponse response = (MemberResponse) reply.get();
        Member member = response.getUser_details();
        // The token comes back beside the user details, not inside them, and later requests read
        // it from the member.
        member.setToken(response.getToken());
        // The anonymous subclass keeps the Member type for Gson at run time.
        Util.getInstance(app).putGsonObject(Constants.PREFS_LOGIN_RESPONSE, member, new TypeToken<Member>() {
        });
        app.setLoggedInMember(member);
        return member;
    }

    /** The first view in the tree under v (v included) that matches, or null. */
    protected static View find(View v, Predicate<View> p) {
        // Depth-first, parent before children; a leaf view skips the loop because it is no
        // ViewGroup.
        if (p.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), p);
            if (found != null) return found;
        }
        return null;
    }

    /** The first TextView under v showing exactly this text, or null. */
    protected static View findText(View v, String text) {
        // getText returns a CharSequence, often not a String, so contentEquals is needed where
        // equals would fail.
        return find(v, view -> view instanceof TextView && text.contentEquals(((TextView) view).getText()));
    }

    /** Starts the activity that the given one asked for, as Android would. */
    protected static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // fail throws, so getComponent is never reached on a null intent.
        if (next == null || next.getComponent() == null || !next.getComponent().getClassName().equals(expected.getName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        // setup drives the activity through create, start and resume, as a real start would.
        ActivityController<T> controller = Robolectric.buildActivity(expected, next).setup();
        return controller.get();
    }
}
