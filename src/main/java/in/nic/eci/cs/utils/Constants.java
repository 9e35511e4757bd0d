/*
 * Holds app-wide compile-time values: server endpoint URLs, preference keys, intent extra keys,
 * error values, integer request codes, two shared date formats and a highlight enum. Only the two
 * date formatters are built at run time, when the class loads.
 */
package in.nic.eci.cs.utils;

import java.text.SimpleDateFormat;

public class Constants {

    private static final boolean DEBUG = false;

    /**
     * Several URLs are built by concatenating URL_INT, and because every operand is a constant,
     * the results are folded at compile time. URL_INCIDENTS_LIST ends with the literal
     * REPLACE_PAGE_ID text, and that forward reference is legal for the same reason. The
     * placeholder text must be replaced before the URL is requested. The three report URLs are
     * positional format strings: String.format with a uid and then a session id fills %1$s and
     * %2$s in that order.
     */
    public static final String
            URL_MAIN = "https://cvigil.eci.gov.in/",
            URL_INT = "https://cvigil.eci.gov.in",
            URL_ECI = "http://eci.nic.in/eci/eci.html",
            URL_APP = URL_INT + "/mon.apk",
            URL_VERSION = URL_INT + "/api/versionmonitor",
            URL_STATES = URL_INT + "/api/showstates",
            URL_DIST = URL_INT + "/api/showdistrict",
            URL_AC = URL_INT + "/api/showac",
            URL_FST = URL_INT + "/api/fstdistrict",
            URL_SURVEY = "https://docs.google.com/forms/d/e/1FAIpQLSewGEPQEIUrNuUrZysKQVQEvQ3zzuLtBu_36T-8ikeQfBFmhg/viewform",
            URL_INVISION_LOGIN = "https://cvigil.eci.gov.in/api/monitorApp/noneci",
            URL_INVISION_NEWS = "http://ecisveep.nic.in/api/cms/records/12?key=YOUR_API_KEY",
            URL_INCIDENTS_LIST = "https://cvigil.eci.gov.in/api/monitorApp/complaints/" + Constants.REPLACE_PAGE_ID,
            URL_INVISION_LOGIN_OTP = "https://cvigil.eci.gov.in/api/monitorApp/eciOtp",
            URL_EMPHASIZE = "https://cvigil.eci.gov.in/api/monitorApp/emphasize",
            URL_HIGHLIGHT = "https://cvigil.eci.gov.in/api/monitorApp/highlight",
            URL_MONITOR_REPLY = URL_INT + "/api/monitorApp/monitorReply",
            URL_FEEDBACK = "https://www.wrike.com/form/eyJhY2NvdW50SWQiOjE5Mzc4NTEsInRhc2tGb3JtSWQiOjE0ODM1Nn0JNDY4NzIxNjQwNzM2Mwk1NTFjNDcxNzU2MDdhMzZjYTMyNWMxYTdjODAwMDNhNDZlODI1YWYxNjc0NDhjZTM1OGM4Y2FlZjA0NGQ2NmRj",
            URL_INVISION_VERIFY_LOGIN = "https://cvigil.eci.gov.in/api/monitorApp/eciVerify",
            URL_REPORTS_ECI = "https://cvigil.eci.gov.in/eci-all-state?uid=%1$s&session_id=%2$s",
            URL_REPORTS_CEO = "https://cvigil.eci.gov.in/ceo-all-district?uid=%1$s&session_id=%2$s",
            URL_REPORTS_DEO = "https://cvigil.eci.gov.in/deo-all-ac-report?uid=%1$s&session_id=%2$s";

    /**
     * Keys for stored values; ECIApp reads PREFS_LOGIN_RESPONSE at startup to restore the
     * logged-in member.
     */
    public static final String
            PREFS_LOGIN_RESPONSE = "prefsm.login.response",
            PREFS_DISC_AGREE = "prefs.app.disclaimer";

    public static final String PREFS_APP_INIT = "prefsm.app.init";
    public static final String PREFS_PROVIDER_PATCH_STATUS = "prefsm.app.provider.patch";

    public static final String PREFS_FAVORITE = "prefs.favorite";
    public static final String PREFS_STATES = "prefs.data.st";
    public static final String PREFS_AC = "prefs.data.ac";
    public static final String PREFS_DIST = "prefs.data.dis";
    public static final String SHARED_PREF_NAME = "ecim.user.sharedprefs";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DESC = "description";
    public static final String EXTRA_ID = "id";
    /**
     * EXTRA_TRANSITION_IMAGE and EXTRA_IMAGE share the value "image", so they address the same
     * entry in an Intent or Bundle.
     */
    public static final String EXTRA_TRANSITION_IMAGE = "image";
    public static final String EXTRA_IMAGE = "image";
    public static final String EXTRA_IS_WEB = "is_web";
    public static final String MSG_UNKNOWN_ERROR = "Unknown Error!";
    public static final String REPLACE_PAGE_ID = "<REPLACE_PAGE>";
    public static final int CODE_UNKNOWN_ERROR = 5;
    public static final int TIMER_SEC = 6000;

    /**
     * Request codes with distinct values, so a handler can tell replies apart by comparing, for
     * example, the arg1 that DataPuller copies from its taskCode.
     */
    public static final int
            kInvisionNews = 101,
            kInvisionGetForumTopics = 107,
            kInvisionNewForumTopics = 108,
            kInvisionLogin = 111,
            kVerifyLogin = 120,
            kUpdateLocation = 121,
            kUpdateIncident = 123,
            kUpdateEmphasize = 125,
            kHighlightIncident = 126,
            kFetchMoreIncidents = 127,
            kVersion = 128,
            kGetStates = 129,
            kGetDist = 130,
            kGetACs = 131,
            kGetFSTs = 132,
            kLoginOTP = 151;

    /**
     * Both formatters use the default locale and time zone; sdfDate uses a 24-hour clock, and
     * sdfNow spells the month out in full.
     */
    public static final SimpleDateFormat
            sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"),
            sdfNow = new SimpleDateFormat("dd MMMM yyyy");

    /**
     * Four highlight kinds, whose ordinals run from 0 for URGENT to 3 for EXTENSIVE in declaration
     * order.
     */
    public enum HIGHLIGHTS {
        URGENT,
        VIP,
        EARLY,
        EXTENSIVE
    }
}
