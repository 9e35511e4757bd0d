/*
 * Robolectric tests for the complaint details screen and the screens it opens, each run against
 * the stub server the base class starts for every test. Each test first logs in, then builds
 * DetailsActivity in one of two ways: it fetches the seeded incidents through
 * Utility.fetchIncidents and takes the first one with a given status, or it taps a row in
 * MenuActivity's list dialog as a user would. Assertions check view visibility, texts, pager dots
 * and the intents the activity starts. The highlight tests also ask the stub server what it
 * stored. Tests that wait for Fresco images call showWindows first, because images load only into
 * visible windows.
 */
package in.nic.eci.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import in.nic.eci.cs.models.Incident;
import in.nic.eci.cs.models.IncidentsResponse;
import in.nic.eci.cs.ui.DetailsActivity;
import in.nic.eci.cs.ui.GalleryActivity;
import in.nic.eci.cs.ui.MenuActivity;
import in.nic.eci.cs.ui.PlayerActivity;
import in.nic.eci.cs.utils.Utility;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Complaint details, highlights, gallery and video player. */
public class DetailsJobsTest extends AppTestBase {

    @Before
    public void signIn() {
        // Grants phone-state and fine-location permissions on the application, so every activity
        // built later in the test finds them granted.
        grantLoginPermissions();
        // login also stores the member in the login prefs and on app.member; refusal tests later
        // overwrite that member's token.
        login("eci@eci.test", "Eci@12345");
    }

    /**
     * The reply arrives on a worker thread and comes back through the Handler callback. The
     * AtomicReference carries msg.obj to the test thread, and waitFor idles the main looper until
     * it is set. Returning true marks the message as handled.
     */
    private List<Incident> fetch() {
        AtomicReference<Object> reply = new AtomicReference<>();
        Utility.fetchIncidents(app, msg -> {
            reply.set(msg.obj);
            return true;
        });
        waitFor("incidents", () -> reply.get() != null);
        // The cast holds only for a successful incidents reply; any other reply object fails here
        // with a ClassCastException.
        return ((IncidentsResponse) reply.get()).getComplaints();
    }

    /**
     * Linear search in server order, with a case-sensitive status match, so only the first
     * complaint with that status is ever opened. The incident travels as the "ISSUE" extra, the
     * same key detailsFromTheList reads back from the activity's intent.
     */
    private DetailsActivity details(String status) {
        for (Incident incident : fetch()) {
            if (incident.getStatus().equals(status)) {
                return Robolectric.buildActivity(DetailsActivity.class,
                        new Intent(app, DetailsActivity.class).putExtra("ISSUE", incident)).setup().get();
            }
        }
        // A status missing from the seed fails the test, with the status as the message.
        throw new AssertionError(status);
    }

    /** Taps the list row of the given category in MenuActivity's incident list. */
    static DetailsActivity openFromList(MenuActivity menu, String category) {
        // The button opens a dialog holding the incident list, and getLatestDialog picks up that
        // dialog.
        menu.findViewById(R.id.btn_issue_list).performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // The adapter is filled only after the list reply arrives, so the loop below would see no
        // rows without this wait.
        waitFor("list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // RecyclerView binds only rows near the visible area. Scrolling to row i and idling
            // the looper lays it out so findViewHolderForAdapterPosition can return it; a row that
            // is still unbound comes back null and is skipped.
            list.scrollToPosition(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null && category.equals(text(row.itemView, R.id.text_item_issue_category))) {
                row.itemView.performClick();
                // startNext fails unless the tap started DetailsActivity, then builds it from that
                // same intent, extras included.
                return startNext(menu, DetailsActivity.class);
            }
        }
        throw new AssertionError(category);
    }

