/*
 * Decodes gzip HTTP bodies by wrapping the content in GZIPInputStream, which reads the gzip header
 * on construction, so a bad header surfaces from getContent.
 */
package com.bravanex.sdk;

import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * gzip 压缩的响应实体
 */
public final class GzipEntity extends DecodingEntity {

	public GzipEntity(final HttpEntity wrapped) {
		super(wrapped);
	}

	@Override
	InflaterInputStream wrapStream(InputStream in) {
		try {
			return new GZIPInputStream(in);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	public Header getContentEncoding() {
		return null;
	}

	@Override
	public long getContentLength() {
		// The decompressed size is unknown, hence -1.
		return -1;
	}

	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T) t;
	}
}
