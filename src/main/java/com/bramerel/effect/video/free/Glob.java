/*
 * Static slots shared across screens; MainActivity decodes its photo from imgpath when created.
 */
package com.bramerel.effect.video.free;

import android.net.Uri;

public class Glob {
    public static Uri uri;
    public static String imgpath;
}
