/*
 * Renders and edits a table column of SignalMode values as a panel holding two icon radio buttons,
 * one for PULSE and one for TOGGLE. Both roles rebuild every component from scratch for the
 * requested row, so the fields always hold the panel from the most recent call. Clicks write the
 * chosen mode straight to the owner's eventModel through the per-row listeners, not through
 * getCellEditorValue.
 */
package com.elvazo.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.AbstractCellEditor;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.model.SignalMode;

public final class PulseToggleEditor extends AbstractCellEditor
implements TableCellEditor, TableCellRenderer {

	private JRadioButton pulseRadio;
	private JRadioButton toggleRadio;
	private ButtonGroup buttonGroup;
	private JPanel panel;
	final DialogAddEditDeleteEventMarkersPlayback owner;

	public PulseToggleEditor(DialogAddEditDeleteEventMarkersPlayback playback) {
		super();
		this.owner = playback;
	}

	@Override
	public final Object getCellEditorValue() {
		// Returns true for pulse and false for toggle, read from the most recently built panel.
		return pulseRadio.isSelected();
	}

	@Override
	public final Component getTableCellEditorComponent(
			JTable table, Object value, boolean isSelected, int row, int column) {
		buildEditor(row, value);
		// Reapplies the owner's stored selected row, where -1 means none, each time a cell is
		// edited or rendered.
		if(owner.selectedRowIndex != -1)
			owner.markerTable.setRowSelectionInterval(owner.selectedRowIndex, owner.selectedRowIndex);
		return panel;
	}
	
	@Override
	public final Component getTableCellRendererComponent(
			JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if(owner.selectedRowIndex != -1)
			owner.markerTable.setRowSelectionInterval(owner.selectedRowIndex, owner.selectedRowIndex);
		buildEditor(row, value);
		return panel;
	}
	
	private void buildEditor(int row, Object value){	
		pulseRadio = new JRadioButton(owner.pulseIconGrey);
		toggleRadio = new JRadioButton(owner.toggleIconGrey);
		buttonGroup = new ButtonGroup();
		panel= new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		// Shades the whole panel when this row is the table's selected row.
		if(row == owner.markerTable.getSelectedRow())
			panel.setBackground(AppConstants.selectedRowColor);
		else
			panel.setBackground(Color.white);
		pulseRadio.addActionListener(new PulseSelectListener(this,row));
		toggleRadio.addActionListener(new ToggleSelectListener(this,row));
		pulseRadio.setBackground(null);
		toggleRadio.setBackground(null);
		// value must be non-null, since equals is called on it; any value other than PULSE selects
		// the toggle button.
		if(value.equals(SignalMode.PULSE)){
			pulseRadio.setSelected(true);
			toggleRadio.setSelected(false);
		}else{
			pulseRadio.setSelected(false);
			toggleRadio.setSelected(true);
		}
		pulseRadio.setSelectedIcon(owner.pulseIconBlue);
		toggleRadio.setSelectedIcon(owner.toggleIconBlue);
		buttonGroup.add(pulseRadio);
		buttonGroup.add(toggleRadio);
		panel.add(pulseRadio);
		panel.add(toggleRadio);
		panel.revalidate();
		panel.repaint();
	}
}
