// Stand-in for the translation server: a small HTTP server on 127.0.0.1 that answers
// GET /translate?sl=..&tl=..&q=.. with the text translated by Debian's apertium. A source of "auto"
// takes the other side of the installed language pair; there is no language detection.
package translationserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class TranslationServer {
    /** The app's language codes and apertium's three-letter names. */
    static final Map<String, String> MODES = Map.of("en", "eng", "es", "spa", "ca", "cat", "gl", "glg",
            "eo", "epo", "eu", "eus");

    public final HttpServer server;

    public TranslationServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/translate", this::handle);
        server.start();
    }

    /** The endpoint that TranslateTask.endpoint should hold. */
    public String endpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/translate";
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        int status = 400;
        String answer = "unsupported language pair";
        String target = MODES.get(query.get("tl"));
        String source = "auto".equals(query.get("sl")) ? ("eng".equals(target) ? "spa" : "eng") : MODES.get(query.get("sl"));
        if (source != null && target != null && query.get("q") != null) {
            try {
                Process process = new ProcessBuilder("apertium", "-u", source + "-" + target).start();
                try (OutputStream in = process.getOutputStream()) {
                    in.write(query.get("q").getBytes(StandardCharsets.UTF_8));
                }
                String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
                if (process.waitFor(30, TimeUnit.SECONDS) && process.exitValue() == 0) {
                    status = 200;
                    answer = out;
                } else {
                    answer = new String(process.getErrorStream().readAllBytes(), StandardCharsets.UTF_8).trim();
                }
            } catch (InterruptedException e) {
                answer = e.toString();
                status = 500;
            }
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
