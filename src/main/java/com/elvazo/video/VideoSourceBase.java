/*
 * Base for video sources that belong to a VideoPipeline and report start, stop and errors to their
 * own listener queue. Building a source adds a ForwardingListener made for that source to the
 * pipeline's listeners.
 */
package com.elvazo.video;

import java.util.concurrent.ConcurrentLinkedQueue;

import com.elvazo.core.ShimmerException;

public abstract class VideoSourceBase {
	
	public abstract void stop();
	
	public abstract void onData(Object input, long capturedAt);
	
	public final VideoPipeline getDriver() {
		return driver;
	}
	
	public final void notifyError(ShimmerException error) {
		if (listeners == null) return;
		// ConcurrentLinkedQueue iterators do not throw when listeners are added or removed during
		// the loop. The null check returns early if the public listeners field has been set to
		// null.
		for (ProcessingListener listener : (ConcurrentLinkedQueue<ProcessingListener>) listeners) listener.onError(error);
	}
	
	protected final void notifyStarted() {
		if (listeners == null) return;
		for (ProcessingListener listener : (ConcurrentLinkedQueue<ProcessingListener>) listeners) listener.onStart();
	}

	protected final void notifyStopped() {
		if (listeners == null) return;
		for (ProcessingListener listener : (ConcurrentLinkedQueue<ProcessingListener>) listeners) listener.onStop();
	}
	
	public VideoSourceBase(VideoPipeline driver) {
		super();
		this.driver = driver;
		this.listenerHolder = new ForwardingListener(this);
		// Registers this source's forwarding listener with the driver's listeners while it is
		// being built, so driver must not be null.
		this.driver.listeners.add(listenerHolder);
	}
	protected VideoPipeline driver;
	public ConcurrentLinkedQueue listeners = new ConcurrentLinkedQueue();
	protected ForwardingListener listenerHolder;
}
