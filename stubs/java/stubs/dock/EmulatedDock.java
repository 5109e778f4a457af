package stubs.dock;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.TreeMap;

import jssc.SerialPortException;
import stubs.bsl.Msp430Bootloader;

/**
 * Stand-in for a dock: a base (BASE6, BASE15) with its controller, or a basic dock (BASICDOCK),
 * and the devices in its slots, reached over pseudo-terminal pairs ({@link PtyPair}).
 * <p>
 * The controller port answers the base's ASCII commands ("SDV$", "SDQ$", "SDP,03$", ...) with one
 * line each ("V,...", "Q,...", "P,03", ..., "E" for a command it does not take), and, while notices
 * are on, sends "U,flags" when a slot is docked or emptied. The slot port answers the binary UART
 * packets of the device in the active slot (a basic dock's one slot is always active): versions,
 * name, MAC address and battery are computed from the slot and the time; configuration memory,
 * expansion board id and memory, LEDs and radio settings are kept as written. A slot holds a
 * Shimmer3 (hardware 3) or a GQ sensor (hardware 57, 802.15.4 firmware), which prints the radio
 * settings written to it: the radio id is the short address its SPAN knows it by.
 * <p>
 * A basic dock's bootloader port answers as the bootstrap loader of its device's microcontroller
 * (hardware 3, an MSP430 5xx: {@link Msp430Bootloader}, extended family), whose flash keeps what the
 * program writes. The control lines that put the device into its loader and reset it out again
 * do not cross a pseudo-terminal, so the loader answers whenever the program speaks to it, and
 * the device answers on its UART port as after that reset.
 * <p>
 * Run: {@code java stubs.dock.EmulatedDock [--type BASE15] [--docked 1,3] [--port /tmp/ttyDock0]
 * [--slot-port /tmp/ttyDock0Slot] [--gq 2,4] [--firmware 1.0.0] [--silent 3]} (--gq: the slots holding GQ sensors;
 * --silent: the docked slots whose device answers nothing on the slot UART;
 * --firmware: the LogAndStream version of its Shimmer3s, v0.16.<slot> without it); it prints the
 * {@code -Ddock.ports=...} setting that points the program at it, then takes "dock N", "dock-gq N",
 * "undock N" and "quit" on standard input.
 */
public final class EmulatedDock implements AutoCloseable {

	// UART packet types, components and properties
	static final int START = 0x24;
	static final int WRITE = 0x01;
	static final int DATA = 0x02;
	static final int READ = 0x03;
	static final int BAD_CMD = 0xFC;
	static final int BAD_ARG = 0xFD;
	static final int BAD_CRC = 0xFE;
	static final int ACK = 0xFF;
	static final int MAIN = 0x01;
	static final int BATTERY = 0x02;
	static final int DAUGHTER = 0x03;
	static final int RADIO = 0x04;
	static final int INFOMEM_ADDRESS = 0x1800;
	static final int INFOMEM_SIZE = 384;
	/** Where a device's name sits in its configuration memory. */
	static final int NAME_OFFSET = 256;

	private final String type;
	private final int slotCount;
	private final PtyPair controllerPair;
	private final PtyPair slotPair;
	/** A basic dock's bootloader port, and the loader of its device behind it; null for a base. */
	private final PtyPair bslPair;
	private final Msp430Bootloader bootloader;
	private final TreeMap<Integer, SlotDevice> slots = new TreeMap<Integer, SlotDevice>();
	/** The devices taken out, by the slot they left: docked there again, each keeps its memory. */
	private final TreeMap<Integer, SlotDevice> undocked = new TreeMap<Integer, SlotDevice>();
	private final long startMillis = System.currentTimeMillis();

	private OutputStream controllerOut;
	private OutputStream slotOut;
	private volatile boolean running = true;

	private boolean notify = false;
	private boolean bslMaskDock = true;
	private boolean bslMaskShimmer = true;
	private boolean resetLine = false;
	private String gpio = "I";
	private int leds = 0;
	private int activeSlot = -1;
	private int activeMode = 0;
	/** The LogAndStream version (major, minor, internal) its Shimmer3s carry; null: v0.16.<slot>. */
	private volatile int[] firmware;

