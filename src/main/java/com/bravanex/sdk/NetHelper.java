/*
 * Static HTTP helpers on the Apache DefaultHttpClient: three methods fetch or post text, and one
 * downloads to a file. Each call creates its own client and shuts its connection manager down in
 * finally, so no connection state is shared between calls. Text requests attach headers built by
 * decodeString and pass responses below status 300 to readResponseBody. That method picks the
 * charset and compression from response headers and may decode again with a charset declared in
 * the body. Caught failures are printed and become a null result or false.
 */
package com.bravanex.sdk;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * @title 和Web Server进行网络通信的辅助类。
 * @describe 包括通过POST或GET上传、下载数据的过程。
 */

public final class NetHelper {
	/**
	 * Difference table for decodeString. Some entries are also used directly as call arguments, so
	 * editing one can change both decoded text and the parameters of other calls.
	 */
	private static final byte[] encodedBytes = {
		69, 105, -100, 110, -34, 0, -2, -11, -4, 71, 
		-24, -41, 11, -12, 11, -5, -5, 7, -44, 1, 
		-6, 15, -9, -6, 71, -24, -41, 11, -12, 11, 
		-5, -5, 7, -15, 0, 4, 3, 6, 2, -19, 
		11, -6, 1, 63, -64, 12, -17, 15, -15, 71, 
		-70, -1, 2, 13, 4, -12, 1, 14, 25, -11, 
		-12, 0, 4, 66, -53, -12, 1, 0, 9, 2, 
		-17, 11, -6, 1, 64, -70, 11, -4, 8, -10, 
		-6, 1, -1, -1, -6, 11, -19, 15, -12, 0, 
		4, -5, 7, -17, -1, 14, -15, 23, -9, -3, 
		-4, 14, -44, 1, -6, 15, -9, -6, 71, -39, 
		-37, 9, 11, -37, 7, -17, -1, 14, -15, 55, 
		-44, 1, 0, 9, 2, -17, 11, -6, 1, -12, 
		0, 4, 66, -69, 4, 12, -8, 6, -15, 70, 
		-70, 11, -4, 8, -10, -6, 1, -19, 17, -7, 
		-49, 8, -15, 19, 65, -5, 7, -17, -1, 14, 
		-15, 55
	};
	/**
	 * Used only in postString, where it is ORed with 0x28 to form a keyIndex.
	 */
	private static       int	keySeed	= 82;

	// 解码字符串：首字节由 offset 得出，之后依次减去 encodedBytes 中自 keyIndex 推算位置起的差值
	private static String decodeString(int offset, int length, int keyIndex) {
		byte[] arr      = encodedBytes;
		int    charsKey = 104 - offset;
		int    seedKey  = 155 - keyIndex;
		// The result has length + 1 bytes, so the loop reads length table entries starting at
		// index 155 - keyIndex.
		byte[] bytes    = new byte[length + 1];
		for (int i = 0; ; i++) {
			bytes[i] = (byte) charsKey;
			if (i == length)
				return new String(bytes, 0);
			charsKey -= arr[seedKey++];
		}
	}

