package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend and IP-lookup servers, which can't be reached here. It serves,
 * on 127.0.0.1 ports 80 and 443 (the hosts file stubs/hosts points their names here), from the
 * data in stubs/backend/data.json:
 * GET /api/AppSetting/{app}: that app's settings, or 404 for an unknown app;
 * GET /api/GetServer/{country}/{isp}/{operator}: the next server for that ISP and operator (any
 * when they are unknown or match none);
 * POST /api/SuccessServerLog and /api/FailedServerLog: keeps the log and answers a JSON object;
 * GET ip-api.com/json/: the caller's address with its region, city, ISP and org from the lookup
 * table;
 * GET connectivity-check.example/generate_204: the connectivity check.
 * Every request is kept in {@link #requests} as its method and URL, with the body of a POST.
 */
public class Backend {
    private static final String KEY_STORE = "target/backend.p12";
    private static final char[] PASSWORD = "stand-in".toCharArray();

    public static final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private static JSONObject data;
    private static int nextServer;
    private static HttpServer http;
    private static HttpsServer https;

    /** The stand-in's data, read anew from its file, for a caller to change before start. */
    public static JSONObject data() throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")),
                StandardCharsets.UTF_8));
    }

    public static void start(JSONObject backendData) throws Exception {
        data = backendData;
        nextServer = 0;
        requests.clear();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(keyStore, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(keys.getKeyManagers(), null, null);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", Backend::handle);
            server.start();
        }
    }

    public static void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        http = https = null;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").split(":")[0];
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String scheme = exchange instanceof HttpsExchange ? "https://" : "http://";
        requests.add(exchange.getRequestMethod() + " " + scheme + host + path
                + (body.isEmpty() ? "" : " " + body));
        String[] parts = path.split("/", -1);
        int status = 200;
        Object answer;
        try {
            if (host.equals("ip-api.com") && path.equals("/json/")) {
                answer = lookup(exchange.getRemoteAddress().getAddress().getHostAddress());
            } else if (host.equals("connectivity-check.example") && path.equals("/generate_204")) {
                answer = "ok";
            } else if (path.startsWith("/api/AppSetting/") && parts.length == 4
                    && data.getJSONObject("apps").has(parts[3])) {
                answer = new JSONObject().put("data", data.getJSONObject("apps").get(parts[3]));
            } else if (path.startsWith("/api/GetServer/") && parts.length == 6) {
                answer = new JSONObject().put("data", server(parts[4], parts[5]));
            } else if (path.matches("/api/(Success|Failed)ServerLog") && !body.isEmpty()) {
                answer = new JSONObject().put("status", "kept");
            } else {
                status = 404;
                answer = new JSONObject().put("message", "not found");
            }
        } catch (JSONException e) {
            status = 500;
            answer = e.getMessage();
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                answer instanceof JSONObject ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** The next server, in turn, of those that match the ISP and the operator where known. */
    private static synchronized JSONObject server(String isp, String operator) throws JSONException {
        JSONArray servers = data.getJSONArray("servers");
        List<JSONObject> matching = new ArrayList<>();
        for (int i = 0; i < servers.length(); i++) {
            JSONObject server = servers.getJSONObject(i);
            if (matches(server.getString("isp"), isp) && matches(server.getString("operator"), operator)) {
                matching.add(server);
            }
        }
        if (matching.isEmpty()) {
            for (int i = 0; i < servers.length(); i++) matching.add(servers.getJSONObject(i));
        }
        return matching.get(nextServer++ % matching.size());
    }

    private static boolean matches(String value, String asked) {
        return asked.isEmpty() || asked.equals("null") || asked.equals("unknown") || value.equals(asked);
    }

    private static JSONObject lookup(String address) throws JSONException {
        JSONObject entry = data.getJSONObject("lookup").optJSONObject(address);
        if (entry == null) {
            return new JSONObject().put("status", "fail").put("message", "unknown address").put("query", address);
        }
        return new JSONObject(entry.toString()).put("status", "success").put("query", address);
    }
}
