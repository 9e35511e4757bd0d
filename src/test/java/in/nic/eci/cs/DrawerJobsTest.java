/*
 * Robolectric tests for the screens reached from MenuActivity's navigation drawer: news pages,
 * report web pages, seizure charts and the seizure report, the FAQ, outside links and sign-out,
 * plus a few direct Utility requests. Most tests sign in through menu(), then pick a drawer item
 * with choose(), which calls the activity's own listener, idles the main looper and looks up the
 * shown fragment by tag. Data comes from the stub server's seed. Error paths swap the member's
 * token for one the server does not know, stop the server, or restart it on an edited copy of the
 * seed. Replies arrive on worker threads, so every check on fetched data goes through waitFor.
 */
package in.nic.eci.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import in.nic.eci.cs.models.Distt;
import in.nic.eci.cs.models.ECIResponse;
import in.nic.eci.cs.models.SeizureResponse;
import in.nic.eci.cs.ui.DisclaimerActivity;
import in.nic.eci.cs.ui.EntryActivity;
import in.nic.eci.cs.ui.LoginActivity;
import in.nic.eci.cs.ui.MenuActivity;
import in.nic.eci.cs.ui.SeizureFragment;
import in.nic.eci.cs.ui.WebActivity;
import in.nic.eci.cs.ui.WebViewActivity;
import in.nic.eci.cs.utils.Constants;
import in.nic.eci.cs.utils.Util;
import in.nic.eci.cs.utils.Utility;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Response;
import stubserver.StubServer;

public class DrawerJobsTest extends AppTestBase {

    /**
     * The toast text the seizure screens show on both a refused and a failed fetch; three
     * error-path checks compare against it.
     */
    private static final String ERROR = "Error while fetching seizure report!";

