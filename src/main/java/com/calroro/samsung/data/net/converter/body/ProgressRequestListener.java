/*
 * Callback for upload progress: bytes written so far, total length, and a completion flag.
 */
package com.calroro.samsung.data.net.converter.body;

public interface ProgressRequestListener {
    void onRequestProgress(long bytesWritten, long contentLength, boolean done);
}
