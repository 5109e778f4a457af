/*
 * Base for a video pipeline that holds thread-safe collections of stream listeners, processors and
 * queued byte frames, a running flag and string-keyed attributes; subclasses decide readiness and
 * apply dimensions. addProcessor records a processor and queues a PipelineLink marker on it. The
 * processor's listener is registered by the VideoProcessor constructor.
 */
package com.elvazo.video;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.elvazo.driver.CallbackHandler;
import com.elvazo.video.recording.SeriesOverlay;

public abstract class VideoPipeline extends CallbackHandler {

	public SeriesOverlay overlay;

	public ConcurrentHashMap<String, Object> attributes;

	private boolean running;
	public ConcurrentLinkedQueue<StreamListener> listeners;

	public ConcurrentLinkedQueue<byte[]> backlog;
	public ConcurrentLinkedQueue<VideoProcessor> processors;


	public abstract boolean isReady();
	public abstract void configure(int w, int h);

	public VideoPipeline() {
		super();
		this.attributes = new ConcurrentHashMap();
		this.running = false;
		this.listeners = new ConcurrentLinkedQueue<>();
		this.backlog = new ConcurrentLinkedQueue<>();
		this.processors = new ConcurrentLinkedQueue<>();
	}

	public final void addListener(StreamListener listener) {
		this.listeners.add(listener);
	}

	public final void removeListener(StreamListener listener) {
		this.listeners.remove(listener);
	}

	public final void clearProcessors() {
		for (VideoProcessor processor : this.processors) {
			// Listeners are removed first so that frames stop reaching processors dropped from the
			// list.
			removeListener(processor.listener);
		}
		this.processors.clear();
	}

	public final void addProcessor(VideoProcessor processor) {
		this.processors.add(processor);
		FilterMarker marker = new PipelineLink(this);
		processor.pending.add(marker);
	}

	public final boolean isRunning() {
		return this.running;
	}

	public final void setRunning(boolean running) {
		this.running = running;
	}

}
