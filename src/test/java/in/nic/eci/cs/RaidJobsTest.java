/*
 * Tests the observer's reply screen under Robolectric against the stub server, signing in fresh
 * before each test. replyFromDetails walks from the complaint list through details to the reply
 * screen. It attaches a PDF through the picker and a photo through a registered fake camera app,
 * then submits. It checks the fields and zip the server recorded and hands each activity result
 * back up by hand before reopening the complaint. replyRules drives a standalone reply screen
 * through the text checks, the missing location fix, the attachment cap and removal, the storage
 * permission request and a refusal from the server.
 */
package in.nic.eci.cs;

import static in.nic.eci.cs.DetailsJobsTest.openFromList;
import static in.nic.eci.cs.DetailsJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import in.nic.eci.cs.ui.DetailsActivity;
import in.nic.eci.cs.ui.MenuActivity;
import in.nic.eci.cs.ui.RaidActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The observer's reply (RaidActivity). */
public class RaidJobsTest extends AppTestBase {

    /**
     * At 43 characters this passes the 25-character minimum that replyRules shows rejecting "too
     * short", which has 9.
     */
    private static final String REPLY = "Checked on site; the permits were in order.";

    @Before
    public void signIn() {
        // MenuActivity keeps the fix in a static field, so it is cleared here so that no fix
        // carries over from an earlier test; replyRules depends on that for its location toast.
        MenuActivity.mCurrentLocation = null;
        grantLoginPermissions();
        login("eci@eci.test", "Eci@12345");
    }

    /**
     * Skips the attach dialog and feeds a document result straight into onActivityResult with
     * request code 301. replyRules uses this to add many files quickly.
     */
    private void pickPdf(RaidActivity raid, String name) {
        Uri pdf = Uri.parse("content://test.docs/" + name);
        // Unlike registerInputStream in replyFromDetails, a supplier makes a new stream on each
        // open, and the name in the bytes keeps each document distinct.
        shadowOf(raid.getContentResolver()).registerInputStreamSupplier(pdf,
                () -> new ByteArrayInputStream(("%PDF-1.4 " + name).getBytes()));
        raid.onActivityResult(301, Activity.RESULT_OK, new Intent().setData(pdf));
    }

