package com.elvazo.managers.queue;

import com.elvazo.comms.wiredProtocol.AccessType;
import com.elvazo.comms.wiredProtocol.ComponentProperties;
import com.elvazo.comms.wiredProtocol.ComponentProperty;
import com.elvazo.comms.wiredProtocol.MainProcessorProperty;
import com.elvazo.comms.wiredProtocol.UartComponent;

/**
 * The instructions a SPAN driver sends to the SPAN itself (destination 0). Shared instances.
 */
public final class ProtocolCommands {

	/**
	 * Restarts the radio, which then takes up its configuration; acknowledged. The payload is
	 * ignored.
	 */
	public static final ComponentProperty RADIO_RESET = new ComponentProperty(UartComponent.RADIO_802154, "reset", 0x04, true, false);

	public static final Instruction firmwareVersionRequest = new Instruction(MainProcessorProperty.firmwareVersion, AccessType.READ, 0);
	public static final Instruction deviceNameRequest = new Instruction(MainProcessorProperty.deviceName, AccessType.READ, 0);
	public static final Instruction resetCommand = new Instruction(RADIO_RESET, AccessType.WRITE, 0, new byte[] { 0x01 });
	/**
	 * Asks for the radio messages the SPAN holds; it sends them, then acknowledges the read.
	 */
	public static final Instruction flushCommand = new Instruction(ComponentProperties.BYTE_TRANSFER, AccessType.READ, 0);

	private ProtocolCommands() {
	}
}
