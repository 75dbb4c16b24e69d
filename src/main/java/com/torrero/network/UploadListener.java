/*
 * Reports upload progress as bytes written so far out of the total content length.
 */
package com.torrero.network;

public interface UploadListener {
    void onRequestProgress(long bytesWritten, long contentLength);
}
