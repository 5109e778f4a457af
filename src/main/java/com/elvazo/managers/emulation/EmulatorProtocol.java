package com.elvazo.managers.emulation;

import com.elvazo.comms.wiredProtocol.AccessType;
import com.elvazo.comms.wiredProtocol.ComponentProperties;
import com.elvazo.comms.wiredProtocol.ComponentProperty;
import com.elvazo.comms.wiredProtocol.MainProcessorProperty;
import com.elvazo.comms.wiredProtocol.RadioProperty;
import com.elvazo.comms.wiredProtocol.ReceivedPacket;
import com.elvazo.comms.wiredProtocol.ResponseType;
import com.elvazo.comms.wiredProtocol.TestRegistry;
import com.elvazo.comms.wiredProtocol.UartMessage;
import com.elvazo.driver.commands.AmCommand;
import com.elvazo.driver.ieee802154.Ieee802154Device;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.managers.queue.InfoSpan;
import com.elvazo.managers.queue.Instruction;
import com.elvazo.managers.queue.ProtocolCommands;
import com.elvazo.managers.queue.SpanProtocol;
import com.elvazo.serial.JsscSerialPort;

/**
 * The SPAN side of the protocol, for an emulated SPAN ({@link ShimmerEmulator}): it takes the
 * reads and writes the program sends and has the emulator answer them. Byte transfers go to the
 * emulated sensors whose short address they name (0xFFFF: every sensor).
 */
final class EmulatorProtocol extends SpanProtocol {

	/**
	 * The firmware version reported: identifier 13 (2 bytes), hardware 1, version 1.0.0 (internal
	 * version 2 bytes), little-endian.
	 */
	private static final byte[] FIRMWARE_VERSION = { 13, 0, 1, 1, 0, 0, 0 };
	private static final int BROADCAST = 0xFFFF;

	private final EmulatorDataThread outer;
	private final EmulatorDataThread thread;

	/**
	 * Made while the data thread is being made: its emulator is looked up when a request comes.
	 */
	EmulatorProtocol(EmulatorDataThread outer, InfoSpan device, EmulatorDataThread driver, JsscSerialPort port) {
		super(device, driver, port);
		this.outer = outer;
		this.thread = driver;
	}

	/**
	 * Answers a read or write from the program; answers (which only the program receives) are
	 * ignored.
	 */
	@Override
	public void handleMessage(UartMessage msg) {
		AccessType type = TestRegistry.accessTypeOf(msg.type);
		if (type != AccessType.READ && type != AccessType.WRITE) {
			return;
		}
		ShimmerEmulator emulator = outer.outer;
		boolean write = type == AccessType.WRITE;
		byte[] body = msg.body;
		if (is(msg, MainProcessorProperty.firmwareVersion)) {
			reply(MainProcessorProperty.firmwareVersion, FIRMWARE_VERSION);
		} else if (is(msg, MainProcessorProperty.deviceName)) {
			if (write) {
				emulator.deviceName = DebugLogger.toDeviceName(body);
				emulator.sendAck();
			} else {
				emulator.sendDeviceName();
			}
		} else if (is(msg, MainProcessorProperty.enableData) && write && body.length > 0) {
			emulator.sendingData = body[0] != 0;
			emulator.sendAck();
		} else if (is(msg, MainProcessorProperty.ledState)) {
			if (write && body.length > 0) {
				emulator.ledOn = body[0] != 0;
				emulator.sendAck();
			} else if (!write) {
				emulator.sendLedState();
			}
		} else if (is(msg, RadioProperty.config)) {
			if (write && body.length >= 7) {
				emulator.updateRadioStatus(body);
				emulator.sendAck();
			} else if (!write) {
				emulator.sendConfig();
			}
		} else if (is(msg, RadioProperty.spectrumScan) && !write) {
			emulator.sendDataResponse();
		} else if (is(msg, ProtocolCommands.RADIO_RESET) && write) {
			// The radio restarts and reports the configuration it took up.
			emulator.sendConfig();
			emulator.sendAck();
		} else if (is(msg, ComponentProperties.BYTE_TRANSFER)) {
			if (write && body.length >= 3) {
				passOn(emulator, body);
			} else if (!write) {
				// The emulated sensors answer at once, so nothing is held: the read is just
				// acknowledged.
				thread.enqueueAndStart(new Instruction(ComponentProperties.BYTE_TRANSFER, ResponseType.ACK_RESPONSE, 0, new byte[0]));
			}
		}
	}

	/** Hands a byte transfer to the sensors it is addressed to. */
	private void passOn(ShimmerEmulator emulator, byte[] body) {
		int destination = ((body[0] & 0xFF) << 8) | (body[1] & 0xFF);
		ReceivedPacket packet = new ReceivedPacket(body);
		if (destination == emulator.deviceId && (packet.command & 0xFF) == AmCommand.SPAN_SCAN_CHANNEL_NOISE.getCode()) {
			// A scan of the channels' noise is the SPAN's own job: it answers with the spectrum.
			emulator.sendDataResponse();
			return;
		}
		for (Ieee802154Device device : emulator.assignedDevices.values()) {
			if (destination == BROADCAST || destination == device.shortAddr) {
				emulator.handleRequest(device, packet);
			}
		}
	}

	private void reply(ComponentProperty property, byte[] body) {
		thread.enqueueAndStart(new Instruction(property, ResponseType.DATA_RESPONSE, 0, body));
	}

	private static boolean is(UartMessage msg, ComponentProperty property) {
		return msg.address == property.address && msg.subAddress == property.subAddress;
	}
}
