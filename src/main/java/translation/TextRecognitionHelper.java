/*
 * Static helpers for screen-to-text translation. A bitmap can be cut to a rect with cropBitmap,
 * read to text with recognizeText, then passed to translateText, which starts a TranslateTask with
 * "auto" as the source. isNetworkAvailable is a separate check on the active network.
 */
package translation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import frames.ImageFrame;
import textengine.EngineOptions;
import textengine.TextEngine;
import textreader.TextReader;

/**
 * Reads text from a bitmap through the text engine and translates it through TranslateTask.
 */
public final class TextRecognitionHelper {

    /**
     * Only static methods; nothing is shared between calls.
     */
    public static final class TextRecognizer {

        /** The recognised blocks, one a line; "" when the engine can't start or finds nothing. */
        public static String recognizeText(Bitmap bitmap, Context context) {
            // A new engine is built on every call.
            TextEngine engine = new TextEngine(context, new EngineOptions());
            if (engine.nativeHandle() == null) {
                return "";
            }
            ImageFrame frame = new ImageFrame();
            frame.bitmap = bitmap;
            frame.metadata.width = bitmap.getWidth();
            frame.metadata.height = bitmap.getHeight();
            TextReader.Blocks blocks = new TextReader(engine).read(frame);
            StringBuilder text = new StringBuilder();
            // Blocks are taken in the order of their index, each followed by a newline.
            for (int i = 0; i < blocks.size(); i++) {
                text.append(blocks.valueAt(i).value()).append("\n");
            }
            // Trimming removes the final newline, so two blocks "A" and "B" give "A\nB".
            return text.toString().trim();
        }

        /** The part of the bitmap inside crop, clipped to the bitmap; bounds receives that part. */
        public static Bitmap cropBitmap(Bitmap bitmap, Rect bounds, Rect crop) {
            // The crop is copied into bounds first, so the caller's crop rect is left unchanged.
            bounds.set(crop);
            // For example, crop (-10, 100, 500, 300) on a 1080×1920 bitmap clips to (0, 100, 500,
            // 300), which gives a 500×200 bitmap. A crop that misses the bitmap entirely throws.
            if (!bounds.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
                throw new IllegalArgumentException("crop outside the image: " + crop);
            }
            return Bitmap.createBitmap(bitmap, bounds.left, bounds.top, bounds.width(), bounds.height());
        }

        public static boolean isNetworkAvailable(Context context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The active network is null when offline; the check then returns false.
            NetworkCapabilities caps = cm.getActiveNetwork() == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
            // Only Wi-Fi, cellular or Ethernet count; an active network with none of these
            // transports returns false.
            return caps != null && (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
        }

        public static void translateText(String text, TextView output, ProgressBar progressBar, String targetCode) {
            TranslateTask task = new TranslateTask();
            // The listener shows the progress bar while the task runs and hides it again on
            // success and on error.
            task.callback = new TranslateTask.Listener() {
                @Override
                public void onStart() {
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess(String translated) {
                    progressBar.setVisibility(View.GONE);
                    output.setText(translated);
                }

                @Override
                public void onError(Exception error) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(output.getContext(), "translation failed", Toast.LENGTH_SHORT).show();
                }
            };
            // "auto" is the source, which matches LanguageConfig's entry 0; targetCode must be one
            // of its codes.
            task.execute(text, "auto", targetCode);
        }
    }
}
