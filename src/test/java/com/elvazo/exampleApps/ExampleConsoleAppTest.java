/*
 * Runs the console example in a separate JVM against a local UpdateServer and checks the firmware
 * folders afterwards. Before each test, startServer puts a 0.16.0 image under the server's 0.15
 * folder. Each test then seeds the samples folder, calls runExample and reads the files and the
 * captured output. stopServer ends the server after each test.
 */
package com.elvazo.exampleApps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.update.UpdateServer;

/**
 * The console example's update check, run from its main in a JVM of its own against the local
 * update server: what is newer upstream is downloaded into the firmware folders, the file it
 * replaces moves to the users folder, and what is up to date is left alone.
 */
class ExampleConsoleAppTest {

	@TempDir
	Path temp;

	private UpdateServer server;
	private Path samples;

	@BeforeEach
	void startServer() throws IOException {
		Path releases = temp.resolve("server");
		write(releases.resolve("0.15/LogAndStream_v0.16.0.txt"), "new image");
		// Port 0 is passed; runExample reads the port actually in use back from getPort.
		server = new UpdateServer(releases.toFile(), 0);
		// The folder the example installs firmware into, under the root the child JVM is given as
		// its drive.
		samples = temp.resolve("root/Quillon/Firmware/Quillon3 Samples");
	}

	@AfterEach
	void stopServer() {
		server.stop();
	}

	@Test
	void installsNewerFirmwareAndKeepsTheOldFileInTheUsersFolder() throws Exception {
		write(samples.resolve("LogAndStream_v0.15.4.txt"), "old image");

		String out = runExample();

		// Passing out as the message prints the child's whole output when the check fails.
		assertEquals("new image", read(samples.resolve("LogAndStream_v0.16.0.txt")), out);
		assertFalse(Files.exists(samples.resolve("LogAndStream_v0.15.4.txt")), out);
		// The replaced file moves, with its content, to the Users folder beside Samples.
		assertEquals("old image", read(temp.resolve("root/Quillon/Firmware/Quillon3 Users/LogAndStream_v0.15.4.txt")), out);
		assertTrue(out.contains("Version Update Check - All Finished"), out);
	}

	@Test
	void leavesUpToDateFirmwareAlone() throws Exception {
		write(samples.resolve("LogAndStream_v0.16.0.txt"), "installed image");

		String out = runExample();

		assertTrue(out.contains("No updates available"), out);
		assertEquals("installed image", read(samples.resolve("LogAndStream_v0.16.0.txt")), out);
	}

	private String runExample() throws Exception {
		File log = temp.resolve("out.txt").toFile();
		// The child runs this JVM's java binary with no display and gets the local server's
		// address and the temp root as its drive through system properties.
		ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Djava.awt.headless=true",
				"-Dconsensys.updateServer=http://127.0.0.1:" + server.getPort(),
				"-DexampleApps.drive=" + temp.resolve("root"),
				"-cp", classPath(),
				ExampleConsoleApp.class.getName());
		// The working directory is the temp folder, so files the example writes by relative path
		// stay inside the test's folder.
		builder.directory(temp.toFile());
		builder.redirectErrorStream(true);
		// stderr is merged into stdout, and both go to out.txt, which is read after the process
		// ends.
		builder.redirectOutput(log);
		Process process = builder.start();
		// A child still running after 20 s fails the test; it is not killed here.
		assertTrue(process.waitFor(20, TimeUnit.SECONDS), "the example did not end");
		return read(log.toPath());
	}

	/** The class path of this test run, including the entries of a class loader of its own. */
	private static String classPath() {
		StringBuilder path = new StringBuilder(System.getProperty("java.class.path"));
		// Walks from this class's loader up the parent chain, adding the URLs of each
		// URLClassLoader on the way.
		for (ClassLoader loader = ExampleConsoleAppTest.class.getClassLoader(); loader != null; loader = loader.getParent()) {
			if (loader instanceof URLClassLoader) {
				for (URL url : ((URLClassLoader) loader).getURLs()) {
					try {
						// url.toURI and then File give a local path, decoding escaped characters
						// such as spaces.
						path.append(File.pathSeparator).append(new File(url.toURI()).getPath());
					} catch (URISyntaxException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
		return path.toString();
	}

	private static void write(Path file, String text) throws IOException {
		Files.createDirectories(file.getParent());
		Files.write(file, text.getBytes(StandardCharsets.UTF_8));
	}

	private static String read(Path file) throws IOException {
		// Trims, so a trailing newline in a file or in the log does not affect comparisons.
		return new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim();
	}
}
