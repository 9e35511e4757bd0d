package in.nic.eci.cs.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The app's preferences (file Constants.SHARED_PREF_NAME): plain strings, Gson objects and the
 * disclaimer flag.
 */
public class Util {

    private static Util instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private Util(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(Constants.SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application context; a new application (fresh process) gets a new one.
     */
    public static synchronized Util getInstance(Context context) {
        // Only the application context is held, so an Activity passed in is not kept alive.
        Context app = context.getApplicationContext();
        // Compared by identity, so a different application context replaces the cached instance.
        if (instance == null || instance.context != app) {
            instance = new Util(app);
        }
        return instance;
    }

    /**
     * Null when the key was never set.
     */
    public String getString(String key) {
        return prefs.getString(key, null);
    }

    /**
     * A null value removes the key.
     */
    public void setString(String key, String value) {
        // apply writes to disk in the background; reads through these prefs see the value at once.
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Null when nothing is stored under the key.
     */
    public <T> T pickGsonObject(String key, TypeToken<T> token) {
        // Gson gives null for a null string, so a missing key yields null.
        return gson.fromJson(prefs.getString(key, null), token.getType());
    }

    public void putGsonObject(String key, Object object, TypeToken token) {
        // Stored as JSON text; a null object is stored as the text "null".
        setString(key, gson.toJson(object, token.getType()));
    }

    public void agreeDisclaimer() {
        prefs.edit().putBoolean(Constants.PREFS_DISC_AGREE, true).apply();
    }

    public boolean disclaimerAgreed() {
        return prefs.getBoolean(Constants.PREFS_DISC_AGREE, false);
    }

    /**
     * Digest of the UTF-8 text as lowercase hex, e.g. getSHA("abc", "SHA-256").
     */
    public static String getSHA(String text, String algorithm) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Two hex digits per byte, so SHA-256 gives 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm name is a caller error, raised unchecked.
            throw new IllegalArgumentException(e);
        }
    }
}
