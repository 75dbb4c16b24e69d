package com.valvobex.imagepickerlibrary.bean;

import android.net.Uri;

import java.io.Serializable;

/**
 * One picture or video from the MediaStore (or a plain path given to a preview). It travels in
 * Intents as Serializable, so the content Uri is kept as a string.
 */
public class LocalMedia implements Serializable {
    /**
     * The path is what selection matching compares, so two media with one path count as the same.
     */
    private String path;
    private String uri;
    private boolean video;
    /**
     * Video length in milliseconds; 0 for pictures.
     */
    private long duration;

    /**
     * With this constructor the uri stays null and duration 0 until set, so loaders fall back to
     * the path.
     */
    public LocalMedia() {
    }

    public LocalMedia(String path, Uri uri, boolean video, long duration) {
        this.path = path;
        this.uri = uri == null ? null : uri.toString();
        this.video = video;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The content Uri from the MediaStore, or null for a media that was made from a path.
     */
    public Uri getUri() {
        // Parses the string on every call.
        return uri == null ? null : Uri.parse(uri);
    }

    public boolean isVideo() {
        return video;
    }

    public long getDuration() {
        return duration;
    }
}
