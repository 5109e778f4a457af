/*
 * Turns a mouse press on the component it is attached to into an editing-stopped notification on
 * the operator editor.
 */
package com.elvazo.treeTable.common;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class EditorMouseAdapter extends MouseAdapter {
	private OperatorCellEditor editor;

	EditorMouseAdapter(OperatorCellEditor editor) {
		this.editor = editor;
	}

	public final void mousePressed(MouseEvent event) {
		this.editor.fireEditingStopped();
	}
}