    /**
     * Logs in before the activity is built, so the member is already stored when MenuActivity is
     * created.
     */
    private MenuActivity menu(String email, String password) {
        login(email, password);
        grantLoginPermissions();
        return Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    /** Chooses the drawer item through the real listener and returns the fragment shown under tag. */
    private static Fragment choose(MenuActivity a, int id, String tag) {
        NavigationView nav = a.findViewById(R.id.nav_view);
        a.onNavigationItemSelected(nav.getMenu().findItem(id));
        shadowOf(Looper.getMainLooper()).idle();
        return tag == null ? null : a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Returns null when no visible Snackbar action button exists in the window, which is how the
     * mismatch tests check that the Logout offer is absent.
     */
    private static View snackbarAction(MenuActivity a) {
        return find(a.getWindow().getDecorView(), v -> v.getId() == com.google.android.material.R.id.snackbar_action
                && v.getVisibility() == View.VISIBLE);
    }

    /**
     * Maps each data set's label to its first bar's value, since each state has one set with one
     * entry. The TreeMap makes the comparison ignore set order; if two sets shared a label, the
     * later one would win.
     */
    private static Map<String, Float> bars(BarChart bar) {
        Map<String, Float> m = new TreeMap<>();
        for (IBarDataSet s : bar.getData().getDataSets()) m.put(s.getLabel(), s.getEntryForIndex(0).getY());
        return m;
    }

    /**
     * Every matching item is selected in turn, so the last match wins; no match leaves the
     * selection as it was. Idling lets the spinner's selection listener run before the caller
     * checks the result.
     */
    private static void select(Spinner spinner, String name) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (name.equals(String.valueOf(spinner.getItemAtPosition(i)))) spinner.setSelection(i);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** News pages from the server with title, HTML and image. */
    @Test
    public void newsPages() {
        MenuActivity a = menu("eci@eci.test", "Eci@12345");
        ViewPager pager = choose(a, R.id.navigation_blogs, "BLOGS_FRAG").getView().findViewById(R.id.pager_help);
        // The adapter count is the three seeded news items. A child count above zero means the
        // first page has been built, so getChildAt(0) is not null.
        waitFor("news pages", () -> pager.getAdapter().getCount() == 3 && pager.getChildCount() > 0);
        View page = pager.getChildAt(0);
        assertEquals("Complaints resolved within 100 minutes",
                ((TextView) page.findViewById(R.id.text_full_title)).getText().toString());
        // The HTML body goes through loadDataWithBaseURL, so its markup shows up in the recorded
        // data.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("<b>the app</b>"));
        ImageView image = page.findViewById(R.id.imgFull);
        // the served image is 64x48, the layout's placeholder 48x48
        waitFor("news image", () -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 48);
    }

    /** The ceo's reports page with uid and session id; four login-page returns offer "Logout", which signs out. */
    @Test
    public void reportsSessionMismatchSignsOut() {
        // The ceo gets the ceo report page; the login-page count below is what signs them out.
        MenuActivity a = menu("ceo@eci.test", "Ceo@12345");
        WebView web = choose(a, R.id.navigation_report, "REPORTS_FRAG").getView().findViewById(R.id.webview_reports);
        // The URL format is filled with the ceo's uid and a SHA-256 digest used as the session id,
        // the same values the app must build.
        assertEquals(String.format(Constants.URL_REPORTS_CEO, "2", Util.getSHA("98222222222", "SHA-256")),
                shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Finishing a non-login page injects JavaScript that hides the page's header element.
        client.onPageFinished(web, Constants.URL_MAIN + "ceo-all-district");
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("getElementsByTagName('header')[0].style.display"));
        // Four consecutive returns to the login page trigger the Snackbar offering Logout; idling
        // lets it show.
        for (int i = 0; i < 4; i++) client.onPageFinished(web, Constants.URL_MAIN + "dcclogin");
        shadowOf(Looper.getMainLooper()).idle();
        // The Logout action signs out: the menu finishes, the stored login is removed and
        // app.member is cleared.
        snackbarAction(a).performClick();
        assertTrue(a.isFinishing());
        assertNull(Util.getInstance(app).getString(Constants.PREFS_LOGIN_RESPONSE));
        assertNull(app.member);
    }

    /** Rules: the page per user type, and the count of consecutive login-page returns. */
    @Test
    public void reportPagePerUserTypeAndMismatchCount() {
        MenuActivity a = menu("eci@eci.test", "Eci@12345");
        WebView web = choose(a, R.id.navigation_report, "REPORTS_FRAG").getView().findViewById(R.id.webview_reports);
        assertEquals(String.format(Constants.URL_REPORTS_ECI, "1", Util.getSHA("98111111111", "SHA-256")),
                shadowOf(web).getLastLoadedUrl());
        // Logging in again as the deo replaces the stored member. Choosing Reports again then
        // loads the deo page with the deo's uid and digest.
        login("deo@eci.test", "Deo@12345");
        Fragment f = choose(a, R.id.navigation_report, "REPORTS_FRAG");
        web = f.getView().findViewById(R.id.webview_reports);
        assertEquals(String.format(Constants.URL_REPORTS_DEO, "3", Util.getSHA("98333333333", "SHA-256")),
                shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        String login = Constants.URL_MAIN + "dcclogin";
        // Three login returns are followed by a non-login page each time, which resets the count,
        // so it never reaches four. The list ends with three in a row.
        for (String url : Arrays.asList(login, login, login, Constants.URL_MAIN + "dccdashboard", login, login, login,
                Constants.URL_MAIN + "deo-all-ac-report", login, login, login)) {
            client.onPageFinished(web, url);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(snackbarAction(a));
        assertEquals(View.VISIBLE, web.getVisibility());
        // Each finished page hides the progress bar, and the WebView stays visible while the count
        // is below four.
        assertEquals(View.GONE, f.getView().findViewById(R.id.progress_reports).getVisibility());
        // This fourth consecutive login return reaches the threshold: the Snackbar appears and the
        // WebView is hidden.
        client.onPageFinished(web, login);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(snackbarAction(a) != null);
        assertEquals(View.GONE, web.getVisibility());
    }

    /** One bar set per state from the server; choosing a state shows its five-part pie. */
    @Test
    public void seizureCharts() {
        MenuActivity a = menu("eci@eci.test", "Eci@12345");
        View v = choose(a, R.id.navigation_seizure, "SEIZURE_FRAG").getView();
        BarChart bar = v.findViewById(R.id.seizure_bar_chart);
        // The chart has no data until the seizure reply is applied.
        waitFor("seizure bars", () -> bar.getData() != null);
        Map<String, Float> expected = new TreeMap<>();
        expected.put("Andhra Pradesh", 80f);
        expected.put("Bihar", 53f);
        expected.put("Goa", 9.7f);
        // One bar per state, valued at that state's total seizure value in the seed.
        assertEquals(expected, bars(bar));
        Spinner spinner = v.findViewById(R.id.spinner_states);
        ViewFlipper flipper = v.findViewById(R.id.flipper_seizure);
        assertEquals("All States", String.valueOf(spinner.getItemAtPosition(0)));
        // Choosing a state flips the ViewFlipper to its pie at child 1; "All States" flips back to
        // the bars at child 0.
        select(spinner, "Bihar");
        assertEquals(1, flipper.getDisplayedChild());
        List<String> slices = new ArrayList<>();
        PieChart pie = v.findViewById(R.id.seizure_pie_chart);
        // Reads exactly five slices in chart order; the float values print as "12.0" and so on.
        for (int i = 0; i < 5; i++) {
            PieEntry e = pie.getData().getDataSet().getEntryForIndex(i);
            slices.add(e.getLabel() + "=" + e.getValue());
        }
        assertEquals(5, pie.getData().getDataSet().getEntryCount());
        assertEquals(Arrays.asList("Cash=12.0", "Liquor=35.5", "Drugs=2.5", "Freebies=1.0", "Precious Metals=2.0"), slices);
        select(spinner, "All States");
        assertEquals(0, flipper.getDisplayedChild());
    }

    /** Rules: bars are grouped by state code, the last row of a code wins, rows without a code are left out. */
    @Test
    public void seizureGroupedByState() throws Exception {
        // Builds an edited seed with two extra rows. One is a copy of the first row with new
        // totals, appended last so it is the latest row for that state code. The other is a copy
        // of the second row with an empty st_code and a new name.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray list = seed.getAsJsonArray("seizures");
        JsonObject again = list.get(0).getAsJsonObject().deepCopy();
        again.addProperty("seizure_total_value", 99.5);
        again.addProperty("seizure_cash", 50);
        JsonObject noCode = list.get(1).getAsJsonObject().deepCopy();
        noCode.addProperty("st_code", "");
        noCode.addProperty("st_name", "Nowhere");
        list.add(again);
        list.add(noCode);
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        // Restarts the stub server on the edited file and points the app at it. The field is
        // reassigned, so the base class's stopServer stops this new server.
        server.stop();
        server = StubServer.start(0, file);
        System.setProperty("eci.server.url", server.url());

        MenuActivity a = menu("eci@eci.test", "Eci@12345");
        View v = choose(a, R.id.navigation_seizure, "SEIZURE_FRAG").getView();
        BarChart bar = v.findViewById(R.id.seizure_bar_chart);
        waitFor("seizure bars", () -> bar.getData() != null);
        Map<String, Float> expected = new TreeMap<>();
        expected.put("Andhra Pradesh", 99.5f);
        expected.put("Bihar", 53f);
        expected.put("Goa", 9.7f);
        // Andhra Pradesh takes the later row's 99.5, the other states keep their values, and
        // "Nowhere" gets no bar.
        assertEquals(expected, bars(bar));
        select(v.findViewById(R.id.spinner_states), "Andhra Pradesh");
        // The pie's first slice is cash, and it shows the later row's 50, with a delta of 0 for an
        // exact match.
        assertEquals(50f, ((PieChart) v.findViewById(R.id.seizure_pie_chart)).getData().getDataSet().getEntryForIndex(0).getValue(), 0f);
    }

    /** The report button fetches the report, and its PDF address is downloaded into PDFView. */
    @Test
    public void seizureReportPdf() {
        MenuActivity a = menu("eci@eci.test", "Eci@12345");
        View v = choose(a, R.id.navigation_seizure, "SEIZURE_FRAG").getView();
        v.findViewById(R.id.buttonSeizureReport).performClick();
        // startNext fails unless the button started WebViewActivity, which then fetches the report
        // on its own.
        WebViewActivity w = startNext(a, WebViewActivity.class);
        // Robolectric has no pdfium natives: PDFView logs the failed open of the downloaded bytes
        waitFor("pdf handed to PDFView", () -> !ShadowLog.getLogsForTag("PDFView").isEmpty());
        // The logged throwable names the native open call, which shows the downloaded bytes
        // reached PDFView.
        assertTrue(ShadowLog.getLogsForTag("PDFView").get(0).throwable.getMessage().contains("nativeOpenMemDocument"));
        assertEquals(View.VISIBLE, w.findViewById(R.id.pdfView).getVisibility());
        assertEquals(View.GONE, w.findViewById(R.id.webView).getVisibility());
        // The progress dialog is dismissed and the activity stays open after a successful PDF
        // fetch.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(w.isFinishing());
    }

    /** Rules: another address opens in the WebView; a refused or failed fetch toasts and closes. */
    @Test
    public void seizureReportPageOrError() {
        login("eci@eci.test", "Eci@12345");
        // Built directly, this activity fetches the seeded report, a PDF. Waiting until the PDF
        // view shows means that reply has been handled before the hand-made one below.
        WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        waitFor("pdf chosen", () -> w.findViewById(R.id.pdfView).getVisibility() == View.VISIBLE);
        SeizureResponse page = new SeizureResponse();
        page.setSuccess(true);
        page.setReportUrl(server.url() + "/files/report.html");
        // A hand-built success whose address is not a PDF is passed straight to onResponse. It
        // switches to the WebView and loads that address; the Call argument is passed as null.
        w.onResponse(null, Response.success(page));
        WebView web = w.findViewById(R.id.webView);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, w.findViewById(R.id.pdfView).getVisibility());
        assertEquals(server.url() + "/files/report.html", shadowOf(web).getLastLoadedUrl());

        // With a token the server does not know, the fetch is refused, and the activity toasts
        // ERROR and finishes.
        app.member.setToken("unknown");
        WebViewActivity refused = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        waitFor("refused report", refused::isFinishing);
        assertEquals(ERROR, ShadowToast.getTextOfLatestToast());

        // With the server stopped, the request fails outright. Resetting the toasts first means
        // the check cannot pass on the earlier refusal's toast.
        server.stop();
        ShadowToast.reset();
        WebViewActivity failed = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        waitFor("failed report", failed::isFinishing);
        assertEquals(ERROR, ShadowToast.getTextOfLatestToast());
    }

    /** Error path: a refused seizure fetch toasts. */
    @Test
    public void seizureRefusedToasts() {
        MenuActivity a = menu("eci@eci.test", "Eci@12345");
        // The token is changed before choosing the item, so the fragment's first fetch is refused.
        app.member.setToken("unknown");
        View v = choose(a, R.id.navigation_seizure, "SEIZURE_FRAG").getView();
        waitFor("seizure error toast", () -> ERROR.equals(ShadowToast.getTextOfLatestToast()));
        // A refused fetch leaves the bar chart without data.
        assertNull(((BarChart) v.findViewById(R.id.seizure_bar_chart)).getData());

        // a reply that comes after the user has left the screen is dropped
        Fragment left = choose(a, R.id.navigation_seizure, "SEIZURE_FRAG");
        // Leaving for the FAQ takes the seizure fragment off screen. The test passes only if the
        // late onResponse and onFailure calls that follow do not throw.
        choose(a, R.id.navigation_faq, null);
        SeizureResponse late = new SeizureResponse();
        late.setSuccess(true);
        ((SeizureFragment) left).onResponse(null, Response.success(late));
        ((SeizureFragment) left).onFailure(null, new IOException("late"));
    }

    /** The 20 FAQ entries, one answer open at a time. */
    @Test
    public void faqOneOpenAtATime() {
        MenuActivity a = menu("eci@eci.test", "Eci@12345");
        RecyclerView list = choose(a, R.id.navigation_faq, "FAQ_FRAG").getView().findViewById(R.id.list);
        // The FAQ list has 20 rows.
        assertEquals(20, list.getAdapter().getItemCount());
        // Tapping row 0 opens it, tapping row 1 closes 0 and opens 1, and tapping row 1 again
        // closes every row.
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(0), openRows(list));
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1), openRows(list));
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(), openRows(list));
    }

    /**
     * Looks only at laid-out children, so the indexes are child positions; they match adapter
     * positions while the list is unscrolled.
     */
    private static List<Integer> openRows(RecyclerView list) {
        List<Integer> open = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.cardViewDetails).getVisibility() == View.VISIBLE) open.add(i);
        }
        return open;
    }

    /** ECI web, feedback mail, survey and disclaimer from the menu. */
    @Test
    public void menuLinks() {
        MenuActivity a = menu("eci@eci.test", "Eci@12345");
        while (shadowOf(a).getNextStartedActivity() != null) ;
        // The ECI web item opens a Custom Tab: an ACTION_VIEW intent carrying the customtabs
        // session extra.
        choose(a, R.id.navigation_eci_web, null);
        Intent tab = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("http://www.portal.example/home.html", tab.getDataString());
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));

        // Feedback wraps an ACTION_SEND mail, with the feedback address and debug data in its
        // text, inside a chooser.
        choose(a, R.id.navigation_feedback, null);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Debug data"));

        // The survey item starts WebActivity, whose content view's first child is the WebView
        // showing a Google Forms address.
        choose(a, R.id.navigation_survey, null);
        WebActivity survey = startNext(a, WebActivity.class);
        WebView web = (WebView) ((ViewGroup) survey.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://docs.google.com/forms/"));

        // The disclaimer is reopened with FROM_MENU set to true.
        choose(a, R.id.navigation_disclaimer, null);
        Intent disclaimer = shadowOf(a).getNextStartedActivity();
        assertEquals(DisclaimerActivity.class.getName(), disclaimer.getComponent().getClassName());
        assertTrue(disclaimer.getBooleanExtra("FROM_MENU", false));
    }

    /** Sign out clears the stored login, drops the member and closes the menu; the next start goes to login. */
    @Test
    public void signOut() {
        MenuActivity a = menu("eci@eci.test", "Eci@12345");
        // An extra pref key is set so the test can check that sign-out clears more than the login
        // key.
        Util.getInstance(app).setString("atp", "x");
        choose(a, R.id.action_sign_out, null);
        assertTrue(a.isFinishing());
        assertNull(app.member);
        assertNull(Util.getInstance(app).getString(Constants.PREFS_LOGIN_RESPONSE));
        assertNull(Util.getInstance(app).getString("atp"));
        // Records the disclaimer as agreed before EntryActivity starts; with the login cleared, it
        // must then start LoginActivity.
        Util.getInstance(app).agreeDisclaimer();
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        AtomicReference<Intent> next = new AtomicReference<>();
        // getNextStartedActivity removes the intent it returns, so updateAndGet keeps the first
        // non-null one instead of losing it on the next poll.
        waitFor("next screen", () -> next.updateAndGet(i -> i != null ? i : shadowOf(entry).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next.get().getComponent().getClassName());
    }

    /** Menu start: the security provider install is started and its outcome recorded. */
    @Test
    public void providerOutcomeRecorded() {
        menu("eci@eci.test", "Eci@12345");
        // The outcome is written asynchronously after the menu starts, so poll until the pref
        // exists, then accept any of the three recorded texts.
        waitFor("provider outcome", () -> Util.getInstance(app).getString(Constants.PREFS_PROVIDER_PATCH_STATUS) != null);
        assertTrue(Arrays.asList(app.getString(R.string.text_patch_passed), app.getString(R.string.text_patch_failed),
                app.getString(R.string.text_safety_na)).contains(Util.getInstance(app).getString(Constants.PREFS_PROVIDER_PATCH_STATUS)));
    }

    /** Stub server: a request through Utility comes back as the caller's model; one without a known token is refused. */
    @Test
    public void utilityRequestsReachServer() {
        AtomicReference<Object> reply = new AtomicReference<>();
        // Requests the districts of state code S04 and expects the Distt list in server order.
        Utility.getDistt(app, msg -> {
            reply.set(msg.obj);
            return true;
        }, "S04");
        waitFor("districts", () -> reply.get() != null);
        List<String> names = new ArrayList<>();
        for (Distt d : (ArrayList<Distt>) reply.get()) names.add(d.getST_CODE() + " " + d.getDIST_NAME_EN());
        assertEquals(Arrays.asList("S04 Patna", "S04 Gaya"), names);

        reply.set(null);
        // This test never logs in, so the update carries no token the server knows. Comparing the
        // count before and after shows the refused request changed nothing.
        int before = server.emphasisCount("5130");
        Utility.updateEmphasizeCount(app, "5130", msg -> {
            reply.set(msg.obj);
            return true;
        });
        waitFor("refusal", () -> reply.get() != null);
        assertFalse(((ECIResponse) reply.get()).getSuccess());
        assertEquals("Unauthorized", ((ECIResponse) reply.get()).getError());
        assertEquals(before, server.emphasisCount("5130"));
    }
}
