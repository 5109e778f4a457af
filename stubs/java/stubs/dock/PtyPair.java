package stubs.dock;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * Stand-in for a USB serial cable between a dock and the host: a pair of linked pseudo-terminals
 * made by socat (Debian package "socat"), each reached through a symbolic link. Bytes written to
 * one end are read at the other, raw, without echo.
 */
public final class PtyPair implements AutoCloseable {

	/** How long to wait for socat to make the links, in ms. */
	private static final long START_TIMEOUT_MS = 5000;

	private final Process socat;
	private final String hostEnd;
	private final String deviceEnd;

	/**
	 * Starts socat with links at the two paths.
	 *
	 * @param hostEnd the path the program opens
	 * @param deviceEnd the path the emulated device opens
	 */
	public PtyPair(String hostEnd, String deviceEnd) throws IOException {
		this.hostEnd = hostEnd;
		this.deviceEnd = deviceEnd;
		new File(hostEnd).delete();
		new File(deviceEnd).delete();
		socat = new ProcessBuilder(Arrays.asList("socat", "pty,raw,echo=0,link=" + hostEnd, "pty,raw,echo=0,link=" + deviceEnd))
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		long deadline = System.currentTimeMillis() + START_TIMEOUT_MS;
		while (!(new File(hostEnd).exists() && new File(deviceEnd).exists())) {
			if (!socat.isAlive() || System.currentTimeMillis() > deadline) {
				socat.destroy();
				throw new IOException("socat did not make " + hostEnd + " and " + deviceEnd);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new IOException("interrupted", e);
			}
		}
	}

	public String getHostEnd() {
		return hostEnd;
	}

	public String getDeviceEnd() {
		return deviceEnd;
	}

	@Override
	public void close() {
		socat.destroy();
		new File(hostEnd).delete();
		new File(deviceEnd).delete();
	}
}
