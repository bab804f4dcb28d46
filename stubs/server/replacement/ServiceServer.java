// Replacement of n309's server (https://api.service.example) and the partner's popup server
// (http://popup.partner.example), which can't be had here: a small working server on this machine,
// for the tests and the example. It keeps its state in memory and computes every answer from the
// request and what it holds. The names reach it through the hosts file beside this folder
// (-Djdk.net.hosts.file) and HTTPS through the key made into -Djavax.net.ssl.trustStore.
package replacement;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrorio.n309.Util.PanUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Answers the app's HTTP requests from static in-memory maps: start does nothing on a second call,
 * seeds two posts and two popups, uses the trust-store file as its own server key, and binds HTTPS
 * on loopback port 443 for every path and plain HTTP on port 80 for the popup path only. Each
 * request goes through handle, which parses the URL-encoded query and body or the multipart parts,
 * takes the SESSION cookie, and computes the JSON answer while holding the class lock, so one
 * request at a time touches the maps. Password login and the provider callbacks make a random
 * session and set it as that cookie, and later calls find their user through it. Any path not
 * handled before the session check answers "not logged in" when no user is found. Each answer is
 * sent with status 200, and success or failure shows only in its result field.
 */
public class ServiceServer {

    private static final Gson GSON = new Gson();
    private static final String NEWEST_VERSION = "1.1";
    private static final String[] PUBLIC_FIELDS = {"guid", "username", "nickname", "profile_text"};
    private static final String[] PROFILE_FIELDS = {"guid", "username", "nickname", "profile_text", "email", "provider", "points", "photo", "cover"};
    private static final Pattern COOKIE = Pattern.compile("SESSION=([^;]+)");
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");

    private static final Map<String, JsonObject> users = new HashMap<>();      // guid -> user
    private static final Map<String, String> sessions = new HashMap<>();       // session -> guid
    private static final Map<String, Set<String>> rooms = new HashMap<>();     // guid -> guids of the other users
    private static final Map<String, Integer> push = new HashMap<>();          // deviceid -> on (1) or off (0)
    private static final Map<String, JsonObject> posts = new HashMap<>();
    private static final JsonArray popups = new JsonArray();
    private static boolean started;

