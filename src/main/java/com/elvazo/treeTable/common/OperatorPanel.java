/*
 * An opaque panel holding an editable combo box of four comparison operators, which subclasses
 * reach through operatorBox.
 */
package com.elvazo.treeTable.common;

import javax.swing.JPanel;

class OperatorPanel extends JPanel {
	private String[] operators = { ">", "<", "=", "<="};

	/**
	 * Declared after operators, so the array is already set when the box is built.
	 */
	protected OperatorComboBox operatorBox = new OperatorComboBox(this, this.operators);

	public OperatorPanel() {
		setOpaque(true);
		this.operatorBox.setEditable(true);
		add(this.operatorBox);
	}
}
