/*
 * Draws the started screen's decor view at its laid-out size into an ARGB bitmap and writes it as
 * PNG, where quality 100 has no effect since PNG is lossless; the target folder must already
 * exist.
 */
package com.bramerel.effect.video.free;

import android.graphics.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.FileOutputStream;

// The start: runs StartActivity and writes its screen to target/start.png.
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        var screen = Robolectric.setupActivity(StartActivity.class).getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/start.png"));
    }
}
