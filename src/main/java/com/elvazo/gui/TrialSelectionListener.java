/*
 * Switches the marker dialog to the trial chosen in its selector: stores its key, rebuilds the
 * rows and updates the hidden-number label.
 */
package com.elvazo.gui;

import com.elvazo.managers.plotPanelManager.ComboItem;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class TrialSelectionListener implements ItemListener {

	private EventMarkerDialog owner;
	
	TrialSelectionListener(EventMarkerDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent item) {
		// Only SELECTED events act; the DESELECTED event for the old item is ignored.
		if (item.getStateChange() == ItemEvent.SELECTED) {
			owner.selectedTrial = ((ComboItem) owner.trialSelector.getSelectedItem()).getKey();
			owner.rebuildRows();
			owner.hiddenLabel.setText("Hidden Number: " + owner.hiddenCounts.get(owner.selectedTrial));
		}
	}
	
}
