/*
 * Runs a translation request on one shared background thread and hands the outcome back on the
 * main thread. execute reports onStart at once and queues the work. request builds the GET URL,
 * reads the reply body, and either returns the trimmed text or throws. execute then posts
 * onSuccess or onError to the main looper.
 */
package translation;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends one text to the translation endpoint off the main thread and reports to its callback on
 * the main thread. The endpoint answers a GET with sl, tl and q by the translated text.
 */
public class TranslateTask {

    /** The translation endpoint; the system property "translate.endpoint" overrides it. */
    public static String endpoint = System.getProperty("translate.endpoint", "http://127.0.0.1:8765/translate");

    /**
     * This is one thread shared by every instance, so requests run one at a time in the order they
     * were submitted.
     */
    static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public Listener callback;

    public interface Listener {
        void onStart();

        void onSuccess(String translated);

        void onError(Exception error);
    }

    public void execute(String text, String sourceCode, String targetCode) {
        // The callback is read once here, so a callback swapped after execute returns still does
        // not receive this call's result.
        final Listener listener = callback;
        final Handler main = new Handler(Looper.getMainLooper());
        // This runs on the calling thread before the request is queued, so onStart always comes
        // before onSuccess or onError.
        listener.onStart();
        executor.execute(() -> {
            try {
                String translated = request(text, sourceCode, targetCode);
                main.post(() -> listener.onSuccess(translated));
            } catch (IOException e) {
                main.post(() -> listener.onError(e));
            }
        });
    }

    static String request(String text, String sourceCode, String targetCode) throws IOException {
        // Each parameter is URL-encoded as UTF-8, so the text "hello world" travels as
        // q=hello+world.
        URL url = new URL(endpoint + "?sl=" + URLEncoder.encode(sourceCode, "UTF-8")
                + "&tl=" + URLEncoder.encode(targetCode, "UTF-8") + "&q=" + URLEncoder.encode(text, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            int status = connection.getResponseCode();
            // On a failed status the body comes from the error stream, which may be null; the body
            // then stays empty.
            InputStream in = status == 200 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                in.transferTo(body);
            }
            String answer = body.toString(StandardCharsets.UTF_8.name()).trim();
            if (status != 200) {
                // Any status but 200 fails, other 2xx codes included; a 503 with body busy gives
                // "translation failed (503): busy".
                throw new IOException("translation failed (" + status + "): " + answer);
            }
            return answer;
        } finally {
            // The finally block runs on success and on the thrown failure alike.
            connection.disconnect();
        }
    }
}