	/**
	 * Starts the dock: socat pairs for the controller (not for a basic dock) and the slot UART,
	 * and a thread answering each.
	 *
	 * @param type BASICDOCK, BASE6 or BASE15
	 * @param port the controller port the program opens (for a basic dock, its bootloader port)
	 * @param slotPort the slot UART port the program opens
	 * @param docked the slots holding a device
	 */
	public EmulatedDock(String type, String port, String slotPort, int... docked) throws IOException {
		this.type = type;
		this.slotCount = type.equals("BASE6") ? 6 : type.equals("BASE15") ? 15 : 1;
		for (int slot : docked) {
			slots.put(Integer.valueOf(slot), new SlotDevice(slot, false));
		}
		if (!type.equals("BASICDOCK")) {
			controllerPair = new PtyPair(port, port + ".emu");
			final InputStream in = new FileInputStream(controllerPair.getDeviceEnd());
			controllerOut = new FileOutputStream(controllerPair.getDeviceEnd());
			startThread("controller", () -> serveController(in));
			bslPair = null;
			bootloader = null;
		} else {
			controllerPair = null;
			activeSlot = 1;
			activeMode = 1;
			bslPair = new PtyPair(port, port + ".emu");
			try {
				bootloader = new Msp430Bootloader(bslPair.getDeviceEnd(), Msp430Bootloader.Family.EXTENDED);
			} catch (SerialPortException e) {
				bslPair.close();
				throw new IOException(e.getMessage(), e);
			}
		}
		slotPair = new PtyPair(slotPort, slotPort + ".emu");
		final InputStream slotIn = new FileInputStream(slotPair.getDeviceEnd());
		slotOut = new FileOutputStream(slotPair.getDeviceEnd());
		startThread("slot", () -> serveSlot(slotIn));
	}

	private void startThread(String name, Runnable body) {
		Thread thread = new Thread(body, "EmulatedDock-" + name);
		thread.setDaemon(true);
		thread.start();
	}

	/** @return the bootstrap loader behind a basic dock's bootloader port (its flash), null for a base */
	public Msp430Bootloader getBootloader() {
		return bootloader;
	}

	/** Gives its Shimmer3s (read from now on) the LogAndStream version major.minor.internal. */
	public void setFirmwareVersion(int major, int minor, int internal) {
		firmware = new int[] { major, minor, internal };
	}

	/** Puts a device in the slot; with notices on, the controller reports it. */
	public void dock(int slot) {
		dock(slot, false);
	}

	/**
	 * Puts a Shimmer3, or a GQ sensor, into the slot (the one taken out of it, if of that kind);
	 * with notices on, the controller reports it.
	 */
	public void dock(int slot, boolean gq) {
		synchronized (this) {
			SlotDevice device = undocked.remove(Integer.valueOf(slot));
			slots.put(Integer.valueOf(slot), device != null && device.gq == gq ? device : new SlotDevice(slot, gq));
		}
		notifySlots();
	}

	/** Makes the device docked in the slot answer nothing on the slot UART. */
	public synchronized void silence(int slot) {
		slots.get(Integer.valueOf(slot)).silent = true;
	}

	/** @return the radio settings last written to the device in the slot, or null for an empty slot */
	public synchronized byte[] getRadioSettings(int slot) {
		SlotDevice device = slots.get(Integer.valueOf(slot));
		return device == null ? null : device.radio.clone();
	}

	/** @return the configuration memory of the device in the slot, or null for an empty slot */
	public synchronized byte[] getConfigBytes(int slot) {
		SlotDevice device = slots.get(Integer.valueOf(slot));
		return device == null ? null : device.infoMem.clone();
	}

	/** Takes the device out of the slot; with notices on, the controller reports it. */
	public void undock(int slot) {
		synchronized (this) {
			SlotDevice device = slots.remove(Integer.valueOf(slot));
			if (device != null) {
				undocked.put(Integer.valueOf(slot), device);
			}
			if (slot == activeSlot && !type.equals("BASICDOCK")) {
				activeSlot = -1;
				activeMode = 0;
			}
		}
		notifySlots();
	}

	private void notifySlots() {
		boolean send;
		String flags;
		synchronized (this) {
			send = notify;
			flags = slotFlags();
		}
		if (send && controllerOut != null) {
			sendLine("U," + flags);
		}
	}

	private String slotFlags() {
		StringBuilder flags = new StringBuilder();
		for (int slot = 1; slot <= slotCount; slot++) {
			flags.append(slots.containsKey(Integer.valueOf(slot)) ? '1' : '0');
		}
		return flags.toString();
	}

	// ---------------------------------------------------------------- controller

	private void serveController(InputStream in) {
		StringBuilder command = new StringBuilder();
		try {
			int b;
			while (running && (b = in.read()) >= 0) {
				if (b == '$') {
					String text = command.toString();
					command.setLength(0);
					// text that is not a command (e.g. the rest after an early '$') gets no answer
					if (text.startsWith("SD") && text.length() >= 3) {
						String reply = answer(text.charAt(2), text.length() > 3 && text.charAt(3) == ',' ? text.substring(4) : null);
						if (reply != null) {
							sendLine(reply);
						}
					}
				} else {
					command.append((char) b);
				}
			}
		} catch (IOException e) {
			// the port closed
		}
	}

