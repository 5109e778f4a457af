package com.elvazo.managers.serial;

import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackMessage;
import com.elvazo.driverUtilities.DebugLogger;

import java.nio.charset.StandardCharsets;

import jssc.SerialPort;
import jssc.SerialPortEvent;
import jssc.SerialPortEventListener;
import jssc.SerialPortException;

/**
 * Reads the replies and notices of a base's controller from its serial port and sends each on as a
 * message to the waiting {@link WiredCommsThread}.
 * <p>
 * The controller answers each command with one line: a letter naming the reply, then, for a
 * reply with a value, a ',' and the value, then "\r\n". The message sent carries the whole line
 * (end included) as {@link CallbackMessage#rxString}:
 * <ul>
 * <li>V,hw,fwId,major,minor,internal: versions (115)</li>
 * <li>Q,flags: the docked slots, one '1' or '0' per slot from slot 1 (114), with the flags as
 * bytes 1 or 0 in {@link CallbackMessage#data}</li>
 * <li>U,flags: the same, sent by the controller by itself when a slot changes while notices are
 * on (120); in {@link #MODE_EVENTS} each slot that changed is also sent as docked (40) or
 * undocked (41)</li>
 * <li>P,nn and C,nn: the active slot, with and without its SD card (116, 117); D: no active slot
 * (118)</li>
 * <li>R: reset or started (119); N,On and N,Off: notices on or off (112, 113)</li>
 * <li>B,x and S,x: the bootloader mask of the base and of the devices (121, 122); G,I, G,O0 and
 * G,O1: the GPIO pin (123); A,x: the devices' reset line (124); L,hhhh: the LEDs (125)</li>
 * <li>E or E,text: the command failed (129)</li>
 * </ul>
 */
public class SerialEventHandler extends CallbackHandler implements SerialPortEventListener {

	/** Slot changes are sent as the slot list only. */
	public static final int MODE_SLOTS_ONLY = 0;
	/** Slot changes are sent as the slot list and as a docked or undocked message per slot. */
	public static final int MODE_EVENTS = 1;
	/** Slots of the largest base. */
	public static final int MAX_SLOTS = 15;

	private final BasicConnection connection;
	private final SerialPort serialPort;
	private final String deviceName;
	private final DebugLogger logger;
	private final StringBuilder line = new StringBuilder();

	private volatile int mode = MODE_EVENTS;
	private volatile int slotCount = MAX_SLOTS;
	private byte[] lastSlots = null;

	/**
	 * @param connection the base, whose versions decide the slot numbering
	 * @param serialPort the port of the base's controller
	 * @param deviceName the base, for messages
	 */
	public SerialEventHandler(BasicConnection connection, SerialPort serialPort, String deviceName) {
		this.connection = connection;
		this.serialPort = serialPort;
		this.deviceName = deviceName;
		this.logger = new DebugLogger(deviceName + "-" + getClass().getSimpleName(), true);
		setThreadName(deviceName + "-" + getClass().getSimpleName());
	}

	public void setVerbose(boolean verbose) {
		logger.setVerbose(verbose);
	}

	/** {@link #MODE_EVENTS} or {@link #MODE_SLOTS_ONLY}. */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/** The number of slots of the base; slot flags past it are ignored. */
	public void setValue(int value) {
		this.slotCount = value;
	}

	/**
	 * Controllers of hardware 1, firmware 1 up to v0.0.5 count slots from 0; the program counts
	 * from 1. The slot number as such a controller names it.
	 */
	public int mapSlotForDock(int slot) {
		return slot - 1;
	}

	/** The slot number as the program names it, from the number such a controller sent. */
	public int mapSlotFromDock(int slot) {
		return slot + 1;
	}

	@Override
	public void serialEvent(SerialPortEvent event) {
		if (!event.isRXCHAR() || event.getEventValue() <= 0) {
			return;
		}
		try {
			byte[] bytes = serialPort.readBytes(event.getEventValue());
			if (bytes != null) {
				receive(bytes);
			}
		} catch (SerialPortException e) {
			logger.logException(e);
		}
	}

	/** Takes bytes as they arrive and handles each complete line. */
	void receive(byte[] bytes) {
		String text = new String(bytes, StandardCharsets.US_ASCII);
		synchronized (line) {
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				line.append(c);
				if (c == '\n') {
					String complete = line.toString();
					line.setLength(0);
					if (complete.endsWith("\r\n") && complete.length() > 2) {
						handleLine(complete);
					} else if (complete.trim().length() > 0) {
						logger.log("RX ignored: " + complete.trim());
					}
				}
			}
		}
	}

	private void handleLine(String rx) {
		logger.log("RX Message: " + rx.trim());
		String value = rx.length() > 4 && rx.charAt(1) == ',' ? rx.substring(2, rx.length() - 2) : "";
		switch (rx.charAt(0)) {
		case 'V':
			reply(115, rx);
			break;
		case 'Q':
			byte[] slots = slotFlags(value);
			synchronized (this) {
				lastSlots = slots.clone();
			}
			reply(114, rx, slots);
			break;
		case 'U':
			handleSlotNotice(rx, slotFlags(value));
			break;
		case 'P':
			reply(116, rx);
			break;
		case 'C':
			reply(117, rx);
			break;
		case 'D':
			reply(118, rx);
			break;
		case 'R':
			reply(119, rx);
			break;
		case 'N':
			reply(value.equalsIgnoreCase("On") ? 112 : 113, rx);
			break;
		case 'B':
			reply(121, rx);
			break;
		case 'S':
			reply(122, rx);
			break;
		case 'G':
			reply(123, rx);
			break;
		case 'A':
			reply(124, rx);
			break;
		case 'L':
			reply(125, rx);
			break;
		case 'E':
			reply(129, rx);
			break;
		default:
			logger.log("RX unknown reply: " + rx.trim());
		}
	}

	private void reply(int id, String rx) {
		reply(id, rx, null);
	}

	/** Sends the reply as a message, with the data (if any) in its payload. */
	private void reply(int id, String rx, Object data) {
		CallbackMessage msg = new CallbackMessage(id, deviceName);
		msg.rxString = rx;
		msg.data = data;
		sendCallBackMsg(id, msg);
	}

	/** The slot flags of a slot list: byte 1 for a docked slot, 0 for an empty one. */
	private byte[] slotFlags(String value) {
		int count = Math.min(value.length(), slotCount);
		byte[] flags = new byte[count];
		for (int i = 0; i < count; i++) {
			flags[i] = (byte) (value.charAt(i) == '1' ? 1 : 0);
		}
		return flags;
	}

	private void handleSlotNotice(String rx, byte[] flags) {
		byte[] previous;
		synchronized (this) {
			previous = lastSlots;
			lastSlots = flags.clone();
		}
		CallbackMessage list = new CallbackMessage(120, deviceName);
		list.rxString = rx;
		list.data = flags;
		sendCallBackMsg(120, list);
		if (mode != MODE_EVENTS) {
			return;
		}
		for (int i = 0; i < flags.length; i++) {
			boolean was = previous != null && i < previous.length && previous[i] == 1;
			boolean is = flags[i] == 1;
			if (was != is) {
				int slot = i + 1;
				CallbackMessage msg = new CallbackMessage(is ? DockEvent.DOCKED : DockEvent.UNDOCKED, deviceName, slot);
				msg.rxString = rx;
				sendCallBackMsg(msg.messageType, msg);
			}
		}
	}
}
