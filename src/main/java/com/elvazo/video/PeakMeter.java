/*
 * Audio sink that reports each block's peak as a level from 0 to 100 through onLevel, which
 * implementers override. The level reported is the larger of this meter's current and previous
 * block peaks.
 */
package com.elvazo.video;

import java.nio.Buffer;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.commons.collections.buffer.CircularFifoBuffer;

import com.elvazo.driverUtilities.DebugLogger;

public interface PeakMeter extends AudioConsumer {

	/**
	 * An interface field is static, so this two-peak window is shared; updatePeak keeps one window per meter.
	 */
	public static CircularFifoBuffer window = new CircularFifoBuffer(2);
	static Map<PeakMeter, CircularFifoBuffer> windows = new WeakHashMap<>();
	/**
	 * For 16-bit samples this is 2^16 / 2 + 1 = 32769, so a peak of 32767 reads just under 100
	 * percent.
	 */
	static double fullScale = Math.pow(2, AudioLineSource.sampleSizeBits) / 2 + 1;

	public default void onBuffer(int sampleRate, int channelCount, Buffer data) {
		double max = updatePeak(AudioLineSource.peakLevel(data));
		double percent = max / fullScale * 100;
		onLevel(DebugLogger.clamp(percent, 0, 100));
	}

	public default void onSamples(float[] audioSamples) {
		double max = updatePeak(AudioLineSource.peakLevel(audioSamples));
		onLevel(DebugLogger.clamp(max * 100.0, 0, 100));
	}

	public default double updatePeak(double newMax) {
		synchronized (windows) {
			// Windows are keyed weakly by meter, so one meter's history never mixes with
			// another's; the lock guards the shared map.
			CircularFifoBuffer window = windows.computeIfAbsent(this, k -> new CircularFifoBuffer(2));
			window.add(newMax);
			double max = 0;
			for (Iterator iterator = window.iterator(); iterator.hasNext();) {
				Double peak = (Double) iterator.next();
				max = Math.max(max, peak.doubleValue());
			}
			return max;
		}
	}

	public default void onLevel(double level) {}

}
