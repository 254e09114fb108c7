/*
 * Runs the content install script with python3 from the working directory, sharing the test's
 * console, and fails the test if the script exits with a nonzero code.
 */
package com.evmelin.dreye.el.makesentence;

/**
 * Lays out a fresh copy of the sample content at the device's content folder before a test.
 */
final class Content {
	static void install() throws Exception {
		Process install = new ProcessBuilder("python3", "src/main/content/install.py").inheritIO().start();
		if (install.waitFor() != 0) {
			throw new IllegalStateException("content install failed");
		}
	}
}
