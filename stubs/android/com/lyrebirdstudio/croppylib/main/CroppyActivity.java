// croppylib stand-in: the crop screen. Crops the request's image to its first aspect ratio,
// centred, saves it as a PNG and returns the file's Uri as the result data.
package com.lyrebirdstudio.croppylib.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.aspectratio.item.AspectRatio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CroppyActivity extends AppCompatActivity {
    public static final String KEY_CROP_REQUEST = "KEY_CROP_REQUEST";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crops and finishes at once with no crop screen, unlike the library's activity, where the
        // user adjusts the crop before it is saved.
        CropRequest request = getIntent().getParcelableExtra(KEY_CROP_REQUEST);
        try {
            File file = crop(request);
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private File crop(CropRequest request) throws IOException {
        Bitmap source;
        try (InputStream in = getContentResolver().openInputStream(request.getSourceUri())) {
            source = BitmapFactory.decodeStream(in);
        }
        if (source == null) {
            throw new IOException("Could not decode " + request.getSourceUri());
        }
        int width = source.getWidth();
        int height = source.getHeight();
        if (!request.getAspectRatioList().isEmpty()) {
            AspectRatio ratio = request.getAspectRatioList().get(0);
            // Keep the largest centred rectangle of that ratio.
            if ((long) width * ratio.height > (long) height * ratio.width) {
                width = Math.max(1, (int) ((long) height * ratio.width / ratio.height));
            } else {
                height = Math.max(1, (int) ((long) width * ratio.height / ratio.width));
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);
        File file = new File(getExternalFilesDir(null), "cropped_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            if (!cropped.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("Could not write " + file);
            }
        }
        return file;
    }
}
