package com.elsatia.track;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ProcessBuilder.Redirect;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

// Runs the backend stand-in (stubs/server) as its own process, seeded with the given children lines
class StubBackend {

	static Process process;

	static void start(String... children) throws Exception {
		Path file = Files.createTempFile("children", ".txt");
		Files.write(file, Arrays.asList(children));
		process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/TrackServer.java", file.toString())
				.redirectError(Redirect.INHERIT).start();
		String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
		assertTrue("the stand-in did not start", line != null && line.contains("listening"));
	}

	static void stop() throws Exception {
		process.destroy();
		process.waitFor();
	}

	// Runs the main looper until the app's background work has come back with its answer
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}
}
