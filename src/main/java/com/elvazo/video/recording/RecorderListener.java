package com.elvazo.video.recording;

import com.elvazo.video.AudioConsumer;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import org.bytedeco.javacv.Frame;

/**
 * Audio sink of a {@link VideoRecorder}: each block of microphone samples becomes an audio frame
 * that goes to the recorder's onData with the time it arrived, the same way as the pictures.
 */
final class RecorderListener implements AudioConsumer {

	private final VideoRecorder recorder;

	RecorderListener(VideoRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void onBuffer(int sampleRate, int channelCount, Buffer data) {
		// An empty read has nothing to record.
		if (data.remaining() == 0) {
			return;
		}
		Frame frame = new Frame();
		frame.sampleRate = sampleRate;
		frame.audioChannels = channelCount;
		frame.samples = new Buffer[] { data };
		recorder.onData(frame, System.currentTimeMillis());
	}

	@Override
	public void onSamples(float[] audioSamples) {
		onBuffer((int) VideoConstants.audioSampleRate, VideoConstants.audioChannels, FloatBuffer.wrap(audioSamples));
	}
}
