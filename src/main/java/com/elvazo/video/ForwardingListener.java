package com.elvazo.video;

import com.elvazo.core.ShimmerException;

/**
 * Forwards each frame to a {@link VideoSourceBase}
 */
public final class ForwardingListener implements StreamListener {

	private VideoSourceBase target;

	/**
	 * Each frame is passed to target.onData with the frame and its width; height and bpp are not
	 * passed on.
	 */
	ForwardingListener(VideoSourceBase target) {
		this.target = target;
	}

	@Override
	public void onOpen() {}

	@Override
	public void onClose() {}

	@Override
	public Object process(Object frame, long width, long height, long bpp) {
		target.onData(frame, width);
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
