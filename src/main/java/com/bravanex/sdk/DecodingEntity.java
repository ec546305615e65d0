/*
 * Wraps an HTTP entity so its body is read through a decompressing stream that each subclass
 * supplies through wrapStream. getContent caches one decoded stream for streaming entities and
 * builds a new one for repeatable entities. writeTo pumps that content to a caller's stream.
 * Checked exceptions pass through rethrow unchanged.
 */
package com.bravanex.sdk;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.InflaterInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

abstract class DecodingEntity extends HttpEntityWrapper {

	public DecodingEntity(final HttpEntity wrapped) {
		super(wrapped);
	}

	private InputStream decodedStream;

	/**
	 * Returns a stream that decodes the raw content. It runs on every getContent call for
	 * repeatable entities, but only once for streaming ones.
	 */
	abstract InflaterInputStream wrapStream(InputStream arg0);

	@Override
	public InputStream getContent() {
		try {
			if (wrappedEntity.isStreaming()) {
				// A streaming entity's content can be consumed only once, so the first wrapper is
				// kept and handed out again on later calls.
				if (this.decodedStream == null) {
					this.decodedStream = wrapStream(this.wrappedEntity.getContent());
				}
				return this.decodedStream;
			} else {
				return wrapStream(this.wrappedEntity.getContent());
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	public void writeTo(OutputStream outstream) {
		try {
			// A null target is refused before any content is opened.
			if (outstream == null) {
				int seed = encodedBytes[6] - 1;
				throw new IllegalArgumentException(decode(seed, seed, seed));
			}
			InputStream instream = getContent();
			try {
				byte[] buffer = new byte[2048];
				int l;
				while ((l = instream.read(buffer)) != -1) {
					outstream.write(buffer, 0, l);
				}
			} finally {
				// The content stream is closed even when a read or write throws. The output stream
				// is left for the caller to close.
				instream.close();
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	private static final byte[] encodedBytes = { 0x4D, -0x41, -0x1E, -0x63, -0x29, -0x02, 0x01, -0x08, -0x02, 0x51,
			-0x56, -0x04, -0x01, 0x0A, 0x01, -0x0F, 0x4A, -0x50, 0x09, -0x1B, 0x56, -0x51, -0x04, -0x08, 0x51, -0x45,
			-0x06, 0x42, -0x51, -0x0A, 0x06, -0x03 };

	/**
	 * 从编码表中还原字符串
	 */
	private static String decode(int seed, int offset, int lengthKey) {
		// Builds the string byte by byte. Each next value is the previous one minus the table
		// entry at the advancing position, minus 3.
		int value = 79 - seed * 2;
		int length = 29 - lengthKey * 2;
		byte[] table = encodedBytes;
		int position = 3 - offset * 4;
		int i = -1;
		byte[] bytes = new byte[length];
		int last = length - 1;
		if (table == null) {
			value = position - value - 3;
		}
		while (true) {
			i++;
			bytes[i] = (byte) value;
			position++;
			if (i == last) {
				return new String(bytes, 0);
			}
			value = value - table[position] - 3;
		}
	}

	/**
	 * Casting to the inferred type parameter lets a checked Throwable escape undeclared. The
	 * return type only lets callers write throw rethrow(t).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T) t;
	}
}
