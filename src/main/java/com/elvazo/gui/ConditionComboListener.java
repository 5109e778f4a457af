package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Enables a condition row's upper value field only while its relation is "between" (index 2).
 */
final class ConditionComboListener implements ActionListener {
	private final ConditionRowPanel row;

	ConditionComboListener(ConditionRowPanel row) {
		this.row = row;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		row.setRangeFieldsEnabled(row.relationCombo.getSelectedIndex() == 2);
	}
}
