// Stand-in for the vision library's text recognizer engine: hands on to tess4j and Debian's
// tesseract. nativeHandle() is null when the engine can't start (no tesseract data).
package textengine;

import android.content.Context;

import net.sourceforge.tess4j.Tesseract;

import java.io.File;

public class TextEngine {
    public final Tesseract tesseract;

    public TextEngine(Context context, EngineOptions options) {
        if (new File(options.dataPath, options.language + ".traineddata").isFile()) {
            tesseract = new Tesseract();
            tesseract.setDatapath(options.dataPath);
            tesseract.setLanguage(options.language);
        } else {
            tesseract = null;
        }
    }

    public Object nativeHandle() {
        return tesseract;
    }
}
