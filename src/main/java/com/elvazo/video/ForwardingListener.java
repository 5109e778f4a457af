package com.elvazo.video;

import com.elvazo.core.ShimmerException;

/**
 * Forwards each frame to a {@link VideoSourceBase}
 */
public final class ForwardingListener implements StreamListener {

	private VideoSourceBase target;

	/**
	 * Each frame is passed to target.onData with the frame and its capture time; width and height
	 * are not passed on.
	 */
	ForwardingListener(VideoSourceBase target) {
		this.target = target;
	}

	@Override
	public void onOpen() {}

	@Override
	public void onClose() {}

	@Override
	public Object process(Object frame, long capturedAt, long width, long height) {
		target.onData(frame, capturedAt);
		return null;
	}

	@Override
	public void onFinish() {
		try {
			target.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(ShimmerException e) {
	}

}
