// Stand-in for the SDK's ad server (an ad service, not rebuilt): serves the folder
// stubs/ad-server/data as static files on loopback, Range requests answered with 206.
package com.bravanex.server;

import java.net.InetSocketAddress;
import java.nio.file.Path;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ResourceHandler;
import org.eclipse.jetty.util.resource.ResourceFactory;

public final class AdServer {
	private final Server server;

	/** Serves the folder on 127.0.0.1 at the port; started at once. */
	public AdServer(Path folder, int port) throws Exception {
		server = new Server(new InetSocketAddress("127.0.0.1", port));
		ResourceHandler files = new ResourceHandler();
		files.setBaseResource(ResourceFactory.of(server).newResource(folder));
		files.setDirAllowed(false);
		server.setHandler(files);
		server.start();
	}

	public void stop() throws Exception {
		server.stop();
	}
}
