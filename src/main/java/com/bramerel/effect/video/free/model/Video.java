package com.bramerel.effect.video.free.model;

/**
 * One saved effect video.
 */
public class Video {
    private final String path;

    public Video(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
