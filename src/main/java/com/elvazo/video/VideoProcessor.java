/*
 * Base for a frame filter that registers its own ProcessorListener with the owning pipeline when
 * constructed. Frames reach process only while enabled is true, and it starts false.
 */
package com.elvazo.video;

import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class VideoProcessor {

	public ConcurrentLinkedQueue<FilterMarker> pending;
	private VideoPipeline owner;

	public ProcessorListener listener;
	protected boolean enabled = false;

	public VideoProcessor(VideoPipeline owner) {
		pending = new ConcurrentLinkedQueue<>();
		this.owner = owner;
		listener = new ProcessorListener(this);
		this.owner.addListener(listener);
	}

	public abstract Object process(Object frame, long timestamp);

}
