/*
 * Runnable that calls startDownload on its UpdateDownloadServer when run.
 */
package com.lanvelix.newmobilebank.service;

class DownloadStartRunnable implements Runnable {
	final UpdateDownloadServer server;

	DownloadStartRunnable(UpdateDownloadServer server){
		this.server=server;
	}

	@Override
	public void run() {
		server.startDownload();
	}
}
