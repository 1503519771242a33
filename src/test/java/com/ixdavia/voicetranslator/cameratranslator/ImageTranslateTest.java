/*
 * Tests reading text from images into the translate screen's source field. Text is rendered to a
 * PNG, delivered as a gallery pick or a camera capture, and passed through the real
 * CropImageActivity, and the read text is expected in the field. Native graphics are needed so
 * drawing, PNG encoding and decoding produce real pixels. One test sets tessdata.path to a missing
 * directory to make reading fail; @After clears it.
 */
package com.ixdavia.voicetranslator.cameratranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator.translateScreen_chatTranslator;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageTranslateTest {
    translateScreen_chatTranslator screen;

    @Before
    public void start() {
        screen = Robolectric.buildActivity(translateScreen_chatTranslator.class).setup().get();
    }

    @After
    public void engineBack() {
        // Clearing in @After means a failed assert in the camera test cannot leave the bad path
        // for later tests.
        System.clearProperty("tessdata.path");
    }

    /** A PNG that shows text in black on white. */
    static byte[] picture(String text) {
        Bitmap bitmap = Bitmap.createBitmap(640, 160, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(64);
        // Baseline at y=100 with 64 px text; text wider than 610 px runs past the right edge and
        // is cut.
        canvas.drawText(text, 30, 100, paint);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** Runs the cropper the screen started, taps Crop and hands its result back. */
    void crop() {
        ShadowActivity.IntentForResult toCrop = shadowOf(screen).getNextStartedActivityForResult();
        // Only asserts the request code the screen used to start the cropper.
        assertEquals(203, toCrop.requestCode);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, toCrop.intent).setup().get();
        ((android.view.ViewGroup) ((android.view.ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        // Hands back the cropper's recorded result as if the framework had delivered it.
        shadowOf(screen).receiveResult(toCrop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** Picks a picture of the text from the gallery, crops it and checks that the field gets its text. */
    void readFromGallery(String text) throws Exception {
        // The same cache file is overwritten on each call.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(picture(text));
        }
        screen.findViewById(R.id.ivFile).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        crop();
        // The field holds the read text followed by a newline.
        assertEquals(text + "\n", screen.getSourceText().getText().toString());
    }

    @Test
    public void galleryImagesAreReadIntoTheFieldOneAfterAnother() throws Exception {
        readFromGallery("HELLO WORLD");
        // The second expected value is exactly "GOOD NIGHT\n", so a new read replaces the field
        // rather than appending.
        readFromGallery("GOOD NIGHT");
    }

    @Test
    public void cameraAsksPermissionThenCapturesAndReads() throws Exception {
        screen.findViewById(R.id.ivCamera).performClick();
        // Without CAMERA permission, the first click only requests it.
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.findViewById(R.id.ivCamera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(50, capture.requestCode);
        Uri photo = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The screen's own EXTRA_OUTPUT uri is fed the picture, so reading that uri yields the
        // PNG.
        shadowOf(screen.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(picture("GOOD DAY")));
        // The data is null because a capture writes to EXTRA_OUTPUT rather than returning an
        // intent.
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, null);

        System.setProperty("tessdata.path", "/nonexistent");
        // A known value, so the failed read can be shown to leave the field unchanged.
        screen.getSourceText().setText("kept");
        crop();
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertEquals("kept", screen.getSourceText().getText().toString());
        assertTrue(photo.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));

        // Reading works again once the property is cleared, so the failure left nothing broken
        // behind it.
        System.clearProperty("tessdata.path");
        readFromGallery("HELLO WORLD");
    }
}
