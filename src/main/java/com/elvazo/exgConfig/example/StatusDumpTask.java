/*
 * Runs on the event thread after a text edit. It queues another parse, refreshes the bytes panel's
 * status, asks the update listener to reload the options and general panels, then prints the
 * gain-equality result and the four channel gains to standard output. Gains come from the device's
 * own getters when it is a BluetoothTrainingShimmer, and otherwise from its EXG entry in the
 * sensor map. Nothing is printed if that entry is missing. With no update listener set, only the
 * first two steps run.
 */
package com.elvazo.exgConfig.example;

import com.elvazo.advancePc.BluetoothTrainingShimmer;
import com.elvazo.driver.ShimmerBluetoothDevice;
import com.elvazo.sensors.AbstractSensor;
import com.elvazo.sensors.SensorIds;
import com.elvazo.sensors.ExgSensor;

final class StatusDumpTask implements Runnable {
	private BytesTextListener listener;

	StatusDumpTask(BytesTextListener listener) {
		this.listener = listener;
	}

	public final void run() {
		this.listener.scheduleTextParse();
		this.listener.bytesPanel.refreshStatus();
		if (this.listener.bytesPanel.updateListener != null) {
			this.listener.bytesPanel.updateListener.refreshOptionsAndGeneral();
			if (PanelExGConfigBytes.device instanceof BluetoothTrainingShimmer) {
				ShimmerBluetoothDevice bs = (BluetoothTrainingShimmer) PanelExGConfigBytes.device;
				System.out.println("gains equal: " + this.listener.bytesPanel.gainsEqual());
				System.out.println("chip1: " + bs.getExgChip1Channel1Gain() + "\t:\t" + bs.getExgChip1Channel2Gain());
				System.out.println("chip2: " + bs.getExgChip2Channel1Gain() + "\t:\t" + bs.getExgChip2Channel2Gain());
			} else {
				AbstractSensor es = (AbstractSensor) PanelExGConfigBytes.device.getSensorMap().get(SensorIds.EXG);
				if (es != null) {
					System.out.println("gains equal: " + this.listener.bytesPanel.gainsEqual());
					System.out.println("chip1:\t" + ((ExgSensor) es).getChip1Channel1Gain() + "\t:\t" + ((ExgSensor) es).getChip1Channel2Gain());
					System.out.println("chip2:\t" + ((ExgSensor) es).getChip2Channel1Gain() + "\t:\t" + ((ExgSensor) es).getChip2Channel2Gain());
				}
			}
		}

	}
}