    public static synchronized void start() throws Exception {
        if (started) return;
        posts.put("1", json("id", "1", "title", "Welcome", "text", "The first post."));
        posts.put("2", json("id", "2", "title", "Notice", "text", "Points can be charged now."));
        popups.add(json("Service", "N309", "Language", "ko", "Country", "kr", "title", "새 앱 안내"));
        popups.add(json("Service", "N309", "Language", "en", "Country", "us", "title", "Try our new app"));

        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        HttpsServer api = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        api.setHttpsConfigurator(new HttpsConfigurator(ssl));
        api.createContext("/", ServiceServer::handle);
        api.start();
        HttpServer partner = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        partner.createContext("/cross_popup/popup_info.php", ServiceServer::handle);
        partner.start();
        started = true;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        Map<String, JsonObject> files = new HashMap<>();
        readParams(exchange, params, files);
        Matcher cookie = COOKIE.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
        String session = cookie.find() ? cookie.group(1) : null;
        JsonObject answer;
        synchronized (ServiceServer.class) {
            answer = answer(exchange, exchange.getRequestURI().getPath(), params, files, session);
        }
        byte[] body = answer.toString().getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static JsonObject answer(HttpExchange exchange, String path, Map<String, String> params, Map<String, JsonObject> files, String session) {
        JsonObject user = session == null ? null : users.get(sessions.get(session));
        switch (path) {
            case "/action/mobile/user/register": {
                String username = params.get("username");
                if (findUser("username", username) != null) return fail("username is taken");
                JsonObject added = newUser(username);
                for (String field : new String[]{"password", "nickname", "email", "profile_text"}) added.addProperty(field, params.get(field));
                return ok("guid", added.get("guid"));
            }
            case "/action/mobile/user/login": {
                JsonObject found = findUser("username", params.get("username"));
                if (found == null || !found.get("password").getAsString().equals(params.get("password"))) return fail("wrong username or password");
                return logIn(exchange, found, params);
            }
            case "/action/mobile/naver/callback":
            case "/action/mobile/kakaotalk/callback":
            case "/action/mobile/facebook/callback":
            case "/google/fetchedmobilecallback": {
                // The provider's check of the token is not rebuilt: the token stands for that provider's account id.
                String provider = path.startsWith("/google/") ? "google" : path.split("/")[3];
                String token = params.get("access_token");
                JsonObject found = findUser("account", provider + ":" + token);
                if (found == null) {
                    found = newUser(provider + "_" + token);
                    found.addProperty("account", provider + ":" + token);
                    found.addProperty("provider", provider);
                }
                return logIn(exchange, found, params);
            }
            case "/action/mobile/user/checklogin":
                return user == null ? fail("not logged in") : view(user, "guid", "username");
            case "/action/mobile/user/logout":
                return sessions.remove(session) == null ? fail("not logged in") : ok();
            case "/action/mobile/messagecheck":
                return user == null ? fail("log in to use messages") : ok();
            case "/action/mobile/checkpush":
            case "/action/mobile/push": {
                String deviceId = params.get("deviceid");
                if (path.endsWith("/push")) push.put(deviceId, "0".equals(params.get("onoff")) ? 0 : 1);
                return ok("onoff", push.getOrDefault(deviceId, 1));
            }
            case "/mobile/connect": {
                if (!"GetConData".equals(params.get("mode"))) return fail("unknown mode");
                String version = JsonParser.parseString(params.get("head")).getAsJsonObject().get("AppVersion").getAsString();
                return ok("version", NEWEST_VERSION, "update", isOlder(version, NEWEST_VERSION));
            }
            case "/cross_popup/popup_info.php": {
                String data = params.get("data");
                if (data == null || !PanUtil.getCheckSum(data).equals(params.get("check"))) return fail("wrong check");
                JsonObject head = JsonParser.parseString(data).getAsJsonObject();
                JsonArray found = new JsonArray();
                for (int i = 0; i < popups.size(); i++) {
                    JsonObject popup = popups.get(i).getAsJsonObject();
                    if (popup.get("Service").equals(head.get("Service")) && popup.get("Language").equals(head.get("Language"))
                            && popup.get("Country").equals(head.get("Country"))) found.add(popup);
                }
                return ok("popups", found);
            }
        }
        if (path.startsWith("/mobile/post/")) {
            JsonObject post = posts.get(path.substring("/mobile/post/".length()));
            return post == null ? fail("no such post") : ok("post", post);
        }
        if (path.startsWith("/action/mobile/getuser/")) {
            JsonObject other = users.get(path.substring("/action/mobile/getuser/".length()));
            if (other == null) return fail("no such user");
            if (user != null) rooms.computeIfAbsent(guid(user), key -> new HashSet<>()).add(guid(other));
            return view(other, PUBLIC_FIELDS);
        }

        if (user == null) return fail("not logged in");
        switch (path) {
            case "/mobile/profile":
                return view(user, PROFILE_FIELDS);
            case "/action/profile/edit":
                for (String field : new String[]{"nickname", "email", "profile_text", "password"}) {
                    if (params.containsKey(field)) user.addProperty(field, params.get(field));
                }
                notify(user);
                return view(user, PROFILE_FIELDS);
            case "/action/profile/photo/upload":
            case "/action/profile/cover/upload": {
                String field = path.contains("/photo/") ? "photo" : "cover";
                JsonObject file = files.get(path.contains("/photo/") ? "userphoto" : "coverphoto");
                if (file == null) return fail("no file");
                user.add(field, file);
                notify(user);
                return ok(field, file);
            }
            case "/action/mobile/user/withdrawal":
                users.remove(guid(user));
                sessions.values().removeIf(guid(user)::equals);
                return ok();
            case "/mobile/notification":
                return ok("count", user.get("notifications"));
            case "/action/message/delete": {
                Set<String> room = rooms.get(guid(user));
                return room != null && room.remove(params.get("to")) ? ok() : fail("no such room");
            }
            case "/action/points/create": {
                user.addProperty("points", user.get("points").getAsInt() + Integer.parseInt(params.get("amount")));
                notify(user);
                return ok("points", user.get("points"));
            }
        }
        return fail("not found");
    }

    private static void readParams(HttpExchange exchange, Map<String, String> params, Map<String, JsonObject> files) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String body = new String(exchange.getRequestBody().readAllBytes(), ISO_8859_1);
        if (!type.startsWith("multipart/form-data")) {
            for (String query : new String[]{exchange.getRequestURI().getRawQuery(), body}) {
                if (query == null || query.isEmpty()) continue;
                for (String pair : query.split("&")) {
                    String[] nameValue = pair.split("=", 2);
                    params.put(URLDecoder.decode(nameValue[0], UTF_8), nameValue.length > 1 ? URLDecoder.decode(nameValue[1], UTF_8) : "");
                }
            }
            return;
        }
        for (String part : body.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(head < 0 ? "" : part.substring(0, head));
            if (!name.find()) continue;
            String value = part.substring(head + 4, part.length() - 2);
            if (name.group(3) == null) {
                params.put(name.group(1), new String(value.getBytes(ISO_8859_1), UTF_8));
            } else {
                files.put(name.group(1), json("name", name.group(3), "size", value.length()));
            }
        }
    }

