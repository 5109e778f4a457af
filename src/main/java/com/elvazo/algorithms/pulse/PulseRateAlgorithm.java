package com.elvazo.algorithms.pulse;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.elvazo.driver.SensorChannel;

/**
 * Pulse rate from a PPG signal: the input channels a plot offers the pulse-rate display for.
 */
public final class PulseRateAlgorithm {

	private static final List<String> CHANNEL_NAMES = Collections.unmodifiableList(Arrays.asList(
			SensorChannel.PPG_ADC_1, SensorChannel.PPG_ADC_2, SensorChannel.PPG_ADC_3, SensorChannel.PPG_ADC_4,
			SensorChannel.PPG_ADC_5, SensorChannel.PPG_ADC_6, SensorChannel.PPG_ADC_7, SensorChannel.ppgChannel13,
			SensorChannel.ppgChannel14, SensorChannel.ppgChannel15, SensorChannel.ppgChannel16));

	private PulseRateAlgorithm() {
	}

	/** The PPG channels the pulse rate is derived from. */
	public static List<String> getChannelNames() {
		return CHANNEL_NAMES;
	}
}
