/*
 * File helpers for the app's video folder, a directory named after the app in external storage: it
 * is created on demand, its MP4 files listed and single files deleted by path.
 */
package com.bramerel.effect.video.free.utils;

import android.content.Context;
import android.os.Environment;

import com.bramerel.effect.video.free.R;
import com.bramerel.effect.video.free.model.Video;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class AppUtils {
    public static final String MODE = "mode";
    public static final int NORMAL_MODE = 0;

    public static File getVideoFolder(Context context) {
        File folder = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
        folder.mkdirs();
        return folder;
    }

    // Newest first.
    public static ArrayList<Video> getVideoInFolder(Context context) {
        // The suffix check is case-sensitive, so only names ending in lower-case .mp4 are listed.
        File[] files = getVideoFolder(context).listFiles((dir, name) -> name.endsWith(".mp4"));
        ArrayList<Video> videos = new ArrayList<>();
        // Larger modification time first: files at 1000 and 2000 come out as 2000, 1000.
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            videos.add(new Video(file.getPath()));
        }
        return videos;
    }

    public static void deleteFile(Context context, String path) {
        new File(path).delete();
    }
}
