/*
 * A combo box over the given operator strings whose preferred width is fixed at 40 pixels while
 * its natural height is kept.
 */
package com.elvazo.treeTable.common;

import java.awt.Dimension;

import javax.swing.JComboBox;

final class OperatorComboBox extends JComboBox {
	private OperatorPanel owner;

	OperatorComboBox(OperatorPanel owner, String[] items) {
		super(items);
		this.owner = owner;
	}

	public final Dimension getPreferredSize() {
		return new Dimension(40, super.getPreferredSize().height);
	}
}
