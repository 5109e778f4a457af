package com.elvazo.driverUtilities;

/**
 * A queued dock job: the command and the slot it is for. Each command has its own error code,
 * which a failed command reports as the action code of its exception: 3101 for the first
 * {@link DriverCommand}, counting up in declaration order.
 */
public class QueuedCommand {

	/** Error code of the first command; the others follow in declaration order. */
	public static final int FIRST_CODE = 3101;

	public final DriverCommand command;
	/** Slot the job is for, -1 for the whole dock. */
	public int slot = -1;

	public QueuedCommand(DriverCommand command) {
		this.command = command;
	}

	/** The error code of a command. */
	public static int getCommandCode(DriverCommand command) {
		return FIRST_CODE + command.ordinal();
	}

	/** Same as {@link #getCommandCode(DriverCommand)}. */
	public static int errorCodeFor(DriverCommand command) {
		return getCommandCode(command);
	}

	@Override
	public String toString() {
		return slot < 0 ? command.toString() : command + " (slot " + slot + ")";
	}
}
