/*
 * Builds each server call's form parameters as BasicNameValuePair lists and hands them to a new
 * DataPuller per call, with a URL from Constants and a TypeToken for the expected reply type.
 * Calls made for a signed-in member take their token from token(), which prefers the member held
 * by ECIApp over the login stored through Util; the login, district, constituency, team and news
 * calls pass null instead. The device helpers keep their state in the same Util preferences.
 */
package in.nic.eci.cs.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;

import com.google.gson.reflect.TypeToken;

import in.nic.eci.cs.models.Ac;
import in.nic.eci.cs.models.Distt;
import in.nic.eci.cs.models.ECIResponse;
import in.nic.eci.cs.models.FstResponse;
import in.nic.eci.cs.models.Incident;
import in.nic.eci.cs.models.IncidentsResponse;
import in.nic.eci.cs.models.Member;
import in.nic.eci.cs.models.MemberResponse;
import in.nic.eci.cs.models.NewsResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.apache.http.message.BasicNameValuePair;

/**
 * The app's requests (each answers the callback with arg1 = its task code and obj = the parsed
 * reply, or a String when it failed) and small device helpers.
 */
public class Utility {

    /**
     * Preference key under which randomID keeps the generated id; if it changes, every install
     * makes a new id on its next call.
     */
    private static final String PREFS_DEVICE_ID = "prefs.app.device.id";

    /**
     * Sends the credential pairs as given and reads the reply as a MemberResponse, with a null
     * token.
     */
    public static void loginUser(Context context, ArrayList<BasicNameValuePair> pairs, Handler.Callback callback) {
        new DataPuller(context).executeTask(Constants.kInvisionLogin, callback, Constants.URL_INVISION_LOGIN, pairs,
                new TypeToken<MemberResponse>() {
                }, null);
    }

    /**
     * Same pattern, but the reply is read as an ECIResponse rather than a member.
     */
    public static void loginOTP(Context context, ArrayList<BasicNameValuePair> pairs, Handler.Callback callback) {
        new DataPuller(context).executeTask(Constants.kLoginOTP, callback, Constants.URL_INVISION_LOGIN_OTP, pairs,
                new TypeToken<ECIResponse>() {
                }, null);
    }

    /**
     * Answers with a MemberResponse like loginUser, but under its own task code, so a shared
     * callback can tell the two replies apart by arg1.
     */
    public static void verifyUserLogin(Context context, ArrayList<BasicNameValuePair> pairs, Handler.Callback callback) {
        new DataPuller(context).executeTask(Constants.kVerifyLogin, callback, Constants.URL_INVISION_VERIFY_LOGIN, pairs,
                new TypeToken<MemberResponse>() {
                }, null);
    }

    /**
     * Answers with the raw JSON array text of the states.
     */
    public static void getStates(Context context, Handler.Callback callback) {
        new DataPuller(context).executeTask(Constants.kGetStates, callback, Constants.URL_STATES, null);
    }

