// Stand-in for the app's backend server, which cannot be had: does the work of every Api.java call, state in memory.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Paths are relative to baseUrl(); Api.java's calls live under "sinda/member/". Every API reply is HTTP 200 with
 * {"status":200,"msg":"...","data":...} ("data" never null); a refusal has status 401 (no valid token) or 500 and a
 * Chinese msg. Calls of a logged-in user carry "Authorization: Basic&lt;token&gt;" (token from a login reply).
 * <p>
 * Token endpoint (APIService): GET or POST "oauth/2.0/token" (also "oauth/token") with grant_type, client_id and
 * client_secret (query or form body): {"access_token":"...","expires_in":2592000}, or HTTP 401 with
 * {"error":"invalid_client","error_description":"..."} when the key pair is empty.
 * <p>
 * Any other path is a file from "files" in the data file (Api.downLoadFile): a JSON value there is served as its JSON
 * text, a string names a file relative to the data file's folder. "{base}" anywhere in the data file is replaced by
 * baseUrl(). The version file is "version.json":
 * {"status":200,"msg":"...","versionCode":N,"url":"{base}sccd-user-2.apk"} (flat, with
 * status 200 because CaheInterceptor refuses a body under 10240 bytes that is not JSON with status 200; for the same
 * reason the package is over 10 KB).
 */
public class BackendServer {
    static class Citizen {
        String idCard, name, address, phone, groupId, pwd;
        byte[] face;
        int faceStatus;
        boolean reviewPending;
        List<Part> reviews = new ArrayList<>();
        List<byte[]> voices = new ArrayList<>();
    }

    static class Part {
        String name, filename;
        byte[] data;
    }

    private static final Map<String, String> SMS = new HashMap<>();
    private static final List<String> PROPOSALS = new ArrayList<>();
    private static final AtomicInteger ARTIFICIAL = new AtomicInteger(), EXAMINE = new AtomicInteger(),
            VOICES = new AtomicInteger();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Gson gson = new Gson();
    private final Map<String, Citizen> citizens = new LinkedHashMap<>();
    private final Map<String, Citizen> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private HttpServer server;
    private JsonObject data;

    /** The last code the SMS gateway sent to this phone number or for this account (ID number). */
    public static synchronized String lastCode(String phoneOrAccount) {
        return SMS.get(phoneOrAccount);
    }

    /** Feedback received, each "type:msg". */
    public static synchronized List<String> proposals() {
        return new ArrayList<>(PROPOSALS);
    }

    /** Upload counts: manual-review requests (face/artificial/verify), re-review requests (face/examine/verify),
     * voice files (voice/register). */
    public static int artificialCount() {
        return ARTIFICIAL.get();
    }

    public static int examineCount() {
        return EXAMINE.get();
    }

    public static int voiceCount() {
        return VOICES.get();
    }

