/*
 * Exercises MenuActivity and the ForumsFragment it holds under the tag MAP_FRAG. It covers the
 * navigation header, the drawers, the favourites and location kept in MenuActivity's static
 * fields, the incidents map and list dialog with paging, starring and emphasizing, and the filter
 * dialog. Most server-backed tests log in and wait for the first page of 100 incidents. The rules
 * tests instead log in a member whose token the server refuses, then hand the fragment replies
 * built by hand through handleMessage, so the records are known exactly. The helpers open dialogs
 * and rows and move the main looper on half a second at a time, and static state is put back after
 * every test.
 */
package in.nic.eci.cs;

import static in.nic.eci.cs.DetailsJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupMenu;
import android.widget.Spinner;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import in.nic.eci.cs.customui.CounterFab;
import in.nic.eci.cs.models.Incident;
import in.nic.eci.cs.models.IncidentsResponse;
import in.nic.eci.cs.models.Member;
import in.nic.eci.cs.ui.DetailsActivity;
import in.nic.eci.cs.ui.ForumsFragment;
import in.nic.eci.cs.ui.MenuActivity;
import in.nic.eci.cs.utils.Constants;
import in.nic.eci.cs.utils.Util;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The menu, the incidents list and map, the filter and emphasize. */
public class MenuAndIncidentsTest extends AppTestBase {

