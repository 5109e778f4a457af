/*
 * Edits a table cell with the operator panel's editable combo box. Picking an item, or pressing
 * the mouse on the panel, fires editing-stopped to the registered CellEditorListeners. The table
 * then reads the selected item as the new value. Listeners live in the panel's inherited
 * listenerList under the CellEditorListener key.
 */
package com.elvazo.treeTable.common;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

public final class OperatorCellEditor extends OperatorPanel implements TableCellEditor {

	/**
	 * Created on the first notification and then reused for every later stop or cancel event.
	 */
	private transient ChangeEvent changeEvent = null;

	public OperatorCellEditor() {
		this.operatorBox.addActionListener(new EditorActionListener(this));
		this.addMouseListener(new EditorMouseAdapter(this));
	}

	public final Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// Always paints with the table's selection background, whether or not the row is selected.
		setBackground(table.getSelectionBackground());
		this.operatorBox.setSelectedItem(value);
		return this;
	}

	public final Object getCellEditorValue() {
		return this.operatorBox.getSelectedItem();
	}

	public final boolean shouldSelectCell(EventObject event) {
		if ((event instanceof MouseEvent)) {
			MouseEvent mouseEvent = (MouseEvent)event;
			// Mouse drags do not select the cell; every other event does, whether it is a mouse
			// event or not.
			if (mouseEvent.getID() != MouseEvent.MOUSE_DRAGGED) return true;
			return false;
		}
		return true;
	}

	public final boolean stopCellEditing() {
		// An editable combo box may hold typed text that is not yet committed. Calling its
		// actionPerformed makes that text the selected item before listeners read the value.
		if (this.operatorBox.isEditable()) {
			this.operatorBox.actionPerformed(new ActionEvent(this, 0, ""));
		}
		fireEditingStopped();
		return true;
	}

	public final boolean isCellEditable(EventObject event) {
		return true;
	}

	public final void cancelCellEditing() {
		Object[] listeners;
		// EventListenerList stores class and listener pairs flat. Stepping back by two from the
		// last pair visits the listeners in reverse order of registration.
		for (int i = (listeners = this.listenerList.getListenerList()).length - 2; i >= 0; i -= 2) {
			if (listeners[i] == CellEditorListener.class) {
				if (this.changeEvent == null) {
					this.changeEvent = new ChangeEvent(this);
				}
				((CellEditorListener)listeners[(i + 1)]).editingCanceled(this.changeEvent);
			}
		}
	}

	public final void addCellEditorListener(CellEditorListener listener) {
		this.listenerList.add(CellEditorListener.class, listener);
	}

	public final void removeCellEditorListener(CellEditorListener listener) {
		this.listenerList.remove(CellEditorListener.class, listener);
	}

	protected final void fireEditingStopped() {
		Object[] listeners;
		for (int i = (listeners = this.listenerList.getListenerList()).length - 2; i >= 0; i -= 2)
			if (listeners[i] == CellEditorListener.class) {
				if (this.changeEvent == null) {
					this.changeEvent = new ChangeEvent(this);
				}
				((CellEditorListener)listeners[(i + 1)]).editingStopped(this.changeEvent);
			}
	}
}
