/*
 * Tests a JTable whose single column uses one ComponentCellRendererEditor as both renderer and
 * editor, so that editing a cell shows a ConditionRowPanel for that row's ConditionValue. The test
 * edits row 0 through the panel's combo boxes and fields. stopCellEditing writes the result back
 * to the model as a ConditionValue. It then opens row 1, checks that the panel loaded that row's
 * relation, and uses the panel's button to delete the row while editing.
 */
package com.elvazo.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

/** Editing a table of conditions: each row is a condition panel that edits and removes its row. */
class ConditionTableTest {

	/**
	 * Collects only the direct children of the given type, in layout order, so index 0 and index 1
	 * mean the first and second of them.
	 */
	private static List<Component> find(Container container, Class<?> type) {
		List<Component> found = new ArrayList<>();
		for (Component c : container.getComponents()) {
			if (type.isInstance(c)) {
				found.add(c);
			}
		}
		return found;
	}

	@Test
	void editingARowStoresTheConditionAndRemoveDeletesIt() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			DefaultTableModel model = new DefaultTableModel(new Object[] { "CONDITION" }, 0);
			model.addRow(new Object[] { new ConditionValue(0, 0, "1", "") });
			// The relation index 1 in this row is what the editor panel is later expected to show.
			model.addRow(new Object[] { new ConditionValue(2, 1, "5", "") });
			JTable table = new JTable(model);
			ComponentCellRendererEditor rendererEditor = new ComponentCellRendererEditor();
			table.getColumnModel().getColumn(0).setCellRenderer(rendererEditor);
			table.getColumnModel().getColumn(0).setCellEditor(rendererEditor);

			// Edit row 0: choose "between" and type both bounds.
			assertTrue(table.editCellAt(0, 0));
			ConditionRowPanel row = (ConditionRowPanel) table.getEditorComponent();
			List<Component> fields = find(row, JTextField.class);
			JTextField lower = (JTextField) fields.get(0);
			JTextField upper = (JTextField) fields.get(1);
			// With the first relation chosen, the upper bound field is disabled; choosing index 2
			// enables it.
			assertFalse(upper.isEnabled());
			row.relationCombo.setSelectedIndex(2);
			assertTrue(upper.isEnabled());
			((JComboBox) find(row, JComboBox.class).get(0)).setSelectedIndex(1);
			lower.setText("10");
			upper.setText("20");
			// Stopping the edit is what turns the panel's values into a ConditionValue in the
			// model.
			assertTrue(table.getCellEditor().stopCellEditing());

			ConditionValue stored = (ConditionValue) model.getValueAt(0, 0);
			assertEquals(1, stored.measureIndex);
			assertEquals(2, stored.relationIndex);
			assertEquals("10", stored.lowerValue);
			assertEquals("20", stored.upperValue);

			// Edit row 1: the panel shows its condition ("below" keeps the upper bound off); remove drops it.
			assertTrue(table.editCellAt(1, 0));
			ConditionRowPanel second = (ConditionRowPanel) table.getEditorComponent();
			assertEquals(1, second.relationCombo.getSelectedIndex());
			assertFalse(((JTextField) find(second, JTextField.class).get(1)).isEnabled());
			((JButton) find(second, JButton.class).get(0)).doClick();
			assertEquals(1, model.getRowCount());
			assertEquals(stored, model.getValueAt(0, 0));
		});
	}
}
