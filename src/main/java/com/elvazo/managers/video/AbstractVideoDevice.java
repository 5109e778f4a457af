package com.elvazo.managers.video;

import com.elvazo.connection.ConnectionState;
import com.elvazo.core.ShimmerException;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.video.AudioLineSource;
import com.elvazo.video.PeakMeter;
import com.elvazo.video.ProcessingListener;
import com.elvazo.video.recording.CapturePipeline;
import com.elvazo.video.recording.VideoConstants;
import com.elvazo.video.recording.VideoRecorder;

import java.io.File;
import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A video device as a device of the driver layer, shown in a video window: a source of pictures
 * (a camera, a media file or stream) with its connection state, an optional microphone, a store of
 * the sensor samples to draw over the pictures, and recording of what it shows to a file.
 * <p>
 * Connecting prepares the source, streaming opens it and delivers its pictures; the window learns
 * of both through the state messages every device sends. The device also passes on the messages
 * of its source: the panel that shows the pictures, and the end of the pictures. It sends the
 * microphone level, and a message when recording or playback starts and stops.
 */
public abstract class AbstractVideoDevice extends com.elvazo.driver.ShimmerDevice {

	private static final long serialVersionUID = 1L;

	/**
	 * The sensor samples to draw over the pictures, filed by the key of their data set.
	 */
	public static final class DataStore implements Serializable {
		private static final long serialVersionUID = 1L;

		public final ConcurrentHashMap entries = new ConcurrentHashMap();
	}

	private final DataStore dataStore = new DataStore();
	private String filePath = System.getProperty("user.dir") + File.separator + VideoConstants.DEFAULT_FILE_NAME;
	private String audioSourceName = "";
	private boolean active = false;
	private transient AudioLineSource audioLine;
	private transient VideoRecorder recorder;

	/**
	 * The pipeline that delivers this device's pictures, or null before the device is connected.
	 */
	public abstract CapturePipeline getSource();

	/**
	 * Makes the device ready to stream: afterwards it is CONNECTED, or CONNECTION_FAILED with a
	 * DeviceException thrown.
	 */
	@Override
	public abstract void connect();

	/**
	 * Chooses the video input at the given index of the input list.
	 */
	public abstract void setCameraIndex(int index);

	/**
	 * True when a source need not be checked against the plugged-in inputs before it starts.
	 */
	public boolean isSourceCheckSkipped() {
		return false;
	}

	/**
	 * Opens the source (connecting first if need be) and starts its pictures. A source that
	 * cannot be opened leaves the device CONNECTION_FAILED.
	 */
	@Override
	public void startStreaming() {
		if (getSource() == null) {
			connect();
		}
		CapturePipeline pipeline = getSource();
		if (pipeline == null || pipeline.isRunning()) {
			return;
		}
		setWaitForData(pipeline);
		pipeline.setSampleData(dataStore.entries);
		try {
			pipeline.open();
		} catch (Exception e) {
			getLogger().logError("Video source could not be opened: " + e.getMessage());
			setConnectionState(ConnectionState.CONNECTION_FAILED);
			return;
		}
		pipeline.startStreaming();
		setConnectionState(ConnectionState.STREAMING);
		onStreamingStarted();
		sendCallBackMsg(VideoConstants.MSG_ID_STARTED, null);
	}

	/**
	 * Stops recording and the pictures and closes the source; the device stays connected.
	 */
	@Override
	public void stopStreaming() {
		stopRecording();
		CapturePipeline pipeline = getSource();
		if (pipeline != null) {
			pipeline.release();
		}
		onStreamingStopped();
		if (connectionState == ConnectionState.STREAMING) {
			setConnectionState(ConnectionState.CONNECTED);
		}
		sendCallBackMsg(VideoConstants.MSG_ID_STOPPED, null);
	}

	@Override
	public void disconnect() {
		stopStreaming();
		setConnectionState(ConnectionState.DISCONNECTED);
	}

	/**
	 * Starts the pictures, connecting first if need be.
	 */
	public void start() {
		startStreaming();
	}

	public void stop() {
		stopStreaming();
	}

	/**
	 * Starts capturing: the same as {@link #start()}.
	 */
	public void startCapture() {
		start();
	}

