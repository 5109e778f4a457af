package com.elvazo.algorithms.gsr.processing;

import com.elvazo.driver.SensorChannel;

/**
 * The processing of the galvanic skin response of a sensor: the channel its skin conductance is
 * streamed in, which the GSR plots and the dashboard read, and the conversion of the samples a
 * sensor sends into that conductance.
 */
public final class GsrProcessing {

	/** Channel of the skin conductance, microsiemens. */
	public static final String gsrChannelName = SensorChannel.DEFAULT_PLOT_CHANNEL;

	/** Microsiemens per unit of a GSR sample: a sensor sends the conductance in hundredths. */
	public static final double MICROSIEMENS_PER_UNIT = 0.01;

	/**
	 * @param sample a GSR sample as a sensor sends it (16 bits, unsigned)
	 * @return the skin conductance, microsiemens
	 */
	public static double toMicroSiemens(int sample) {
		return (sample & 0xFFFF) * MICROSIEMENS_PER_UNIT;
	}

	private GsrProcessing() {
	}
}
