/*
 * Plays a MediaPlayerDevice's media path as a capture pipeline. createGrabber asks for 16-bit
 * samples, onOpen opens a speaker line in that format when the media has sound, onAudio writes
 * each sound frame to it, and onClose drains and closes it. The volatile speaker field is shared
 * between these callbacks and the device's queries.
 */
package com.elvazo.managers.video;

import com.elvazo.video.recording.CapturePipeline;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

import org.bytedeco.javacpp.avutil;
import org.bytedeco.javacv.Frame;
import org.bytedeco.javacv.FrameGrabber;

/**
 * The pipeline of a {@link MediaPlayerDevice}: plays its media path, with the sound going to
 * the default speaker when there is one.
 */
final class PlaybackSource extends CapturePipeline {

	private final MediaPlayerDevice device;
	private volatile SourceDataLine speaker;
	private volatile boolean audio = false;

	PlaybackSource(MediaPlayerDevice device) {
		super();
		this.device = device;
	}

	boolean hasAudio() {
		return audio;
	}

	boolean isSpeakerOpen() {
		return speaker != null;
	}

	@Override
	protected FrameGrabber createGrabber() {
		FrameGrabber mediaGrabber = MediaUtils.createGrabber(device.getFilePath());
		// Sound comes as interleaved 16-bit samples, the form a speaker line takes.
		mediaGrabber.setSampleFormat(avutil.AV_SAMPLE_FMT_S16);
		return mediaGrabber;
	}

	@Override
	protected void onOpen(int width, int height) {
		int channels = grabber.getAudioChannels();
		audio = channels > 0;
		if (overlay != null) {
			overlay.setFrameSize(width, height);
		}
		if (!audio) {
			return;
		}
		// 16-bit signed little-endian PCM matches the bytes onAudio writes; for example, 44100 Hz
		// stereo takes 4 bytes per frame.
		AudioFormat format = new AudioFormat(grabber.getSampleRate(), 16, channels, true, false);
		try {
			SourceDataLine line = AudioSystem.getSourceDataLine(format);
			line.open(format);
			line.start();
			speaker = line;
		} catch (LineUnavailableException | IllegalArgumentException e) {
			log.logInfo("No speaker for the media's sound: " + e.getMessage());
		}
	}

	@Override
	protected void onAudio(Frame frame) {
		SourceDataLine line = speaker;
		if (line == null || !(frame.samples[0] instanceof ShortBuffer)) {
			return;
		}
		ShortBuffer samples = (ShortBuffer) frame.samples[0];
		// Each sample becomes two bytes, so 1024 samples fill 2048 bytes; duplicate leaves the
		// frame's buffer position untouched.
		ByteBuffer bytes = ByteBuffer.allocate(samples.remaining() * 2).order(ByteOrder.LITTLE_ENDIAN);
		bytes.asShortBuffer().put(samples.duplicate());
		line.write(bytes.array(), 0, bytes.capacity());
	}

	@Override
	protected void onClose() {
		SourceDataLine line = speaker;
		// Clearing the field before draining makes later onAudio calls find no line.
		speaker = null;
		if (line != null) {
			line.drain();
			line.close();
		}
	}
}
