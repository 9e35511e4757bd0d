package in.nic.eci.cs.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.NameValuePair;

/**
 * The transport under DataPuller: every request is a POST (form or multipart), with the
 * Authorization header sent verbatim when a token is given. Replies are returned as text or
 * parsed by Gson into the TypeToken's type; a failure comes back as a String saying what went
 * wrong, so callers' instanceof checks treat it as an error.
 */
public class HTTPUtil {

    /**
     * JVM system property naming the server (e.g. http://127.0.0.1:8089) that replaces the
     * scheme://host[:port] part of every request URL.
     */
    public static final String SERVER_PROPERTY = "eci.server.url";

    private static final Gson gson = new Gson();

    /**
     * The url with its scheme://host[:port] swapped for the eci.server.url setting (path and
     * query kept); unchanged when the setting is unset.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        // A null url passes through, and a blank setting counts as unset.
        if (url == null || server == null || server.trim().isEmpty()) {
            return url;
        }
        return url.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*",
                Matcher.quoteReplacement(server.trim().replaceAll("/+$", "")));
    }

    /**
     * Form POST returning the body of a 2xx reply, otherwise an error text.
     */
    public static String postUrl(String url, Object params, String token) {
        try {
            // One-element array lets send report the status code next to the body.
            int[] code = new int[1];
            String body = send(url, token, params, null, null, null, code);
            // A non-2xx body is dropped here, so callers only get the generic message.
            return isOk(code[0]) ? body : Constants.MSG_UNKNOWN_ERROR;
        } catch (Exception e) {
            return Constants.MSG_UNKNOWN_ERROR;
        }
    }

    public static Object fetchAndSerializeToList(String url, Object params, TypeToken token, String authorization) {
        try {
            int[] code = new int[1];
            String body = send(url, authorization, params, null, null, null, code);
            return parse(body, code[0], token);
        } catch (Exception e) {
            // Connection and IO errors become their message text, so the result is still a String
            // error.
            return failure(e);
        }
    }

    public static Object fetchAndSerialize(String url, TypeToken token, String authorization) {
        // Same as a form POST with no params.
        return fetchAndSerializeToList(url, null, token, authorization);
    }

    /**
     * Multipart POST: the text params, then the file under fileField with the given mime type.
     */
    public static Object fetchAndSerializeMultipart(String url, Object params, String filePath, String fileField,
                                                    String mimeType, TypeToken token, String authorization) {
        try {
            int[] code = new int[1];
            String body = send(url, authorization, params, new File(filePath), fileField, mimeType, code);
            return parse(body, code[0], token);
        } catch (Exception e) {
            return failure(e);
        }
    }

    /**
     * Non-2xx replies are parsed too (the server answers 401 with a JSON body).
     */
    private static Object parse(String body, int code, TypeToken token) {
        try {
            Object result = gson.fromJson(body, token.getType());
            // A null result (empty body or JSON null) falls through to the error text below.
            if (result != null) {
                return result;
            }
        } catch (JsonParseException e) {
            // An unparsable 2xx body reports the parse error. An unparsable non-2xx body reports
            // the status, e.g. "HTTP 500".
            if (isOk(code)) {
                return failure(e);
            }
        }
        return isOk(code) ? Constants.MSG_UNKNOWN_ERROR : "HTTP " + code;
    }

    private static String failure(Exception e) {
        // Falls back to the generic message when the exception carries none.
        return e.getMessage() == null ? Constants.MSG_UNKNOWN_ERROR : e.getMessage();
    }

    private static boolean isOk(int code) {
        return code >= 200 && code < 300;
    }

    /**
     * Sends one POST and returns the reply body (also of error replies); code[0] gets the status.
     * Without a file the params go form-encoded, with one as multipart/form-data. The body is not
     * streamed, so a 401 reply can still be read.
     */
    private static String send(String url, String token, Object params, File file, String fileField,
                               String mimeType, int[] code) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
        try {
            // The custom socket factory applies only to https connections, and only when ECIApp
            // supplies one.
            SSLSocketFactory ssl = ECIApp.getSslSocketFactory();
            if (ssl != null && con instanceof HttpsURLConnection) {
                ((HttpsURLConnection) con).setSSLSocketFactory(ssl);
            }
            // 30 s to connect and 60 s for each read.
            con.setConnectTimeout(30000);
            con.setReadTimeout(60000);
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Accept", "application/json");
            if (token != null && !token.isEmpty()) {
                con.setRequestProperty("Authorization", token);
            }
            // Params that are not a List are ignored. List elements must be NameValuePair, or the
            // casts below throw.
            List<?> pairs = params instanceof List ? (List<?>) params : null;
            if (file == null) {
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                byte[] form = formBody(pairs).getBytes(StandardCharsets.UTF_8);
                try (OutputStream out = con.getOutputStream()) {
                    out.write(form);
                }
            } else {
                // A random boundary, so it does not turn up inside field values or file bytes.
                String boundary = "----ECIBoundary" + UUID.randomUUID().toString().replace("-", "");
                StringBuilder head = new StringBuilder();
                if (pairs != null) {
                    for (Object o : pairs) {
                        NameValuePair pair = (NameValuePair) o;
                        // Text parts go before the file part; a null value is sent as empty.
                        head.append("--").append(boundary).append("\r\n")
                                .append("Content-Disposition: form-data; name=\"").append(pair.getName()).append("\"\r\n\r\n")
                                .append(pair.getValue() == null ? "" : pair.getValue()).append("\r\n");
                    }
                }
                head.append("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(fileField)
                        .append("\"; filename=\"").append(file.getName()).append("\"\r\n")
                        .append("Content-Type: ").append(mimeType).append("\r\n\r\n");
                byte[] start = head.toString().getBytes(StandardCharsets.UTF_8);
                // The closing delimiter with trailing -- ends the multipart body.
                byte[] end = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
                con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                // The file is streamed in 8 KB chunks rather than loaded whole.
                try (OutputStream out = con.getOutputStream(); InputStream in = new FileInputStream(file)) {
                    out.write(start);
                    copy(in, out);
                    out.write(end);
                }
            }
            // Reading the code completes the request and gives the status.
            code[0] = con.getResponseCode();
            // Codes of 400 and up are read from the error stream, since getInputStream throws for
            // them.
            InputStream in = code[0] < 400 ? con.getInputStream() : con.getErrorStream();
            if (in == null) {
                // With no body stream the reply is "", which parse treats as a null result.
                return "";
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream reply = in) {
                copy(reply, body);
            }
            return body.toString("UTF-8");
        } finally {
            // Runs also when sending or reading throws.
            con.disconnect();
        }
    }

    private static String formBody(List<?> pairs) throws IOException {
        StringBuilder form = new StringBuilder();
        if (pairs != null) {
            for (Object o : pairs) {
                NameValuePair pair = (NameValuePair) o;
                // The & goes only between pairs, e.g. a=1&b=x+y.
                if (form.length() > 0) {
                    form.append('&');
                }
                // Names and values are URL-encoded as UTF-8; a null value is sent as "name=" with
                // nothing after.
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(pair.getValue() == null ? "" : URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
        }
        return form.toString();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        // read returns -1 at the end, and only the bytes actually read are written.
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }
}