    /**
     * The reply is parsed as a bare JSON array of Distt, not as a wrapper object.
     */
    public static void getDistt(Context context, Handler.Callback callback, String stCode) {
        ArrayList<BasicNameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("ST_CODE", stCode));
        new DataPuller(context).executeTask(Constants.kGetDist, callback, Constants.URL_DIST, pairs,
                new TypeToken<ArrayList<Distt>>() {
                }, null);
    }

    /**
     * Narrows by both state and district; as in getDistt, the reply is a bare array, here of Ac.
     */
    public static void getAcs(Context context, Handler.Callback callback, String stCode, String distNo) {
        ArrayList<BasicNameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("ST_CODE", stCode));
        pairs.add(new BasicNameValuePair("DIST_NO", distNo));
        new DataPuller(context).executeTask(Constants.kGetACs, callback, Constants.URL_AC, pairs,
                new TypeToken<ArrayList<Ac>>() {
                }, null);
    }

    /**
     * Adds the constituency to the same two keys; unlike the two calls above, the reply is a
     * single FstResponse object.
     */
    public static void getFSTs(Context context, Handler.Callback callback, String stCode, String distNo, String acNo) {
        ArrayList<BasicNameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("ST_CODE", stCode));
        pairs.add(new BasicNameValuePair("DIST_NO", distNo));
        pairs.add(new BasicNameValuePair("AC_NO", acNo));
        new DataPuller(context).executeTask(Constants.kGetFSTs, callback, Constants.URL_FST, pairs,
                new TypeToken<FstResponse>() {
                }, null);
    }

    /**
     * First page of complaints, answered with arg1 107.
     */
    public static void fetchIncidents(Context context, Handler.Callback callback) {
        // The page number goes into the URL by replacing Constants.REPLACE_PAGE_ID, so the request
        // has no form pairs; the token is null when nobody is signed in.
        new DataPuller(context).executeFormPost(Constants.kInvisionGetForumTopics, callback,
                Constants.URL_INCIDENTS_LIST.replace(Constants.REPLACE_PAGE_ID, "1"),
                new TypeToken<IncidentsResponse>() {
                }, token(context));
    }

    /**
     * The given page (from 1) of complaints, answered with arg1 127.
     */
    public static void fetchMoreIncidents(Context context, String page, Handler.Callback callback) {
        // page is not checked: "3" asks for the third page, and any other text is put into the URL
        // as it is.
        new DataPuller(context).executeFormPost(Constants.kFetchMoreIncidents, callback,
                Constants.URL_INCIDENTS_LIST.replace(Constants.REPLACE_PAGE_ID, page),
                new TypeToken<IncidentsResponse>() {
                }, token(context));
    }

    public static void updateEmphasizeCount(Context context, String incidentId, Handler.Callback callback) {
        ArrayList<BasicNameValuePair> pairs = new ArrayList<>();
        // The incident id is sent as text under complaint_id, along with the member token.
        pairs.add(new BasicNameValuePair("complaint_id", incidentId));
        new DataPuller(context).executeTask(Constants.kUpdateEmphasize, callback, Constants.URL_EMPHASIZE, pairs,
                new TypeToken<ECIResponse>() {
                }, token(context));
    }

    /**
     * highlights is a comma list of Constants.HIGHLIGHTS names, e.g. "URGENT,VIP".
     */
    public static void highlightIncident(Context context, Handler.Callback callback, String incidentId, String highlights) {
        ArrayList<BasicNameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("complaint_id", incidentId));
        // The comma list is sent as one value; it is not split or checked here.
        pairs.add(new BasicNameValuePair("highlight", highlights));
        new DataPuller(context).executeTask(Constants.kHighlightIncident, callback, Constants.URL_HIGHLIGHT, pairs,
                new TypeToken<ECIResponse>() {
                }, token(context));
    }

    public static void fetchInvisionNews(Context context, Handler.Callback callback) {
        // Requested with a null token.
        new DataPuller(context).executeFormPost(Constants.kInvisionNews, callback, Constants.URL_INVISION_NEWS,
                new TypeToken<NewsResponse>() {
                }, null);
    }

    /**
     * The signed-in member's "Bearer ..." token: the one in ECIApp, else the stored login.
     */
    private static String token(Context context) {
        // The in-memory member is checked first; only when it is null is the stored login JSON
        // parsed, so a fresh process can still find the token.
        Member member = ((ECIApp) context.getApplicationContext()).member;
        if (member == null) {
            member = Util.getInstance(context).pickGsonObject(Constants.PREFS_LOGIN_RESPONSE, new TypeToken<Member>() {
            });
        }
        // Null when neither source holds a member.
        return member == null ? null : member.getToken();
    }

    /**
     * True on test-keys builds or when an su binary is present.
     */
    public static boolean isRooted() {
        String tags = Build.TAGS;
        // Build.TAGS can be null, so it is checked before contains is called.
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
                "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su",
                "/data/local/su", "/su/bin/su"};
        // Any one path that exists is enough; the loop stops at the first.
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A random UUID made once per install and kept in the preferences.
     */
    public static synchronized String randomID(Context context) {
        Util util = Util.getInstance(context);
        String id = util.getString(PREFS_DEVICE_ID);
        // Together with the synchronized method, this null check means only the first caller makes
        // an id; later calls, including after a restart, read the stored one until the app's data
        // is cleared.
        if (id == null) {
            id = UUID.randomUUID().toString();
            util.setString(PREFS_DEVICE_ID, id);
        }
        return id;
    }

    /**
     * Key material for AESCrypt, taken from the device: ANDROID_ID and the package name.
     */
    public static String getKeyMaterial(Context context) {
        // Gives the same text for as long as ANDROID_ID and the package name stay the same.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                + ":" + context.getPackageName();
    }

    /**
     * Whole days since a Constants.sdfDate date, as text ("0" for less than a day); "" if the
     * date does not parse.
     */
    public static String getDateDays(String date) {
        try {
            // toDays truncates, so a date 36 hours ago gives "1" and one 20 hours ago "0"; a date
            // 36 hours ahead gives "-1". A null or unparsable date ends in the catch below.
            long then = Constants.sdfDate.parse(date).getTime();
            return String.valueOf(TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - then));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The incident with that id, or null.
     */
    public static Incident searchItem(List<Incident> list, long id) {
        // Linear scan that returns the first match, so if ids repeat the later entries are never
        // found.
        for (Incident incident : list) {
            if (incident.getIncident_id() == id) {
                return incident;
            }
        }
        return null;
    }

    /**
     * App and device facts appended to the feedback mail.
     */
    public static String getDebugData(Context context) {
        String version = "";
        try {
            // If this lookup throws, version stays empty and the other lines are still built.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception ignored) {
        }
        return "\n\n----- Debug data -----"
                + "\nApp: " + context.getPackageName() + " " + version
                + "\nAndroid: " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")"
                + "\nDevice: " + Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * Clears the stored login: the member and the encrypted OTP.
     */
    public static void logout(Context context) {
        Util util = Util.getInstance(context);
        // Setting a key to null removes it, so later stored-login lookups in token() find no
        // member.
        util.setString(Constants.PREFS_LOGIN_RESPONSE, null);
        util.setString("atp", null);
    }

    /**
     * File path behind a content or file uri (the media store's path when it has one, else the
     * uri's own path).
     */
    public static String contentUriToFilePath(Context context, Uri uri) {
        // Only content uris are queried; for any other scheme, when the query throws, or when it
        // returns no row or a null DATA column, the uri's own path is used.
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } catch (Exception ignored) {
            }
        }
        return uri.getPath();
    }

    /**
     * The image at path decoded at a power-of-two sample size near 96dp, for attachment thumbnails.
     */
    public static Bitmap readThumbFromDisk(Context context, String path) {
        // Worked example: at density 2 the target is 192 px, and a 4000x3000 image doubles the
        // sample through 2 and 4 to 8. Doubling to 16 would leave the height at 187, below 192, so
        // the loop stops at 8 and the bitmap decodes at 500x375.
        int target = (int) (96 * context.getResources().getDisplayMetrics().density);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode reads only the image size into options and returns no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= target && options.outHeight / (sample * 2) >= target) {
            sample *= 2;
        }
        // The second decode reuses the same options with bounds-only mode off, so it returns
        // pixels scaled down by the chosen factor.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
