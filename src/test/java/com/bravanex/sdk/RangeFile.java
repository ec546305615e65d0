/*
 * Serves a byte array over com.sun.net.httpserver. When ranges is on, it honours a single
 * bytes=from-to Range with a 206 and a Content-Range header. It streams in 1 KB chunks with an
 * optional pause after each, so tests can stop or cut a download mid-way.
 */
package com.bravanex.sdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/** A file served with or without Range support, in 1 KB chunks with an optional pause each. */
final class RangeFile implements HttpHandler {
	/**
	 * These fields are volatile because tests change them while server threads read them.
	 */
	volatile byte[] content;
	volatile boolean ranges = true;
	volatile boolean knownLength = true;
	volatile int pauseMillis;

	RangeFile(byte[] content) {
		this.content = content;
	}

	static byte[] bytes(int length, int seed) {
		byte[] data = new byte[length];
		new java.util.Random(seed).nextBytes(data);
		return data;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		// Reading content once keeps a response from mixing old and new bytes if a test swaps the
		// array mid-request.
		byte[] body = content;
		int from = 0;
		int to = body.length - 1;
		String range = exchange.getRequestHeaders().getFirst("Range");
		int status = 200;
		if (ranges && range != null && range.startsWith("bytes=")) {
			// A split limit of -1 keeps the empty end of an open range. For example, bytes=4100-
			// on 5125 bytes gives from 4100 and to 5124, with Content-Range bytes 4100-5124/5125.
			String[] ends = range.substring(6).split("-", -1);
			from = Integer.parseInt(ends[0].trim());
			to = ends[1].trim().isEmpty() ? to : Math.min(to, Integer.parseInt(ends[1].trim()));
			status = 206;
			exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
		}
		// A length of 0 makes the server send chunked, which is how knownLength false hides the
		// size.
		exchange.sendResponseHeaders(status, knownLength ? to - from + 1 : 0);
		try (OutputStream out = exchange.getResponseBody()) {
			for (int pos = from; pos <= to; pos += 1024) {
				out.write(Arrays.copyOfRange(body, pos, Math.min(to + 1, pos + 1024)));
				out.flush();
				if (pauseMillis > 0) {
					Thread.sleep(pauseMillis);
				}
			}
		} catch (IOException | InterruptedException closedByClient) {
		}
	}
}
