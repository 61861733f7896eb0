/*
 * Keeps one stub server per JVM. start always resets the data copy, returns at once if something
 * already accepts connections at the configured host and port, and otherwise launches
 * stubs/ServiceStub.java with this JVM's java launcher and polls until the port opens. stop, also
 * run as a shutdown hook, kills the process and waits for it. reset and append edit the file whose
 * path the process was given.
 */
package com.caldario;

import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;

/**
 * Starts the stand-in server of stubs/ once for the test run, at the address the build gives in
 * caldario.stub.url, serving a copy of its data file that tests may edit.
 */
public final class StubServer {

	public static final Path DATA = Paths.get("target", "stub-data.tsv");

	/**
	 * Set only when this class launched the server; it stays null if one was already listening,
	 * and stop then does nothing.
	 */
	private static Process process;

	private StubServer() {
	}

	public static synchronized void start() throws Exception {
		// Runs even when the server is already up, so every start call also discards what an
		// earlier test appended or deleted.
		reset();
		URI uri = URI.create(System.getProperty("caldario.stub.url"));
		if (isUp(uri)) {
			return;
		}
		String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		// Runs the stub in single-file source mode with only the port and the data path; the URL's
		// host is not passed on.
		process = new ProcessBuilder(java, "stubs/ServiceStub.java", String.valueOf(uri.getPort()),
				DATA.toString()).redirectErrorStream(true).redirectOutput(Paths.get("target", "stub.log").toFile())
				.start();
		Runtime.getRuntime().addShutdownHook(new Thread(StubServer::stop));
		// Polls every 100 ms for up to 60 seconds; a process that has already exited fails at once
		// instead of waiting out the deadline.
		long deadline = System.currentTimeMillis() + 60000;
		while (!isUp(uri)) {
			if (System.currentTimeMillis() > deadline || !process.isAlive()) {
				throw new IllegalStateException("stub server did not start; see target/stub.log");
			}
			Thread.sleep(100);
		}
	}

	public static synchronized void stop() {
		if (process != null) {
			process.destroy();
			try {
				// Waiting lets the port close before a later start probes it; an interrupt ends
				// the wait and sets the flag again.
				process.waitFor();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			process = null;
		}
	}

	/** Puts the shipped data back, undoing what a test changed. */
	public static void reset() throws IOException {
		Files.copy(Paths.get("stubs", "service-data.tsv"), DATA, StandardCopyOption.REPLACE_EXISTING);
	}

	public static void append(String line) throws IOException {
		// With only APPEND given, a missing file is not created, so this throws after a test
		// deleted DATA until reset runs.
		Files.write(DATA, (line + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
	}

	private static boolean isUp(URI uri) {
		try (Socket socket = new Socket(uri.getHost(), uri.getPort())) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
