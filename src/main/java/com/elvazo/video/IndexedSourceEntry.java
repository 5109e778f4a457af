package com.elvazo.video;

import com.elvazo.plot.PlotOverlayConverter;
import com.elvazo.video.recording.WebcamSource;

/**
 * Webcam source at a given device index whose frames go through a PlotOverlayConverter.
 */
public final class IndexedSourceEntry extends WebcamSource {

	/* (non-Javadoc)
	 * @see com.elvazo.video.recording.WebcamSource#createConverter(int, int)
	 */
	@Override
	public final void createConverter(int width, int height) {
		// The converter receives height before width, the reverse of this method's parameter
		// order.
		converter = new PlotOverlayConverter(this, height, width);
	}

	/**
	 * Create the capture device
	 */
	public IndexedSourceEntry(int index_, String name_) {
		super(index_, name_);
	}
	
}
