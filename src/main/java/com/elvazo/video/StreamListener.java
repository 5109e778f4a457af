package com.elvazo.video;

import com.elvazo.core.ShimmerException;

/**
 * Callbacks registered with a video pipeline
 */
public interface StreamListener {

	/**
	 * Implementations may leave any callback empty. ForwardingListener acts only in process and
	 * onFinish.
	 */
	public void onOpen();

	public void onClose();

	/**
	 * Called for each frame
	 *
	 * @return the processed result, or null
	 */
	public Object process(Object frame, long capturedAt, long width, long height);

	public void onFinish();

	public void onError(ShimmerException e);

}
