package stubs.sensor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jssc.SerialPort;
import jssc.SerialPortException;

/**
 * Stands in for a Bluetooth sensor (hardware version 3) reached through the serial port of its
 * Bluetooth link. It creates a pseudo-terminal pair with {@code socat}: the program opens one end by its
 * path (e.g. {@code /tmp/ttySensorBT0}, or a COM port name mapped to it with
 * {@code -Dserial.port.COM11=/tmp/ttySensorBT0}), and this device answers on the other end
 * ({@code <path>.device}) in the program's Bluetooth serial protocol (described in
 * {@code com.elvazo.connection.IOThread}): it reports its versions and battery voltage, toggles its LED, keeps the 384 config bytes it
 * is given (layout of {@code com.elvazo.driver.ShimmerDevice}: sampling-rate divider in bytes 0-1,
 * enabled-sensor bitmap in bytes 2-17, name in bytes 256-267) and, while streaming, sends one data
 * packet per sample at the configured rate: its clock's timestamp, then for each enabled sensor it
 * carries, in ascending id, a sine wave on each axis of the motion sensors, its skin conductance
 * (slowly rising, hundredths of a microsiemens) and its battery voltage (millivolts), and the CRC
 * bytes asked for.
 * <p>
 * Run: {@code java -cp ... stubs.sensor.BluetoothSensorEmulator [path] [--name NAME] [--gsr] [--low-battery]}
 * (default {@code /tmp/ttySensorBT0}); {@code --name} gives it its name (at most 12 characters; by
 * default {@code Shimmer_} and four hex digits of the path, so that each port's device has its own),
 * {@code --gsr} starts it with its skin conductance and battery
 * voltage enabled (as a sensor set up for a GSR trial), {@code --low-battery} gives it a low
 * battery (3.5 V instead of 4.1 V). It serves until stopped, and takes a new connection each time
 * the program closes and reopens the port.
 */
public final class BluetoothSensorEmulator {

	/** Path of the program's end of the pair when none is given. */
	public static final String DEFAULT_PORT = "/tmp/ttySensorBT0";

	private static final int ACK = 0xFF;
	private static final int DATA_PACKET = 0x00;
	private static final int GET_VERSION = 0x01;
	private static final int GET_CONFIG_BYTES = 0x02;
	private static final int SET_CONFIG_BYTES = 0x03;
	private static final int SET_CRC_MODE = 0x04;
	private static final int START_STREAMING = 0x05;
	private static final int STOP_STREAMING = 0x06;
	private static final int TOGGLE_LED = 0x07;
	private static final int GET_BATTERY = 0x08;
	private static final int VERSION_RESPONSE = 0x81;
	private static final int CONFIG_BYTES_RESPONSE = 0x82;
	private static final int BATTERY_RESPONSE = 0x88;

	private static final int CONFIG_SIZE = 384;
	private static final int BITMAP_OFFSET = 2;
	private static final int BITMAP_SIZE = 16;
	private static final int NAME_OFFSET = 256;
	private static final int NAME_LENGTH = 12;
	private static final double CLOCK_FREQUENCY = 32768.0;

	/** Hardware version, firmware id, firmware major, minor, internal, expansion board id, revision, special revision. */
	private static final byte[] VERSIONS = {3, 3, 1, 0, 0, 0, 0, 0};

	/**
	 * Sensors this device carries, sent in ascending id: the motion sensors (three axes each), the
	 * skin conductance and the battery voltage (one channel each).
	 */
	private static final int[] SENSOR_IDS = {2, 30, 31, 32, 33, 34};
	private static final int GSR_SENSOR = 33;
	private static final int BATTERY_SENSOR = 34;

	/** Amplitude of each motion sensor's waveform, in raw units, in the order of SENSOR_IDS. */
	private static final int[] AMPLITUDES = {2000, 1500, 1000, 500};

	/** Skin conductance when streaming starts and its rise per second, hundredths of a microsiemens. */
	private static final int GSR_START = 500;
	private static final double GSR_RISE_PER_SECOND = 2;

