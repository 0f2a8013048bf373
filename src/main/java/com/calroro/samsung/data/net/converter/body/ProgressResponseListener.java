/*
 * Callback for download progress: bytes read so far, total length, and a completion flag.
 */
package com.calroro.samsung.data.net.converter.body;

public interface ProgressResponseListener {
	void onResponseProgress(long bytesRead, long contentLength, boolean done);
}
