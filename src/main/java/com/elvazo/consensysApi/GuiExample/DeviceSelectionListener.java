package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

final class DeviceSelectionListener implements ActionListener {
	private AlgoManagerFrame window;

	DeviceSelectionListener(AlgoManagerFrame window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent event) {
		List<String> devices = window.api.getSelectedBtPorts();
		// Only the first selected device's id is copied. With no selection, the field keeps
		// its current text.
		if (devices.size() > 0) {
			window.refreshPathField.setText(window.api.getDeviceManager().getShimmerDevice(
					devices.get(0)).getDeviceId());
		}

		window.invalidate();
		window.validate();
		window.repaint();
	}

}
