package com.elvazo.managers.video;

import com.elvazo.connection.ConnectionState;
import com.elvazo.core.DeviceException;
import com.elvazo.driverUtilities.DeviceVersion;
import com.elvazo.video.recording.CapturePipeline;

import java.io.File;

/**
 * A video device of the device manager that plays a media path: a video file, or a camera or
 * stream FFmpeg opens by its path. Its pictures can be moved to a picture number or a time, a plot
 * manager (series overlay) can be laid over them, and what it shows can be recorded; with quick
 * record on, recording follows playback.
 */
public class MediaPlayerDevice extends AbstractVideoDevice {

	private static final long serialVersionUID = 1L;

	private static final String RECORDING_SUFFIX = "_recorded.flv";

	private transient PlaybackSource player;
	private boolean quickRecord = false;

	public MediaPlayerDevice() {
		super();
	}

	/**
	 * A device of the given version, as the device registry creates for a video device.
	 */
	public MediaPlayerDevice(DeviceVersion version) {
		this();
		deviceVersion = version;
	}

	/**
	 * Ready to play when the media path is a file that exists, or is no file at all (a device or
	 * stream); CONNECTION_FAILED otherwise.
	 */
	@Override
	public void connect() {
		setConnectionState(ConnectionState.CONNECTING);
		String path = getFilePath();
		if (path == null || path.isEmpty() || (looksLikeFile(path) && !new File(path).isFile())) {
			setConnectionState(ConnectionState.CONNECTION_FAILED);
			throw new DeviceException("Media not found: " + path);
		}
		getPlayer();
		setConnectionState(ConnectionState.CONNECTED);
	}

	@Override
	public CapturePipeline getSource() {
		return isConnected() ? getPlayer() : null;
	}

	/**
	 * Plays the video input at the given index of the input list.
	 */
	@Override
	public void setCameraIndex(int index) {
		String[] inputs = MediaUtils.getVideoInputNames();
		if (index >= 0 && index < inputs.length) {
			openFile(MediaUtils.getMediaPath(inputs[index], true));
		}
	}

	/**
	 * Chooses the media to play; media playing now is stopped.
	 */
	@Override
	public void openFile(String path) {
		if (player != null && player.isRunning()) {
			stopStreaming();
		}
		super.openFile(path);
	}

	/** True while the media is connected (ready or playing), as a camera is while connected. */
	@Override
	public boolean isWebcamConnected() {
		return isConnected();
	}

	public boolean isPlaying() {
		return player != null && player.isRunning();
	}

	/**
	 * Moves playback to the given picture number.
	 */
	public void setFrame(int frameNumber) {
		getPlayer().seekFrame(frameNumber);
	}

	/**
	 * Moves playback to the given time, in milliseconds from the start of the media.
	 */
	public void setTimeStamp(long millis) {
		getPlayer().seekTimestamp(millis);
	}

	/**
	 * With quick record on, recording starts and stops with playback.
	 */
	public void setQuickRecord(boolean quickRecord) {
		this.quickRecord = quickRecord;
	}

	/**
	 * The pipeline that creates plot managers over the played pictures.
	 */
	public CapturePipeline getPlotHandler() {
		return getPlayer();
	}

	/**
	 * True when the media has sound.
	 */
	@Override
	public boolean hasAudioDevice() {
		return player != null && player.hasAudio();
	}

	/**
	 * True while the media's sound goes to a speaker.
	 */
	@Override
	public boolean isAudioLineOpen() {
		return player != null && player.isSpeakerOpen();
	}

	/**
	 * Recordings of the played pictures go next to the media, so the media is not overwritten.
	 */
	@Override
	protected String getRecordingPath() {
		String path = getFilePath();
		int dot = path.lastIndexOf('.');
		int separator = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		return (dot > separator ? path.substring(0, dot) : path) + RECORDING_SUFFIX;
	}

	/**
	 * The media's sound is played by the player, so no microphone is started.
	 */
	@Override
	protected void onStreamingStarted() {
		if (quickRecord) {
			startRecording();
		}
	}

	@Override
	protected void onStreamingStopped() {
	}

	private PlaybackSource getPlayer() {
		if (player == null) {
			player = new PlaybackSource(this);
		}
		return player;
	}

	private static boolean looksLikeFile(String path) {
		return !path.startsWith("/dev/") && !path.contains("=") && !path.contains("://");
	}
}