	/** The answer to command SDx with the given argument (null for none). */
	synchronized String answer(char command, String arg) {
		switch (command) {
		case 'V':
			return arg == null ? "V,2,3,1,2,0" : "E";
		case 'Q':
			return arg == null ? "Q," + slotFlags() : "E";
		case 'P':
		case 'C':
			if (arg == null) {
				return command == 'P' ? activeSlotReply() : "E";
			}
			int slot = parseSlot(arg);
			if (slot < 1) {
				return "E";
			}
			activeSlot = slot;
			activeMode = command == 'P' ? 2 : 1;
			return activeSlotReply();
		case 'D':
			activeSlot = -1;
			activeMode = 0;
			return "D";
		case 'N':
			if (arg != null) {
				if (!arg.equals("On") && !arg.equals("Off")) {
					return "E";
				}
				notify = arg.equals("On");
			}
			return notify ? "N,On" : "N,Off";
		case 'B':
			if (arg != null) {
				bslMaskDock = arg.equals("1");
			}
			return "B," + (bslMaskDock ? 1 : 0);
		case 'S':
			if (arg != null) {
				bslMaskShimmer = arg.equals("1");
			}
			return "S," + (bslMaskShimmer ? 1 : 0);
		case 'A':
			if (arg != null) {
				resetLine = arg.equals("1");
			}
			return "A," + (resetLine ? 1 : 0);
		case 'G':
			if (arg != null) {
				gpio = arg.equals("i") ? "I" : arg.equals("o1") ? "O1" : arg.equals("o0") ? "O0" : gpio;
			}
			return "G," + gpio;
		case 'L':
			if (arg != null) {
				try {
					leds = Integer.parseInt(arg, 16) & 0x7fff;
				} catch (NumberFormatException e) {
					return "E";
				}
			}
			return "L," + String.format("%04x", leds);
		case 'R':
			notify = false;
			activeSlot = -1;
			activeMode = 0;
			return "R";
		default:
			return "E";
		}
	}

	private String activeSlotReply() {
		if (activeMode == 0) {
			return "D";
		}
		return (activeMode == 2 ? "P," : "C,") + String.format("%02d", activeSlot);
	}

