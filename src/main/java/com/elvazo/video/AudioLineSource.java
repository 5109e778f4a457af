package com.elvazo.video;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.TargetDataLine;

import com.elvazo.core.ShimmerException;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.video.recording.VideoConstants;

/**
 * Encapsulates the management of a live audio feed. Objects that wish to receive
 * the audio data should implement {@link AudioConsumer} and then call
 * {@link #addSink( AudioConsumer) addSink(AudioConsumer)}.
 */
public final class AudioLineSource {

	/**
	 * List of all objects that wish to receive recorded audio data. Sinks
	 * should implement the {@link AudioConsumer} interface
	 */
	public ConcurrentLinkedQueue<AudioConsumer> sinks;


	/**
	 * Static, so every instance shares it. It sets the capture format, the requested buffer size
	 * and the poll interval.
	 */
	private static float sampleRate = VideoConstants.audioSampleRate;

	/**
	 * The recording sample size in bits
	 */
	public static final int sampleSizeBits = VideoConstants.audioSampleSizeBits;
	/**
	 * The read task decodes two bytes per sample, little-endian. This format must stay 16-bit,
	 * signed and little-endian to match.
	 */
	private static int channelCount = VideoConstants.audioChannels;

	/**
	 * Signed, little-endian capture format
	 */
	private AudioFormat format = new AudioFormat(
			sampleRate,					// samplesPerSecond
			sampleSizeBits,				// sampleSizeInBits
			channelCount,				// channels
			true,						// Signed
			false);						// bigEndian

	/** The dataLine information **/
	private javax.sound.sampled.DataLine.Info lineInfo = new DataLine.Info(TargetDataLine.class, format);

	/**
	 * An empty name means no mixer. In that case findMixer returns null and startRecording throws
	 * 9010.
	 */
	private String mixerName = "";
	/**
	 * Static, so all instances share it. The most recent resolveMixer call decides its value.
	 */
	private static boolean mixerFound = false;

	/**
	 * Package-private because AudioReadTask reads it and LineStateListener sets it to null on
	 * CLOSE.
	 */
	TargetDataLine line = null;
	/**
	 * Non-null and not shut down is exactly what isRecording reports as recording.
	 */
	private ScheduledThreadPoolExecutor scheduler = null;

	private static DebugLogger log = new DebugLogger("AudioLineSource", true);

	private boolean recording = false;

	public AudioLineSource() {
		this.sinks = new ConcurrentLinkedQueue<>();
	}

	/**
	 * Start running the task to read from the device mixer, and initialize
	 * the audio line based on its configuration, encoding, and buffer size.
	 * Calling this method while recording has no effect.
	 *
	 * @param shouldReopenMixer not used
	 * @return true once started, false if already recording
	 * @throws ShimmerException
	 */
	public boolean startRecording(boolean shouldReopenMixer) throws ShimmerException {
		if (isRecording()) {
			log.logInfo("Sound recorder thread already underway");
			return false;
		}

		// Supply audio configuration
		Mixer mixer = findMixer(mixerName);
		if (mixer == null) {
			throw new ShimmerException(9010, "");
		}
		// Set required buffer size to 4x sample-rate
		final int bufferSize = (int) (4f*sampleRate);

		// Open with required buffer size
		try {
			line = (TargetDataLine) mixer.getLine(lineInfo);
			line.open(format, bufferSize);

		} catch (IllegalArgumentException iaExcep) {
			// The mixer state is logged, then the error is rethrown as ShimmerException 9002 with
			// the original exception kept as its cause.
			refreshMixer();
			ShimmerException sExcep = new ShimmerException(9002,
					"IllegalArgumentException - Thrown if the mixer does not support any lines matching the description");
			sExcep.setCause(iaExcep);
			throw sExcep;

		} catch (LineUnavailableException lExcep) {
			refreshMixer();
			ShimmerException sExcep = new ShimmerException(9002,
					"LineUnavailableException - Thrown if a matching line is not available due to resource restrictions");
			sExcep.setCause(lExcep);
			throw sExcep;
		}

        // retrieve actual audio buffer size
		final int actualBufferSize = line.getBufferSize();

		// The line is started before scheduling because the first read runs with zero delay.
		line.start();

		// Execute read task
		int sampleRate = (int) format.getSampleRate();
		int channelCount = format.getChannels();

		// The interval in ms is 1000 * (bytes / 5) / sampleRate, using integer division on bytes /
		// 5. For example, 176400 bytes at 44100 Hz gives 800 ms. A result of 0 makes
		// scheduleAtFixedRate throw IllegalArgumentException.
		long pollInterval = (long) (1000.0*(actualBufferSize / 5) / AudioLineSource.sampleRate);
		// A single thread means reads never overlap. A slow run delays the next one instead of
		// running beside it.
		this.scheduler = new ScheduledThreadPoolExecutor(1);
		this.scheduler.scheduleAtFixedRate(new AudioReadTask(this, sampleRate, channelCount), 0L, pollInterval, TimeUnit.MILLISECONDS);

		return true;
	}