	/** Battery voltage, and the one of the low-battery option, in millivolts. */
	private static final int BATTERY_MILLIVOLTS = 4100;
	private static final int LOW_BATTERY_MILLIVOLTS = 3500;

	/** Frequency of the waveform, in Hz. */
	private static final double WAVE_FREQUENCY = 1.0;

	private final String portPath;
	private final byte[] config = new byte[CONFIG_SIZE];
	private final Object output = new Object();

	private Process socat;
	private SerialPort port;
	private Thread server;
	private Thread streamer;
	private volatile boolean running;
	private volatile boolean streaming;
	private volatile int crcBytes;
	private volatile boolean ledOn;
	private volatile boolean corruptNext;
	private int batteryMillivolts = BATTERY_MILLIVOLTS;
	private String name;

	private BluetoothSensorEmulator(String portPath) {
		this.portPath = portPath;
		// 51.2 Hz (divider 640), low-noise accelerometer (2) and gyroscope (30) enabled, named after the path
		config[0] = (byte) (640 & 0xFF);
		config[1] = (byte) (640 >> 8);
		config[BITMAP_OFFSET] = 1 << 2;
		config[BITMAP_OFFSET + 30 / 8] |= 1 << (30 % 8);
		setName(String.format("Shimmer_%04X", portPath.hashCode() & 0xFFFF));
	}

	private void setName(String text) {
		this.name = text;
		byte[] name = text.getBytes(StandardCharsets.ISO_8859_1);
		Arrays.fill(config, NAME_OFFSET, NAME_OFFSET + NAME_LENGTH, (byte) 0);
		System.arraycopy(name, 0, config, NAME_OFFSET, Math.min(name.length, NAME_LENGTH));
	}

	/**
	 * Starts the device behind a new pseudo-terminal pair whose program end is portPath, with the
	 * options of the command line ({@code --name NAME}, {@code --gsr}, {@code --low-battery}).
	 */
	public static BluetoothSensorEmulator start(String portPath, String... options) throws IOException, InterruptedException {
		BluetoothSensorEmulator device = new BluetoothSensorEmulator(portPath);
		for (int i = 0; i < options.length; i++) {
			String option = options[i];
			if (option.equals("--name") && i + 1 < options.length) {
				device.setName(options[++i]);
			} else if (option.equals("--gsr")) {
				device.config[BITMAP_OFFSET + GSR_SENSOR / 8] |= 1 << (GSR_SENSOR % 8);
				device.config[BITMAP_OFFSET + BATTERY_SENSOR / 8] |= 1 << (BATTERY_SENSOR % 8);
			} else if (option.equals("--low-battery")) {
				device.batteryMillivolts = LOW_BATTERY_MILLIVOLTS;
			}
		}
		device.running = true;
		device.openLink();
		device.server = new Thread(device::serve, "BluetoothSensorEmulator " + portPath);
		device.server.setDaemon(true);
		device.server.start();
		return device;
	}

	/** The path the program opens. */
	public String getPortName() {
		return portPath;
	}

	/** Makes the CRC of the next data packet wrong (for a check of the program's CRC handling). */
	public void corruptNextPacket() {
		corruptNext = true;
	}

