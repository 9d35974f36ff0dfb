// Stand-in for the app's back end (the "mobileBackstage" and "panoFile" services at HttpConfig's address),
// which can't be had here. Written from the callers: the dictionary downloads of OfflinePlugin/BaseRequest
// (answered {"data":[...]} from backend-data.json) and the multipart uploads of DefectService and
// HiddenTroubleService (kept in received(), answered as DefectUploadModel/HiddenTroubleUploadModel read them).
// A request without a Token header is answered {"code":401,"msg":"no token"}.
// Point the app at it with -Dxjtest.backend=<the URL start() returns>.
package com.dw.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendStub {

    /** one request as the stand-in received it; fields = query parameters, form fields and multipart parts */
    public static class Received {
        public final String method;
        public final String path;
        public final String token;
        public final Map<String, String> fields;

        Received(String method, String path, String token, Map<String, String> fields) {
            this.method = method;
            this.path = path;
            this.token = token;
            this.fields = fields;
        }

        @Override
        public String toString() {
            return method + " " + path + " token=" + token + " " + fields;
        }
    }

    /** dictionary paths and the list of backend-data.json each answers */
    private static final Map<String, String> DICTIONARIES = new HashMap<>();

    static {
        DICTIONARIES.put("/mobileBackstage/common/dropDownNew/offlineDydj", "voltageLevels");
        DICTIONARIES.put("/mobileBackstage/common/dropDownNew/offlineLine", "lines");
        DICTIONARIES.put("/mobileBackstage/common/dropDownNew/offlineTower", "towers");
        DICTIONARIES.put("/mobileBackstage/appCommon/getInspectionUser", "inspectors");
        DICTIONARIES.put("/mobileBackstage/hiddenDanger/getdangerlibrary", "hiddenBigTypes");
        DICTIONARIES.put("/mobileBackstage/ydxjdefectManage/selectDefectManager", "hiddenSmallTypes");
        DICTIONARIES.put("/mobileBackstage/appDefectCommon/getDefetLibrary", "defectLibrary");
    }

    public static final String DEFECT_LIBRARY = "/mobileBackstage/appDefectCommon/getDefetLibrary";
    public static final String DEFECT_RECORD = "/mobileBackstage/appDefectRecord/offlineAddDefectRecord";
    public static final String DEFECT_PHOTO_LIST = "/mobileBackstage/appDefectRecord/offlineDefectFile";
    public static final String HIDDEN_RECORD = "/mobileBackstage/appHiddenDanger/offlineSaveHiddenDanger";
    public static final String HIDDEN_PHOTO_LIST = "/mobileBackstage/appHiddenDanger/offlinesaveHiddenDangerFile";
    public static final String PHOTO = "/panoFile/file/v2/upload_file";
    public static final String FILE_PREFIX = "/panoFile/files/";

    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");

    private final JSONObject data;
    private final List<Received> received = Collections.synchronizedList(new ArrayList<Received>());
    private HttpServer server;

    public BackendStub() throws IOException {
        try (InputStream in = BackendStub.class.getResourceAsStream("/backend-data.json")) {
            if (in == null) {
                throw new IOException("backend-data.json not on the classpath");
            }
            data = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
    }

    /** starts on 127.0.0.1 (port 0 = any free port); answers the base URL, e.g. "http://127.0.0.1:34567/" */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** every request received so far, oldest first */
    public List<Received> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String token = exchange.getRequestHeaders().getFirst("Token");
            Map<String, String> fields = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), fields);
            parseBody(exchange, fields);
            received.add(new Received(exchange.getRequestMethod(), path, token, fields));

            Map<String, Object> answer = new LinkedHashMap<>();
            if (token == null || token.isEmpty()) {
                answer.put("code", 401);
                answer.put("msg", "no token");
            } else if (DICTIONARIES.containsKey(path)) {
                answer.put("data", dictionary(path, fields.get("level")));
            } else if (DEFECT_RECORD.equals(path) || HIDDEN_RECORD.equals(path)) {
                answer.put("code", 200);
                answer.put("data", fields.get("id"));
            } else if (PHOTO.equals(path)) {
                Map<String, Object> file = new LinkedHashMap<>();
                file.put("filePrefix", FILE_PREFIX);
                file.put("fileName", fields.get("fileName"));
                answer.put("code", 200);
                answer.put("data", file);
            } else if (DEFECT_PHOTO_LIST.equals(path) || HIDDEN_PHOTO_LIST.equals(path)) {
                answer.put("code", 200);
            } else {
                answer.put("code", 404);
                answer.put("msg", "no such path: " + path);
            }
            byte[] body = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    /** the list for a dictionary path; the defect library answers only the level asked for (1 parts, 2 positions, 3 descriptions) */
    private JSONArray dictionary(String path, String level) {
        JSONArray all = data.getJSONArray(DICTIONARIES.get(path));
        if (!DEFECT_LIBRARY.equals(path) || level == null) {
            return all;
        }
        JSONArray some = new JSONArray();
        for (int i = 0; i < all.size(); i++) {
            if (level.equals(all.getJSONObject(i).getString("level"))) {
                some.add(all.get(i));
            }
        }
        return some;
    }

    private static void parseBody(HttpExchange exchange, Map<String, String> fields) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] bytes = readAll(exchange.getRequestBody());
        if (type == null || bytes.length == 0) {
            return;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(bytes, StandardCharsets.UTF_8), fields);
        } else if (type.startsWith("multipart/form-data")) {
            String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
            // ISO-8859-1 keeps the bytes as they are; each value is decoded as UTF-8 below
            String body = new String(bytes, StandardCharsets.ISO_8859_1);
            for (String part : body.split(Pattern.quote("--" + boundary))) {
                int sep = part.indexOf("\r\n\r\n");
                Matcher name = NAME.matcher(sep < 0 ? "" : part.substring(0, sep));
                if (!name.find()) {
                    continue;
                }
                String value = part.substring(sep + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                fields.put(utf8(name.group(1)), utf8(value));
            }
        }
    }

    private static void parseForm(String form, Map<String, String> fields) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** runs the stand-in alone: java com.dw.stub.BackendStub [port] (default 0 = any free port) */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String url = new BackendStub().start(port);
        System.out.println("back-end stand-in at " + url + "  (start the app with -Dxjtest.backend=" + url + ")");
    }
}
