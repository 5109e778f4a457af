/*
 * Removes the algorithm selected in AlgorithmConfigFrame's middle table from the frame's device,
 * then rebuilds that table from the device's remaining algorithm map.
 */
package com.elvazo.consensysApi.GuiExample;

import com.elvazo.advancePc.BluetoothTrainingShimmer;
import com.elvazo.algorithms.Algorithm;
import com.elvazo.driver.ShimmerDevice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

final class RemoveAlgorithmListener implements ActionListener {
	private AlgorithmConfigFrame window;

	RemoveAlgorithmListener(AlgorithmConfigFrame window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent event) {
		// With no selection the row is -1, and returning here avoids indexing detailRows with it.
		if (window.detailTable.getSelectedRow() == -1) {
			return;
		}
		// The name is read from detailRows rather than from the table model, so detailRows must
		// match the displayed rows.
		String name = (String) window.detailRows[window.detailTable.getSelectedRow()][0];
		ShimmerDevice shimmer = this.window.manager.getShimmerDevice(window.deviceName);
		if (shimmer instanceof BluetoothTrainingShimmer) {
			shimmer.removeAlgorithm(name);
			Map<String, Algorithm> tempAlgo = ((BluetoothTrainingShimmer) shimmer)
					.getAlgorithmMap();
			window.detailRows = new Object[tempAlgo.size()][window.detailModel.getColumnCount()];
			int i = 0;
			for (Algorithm algo : tempAlgo.values()) {
				window.detailRows[i][0] = algo.algorithmName;
				i++;
			}

		}

		// For a device that is not a BluetoothTrainingShimmer, nothing is removed and the existing
		// rows are set again.
		window.detailModel.setRows(window.detailRows);
		window.detailModel.fireTableDataChanged();

	}

}
