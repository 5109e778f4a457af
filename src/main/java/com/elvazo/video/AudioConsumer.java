/*
 * Receives captured audio either as a buffer tagged with rate and channel count, or as float
 * samples.
 */
package com.elvazo.video;

import java.nio.Buffer;

public interface AudioConsumer {

	public void onBuffer(
			int sampleRate,
			int channelCount,
			Buffer data);

	public void onSamples(float[] audioSamples);

}
