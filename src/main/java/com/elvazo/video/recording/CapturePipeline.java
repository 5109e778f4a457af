package com.elvazo.video.recording;

import com.elvazo.core.ShimmerException;
import com.elvazo.driver.DataSet;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.video.StreamListener;
import com.elvazo.video.VideoPipeline;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.JPanel;

import org.bytedeco.javacv.Frame;
import org.bytedeco.javacv.FrameGrabber;
import org.bytedeco.javacv.Java2DFrameConverter;

/**
 * A video pipeline fed by a frame grabber (a camera, a media file or FFmpeg's synthetic test
 * source). Once opened and started, a capture thread takes each picture from the grabber, draws
 * the series overlay ({@link #overlay}) with the samples given since the last picture, passes the
 * picture through the registered stream listeners (processors and recorders) in the order they
 * registered, and shows the result on the pipeline's view panel. Pictures are delivered at the
 * pace of their timestamps, so a file or the test source plays in real time.
 * <p>
 * Each listener's process call gets the picture, the time it was captured (milliseconds since the
 * epoch), and the picture's width and height; a listener that returns a frame hands that frame to
 * the listeners after it.
 */
public abstract class CapturePipeline extends VideoPipeline {

	/** Pipelines whose grabber is open, so that they can all be stopped and released at exit. */
	private static final ConcurrentLinkedQueue<CapturePipeline> OPEN = new ConcurrentLinkedQueue<CapturePipeline>();

	protected FrameGrabber grabber;

	/** Size of the pictures: asked of the grabber before opening, as delivered after. */
	protected int width = VideoConstants.FRAME_WIDTH;
	protected int height = VideoConstants.FRAME_HEIGHT;

	private final FrameView view = new FrameView();
	private Map sampleData = new ConcurrentHashMap();
	private final Map<String, DataSet> latestSamples = new ConcurrentHashMap<String, DataSet>();
	private volatile boolean stopRequested = false;
	private volatile long pendingTimestamp = -1;
	private volatile int pendingFrame = -1;
	private Thread captureThread;
	private final Object seekLock = new Object();
	protected final DebugLogger log = new DebugLogger(getClass().getSimpleName(), true);

	/**
	 * Makes the grabber of this pipeline's source; it is started by {@link #open()}.
	 */
	protected abstract FrameGrabber createGrabber() throws FrameGrabber.Exception;

	/**
	 * Called once the grabber is open, with the size of the pictures it delivers.
	 */
	protected void onOpen(int width, int height) {
	}

	/**
	 * Called on the capture thread for each block of sound the grabber delivers.
	 */
	protected void onAudio(Frame frame) {
	}

	/**
	 * Called when the grabber has been closed.
	 */
	protected void onClose() {
	}

	/**
	 * True while pictures are being delivered, which a recorder needs before it starts.
	 */
	@Override
	public boolean isReady() {
		return grabber != null && isRunning();
	}

	/**
	 * Sets the picture size asked of the source the next time it is opened.
	 */
	@Override
	public void configure(int w, int h) {
		width = w;
		height = h;
	}

	/**
	 * Opens the source; does nothing when it is open already.
	 */
	public final synchronized void open() throws FrameGrabber.Exception {
		if (grabber != null) {
			return;
		}
		FrameGrabber newGrabber = createGrabber();
		try {
			newGrabber.start();
		} catch (FrameGrabber.Exception e) {
			try {
				newGrabber.release();
			} catch (FrameGrabber.Exception releaseError) {
				log.logException(releaseError);
			}
			throw e;
		}
		grabber = newGrabber;
		if (newGrabber.getImageWidth() > 0 && newGrabber.getImageHeight() > 0) {
			width = newGrabber.getImageWidth();
			height = newGrabber.getImageHeight();
		}
		OPEN.add(this);
		onOpen(width, height);
		for (StreamListener listener : listeners) {
			listener.onOpen();
		}
	}

	/**
	 * Starts delivering pictures from the open source and sends the view panel to the handlers
	 * waiting for this pipeline's messages.
	 */
	public final synchronized void startStreaming() {
		if (grabber == null || isRunning()) {
			return;
		}
		stopRequested = false;
		setRunning(true);
		captureThread = new Thread(new Runnable() {
			@Override
			public void run() {
				capture();
			}
		}, getClass().getSimpleName() + "_capture");
		captureThread.setDaemon(true);
		captureThread.start();
		sendCallBackMsg(VideoConstants.MSG_ID_VIEW, view);
	}

