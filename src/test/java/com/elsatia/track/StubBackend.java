/*
 * Launches the server program under stubs/server as a separate JVM, seeded with child records
 * written to a temp file. Its output lines are collected into log, and a default ProxySelector is
 * installed that notes any connection opened on the main looper thread. Tests call start in
 * @BeforeClass, idleUntil after each action and stop in @AfterClass.
 */
package com.elsatia.track;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ProcessBuilder.Redirect;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

// Runs the backend stand-in (stubs/server) as its own process, seeded with the given children lines
class StubBackend {

	static Process process;
	// The lines the stand-in printed after its start: one for each parent it registered
	static final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	// The first request the app made from the main thread, where it would freeze the screen
	static volatile URI mainThreadRequest;

	static void start(String... children) throws Exception {
		Path file = Files.createTempFile("children", ".txt");
		Files.write(file, Arrays.asList(children));
		// Runs the current JVM's java launcher in single-file source mode; the relative path means
		// the tests must run from the project root.
		process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/TrackServer.java", file.toString())
				.redirectError(Redirect.INHERIT).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
		String line = out.readLine();
		// Blocks on the first output line, so no test connects before the socket is listening.
		assertTrue("the stand-in did not start", line != null && line.contains("listening"));
		new Thread(() -> {
			try {
				for (String l = out.readLine(); l != null; l = out.readLine()) log.add(l);
			} catch (IOException e) {
				// the stand-in stopped
			}
		}).start();
		// Every connection the app opens asks for its proxy first, on the thread that opens it
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// Only the first URI requested on the main thread is kept, until idleUntil reads
				// and clears it.
				if (Looper.getMainLooper().isCurrentThread() && mainThreadRequest == null) mainThreadRequest = uri;
				return Collections.singletonList(Proxy.NO_PROXY);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
	}

	static void stop() throws Exception {
		process.destroy();
		process.waitFor();
	}

	// Runs the main looper until the app's background work has come back with its answer,
	// which must not have been fetched on the main thread
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Up to 200 rounds of 50 ms, about 10 seconds; each round sleeps first so that background
		// threads can post their results before the looper runs them.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
		URI uri = mainThreadRequest;
		mainThreadRequest = null;
		assertNull("a request on the main thread", uri);
	}
}
