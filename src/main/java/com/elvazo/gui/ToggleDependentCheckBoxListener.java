/*
 * Makes the auto-download box depend on the auto-check box. On selection, auto-download is enabled
 * and shown in gray. On deselection, it is disabled, shown in light gray and unticked, so
 * auto-download cannot stay on while auto-check is off.
 */
package com.elvazo.gui;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ToggleDependentCheckBoxListener
		implements ItemListener {
	private ApplicationSettingsDialog panel;

	ToggleDependentCheckBoxListener(ApplicationSettingsDialog panel) {
		this.panel = panel;
	}

	@Override
	public final void itemStateChanged(ItemEvent itemEvent) {
		// Other state changes change nothing.
		if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
			// The enabled state comes from autoCheckUpdatesBox at the moment the handler runs, not
			// from the event.
			ApplicationSettingsDialog.autoDownloadUpdatesBox.setEnabled(ApplicationSettingsDialog.autoCheckUpdatesBox.isSelected());
			ApplicationSettingsDialog.autoDownloadUpdatesBox.setForeground(Color.GRAY);
		} else if (itemEvent.getStateChange() == ItemEvent.DESELECTED) {
			ApplicationSettingsDialog.autoDownloadUpdatesBox.setEnabled(ApplicationSettingsDialog.autoCheckUpdatesBox.isSelected());
			ApplicationSettingsDialog.autoDownloadUpdatesBox.setForeground(Color.LIGHT_GRAY);
			// Unticking the box here ensures a disabled auto-download box is never left selected.
			ApplicationSettingsDialog.autoDownloadUpdatesBox.setSelected(false);
		}
	}
}
