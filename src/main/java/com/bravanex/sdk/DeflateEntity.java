/*
 * Decodes deflate-encoded HTTP bodies, accepting both zlib-wrapped and raw deflate data.
 * wrapStream peeks up to six bytes and test-inflates them with an Inflater that expects a zlib
 * header. It then pushes those bytes back, so the chosen InflaterInputStream sees the body from
 * its first byte. A DataFormatException during the test selects raw mode (nowrap true). The
 * encoding header is reported as null and the length as unknown.
 */
package com.bravanex.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * deflate 压缩的响应实体
 */
public final class DeflateEntity extends DecodingEntity {

	public DeflateEntity(final HttpEntity wrapped) {
		super(wrapped);
	}

	@Override
	InflaterInputStream wrapStream(InputStream in) {
		try {

			byte[] peeked = new byte[6];

			// Pushback capacity equals the peek size, so every peeked byte can be unread.
			PushbackInputStream pushback = new PushbackInputStream(in, peeked.length);

			// read() may return fewer than 6 bytes, so reading goes on until 6 or the end, and only
			// headerLength bytes are pushed back.
			int headerLength = pushback.read(peeked);
			while (headerLength != -1 && headerLength < peeked.length) {
				int more = pushback.read(peeked, headerLength, peeked.length - headerLength);
				if (more == -1) {
					break;
				}
				headerLength += more;
			}
			// An empty body, where the first read returns -1, is rejected with an IOException.
			if (headerLength == -1) {
				int seed = encodedBytes2[6] - 1;
				throw new IOException(decode(seed, seed, seed));
			}

			// 先按带 zlib 头的数据试解压, 失败时改用原始 deflate 解压
			byte[] dummy = new byte[1];
			Inflater inf = new Inflater();
			try {
				int n;
				// inflate returns 0 until it produces output. The peeked bytes are fed in once,
				// and the loop ends once a dictionary is requested or all input is taken without
				// error.
				while ((n = inf.inflate(dummy)) == 0) {
					// A stream that ends before yielding any output byte is rejected.
					if (inf.finished()) {
						int seed = encodedBytes2[6] - 1;
						throw new IOException(decode(seed, seed, seed));
					}
					// A preset-dictionary request comes only after a valid zlib header has been
					// parsed, so zlib mode is kept.
					if (inf.needsDictionary()) {
						break;
					}
					if (inf.needsInput()) {
						// Every peeked byte was taken without an error, so the zlib header stands.
						if (inf.getTotalIn() > 0) {
							break;
						}
						inf.setInput(peeked, 0, headerLength);
					}
				}
				if (n == -1) {
					int seed = encodedBytes2[6] - 1;
					throw new IOException(decode(seed, seed, seed));
				}
				// Reaching here means the zlib header was accepted, so a standard zlib
				// InflaterInputStream reads the restored bytes.
				pushback.unread(peeked, 0, headerLength);
				return new InflaterInputStream(pushback);
			} catch (DataFormatException e) {
				// A format error means the data has no zlib header. The same peeked bytes are
				// restored before a nowrap Inflater reads them as raw deflate.
				pushback.unread(peeked, 0, headerLength);
				return new InflaterInputStream(pushback, new Inflater(true));
			} finally {
				// The probe Inflater's native memory is released on every path. The returned
				// streams use their own inflaters.
				inf.end();
			}

		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	public Header getContentEncoding() {
		return null;
	}

	@Override
	public long getContentLength() {
		// -1 marks the length as unknown, since the inflated size differs from the wrapped
		// entity's length.
		return -1;
	}

	private static final byte[] encodedBytes2 = { 40, 36, -114, 49, -23, 15, 1, -8, 9, 71, -82, 7, 81, -80, 15, 6, -1,
			70, -82, 14, 5, 71, -80, 15, -12, 5, 3, 3, -3, 16 };

	/**
	 * 从编码表中还原字符串
	 */
	private static String decode(int seed, int lengthKey, int valueKey) {
		int value = 85 - valueKey * 2;
		byte[] table = encodedBytes2;
		int length = lengthKey * 2 + 27;
		int position = 3 - seed * 3;
		byte[] bytes = new byte[length];
		int last = length - 1;
		int i = 0;
		if (table == null) {
			value = value - last + 2;
		}
		while (true) {
			position++;
			bytes[i] = (byte) value;
			if (i == last) {
				return new String(bytes, 0);
			}
			i++;
			value = value - table[position] + 2;
		}
	}

	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T) t;
	}
}
