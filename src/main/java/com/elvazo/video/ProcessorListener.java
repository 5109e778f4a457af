package com.elvazo.video;

import com.elvazo.core.ShimmerException;

public final class ProcessorListener implements StreamListener {

	private VideoProcessor processor;

	ProcessorListener(VideoProcessor processor) {
		this.processor = processor;
	}

	@Override
	public void onOpen() {}

	@Override
	public void onClose() {}

	@Override
	public Object process(Object frame, long capturedAt, long width, long height) {
		// A disabled processor is skipped and yields null. The capture time is passed as process's
		// second argument.
		return (processor.enabled ? processor.process(frame, capturedAt) : null);
	}

	@Override
	public void onFinish() {}

	@Override
	public void onError(ShimmerException e) {}

}
