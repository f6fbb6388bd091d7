package com.bramerel.effect.video.free;

import android.net.Uri;

/**
 * The cropped photo handed from StartActivity to MainActivity.
 */
public class Glob {
    public static Uri uri;
    public static String imgpath;
}
