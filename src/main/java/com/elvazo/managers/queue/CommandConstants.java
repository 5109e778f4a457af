/*
 * Holds five prebuilt instructions that the queue can reuse, each addressed to 0xFFFF and sent as
 * a write.
 */
package com.elvazo.managers.queue;

import com.elvazo.comms.wiredProtocol.AccessType;
import com.elvazo.driver.commands.AmCommand;
import com.elvazo.driver.commands.FwTestPayload;

public final class CommandConstants {
	/**
	 * Just before sending, InstructionWorker replaces these eight bytes with the current time in
	 * 32.768 kHz clock ticks, big-endian.
	 */
	public static final Instruction syncTimeCommand = new Instruction(0xFFFF, AmCommand.SHIMMER_SD_SYNC, new byte[8], AccessType.WRITE);
	public static final Instruction startStopCommand = new Instruction(0xFFFF, AmCommand.SHIMMER_START_STOP_LOGGING, new byte[]{0x00}, AccessType.WRITE);
	public static final Instruction testCommandA = new Instruction(0xFFFF, AmCommand.SHIMMER_FW_TEST, new byte[]{FwTestPayload.FIRST}, AccessType.WRITE);
	public static final Instruction testCommandB = new Instruction(0xFFFF, AmCommand.SHIMMER_FW_TEST, new byte[]{FwTestPayload.SECOND}, AccessType.WRITE);
	/**
	 * When the worker takes this command off the queue, it sets the device's status-requested
	 * flag.
	 */
	public static final Instruction statusRequestCommand = new Instruction(0xFFFF, AmCommand.SHIMMER_STATUS_REQUEST, new byte[]{0x00}, AccessType.WRITE);
}