	/**
	 * Called once the pictures have started: starts the microphone when one is chosen.
	 */
	protected void onStreamingStarted() {
		AudioLineSource line = getAudioLine();
		line.setMixerName(audioSourceName);
		if (!audioSourceName.isEmpty()) {
			try {
				line.startRecording(true);
			} catch (ShimmerException e) {
				getLogger().logError(e.getErrorMessage());
			}
		}
	}

	/**
	 * Called once the pictures have stopped: stops the microphone.
	 */
	protected void onStreamingStopped() {
		getAudioLine().stopRecording();
	}

	/**
	 * Records the pictures as they are shown (with the microphone's sound) to
	 * {@link #getRecordingPath()}. Nothing is recorded while the device is not streaming.
	 */
	public void startRecording() {
		CapturePipeline pipeline = getSource();
		if (pipeline == null || !pipeline.isReady()) {
			getLogger().logInfo("Recording needs a streaming device");
			return;
		}
		if (recorder != null) {
			return;
		}
		VideoRecorder newRecorder = new VideoRecorder(pipeline, getAudioLine(), getRecordingPath());
		newRecorder.listeners.add(new RecordingListener());
		recorder = newRecorder;
		newRecorder.start();
	}

	/**
	 * Stops recording and closes the file.
	 */
	public void stopRecording() {
		VideoRecorder current = recorder;
		recorder = null;
		if (current == null) {
			return;
		}
		try {
			// Stopping the recorder closes its file.
			current.stop();
		} catch (Exception e) {
			getLogger().logException(e);
		}
	}

	public boolean isRecording() {
		VideoRecorder current = recorder;
		return current != null && current.isRecording();
	}

	/**
	 * The file the pictures are recorded to.
	 */
	protected String getRecordingPath() {
		return filePath;
	}

	/**
	 * Sets the device's file: the file recordings go to, or the media a player plays.
	 */
	public void openFile(String path) {
		filePath = path;
	}

	public String getFilePath() {
		return filePath;
	}

	public DataStore getDataStore() {
		return dataStore;
	}

	public String getAudioSourceName() {
		return audioSourceName;
	}

	/**
	 * Chooses the microphone by name; it is used from the next start of the pictures.
	 */
	public void setAudioSourceName(String name) {
		audioSourceName = name == null ? "" : name;
	}

	/**
	 * True when a microphone is chosen.
	 */
	public boolean hasAudioDevice() {
		return !audioSourceName.isEmpty();
	}

	/**
	 * True while the microphone is being read.
	 */
	public boolean isAudioLineOpen() {
		return getAudioLine().isRecording();
	}

	/**
	 * Marks the device as in use (or not) by a window.
	 */
	public void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public boolean isActive() {
		return active;
	}

	/**
	 * Passes on the messages of the source; the end of its pictures stops the device.
	 */
	@Override
	protected void processMsgFromCallback(CallbackEnvelope msg) {
		if (msg.msgId == VideoConstants.MSG_ID_END_OF_STREAM) {
			stopStreaming();
		} else {
			sendCallBackMsg(msg);
		}
	}

	private AudioLineSource getAudioLine() {
		if (audioLine == null) {
			audioLine = new AudioLineSource();
			audioLine.addSink(new LevelMeterSink());
		}
		return audioLine;
	}

	/** Sends the microphone level to the window. */
	private final class LevelMeterSink implements PeakMeter {
		@Override
		public void onLevel(double level) {
			sendCallBackMsg(VideoConstants.MSG_ID_AUDIO_LEVEL, Double.valueOf(level));
		}
	}

	/** Tells the window when recording has really started and stopped, and logs its errors. */
	private final class RecordingListener implements ProcessingListener {
		@Override
		public void onStart() {
			sendCallBackMsg(VideoConstants.MSG_ID_STARTED, null);
		}

		@Override
		public void onBlock(long now, long tx, long rx) {
		}

		@Override
		public void onStop() {
			sendCallBackMsg(VideoConstants.MSG_ID_STOPPED, null);
		}

		@Override
		public void onError(ShimmerException e) {
			getLogger().logError(e.getErrorMessage());
		}
	}
}
