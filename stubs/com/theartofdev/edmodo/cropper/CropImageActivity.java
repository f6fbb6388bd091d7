// Stand-in for the image cropper's activity: it crops the picked image's centre square when the
// aspect ratio is fixed and returns it as a file in the cache, decoded whole (sample size 1).
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        setResult(RESULT_CANCELED);
        // The stub returns as soon as the picker answers, with no crop screen, while the library
        // lets the user adjust the crop window and confirm it before returning.
        if (resultCode == RESULT_OK && data != null) {
            Intent result = new Intent();
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (getIntent().getBooleanExtra("fixAspectRatio", false)) {
                    int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
                    bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                            (bitmap.getHeight() - side) / 2, side, side);
                }
                File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
                }
                setResult(RESULT_OK, result.setData(Uri.fromFile(file)));
            } catch (Exception e) {
                setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result.putExtra("error", e));
            }
        }
        finish();
    }
}
