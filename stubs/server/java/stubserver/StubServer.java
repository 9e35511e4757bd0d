// Stand-in for the app's API server (the monitor API and the news CMS host): a small HTTP server on
// 127.0.0.1 that keeps its state in memory and reads its seed data from a JSON file
// (stubs/server/seed.json unless another is named). Printed OTPs stand in for the SMS.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {

    public static final int PAGE_SIZE = 100;
    private static final String[] MEDIA = {"complaint_upload_file", "complaint_reply_upload_file",
            "monitor_upload_file", "complaint_ro_upload_file"};

    /** An observer reply as received: its text fields and the saved zip (null when none was sent). */
    public static class Reply {
        public final String complaintId;
        public final Map<String, String> fields;
        public final Path zip;

        Reply(String complaintId, Map<String, String> fields, Path zip) {
            this.complaintId = complaintId;
            this.fields = fields;
            this.zip = zip;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final JsonObject seed;
    private final Path dir;
    private final SecureRandom random = new SecureRandom();
    private final List<JsonObject> complaints = new ArrayList<>();
    private final Map<String, JsonObject> byId = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Reply> replies = new ArrayList<>();

    private StubServer(int port, Path seedPath) throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(seedPath), UTF_8)).getAsJsonObject();
        dir = Files.createTempDirectory("stubserver");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        generateComplaints();
        for (JsonElement n : seed.getAsJsonArray("news")) {
            n.getAsJsonObject().addProperty("image", abs(str(n.getAsJsonObject(), "image")));
        }
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static StubServer start(int port, Path seed) {
        try {
            return new StubServer(port, seed);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
                Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.json"));
        System.out.println("Stub server running at " + s.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // Read-only views for tests
    public synchronized String lastOtp(String mobile) {
        return otps.get(mobile);
    }

    public synchronized int emphasisCount(String complaintId) {
        return byId.get(complaintId).get("highlight_count").getAsInt();
    }

    public synchronized String highlights(String complaintId) {
        return str(byId.get(complaintId), "highlights");
    }

    public synchronized List<Reply> replies() {
        return new ArrayList<>(replies);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            byte[] in = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/files/")) {
                String name = path.substring("/files/".length());
                type = name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".mp4") ? "video/mp4"
                        : name.endsWith(".png") ? "image/png" : name.endsWith(".zip") ? "application/zip" : "image/jpeg";
                out = file(name);
                if (out == null) {
                    code = 404;
                    out = res(false, "Not found").toString().getBytes(UTF_8);
                    type = "application/json; charset=utf-8";
                }
            } else {
                Map<String, byte[]> parts = new HashMap<>();
                Map<String, String> p = params(ex, in, parts);
                JsonElement r;
                synchronized (this) {
                    String auth = ex.getRequestHeaders().getFirst("Authorization");
                    JsonObject member = auth == null ? null : tokens.get(auth.replaceFirst("^Bearer ", "").trim());
                    if (member == null && path.startsWith("/api/monitorApp/") && !path.matches(".*/(noneci|eciOtp|eciVerify)")) {
                        code = 401;
                        r = res(false, "Unauthorized");
                    } else {
                        r = api(path, p, member, parts.get("monitor_upload_file"));
                        if (r == null) {
                            code = 404;
                            r = res(false, "Not found");
                        }
                    }
                }
                out = r.toString().getBytes(UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = res(false, String.valueOf(e)).toString().getBytes(UTF_8);
        }
        System.out.println(ex.getRequestMethod() + " " + path + " -> " + code);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private JsonElement api(String path, Map<String, String> p, JsonObject member, byte[] upload) throws IOException {
        if (path.startsWith("/api/cms/records/")) {
            JsonObject o = new JsonObject();
            o.add("results", seed.get("news"));
            return o;
        }
        if (path.startsWith("/api/monitorApp/complaints/")) {
            int page;
            try {
                page = Integer.parseInt(path.substring(path.lastIndexOf('/') + 1));
            } catch (NumberFormatException e) {
                return res(false, "Invalid page");
            }
            JsonArray list = new JsonArray();
            for (int i = Math.max(0, (page - 1) * PAGE_SIZE); i < Math.min(complaints.size(), page * PAGE_SIZE); i++) {
                list.add(complaints.get(i));
            }
            JsonObject o = res(true, "");
            o.add("complaints", list);
            return o;
        }
        switch (path) {
            case "/api/monitorApp/noneci": {
                JsonObject u = find("users", "email", p.get("email"), "password", p.get("password"));
                return u == null ? res(false, "Invalid email or password") : login(u);
            }
            case "/api/monitorApp/eciOtp": {
                String mobile = p.get("mobile_number");
                if (find("otp_users", "MOBILE", mobile) == null) {
                    return res(false, "Mobile number is not registered");
                }
                String otp = String.format("%04d", random.nextInt(10000));
                otps.put(mobile, otp);
                System.out.println("OTP for " + mobile + " is " + otp);
                return res(true, "OTP sent");
            }
            case "/api/monitorApp/eciVerify": {
                String mobile = p.get("mobile_number");
                String otp = otps.get(mobile);
                if (otp == null || !otp.equals(p.get("OTP"))) {
                    return res(false, "Invalid OTP");
                }
                otps.remove(mobile);
                return login(find("otp_users", "MOBILE", mobile));
            }
            case "/api/showstates":
                return seed.get("states");
            case "/api/showdistrict":
                return filter("districts", "ST_CODE", p.get("ST_CODE"));
            case "/api/showac":
                return filter("acs", "ST_CODE", p.get("ST_CODE"), "DIST_NO_HDQTR", p.get("DIST_NO"));
            case "/api/fstdistrict": {
                JsonObject o = new JsonObject();
                o.add("message", filter("fsts", "ST_CODE", p.get("ST_CODE"), "DIST_NO", p.get("DIST_NO"), "AC_NO", p.get("AC_NO")));
                return o;
            }
            case "/api/monitorApp/emphasize": {
                JsonObject c = byId.get(p.get("complaint_id"));
                if (c == null) {
                    return res(false, "Complaint not found");
                }
                c.addProperty("highlight_count", c.get("highlight_count").getAsInt() + 1);
                return res(true, "Emphasized");
            }
            case "/api/monitorApp/highlight": {
                JsonObject c = byId.get(p.get("complaint_id"));
                if (c == null) {
                    return res(false, "Complaint not found");
                }
                // Saved highlights stay; new ones are added
                Set<String> set = new LinkedHashSet<>();
                for (String h : (str(c, "highlights") + "," + p.getOrDefault("highlight", "")).split(",")) {
                    if (!h.trim().isEmpty()) set.add(h.trim());
                }
                c.addProperty("highlights", String.join(",", set));
                c.addProperty("highlighted_by", name(member));
                c.addProperty("highlighted_at", date(System.currentTimeMillis()));
                return res(true, "Highlighted");
            }
            case "/api/monitorApp/monitorReply":
                return reply(p, member, upload);
            case "/api/monitorApp/seizure": {
                JsonObject o = res(true, "");
                o.add("list", seed.get("seizures"));
                return o;
            }
            case "/api/monitorApp/seizureReport": {
                JsonObject o = res(true, "");
                o.addProperty("report_pdf", url() + "/files/seizure-report.pdf");
                return o;
            }
            default:
                return null;
        }
    }

    private JsonObject login(JsonObject user) {
        JsonObject details = user.deepCopy();
        details.remove("password");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, details);
        JsonObject o = res(true, "Logged in");
        o.addProperty("token", token);
        o.add("user_details", details);
        return o;
    }

    // Saves the zip, serves its files under /files/replies/ and records the reply on the complaint
    private JsonObject reply(Map<String, String> p, JsonObject member, byte[] upload) throws IOException {
        String id = p.get("complaint_id");
        JsonObject c = byId.get(id);
        if (c == null) {
            return res(false, "Complaint not found");
        }
        if (p.getOrDefault("monitor_reply", "").trim().isEmpty()) {
            return res(false, "Reply is required");
        }
        int n = replies.size() + 1;
        Path zip = null;
        List<String> urls = new ArrayList<>();
        if (upload != null) {
            zip = dir.resolve("reply-" + id + "-" + n + ".zip");
            Files.write(zip, upload);
            try (ZipInputStream z = new ZipInputStream(new ByteArrayInputStream(upload))) {
                for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                    if (e.isDirectory()) continue;
                    String name = "replies/" + id + "/" + n + "-"
                            + e.getName().substring(e.getName().lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
                    files.put(name, z.readAllBytes());
                    urls.add(url() + "/files/" + name);
                }
            }
        }
        for (String k : new String[]{"monitor_location", "monitor_reply", "monitor_latitude", "monitor_longitude"}) {
            c.addProperty(k, p.get(k));
        }
        if (!urls.isEmpty()) c.addProperty("monitor_upload_file", String.join(",", urls));
        c.addProperty("monitor_id", str(member, "id"));
        JsonObject observer = new JsonObject();
        observer.addProperty("name", name(member));
        observer.addProperty("mobile_number", str(member, "MOBILE").isEmpty() ? str(member, "mobile_number") : str(member, "MOBILE"));
        c.add("observer", observer);
        c.addProperty("observed_at", date(System.currentTimeMillis()));
        replies.add(new Reply(id, new HashMap<>(p), zip));
        return res(true, "Reply submitted successfully");
    }

    // Expands the seed's complaint templates into "generate" complaints, newest (highest id) first,
    // spread over the seed's ACs with their district, state and FST.
    private void generateComplaints() {
        JsonObject spec = seed.getAsJsonObject("complaints");
        JsonArray templates = spec.getAsJsonArray("templates");
        JsonArray acs = seed.getAsJsonArray("acs");
        int count = spec.get("generate").getAsInt();
        long firstId = spec.get("first_id").getAsLong();
        long now = System.currentTimeMillis();
        for (int i = 0; i < count; i++) {
            JsonObject t = templates.get(i % templates.size()).getAsJsonObject();
            JsonObject ac = acs.get(i % acs.size()).getAsJsonObject();
            String st = str(ac, "ST_CODE"), dist = str(ac, "DIST_NO_HDQTR"), acNo = str(ac, "AC_NO");
            String stName = str(find("states", "ST_CODE", st), "ST_NAME");
            String distName = str(find("districts", "ST_CODE", st, "DIST_NO", dist), "DIST_NAME_EN");
            JsonObject fst = find("fsts", "ST_CODE", st, "DIST_NO", dist, "AC_NO", acNo);
            JsonObject c = new JsonObject();
            String id = String.valueOf(firstId + count - 1 - i);
            c.addProperty("complaint_id", Long.parseLong(id));
            for (Map.Entry<String, JsonElement> e : t.entrySet()) {
                if (!e.getKey().startsWith("_")) c.add(e.getKey(), e.getValue().deepCopy());
            }
            if (!c.has("highlight_count")) c.addProperty("highlight_count", 0);
            c.addProperty("complaint_latitude", String.format(Locale.US, "%.6f", ac.get("lat").getAsDouble() + (i % 7) * 0.002));
            c.addProperty("complaint_longitude", String.format(Locale.US, "%.6f", ac.get("lng").getAsDouble() + (i % 5) * 0.002));
            c.addProperty("gps_location", str(ac, "AC_NAME_EN") + ", " + distName + ", " + stName);
            c.addProperty("complaint_state_code", st);
            c.addProperty("complaint_district_code", dist);
            c.addProperty("complaint_ac_code", acNo);
            c.addProperty("complaint_state_name", stName);
            c.addProperty("complaint_district_name", distName);
            c.addProperty("complaint_ac_name", str(ac, "AC_NAME_EN"));
            // The first few are younger than the app's 6000 s countdown, the rest are overdue
            long created = now - (5 + 17L * i) * 60000;
            c.addProperty("created_at", date(created));
            c.addProperty("updated_at", date(created + 120000));
            if (fst != null) {
                c.addProperty("flying_squad_id", str(fst, "fs_team_id"));
                if (t.has("_fst")) {
                    c.add("fstdetails", fst.deepCopy());
                    c.addProperty("assigned_at", date(created + 60000));
                }
            }
            if (t.has("_dcc")) {
                JsonObject d = new JsonObject();
                d.addProperty("name", str(t, "_dcc"));
                d.addProperty("state", stName);
                d.addProperty("district", distName);
                c.add("dccdetails", d);
            }
            if (t.has("_ro")) {
                JsonObject d = new JsonObject();
                d.addProperty("name", str(t, "_ro"));
                d.addProperty("ac", str(ac, "AC_NAME_EN"));
                d.addProperty("designation", "Returning Officer");
                c.add("rodetails", d);
            }
            if (c.has("observer")) c.addProperty("observed_at", date(created + 1800000));
            for (String f : MEDIA) {
                if (c.has(f)) c.addProperty(f, abs(str(c, f)));
            }
            complaints.add(c);
            byId.put(id, c);
        }
    }

    // Files: uploaded reply files, else made from the name: images, PDFs (the seizure report from
    // the seizure data), and a bare MP4 header
    private synchronized byte[] file(String name) throws IOException {
        if (files.containsKey(name)) return files.get(name);
        if (name.equals("seizure-report.pdf")) return pdf(seizureLines());
        if (name.endsWith(".pdf")) return pdf(List.of("Document " + name));
        if (name.endsWith(".mp4")) {
            return new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        }
        if (name.matches(".*\\.(jpe?g|png)")) {
            BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            int rgb = name.hashCode() & 0xffffff;
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 48; y++) img.setRGB(x, y, y < 24 ? rgb : ~rgb & 0xffffff);
            }
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            ImageIO.write(img, name.endsWith(".png") ? "png" : "jpg", b);
            return b.toByteArray();
        }
        return null;
    }

    private synchronized List<String> seizureLines() {
        List<String> lines = new ArrayList<>();
        lines.add("Seizure report as on " + new SimpleDateFormat("dd MMMM yyyy", Locale.US).format(new Date()));
        lines.add("Values in Rs crore");
        lines.add("");
        String[] cats = {"cash", "liquor", "drugs", "freebies", "metal"};
        double[] sum = new double[cats.length + 1];
        for (JsonElement e : seed.getAsJsonArray("seizures")) {
            JsonObject s = e.getAsJsonObject();
            lines.add(str(s, "st_name") + " (" + str(s, "st_code") + "): total " + fmt(s.get("seizure_total_value").getAsDouble())
                    + ", previous " + fmt(s.get("seizure_previous_value").getAsDouble()));
            for (int i = 0; i < cats.length; i++) {
                double v = s.get(i == 0 ? "seizure_cash" : "seizure_" + cats[i] + "_value").getAsDouble();
                sum[i] += v;
                lines.add("    " + cats[i] + " " + fmt(v) + (i == 0 ? "" : " (" + str(s, "seizure_" + cats[i] + "_quantity")
                        + " " + str(s, "seizure_" + cats[i] + "_unit") + ")"));
            }
            sum[cats.length] += s.get("seizure_total_value").getAsDouble();
        }
        lines.add("");
        StringBuilder b = new StringBuilder("All states: total " + fmt(sum[cats.length]));
        for (int i = 0; i < cats.length; i++) b.append(", ").append(cats[i]).append(' ').append(fmt(sum[i]));
        lines.add(b.toString());
        return lines;
    }

    // A one-page PDF of Helvetica text lines
    static byte[] pdf(List<String> lines) {
        StringBuilder c = new StringBuilder("BT /F1 10 Tf 40 800 Td 14 TL\n");
        for (String l : lines) {
            c.append('(').append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        c.append("ET");
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + c.length() + " >>\nstream\n" + c + "\nendstream"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) out.append(String.format("%010d 00000 n \n", o));
        out.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(ISO_8859_1);
    }

    // Form fields from the query and a urlencoded or multipart body; file parts go to parts
    private static Map<String, String> params(HttpExchange ex, byte[] in, Map<String, byte[]> parts) throws IOException {
        Map<String, String> p = new HashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String form = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : new String(in, ISO_8859_1).split(Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n");
                String head = h < 0 ? "" : part.substring(0, h);
                Matcher m = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head);
                if (!m.find()) continue;
                byte[] data = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length()).getBytes(ISO_8859_1);
                if (head.contains("filename=")) {
                    parts.put(m.group(1), data);
                } else {
                    p.put(m.group(1), new String(data, UTF_8));
                }
            }
        } else {
            form = form + "&" + new String(in, UTF_8);
        }
        for (String kv : form.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            p.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
        return p;
    }

    // Seed list entries whose fields equal the given values (pairs of field, value)
    private JsonArray filter(String list, String... fieldValue) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray(list)) {
            boolean match = true;
            for (int i = 0; i < fieldValue.length; i += 2) {
                match &= str(e.getAsJsonObject(), fieldValue[i]).equals(fieldValue[i + 1]);
            }
            if (match) out.add(e);
        }
        return out;
    }

    private JsonObject find(String list, String... fieldValue) {
        JsonArray a = filter(list, fieldValue);
        return a.size() == 0 ? null : a.get(0).getAsJsonObject();
    }

    private static JsonObject res(boolean ok, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", ok);
        o.addProperty("status", ok);
        o.addProperty("message", message);
        if (!ok) o.addProperty("error", message);
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static String name(JsonObject member) {
        return str(member, "NAME").isEmpty() ? str(member, "name") : str(member, "NAME");
    }

    // Seed paths starting with "/" point at this server
    private String abs(String paths) {
        List<String> out = new ArrayList<>();
        for (String s : paths.split(",")) out.add(s.startsWith("/") ? url() + s : s);
        return String.join(",", out);
    }

    private static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    private static String fmt(double v) {
        return String.format(Locale.US, "%.2f", v);
    }
}
