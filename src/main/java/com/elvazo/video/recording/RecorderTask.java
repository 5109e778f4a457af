package com.elvazo.video.recording;

import com.elvazo.core.ShimmerException;

/**
 * Opens a {@link VideoRecorder}'s file and encoders off the caller's thread. A failure goes to
 * the recorder's processing listeners as an error.
 */
final class RecorderTask implements Runnable {

	private final VideoRecorder recorder;

	RecorderTask(VideoRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void run() {
		try {
			recorder.startRecorder();
		} catch (Exception e) {
			ShimmerException error;
			if (e instanceof ShimmerException) {
				error = (ShimmerException) e;
			} else {
				error = new ShimmerException(9001, e.getMessage());
				error.attachException(e);
			}
			recorder.notifyError(error);
		}
	}
}
