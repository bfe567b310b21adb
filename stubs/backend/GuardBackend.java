// Stand-in for the app's backend servers, which can't be had: the terminal API
// (CallManager2.0/terminal/android on api.guard.example and upload-service.example), update
// downloads, the plugin/asset file hosts, the older version's cloud check (cloud.example), and
// the com.soldabex.safe version's account and push server (portal.example) and the pages of its
// analysis (files/MobileCalculate2.0/..., at the address of its setting analyse_server). It
// listens on this machine at port 10453; the hosts file beside it points those host names here
// (-Djdk.net.hosts.file). Requests carry a JSON message in the form field "data" (the older
// version's cloud check: "jsonStringAndroid", also plain), encrypted as unnamed.Encryptor does (Base64 of a
// 16-byte IV and AES/CBC/PKCS5Padding under the app key). Every message is kept in memory and in
// received.log under its folder. Answers come from what it holds: number marks, whether an SMS
// was reported before, and app evaluations from earlier reports (a number's report count, and an SMS report's
// result for the older report screens, encrypted as the requests are), and the files in its folder:
//   updates/<version>.apk (+ optional <version>.txt, one update log line each) - update checks
//   and /download?file=<version>.apk; uploads/ - files sent with a report; files/<path> - any
//   other GET (plugins, logos); plugins.json - the plugin list; viruses.txt - MD5s (hex, a line
//   each, then maybe the virus's name) of APKs that the cloud check reports as viruses; virusdb.json - the virus database
//   update, in the form the app reads (version as 20161231, add and del lists); without it the
//   client's database counts as current. A carrier's reply SMS forwarded for traffic correction
//   is read for its total, used and remaining amounts. The network interception's query gets the
//   setting and white list that the same SIM sent before. The com.soldabex.safe version's family-guard
//   messages (an "action" of heart_*) are answered from the ones held between the two phones, its
//   contacts backup with the contacts of the user's last backup.
//   The honour club's standing (UUID 115) is counted from the SMS reports that the same SIM sent.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GuardBackend {
    public static final int PORT = 10453;
    private static final byte[] APP_KEY = "MobileGuard-Key!".getBytes(StandardCharsets.US_ASCII);

    private final File dir;
    private final HttpServer server;
    private final List<JSONObject> messages = new ArrayList<JSONObject>();

    private GuardBackend(File dir) throws IOException {
        this.dir = dir;
        dir.mkdirs();
        File log = new File(dir, "received.log");
        if (log.exists()) {
            for (String line : Files.readAllLines(log.toPath(), StandardCharsets.UTF_8)) {
                messages.add(parse(line));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts serving from dir, which holds what earlier runs received. */
    public static GuardBackend start(File dir) throws IOException {
        return new GuardBackend(dir);
    }

    public void stop() {
        server.stop(0);
    }

    /** The messages held with this UUID (the request kind), oldest first. */
    public synchronized List<JSONObject> received(int uuid) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject message : messages) {
            if (message.optInt("UUID", -1) == uuid) {
                result.add(message);
            }
        }
        return result;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("POST".equals(exchange.getRequestMethod())) {
                JSONObject message = receive(exchange);
                reply(exchange, 200, answer(message).getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
            } else if (path.equals("/download")) {
                String name = new File(query(exchange).get("file")).getName();
                sendFile(exchange, new File(dir, "updates/" + name));
            } else {
                sendFile(exchange, new File(dir, "files" + path));
            }
        } catch (Exception e) {
            reply(exchange, 400, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    /** Decodes the message of a form or multipart request, keeps it, and stores a sent file. */
    private JSONObject receive(HttpExchange exchange) throws Exception {
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, byte[]> fields = new LinkedHashMap<String, byte[]>();
        String fileName = null;
        if (type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0) {
                    continue;
                }
                String head = part.substring(0, headEnd);
                String name = attribute(head, "name");
                if (attribute(head, "filename") != null) {
                    fileName = new File(attribute(head, "filename")).getName();
                }
                fields.put(name, part.substring(headEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8").getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        byte[] field = fields.containsKey("data") ? fields.get("data") : fields.get("jsonStringAndroid");
        String plain = new String(field, StandardCharsets.UTF_8).trim();
        JSONObject message = parse(plain.startsWith("{") ? plain : new String(decrypt(field), StandardCharsets.UTF_8));
        if (fileName != null && fields.get("file") != null && fields.get("file").length > 0) {
            File upload = new File(dir, "uploads/" + System.currentTimeMillis() + "-" + fileName);
            upload.getParentFile().mkdirs();
            Files.write(upload.toPath(), fields.get("file"));
            message.put("storedFile", upload.getName());
        }
        synchronized (this) {
            messages.add(message);
            Files.write(new File(dir, "received.log").toPath(), (message + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        return message;
    }

    /** The reply that the app's parser for this request kind reads. */
    private String answer(JSONObject message) throws Exception {
        switch (message.optString("action")) {
            case "heart_add":
            case "heart_answer":
                return new JSONObject().put("code", 200).toString();
            case "heart_info":
                return heartInfo(message);
            case "heart_history":
                return heartHistory(message);
            case "heart_command":
                return heartCommand(message);
            case "heart_sms_connect":
                return new JSONObject().put("code", heartMessages(message).size() > 1 ? 200 : 400).toString();
            case "contacts_backup":
                return new JSONObject().put("code", 200).toString();
            case "contacts_backup_info":
                return contactsBackup(message.optString("userName"));
        }
        if (message.has("action")) {
            return safeAnswer(message);
        }
        switch (message.optInt("UUID")) {
            case 24:
                return updateInfo(message.optString("VERSION"));
            case 2:
                return alreadyReported(message);
            case 23:
                return numberMarks(message.getJSONObject("Message-body").optString("phone"));
            case 3:
                return reportTimes(message.getJSONObject("Message-body").getJSONArray("phones"));
            case 18:
                return text(new File(dir, "plugins.json"), "{\"plugins\":[]}");
            case 12:
                return knownViruses(message.getJSONObject("Message-body").getJSONArray("messages"));
            case 26:
                String version = message.getJSONObject("Message-body").getJSONArray("messages").getJSONObject(0).optString("version");
                return text(new File(dir, "virusdb.json"), new JSONObject().put("version", version).toString());
            case 14:
                return appInfo(message.getJSONObject("Message-body").optString("packageName"));
            case 29:
                return flowTotals(message.getJSONObject("Message-body").optString("message"));
            case 62:
                File unsafe = new File(dir, "unsafe_urls.txt");
                String link = message.getJSONArray("Message-body").getJSONObject(0).optString("Content");
                boolean listed = unsafe.exists() && Files.readAllLines(unsafe.toPath(), StandardCharsets.UTF_8).contains(link);
                return new JSONObject().put("result", listed ? 1 : 0).toString();
            case 118:
                return netHeadSetting(message.optString("IMSI"));
            case 115:
                return honour(message.optString("IMSI"));
            case 15:
            case 25:
            case 117:
            case 119:
                return new JSONObject().put("result", true).toString();
            default:
                return new JSONObject().put("result", 0).toString();
        }
    }

    /**
     * The com.soldabex.safe app's server (portal.example): its push messages (push.json, as
     * {"messages": [{"id", "type", "content"}]}) and its accounts. An account is the first
     * registration held under its name, with the password of the latest reset that answered its
     * security question.
     */
    private synchronized String safeAnswer(JSONObject message) throws Exception {
        String action = message.getString("action");
        if (action.equals("push")) {
            return text(new File(dir, "push.json"), "{\"messages\":[]}");
        }
        String name = message.optString("userName");
        JSONObject account = null;
        String password = null;
        for (JSONObject held : messages.subList(0, messages.indexOf(message))) {
            if (!name.equals(held.optString("userName"))) {
                continue;
            }
            if (held.optString("action").equals("register") && account == null) {
                account = held;
                password = held.optString("password");
            } else if (held.optString("action").equals("reset_password") && account != null
                    && held.optString("answer").equals(account.optString("answer"))) {
                password = held.optString("password");
            }
        }
        JSONObject accepted = new JSONObject().put("result", 0);
        if (action.equals("register")) {
            return account != null ? refused("用户名已存在") : accepted.put("userId", String.valueOf(messages.indexOf(message) + 1)).toString();
        } else if (account == null) {
            return refused("用户不存在");
        } else if (action.equals("login")) {
            return password.equals(message.optString("password"))
                    ? accepted.put("userId", String.valueOf(messages.indexOf(account) + 1)).toString() : refused("密码错误");
        } else if (action.equals("forget_password")) {
            return accepted.put("question", account.optString("question")).toString();
        } else if (action.equals("reset_password")) {
            return message.optString("answer").equals(account.optString("answer")) ? accepted.toString() : refused("问题答案错误");
        }
        return refused("unknown action " + action);
    }

    private static String refused(String why) throws JSONException {
        return new JSONObject().put("result", 1).put("msg", why).toString();
    }

    /**
     * The plan total and the amount used, in bytes, that a carrier's reply states, e.g. "套餐总流量
     * 1024MB，已用300MB，剩余724MB" or "total 2GB, used 512MB": each amount (KB, MB or GB) is
     * labelled by the words before it; a total that is not stated is used plus remaining.
     */
    private static String flowTotals(String sms) throws JSONException {
        long total = -1, used = -1, left = -1;
        java.util.regex.Matcher amount = java.util.regex.Pattern.compile("(\\d+(?:\\.\\d+)?)\\s*([KMG])B?", java.util.regex.Pattern.CASE_INSENSITIVE).matcher(sms);
        for (int from = 0; amount.find(); from = amount.end()) {
            String label = sms.substring(from, amount.start()).toLowerCase();
            long bytes = (long) (Double.parseDouble(amount.group(1)) * (1L << (10 * ("KMG".indexOf(amount.group(2).toUpperCase()) + 1))));
            if (label.contains("剩") || label.contains("left") || label.contains("remain")) {
                left = bytes;
            } else if (label.contains("已") || label.contains("used")) {
                used = bytes;
            } else if (label.contains("总") || label.contains("total")) {
                total = bytes;
            }
        }
        total = total < 0 && used >= 0 && left >= 0 ? used + left : total;
        used = used < 0 && total >= 0 && left >= 0 ? total - left : used;
        if (total < 0 || used < 0) {
            return new JSONObject().put("result", 0).toString();
        }
        return new JSONObject().put("flow_total", total).put("flow_used", used).toString();
    }

    /** The newest release held if it is newer than the client's; else a reply with an empty URL. */
    private String updateInfo(String clientVersion) throws Exception {
        File newest = null;
        File[] releases = new File(dir, "updates").listFiles();
        for (File release : releases != null ? releases : new File[0]) {
            if (release.getName().endsWith(".apk") && compare(version(release), newest == null ? clientVersion : version(newest)) > 0) {
                newest = release;
            }
        }
        JSONObject info = new JSONObject().put("MD5", "").put("Msg", "").put("URL", "").put("Size", "").put("updateLog", "");
        if (newest != null) {
            byte[] apk = Files.readAllBytes(newest.toPath());
            StringBuilder md5 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(apk)) {
                md5.append(String.format("%02x", b));
            }
            File notes = new File(dir, "updates/" + version(newest) + ".txt");
            info.put("MD5", md5).put("Msg", "Latest version " + version(newest)).put("URL", "download?file=" + newest.getName())
                    .put("Size", String.valueOf(apk.length))
                    .put("updateLog", notes.exists() ? String.join("\r\n", Files.readAllLines(notes.toPath(), StandardCharsets.UTF_8)) : "");
        }
        return info.toString();
    }

    /**
     * The reported apps whose APK MD5 (hex, sent Base64-encoded) starts a line of viruses.txt, with
     * the rest of the line (the virus's name, if given) as the detail.
     */
    private String knownViruses(JSONArray reported) throws Exception {
        File list = new File(dir, "viruses.txt");
        Map<String, String> viruses = new LinkedHashMap<String, String>();
        for (String line : list.exists() ? Files.readAllLines(list.toPath(), StandardCharsets.UTF_8) : new ArrayList<String>()) {
            String[] known = line.trim().split("\\s+", 2);
            viruses.put(known[0], known.length > 1 ? known[1] : "");
        }
        JSONArray found = new JSONArray();
        for (int i = 0; i < reported.length(); i++) {
            String md5 = reported.getJSONObject(i).optString("MD5");
            String hex = new String(Base64.getDecoder().decode(md5), StandardCharsets.UTF_8);
            if (viruses.containsKey(hex)) {
                found.put(new JSONObject().put("MD5", md5).put("detail", viruses.get(hex)));
            }
        }
        return new JSONObject().put("messages", found).toString();
    }

    /** How many of the reported SMS (sender and text) an earlier report held already. */
    private String alreadyReported(JSONObject report) throws Exception {
        List<JSONObject> reports = received(2);
        List<String> earlier = new ArrayList<String>();
        for (JSONObject message : reports.subList(0, reports.indexOf(report))) {
            earlier.addAll(reportedSms(message));
        }
        int already = 0;
        for (String sms : reportedSms(report)) {
            already += earlier.contains(sms) ? 1 : 0;
        }
        // Encrypted as the requests are for the older report screens (CLIENT "older"), which decode
        // it; plain for the module version's reader.
        String answer = new JSONObject().put("result", 0).put("already_report", already)
                .put("Message-body", new JSONArray().put(new JSONObject().put("Result", true))).toString();
        return "older".equals(report.optString("CLIENT")) ? encrypted(answer) : answer;
    }

    private static List<String> reportedSms(JSONObject report) throws JSONException {
        JSONArray messages = report.getJSONObject("Message-body").getJSONArray("messages");
        List<String> sms = new ArrayList<String>();
        for (int i = 0; i < messages.length(); i++) {
            sms.add(messages.getJSONObject(i).optString("Address") + "\n" + messages.getJSONObject(i).optString("Body"));
        }
        return sms;
    }

    /** Reports that make each honour level: 10 SMS reported are level 1, ..., 100 level 4, the top. */
    private static final int[] HONOUR_LEVELS = {10, 30, 60, 100};

    /**
     * The honour club's standing of this SIM (IMSI) from its SMS reports held (UUID 2): the SMS
     * reported (each once), the rank among the SIMs that reported, the level, the reports still
     * needed for the next one, and each number reported with its count and last report's time.
     * Encrypted as the requests are.
     */
    private String honour(String imsi) throws Exception {
        Map<String, java.util.Set<String>> reported = new LinkedHashMap<String, java.util.Set<String>>();
        Map<String, JSONObject> numbers = new LinkedHashMap<String, JSONObject>();
        for (JSONObject report : received(2)) {
            JSONArray sms = report.getJSONObject("Message-body").getJSONArray("messages");
            for (int i = 0; i < sms.length(); i++) {
                JSONObject one = sms.getJSONObject(i);
                String key = one.optString("Address") + "\n" + one.optString("Body") + "\n" + one.optString("Time");
                reported.computeIfAbsent(report.optString("IMSI"), k -> new java.util.HashSet<String>());
                if (reported.get(report.optString("IMSI")).add(key) && imsi.equals(report.optString("IMSI"))) {
                    JSONObject number = numbers.computeIfAbsent(one.optString("Address"), k -> new JSONObject());
                    number.put("address", one.optString("Address")).put("count", number.optInt("count") + 1)
                            .put("date", one.optString("Time").compareTo(number.optString("date")) > 0 ? one.optString("Time") : number.optString("date"));
                }
            }
        }
        int count = reported.containsKey(imsi) ? reported.get(imsi).size() : 0, rank = 1, level = 0;
        for (Map.Entry<String, java.util.Set<String>> other : reported.entrySet()) {
            rank += other.getValue().size() > count ? 1 : 0;
        }
        while (level < HONOUR_LEVELS.length && count >= HONOUR_LEVELS[level]) {
            level++;
        }
        return encrypted(new JSONObject().put("already_report", count).put("rank", rank).put("level", level)
                .put("still_need", level < HONOUR_LEVELS.length ? HONOUR_LEVELS[level] - count : 0)
                .put("records", new JSONArray(numbers.values())).toString());
    }

    /**
     * The network interception that this SIM (IMSI) set last (UUID 117), open once it set one, and
     * the numbers that it put on its white list (UUID 119).
     */
    private String netHeadSetting(String imsi) throws JSONException {
        JSONObject answer = new JSONObject().put("result", false);
        for (JSONObject setting : received(117)) {
            if (imsi.equals(setting.optString("IMSI"))) {
                answer.put("result", true).put("Message-body", setting.getJSONObject("Message-body"));
            }
        }
        Map<String, JSONObject> white = new LinkedHashMap<String, JSONObject>();
        for (JSONObject upload : received(119)) {
            JSONArray numbers = upload.getJSONObject("Message-body").getJSONArray("white");
            for (int i = 0; imsi.equals(upload.optString("IMSI")) && i < numbers.length(); i++) {
                white.put(numbers.getJSONObject(i).getString("phone"), numbers.getJSONObject(i));
            }
        }
        return answer.put("white", new JSONArray(white.values())).toString();
    }

    /**
     * The family-guard (heart connect) messages held between the two phones of the request (number
     * and followPhone, either way round), oldest first: heart_add a connect request from number
     * to followPhone, heart_answer number's answer (status "1" agreed, "2" refused) to
     * followPhone's request, heart_command a command (type "3": where are you), heart_sms_connect
     * a connect that an SMS offered.
     */
    private synchronized List<JSONObject> heartMessages(JSONObject request) {
        String a = request.optString("number"), b = request.optString("followPhone");
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject message : messages) {
            String action = message.optString("action");
            if (action.matches("heart_(add|answer|command|sms_connect)")) {
                String x = message.optString("number"), y = message.optString("followPhone");
                if (x.equals(a) && y.equals(b) || x.equals(b) && y.equals(a)) {
                    result.add(message);
                }
            }
        }
        return result;
    }

    /** The contacts of the user's last backup (none before the first). */
    private synchronized String contactsBackup(String userName) throws JSONException {
        JSONArray contacts = new JSONArray();
        for (JSONObject held : messages) {
            if (held.optString("action").equals("contacts_backup") && held.optString("userName").equals(userName)) {
                contacts = held.optJSONArray("contacts");
            }
        }
        return new JSONObject().put("code", 200).put("contacts", contacts).toString();
    }

    /** The connection of the two phones: status "1" agreed, "2" refused, "0" asked, and since when. */
    private String heartInfo(JSONObject body) throws JSONException {
        String status = "0";
        long connectionTime = 0, submitTime = 0;
        for (JSONObject held : heartMessages(body)) {
            if (held.optString("action").equals("heart_add") && submitTime == 0) {
                submitTime = held.optLong("time");
            } else if (held.optString("action").equals("heart_answer")) {
                status = held.optString("status");
                connectionTime = "1".equals(status) ? held.optLong("time") : 0;
            }
        }
        JSONObject entity = new JSONObject().put("number", body.optString("number")).put("followPhone", body.optString("followPhone"))
                .put("status", status).put("connectionTime", connectionTime).put("submitTime", submitTime);
        return new JSONObject().put("code", 200).put("data", entity).toString();
    }

    /** The history of the two phones, newest first, ten entries a page (page from 0). */
    private String heartHistory(JSONObject request) throws JSONException {
        JSONArray logs = new JSONArray();
        List<JSONObject> held = heartMessages(request);
        for (int i = held.size() - 1 - request.optInt("page") * 10, n = 0; i >= 0 && n < 10; i--, n++) {
            JSONObject message = held.get(i);
            String from = message.optString("number"), to = message.optString("followPhone"), content;
            switch (message.optString("action")) {
                case "heart_add":
                    content = from + "请求与" + to + "心心相连";
                    break;
                case "heart_answer":
                    content = from + ("1".equals(message.optString("status")) ? "同意了" : "拒绝了") + to + "的连接请求";
                    break;
                case "heart_command":
                    content = from + "请求查看" + to + "的位置";
                    break;
                default:
                    content = from + "通过短信与" + to + "心心相连";
            }
            logs.put(new JSONObject().put("content", content).put("date", message.optLong("time")).put("action", message.optString("action")));
        }
        return new JSONObject().put("code", 200).put("data", logs).toString();
    }

    /**
     * A command to the other phone: "2" (failed) while the two are not connected, else "4" (kept
     * as an offline task), as the other phone never asks this stand-in for its tasks.
     */
    private String heartCommand(JSONObject body) throws JSONException {
        boolean connected = new JSONObject(heartInfo(body)).getJSONObject("data").optString("status").equals("1");
        return new JSONObject().put("code", 200).put("result", connected ? "4" : "2").toString();
    }

    /** The names of the built-in report types of number remarks; type 0 is named by the remark's text. */
    private static final JSONObject REPORT_TYPES = new JSONObject(Map.of("1", "诈骗电话", "2", "骚扰电话", "10", "快递送餐", "14", "房产中介", "15", "广告推销"));

    /**
     * How often the first number of a mark report has been reported, this report included,
     * encrypted as the app's requests are (the older report screen decodes it).
     */
    private String reportTimes(JSONArray phones) throws Exception {
        String phone = phones.getJSONObject(0).optString("Address");
        int times = 0;
        for (JSONObject report : received(3)) {
            JSONArray reported = report.getJSONObject("Message-body").getJSONArray("phones");
            for (int i = 0; i < reported.length(); i++) {
                times += phone.equals(reported.getJSONObject(i).optString("Address")) ? 1 : 0;
            }
        }
        String answer = new JSONObject().put("result", true)
                .put("Message-body", new JSONArray().put(new JSONObject().put("reportTimes", String.valueOf(times)))).toString();
        return encrypted(answer);
    }

    /** The answer encrypted as the app's requests are. */
    private static String encrypted(String answer) throws Exception {
        byte[] iv = new byte[16];
        new java.security.SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(APP_KEY, "AES"), new IvParameterSpec(iv));
        byte[] sealed = cipher.doFinal(answer.getBytes(StandardCharsets.UTF_8));
        byte[] packed = Arrays.copyOf(iv, 16 + sealed.length);
        System.arraycopy(sealed, 0, packed, 16, sealed.length);
        return Base64.getEncoder().encodeToString(packed);
    }

    /** How often each mark was reported for the number, from the number remarks held. */
    private String numberMarks(String phone) throws JSONException {
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        for (JSONObject report : received(3)) {
            JSONArray phones = report.getJSONObject("Message-body").getJSONArray("phones");
            for (int i = 0; i < phones.length(); i++) {
                JSONObject item = phones.getJSONObject(i);
                if (phone.equals(item.optString("Address"))) {
                    String mark = item.optString("ReportCtt", "");
                    mark = mark.isEmpty() ? REPORT_TYPES.optString(item.optString("ReportType"), item.optString("ReportType")) : mark;
                    counts.put(mark, counts.containsKey(mark) ? counts.get(mark) + 1 : 1);
                }
            }
        }
        JSONArray detail = new JSONArray();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            detail.put(new JSONObject().put("reportedType", entry.getKey()).put("reportedNum", entry.getValue()));
        }
        return new JSONObject().put("detail", detail).toString();
    }

    /** The evaluations held for the app and how often its details were asked for. */
    private String appInfo(String packageName) throws JSONException {
        JSONObject info = new JSONObject().put("detail", "").put("like", 0).put("normal", 0).put("unlike", 0).put("comment", 0);
        for (JSONObject evaluation : received(30)) {
            JSONObject body = evaluation.getJSONObject("Message-body");
            if (packageName.equals(body.optString("packageName")) && info.has(body.optString("type"))) {
                info.put(body.optString("type"), info.getInt(body.optString("type")) + 1).put("comment", info.getInt("comment") + 1);
            }
        }
        int views = 0;
        for (JSONObject request : received(14)) {
            views += packageName.equals(request.getJSONObject("Message-body").optString("packageName")) ? 1 : 0;
        }
        return info.put("popular", views).toString();
    }

    private static String version(File release) {
        return release.getName().substring(0, release.getName().length() - 4);
    }

    /** Compares dotted versions number by number, e.g. 1.0.10 is newer than 1.0.9. */
    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = number(x, i) - number(y, i);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i]) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static byte[] decrypt(byte[] encoded) throws Exception {
        byte[] packed = Base64.getDecoder().decode(encoded);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(APP_KEY, "AES"), new IvParameterSpec(Arrays.copyOf(packed, 16)));
        return cipher.doFinal(packed, 16, packed.length - 16);
    }

    private static String text(File file, String absent) throws IOException {
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : absent;
    }

    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String attribute(String head, String name) {
        int start = head.indexOf(" " + name + "=\"");
        return start < 0 ? null : head.substring(start + name.length() + 3, head.indexOf('"', start + name.length() + 3));
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> result = new LinkedHashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                result.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return result;
    }

    private static void sendFile(HttpExchange exchange, File file) throws IOException {
        if (file.isFile()) {
            reply(exchange, 200, Files.readAllBytes(file.toPath()), "application/octet-stream");
        } else {
            reply(exchange, 404, new byte[0], "text/plain");
        }
    }

    private static void reply(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
