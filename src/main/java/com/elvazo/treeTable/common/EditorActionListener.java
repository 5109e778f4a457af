/*
 * Forwards every action event it receives to the given operator editor as an editing-stopped
 * notification.
 */
package com.elvazo.treeTable.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditorActionListener implements ActionListener {
	private OperatorCellEditor editor;

	EditorActionListener(OperatorCellEditor editor) {
		this.editor = editor;
	}

	public final void actionPerformed(ActionEvent event) {
		this.editor.fireEditingStopped();
	}
}
