/*
 * Puts the general, options and bytes panels for one device into a BorderLayout and wires each of
 * them to a shared PanelRefreshHandler. The three panels and the device are kept in static fields
 * because PanelRefreshHandler reads them directly. Building a second ExGConfigPanel therefore
 * replaces what every handler sees. updateDevice pushes a new device to all three panels, then
 * repaints and revalidates so that changed controls are laid out again.
 */
package com.elvazo.exgConfig.example;

import com.elvazo.driver.ShimmerDevice;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

public final class ExGConfigPanel extends JPanel {
	/**
	 * A single handler is shared by every instance, because it reads only the static fields below.
	 */
	private static PanelRefreshHandler updateListener = new PanelRefreshHandler();
	static PanelExGConfigBytes bytesPanel;
	static PanelExGConfigOptions optionsPanel;
	static PanelExGConfigGeneral generalPanel;
	private JFrame frame;
	static ShimmerDevice device;

	public ExGConfigPanel(JFrame frame, ShimmerDevice device) {
		this.frame = frame;
		ExGConfigPanel.device = device;
		setLayout(new BorderLayout(0, 0));

		generalPanel = new PanelExGConfigGeneral(this.frame, device);
		generalPanel.setUpdateListener(updateListener);
		add(generalPanel, BorderLayout.NORTH);

		bytesPanel = new PanelExGConfigBytes(device);
		bytesPanel.setUpdateListener(updateListener);
		add(bytesPanel, BorderLayout.SOUTH);

		optionsPanel = new PanelExGConfigOptions(device);
		optionsPanel.setUpdateListener(updateListener);
		add(optionsPanel, BorderLayout.CENTER);
	}

	public final void updateDevice(ShimmerDevice device) {
		ExGConfigPanel.device = device;
		bytesPanel.refreshFromDevice(ExGConfigPanel.device);
		optionsPanel.refreshFromDevice(ExGConfigPanel.device);
		generalPanel.refreshFromDevice(ExGConfigPanel.device);
		repaint();
		revalidate();
	}
}