    /**
     * Expects the id to exist and to be a TextView; anything else fails with a
     * NullPointerException or ClassCastException.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * INVISIBLE and GONE both count as not shown.
     */
    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The page of the pager whose image tag contains the given part. */
    private static View page(ViewPager pager, String part) {
        // Only pages the pager currently holds as children are searched, so a page far from the
        // current item is not found.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View img = pager.getChildAt(i).findViewById(R.id.img_help);
            // The image tag holds the media address. Matching on a part such as "obs1.jpg" keeps
            // the lookup independent of the stub server's port.
            if (img.getTag() != null && img.getTag().toString().contains(part)) return img;
        }
        throw new AssertionError(part);
    }

    /** A tapped row opens every card of a disposed complaint, its pagers with dots, and the gallery. */
    @Test
    public void detailsFromTheList() {
        // Has to be set before the activity is built, since only windows made afterwards are
        // marked visible.
        showWindows();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Going through the list dialog also checks that the tapped row carries the Disposed
        // complaint, as the next line confirms from the intent.
        DetailsActivity d = openFromList(menu, "Property Defacement");
        assertEquals("Disposed", ((Incident) d.getIntent().getParcelableExtra("ISSUE")).getStatus());
        // For this disposed complaint the DCC, observer and RO report cards and the observer image
        // pager show, while the follow-up report card stays hidden.
        for (int card : new int[]{R.id.card_details_dcc, R.id.card_details_obs_report, R.id.card_details_ro_report,
                R.id.lin_obs_details_pager}) {
            assertTrue(shown(d, card));
        }
        assertFalse(shown(d, R.id.card_details_fu_report));
        assertEquals("Party symbols painted on a public building.", text(d.getWindow().getDecorView(), R.id.text_details_description));
        assertEquals("Gopal Das", text(d.getWindow().getDecorView(), R.id.text_details_citizen_name));
        assertEquals("FST Bodh Gaya 1", text(d.getWindow().getDecorView(), R.id.text_details_fu_name));
        assertEquals("Meera Iyer", text(d.getWindow().getDecorView(), R.id.text_details_obs_name));
        assertEquals("K. Bhaskar", text(d.getWindow().getDecorView(), R.id.text_details_ro_name));
        // One dot per pager page: the follow-up pager has one page and the observer pager has two.
        assertEquals(1, ((ViewGroup) d.findViewById(R.id.viewPagerCountDots)).getChildCount());
        assertEquals(2, ((ViewGroup) d.findViewById(R.id.obs_viewPagerCountDots)).getChildCount());

        SimpleDraweeView obs = (SimpleDraweeView) page(d.findViewById(R.id.pager_details_obs_images), "obs1.jpg");
        // Fresco fetches and decodes the image off the main thread, so waitFor keeps idling until
        // the drawee holds it.
        waitFor("observer image", () -> obs.getHierarchy().hasImage());
        obs.performClick();
        // getNextStartedActivity returns and removes the oldest recorded intent, so the later call
        // for the citizen image sees only that tap's intent.
        Intent gallery = shadowOf(d).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery receives the full address under the stub server's /files path, not just the
        // file name.
        assertEquals(server.url() + "/files/obs1.jpg", gallery.getStringExtra("URL"));
        d.findViewById(R.id.img_details_citizen).performClick();
        assertEquals(server.url() + "/files/img6.jpg", shadowOf(d).getNextStartedActivity().getStringExtra("URL"));
    }

    /** Which cards show for which data, the no-images views, the page dots and the pager's taps. */
    @Test
    public void cardsFollowTheData() {
        // The New complaint has no reports or media: every card and both pagers are hidden, and
        // both no-images placeholders show.
        DetailsActivity d = details("New");
        for (int card : new int[]{R.id.card_details_dcc, R.id.card_details_fu_report, R.id.card_details_obs_report,
                R.id.card_details_ro_report, R.id.lin_details_pager, R.id.lin_obs_details_pager}) {
            assertFalse(shown(d, card));
        }
        assertTrue(shown(d, R.id.img_no_images) && shown(d, R.id.img_no_obs_images));

        // Each details call fetches the incidents again and builds a fresh activity; d now points
        // at the new one.
        d = details("Accepted");
        View root = d.getWindow().getDecorView();
        // For the Accepted seed complaint, the name shows the anonymous text, the mobile row is
        // hidden, the landmark reads location-unavailable, and the DCC card shows with N/A as
        // investigator.
        assertEquals(d.getString(R.string.text_anonym), text(root, R.id.text_details_citizen_name));
        assertFalse(shown(d, R.id.text_details_citizen_mobile));
        assertEquals(d.getString(R.string.text_location_unavaiable), text(root, R.id.text_details_landmark));
        assertTrue(shown(d, R.id.card_details_dcc));
        assertEquals(d.getString(R.string.text_na), text(root, R.id.text_details_dcc_investigator));

        d = details("Assigned");
        assertEquals("FST Kurupam 1", text(d.getWindow().getDecorView(), R.id.text_details_dcc_investigator));
        assertFalse(shown(d, R.id.card_details_fu_report));

        d = details("Dropped");
        assertTrue(shown(d, R.id.card_details_ro_report));
        assertEquals("Complaint dropped: no evidence.", text(d.getWindow().getDecorView(), R.id.text_details_ro_cit_remarks));

        d = details("Replied");
        assertTrue(shown(d, R.id.card_details_fu_report) && shown(d, R.id.lin_details_pager));
        assertFalse(shown(d, R.id.card_details_obs_report));
        assertEquals("Vehicles stopped and permits checked.", text(d.getWindow().getDecorView(), R.id.text_details_fu_report));
        ViewGroup dots = d.findViewById(R.id.viewPagerCountDots);
        // Three follow-up media pages give three dots.
        assertEquals(3, dots.getChildCount());
        ViewPager pager = d.findViewById(R.id.pager_details_fu_images);
        // Moving to the third page should mark dot index 2 as selected and leave index 0 with the
        // unselected drawable.
        pager.setCurrentItem(2);
        assertEquals(R.drawable.selecteditem_dot, shadowOf(((ImageView) dots.getChildAt(2)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.nonselecteditem_dot, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
        // A PDF page opens by ACTION_VIEW on the file's address rather than in GalleryActivity.
        page(pager, "reply3.pdf").performClick();
        Intent pdf = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals(server.url() + "/files/reply3.pdf", pdf.getDataString());
    }

    /** Checked highlights go out as a comma list, are kept, and come back checked and disabled. */
    @Test
    public void highlights() {
        DetailsActivity d = details("New");
        // Each click toggles one highlight box; nothing is sent until btn_highlight is pressed.
        d.findViewById(R.id.check_highlight_1).performClick();
        d.findViewById(R.id.check_highlight_2).performClick();
        d.findViewById(R.id.btn_highlight).performClick();
        // A final copy of d is needed because d is reassigned below and the lambdas need an
        // effectively final variable.
        DetailsActivity sent = d;
        waitFor("success", () -> shows(sent, sent.getString(R.string.message_highlight_success)));
        // The server stores the checked values joined by commas in box order, here "URGENT,VIP"
        // for complaint 5130.
        assertEquals("URGENT,VIP", server.highlights("5130"));
        // its action closes the screen with RESULT_OK
        findText(sent.getWindow().getDecorView(), sent.getString(R.string.text_done)).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(sent).getResultCode());
        assertTrue(sent.isFinishing());

        // A fresh fetch reflects what was saved. The saved boxes come back checked and disabled so
        // they cannot be unchecked, while box 3 stays unchecked and free.
        d = details("New");
        for (int id : new int[]{R.id.check_highlight_1, R.id.check_highlight_2}) {
            CheckBox box = d.findViewById(id);
            assertTrue(box.isChecked() && !box.isEnabled());
        }
        CheckBox early = d.findViewById(R.id.check_highlight_3);
        assertTrue(!early.isChecked() && early.isEnabled());
    }

    /** A refused highlight shows the failure and keeps the saved list. */
    @Test
    public void refusedHighlight() {
        // This Escalated complaint already has EARLY saved, so box 3 starts checked and locked.
        DetailsActivity d = details("Escalated");
        CheckBox early = d.findViewById(R.id.check_highlight_3);
        assertTrue(early.isChecked() && !early.isEnabled());
        d.findViewById(R.id.check_highlight_4).performClick();
        // A token the stub server does not know makes it refuse the highlight request.
        app.member.setToken("unknown");
        d.findViewById(R.id.btn_highlight).performClick();
        waitFor("failure", () -> shows(d, d.getString(R.string.message_highlight_failed)));
        // The stored list is unchanged: still only EARLY, without the value of box 4.
        assertEquals("EARLY", server.highlights("5122"));
    }

    /** GalleryActivity shows the "URL" image and closes on tap. */
    @Test
    public void gallery() {
        showWindows();
        String url = server.url() + "/files/img1.jpg";
        GalleryActivity g = Robolectric.buildActivity(GalleryActivity.class,
                new Intent(app, GalleryActivity.class).putExtra("URL", url)).setup().get();
        SimpleDraweeView image = g.findViewById(R.id.drawee_case_media);
        // isSameImageRequest compares the controller's request with one built for the same URI,
        // which shows the "URL" extra was loaded as is.
        assertTrue(image.getController().isSameImageRequest(Fresco.newDraweeControllerBuilder().setUri(Uri.parse(url)).build()));
        waitFor("gallery image", () -> image.getHierarchy().hasImage());
        // Tapping the image finishes the activity.
        image.performClick();
        assertTrue(g.isFinishing());
    }

    /** The mp4 tap resolves to PlayerActivity, which plays the URI from the stub server. */
    @Test
    public void videoPlays() {
        // In the Assigned seed complaint, the citizen media tap yields the mp4 intent.
        DetailsActivity d = details("Assigned");
        d.findViewById(R.id.img_details_citizen).performClick();
        Intent video = shadowOf(d).getNextStartedActivity();
        // Resolving through the package manager checks that the manifest routes this intent to
        // PlayerActivity, not merely that the intent names it.
        assertEquals(PlayerActivity.class.getName(), app.getPackageManager().resolveActivity(video, 0).activityInfo.name);
        PlayerActivity p = Robolectric.buildActivity(PlayerActivity.class, video).setup().get();
        SimpleExoPlayer player = ((PlayerView) p.findViewById(R.id.player_view)).getPlayer();
        // ExoPlayer reports STATE_READY once it has buffered enough of the stub file; waitFor
        // idles the looper meanwhile.
        waitFor("playing", () -> player.getPlaybackState() == SimpleExoPlayer.STATE_READY);
        assertTrue(player.getPlayWhenReady());
        assertEquals(server.url() + "/files/video1.mp4", player.getUri().toString());
    }

    /**
     * Matches any TextView with exactly this text in the window, such as a Snackbar message.
     */
    private static boolean shows(Activity a, String text) {
        return findText(a.getWindow().getDecorView(), text) != null;
    }
}
