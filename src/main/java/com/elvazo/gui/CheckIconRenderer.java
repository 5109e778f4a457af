/*
 * Renders a Boolean cell of the marker table as an icon label. It takes the tick or cross icon and
 * the background colour from the owning EventMarkerSelectionDialog, and highlights the row that
 * the marker table has selected.
 */
package com.elvazo.gui;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import com.elvazo.consensys.common.AppConstants;

@SuppressWarnings("serial")
final class CheckIconRenderer extends JLabel implements TableCellRenderer {

	private EventMarkerSelectionDialog owner;
	
	/**
     * Instantiates a new checkbox label renderer.
     * 
     * @param owner
     *            the dialog that owns the table
     */
    CheckIconRenderer(final EventMarkerSelectionDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
	public final Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

			setOpaque(true);
			setToolTipText("Insert tooltip text");
			
			// The value must be a non-null Boolean, because the cast and unboxing throw on
			// anything else.
			setIcon(((Boolean) value) ? owner.tickIcon : owner.crossIcon);
			
			// The highlight follows owner.markerTable's selected row rather than the isSelected
			// argument, so it always tracks that one table.
			setBackground(row == owner.markerTable.getSelectedRow() ? 
					AppConstants.selectedRowColor : owner.backgroundColor);
 	
		// The same label is returned for every cell, so icon and background must be set again on
		// each call.
		return this;
    }
}
