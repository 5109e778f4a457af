/*
 * On a select-all action, applies the selection on the owning GqTabPanel and then updates its
 * export button, so the button follows the new selection.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ChannelListSelectAllListener implements ActionListener {
	
	/** Reference to {@link GqTabPanel} */
	private GqTabPanel owner;
	
	ChannelListSelectAllListener(GqTabPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent evt) {
		owner.applySelectAll();
		owner.updateExportButton();
	}
}
