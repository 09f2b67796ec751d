/*
 * Stand-in for the app's server (http://203.0.113.10:7044), which can't be had here: it serves
 * the audio-book list, the covers and the collect request from the data beside this file. The app
 * reaches it as its HTTP proxy (http.proxyHost=127.0.0.1, http.proxyPort=<port>), so a request is
 * routed by its path, whatever host it names. Run from the project root:
 *
 *     java stubs/server/SiteServer.java <port>
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SiteServer {

    private static final Path DATA = Path.of("stubs", "server");
    private static final int PAGE_SIZE = 10;
    /** The items file is a JSON array of flat objects whose values are all strings. */
    private static final Pattern OBJECT = Pattern.compile("\\{[^{}]*\\}");
    private static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/duyousheng/android/phoneselect.do", SiteServer::list);
        server.createContext("/app/upload/list/", SiteServer::cover);
        server.createContext("/duyousheng/upload/list/", SiteServer::cover);
        server.createContext("/app/android/usershoucang.do", SiteServer::collect);
        server.start();
        System.out.println("Stand-in server on 127.0.0.1:" + args[0]);
    }

    /** One page of the items of the asked type and category; 0 means any, and page 0 is page 1. */
    private static void list(HttpExchange exchange) throws IOException {
        Map<String, String> query = fields(exchange.getRequestURI().getRawQuery(), Pattern.compile("([^&=]+)=([^&]*)"));
        int page = Math.max(Integer.parseInt(query.getOrDefault("pageNo", "1")), 1) - 1;
        List<String> items = new ArrayList<>();
        Matcher object = OBJECT.matcher(Files.readString(DATA.resolve("items.json")));
        while (object.find()) {
            Map<String, String> item = fields(object.group(), FIELD);
            if (wanted(query.get("type"), item.get("type")) && wanted(query.get("catid"), item.get("catid"))) {
                items.add(object.group());
            }
        }
        int from = Math.min(page * PAGE_SIZE, items.size());
        List<String> shown = items.subList(from, Math.min(from + PAGE_SIZE, items.size()));
        // UTF-8 bytes under a type that names no charset, as the app's readers expect
        send(exchange, 200, "application/json", "[" + String.join(",", shown) + "]");
    }

    private static boolean wanted(String asked, String value) {
        return asked == null || asked.isEmpty() || asked.equals("0") || asked.equals(value);
    }

    private static void cover(HttpExchange exchange) throws IOException {
        Path file = DATA.resolve("upload").resolve(Path.of(exchange.getRequestURI().getPath()).getFileName());
        if (!Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "no such cover");
            return;
        }
        byte[] body = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** Collecting needs a logged-in user, whose session comes as a cookie; msg "1" means none. */
    private static void collect(HttpExchange exchange) throws IOException {
        boolean loggedIn = exchange.getRequestHeaders().containsKey("Cookie");
        send(exchange, 200, "application/json", "{\"msg\":\"" + (loggedIn ? "0" : "1") + "\"}");
    }

    private static Map<String, String> fields(String text, Pattern pair) {
        Map<String, String> fields = new HashMap<>();
        Matcher matcher = pair.matcher(text == null ? "" : text);
        while (matcher.find()) {
            fields.put(matcher.group(1), matcher.group(2));
        }
        return fields;
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
