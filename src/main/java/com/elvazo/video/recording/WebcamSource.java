package com.elvazo.video.recording;

import com.elvazo.managers.video.MediaUtils;

import org.bytedeco.javacv.FrameGrabber;

/**
 * A camera as a video pipeline: the video input at an index of the input list, known by its
 * name. When the camera opens, the subclass's converter (the overlay drawn over every picture) is
 * made for the picture size.
 */
public abstract class WebcamSource extends CapturePipeline {

	/** The overlay drawn over the pictures, made by {@link #createConverter(int, int)}. */
	protected SeriesOverlay converter;

	private int index;
	private final String name;

	public WebcamSource(int index, String name) {
		super();
		this.index = index;
		this.name = name == null ? "" : name;
	}

	/**
	 * Makes {@link #converter} for pictures of the given size.
	 */
	public abstract void createConverter(int width, int height);

	/**
	 * Index of the named video input in the current input list, or -1 when there is none of that
	 * name.
	 */
	public static int getDeviceIndex(String name) {
		String[] names = MediaUtils.getVideoInputNames();
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(name)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Finds this camera again in the current input list, where it may have moved after inputs
	 * were plugged in or out; the index is kept when the camera is not listed.
	 */
	public final void updateSource() {
		int current = getDeviceIndex(name);
		if (current >= 0) {
			index = current;
		}
	}

	public final String getVideoSourceName() {
		return name;
	}

	/**
	 * Sets the picture size asked of the camera.
	 */
	public final void setSize(int width, int height) {
		configure(width, height);
	}

	@Override
	protected FrameGrabber createGrabber() throws FrameGrabber.Exception {
		String[] names = MediaUtils.getVideoInputNames();
		String input = index >= 0 && index < names.length ? names[index] : name;
		FrameGrabber cameraGrabber = MediaUtils.createGrabber(MediaUtils.getMediaPath(input, true));
		cameraGrabber.setImageWidth(width);
		cameraGrabber.setImageHeight(height);
		return cameraGrabber;
	}

	@Override
	protected void onOpen(int width, int height) {
		// The overlay is kept over later openings, with the series chosen for it.
		if (converter == null) {
			createConverter(width, height);
		}
		if (converter != null) {
			converter.setFrameSize(width, height);
			overlay = converter;
		}
	}
}
