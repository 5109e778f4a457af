package com.elvazo.video.recording;

import org.bytedeco.javacpp.avcodec;

/**
 * Settings shared by the audio capture, the video recorder and the video devices: the audio
 * format read from the microphone, the encoder settings of recordings and the ids of the messages
 * the video devices send to their windows.
 */
public final class VideoConstants {

	/** Sample rate of the microphone line, in Hz. */
	public static final float audioSampleRate = 44100f;

	/** Bits per microphone sample; the read task decodes 16-bit little-endian samples. */
	public static final int audioSampleSizeBits = 16;

	/** Channels read from the microphone line. */
	public static final int audioChannels = 1;

	/** Constant rate factor of the video encoder (lower is better quality). */
	public static final String VIDEO_CRF = "28";

	/** Constant rate factor passed to the audio encoder. */
	public static final String AUDIO_CRF = "0";

	/** Target video bit rate, in bits per second. */
	public static final int VIDEO_BITRATE = 2000000;

	/** Encoder tuning for live capture. */
	public static final String VIDEO_TUNE = "zerolatency";

	/** Encoder speed preset; live capture needs the fastest. */
	public static final String VIDEO_PRESET = "ultrafast";

	/** Video codec of recordings. */
	public static final int VIDEO_CODEC = avcodec.AV_CODEC_ID_H264;

	/** Audio codec of recordings. */
	public static final int AUDIO_CODEC = avcodec.AV_CODEC_ID_AAC;

	/** Audio bit rate of recordings, in bits per second. */
	public static final int AUDIO_BITRATE = 192000;

	/** Audio sample rate of recordings, in Hz; the microphone's rate. */
	public static final float SAMPLE_RATE = audioSampleRate;

	/** Audio channels of recordings; the microphone's channels. */
	public static final int AUDIO_CHANNELS = audioChannels;

	/** Width of the frames a camera is asked for. */
	public static final int FRAME_WIDTH = 640;

	/** Height of the frames a camera is asked for. */
	public static final int FRAME_HEIGHT = 480;

	/** Frame rate of the synthetic test source. */
	public static final int FRAME_RATE = 30;

	/** File name of the video file in the working directory until another is chosen. */
	public static final String DEFAULT_FILE_NAME = "videotest.flv";

	/** Highest value of the series drawn over a webcam picture. */
	public static final int SERIES_RANGE_MAX = 4096;

	/** Lowest value of the series drawn over a webcam picture. */
	public static final int SERIES_RANGE_MIN = 0;

	/** Message: the panel that shows the pictures (payload: JPanel). */
	public static final int MSG_ID_VIEW = 10002;

	/** Message: the source has no more pictures (no payload). */
	public static final int MSG_ID_END_OF_STREAM = 10003;

	/** Message: microphone level in percent (payload: Double). */
	public static final int MSG_ID_AUDIO_LEVEL = 10004;

	/** Message: recording or playback started (no payload). */
	public static final int MSG_ID_STARTED = 10006;

	/** Message: recording or playback stopped (no payload). */
	public static final int MSG_ID_STOPPED = 10007;

	private VideoConstants() {
	}
}
