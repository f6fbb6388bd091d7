package com.bramerel.effect.video.free;

import android.graphics.*;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.FileOutputStream;

// The start: runs StartActivity as Android does and writes its screen to target/start.png.
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        View screen = Robolectric.setupActivity(StartActivity.class).getWindow().getDecorView();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/start.png"));
    }
}