	/**
	 * Stops delivering pictures; the source stays open.
	 */
	public final void stop() {
		stopRequested = true;
		Thread thread = captureThread;
		if (thread != null && thread != Thread.currentThread()) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * Stops delivering pictures and closes the source.
	 */
	public final synchronized void release() {
		stop();
		if (grabber == null) {
			return;
		}
		try {
			grabber.stop();
			grabber.release();
		} catch (FrameGrabber.Exception e) {
			log.logException(e);
		}
		grabber = null;
		OPEN.remove(this);
		onClose();
		for (StreamListener listener : listeners) {
			listener.onClose();
		}
	}

	/**
	 * Draws the samples in this map over the pictures; each sample is drawn once and then taken
	 * out of the map.
	 */
	public final void setSampleData(Map sampleData) {
		this.sampleData = sampleData;
	}

	/**
	 * Creates the plot manager of this pipeline: a series overlay, scaled from rangeMin to
	 * rangeMax, that is drawn over every picture from then on.
	 */
	public void createPlotManager(int rangeMax, int rangeMin) {
		SeriesOverlay overlay = new SeriesOverlay(this, rangeMax, rangeMin);
		overlay.setFrameSize(width, height);
		this.overlay = overlay;
	}

	/**
	 * Moves the source to the given time, in milliseconds from its start.
	 */
	public final void seekTimestamp(long millis) {
		pendingTimestamp = millis * 1000L;
		if (!isRunning()) {
			applySeek();
		}
	}

	/**
	 * Moves the source to the given picture number.
	 */
	public final void seekFrame(int frameNumber) {
		pendingFrame = frameNumber;
		if (!isRunning()) {
			applySeek();
		}
	}

	/**
	 * Number of pictures per second the source delivers, or 0 when it is not open.
	 */
	public final double getFrameRate() {
		FrameGrabber current = grabber;
		return current == null ? 0 : current.getFrameRate();
	}

	/**
	 * The newest data set drawn of each source, by the name of the data set.
	 */
	public final Collection<DataSet> getLatestSamples() {
		return latestSamples.values();
	}

	/**
	 * The panel that shows the pictures.
	 */
	public final JPanel getView() {
		return view;
	}

	/**
	 * Stops the pictures of every open pipeline.
	 */
	public static void stopAll() {
		for (CapturePipeline pipeline : OPEN) {
			pipeline.stop();
		}
	}

	/**
	 * Closes the source of every open pipeline.
	 */
	public static void releaseAll() {
		for (CapturePipeline pipeline : new ArrayList<CapturePipeline>(OPEN)) {
			pipeline.release();
		}
	}

	private void applySeek() {
		synchronized (seekLock) {
			FrameGrabber current = grabber;
			try {
				if (current == null) {
					log.logInfo("Seek ignored: the source is not open");
				} else if (pendingTimestamp >= 0) {
					current.setTimestamp(pendingTimestamp);
				} else if (pendingFrame >= 0) {
					current.setFrameNumber(pendingFrame);
				}
			} catch (FrameGrabber.Exception e) {
				log.logException(e);
			}
			pendingTimestamp = -1;
			pendingFrame = -1;
		}
	}

	private void capture() {
		Java2DFrameConverter imageConverter = new Java2DFrameConverter();
		long firstTimestamp = -1;
		long startMillis = 0;
		boolean endOfStream = false;
		try {
			while (!stopRequested) {
				if (pendingTimestamp >= 0 || pendingFrame >= 0) {
					applySeek();
					firstTimestamp = -1;
				}
				Frame frame = grabber.grab();
				if (frame == null) {
					endOfStream = true;
					break;
				}
				// Pictures are held back until their time has come, counted from the first one.
				long timestamp = grabber.getTimestamp();
				if (firstTimestamp < 0) {
					firstTimestamp = timestamp;
					startMillis = System.currentTimeMillis();
				}
				long wait = startMillis + (timestamp - firstTimestamp) / 1000L - System.currentTimeMillis();
				if (wait > 0) {
					Thread.sleep(wait);
				}
				if (frame.samples != null) {
					onAudio(frame);
				}
				if (frame.image != null) {
					view.show(imageConverter.getBufferedImage(process(frame)));
				}
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (Exception e) {
			ShimmerException error = new ShimmerException("Video source failed: " + e.getMessage());
			error.attachException(e);
			log.logException(e);
			for (StreamListener listener : listeners) {
				listener.onError(error);
			}
			endOfStream = true;
		} finally {
			for (StreamListener listener : listeners) {
				listener.onFinish();
			}
			captureThread = null;
			setRunning(false);
		}
		if (endOfStream) {
			sendCallBackMsg(VideoConstants.MSG_ID_END_OF_STREAM, null);
		}
	}

	private Frame process(Frame frame) {
		long capturedAt = System.currentTimeMillis();
		Frame result = frame;
		SeriesOverlay overlay = this.overlay;
		if (overlay != null) {
			result = overlay.drawOverlay(takeSamples(), result);
		}
		for (StreamListener listener : listeners) {
			Object processed = listener.process(result, capturedAt, width, height);
			if (processed instanceof Frame) {
				result = (Frame) processed;
			}
		}
		return result;
	}

	private ConcurrentHashMap takeSamples() {
		ConcurrentHashMap samples = new ConcurrentHashMap();
		for (Iterator iterator = sampleData.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry entry = (Map.Entry) iterator.next();
			samples.put(entry.getKey(), entry.getValue());
			iterator.remove();
			if (entry.getValue() instanceof DataSet && ((DataSet) entry.getValue()).getName() != null) {
				DataSet dataSet = (DataSet) entry.getValue();
				DataSet kept = latestSamples.get(dataSet.getName());
				if (kept == null || dataSet.getTimestamp() >= kept.getTimestamp()) {
					latestSamples.put(dataSet.getName(), dataSet);
				}
			}
		}
		return samples;
	}

	/**
	 * Shows the latest picture, scaled to fit and centred on black.
	 */
	private static final class FrameView extends JPanel {

		private static final long serialVersionUID = 1L;

		private BufferedImage image;

		FrameView() {
			setBackground(Color.BLACK);
		}

		void show(BufferedImage picture) {
			if (picture == null) {
				return;
			}
			synchronized (this) {
				if (image == null || image.getWidth() != picture.getWidth() || image.getHeight() != picture.getHeight()) {
					image = new BufferedImage(picture.getWidth(), picture.getHeight(), BufferedImage.TYPE_INT_RGB);
				}
				Graphics g = image.getGraphics();
				g.drawImage(picture, 0, 0, null);
				g.dispose();
			}
			repaint();
		}

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			synchronized (this) {
				if (image == null) {
					return;
				}
				double scale = Math.min((double) getWidth() / image.getWidth(), (double) getHeight() / image.getHeight());
				int w = (int) (image.getWidth() * scale);
				int h = (int) (image.getHeight() * scale);
				Graphics2D g2 = (Graphics2D) g;
				g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
				g2.drawImage(image, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, null);
			}
		}
	}
}
