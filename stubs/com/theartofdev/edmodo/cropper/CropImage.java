// Stand-in for the image cropper library, not served here: its builder starts CropImageActivity,
// which asks for an image, as the library does for the null Uri that its one caller gives.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    private final Intent intent = new Intent();

    public static CropImage activity(Uri uri) {
        return new CropImage();
    }

    public static ActivityResult getActivityResult(Intent data) {
        return data == null ? null : new ActivityResult(data);
    }

    public CropImage setFixAspectRatio(boolean fixAspectRatio) {
        intent.putExtra("fixAspectRatio", fixAspectRatio);
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(intent.setClass(activity, CropImageActivity.class), 203);
    }

    public static final class ActivityResult extends Intent {
        ActivityResult(Intent data) {
            super(data);
        }

        public Uri getUri() {
            return getData();
        }

        public int getSampleSize() {
            return getIntExtra("sampleSize", 1);
        }

        public Exception getError() {
            return (Exception) getSerializableExtra("error");
        }
    }
}
