/*
 * Sets the timestamp format combo's tooltip to the entry of AppConstants.timestampTooltips at the
 * selected index, so that array must follow the combo's item order.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TimestampTooltipListener implements ActionListener {

	private ApplicationSettingsDialog owner;
	
	TimestampTooltipListener(ApplicationSettingsDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		int selectedItem = owner.timestampFormatCombo.comboBox.getSelectedIndex();
		owner.timestampFormatCombo.comboBox.setToolTipText(AppConstants.timestampTooltips[selectedItem]);
	}

}
