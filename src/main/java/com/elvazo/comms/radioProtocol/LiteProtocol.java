package com.elvazo.comms.radioProtocol;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The light text protocol of a microcontroller board that sends its readings over a serial
 * line: one reading per line, its values as decimal numbers separated by commas (or spaces), the
 * line ended by a newline (a carriage return before it is allowed). Lines that are not all numbers
 * are skipped.
 */
public class LiteProtocol {

	private final String uniqueId;
	private final ByteArrayOutputStream line = new ByteArrayOutputStream();

	/**
	 * @param uniqueId the device whose readings are read
	 */
	public LiteProtocol(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	/**
	 * Takes bytes as they arrive.
	 *
	 * @return the readings completed by them, in order
	 */
	public synchronized List<double[]> decode(byte[] bytes) {
		List<double[]> readings = new ArrayList<double[]>();
		for (byte b : bytes) {
			if (b == '\n') {
				double[] reading = parse(new String(line.toByteArray(), StandardCharsets.US_ASCII).trim());
				line.reset();
				if (reading != null) {
					readings.add(reading);
				}
			} else if (b != '\r') {
				line.write(b);
			}
		}
		return readings;
	}

	private double[] parse(String text) {
		if (text.isEmpty()) {
			return null;
		}
		String[] fields = text.split("[,\\s]+");
		double[] values = new double[fields.length];
		try {
			for (int i = 0; i < fields.length; i++) {
				values[i] = Double.parseDouble(fields[i]);
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return values;
	}
}
