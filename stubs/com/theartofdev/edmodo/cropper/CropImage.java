// Stand-in for the image cropper library, which no registry here serves: CropImageActivity asks for
// an image, as the library does for the null Uri that its one caller gives, and crops it.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(new Intent());
    }

    public static ActivityResult getActivityResult(Intent data) {
        return data == null ? null : new ActivityResult(data);
    }

    public static final class ActivityBuilder {
        private final Intent intent;

        ActivityBuilder(Intent intent) {
            this.intent = intent;
        }

        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            intent.putExtra("fixAspectRatio", fixAspectRatio);
            return this;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(intent.setClass(activity, CropImageActivity.class), 203);
        }
    }

    public static final class ActivityResult {
        private final Intent data;

        ActivityResult(Intent data) {
            this.data = data;
        }

        public Uri getUri() {
            return data.getData();
        }

        public int getSampleSize() {
            return data.getIntExtra("sampleSize", 1);
        }

        public Exception getError() {
            return (Exception) data.getSerializableExtra("error");
        }
    }
}