    /** Replaces or adds a served file (e.g. another version.json); returns the previous text. */
    public synchronized String putFile(String path, String text) {
        byte[] old = files.put(path, text.replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8));
        return old == null ? null : new String(old, StandardCharsets.UTF_8);
    }

    /** Replaces a top-level entry of the data file (e.g. "ads"); returns the previous one as JSON text. */
    public synchronized String putData(String key, String json) {
        JsonElement old = data.get(key);
        data.add(key, new JsonParser().parse(json.replace("{base}", baseUrl())));
        return String.valueOf(old);
    }

    public static BackendServer start(int port, String dataFile) {
        BackendServer s = new BackendServer();
        try {
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.load(new File(dataFile));
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        synchronized (BackendServer.class) {
            SMS.clear();
            PROPOSALS.clear();
        }
        ARTIFICIAL.set(0);
        EXAMINE.set(0);
        VOICES.set(0);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099,
                args.length > 1 ? args[1] : "stubs/backend-data.json");
        System.out.println("Backend stand-in at " + s.baseUrl());
    }

    private void load(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("{base}", baseUrl());
        data = new JsonParser().parse(text).getAsJsonObject();
        File dir = file.getAbsoluteFile().getParentFile();
        for (JsonElement e : data.getAsJsonArray("citizens")) {
            JsonObject o = e.getAsJsonObject();
            Citizen c = new Citizen();
            c.idCard = str(o, "idCard").toUpperCase();
            c.name = str(o, "name");
            c.address = str(o, "address");
            c.phone = str(o, "phone");
            c.groupId = str(o, "groupId");
            if (o.has("face")) {
                c.face = Files.readAllBytes(new File(dir, str(o, "face")).toPath());
            }
            citizens.put(c.idCard, c);
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("files").entrySet()) {
            JsonElement v = e.getValue();
            files.put(e.getKey(), v.isJsonPrimitive() ? Files.readAllBytes(new File(dir, v.getAsString()).toPath())
                    : v.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        int http = 200;
        String type = "application/json;charset=utf-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (path.startsWith("sinda/member/")) {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                Citizen user = auth != null && auth.startsWith("Basic") ? tokens.get(auth.substring(5)) : null;
                out = json(api(path.substring(13), q, parts(ct, body), user));
            } else if (path.equals("oauth/2.0/token") || path.equals("oauth/token")) {
                if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
                    q.putAll(params(new String(body, StandardCharsets.UTF_8)));
                }
                Map<String, Object> r = new LinkedHashMap<>();
                // Any non-empty id and secret get a token here, whereas Baidu's token service
                // checks them against a registered application and refuses unknown ones with this
                // error.
                if (q.getOrDefault("client_id", "").isEmpty() || q.getOrDefault("client_secret", "").isEmpty()) {
                    http = 401;
                    r.put("error", "invalid_client");
                    r.put("error_description", "unknown client id");
                } else {
                    // Only the token and its lifetime are sent; Baidu's reply also carries further
                    // fields such as refresh_token and scope.
                    r.put("access_token", random(32));
                    r.put("expires_in", 2592000);
                }
                out = json(r);
            } else if (files.containsKey(path)) {
                out = files.get(path);
                type = path.endsWith(".json") ? type : path.endsWith(".png") ? "image/png" : "application/octet-stream";
            } else {
                http = 404;
                out = json(fail(404, "文件不存在"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = json(fail(500, "服务器内部错误"));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(http, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Map<String, Object> api(String call, Map<String, String> q, List<Part> parts, Citizen u) {
        switch (call) {
            case "login": {
                Citizen c = citizen(q.get("acc"));
                if (c == null || c.pwd == null) {
                    return fail(500, "该账号尚未注册");
                }
                return c.pwd.equals(q.get("pwd")) ? ok(login(c)) : fail(500, "密码错误");
            }
            case "card/login": {
                Citizen c = citizens.get(upper(q.get("idCard")));
                return c == null ? fail(500, "该身份证号码未登记") : ok(login(c));
            }
            case "face/login": {
                Citizen c = citizen(q.get("acc"));
                if (c == null) {
                    return fail(500, "该身份证号码未登记");
                }
                if (c.face == null) {
                    return fail(500, "您尚未录入人脸，请先完成人脸认证");
                }
                return ok(sameFace(c.face, part(parts, "file")) ? login(c)
                        : map("token", "", "groupId", c.groupId, "phone", phoneFlag(c)));
            }
            case "register/code": {
                Citizen c = citizens.get(upper(q.get("acc")));
                if (c == null) {
                    return fail(500, "该身份证号码未登记");
                }
                return sms(q.get("phone"), "reg:" + c.idCard, c.idCard);
            }
            case "register/id_card": {
                Citizen c = citizens.get(upper(q.get("idCard")));
                if (c == null) {
                    return fail(500, "该身份证号码未登记");
                }
                if (c.pwd != null) {
                    return fail(500, "该身份证号码已注册");
                }
                String code = q.getOrDefault("validateCode", "");
                if (!code.isEmpty() && !code.equals(codes.get("reg:" + c.idCard))) {
                    return fail(500, "验证码错误");
                }
                codes.remove("reg:" + c.idCard);
                c.pwd = q.get("pwd");
                if (!q.getOrDefault("phone", "").isEmpty()) {
                    c.phone = q.get("phone");
                }
                return ok(login(c));
            }
            case "operation/code": {
                Citizen c = citizen(q.get("acc"));
                if (c == null) {
                    return fail(500, "该账号不存在");
                }
                if (c.phone.isEmpty()) {
                    return fail(500, "该账号未绑定手机号码");
                }
                return sms(c.phone, "pwd:" + c.idCard, c.idCard);
            }
            case "pwd/result": {
                Citizen c = citizen(q.get("acc"));
                if (c == null) {
                    return fail(500, "该账号不存在");
                }
                String code = q.getOrDefault("code", "");
                if (code.isEmpty() || !code.equals(codes.get("pwd:" + c.idCard))) {
                    return fail(500, "验证码错误");
                }
                codes.remove("pwd:" + c.idCard);
                c.pwd = q.get("pwd");
                return ok(map());
            }
            case "face/reset/pwd": {
                Citizen c = citizen(q.get("acc"));
                if (c == null) {
                    return fail(500, "该身份证号码未登记");
                }
                if (c.face == null || !sameFace(c.face, part(parts, "file"))) {
                    return fail(500, "人脸比对失败，请重试！");
                }
                String code = digits(6);
                codes.put("pwd:" + c.idCard, code);
                return ok(map("code", code));
            }
            case "advertisement/startup": {
                List<Object> list = new ArrayList<>();
                for (JsonObject a : ads("startup")) {
                    list.add(map("id", str(a, "id"), "img", str(a, "img"), "fileType", a.get("fileType").getAsInt(),
                            "showTime", a.get("showTime").getAsInt()));
                }
                return ok(map("advertise", list));
            }
            case "advertisement/page/info":
                return ok(map("advertise", banners(q.get("page"))));
            case "advertisement/main": {
                List<JsonObject> news = news();
                return ok(map("advertise", banners("main"), "notices", gson.fromJson(data.get("notices"), List.class),
                        "news", news.isEmpty() ? map() : newsItem(news.get(0), "")));
            }
            case "advertisement/page/url":
                for (JsonObject a : ads(null)) {
                    if (str(a, "id").equals(q.get("id"))) {
                        return ok(map("path", str(a, "path"), "title", str(a, "title")));
                    }
                }
                return fail(500, "广告不存在");
            case "advertisement/news": {
                List<JsonObject> news = news();
                int size = num(q.get("pageSize")), from = (num(q.get("pageNum")) - 1) * size;
                List<Object> list = new ArrayList<>();
                for (int i = Math.max(from, 0); size > 0 && i < Math.min(from + size, news.size()); i++) {
                    list.add(newsItem(news.get(i), baseUrl()));
                }
                return ok(map("list", list));
            }
        }
        if (u == null) {
            return fail(401, "登录已失效，请重新登录");
        }
        JsonObject period = data.getAsJsonObject("period");
        switch (call) {
            case "user/info": {
                JsonObject n = data.getAsJsonObject("userNotice");
                return ok(map("status", n.get("status").getAsInt(), "title", str(n, "title"),
                        "noticeMsg", str(n, "noticeMsg"), "name", u.name, "phone", u.phone, "address", u.address,
                        "startTime", str(period, "startTime"), "endTime", str(period, "endTime"),
                        "nextVerifyTime", str(period, "nextVerifyTime"), "faceStatus", u.faceStatus, "voiceStatus", 0));
            }
            case "user/edit/info":
                u.address = q.getOrDefault("address", "");
                return ok(map());
            case "user/edit/pwd":
                if (u.pwd == null || !u.pwd.equals(q.get("oldPwd"))) {
                    return fail(500, "原密码错误");
                }
                u.pwd = q.get("newPwd");
                return ok(map());
            case "user/binding/code":
                return sms(q.get("phone"), "bind:" + u.idCard + ":" + q.get("phone"), null);
            case "user/binding/phone": {
                String code = q.getOrDefault("code", "");
                if (code.isEmpty() || !code.equals(codes.get("bind:" + u.idCard + ":" + q.get("phone")))) {
                    return fail(500, "验证码错误");
                }
                codes.remove("bind:" + u.idCard + ":" + q.get("phone"));
                u.phone = q.get("phone");
                return ok(map());
            }
            case "user/set/phone":
                if (q.getOrDefault("phone", "").isEmpty()) {
                    return fail(500, "请输入正确的手机号码");
                }
                u.phone = q.get("phone");
                return ok(map());
            case "user/proposal":
                if (q.getOrDefault("msg", "").trim().isEmpty()) {
                    return fail(500, "反馈内容不能为空");
                }
                synchronized (BackendServer.class) {
                    PROPOSALS.add(q.get("type") + ":" + q.get("msg"));
                }
                return ok(map());
            case "face/status": {
                JsonObject f = data.getAsJsonObject("faceStatus");
                return ok(map("status", u.face != null ? 2 : 0, "action", str(f, "action"),
                        "number", f.get("number").getAsInt(), "tip", f.get("tip").getAsInt()));
            }
            case "face/verify": {
                boolean same = u.face != null && sameFace(u.face, part(parts, "file"));
                u.faceStatus = same ? 3 : 1;
                return ok(map("status", same ? 0 : 1, "verifyTime", str(period, "nextVerifyTime"),
                        "startTime", str(period, "startTime"), "endTime", str(period, "endTime")));
            }
            case "face/register": {
                byte[] face = part(parts, "file01");
                if (hash(part(parts, "idCardFile")) == null) {
                    return ok(map("status", 1));
                }
                boolean same = sameFace(part(parts, "idCardFile"), face);
                u.faceStatus = same ? 3 : 1;
                if (same) {
                    u.face = face;
                }
                return ok(map("status", same ? 0 : 2));
            }
            case "face/artificial/verify":
            case "face/examine/verify":
                (call.startsWith("face/artificial") ? ARTIFICIAL : EXAMINE).incrementAndGet();
                u.reviews.addAll(parts);
                u.reviewPending = true;
                return ok(map());
            case "face/examine/verify/state":
                return u.reviewPending ? fail(500, "您的审核申请正在处理中，请耐心等待") : ok(map());
            case "voice/register": {
                int n = 0;
                for (Part p : parts) {
                    if (p.filename != null) {
                        u.voices.add(p.data);
                        n++;
                    }
                }
                if (n == 0) {
                    return fail(500, "请上传录音文件");
                }
                VOICES.addAndGet(n);
                return ok(map());
            }
            case "voice/status":
                return ok(map("status", u.voices.isEmpty() ? 0 : 1));
        }
        return fail(404, "接口不存在");
    }

    private Citizen citizen(String acc) {
        String id = upper(acc);
        for (Citizen c : citizens.values()) {
            if (c.idCard.equals(id) || (!c.phone.isEmpty() && c.phone.equals(acc))) {
                return c;
            }
        }
        return null;
    }

    private Map<String, Object> login(Citizen c) {
        String token = random(32);
        tokens.put(token, c);
        return map("token", token, "groupId", c.groupId, "phone", phoneFlag(c));
    }

    private static int phoneFlag(Citizen c) {
        return c.phone.isEmpty() ? 1 : 2;
    }

    /** The SMS gateway's part: prints the code it sends and logs it under the phone and the account. */
    private Map<String, Object> sms(String phone, String key, String account) {
        if (phone == null || phone.isEmpty()) {
            return fail(500, "请输入正确的手机号码");
        }
        String code = digits(6);
        codes.put(key, code);
        synchronized (BackendServer.class) {
            SMS.put(phone, code);
            if (account != null) {
                SMS.put(account, code);
            }
        }
        System.out.println("SMS to " + phone + ": " + code);
        return ok(map());
    }

    private List<JsonObject> ads(String page) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("ads")) {
            JsonArray pages = e.getAsJsonObject().getAsJsonArray("pages");
            for (JsonElement p : pages) {
                if (page == null || p.getAsString().equals(page)) {
                    list.add(e.getAsJsonObject());
                    break;
                }
            }
        }
        return list;
    }

    private List<Object> banners(String page) {
        List<Object> list = new ArrayList<>();
        for (JsonObject a : ads(page)) {
            list.add(map("id", str(a, "id"), "img", str(a, "img"), "title", str(a, "title")));
        }
        return list;
    }

    /** News, newest first. */
    private List<JsonObject> news() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("news")) {
            list.add(e.getAsJsonObject());
        }
        Collections.sort(list, (a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        return list;
    }

    /** A news item; its picture is a path on this server, behind the given prefix (the list gives full addresses). */
    private static Map<String, Object> newsItem(JsonObject n, String imgBase) {
        return map("title", str(n, "title"), "createTime", str(n, "createTime"), "img", imgBase + str(n, "img"),
                "contentPath", str(n, "contentPath"));
    }

    /** Faces match when the 8x8 grey average hashes differ in at most 10 of 64 bits; an undecodable image never. */
    static boolean sameFace(byte[] a, byte[] b) {
        Long ha = hash(a), hb = hash(b);
        return ha != null && hb != null && Long.bitCount(ha ^ hb) <= 10;
    }

    static Long hash(byte[] img) {
        java.awt.image.BufferedImage b;
        try {
            b = img == null ? null : javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(img));
        } catch (IOException e) {
            b = null;
        }
        if (b == null) {
            return null;
        }
        double[] sum = new double[64];
        int[] count = new int[64];
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                int rgb = b.getRGB(x, y), cell = y * 8 / b.getHeight() * 8 + x * 8 / b.getWidth();
                sum[cell] += ((rgb >> 16 & 255) * 299 + (rgb >> 8 & 255) * 587 + (rgb & 255) * 114) / 1000.0;
                count[cell]++;
            }
        }
        double mean = 0;
        for (int i = 0; i < 64; i++) {
            sum[i] = count[i] == 0 ? 0 : sum[i] / count[i];
            mean += sum[i] / 64;
        }
        long bits = 0;
        for (int i = 0; i < 64; i++) {
            if (sum[i] >= mean) {
                bits |= 1L << i;
            }
        }
        return bits;
    }

    /** multipart/form-data: the boundary from the Content-Type, each part's name and filename from its headers. */
    static List<Part> parts(String contentType, byte[] body) {
        List<Part> list = new ArrayList<>();
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0 || !contentType.startsWith("multipart/")) {
            return list;
        }
        String boundary = contentType.substring(at + 9).split(";")[0].replace("\"", "").trim();
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), 0);
        while (pos >= 0) {
            int start = pos + delim.length - 2;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int end = indexOf(body, delim, head);
            if (head < 0 || end < 0) {
                break;
            }
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            Part p = new Part();
            p.name = header(headers, "[;\\s]name");
            p.filename = header(headers, "filename");
            p.data = java.util.Arrays.copyOfRange(body, head + 4, end);
            list.add(p);
            pos = end + 2;
        }
        return list;
    }

    private static String header(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] part(List<Part> parts, String name) {
        for (Part p : parts) {
            if (name.equals(p.name)) {
                return p.data;
            }
        }
        return null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static Map<String, String> params(String raw) throws UnsupportedEncodingException {
        Map<String, String> m = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String kv : raw.split("&")) {
                int eq = kv.indexOf('=');
                m.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String upper(String s) {
        return s == null ? "" : s.trim().toUpperCase();
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String random(int hex) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < hex) {
            sb.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        return sb.toString();
    }

    private static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < n) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> ok(Object data) {
        return map("status", 200, "msg", "成功", "data", data);
    }

    private static Map<String, Object> fail(int status, String msg) {
        return map("status", status, "msg", msg, "data", map());
    }

    private byte[] json(Object o) {
        return gson.toJson(o).getBytes(StandardCharsets.UTF_8);
    }
}
