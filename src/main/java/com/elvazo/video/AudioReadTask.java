/*
 * Scheduled job that drains whatever bytes the owner's capture line has buffered. It reads them as
 * little-endian 16-bit samples and passes one ShortBuffer to every registered sink, with the
 * sample rate and channel count fixed at construction. It reads the owner's line field on each
 * run, so the line must stay open while the task is scheduled.
 */
package com.elvazo.video;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

final class AudioReadTask implements Runnable {

	private AudioLineSource owner;
	private int sampleRate;
	private int channelCount;

	AudioReadTask(AudioLineSource owner, int sampleRate, int channelCount) {
		this.owner = owner;
		this.sampleRate = sampleRate;
		this.channelCount = channelCount;
	}

	@Override
	public void run() {
		Thread.currentThread().setName("soundexec");

		int numBytes = owner.line.available();
		byte[] audioData = new byte[numBytes];

		// Consume
		int numBytesRead = owner.line.read(audioData, 0, audioData.length);
		// Each sample is two bytes, so 4410 bytes give 2205 shorts and an odd trailing byte is
		// dropped; with several channels these are interleaved samples.
		int numFramesRead = numBytesRead / 2; // (Required format: 16-bit integer)
		short[] array = new short[numFramesRead];
		ByteBuffer buffer = ByteBuffer.wrap(audioData).order(ByteOrder.LITTLE_ENDIAN);
		buffer.asShortBuffer().get(array);
		ShortBuffer result = ShortBuffer.wrap(array, 0, numFramesRead);

		// All sinks receive the same ShortBuffer instance.
		for (AudioConsumer sink : this.owner.sinks) {
			sink.onBuffer(
					this.sampleRate,	// sampleRate
					this.channelCount,	// channelCount
					result);
		}
	}
}
