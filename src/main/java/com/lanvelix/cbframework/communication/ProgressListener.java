/*
 * Receives progress callbacks with the known total length and bytes written so far.
 */
package com.lanvelix.cbframework.communication;

public interface ProgressListener {
	
	void onData(long contentLength, long dataTransferred);
}
