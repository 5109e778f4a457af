/*
 * Routes button clicks on the tab panel by the button's text. BACK notifies the panel's callback,
 * EXPORT exports only when some channel is selected, and any other text shows a warning dialog.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.swing.JButton;
import javax.swing.JOptionPane;

final class ButtonActionListener implements ActionListener {

	private GqTabPanel tab;

	ButtonActionListener(GqTabPanel tab) {
		this.tab = tab;
	}


	@Override
	public final void actionPerformed(ActionEvent actionEvent) {

		// The cast assumes every source registered with this listener is a JButton; any other
		// source type throws ClassCastException.
		JButton button = (JButton) actionEvent.getSource();

		if (button.getText().equals("BACK")) {
			this.tab.notifyCallback();
			return;
		}

		if (button.getText().equals("EXPORT")) {
			GqTabPanel tab = this.tab;
			boolean channelSelected = false;

			// Scans each signal's channel map and stops at the first selected channel; the inner
			// break plus the outer check end both loops early.
			for (Iterator<String> keys = tab.channelsBySignal.keySet().iterator();
					keys.hasNext();) {
				String signal = keys.next();
				Iterator<DeviceChannel> channels = ((LinkedHashMap) tab.channelsBySignal.get(signal))
						.values().iterator();

				while (channels.hasNext()) {
					DeviceChannel channel = channels.next();
					if (channel.isSelected()) {
						channelSelected = true;
						break;
					}
				}

				if (channelSelected) {
					break;
				}

			};

			if (channelSelected) {
				this.tab.exportSelectedChannels();
			} else {
				// With no channel selected, the export is skipped and an information dialog with
				// no parent component is shown instead.
				JOptionPane.showMessageDialog(
						null,
						"No channel selected for export\n\nSelect a channel and try to export again.",
						"Info",
						JOptionPane.INFORMATION_MESSAGE);
			}
		} else {
			JOptionPane.showMessageDialog(
					null,
					"No action defined for this button!",
					"Warning!",
					JOptionPane.WARNING_MESSAGE);
		}
	}
}
