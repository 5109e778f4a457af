package com.elvazo.consensysApi.Abstract;

import com.elvazo.managers.grpc.neurohomeservice.ShimmerNeuroHomeService.NeuroHomeState;

import java.util.TimerTask;

final class StatusPollTask extends TimerTask {
	@Override
	public final void run() {

		// Reads the trial's stage on each run, so the current stage is sent.
		NeuroHomeState trialState = NeuroHomeState.newBuilder()
				.setState(DeviceRegistry.sessionStage)
				.build();
		// An exception here ends the Timer thread and all its tasks.
		AbstractConsensysApi.neurohomeServer.sendTrialState(trialState);
	}
}
