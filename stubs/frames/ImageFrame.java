// Stand-in for the vision library's Frame: a bitmap with its size.
package frames;

import android.graphics.Bitmap;

public class ImageFrame {
    public Bitmap bitmap;
    public final Metadata metadata = new Metadata();

    public static class Metadata {
        public int width;
        public int height;
    }
}