	/**
	 * Log the details of the current mixer.
	 */
	private void refreshMixer() {
		log.logInfo("Set MixerDeviceName=" + this.mixerName);
		logMixerDetails(findMixer(this.mixerName));

	}

	/**
	 * mix must not be null.
	 */
	private static void logMixerDetails(Mixer mix) {
		String dbgHeadder = "Mixer Properties: ";

		String mixIsOpen = "Mixer IsOpen:" + mix.isOpen();

		Mixer.Info mixInfo = mix.getMixerInfo();

		// Log some relevant info
		String name = mixInfo.getName();
		String description = mixInfo.getDescription();
		String vendor = mixInfo.getVendor();
		log.logInfo(dbgHeadder + mixIsOpen + "\tName:" + name + "\tDescription:" + description + "\tVendor:" + vendor);
		log.logInfo("Hashcode: " + mix.hashCode());

		Line.Info[] targetLineInfo = mix.getTargetLineInfo();
		Line.Info[] sourceLineInfo = mix.getSourceLineInfo();
		Line.Info lineInfo = mix.getLineInfo();

		log.logInfo("TargetLineInfo Size: " + targetLineInfo.length);
		log.logInfo("SourceLineInfo Size: " + sourceLineInfo.length);
		log.logInfo("LineInfo: " + (lineInfo==null?"null":"NotNull"));

	}

	/**
	 * Stop any active processing and synchronize.
	 */
	public void stopRecording() {
		// The read task is stopped first so it does not read from the line while the line is
		// stopped and closed.
		stopProcessing();

		// Stop recording process
		if (null != line) {
			// The listener is added before stop and close so it can flush on STOP and clear the
			// field on CLOSE.
			line.addLineListener(new LineStateListener(this));
			line.stop();
			line.close();
		}
	}

