package com.elvazo.managers.video;

import com.elvazo.connection.ConnectionState;
import com.elvazo.core.DeviceException;
import com.elvazo.core.ShimmerException;
import com.elvazo.video.recording.CapturePipeline;
import com.elvazo.video.recording.FaceDetectionProcessor;
import com.elvazo.video.recording.SeriesOverlay;
import com.elvazo.video.recording.VideoConstants;
import com.elvazo.video.recording.WebcamSource;

/**
 * A camera as a video device: the video input it uses (index and name), the picture size asked
 * of it, the label it is shown under, and its source entry, the pipeline that delivers its
 * pictures with the series overlay drawn over them. Face recognition outlines the faces in the
 * pictures.
 * <p>
 * Connecting chooses the camera; a subclass then creates, sizes and labels the source entry and
 * marks the device CONNECTED.
 */
public abstract class CameraDevice extends AbstractVideoDevice {

	private static final long serialVersionUID = 1L;

	protected int index = 0;
	protected String name = "";
	protected int width = VideoConstants.FRAME_WIDTH;
	protected int height = VideoConstants.FRAME_HEIGHT;
	protected String label = "";
	protected transient WebcamSource sourceEntry;

	private boolean faceRecognitionEnabled = false;
	private transient FaceDetectionProcessor faceProcessor;

	/**
	 * Chooses the camera at the current index (the first when the index is out of the list), names
	 * and labels the device after it and picks the microphone that belongs to it.
	 *
	 * @throws ShimmerException when the host has no camera
	 */
	public void initialize() throws ShimmerException {
		String[] inputs = MediaUtils.getVideoInputNames();
		if (inputs.length == 0) {
			throw new ShimmerException("No video input found");
		}
		if (index < 0 || index >= inputs.length) {
			index = 0;
		}
		useInput(inputs[index]);
		setInitialised(true);
	}

	/**
	 * Chooses the camera (initialising the device if need be) and closes any source entry of an
	 * earlier connection; the device is CONNECTING until the subclass has its source entry.
	 */
	@Override
	public void connect() {
		setConnectionState(ConnectionState.CONNECTING);
		if (!isInitialised()) {
			try {
				initialize();
			} catch (ShimmerException e) {
				setConnectionState(ConnectionState.CONNECTION_FAILED);
				throw new DeviceException(e.getMessage(), e);
			}
		}
		releaseSource();
	}

	@Override
	public CapturePipeline getSource() {
		return sourceEntry;
	}

	/**
	 * Chooses another camera. A source entry of the camera used so far is closed, and the device is
	 * DISCONNECTED until it is connected again.
	 */
	@Override
	public void setCameraIndex(int index) {
		String[] inputs = MediaUtils.getVideoInputNames();
		if (index < 0 || index >= inputs.length) {
			return;
		}
		this.index = index;
		useInput(inputs[index]);
		if (sourceEntry != null) {
			release();
		}
	}

	/**
	 * The synthetic test pattern is no plugged-in camera, so it is not checked.
	 */
	@Override
	public boolean isSourceCheckSkipped() {
		return MediaUtils.isTestSource(name);
	}

	/**
	 * Sets the label the device is shown under.
	 */
	public void setLabel(String label) {
		this.label = label;
		setDeviceName(label);
	}

	/**
	 * The overlay drawn over the pictures, or null until the camera has been opened.
	 */
	public SeriesOverlay getSeriesOverlay() {
		return sourceEntry == null ? null : sourceEntry.overlay;
	}

	public boolean isFaceRecognitionEnabled() {
		return faceRecognitionEnabled;
	}

	/**
	 * Turns the outlining of faces in the pictures on or off. It stays off when the face
	 * recognition files cannot be loaded.
	 */
	public void setFaceRecognitionEnabled(boolean enabled) {
		faceRecognitionEnabled = enabled;
		if (enabled) {
			attachFaceProcessor();
		} else {
			detachFaceProcessor();
		}
	}

	/** True while the camera is connected. */
	@Override
	public boolean isWebcamConnected() {
		return isConnected();
	}

	/**
	 * Takes the camera into use by connecting it.
	 */
	public void select() {
		connect();
	}

	/**
	 * Stops the camera, closes its source entry and disconnects the device.
	 */
	public void release() {
		stopStreaming();
		releaseSource();
		setConnectionState(ConnectionState.DISCONNECTED);
	}

	@Override
	protected void onStreamingStarted() {
		super.onStreamingStarted();
		if (faceRecognitionEnabled) {
			attachFaceProcessor();
		}
	}

	private void useInput(String input) {
		name = input;
		setUniqueId(input);
		setDeviceId(input);
		setLabel(input);
		setAudioSourceName(MediaUtils.findAudioSourceFor(input, true));
	}

	private void releaseSource() {
		if (sourceEntry != null) {
			detachFaceProcessor();
			sourceEntry.release();
			sourceEntry = null;
		}
	}

	private void attachFaceProcessor() {
		if (faceProcessor != null || sourceEntry == null) {
			return;
		}
		try {
			FaceDetectionProcessor processor = new FaceDetectionProcessor(sourceEntry);
			sourceEntry.addProcessor(processor);
			faceProcessor = processor;
		} catch (RuntimeException | LinkageError e) {
			getLogger().logError("Face recognition is not available: " + e.getMessage());
			faceRecognitionEnabled = false;
		}
	}

	private void detachFaceProcessor() {
		FaceDetectionProcessor processor = faceProcessor;
		faceProcessor = null;
		if (processor != null && sourceEntry != null) {
			sourceEntry.removeListener(processor.listener);
			sourceEntry.processors.remove(processor);
		}
	}
}
