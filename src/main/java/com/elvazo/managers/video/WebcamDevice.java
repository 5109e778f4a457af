package com.elvazo.managers.video;

import com.elvazo.connection.ConnectionState;
import com.elvazo.core.ShimmerException;
import com.elvazo.video.recording.SeriesOverlay;
import com.elvazo.video.recording.VideoConstants;
import com.elvazo.video.recording.WebcamSource;

/**
 * A webcam shown in a video window, with the chosen sensor series drawn over its pictures.
 */
public class WebcamDevice extends CameraDevice {

	private static final long serialVersionUID = 1L;

	/**
	 * A webcam on the first camera of the host; one without a camera fails when connected.
	 */
	public WebcamDevice() {
		super();
		try {
			initialize();
		} catch (ShimmerException e) {
			getLogger().logInfo(e.getMessage());
		}
	}

	@Override
	public void connect() {
		super.connect();
		sourceEntry = new SeriesSource(index, name);
		sourceEntry.setSize(width, height);
		setLabel(label);
		setConnectionState(ConnectionState.CONNECTED);
	}

	/** The camera's pipeline, drawing the chosen series over its pictures. */
	private static final class SeriesSource extends WebcamSource {

		SeriesSource(int index, String name) {
			super(index, name);
		}

		@Override
		public void createConverter(int width, int height) {
			converter = new SeriesOverlay(this, VideoConstants.SERIES_RANGE_MAX, VideoConstants.SERIES_RANGE_MIN);
		}
	}
}
