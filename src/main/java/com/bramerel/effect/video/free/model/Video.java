/*
 * Immutable holder for one video file's path, as listed and bound by the adapter.
 */
package com.bramerel.effect.video.free.model;

public class Video {
    private final String path;

    public Video(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
