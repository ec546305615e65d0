/*
 * Tests the SDK's HTTP helper against a loopback TestServer. It covers decoding of gzip,
 * zlib-wrapped and raw deflate bodies, and choosing the charset from the header or an HTML meta
 * tag. It also checks for null on an error status or timeout, and that the file download skips a
 * file already present. Each test gets a fresh server from the constructor, stopped after it, and
 * file tests write under a JUnit temporary folder.
 */
package com.bravanex.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The HTTP helper against a loopback server. */
public class NetHelperTest {
	/**
	 * The text holds non-ASCII characters, so a wrong charset or a broken decoder changes the
	 * result.
	 */
	private static final String TEXT = "{\"ads\":\"广告列表\"}";
	private final TestServer server;
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	public NetHelperTest() throws Exception {
		server = new TestServer();
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Deflater's nowrap flag is set when no zlib header is wanted, which gives raw deflate data.
	 * Both forms are then served under the same deflate encoding.
	 */
	private static byte[] deflate(byte[] data, boolean zlibHeader) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DeflaterOutputStream deflater = new DeflaterOutputStream(out, new Deflater(Deflater.DEFAULT_COMPRESSION, !zlibHeader));
		deflater.write(data);
		deflater.close();
		return out.toByteArray();
	}

	@Test
	public void fetchAndPostReadGzipAndFetchReadsBothKindsOfDeflateInAnyChunks() throws Exception {
		byte[] text = TEXT.getBytes("UTF-8");
		ByteArrayOutputStream gzip = new ByteArrayOutputStream();
		GZIPOutputStream out = new GZIPOutputStream(gzip);
		out.write(text);
		out.close();
		server.answer("/gzip", 200, gzip.toByteArray(), "Content-Encoding", "gzip");
		server.answer("/zlib", 200, deflate(text, true), "Content-Encoding", "deflate");
		server.answer("/raw", 200, deflate(text, false), "Content-Encoding", "deflate");
		assertEquals(TEXT, NetHelper.fetchString(server.url("/gzip")));
		assertEquals(TEXT, NetHelper.fetchString(server.url("/zlib")));
		assertEquals(TEXT, NetHelper.fetchString(server.url("/raw")));
		assertEquals(TEXT, NetHelper.postString(server.url("/gzip"), text));

		StringBuilder list = new StringBuilder();
		java.util.Random random = new java.util.Random(1);
		// The seeded Random makes the 300 entries identical on every run, so a failure can be
		// repeated.
		for (int i = 0; i < 300; i++) {
			list.append("{\"id\":").append(random.nextInt(100000)).append(",\"name\":\"app").append(random.nextInt(999)).append("\"},");
		}
		for (boolean zlibHeader : new boolean[] {true, false}) {
			byte[] body = deflate(list.toString().getBytes("UTF-8"), zlibHeader);
			server.answer("/split" + zlibHeader, exchange -> {
				exchange.getResponseHeaders().add("Content-Encoding", "deflate");
				// A length of 0 makes the server send the body chunked. In the zlib case, the
				// single first byte, flushed alone, ends inside the two-byte zlib header, so the
				// decoder must cope with a first read shorter than a header.
				exchange.sendResponseHeaders(200, 0);
				java.io.OutputStream split = exchange.getResponseBody();
				split.write(body, 0, 1);
				split.flush();
				split.write(body, 1, body.length - 1);
				split.close();
			});
			assertEquals(list.toString(), NetHelper.fetchString(server.url("/split" + zlibHeader)));
		}
	}

	@Test
	public void fetchStringTakesTheCharsetFromTheHeaderOrTheMetaTag() throws Exception {
		String page = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=GBK\"></head><body>购物</body></html>";
		server.answer("/header", 200, "购物".getBytes("GBK"), "Content-Type", "text/plain; charset=GBK");
		// The header has no charset, so the GBK in the meta tag must decide the decoding, and the
		// whole page comes back.
		server.answer("/meta", 200, page.getBytes("GBK"), "Content-Type", "text/html");
		assertEquals("购物", NetHelper.fetchString(server.url("/header")));
		assertEquals(page, NetHelper.fetchString(server.url("/meta")));
	}

	@Test
	public void timedFetchAndPostReturnTheBodyOrNullOnAnErrorStatus() throws Exception {
		server.answer("/status", 200, "ok".getBytes("UTF-8"));
		server.answer("/echo", exchange -> TestServer.send(exchange, 200, exchange.getRequestBody().readAllBytes()));
		server.answer("/missing", 404, "gone".getBytes("UTF-8"));
		assertEquals("ok", NetHelper.fetchStringWithTimeout(server.url("/status"), 1000));
		assertNull(NetHelper.fetchStringWithTimeout(server.url("/missing"), 1000));
		// The handler sleeps 1500 ms, well past the 300 ms timeout, so the timed fetch must give
		// up and return null.
		server.answer("/slow", exchange -> {
			try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {
			}
			TestServer.send(exchange, 200, "late".getBytes("UTF-8"));
		});
		assertNull(NetHelper.fetchStringWithTimeout(server.url("/slow"), 300));
		assertEquals(TEXT, NetHelper.postString(server.url("/echo"), TEXT.getBytes("UTF-8")));
		assertNull(NetHelper.postString(server.url("/missing"), TEXT.getBytes("UTF-8")));
		assertNull(NetHelper.fetchString(server.url("/missing")));
	}

	@Test
	public void downloadFileSavesRefusesNonHttpAndKeepsAFileAlreadyThere() throws Exception {
		final AtomicInteger requests = new AtomicInteger();
		final byte[] icon = {1, 2, 3, 4, 5};
		server.answer("/icon.png", exchange -> {
			requests.incrementAndGet();
			TestServer.send(exchange, 200, icon);
		});
		// The cache folder does not exist yet, so downloadFile must create the parent before
		// writing.
		File saved = new File(folder.getRoot(), "cache/icon");
		assertTrue(NetHelper.downloadFile(server.url("/icon.png"), saved.getPath()));
		assertArrayEquals(icon, Files.readAllBytes(saved.toPath()));

		File other = new File(folder.getRoot(), "other");
		// A non-HTTP URL is refused with false and nothing written.
		assertFalse(NetHelper.downloadFile("ftp://127.0.0.1/icon.png", other.getPath()));
		assertFalse(other.exists());

		// With a file already there, downloadFile returns true without fetching. Its bytes stay as
		// they are, and the server has still seen only the first request.
		Files.write(saved.toPath(), new byte[] {9, 9});
		assertTrue(NetHelper.downloadFile(server.url("/icon.png"), saved.getPath()));
		assertArrayEquals(new byte[] {9, 9}, Files.readAllBytes(saved.toPath()));
		assertEquals(1, requests.get());
	}
}