	/** Stops the device and removes the pseudo-terminal pair. */
	public void stop() {
		running = false;
		stopStreaming();
		if (server != null) {
			server.interrupt();
			try {
				server.join(2000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		closeLink();
	}

	public static void main(String[] args) throws Exception {
		String path = args.length > 0 && !args[0].startsWith("--") ? args[0] : DEFAULT_PORT;
		BluetoothSensorEmulator device = start(path, args);
		System.out.println("Emulated Bluetooth sensor " + device.name + " on " + path + " (device end " + path + ".device)");
		Runtime.getRuntime().addShutdownHook(new Thread(device::stop));
		device.server.join();
	}

	// ---------------------------------------------------------------- link

	private void openLink() throws IOException, InterruptedException {
		File programEnd = new File(portPath);
		File deviceEnd = new File(portPath + ".device");
		programEnd.delete();
		deviceEnd.delete();
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + portPath, "pty,raw,echo=0,link=" + deviceEnd)
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		long deadline = System.currentTimeMillis() + 5000;
		while (!(programEnd.exists() && deviceEnd.exists())) {
			if (System.currentTimeMillis() > deadline || !socat.isAlive()) {
				socat.destroy();
				throw new IOException("socat did not create " + portPath);
			}
			Thread.sleep(10);
		}
		port = new SerialPort(deviceEnd.getPath());
		try {
			port.openPort();
			port.setParams(SerialPort.BAUDRATE_115200, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
		} catch (SerialPortException e) {
			socat.destroy();
			throw new IOException("Device end " + deviceEnd + " could not be opened", e);
		}
	}

	private void closeLink() {
		SerialPort current = port;
		port = null;
		if (current != null) {
			try {
				current.closePort();
			} catch (SerialPortException e) {
				// the link is gone already
			}
		}
		if (socat != null) {
			socat.destroy();
			try {
				socat.waitFor();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	// ---------------------------------------------------------------- commands

	/** Reads and carries out instructions; a closed link is opened again for the next connection. */
	private void serve() {
		ByteArrayOutputStream pending = new ByteArrayOutputStream();
		while (running) {
			try {
				if (!socat.isAlive()) {
					stopStreaming();
					closeLink();
					pending.reset();
					openLink();
					continue;
				}
				int waiting = port.getInputBufferBytesCount();
				if (waiting <= 0) {
					Thread.sleep(2);
					continue;
				}
				byte[] bytes = port.readBytes(waiting);
				pending.write(bytes, 0, bytes.length);
				byte[] buffer = pending.toByteArray();
				int used = carryOut(buffer);
				pending.reset();
				pending.write(buffer, used, buffer.length - used);
			} catch (InterruptedException e) {
				return;
			} catch (SerialPortException | IOException e) {
				if (!running) {
					return;
				}
				// the program closed its end: socat ends, and the link is made again above
				try {
					Thread.sleep(50);
				} catch (InterruptedException stop) {
					return;
				}
			}
		}
	}

	/** Carries out the whole instructions at the start of the buffer; returns the bytes used. */
	private int carryOut(byte[] buffer) throws SerialPortException {
		int at = 0;
		while (at < buffer.length) {
			int command = buffer[at] & 0xFF;
			int arguments = command == SET_CONFIG_BYTES ? CONFIG_SIZE : command == SET_CRC_MODE ? 1 : 0;
			if (at + 1 + arguments > buffer.length) {
				break;
			}
			byte[] args = Arrays.copyOfRange(buffer, at + 1, at + 1 + arguments);
			at += 1 + arguments;
			switch (command) {
			case GET_VERSION:
				send(ACK, VERSION_RESPONSE, VERSIONS);
				break;
			case GET_CONFIG_BYTES:
				synchronized (config) {
					send(ACK, CONFIG_BYTES_RESPONSE, config.clone());
				}
				break;
			case GET_BATTERY:
				send(ACK, BATTERY_RESPONSE, new byte[] {(byte) batteryMillivolts, (byte) (batteryMillivolts >> 8)});
				break;
			case SET_CONFIG_BYTES:
				synchronized (config) {
					System.arraycopy(args, 0, config, 0, CONFIG_SIZE);
				}
				send(ACK, -1, null);
				break;
			case SET_CRC_MODE:
				crcBytes = Math.min(args[0] & 0xFF, 2);
				send(ACK, -1, null);
				break;
			case START_STREAMING:
				send(ACK, -1, null);
				startStreaming();
				break;
			case STOP_STREAMING:
				stopStreaming();
				send(ACK, -1, null);
				break;
			case TOGGLE_LED:
				ledOn = !ledOn;
				send(ACK, -1, null);
				break;
			default:
				// not an instruction of this device: ignored
				break;
			}
		}
		return at;
	}

	private void send(int first, int responseCode, byte[] payload) throws SerialPortException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bytes.write(first);
		if (responseCode >= 0) {
			bytes.write(responseCode);
			bytes.write(payload, 0, payload.length);
		}
		write(bytes.toByteArray());
	}

	private void write(byte[] bytes) throws SerialPortException {
		synchronized (output) {
			SerialPort current = port;
			if (current != null) {
				current.writeBytes(bytes);
			}
		}
	}

	// ---------------------------------------------------------------- streaming

	private synchronized void startStreaming() {
		if (streaming) {
			return;
		}
		streaming = true;
		streamer = new Thread(this::stream, "BluetoothSensorEmulator streaming");
		streamer.setDaemon(true);
		streamer.start();
	}

	private void stopStreaming() {
		Thread current;
		synchronized (this) {
			streaming = false;
			current = streamer;
			streamer = null;
		}
		if (current != null && current != Thread.currentThread()) {
			try {
				current.join(2000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Sends one data packet per sample period until streaming stops. */
	private void stream() {
		int divider;
		List<Integer> sensors = new ArrayList<Integer>();
		synchronized (config) {
			divider = Math.max(1, (config[0] & 0xFF) | ((config[1] & 0xFF) << 8));
			for (int i = 0; i < SENSOR_IDS.length; i++) {
				int id = SENSOR_IDS[i];
				if ((config[BITMAP_OFFSET + id / 8] & (1 << (id % 8))) != 0) {
					sensors.add(i);
				}
			}
		}
		double rate = CLOCK_FREQUENCY / divider;
		long periodNanos = (long) (1e9 / rate);
		long start = System.nanoTime();
		for (long sample = 0; streaming; sample++) {
			long due = start + sample * periodNanos;
			long wait = due - System.nanoTime();
			if (wait > 0) {
				try {
					Thread.sleep(wait / 1000000, (int) (wait % 1000000));
				} catch (InterruptedException e) {
					return;
				}
			}
			if (!streaming) {
				return;
			}
			try {
				write(packet(sample, divider, rate, sensors));
			} catch (SerialPortException e) {
				streaming = false;
				return;
			}
		}
	}

	/** The data packet of a sample: header, the values of each enabled sensor's channels, CRC. */
	private byte[] packet(long sample, int divider, double rate, List<Integer> sensors) {
		int size = 4;
		for (int index : sensors) {
			size += SENSOR_IDS[index] == GSR_SENSOR || SENSOR_IDS[index] == BATTERY_SENSOR ? 2 : 6;
		}
		int crcLength = crcBytes;
		byte[] packet = new byte[size + crcLength];
		long ticks = (sample * divider) & 0xFFFFFF;
		packet[0] = DATA_PACKET;
		packet[1] = (byte) ticks;
		packet[2] = (byte) (ticks >> 8);
		packet[3] = (byte) (ticks >> 16);
		double time = sample / rate;
		int at = 4;
		for (int index : sensors) {
			if (SENSOR_IDS[index] == GSR_SENSOR || SENSOR_IDS[index] == BATTERY_SENSOR) {
				int value = SENSOR_IDS[index] == GSR_SENSOR ? (int) Math.round(GSR_START + GSR_RISE_PER_SECOND * time) : batteryMillivolts;
				packet[at++] = (byte) value;
				packet[at++] = (byte) (value >> 8);
				continue;
			}
			for (int axis = 0; axis < 3; axis++) {
				double phase = 2 * Math.PI * (WAVE_FREQUENCY * time + axis / 3.0);
				int value = (int) Math.round(AMPLITUDES[index] * Math.sin(phase));
				packet[at++] = (byte) value;
				packet[at++] = (byte) (value >> 8);
			}
		}
		if (crcLength > 0) {
			int crc = crc16(packet, size);
			if (corruptNext) {
				corruptNext = false;
				crc = ~crc;
			}
			packet[size] = (byte) crc;
			if (crcLength > 1) {
				packet[size + 1] = (byte) (crc >> 8);
			}
		}
		return packet;
	}

	/** CRC-16/CCITT (polynomial 0x1021, initial value 0xFFFF) of the first length bytes. */
	private static int crc16(byte[] bytes, int length) {
		int crc = 0xFFFF;
		for (int i = 0; i < length; i++) {
			crc ^= (bytes[i] & 0xFF) << 8;
			for (int bit = 0; bit < 8; bit++) {
				crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
			}
			crc &= 0xFFFF;
		}
		return crc;
	}
}
