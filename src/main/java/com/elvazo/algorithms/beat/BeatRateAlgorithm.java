package com.elvazo.algorithms.beat;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.elvazo.driver.SensorChannel;

/**
 * Heart (beat) rate from an ECG signal: the input channels a plot offers the beat-rate display for.
 */
public final class BeatRateAlgorithm {

	private static final List<String> CHANNEL_NAMES = Collections.unmodifiableList(Arrays.asList(
			SensorChannel.ecgChannel1, SensorChannel.ecgChannel2, SensorChannel.ecgChannel3, SensorChannel.ecgChannel4,
			SensorChannel.ecgChannel5, SensorChannel.ecgChannel6, SensorChannel.ecgChannel7, SensorChannel.ecgChannel8,
			SensorChannel.ecgChannel9, SensorChannel.ecgChannel10, SensorChannel.ecgChannel11));

	private BeatRateAlgorithm() {
	}

	/** The ECG channels the beat rate is derived from. */
	public static List<String> getChannelNames() {
		return CHANNEL_NAMES;
	}
}
