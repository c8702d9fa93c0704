/*
 * Stand-in for the app's server, on this machine (127.0.0.1). Every app action is a form POST to
 * /<action> answered in JSON by Store; /pages, /flags and /thumbs serve the data folder's files,
 * /avatar/<user id> the uploaded pictures, /speech the stand-in recognizer, and /translate hands
 * the lines on to Apertium. The data folder is stubs/server/data under the working directory, or
 * the system property standin.data. main takes the port (default 8080); tests call start(0).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StandInServer {

    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Path data;
    private final Store store;

    private StandInServer(int port) throws IOException, JSONException {
        data = Paths.get(System.getProperty("standin.data", "stubs/server/data")).toAbsolutePath();
        store = new Store(new JSONObject(new String(Files.readAllBytes(data.resolve("catalogue.json")), UTF_8)));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.createContext("/speech", new SpeechHandler());
        server.setExecutor(pool);
        server.start();
    }

    /** Starts the server on the port, or on a free one for 0. */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Stand-in server could not start", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server on http://127.0.0.1:" + server.port() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            String host = exchange.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "127.0.0.1:" + port() : host) + "/";
            if (path.startsWith("avatar/")) {
                byte[] picture = store.avatar(path.substring(7));
                send(exchange, picture == null ? 404 : 200, picture != null && picture[0] == (byte) 0x89 ? "image/png" : "image/jpeg",
                        picture == null ? new byte[0] : picture);
            } else if (path.matches("(pages|flags|thumbs)/[\\w-]+\\.(html|png)") && Files.isRegularFile(data.resolve(path))) {
                send(exchange, 200, path.endsWith(".png") ? "image/png" : "text/html; charset=utf-8", Files.readAllBytes(data.resolve(path)));
            } else {
                Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
                params.putAll(form(new String(exchange.getRequestBody().readAllBytes(), UTF_8)));
                Object reply = path.equals("translate") ? translate(params) : store.handle(path, params, base);
                json(exchange, reply == null ? 404 : 200, reply == null ? Store.reply(false, "Unknown action " + path) : reply);
            }
        } catch (Exception e) {
            e.printStackTrace();
            json(exchange, 500, Store.reply(false, "Server error: " + e));
        } finally {
            exchange.close();
        }
    }

    /**
     * Hands the lines on to Apertium (e.g. en to es runs the eng-spa mode) and answers one
     * translation per line; a pair with no installed package is refused.
     */
    private JSONObject translate(Map<String, String> p) throws Exception {
        JSONArray lines = new JSONArray(p.getOrDefault("lines", "[]"));
        String source = store.languageCode(p.getOrDefault("source", "")), target = store.languageCode(p.getOrDefault("target", ""));
        String mode = source + "-" + target;
        List<String> in = new ArrayList<>();
        for (int i = 0; i < lines.length(); i++) {
            in.add(lines.optString(i).replace('\n', ' '));
        }
        List<String> out = in;
        if (!in.isEmpty() && !source.equals(target)) {
            out = apertium(mode, in);
            if (out == null) {
                return Store.reply(false, "No translation package is installed for " + p.get("source") + " to " + p.get("target"));
            }
            // Apertium keeps line breaks; should it ever merge lines, each line is translated alone.
            if (out.size() != in.size()) {
                out = new ArrayList<>();
                for (String line : in) {
                    out.add(String.join(" ", apertium(mode, List.of(line))));
                }
            }
        }
        return Store.reply(true, "").put("translations", new JSONArray(out));
    }

    /** The lines Apertium gives back for the lines sent, or null when the mode is not installed. */
    private static List<String> apertium(String mode, List<String> lines) throws InterruptedException {
        try {
            Process process = new ProcessBuilder("apertium", "-u", mode).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            try (OutputStream stdin = process.getOutputStream()) {
                stdin.write((String.join("\n", lines) + "\n").getBytes(UTF_8));
            }
            String text = new String(process.getInputStream().readAllBytes(), UTF_8);
            if (process.waitFor() != 0) {
                return null;
            }
            List<String> out = new ArrayList<>();
            for (String line : text.replaceAll("\n\\z", "").split("\n", -1)) {
                out.add(line.trim().replaceAll("\\s+", " "));
            }
            return out;
        } catch (IOException e) {
            return null;
        }
    }

    private static Map<String, String> form(String text) {
        Map<String, String> params = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        return params;
    }

    private static void json(HttpExchange exchange, int status, Object reply) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", reply.toString().getBytes(UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
