package com.valvobex.imagepickerlibrary.takepicture;

/**
 * What CaptureButton reports: a tap takes a picture, a long press records until release (or until
 * the button's duration runs out).
 */
public interface CaptureLisenter {
    /**
     * Called on the release of a press that never reached the long-press time, unless the button
     * only records.
     */
    void takePictures();

    /**
     * The press ended before the shortest recording; time in milliseconds.
     */
    void recordShort(long time);

    /**
     * Called when the long-press time is reached, before the ring starts filling.
     */
    void recordStart();

    /**
     * The recording ended; time in milliseconds.
     */
    void recordEnd(long time);

    void recordError();

    /**
     * The finger slid up while recording; zoom is the distance in pixels.
     */
    void recordZoom(float zoom);
}
