// Stand-in for the image cropper library's screen: shows the source image under a crop frame that
// starts on the whole image; "Crop" writes the framed part to a new file in the cache and returns its uri in
// "CROP_IMAGE_EXTRA_RESULT" with RESULT_OK.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends Activity {
    public Bitmap source;
    public Rect cropRect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE");
        Uri uri = bundle.getParcelable("CROP_IMAGE_EXTRA_SOURCE");
        bundle.setClassLoader(CropImageOptions.class.getClassLoader());
        ((CropImageOptions) bundle.getParcelable("CROP_IMAGE_EXTRA_OPTIONS")).validate();
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            source = BitmapFactory.decodeStream(in);
        } catch (IOException | NullPointerException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The frame always spans the whole image and nothing here moves it, so crop() returns the
        // full picture as a PNG; the library lets the user move and resize the frame first.
        cropRect = new Rect(0, 0, source.getWidth(), source.getHeight());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setOnClickListener(v -> crop());
        ImageView image = new ImageView(this);
        image.setImageBitmap(source);
        layout.addView(crop);
        layout.addView(image);
        setContentView(layout);
    }

    void crop() {
        Bitmap cropped = Bitmap.createBitmap(source, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
        File out;
        try (FileOutputStream stream = new FileOutputStream(out = File.createTempFile("cropped", ".png", getCacheDir()))) {
            cropped.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT", new CropImage.ActivityResult(Uri.fromFile(out))));
        finish();
    }
}
