package stubs.span;

import com.elvazo.driver.ieee802154.EmulatedShimmerDevice;
import com.elvazo.managers.emulation.ShimmerEmulator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import stubs.bsl.PtyPair;

/**
 * Stand-in for a SPAN, the radio base station of the GQ editions, on a serial cable: the first
 * commit's SPAN emulator ({@link ShimmerEmulator}, named SPAN01) on the device end of a socat
 * pseudo-terminal pair ({@link PtyPair}), whose host end the program opens. Its sensors are
 * {@link EmulatedShimmerDevice}s, known by their short (radio) address: those asked for at the
 * start and those paired to it later.
 * <p>
 * Run: {@code java stubs.span.EmulatedSpan [--port /tmp/ttySpan0] [--sensors 1,2] [--rate 10]};
 * it prints the {@code -Ddock.ports=SPAN:<port>} entry that points the program at it, then takes
 * "pair N" (a sensor of short address N joins its network) and "quit" on standard input.
 */
public final class EmulatedSpan implements AutoCloseable {

	private final PtyPair pair;
	private final ShimmerEmulator emulator = new ShimmerEmulator();
	private final int samplingRate;

	/**
	 * Starts the emulator on the device end of a new pair at the given port, with sensors of the
	 * given short addresses sampling at the given rate (Hz).
	 */
	public EmulatedSpan(String port, int samplingRate, int... sensors) throws IOException {
		this.samplingRate = samplingRate;
		pair = new PtyPair(port);
		emulator.uniqueId = "emulator";
		emulator.address = "emulator";
		emulator.portName = pair.devicePort;
		emulator.secondaryPortName = pair.devicePort;
		emulator.deviceName = "SPAN01";
		for (int sensor : sensors) {
			pair(sensor);
		}
		emulator.connect();
	}

	/** The port the program opens. */
	public String getPort() {
		return pair.hostPort;
	}

	/** The emulator that answers the program. */
	public ShimmerEmulator getEmulator() {
		return emulator;
	}

	/** A sensor of the given short address joins the SPAN's network; returns it. */
	public EmulatedShimmerDevice pair(int shortAddr) {
		EmulatedShimmerDevice sensor = new EmulatedShimmerDevice(shortAddr);
		sensor.setSamplingRate(samplingRate);
		emulator.assignDevice(sensor);
		return sensor;
	}

	@Override
	public void close() {
		emulator.disconnect();
		pair.close();
	}

	/** Starts a SPAN from the command line; see the class description. */
	public static void main(String[] args) throws IOException {
		String port = "/tmp/ttySpan0";
		String sensors = "1,2";
		int rate = 10;
		for (int i = 0; i + 1 < args.length; i += 2) {
			if (args[i].equals("--port")) {
				port = args[i + 1];
			} else if (args[i].equals("--sensors")) {
				sensors = args[i + 1];
			} else if (args[i].equals("--rate")) {
				rate = Integer.parseInt(args[i + 1]);
			}
		}
		int[] addresses = sensors.isEmpty() ? new int[0]
				: java.util.Arrays.stream(sensors.split(",")).mapToInt(Integer::parseInt).toArray();
		try (EmulatedSpan span = new EmulatedSpan(port, rate, addresses)) {
			System.out.println("Emulated SPAN ready; start the program with -Ddock.ports=SPAN:" + span.getPort());
			BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
			String line;
			while ((line = console.readLine()) != null && !line.trim().equals("quit")) {
				String[] words = line.trim().split("\\s+");
				if (words.length == 2 && words[0].equals("pair")) {
					span.pair(Integer.parseInt(words[1]));
				} else if (!line.trim().isEmpty()) {
					System.out.println("pair N | quit");
				}
			}
		}
	}
}
