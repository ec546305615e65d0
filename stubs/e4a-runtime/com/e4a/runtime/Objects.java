// Stand-in for the E4A runtime (outside code, not served by any registry): only what MainWindow uses.
package com.e4a.runtime;

public final class Objects {
	private Objects() {
	}

	/**
	 * The designer's property defaults. In this stand-in every component starts with its Android
	 * widget's own defaults, and $define sets the rest, so there is nothing to do here.
	 */
	public static void initializeProperties(Object component) {
	}
}