    /**
     * Idling the main looper after the dialog click lets the chosen action, a picker start or a
     * permission request, run before the caller inspects it. In these tests the negative button
     * leads to the document picker and the positive one to the camera.
     */
    private static void attachDialog(RaidActivity raid, int attachButton, int dialogButton) {
        raid.findViewById(attachButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(dialogButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A replied complaint's squad card opens the reply; a PDF and a photo are zipped and sent, details close and the list reloads. */
    @Test
    public void replyFromDetails() throws Exception {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        DetailsActivity details = openFromList(menu, "Vehicle or Convoy without permission");
        // The simulated GPS fix reaches MenuActivity's static mCurrentLocation, which the reply
        // screen needs; the wait makes sure it has landed before going on.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(25.612);
        fix.setLongitude(85.142);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) menu.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        waitFor("location fix", () -> MenuActivity.mCurrentLocation != null);

        details.findViewById(R.id.card_details_fu_report).performClick();
        RaidActivity raid = startNext(details, RaidActivity.class);
        // 5126 is the id the stub data gives this complaint, passed on as the "ID" extra.
        assertEquals("5126", raid.getIntent().getStringExtra("ID"));

        attachDialog(raid, R.id.button_submit_attach, AlertDialog.BUTTON_NEGATIVE);
        Intent picker = shadowOf(raid).getNextStartedActivity();
        Uri pdf = Uri.parse("content://test.docs/permit.pdf");
        shadowOf(raid.getContentResolver()).registerInputStream(pdf, new ByteArrayInputStream("%PDF-1.4".getBytes()));
        shadowOf(raid).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(pdf));

        // Granting storage and registering an activity for ACTION_IMAGE_CAPTURE lets the camera
        // intent resolve under Robolectric.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ComponentName cameraApp = new ComponentName("test.camera", "test.camera.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cameraApp);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cameraApp, capture);
        attachDialog(raid, R.id.button_submit_attach_more, AlertDialog.BUTTON_POSITIVE);
        Intent camera = shadowOf(raid).getNextStartedActivity();
        // The test plays the camera: it copies a JPEG from the stub server into the Pictures
        // folder under the file name the app put in EXTRA_OUTPUT.
        String photo = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
        try (InputStream jpeg = new URL(server.url() + "/files/photo.jpg").openStream()) {
            Files.copy(jpeg, new File(raid.getExternalFilesDir(Environment.DIRECTORY_PICTURES), photo).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        // The result carries no data; the photo exists only as the file written above.
        shadowOf(raid).receiveResult(camera, Activity.RESULT_OK, null);
        // One PDF plus one photo gives a count of 2.
        assertEquals(raid.getString(R.string.format_attachment, 2), text(raid.getWindow().getDecorView(), R.id.text_total_attachment));

        // Submitting before the landmark lookup replaces its placeholder would send the
        // placeholder, and the text is later compared with monitor_location.
        waitFor("landmark", () -> !"Detecting Landmark...".equals(text(raid.getWindow().getDecorView(), R.id.input_captured_location)));
        ((TextInputLayout) raid.findViewById(R.id.input_new_reply)).getEditText().setText(REPLY);
        raid.findViewById(R.id.button_submit_new_post).performClick();
        // The screen finishing is the sign that the reply went through.
        waitFor("reply sent", raid::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(raid).getResultCode());
        StubServer.Reply reply = server.replies().get(0);
        assertEquals("5126", reply.complaintId);
        assertEquals(REPLY, reply.fields.get("monitor_reply"));
        assertEquals("25.612", reply.fields.get("monitor_latitude"));
        assertEquals(text(raid.getWindow().getDecorView(), R.id.input_captured_location), reply.fields.get("monitor_location"));
        Set<String> zipped = new HashSet<>();
        // Entry names are compared as a set, so the order in the zip does not matter.
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(reply.zip))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) zipped.add(e.getName());
        }
        assertEquals(Set.of("permit.pdf", photo), zipped);

        // Robolectric does not pass results between separately built activities, so each result is
        // delivered by hand: details must finish with OK, and the menu then reloads its list.
        shadowOf(details).receiveResult(raid.getIntent(), Activity.RESULT_OK, null);
        assertTrue(details.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        shadowOf(menu).receiveResult(details.getIntent(), Activity.RESULT_OK, null);
        DetailsActivity reloaded = openFromList(menu, "Vehicle or Convoy without permission");
        assertEquals(REPLY, text(reloaded.getWindow().getDecorView(), R.id.text_details_obs_report));
        // Two dots, the same count as the two attachments sent.
        assertEquals(2, ((ViewGroup) reloaded.findViewById(R.id.obs_viewPagerCountDots)).getChildCount());
    }

    /** The text rules, the location check, the attachment count, cap and tap-to-remove, and a refused reply. */
    @Test
    public void replyRules() {
        // Built directly with ID "1" instead of through details, and with no location fix since
        // signIn cleared it.
        RaidActivity raid = Robolectric.buildActivity(RaidActivity.class,
                new Intent(app, RaidActivity.class).putExtra("ID", "1")).setup().get();
        TextInputLayout input = raid.findViewById(R.id.input_new_reply);
        View submit = raid.findViewById(R.id.button_submit_new_post);
        submit.performClick();
        assertEquals(raid.getString(R.string.error_field_required), input.getError().toString());
        input.getEditText().setText("too short");
        submit.performClick();
        assertEquals("Type at least 25 characters.", input.getError().toString());
        input.getEditText().setText(REPLY);
        // Valid text alone is not enough: without a fix, submit stops with the location toast.
        submit.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not lock your current location"));

        // Ten documents fill the list, after which the attach-more button is no longer visible.
        for (int i = 0; i < 10; i++) pickPdf(raid, "doc" + i + ".pdf");
        View root = raid.getWindow().getDecorView();
        assertEquals(raid.getString(R.string.format_attachment, 10), text(root, R.id.text_total_attachment));
        assertFalse(root.findViewById(R.id.button_submit_attach_more).getVisibility() == View.VISIBLE);
        ViewGroup attachments = raid.findViewById(R.id.lin_attachments);
        ((ViewGroup) attachments.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(raid.getString(R.string.format_attachment, 9), text(root, R.id.text_total_attachment));
        assertEquals(View.VISIBLE, root.findViewById(R.id.button_submit_attach_more).getVisibility());
        while (attachments.getChildCount() > 0) ((ViewGroup) attachments.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(raid.getString(R.string.format_attachment, 0), text(root, R.id.text_total_attachment));
        assertEquals(View.VISIBLE, root.findViewById(R.id.button_submit_attach).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.button_submit_attach_more).getVisibility());
        // storage refused once before: Camera asks for it again
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        attachDialog(raid, R.id.button_submit_attach, AlertDialog.BUTTON_POSITIVE);
        // 302 is the permission request code the camera choice is expected to use.
        assertEquals(302, shadowOf(raid).getLastRequestedPermission().requestCode);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(25.612);
        fix.setLongitude(85.142);
        // Setting the static fix directly avoids waiting for location updates.
        MenuActivity.mCurrentLocation = fix;
        pickPdf(raid, "order.pdf");
        submit.performClick();
        // The stub server refuses complaint 1 with "Complaint not found"; the screen must stay
        // open and no reply may be recorded.
        waitFor("refusal", () -> "Complaint not found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(raid.isFinishing());
        assertTrue(server.replies().isEmpty());
    }
}
