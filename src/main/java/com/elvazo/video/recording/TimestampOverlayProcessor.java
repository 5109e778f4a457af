/*
 * Stamps frame time text onto video frames in the overlay's header color. Each frame is converted
 * to an IplImage and drawn on in place. The pipeline's overlay is read again on every frame, so
 * changes to it take effect on the next frame. When Unix time is enabled, a white band is painted
 * first so the larger second line stays readable. The frame is always converted back and returned,
 * even when nothing was drawn.
 */
package com.elvazo.video.recording;

import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.video.FilterMarker;
import com.elvazo.video.VideoPipeline;
import com.elvazo.video.VideoProcessor;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.bytedeco.javacpp.opencv_core;
import org.bytedeco.javacpp.opencv_core.CvScalar;
import org.bytedeco.javacpp.opencv_core.IplImage;
import org.bytedeco.javacpp.opencv_imgproc;
import org.bytedeco.javacpp.opencv_imgproc.CvFont;
import org.bytedeco.javacv.Frame;
import org.bytedeco.javacv.OpenCVFrameConverter;

/**
 * Writes a formatted timestamp on each frame, and optionally the raw Unix milliseconds. This
 * happens only when the pipeline's overlay is a SeriesOverlay with its axis shown.
 */
public final class TimestampOverlayProcessor extends VideoProcessor {
	private OpenCVFrameConverter.ToIplImage converter;
	private boolean showUnixTime = false;
	private VideoPipeline source;

	public TimestampOverlayProcessor(WebcamSource webcamSource,
			boolean showUnixTime) {
		super(webcamSource);

		// The pipeline is kept so that process can read its current overlay.
		source = webcamSource;

		converter = new OpenCVFrameConverter.ToIplImage();

		enabled = true;
		this.showUnixTime = showUnixTime;
	}

	@Override
	public final Object process(Object frame, long timestamp) {
		IplImage img = converter.convert((Frame) frame);
		Object overlaySource;
		SeriesOverlay overlay;
		// A null overlay, or any overlay that is not a SeriesOverlay, skips all drawing.
		if (((overlaySource = (source).overlay) instanceof SeriesOverlay)) {
			overlay = (SeriesOverlay) overlaySource;
			if (overlay.getShowAxis()) {

				CvFont font = new CvFont();
				// The Hershey simplex font uses horizontal and vertical scale 0.5 for the first
				// line.
				opencv_imgproc.cvInitFont(font, opencv_imgproc.CV_FONT_HERSHEY_SIMPLEX, 0.5, 0.5);

				String timeStamp = "TimeStamp: "
						+ DebugLogger.formatTimestamp(timestamp, true);

				CvScalar color = SeriesOverlay.toScalar(overlay
						.getHeaderColors());
				// cvPutText places the text baseline at y=20, so the first line sits just above
				// the white band drawn below.
				opencv_imgproc.cvPutText(img, timeStamp, opencv_core.cvPoint(10, 20), font, color);

				if (this.showUnixTime) {
					// The filled white band runs from y=20 to y=60 and spans 520 pixels, enough to
					// cover the second line's baseline at y=50.
					opencv_imgproc.cvRectangle(img, opencv_core.cvPoint(0, 20), opencv_core.cvPoint(520, 60),
							CvScalar.WHITE, opencv_imgproc.CV_FILLED, 0, 0);

					CvFont font2 = new CvFont();
					// Scale 1.0 is twice the first line's 0.5, drawn with thickness 2.
					opencv_imgproc.cvInitFont(font2, opencv_imgproc.CV_FONT_HERSHEY_SIMPLEX, 1, 1, 0,
							2, opencv_core.LINE_8);

					String timeMs = "UNIX TS (ms): "
							+ Long.toString(timestamp);
					// This uses the same header color as the first line.
					color = SeriesOverlay.toScalar(overlay.getHeaderColors());
						opencv_imgproc.cvPutText(img, timeMs, opencv_core.cvPoint(10, 50), font2, color);

				}
			}
		}
		// pending markers are walked through but not drawn
		for (FilterMarker marker : (ConcurrentLinkedQueue<FilterMarker>) pending) {
		}
		// The IplImage was drawn on directly, so converting it back returns the annotated frame.
		return converter.convert(img);
	}
}