	private int parseSlot(String arg) {
		try {
			int slot = Integer.parseInt(arg);
			return slot >= 1 && slot <= slotCount ? slot : -1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private void sendLine(String line) {
		try {
			synchronized (controllerOut) {
				controllerOut.write((line + "\r\n").getBytes(StandardCharsets.US_ASCII));
				controllerOut.flush();
			}
		} catch (IOException e) {
			// the port closed
		}
	}

	// ---------------------------------------------------------------- slot UART

	private void serveSlot(InputStream in) {
		ByteArrayOutputStream pending = new ByteArrayOutputStream();
		byte[] buffer = new byte[512];
		try {
			int n;
			while (running && (n = in.read(buffer)) >= 0) {
				pending.write(buffer, 0, n);
				byte[] bytes = pending.toByteArray();
				int used = handlePackets(bytes);
				pending.reset();
				pending.write(bytes, used, bytes.length - used);
			}
		} catch (IOException e) {
			// the port closed
		}
	}

	/** Answers the complete packets at the start of the bytes; returns the bytes used. */
	private int handlePackets(byte[] bytes) {
		int pos = 0;
		while (true) {
			while (pos < bytes.length && (bytes[pos] & 0xFF) != START) {
				pos++;
			}
			if (bytes.length - pos < 3) {
				return pos;
			}
			int length = bytes[pos + 2] & 0xFF;
			int total = 3 + length + 2;
			if (length < 2) {
				pos++;
				continue;
			}
			if (bytes.length - pos < total) {
				return pos;
			}
			byte[] packet = Arrays.copyOfRange(bytes, pos, pos + total);
			pos += total;
			SlotDevice device;
			synchronized (this) {
				device = activeMode == 0 ? null : slots.get(Integer.valueOf(activeSlot));
			}
			if (device == null || device.silent) {
				continue; // nothing connected, or a silent device: no answer
			}
			int component = packet[3] & 0xFF;
			int property = packet[4] & 0xFF;
			int crc = (packet[total - 2] & 0xFF) | ((packet[total - 1] & 0xFF) << 8);
			if (crc != crc16(packet, total - 2)) {
				sendPacket(BAD_CRC, component, property, new byte[0]);
				continue;
			}
			byte[] payload = Arrays.copyOfRange(packet, 5, 3 + length);
			device.handle(packet[1] & 0xFF, component, property, payload);
		}
	}

	void sendPacket(int packetType, int component, int property, byte[] payload) {
		byte[] packet = new byte[5 + payload.length + 2];
		packet[0] = (byte) START;
		packet[1] = (byte) packetType;
		packet[2] = (byte) (2 + payload.length);
		packet[3] = (byte) component;
		packet[4] = (byte) property;
		System.arraycopy(payload, 0, packet, 5, payload.length);
		int crc = crc16(packet, 5 + payload.length);
		packet[5 + payload.length] = (byte) crc;
		packet[6 + payload.length] = (byte) (crc >> 8);
		try {
			synchronized (slotOut) {
				slotOut.write(packet);
				slotOut.flush();
			}
		} catch (IOException e) {
			// the port closed
		}
	}

	/** CRC-16/CCITT (0x1021, start 0xFFFF) of the first length bytes. */
	static int crc16(byte[] bytes, int length) {
		int crc = 0xFFFF;
		for (int i = 0; i < length; i++) {
			crc ^= (bytes[i] & 0xFF) << 8;
			for (int bit = 0; bit < 8; bit++) {
				crc = ((crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1) & 0xFFFF;
			}
		}
		return crc;
	}

	/** A device in a slot. */
	private final class SlotDevice {
		final int slot;
		final byte[] infoMem = new byte[INFOMEM_SIZE];
		byte[] cardId = { 31, 2, 0 };
		final byte[] expansionMemory = new byte[2048];
		byte[] led = { 0 };
		byte[] radio = { 0, 0, 0, 0 };
		final boolean gq;
		byte[] name;
		/** Whether it answers nothing on the slot UART. */
		boolean silent;

		SlotDevice(int slot, boolean gq) {
			this.slot = slot;
			this.gq = gq;
			name = String.format("Slot%02d", slot).getBytes(StandardCharsets.US_ASCII);
			// a device keeps its name in its configuration memory too
			System.arraycopy(name, 0, infoMem, NAME_OFFSET, name.length);
		}

		byte[] name() {
			return name;
		}

		void handle(int packetType, int component, int property, byte[] payload) {
			byte[] data = null;
			boolean written = false;
			if (component == MAIN && property == 0x01 && packetType == READ) {
				// firmware id 3 (12 for the 802.15.4 firmware), little-endian; hardware 3 (57 for a GQ
				// sensor); major, minor, internal version little-endian: v0.16.<slot> unless set
				int[] v = firmware == null || gq ? new int[] { 0, 16, slot } : firmware;
				data = new byte[] { (byte) (gq ? 12 : 3), 0, (byte) (gq ? 57 : 3), (byte) v[0], (byte) v[1], (byte) v[2], (byte) (v[2] >> 8) };
			} else if (component == MAIN && property == 0x02) {
				if (packetType == READ) {
					data = name();
				} else if (packetType == WRITE) {
					name = payload.clone();
					written = true;
				}
			} else if (component == MAIN && property == 0x04 && packetType == READ) {
				data = new byte[] { 0x00, 0x06, 0x66, (byte) 0xD0, (byte) slotCount, (byte) slot };
			} else if (component == MAIN && property == 0x05) {
				int address = payload.length >= 3 ? (payload[0] & 0xFF) | ((payload[1] & 0xFF) << 8) : -1;
				int size = payload.length >= 3 ? payload[2] & 0xFF : -1;
				int offset = address - INFOMEM_ADDRESS;
				if (offset < 0 || offset + size > INFOMEM_SIZE) {
					sendPacket(BAD_ARG, component, property, new byte[0]);
					return;
				}
				if (packetType == READ) {
					data = Arrays.copyOfRange(infoMem, offset, offset + size);
				} else if (packetType == WRITE && payload.length == 3 + size) {
					System.arraycopy(payload, 3, infoMem, offset, size);
					written = true;
				}
			} else if (component == MAIN && property == 0x06) {
				if (packetType == READ) {
					data = led;
				} else if (packetType == WRITE) {
					led = payload.clone();
					written = true;
				}
			} else if (component == BATTERY && property == 0x01 && packetType == READ) {
				// a slow charge cycle: 3.9 V +/- 0.2 V over a minute
				double seconds = (System.currentTimeMillis() - startMillis) / 1000.0;
				int millivolts = 3900 + (int) Math.round(200 * Math.sin(2 * Math.PI * seconds / 60.0));
				data = new byte[] { (byte) millivolts, (byte) (millivolts >> 8), 1 };
			} else if (component == DAUGHTER && property == 0x02) {
				if (packetType == READ) {
					data = cardId;
				} else if (packetType == WRITE && payload.length >= 2) {
					byte[] id = cardId.clone();
					int offset = payload[0] & 0xFF;
					for (int i = 2; i < payload.length && offset + i - 2 < id.length; i++) {
						id[offset + i - 2] = payload[i];
					}
					cardId = id;
					written = true;
				}
			} else if (component == DAUGHTER && property == 0x03 && payload.length >= 3) {
				int address = (payload[0] & 0xFF) | ((payload[1] & 0xFF) << 8);
				int size = payload[2] & 0xFF;
				if (address + size > expansionMemory.length) {
					sendPacket(BAD_ARG, component, property, new byte[0]);
					return;
				}
				if (packetType == READ) {
					data = Arrays.copyOfRange(expansionMemory, address, address + size);
				} else if (packetType == WRITE && payload.length == 3 + size) {
					System.arraycopy(payload, 3, expansionMemory, address, size);
					written = true;
				}
			} else if (component == RADIO && property == 0x01) {
				if (packetType == READ) {
					data = radio;
				} else if (packetType == WRITE) {
					radio = payload.clone();
					written = true;
					if (payload.length >= 5) {
						System.out.println("Slot " + slot + ": radio channel " + (payload[0] & 0xFF) + ", group "
								+ (((payload[1] & 0xFF) << 8) | (payload[2] & 0xFF)) + ", radio id " + (((payload[3] & 0xFF) << 8) | (payload[4] & 0xFF)));
					}
				}
			}
			if (data != null) {
				sendPacket(DATA, component, property, data);
			} else if (written) {
				sendPacket(ACK, component, property, new byte[0]);
			} else {
				sendPacket(BAD_CMD, component, property, new byte[0]);
			}
		}
	}

	@Override
	public void close() {
		running = false;
		if (controllerPair != null) {
			controllerPair.close();
		}
		if (bslPair != null) {
			bootloader.close();
			bslPair.close();
		}
		slotPair.close();
	}

	/** Starts a dock from the command line; see the class description. */
	public static void main(String[] args) throws IOException {
		String dockType = "BASE15";
		String port = "/tmp/ttyDock0";
		String slotPort = null;
		int[] docked = { 1, 3 };
		int[] gq = {};
		int[] silent = {};
		int[] firmware = null;
		for (int i = 0; i + 1 < args.length; i += 2) {
			if (args[i].equals("--type")) {
				dockType = args[i + 1];
			} else if (args[i].equals("--port")) {
				port = args[i + 1];
			} else if (args[i].equals("--slot-port")) {
				slotPort = args[i + 1];
			} else if (args[i].equals("--gq")) {
				gq = Arrays.stream(args[i + 1].split(",")).mapToInt(Integer::parseInt).toArray();
			} else if (args[i].equals("--silent")) {
				silent = Arrays.stream(args[i + 1].split(",")).mapToInt(Integer::parseInt).toArray();
			} else if (args[i].equals("--firmware")) {
				firmware = Arrays.stream(args[i + 1].split("\\.")).mapToInt(Integer::parseInt).toArray();
			} else if (args[i].equals("--docked")) {
				docked = args[i + 1].isEmpty() ? new int[0]
						: Arrays.stream(args[i + 1].split(",")).mapToInt(Integer::parseInt).toArray();
			}
		}
		if (slotPort == null) {
			slotPort = port + "Slot";
		}
		try (EmulatedDock dock = new EmulatedDock(dockType, port, slotPort, docked)) {
			if (firmware != null) {
				dock.setFirmwareVersion(firmware[0], firmware[1], firmware[2]);
			}
			for (int slot : gq) {
				dock.dock(slot, true);
			}
			for (int slot : silent) {
				dock.silence(slot);
			}
			System.out.println("Emulated " + dockType + " ready; start the program with -Ddock.ports=" + dockType + ":"
					+ port + ":" + slotPort);
			BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
			String line;
			while ((line = console.readLine()) != null && !line.trim().equals("quit")) {
				String[] words = line.trim().split("\\s+");
				if (words.length == 2 && (words[0].equals("dock") || words[0].equals("dock-gq"))) {
					dock.dock(Integer.parseInt(words[1]), words[0].equals("dock-gq"));
				} else if (words.length == 2 && words[0].equals("undock")) {
					dock.undock(Integer.parseInt(words[1]));
				} else if (!line.trim().isEmpty()) {
					System.out.println("dock N | dock-gq N | undock N | quit");
				}
			}
		}
	}
}
