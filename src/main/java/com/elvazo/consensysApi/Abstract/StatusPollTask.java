package com.elvazo.consensysApi.Abstract;

import com.elvazo.managers.grpc.messages.DeviceInfo;

import java.util.TimerTask;

final class StatusPollTask extends TimerTask {
	@Override
	public final void run() {

		// Reads operationMode on each run, so the current mode is sent.
		DeviceInfo deviceInfo = DeviceInfo.newBuilder()
				.setOperationMode(AbstractConsensysApi.operationMode)
				.build();
		// An exception here ends the Timer thread and all its tasks.
		AbstractConsensysApi.neurohomeServer.send(deviceInfo);
	}
}
