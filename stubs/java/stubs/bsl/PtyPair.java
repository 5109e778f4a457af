/*
 * Stand-in for a serial cable to a device: a pair of connected pseudo-terminals made by socat
 * (Debian package "socat"). What one side writes, the other side reads.
 */
package stubs.bsl;

import java.io.File;
import java.io.IOException;

/**
 * A pair of connected pseudo-terminals, reached through two links: the program opens
 * {@link #hostPort}, the emulated device {@link #devicePort}.
 */
public final class PtyPair implements AutoCloseable {

	public final String hostPort;
	public final String devicePort;
	private final Process socat;

	/**
	 * Starts socat and waits until both links exist.
	 *
	 * @param hostPort the link the program opens; the device's link is this name plus ".dev"
	 */
	public PtyPair(String hostPort) throws IOException {
		this.hostPort = hostPort;
		this.devicePort = hostPort + ".dev";
		new File(hostPort).delete();
		new File(devicePort).delete();
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + hostPort, "pty,raw,echo=0,link=" + devicePort)
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		long end = System.currentTimeMillis() + 5000;
		while (!(new File(hostPort).exists() && new File(devicePort).exists())) {
			if (System.currentTimeMillis() > end || !socat.isAlive()) {
				close();
				throw new IOException("socat did not make the pseudo-terminals " + hostPort + " and " + devicePort);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
			}
		}
	}

	/** Stops socat; both links go. */
	@Override
	public void close() {
		socat.destroy();
		try {
			socat.waitFor();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