	/**
	 * Shut down the read task
	 */
	private void stopProcessing() {
		if (this.scheduler != null) {
			// shutdown lets a running read finish. The wait is capped at 5 s and its result is not
			// checked. After shutdown, isRecording returns false.
			this.scheduler.shutdown();
			try {
				this.scheduler.awaitTermination(5000, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Add a sink to this audio source. Sinks will be called in the order they
	 * are added.
	 *
	 * @param sink
	 *            Object that implements the {@link AudioConsumer} interface
	 */
	public void addSink(AudioConsumer sink) {
		// A sink already present is ignored. Sinks are called in insertion order.
		if (!this.sinks.contains(sink)) {
			this.sinks.add(sink);
		}
	}

	/**
	 * Remove an existing sink.
	 *
	 * @param sink
	 */
	public void removeSink(AudioConsumer sink) {
		this.sinks.remove(sink);
	}

	/**
	 * Select a mixer based on its name
	 *
	 * @param mixerName descriptive name
	 * @throws ShimmerException
	 */
	public void selectMixerByName(String mixerName) throws ShimmerException {
		// An unknown name gives -1. That becomes an empty name, so resolveMixer reports no match
		// and recording is not restarted.
		int mixerIndex = findMixerIndex(mixerName);
		selectMixer(mixerIndex);
	}

	/**
	 * Select a mixer based on its index
	 *
	 * @param mixerIndex the mixer to select
	 * @throws ShimmerException
	 */
	private void selectMixer(int mixerIndex) throws ShimmerException {
		// The current recording is always stopped, even when the new mixer turns out not to exist.
		stopRecording();
		useMixerIndex(mixerIndex);
		if (mixerFound) {
			try {
				startRecording(true);

			} catch (ShimmerException e) {
				log.logError(e.getErrorMessage());
				throw e;
			}
		}
	}

	/**
	 * Use mixer at specified index if it exists.
	 *
	 * @param mixerIndex the mixer index to use.
	 */
	private void useMixerIndex(int mixerIndex) {
		this.mixerName = getMixerNameAt(mixerIndex);
		// true clears the name when no mixer matches.
		resolveMixer(true);
	}

	/**
	 * Set the current mixer by name. The name is kept even if no
	 * matching mixer exists.
	 *
	 * @param mixerName Name of mixer to search for.
	 */
	public void setMixerName(String mixerName) {
		this.mixerName = mixerName;
		// false keeps an unmatched name, so a later lookup can still find it.
		resolveMixer(false);
	}

	/**
	 * Check whether a mixer matches the current mixer name and record
	 * the result.
	 *
	 * @param ignoreInputError if true, the mixer name is cleared when no mixer matches
	 */
	private void resolveMixer(boolean ignoreInputError) {
		// This is reset first so that every unmatched path leaves it false.
		mixerFound = false;
		int mixIndex = AudioLineSource.findMixerIndex(this.mixerName);

		if ((0 > mixIndex) || this.mixerName.isEmpty()) {
			log.logInfo("No Mixer found for\tID:" + mixIndex + "\tName:" + this.mixerName);
			if (ignoreInputError) {
				this.mixerName = "";
			}
		} else {
	        mixerFound = true;
		}
	}

	public String getMixerName() {
        return this.mixerName;
	}

	private static Mixer findMixer(String mixerName) {
		Mixer mixer = null;

		// mixerName must not be null here, because isEmpty is called on it directly.
		if (!mixerName.isEmpty()) {
			mixer = lookupMixer(mixerName);
		}

		if (null == mixer) {
			log.logInfo("AudioLineSource:\tNo Mixer found for Name:" + mixerName);
		}

		return mixer;
	}


	/**
	 * Returns the first index whose name matches exactly. Returns -1 for a null name, an empty
	 * name or no match.
	 */
	private static int findMixerIndex(String mixerName) {
		int retVal = -1;

		if ((null != mixerName) && (!mixerName.isEmpty())) {
			Mixer.Info mixerInfos[] = AudioSystem.getMixerInfo();

			for (int ii = 0; ii < mixerInfos.length; ii++) {
				Mixer.Info info = mixerInfos[ii];
				if (mixerName.equals(info.getName())) {
					retVal = ii;
					break;
				}
			}

		}
		return retVal;
	}

	/** returns empty string if index is invalid, otherwise the mixer name */
	private static String getMixerNameAt(int mixerIndex) {
		String name = "";

		Mixer.Info mixerInfos[] = AudioSystem.getMixerInfo();
		if ((mixerIndex >= 0) && (mixerIndex < mixerInfos.length)) {
			Mixer.Info info = mixerInfos[mixerIndex];
			name = info.getName();
		}

		return name;
	}

	private static Mixer lookupMixer(String mixerName) {
		Mixer mixer = null;

		if ((mixerName != null) && (!mixerName.isEmpty()) ) {
			Mixer.Info mixerInfos[] = AudioSystem.getMixerInfo();

			// The first match wins, the same rule findMixerIndex uses.
			for (Mixer.Info info: mixerInfos) {
				if (mixerName.equals(info.getName())) {
					mixer = AudioSystem.getMixer(info);
					break;
				}
			}
		}

		return mixer;
	}

	/**
	 * Returns true if this audio line is recording, false otherwise.
	 */
	public boolean isRecording() {
		if ((null == this.scheduler) || this.scheduler.isShutdown()) {
			return false;
		} else {
			return true;
		}
	}

	public static boolean isMixerFound() {
		return mixerFound;
	}

	/**
	 * Returns the largest absolute sample. Shorts are in raw units; for example, -32768 gives
	 * 32768 because abs works on the widened int. Floats keep their own scale, and any other type
	 * gives 0.
	 */
	public static double peakLevel(Object data) {
		double max = 0;
		if (data instanceof ShortBuffer) {
			// Scans the whole backing array, ignoring position and limit.
			short[] shorts = ((ShortBuffer) data).array();
			for (short s : shorts) max = Math.max(max, Math.abs(s));

		} else if (data instanceof FloatBuffer) {
			// toFloats consumes the buffer and then clears it.
			float[] floats = toFloats((FloatBuffer) data);
			for (float f : floats) max = Math.max(max, Math.abs(f));

		} else if (data instanceof float[]) {
			for (float f : (float[]) data) max = Math.max(max, Math.abs(f));
		}
		return max;
	}


	/**
	 * Convert a buffer of 32-bit floating point samples to an
	 * array of bytes using the given sampling format parameters
	 *
	 * @param buffer a buffer of floating point samples
	 * @param format the format parameters
	 * @return a byte array of PCM audio data
	 */
	public static byte[] toBytes(Buffer buffer, AudioFormat format) {
		// buffer must be a FloatBuffer, otherwise the cast throws ClassCastException.
		float[] floats = toFloats((FloatBuffer) buffer);
		return toPcmBytes(floats, format);
	}

	/**
	 * Convert an array of floating point audio samples to an array
	 * of bytes using the given sampling format parameters.
	 *
	 * @param samples a floating point array of audio data
	 * @param format the format parameters
	 * @return a byte array of PCM audio data
	 */
	public static byte[] toPcmBytes(float[] samples, AudioFormat format) {
		// Two bytes per sample, so 100 samples need 200 bytes.
		byte[] pcm = new byte[samples.length << 1];
		SampleEncoder.encode(
				samples,  // Data
				pcm,  // Buffer
				samples.length,  // len
				format);  // AudioFormat
		return pcm;
	}

	/**
	 * Convert a buffer of floating point audio data to an array of
	 * floating point samples
	 *
	 * @param buffer the sample buffer
	 * @return a floating point array of the given buffer
	 */
	public static float[] toFloats(FloatBuffer buffer) {
		int len = buffer.capacity();

		// Copies from position to limit. clear then resets position and limit for refilling; it
		// does not erase the data.
		float[] pcm = new float[buffer.remaining()];
		buffer.get(pcm);
		buffer.clear();

		return pcm;
	}

	/**
	 * Convert a buffer of 16-bit signed integer to an array of samples
	 * in the range (-1.0, 1.0).
	 *
	 * @param buffer the sample buffer
	 * @return audio samples in the range (-1.0, 1.0)
	 */
	public static float[] shortsToFloats(ShortBuffer buffer) {
		int len = buffer.capacity();

		short[] pcm = new short[buffer.remaining()];
		buffer.get(pcm);
		buffer.clear();

		float[] flt = new float[pcm.length];
		int index = 0;
		for (short s : pcm) {
			// 1/32768, so -32768 maps to -1.0 and 32767 maps to about 0.99997.
			flt[index] = s * 0.000030517578125f;  // [-1.0, 1.0]
			index++;
		}

		return flt;
	}

}
