/*
 * Stand-in for the app's connect.php server and its ip.json, which can't be had here: a small
 * working server on the JDK's own HTTP server, listening on 127.0.0.1 only. It keeps accounts in
 * memory by UDID (a new account has already expired) and computes each answer from the request
 * and what it has stored. The "action" field picks the operation.
 * Run: mvn -q exec:java after a build (port 8080), or new ConnectServer(0) in a test.
 */
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ConnectServer {
    // ID, ip, city, country, code, load
    private static final String[][] SERVERS = {
            {"1", "127.0.0.1", "New York", "United States", "US", "35%"},
            {"2", "127.0.0.2", "London", "United Kingdom", "GB", "60%"},
            {"3", "127.0.0.3", "Frankfurt", "Germany", "DE", "20%"}};
    // ID, name, days, USD
    private static final String[][] PACKAGES = {
            {"1", "Monthly", "30", "4.99"},
            {"2", "Yearly", "365", "39.99"}};
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final HttpServer http;
    private final Map<String, Long> expiries = new HashMap<>();
    private final Map<String, String[]> codes = new LinkedHashMap<>(); // code -> {package ID, owner UDID}
    public final List<String> messages = new ArrayList<>();

    public ConnectServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        ConnectServer server = new ConnectServer(Integer.parseInt(args.length > 0 ? args[0] : "8080"));
        System.out.println("Stand-in server on " + server.getBaseUrl());
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> answer;
        if (exchange.getRequestURI().getPath().endsWith("/ip.json")) {
            answer = new LinkedHashMap<>();
            answer.put("baseServer", getBaseUrl());
        } else {
            Map<String, String> form = new HashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
            synchronized (this) {
                answer = answer(form.getOrDefault("action", ""), form.getOrDefault("UDID", ""), form);
            }
        }
        byte[] json = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, json.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(json);
        }
    }

    private Map<String, Object> answer(String action, String udid, Map<String, String> form) {
        long expiry = expiries.computeIfAbsent(udid, k -> System.currentTimeMillis());
        boolean active = expiry > System.currentTimeMillis();
        switch (action) {
            case "Expiry": {
                Map<String, Object> answer = status(1, date(expiry));
                answer.put("eColor", active ? "#2E7D32" : "#C62828");
                answer.put("servers", rows(SERVERS, "ID", "ip", "city", "country", "code", "load"));
                answer.put("packages", rows(PACKAGES, "ID", "name", "days", "USD"));
                return answer;
            }
            case "Connect": {
                if (!active) return status(0, "Your VPN has expired on " + date(expiry) + ". Please buy a package.");
                String[] server = find(SERVERS, form.get("serverID"));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("ip", (server == null ? SERVERS[0] : server)[1]);
                data.put("vuser", "u" + Integer.toHexString(udid.hashCode()));
                data.put("vpass", Integer.toHexString((udid + expiry).hashCode()));
                data.put("vpnID", String.valueOf(udid.hashCode() & 0x7fffffff));
                data.put("expiry", date(expiry));
                Map<String, Object> answer = status(1, "Connected");
                answer.put("data", data);
                return answer;
            }
            case "AddCode": {
                String[] code = codes.remove(form.getOrDefault("code", ""));
                if (code == null) return status(0, "This code is not valid or has been used.");
                return status(1, "Code added. Your VPN expires on " + extend(udid, find(PACKAGES, code[0])));
            }
            case "MyCodes": {
                List<Map<String, Object>> mine = new ArrayList<>();
                for (Map.Entry<String, String[]> code : codes.entrySet()) {
                    if (!code.getValue()[1].equals(udid)) continue;
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("code", code.getKey());
                    row.put("pname", find(PACKAGES, code.getValue()[0])[1]);
                    mine.add(row);
                }
                Map<String, Object> answer = status(1, mine.size() + " codes");
                answer.put("codes", mine);
                return answer;
            }
            case "SendEmail": {
                String email = form.getOrDefault("email", ""), message = form.getOrDefault("message", "");
                if (email.isEmpty() || message.isEmpty()) return status(0, "Please enter your email and message.");
                messages.add(email + ": " + message);
                return status(1, "Your message has been sent.");
            }
            case "Payment": {
                if (form.getOrDefault("stripeToken", "").isEmpty()) return status(0, "Payment failed: no card token.");
                String[] pack = find(PACKAGES, form.get("PID"));
                if (pack == null) return status(0, "Unknown package.");
                if ("1".equals(form.get("ptype"))) {
                    return status(1, "Payment done. Your VPN expires on " + extend(udid, pack));
                }
                String code = UUID.randomUUID().toString().substring(0, 8).toUpperCase();
                codes.put(code, new String[]{pack[0], udid});
                return status(1, "Payment done. Your code is " + code);
            }
            default:
                return status(0, "Unknown action: " + action);
        }
    }

    private String extend(String udid, String[] pack) {
        long from = Math.max(expiries.get(udid), System.currentTimeMillis());
        expiries.put(udid, from + Long.parseLong(pack[2]) * DAY);
        return date(expiries.get(udid));
    }

    private static Map<String, Object> status(int status, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("msg", msg);
        return answer;
    }

    private static String date(long millis) {
        return new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(millis);
    }

    private static String[] find(String[][] table, String id) {
        for (String[] row : table) {
            if (row[0].equals(id)) return row;
        }
        return null;
    }

    private static List<Map<String, String>> rows(String[][] table, String... keys) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (String[] values : table) {
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < keys.length; i++) row.put(keys[i], values[i]);
            rows.add(row);
        }
        return rows;
    }
}
