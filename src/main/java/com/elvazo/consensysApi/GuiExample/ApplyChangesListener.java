package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.elvazo.advancePc.BluetoothTrainingShimmer;

/**
 * Applies the pending changes of the selected device and refreshes the
 * configure frame.
 */
final class ApplyChangesListener implements ActionListener {

	/** The controller. */
	private ConfigureFrame controller;

	/**
	 * Instantiates a new apply changes listener.
	 *
	 * @param frame
	 *            the frame
	 */
	ApplyChangesListener(ConfigureFrame frame) {
		// The frame supplies both the device to change and the view to refresh.
		this.controller = frame;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Only BluetoothTrainingShimmer devices have changes applied here. Any other device type
		// is skipped, but the view is still refreshed.
		if (controller.selectedDevice instanceof BluetoothTrainingShimmer) {
			((BluetoothTrainingShimmer) controller.selectedDevice).applyChanges();
		}
		controller.refreshView();
	}
}
