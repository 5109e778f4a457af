package com.elvazo.gui;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Separate instances for rendering and editing, so painting other cells never overwrites the
 * component being edited.
 */
final class ComponentCellRendererEditor extends AbstractCellEditor implements TableCellEditor, TableCellRenderer {
	/**
	 * Cell values must be ConditionValue instances, because both component methods cast without
	 * checking.
	 */
	private ConditionRowPanel renderComponent = new ConditionRowPanel(); // the
																					// renderer
	private ConditionRowPanel editComponent = new ConditionRowPanel(); // the
																					// editor

	// For the renderer, all we need to do is set the condition on the
	// component and return it
	@Override
	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// set the condition and return the component
		renderComponent.setCondition((ConditionValue) value);
		return renderComponent;
	}

	// For the editor, all we need to do is set the condition on the
	// component and return it
	@Override
	public final Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
			int column) {
		// set the condition and return the component
		editComponent.setCondition((ConditionValue) value);
		return editComponent;
	}

	// Get the value from the editor component when requested
	@Override
	public final Object getCellEditorValue() {
		// extract the condition from the edit component
		ConditionValue condition = editComponent.getCondition();
		// return the condition
		return condition;
	}

	// We want the editor to be editable so this returns true
	@Override
	public final boolean isCellEditable(EventObject eO) {
		return true;
	}

	// Editing does not select the cell, so this returns false
	@Override
	public final boolean shouldSelectCell(EventObject anEvent) {
		return false;
	}
	
}
