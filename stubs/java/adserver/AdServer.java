/*
 * Stand-in for the ad service's server (not rebuilt here), run as its own process. HTTPS on
 * 127.0.0.1:443 with the certificate in stubs/adserver.p12 (it names api.example and
 * rewards.service.example); the ad data comes from stubs/adserver.json. Start it by hand, from the
 * project's root, with: mvn -q test-compile exec:exec
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AdServer {
    private static final char[] PASSWORD = "changeit".toCharArray();

    public static void main(String[] args) throws Exception {
        File dir = new File(args[0]);
        final JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(dir, "adserver.json").toPath()), StandardCharsets.UTF_8));

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(dir, "adserver.p12"))) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/single_game/interstitial.php/ad_unit_id", new Handler() {
            @Override
            JSONObject answer(Map<String, String> query, String body) throws JSONException {
                JSONArray platforms = data.getJSONObject("interstitial").optJSONArray(query.get("ad_unit_id"));
                if (platforms == null) {
                    return failure("unknown ad unit id");
                }
                return success(new JSONObject().put("platforms", platforms));
            }
        });
        server.createContext("/single_game/reward.php/ad_unit_id", new Handler() {
            @Override
            JSONObject answer(Map<String, String> query, String body) throws JSONException {
                return success(new JSONObject().put("ad_unit_id", data.getJSONObject("reward").getString("ad_unit_id")));
            }
        });
        server.createContext("/single_game/reward.php/on_reward", new Handler() {
            @Override
            JSONObject answer(Map<String, String> query, String body) throws JSONException {
                String token = md5Hex(body + value(query, "__sign") + value(query, "__device_id"));
                if (!token.equals(query.get("__token"))) {
                    return failure("invalid token");
                }
                JSONObject reward = new JSONObject(body);
                return success(new JSONObject().put("type", reward.getString("type")).put("amount", reward.getInt("amount")));
            }
        });
        server.start();
        System.out.println("AdServer listening on https://127.0.0.1:443");
    }

    abstract static class Handler implements HttpHandler {
        abstract JSONObject answer(Map<String, String> query, String body) throws JSONException;

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject answer;
            try {
                answer = answer(parseQuery(exchange.getRequestURI().getRawQuery()), body);
            } catch (JSONException e) {
                answer = failure("bad request: " + e.getMessage());
            }
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " -> " + answer);
            byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    static JSONObject success(JSONObject data) throws JSONException {
        return new JSONObject().put("code", 0).put("data", data);
    }

    static JSONObject failure(String message) {
        try {
            return new JSONObject().put("code", 1).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static String value(Map<String, String> query, String name) {
        String value = query.get(name);
        return value != null ? value : "";
    }

    static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    static String md5Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
