package com.elvazo.database.playback;

import com.elvazo.database.DatabaseManager;

import java.util.TimerTask;

/**
 * One tick of a {@link PlaybackSession}'s timer: the playback clock moves on by the time the
 * tick stands for (its period times the speed), every device publishes the samples that are due,
 * the events are played and the new time is reported (message 184). At the end of the session
 * the clock stops there and playback pauses, which is reported as a stop of playing (message
 * 185), or, with looping on ({@link DatabaseManager#isLoopEnabled()}), starts again from the
 * session's beginning.
 */
final class PlaybackTimerTask extends TimerTask {

	private final PlaybackSession session;

	PlaybackTimerTask(PlaybackSession session) {
		this.session = session;
	}

	@Override
	public void run() {
		PlaybackSession.lastTickTime = System.currentTimeMillis();
		session.advanceTime();
		boolean ended = PlaybackSession.bufferTime >= session.endTimestamp;
		PlaybackSession.currentTime = ended ? session.endTimestamp : PlaybackSession.bufferTime;
		session.runDevices();
		session.runEvents();
		session.sendTimestamps();
		if (ended) {
			if (DatabaseManager.getInstance().isLoopEnabled()) {
				session.seekTo(session.getStartTimestamp());
			} else {
				session.setPaused(true);
				session.sendState(false);
			}
		}
	}
}
