// Stand-in for the vision library's TextRecognizer: reads a frame's text through the engine and
// gives its blocks (paragraphs) by index, each with value().
package textreader;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import frames.ImageFrame;
import net.sourceforge.tess4j.TesseractException;
import textengine.TextEngine;

public class TextReader {
    public final TextEngine engine;

    public TextReader(TextEngine engine) {
        this.engine = engine;
    }

    public Blocks read(ImageFrame frame) {
        Bitmap bitmap = frame.bitmap;
        int width = frame.metadata.width;
        int height = frame.metadata.height;
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        Blocks blocks = new Blocks();
        try {
            for (String block : engine.tesseract.doOCR(image).split("\\n\\s*\\n")) {
                String text = block.trim().replaceAll("\\s*\\n\\s*", " ");
                if (!text.isEmpty()) {
                    blocks.items.add(new TextBlock(text));
                }
            }
        } catch (TesseractException e) {
            throw new IllegalStateException(e);
        }
        return blocks;
    }

    public static class Blocks {
        final List<TextBlock> items = new ArrayList<>();

        public int size() {
            return items.size();
        }

        public TextBlock valueAt(int index) {
            return items.get(index);
        }
    }

    /**
     * Holds only the recognized text, unlike the vision library's TextBlock, which also gives its
     * bounding box, corner points, language and component lines.
     */
    public static class TextBlock {
        final String text;

        TextBlock(String text) {
            this.text = text;
        }

        public String value() {
            return text;
        }
    }
}
