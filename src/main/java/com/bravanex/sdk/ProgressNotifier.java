package com.bravanex.sdk;

/**
 * Runs one onProgress() call on the downloader's executor. A listener exception is printed and
 * does not stop later notifications.
 */
final class ProgressNotifier implements Runnable {
	private MultiThreadDownloader downloader;
	private final long start;
	private final long end;
	private final int segment;

	ProgressNotifier(MultiThreadDownloader downloader, long start, long end, int segment) {
		this.downloader = downloader;
		this.start = start;
		this.end = end;
		this.segment = segment;
	}

	@Override
	public final void run() {
		try {
			this.downloader.listener.onProgress(this.start, this.end, this.segment);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