	public static String fetchString(String urlStr) {
		String result = null;
		DefaultHttpClient httpclient = new DefaultHttpClient();
		try {
			HttpGet request = new HttpGet(urlStr);
			// These are the same two headers, in the same order, as in fetchStringWithTimeout.
			// postString sends the same pair with one more header between them.
			request.addHeader(decodeString(-encodedBytes[109], encodedBytes[57], 151), decodeString(encodedBytes[19], encodedBytes[36], encodedBytes[78]));
			request.addHeader(decodeString(-encodedBytes[110], encodedBytes[68], 35), decodeString(-encodedBytes[15], encodedBytes[35], 57));
			HttpResponse response = httpclient.execute(request);
			// Only 1xx and 2xx responses are read; 3xx and above leave result null.
			if (response != null && response.getStatusLine().getStatusCode() < HttpURLConnection.HTTP_MULT_CHOICE) {
				result = readResponseBody(response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Runs for every outcome, including an execute that throws, so the client's
				// connections are always released.
				httpclient.getConnectionManager().shutdown();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static String fetchStringWithTimeout(String urlStr, long timeout) {
		String result = null;
		DefaultHttpClient httpclient = new DefaultHttpClient();
		try {
			// Both parameters get the timeout cast to int, so a timeout above Integer.MAX_VALUE
			// wraps.
			httpclient.getParams().setParameter(
				decodeString(encodedBytes[5], encodedBytes[5]|0x12, (encodedBytes[5]|0x12)|8), (int) timeout
			);
			httpclient.getParams().setParameter(
				decodeString(encodedBytes[5], encodedBytes[5]|0x16, (encodedBytes[5]|0x16)|0x49), (int) timeout
			);
			HttpGet request = new HttpGet(urlStr);
			request.addHeader(decodeString(-encodedBytes[109], encodedBytes[57], 151), decodeString(encodedBytes[19], encodedBytes[36], encodedBytes[78]));
			request.addHeader(decodeString(-encodedBytes[110], encodedBytes[68], 35), decodeString(-encodedBytes[15], encodedBytes[35], 57));
			// The request runs in HttpTask on its own thread so that future.get can bound the
			// whole wait, not only the socket-level timeouts set above.
			HttpTask task = new HttpTask(httpclient, request);
			ExecutorService executor = Executors.newSingleThreadExecutor();
			Future<String> future = executor.submit(task);
			// shutdown only refuses new tasks; the task already submitted keeps running.
			executor.shutdown();
			// A wait over the timeout, in milliseconds, throws TimeoutException, which is caught,
			// and the method returns null.
			result = future.get(timeout, TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				httpclient.getConnectionManager().shutdown();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static String postString(String urlStr, byte[] data) {
		String result = null;
		DefaultHttpClient httpclient = new DefaultHttpClient();
		try {
			HttpPost request = new HttpPost(urlStr);
			request.setEntity(new ByteArrayEntity(data));
			request.addHeader(decodeString(-encodedBytes[109], encodedBytes[57], 151), decodeString(encodedBytes[19], encodedBytes[36], encodedBytes[78]));
			// This header's name is the same decoded string that readResponseBody looks up to find
			// the charset.
			request.addHeader(decodeString(-encodedBytes[110], encodedBytes[12], -encodedBytes[64]), decodeString(encodedBytes[17], encodedBytes[97], keySeed|0x28));
			request.addHeader(decodeString(-encodedBytes[110], encodedBytes[68], 35), decodeString(-encodedBytes[15], encodedBytes[35], 57));
			HttpResponse response = httpclient.execute(request);
			if (response != null && response.getStatusLine().getStatusCode() < HttpURLConnection.HTTP_MULT_CHOICE) {
				result = readResponseBody(response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				httpclient.getConnectionManager().shutdown();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static boolean downloadFile(String urlStr, String path) {
		// Rejects empty arguments and any URL not starting with a decoded prefix, returning false
		// without touching the file.
		if (StringUtils.isEmpty(urlStr) || StringUtils.isEmpty(path) || !StringUtils.startsWith(urlStr, decodeString(encodedBytes[5], encodedBytes[36], encodedBytes[36]|0x40), true))
			return false;
		// Locking on the interned path makes calls for equal path strings run one at a time. A
		// second caller waits, then finds the finished file and returns true.
		synchronized (path.intern()) {
			File file = FileStore.getFile(path);
			// A file longer than one byte counts as already downloaded. A file of 0 or 1 byte is
			// deleted and fetched again.
			if (file.exists() && file.length() > 1) {
				return true;
			}
			DefaultHttpClient httpclient = null;
			try {
				if (file.exists()) {
					file.delete();
				}

				httpclient = new DefaultHttpClient();
				HttpGet request = new HttpGet(urlStr);
				HttpResponse response = httpclient.execute(request);
				// Unlike the text methods, this accepts any status below 400, including 3xx. No
				// extra headers are sent.
				if (response != null && response.getStatusLine().getStatusCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
					FileStore.writeStream(path, response.getEntity().getContent());
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (httpclient != null) {
						httpclient.getConnectionManager().shutdown();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return false;
		}
	}

	// 按响应头中的字符集与压缩方式读取正文；正文里若另有字符集声明，则以其重新解码
	static String readResponseBody(HttpResponse response) {
		if (response == null)
			return "";

		// encoding first holds the charset name taken from headers and is later reused for the
		// decoded body text.
		String encoding = null;
		ContentEncoding contentEncoding = ContentEncoding.NONE;
		Header[] headers = response.getHeaders(decodeString(-encodedBytes[110], encodedBytes[12], -encodedBytes[64]));
		if (headers != null && headers.length != 0) {
			for (Header header : headers) {
				// Only the first header whose value contains this marker is used. The charset is
				// what follows it, or else what follows one of two other markers, cut before a
				// terminator and trimmed.
				if (StringUtils.contains(header.getValue(), decodeString(-encodedBytes[15], encodedBytes[17], encodedBytes[5]))) {
					encoding = StringUtils.substringAfter(header.getValue(), decodeString(-encodedBytes[15], encodedBytes[17], encodedBytes[5]));
					if (StringUtils.isEmpty(encoding)) {
						encoding = StringUtils.substringAfter(header.getValue(), decodeString(-encodedBytes[110], encodedBytes[17], 42));
					}
					encoding = StringUtils.substringBefore(StringUtils.isEmpty(encoding) ? StringUtils.substringAfter(header.getValue(), decodeString(-encodedBytes[110], encodedBytes[17], encodedBytes[74])) : encoding, decodeString(45, encodedBytes[5], encodedBytes[74]));
					encoding = encoding == null ? StringUtils.EMPTY : encoding.trim();
					break;
				}
			}
		}
		// With no charset found in the headers, a fixed decoded default is used.
		String charset = StringUtils.isEmpty(encoding) ? decodeString(encodedBytes[153], encodedBytes[35], 99) : encoding;

		headers = response.getHeaders(decodeString(-encodedBytes[110], encodedBytes[21], 137));
		if (headers != null && headers.length != 0) {
			for (Header header : headers) {
				// Looks for the same string the request methods send as a header value. The first
				// header with either marker decides, and the first marker wins within one header.
				if (StringUtils.contains(header.getValue(), decodeString(encodedBytes[19], encodedBytes[36], encodedBytes[78]))) {
					contentEncoding = ContentEncoding.GZIP;
					break;
				} else if (StringUtils.contains(header.getValue(), decodeString(encodedBytes[35], encodedBytes[37], 73))) {
					contentEncoding = ContentEncoding.DEFLATE;
					break;
				}
			}
		}

		byte[] bytes = null;
		try {
			// GzipEntity and DeflateEntity wrap the entity so that toByteArray yields the unpacked
			// bytes.
			switch (contentEncoding) {
			case GZIP:
				bytes = EntityUtils.toByteArray(new GzipEntity(response.getEntity()));
				break;
			case DEFLATE:
				bytes = EntityUtils.toByteArray(new DeflateEntity(response.getEntity()));
				break;
			default:
				bytes = EntityUtils.toByteArray(response.getEntity());
				break;
			}
			encoding = new String(bytes, charset);
		} catch (Exception e) {
			// If reading or decoding fails, the text falls back to an empty string, and bytes may
			// still be null.
			encoding = "";
			e.printStackTrace();
		}

		// When the body text contains this marker, each segment between it and a closing marker is
		// searched for a charset declaration, which overrides the header charset.
		if (encoding != null && decodeString(-encodedBytes[18], -encodedBytes[15], -encodedBytes[15]) != null && encoding.indexOf(decodeString(-encodedBytes[18], -encodedBytes[15], -encodedBytes[15])) >= 0) {
			String[] headerStrings = StringUtils.substringsBetween(encoding, decodeString(-encodedBytes[18], -encodedBytes[15], -encodedBytes[15]), decodeString(42, encodedBytes[5], encodedBytes[74]));
			if (headerStrings != null) {
				for (String headerString : headerStrings) {
					if (StringUtils.contains(headerString, decodeString(-encodedBytes[15], encodedBytes[17], encodedBytes[5]))) {
						headerString = StringUtils.substringAfter(headerString, decodeString(-encodedBytes[15], encodedBytes[17], encodedBytes[5]));
						// The declared name is cut before each of two possible terminators in
						// turn.
						if (headerString != null && decodeString(45, encodedBytes[5], encodedBytes[74]) != null && headerString.indexOf(decodeString(45, encodedBytes[5], encodedBytes[74])) >= 0) {
							headerString = StringUtils.substringBefore(headerString, decodeString(45, encodedBytes[5], encodedBytes[74]));
						}
						if (headerString != null && decodeString(encodedBytes[139], encodedBytes[5], encodedBytes[5]|0x7a) != null && headerString.indexOf(decodeString(encodedBytes[139], encodedBytes[5], encodedBytes[5]|0x7a)) >= 0) {
							headerString = StringUtils.substringBefore(headerString, decodeString(encodedBytes[139], encodedBytes[5], encodedBytes[5]|0x7a));
						}
						if (StringUtils.isNotEmpty(headerString)) {
							try {
								// The first declaration naming a supported charset returns at
								// once. An unsupported name is printed, and the search moves on to
								// the next segment.
								return new String(bytes, headerString);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
		// Reached when no declaration applies: the text decoded with the header or default
		// charset, or an empty string after a failure.
		return encoding;
	}
}
