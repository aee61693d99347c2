/*
 * ProgressListener with onFinish, called after downloadToFile finishes.
 */
package com.lanvelix.cbframework.communication;

public interface DownloadListener2 extends ProgressListener {
	public void onFinish();
}
