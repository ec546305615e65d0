/*
 * Runs a throwaway HTTP server on the loopback interface for tests. The constructor binds a free
 * port and starts serving at once. url builds addresses on that port, and answer maps a path
 * prefix either to a custom handler or to a fixed status, headers and body. Call stop after each
 * test to free the port.
 */
package com.bravanex.sdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/** A loopback HTTP server whose answers each test sets. */
final class TestServer {
	private final HttpServer server;

	TestServer() throws IOException {
		// Port 0 lets the system pick a free port, and url reads it back; a backlog of 0 means the
		// system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A cached pool lets a slow handler run without holding up other requests.
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		server.start();
	}

	String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	void answer(String path, HttpHandler handler) {
		server.createContext(path, handler);
	}

	/** Answers with the status, the headers given as name, value pairs, and the body. */
	void answer(String path, final int status, final byte[] body, final String... headers) {
		answer(path, exchange -> {
			// headers must have an even count: "A","1","B","2" adds the header A: 1 and the header
			// B: 2.
			for (int i = 0; i < headers.length; i += 2) {
				exchange.getResponseHeaders().add(headers[i], headers[i + 1]);
			}
			send(exchange, status, body);
		});
	}

	static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		// A length of -1 means no body follows, while 0 would mean a chunked body of unknown
		// length, so an empty body is sent as -1.
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	void stop() {
		server.stop(0);
	}
}
