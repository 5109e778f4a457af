package com.elvazo.driver.span;

import com.elvazo.driver.commands.AmCommand;

/**
 * Reads the values a SPAN reports: response numbers of radio messages, and signal levels. A SPAN
 * reports a level as one byte, the signed register value of the radio, which is the level in dBm
 * plus {@link #RSSI_OFFSET}.
 */
public final class SpanParser {

	/** Register value minus this is the level in dBm. */
	public static final int RSSI_OFFSET = 45;

	/** The number of channel levels in a spectrum scan: one per MHz from 2400 to 2485 MHz. */
	public static final int SPECTRUM_SIZE = 86;

	private SpanParser() {
	}

	/**
	 * @return the command a response number answers: a data response answers a data request, a
	 *         status response a status request, and other responses carry the code of the
	 *         command they answer; UNKNOWN for a number that stands for none
	 */
	public static AmCommand getResponseType(int responseNumber) {
		if (responseNumber == AmCommand.SHIMMER_DATA_RESPONSE.getCode()) {
			return AmCommand.SHIMMER_DATA_REQUEST;
		}
		if (responseNumber == AmCommand.SHIMMER_STATUS_RESPONSE.getCode()) {
			return AmCommand.SHIMMER_STATUS_REQUEST;
		}
		for (AmCommand command : AmCommand.values()) {
			if (command.getCode() == responseNumber) {
				return command;
			}
		}
		return AmCommand.UNKNOWN;
	}

	/** @return the signal level of a register value, in dBm */
	public static double parseRssi(byte value) {
		return value - RSSI_OFFSET;
	}

	/** @return the levels of a spectrum scan, in dBm, one per byte */
	public static double[] parseSpectrum(byte[] values) {
		double[] levels = new double[values.length];
		for (int i = 0; i < values.length; i++) {
			levels[i] = parseRssi(values[i]);
		}
		return levels;
	}
}