    /**
     * MenuActivity's static fields outlive any one activity, so they are put back after each test.
     * The spinner property is cleared so that only filter() runs with real selection.
     */
    @After
    public void resetStatics() {
        MenuActivity.FAVOURITES = "";
        MenuActivity.mCurrentLocation = null;
        MenuActivity.mLastLat = MenuActivity.mLastLong = "0.0";
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Header, logout title, states, location, favourites, Back and the right drawer. */
    @Test
    public void menu() {
        login("eci@eci.test", "Eci@12345");
        Util util = Util.getInstance(app);
        // Favourites are stored as ids in angle brackets, joined together, and on start they are
        // loaded into the static FAVOURITES.
        util.setString(Constants.PREFS_FAVORITE, "<5001>");
        ActivityController<MenuActivity> c = startMenu();
        MenuActivity a = c.get();
        NavigationView nav = a.findViewById(R.id.nav_view);
        // The header and the sign-out title come from the logged-in member's name and mobile
        // number.
        assertEquals("Ravi Kumar", text(nav.getHeaderView(0), R.id.nav_title));
        assertEquals("9811111111", text(nav.getHeaderView(0), R.id.nav_subtitle));
        assertEquals("Logout\n[9811111111]", nav.getMenu().findItem(R.id.action_sign_out).getTitle().toString());
        assertEquals("v2.0.1", text(a.getWindow().getDecorView(), R.id.text_version));
        assertEquals("<5001>", MenuActivity.FAVOURITES);
        // Starting the menu fetches the states into PREFS_STATES and the first page of 100
        // incidents, whose count the list button shows.
        waitFor("states stored", () -> util.getString(Constants.PREFS_STATES) != null);
        waitFor("page 1", () -> ((CounterFab) a.findViewById(R.id.fab_show_list)).getCount() == 100);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.7731);
        fix.setLongitude(84.4101);
        fix.setTime(System.currentTimeMillis());
        // A simulated GPS fix reaches MenuActivity, which keeps its coordinates as strings in
        // static fields.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
        assertEquals("18.7731", MenuActivity.mLastLat);
        assertEquals("84.4101", MenuActivity.mLastLong);

        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // the options menu keeps its one item however often it is prepared
        Menu options = new PopupMenu(a, drawer).getMenu();
        a.onPrepareOptionsMenu(options);
        a.onPrepareOptionsMenu(options);
        assertEquals(1, options.size());
        // About opens the drawer on the end side, and Back closes it. settle is needed so that
        // each slide finishes before the check.
        shadowOf(a).clickMenuItem(R.id.action_about);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        a.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));

        // The FAQ item replaces the map fragment, so MAP_FRAG is gone until Back brings it back.
        a.setNavItem(R.id.navigation_faq);
        idle();
        assertNull(a.getSupportFragmentManager().findFragmentByTag("MAP_FRAG"));
        a.onBackPressed();
        idle();
        Spinner states = showFilter(fragment(a)).findViewById(R.id.spinner_states);
        // Four entries: the stored states start at index 1, and index 0 is the position that clear
        // returns to in filter().
        assertEquals(4, states.getAdapter().getCount());
        assertEquals("Andhra Pradesh", states.getAdapter().getItem(1));

        // A favourite set while the menu runs must be written back to PREFS_FAVORITE by the time
        // the activity stops.
        MenuActivity.FAVOURITES = "<5001><5130>";
        c.pause().stop();
        assertEquals("<5001><5130>", util.getString(Constants.PREFS_FAVORITE));
    }

    /** A member of the OTP kind (USERTYPE set) shows NAME and MOBILE. */
    @Test
    public void menuHeaderForOtpMember() {
        // The lower-case name and mobile_number hold x and 1, so reading the wrong set of fields
        // would show up in the asserts.
        app.setLoggedInMember(new Gson().fromJson(
                "{\"USERTYPE\":\"OBSERVER\",\"NAME\":\"Meera Iyer\",\"MOBILE\":\"9876543210\",\"name\":\"x\",\"mobile_number\":\"1\"}",
                Member.class));
        NavigationView nav = startMenu().get().findViewById(R.id.nav_view);
        assertEquals("Meera Iyer", text(nav.getHeaderView(0), R.id.nav_title));
        assertEquals("9876543210", text(nav.getHeaderView(0), R.id.nav_subtitle));
        assertEquals("Logout\n[9876543210]", nav.getMenu().findItem(R.id.action_sign_out).getTitle().toString());
    }

    /** Page 1 in the list and on the map, count, star, overdue, load more, end, tap to details. */
    @Test
    public void incidents() {
        showWindows();
        login("eci@eci.test", "Eci@12345");
        MenuActivity a = startMenu().get();
        ForumsFragment f = fragment(a);
        GoogleMap map = map(f);
        CounterFab fab = f.getView().findViewById(R.id.fab_show_list);
        // Page 1 is 100 incidents with one marker each; the first marker uses the New icon and the
        // second the Assigned one.
        waitFor("page 1", () -> fab.getCount() == 100);
        assertEquals(100, map.getMarkers().size());
        assertEquals(R.drawable.ic_marker_new, map.getMarkers().get(0).getIcon().getResourceId());
        assertEquals(R.drawable.ic_marker_assigned, map.getMarkers().get(1).getIcon().getResourceId());

        Dialog list = showList(f);
        RecyclerView rv = list.findViewById(R.id.list);
        assertEquals(100, rv.getAdapter().getItemCount());
        View row = row(rv, 0);
        // The list comes newest first: row 0 is 5130 and, after page 2, row 129 is 5001. So page 1
        // holds 5130 to 5031, and page 2 holds the 30 from 5030 to 5001, giving 100 + 30 = 130.
        assertEquals(issueId(5130), text(row, R.id.text_item_issue_id));
        SimpleDraweeView thumb = row.findViewById(R.id.img_issue_static_map);
        // The row's static-map thumbnail loads asynchronously into the SimpleDraweeView, so the
        // test waits for it.
        waitFor("thumbnail", () -> thumb.getHierarchy().hasImage());
        ((CheckBox) row.findViewById(R.id.check_item_issue_fav)).performClick();
        assertTrue(MenuActivity.FAVOURITES.contains("<5130>"));
        assertEquals("Overdue", text(row(rv, 6), R.id.text_item_issue_timer));

        View reload = list.findViewById(R.id.btn_issue_reload);
        // The list is scrolled to row 99, the last of page 1, before reload asks for page 2.
        row(rv, 99);
        reload.performClick();
        waitFor("page 2", () -> rv.getAdapter().getItemCount() == 130);
        idle();
        assertEquals(130, map.getMarkers().size());
        assertEquals(issueId(5001), text(row(rv, 129), R.id.text_item_issue_id));
        reload.performClick();
        // The toast is checked straight after the click, with no wait, once all 130 are loaded.
        assertEquals("No more records!", ShadowToast.getTextOfLatestToast());
        // a full reload (as after a highlight) starts the pages again
        f.onActivityResult(1900, Activity.RESULT_OK, null);
        waitFor("page 1 again", () -> fab.getCount() == 100);
        row(rv, 99);
        reload.performClick();
        waitFor("page 2 again", () -> rv.getAdapter().getItemCount() == 130);

        // A row click and a marker's info window both start DetailsActivity for a result, with the
        // Incident under ISSUE. Marker 1 is 5129, the second newest.
        row(rv, 0).performClick();
        assertEquals(5130, startedIncident(a).getIncident_id());
        map.clickInfoWindow(map.getMarkers().get(1));
        assertEquals(5129, startedIncident(a).getIncident_id());
    }

    /** State, district, AC and FST spinners from the server; submit filters; clear shows all. */
    @Test
    public void filter() {
        // a spinner tells its listener once, on layout, as on a phone: Robolectric's extra direct
        // call would send a second districts request whose late reply resets the chosen district
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        login("eci@eci.test", "Eci@12345");
        ActivityController<MenuActivity> first = startMenu();
        waitFor("states stored", () -> Util.getInstance(app).getString(Constants.PREFS_STATES) != null);
        waitFor("page 1", () -> ((CounterFab) first.get().findViewById(R.id.fab_show_list)).getCount() == 100);
        // the filter reads the stored states when its view is made: open the menu again
        first.pause().stop().destroy();
        ForumsFragment f = fragment(startMenu().get());
        CounterFab fab = f.getView().findViewById(R.id.fab_show_list);
        waitFor("page 1", () -> fab.getCount() == 100);
        Dialog filter = showFilter(f);
        // Each spinner is filled from the server only after the one before it has a choice. So
        // each waits for more than its first entry, picks item 1 and idles so the next request can
        // run.
        int[] spinners = {R.id.spinner_states, R.id.spinner_dist, R.id.spinner_ac, R.id.spinner_fst};
        String[] firsts = {"Andhra Pradesh", "Srikakulam", "Ichchapuram", "FST Ichchapuram 1"};
        for (int i = 0; i < spinners.length; i++) {
            Spinner s = filter.findViewById(spinners[i]);
            waitFor("spinner " + i, () -> s.getAdapter() != null && s.getAdapter().getCount() > 1);
            assertEquals(firsts[i], s.getAdapter().getItem(1));
            s.setSelection(1);
            idle();
        }
        // Submit shows the list dialog, then the latest dialog, holding only matching incidents,
        // and every row must be in the chosen AC, district and state.
        filter.findViewById(R.id.btn_filter_submit).performClick();
        RecyclerView rv = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        waitFor("filtered", () -> rv.getAdapter().getItemCount() < 100);
        assertTrue(rv.getAdapter().getItemCount() > 0);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            assertEquals("Ichchapuram, Srikakulam, Andhra Pradesh", text(row(rv, i), R.id.text_item_issue_location));
        }
        // Clear brings back all 100 and puts the state spinner back to position 0.
        filter.findViewById(R.id.btn_filter_clear).performClick();
        waitFor("all again", () -> rv.getAdapter().getItemCount() == 100);
        assertEquals(0, ((Spinner) filter.findViewById(R.id.spinner_states)).getSelectedItemPosition());
    }

    /** Emphasize raises the count and tells the server; a refusal toasts and rebinds the row. */
    @Test
    public void emphasize() {
        // login returns the member the app uses, so changing its token later makes the server
        // refuse the next emphasize.
        Member member = login("eci@eci.test", "Eci@12345");
        ForumsFragment f = fragment(startMenu().get());
        CounterFab fab = f.getView().findViewById(R.id.fab_show_list);
        waitFor("page 1", () -> fab.getCount() == 100);
        RecyclerView rv = showList(f).findViewById(R.id.list);
        View row = row(rv, 0);
        // The count rises on the row at once, before the server answers, and the server then holds
        // one emphasis for 5130.
        row.findViewById(R.id.fab_emphasize).performClick();
        assertEquals("1", text(row, R.id.text_emphasize_count));
        assertEquals(View.VISIBLE, row.findViewById(R.id.text_emphasize_count).getVisibility());
        waitFor("emphasized", () -> "Case emphasized successfully!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.emphasisCount("5130"));

        member.setToken("expired");
        row = row(rv, 1);
        row.findViewById(R.id.fab_emphasize).performClick();
        assertEquals("1", text(row, R.id.text_emphasize_count));
        waitFor("refused", () -> "Unable to emphasize on this case!".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the row is rebound, so it is looked up again: the count falls back to
        // 0 and is hidden, and the server holds none for 5129.
        row = row(rv, 1);
        assertEquals("0", text(row, R.id.text_emphasize_count));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.text_emphasize_count).getVisibility());
        assertEquals(0, server.emphasisCount("5129"));
    }

    /** Rules: kept statuses and records, marker icon per status, timer, no duplicate on append. */
    @Test
    public void keptRecordsAndMarkerIcons() {
        // Twelve complaints go in: nine with one status each, one of category Other, one with only
        // a latitude and one with only gps_location. Only eight are kept, as both the count and
        // the markers show.
        ForumsFragment f = withIncidents(Constants.kInvisionGetForumTopics, "[" + inc(1, "New", "Money Distribution", minutesAgo(10))
                + "," + inc(2, "Assigned", "Paid News", minutesAgo(180)) + "," + inc(3, "Accepted", "Paid News", null)
                + "," + inc(4, "Rejected", "Paid News", null) + "," + inc(5, "Replied", "Paid News", null)
                + "," + inc(6, "Dropped", "Paid News", null) + "," + inc(7, "Disposed", "Paid News", null)
                + "," + inc(8, "Escalated", "Paid News", null) + "," + inc(9, "Closed", "Paid News", null)
                + "," + inc(10, "New", "Other", null)
                + ",{\"complaint_id\":11,\"complaint_status\":\"New\",\"complaint_offence_type\":\"Paid News\",\"complaint_latitude\":\"18.1\"}"
                + ",{\"complaint_id\":12,\"complaint_status\":\"New\",\"complaint_offence_type\":\"Paid News\",\"gps_location\":\"X\"}]");
        GoogleMap map = map(f);
        assertEquals(8, ((CounterFab) f.getView().findViewById(R.id.fab_show_list)).getCount());
        int[] icons = {R.drawable.ic_marker_new, R.drawable.ic_marker_assigned, R.drawable.ic_marker_assigned,
                R.drawable.ic_marker_new, R.drawable.ic_marker_replied, R.drawable.ic_marker_decided,
                R.drawable.ic_marker_decided, R.drawable.ic_marker_decided};
        List<Marker> markers = map.getMarkers();
        assertEquals(icons.length, markers.size());
        for (int i = 0; i < icons.length; i++) {
            assertEquals("marker " + i, icons[i], markers.get(i).getIcon().getResourceId());
        }
        RecyclerView rv = showList(f).findViewById(R.id.list);
        assertEquals(8, rv.getAdapter().getItemCount());
        // Only ids 1 and 2 carry created_at, 10 and 180 minutes old; rows 0 and 1 show a running
        // two-digit clock and Overdue.
        assertTrue(text(row(rv, 0), R.id.text_item_issue_timer).matches("\\d{2}:\\d{2}"));
        assertEquals("Overdue", text(row(rv, 1), R.id.text_item_issue_timer));

        // A fetch-more reply repeating id 1 alongside new id 13 adds one row and one marker: 8 + 1
        // = 9, with 13 at the end.
        feed(f, Constants.kFetchMoreIncidents, "[" + inc(1, "New", "Money Distribution", null) + "," + inc(13, "New", "Paid News", null) + "]");
        assertEquals(9, rv.getAdapter().getItemCount());
        assertEquals(issueId(13), text(row(rv, 8), R.id.text_item_issue_id));
        assertEquals(9, map.getMarkers().size());
    }

    /** Rules: the string submit builds and the adapter's filter: defaults, a category, statuses, submitters, state. */
    @Test
    public void filterRules() {
        // Two stored states, so index 2 of the state spinner is Bihar (S04), which only complaint
        // 2 is moved to.
        Util.getInstance(app).setString(Constants.PREFS_STATES,
                "[{\"ST_CODE\":\"S01\",\"ST_NAME\":\"Andhra Pradesh\"},{\"ST_CODE\":\"S04\",\"ST_NAME\":\"Bihar\"}]");
        // Complaint 3 has its username removed, making it the anonymous one; 1 and 4 are the only
        // complaints outside Paid News.
        ForumsFragment f = withIncidents(Constants.kInvisionGetForumTopics, "[" + inc(1, "New", "Money Distribution", null)
                + "," + inc(2, "Replied", "Paid News", null).replace("S01", "S04")
                + "," + inc(3, "New", "Paid News", null).replace(",\"username\":{\"name\":\"A\",\"mobile_number\":\"9000000001\"}", "")
                + "," + inc(4, "New", "Booth Capturing", null) + "," + inc(5, "Assigned", "Paid News", null)
                + "," + inc(6, "Accepted", "Paid News", null) + "," + inc(7, "Disposed", "Paid News", null)
                + "," + inc(8, "Escalated", "Paid News", null) + "]");
        Dialog filter = showFilter(f);
        RecyclerView rv = showList(f).findViewById(R.id.list);
        // With every box ticked, all eight are kept.
        assertEquals("[1, 2, 3, 4, 5, 6, 7, 8]", submit(filter, rv));
        ((CheckBox) filter.findViewById(R.id.check_filter_cat1)).setChecked(false);
        // Unticking cat1 drops 1 and 4, Money Distribution and Booth Capturing.
        assertEquals("[2, 3, 5, 6, 7, 8]", submit(filter, rv));
        ((CheckBox) filter.findViewById(R.id.check_filter_cat1)).setChecked(true);
        // statuses: one box unticked keeps the others' complaints; each two-status box drops its own
        ((CheckBox) filter.findViewById(R.id.check_filter_status5)).setChecked(false);
        assertEquals("[1, 2, 3, 5, 6, 7, 8]", submit(filter, rv));
        ((CheckBox) filter.findViewById(R.id.check_filter_status5)).setChecked(true);
        ((CheckBox) filter.findViewById(R.id.check_filter_status2)).setChecked(false);
        // Unticking status2 drops 5 and 6, Assigned and Accepted.
        assertEquals("[1, 2, 3, 7, 8]", submit(filter, rv));
        ((CheckBox) filter.findViewById(R.id.check_filter_status2)).setChecked(true);
        ((CheckBox) filter.findViewById(R.id.check_filter_status6)).setChecked(false);
        // Unticking status6 drops 7 and 8, Disposed and Escalated.
        assertEquals("[1, 2, 3, 5, 6]", submit(filter, rv));
        ((CheckBox) filter.findViewById(R.id.check_filter_status6)).setChecked(true);
        ((CheckBox) filter.findViewById(R.id.check_filter_anonymous)).setChecked(false);
        // Unticking anonymous drops 3, the one without a username; unticking logged_in keeps only
        // 3.
        assertEquals("[1, 2, 5, 6, 7, 8]", submit(filter, rv));
        ((CheckBox) filter.findViewById(R.id.check_filter_anonymous)).setChecked(true);
        ((CheckBox) filter.findViewById(R.id.check_filter_logged_in)).setChecked(false);
        assertEquals("[3]", submit(filter, rv));
        ((CheckBox) filter.findViewById(R.id.check_filter_logged_in)).setChecked(true);
        ((Spinner) filter.findViewById(R.id.spinner_states)).setSelection(2);
        idle();
        // Only complaint 2 is in S04, so choosing Bihar leaves just that one.
        assertEquals("[2]", submit(filter, rv));
    }

    // ---- helpers ----

    private static void idle() {
        // Moves the main looper's clock on by 500 ms and runs whatever falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Robolectric draws no frames, so the drawer's slide is stepped here as a frame would. */
    private static void settle(DrawerLayout drawer) {
        idle();
        drawer.computeScroll();
        idle();
    }

    private ActivityController<MenuActivity> startMenu() {
        // Permissions are granted first. setup runs the menu up to resumed, and idle lets its
        // first posted work run.
        grantLoginPermissions();
        ActivityController<MenuActivity> c = Robolectric.buildActivity(MenuActivity.class).setup();
        idle();
        return c;
    }

    private static ForumsFragment fragment(MenuActivity a) {
        // The map-and-list fragment is found by the same tag that MenuActivity uses for it.
        return (ForumsFragment) a.getSupportFragmentManager().findFragmentByTag("MAP_FRAG");
    }

    private static GoogleMap map(ForumsFragment f) {
        // getMapAsync answers through a callback, so the map is caught in an AtomicReference and
        // waited for.
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        ((SupportMapFragment) f.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(map::set);
        waitFor("map", () -> map.get() != null);
        return map.get();
    }

    private static Dialog showList(ForumsFragment f) {
        // The list and the filter open as dialogs, each picked up as the latest dialog after the
        // click.
        f.getView().findViewById(R.id.btn_issue_list).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static Dialog showFilter(ForumsFragment f) {
        f.getView().findViewById(R.id.btn_issue_filter).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static View row(RecyclerView rv, int position) {
        // Scrolling and idling lay the row out; findViewHolderForAdapterPosition only finds
        // holders that are laid out.
        rv.scrollToPosition(position);
        idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The list row's id text, as the app's own format writes it. */
    private static String issueId(Object id) {
        return RuntimeEnvironment.getApplication().getString(R.string.format_cvigil_id, id);
    }

    private static Incident startedIncident(MenuActivity a) {
        // getNextStartedActivityForResult removes the entry it returns, so each call reads the
        // next start.
        Intent next = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        return next.getParcelableExtra("ISSUE");
    }

    /** Submits the filter and returns the incident ids the list then shows. */
    private static String submit(Dialog filter, RecyclerView rv) {
        filter.findViewById(R.id.btn_filter_submit).performClick();
        idle();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // issueId("") is the format's fixed text alone, so removing it leaves only the id
            // digits.
            ids.add(text(row(rv, i), R.id.text_item_issue_id).replace(issueId(""), ""));
        }
        return ids.toString();
    }

    /** Opens the menu for a member whose token the server refuses, then hands the fragment an incidents reply. */
    private ForumsFragment withIncidents(int task, String complaints) {
        // The expired token is refused, so page 1 brings no records and the reply fed in becomes
        // the whole list. The wait is for the list's adapter to exist.
        app.setLoggedInMember(new Gson().fromJson("{\"user_type\":\"1\",\"name\":\"N\",\"token\":\"expired\"}", Member.class));
        ForumsFragment f = fragment(startMenu().get());
        RecyclerView rv = showList(f).findViewById(R.id.list);
        waitFor("refused page 1", () -> rv.getAdapter() != null);
        feed(f, task, complaints);
        return f;
    }

    private static void feed(ForumsFragment f, int task, String complaints) {
        // The reply goes straight to handleMessage, where arg1 names the request it answers, such
        // as kInvisionGetForumTopics for page 1 or kFetchMoreIncidents for more.
        Message m = Message.obtain();
        m.arg1 = task;
        m.obj = new Gson().fromJson("{\"success\":true,\"complaints\":" + complaints + "}", IncidentsResponse.class);
        f.handleMessage(m);
        idle();
    }

    private static String inc(long id, String status, String category, String created) {
        // Every complaint gets coordinates, a place, a file, state S01, district, AC, flying squad
        // and a submitter, and latitude is 18.<id>. created_at is added only when given.
        return "{\"complaint_id\":" + id + ",\"complaint_status\":\"" + status + "\",\"complaint_offence_type\":\"" + category
                + "\",\"complaint_latitude\":\"18." + id + "\",\"complaint_longitude\":\"84.1\",\"gps_location\":\"Place " + id
                + "\",\"complaint_upload_file\":\"a.pdf\",\"complaint_state_code\":\"S01\",\"complaint_district_code\":\"1\""
                + ",\"complaint_ac_code\":\"1\",\"flying_squad_id\":\"101\",\"username\":{\"name\":\"A\",\"mobile_number\":\"9000000001\"}"
                + (created == null ? "" : ",\"created_at\":\"" + created + "\"") + "}";
    }

    /** A server time (24-hour) that many minutes ago, kept out of the 12 o'clock hour the app's 12-hour parse misreads. */
    private static String minutesAgo(int minutes) {
        Calendar t = Calendar.getInstance();
        t.add(Calendar.MINUTE, -minutes);
        // Formats in the JVM's default time zone and locale.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(t.getTime());
    }
}