    private static JsonObject logIn(HttpExchange exchange, JsonObject user, Map<String, String> params) {
        user.addProperty("devicetoken", params.get("devicetoken"));
        user.addProperty("deviceid", params.get("deviceid"));
        String session = UUID.randomUUID().toString();
        sessions.put(session, guid(user));
        exchange.getResponseHeaders().add("Set-Cookie", "SESSION=" + session + "; Path=/; HttpOnly");
        return view(user, "guid", "username", "devicetoken", "deviceid");
    }

    private static JsonObject newUser(String username) {
        JsonObject user = new JsonObject();
        user.addProperty("guid", UUID.randomUUID().toString());
        user.addProperty("username", username);
        user.addProperty("points", 0);
        user.addProperty("notifications", 0);
        users.put(guid(user), user);
        return user;
    }

    private static JsonObject findUser(String field, String value) {
        for (JsonObject user : users.values()) {
            if (user.has(field) && user.get(field).getAsString().equals(value)) return user;
        }
        return null;
    }

    // Something happened to the user's account: one notification more.
    private static void notify(JsonObject user) {
        user.addProperty("notifications", user.get("notifications").getAsInt() + 1);
    }

    private static JsonObject view(JsonObject from, String... fields) {
        JsonObject view = ok();
        for (String field : fields) {
            if (from.has(field)) view.add(field, from.get(field));
        }
        return view;
    }

    private static boolean isOlder(String version, String than) {
        String[] mine = version.split("\\."), theirs = than.split("\\.");
        for (int i = 0; i < Math.max(mine.length, theirs.length); i++) {
            int a = i < mine.length ? Integer.parseInt(mine[i]) : 0, b = i < theirs.length ? Integer.parseInt(theirs[i]) : 0;
            if (a != b) return a < b;
        }
        return false;
    }

    private static String guid(JsonObject user) {
        return user.get("guid").getAsString();
    }

    private static JsonObject json(Object... namesAndValues) {
        JsonObject json = new JsonObject();
        for (int i = 0; i < namesAndValues.length; i += 2) json.add((String) namesAndValues[i], GSON.toJsonTree(namesAndValues[i + 1]));
        return json;
    }

    private static JsonObject ok(Object... namesAndValues) {
        JsonObject answer = json(namesAndValues);
        answer.addProperty("result", true);
        return answer;
    }

    private static JsonObject fail(String message) {
        return json("result", false, "message", message);
    }
}
