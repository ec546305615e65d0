/*
 * Delivers one progress snapshot to the downloader's listener on the executor thread. Any
 * exception from the listener is printed there instead of reaching the executor.
 */
package com.bravanex.sdk;

final class ProgressNotifier implements Runnable {
	private MultiThreadDownloader downloader;
	private final long totalLength;
	private final long transferredLength;
	private final int speed;

	ProgressNotifier(MultiThreadDownloader downloader, long totalLength, long transferredLength, int speed) {
		this.downloader = downloader;
		this.totalLength = totalLength;
		this.transferredLength = transferredLength;
		this.speed = speed;
	}

	@Override
	public final void run() {
		try {
			this.downloader.listener.onProgress(this.totalLength, this.transferredLength, this.speed);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
