/*
 * Highlights the selected row, then colours bit columns grey for a clear bit and green for a set
 * one, overriding the highlight.
 */
package com.elvazo.gui.memory;

import com.elvazo.guiComponents.StringTableModel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.ColorUIResource;
import javax.swing.table.TableCellRenderer;

final class MemoryTable extends JTable {
	
	private MemoryTablePanel panel = null;
	
	MemoryTable( MemoryTablePanel panel, StringTableModel tableModel ) {
		super( tableModel );
		this.panel = panel;
	}
	
	@Override
	public final Component prepareRenderer( TableCellRenderer renderer, int row, int column ) {
		Component c = super.prepareRenderer( renderer, row, column );
		if ( c instanceof JComponent ) {
			JComponent jc = ( JComponent )c;
			if ( row == panel.table.getSelectedRow() ) {
				Color selectedRowColour = new ColorUIResource( 184, 207, 229 );
				jc.setBackground( selectedRowColour );
			}
			else {
				// Renderer components are reused across cells, so the background is reset to stop
				// a previous cell's colour carrying over.
				jc.setBackground( null );
			}
			// Columns 3 to 10 hold bits D7 to D0 as masked values, so anything but "0" means the
			// bit is set.
			if ( column > 2 && column < 11 ) {
				if ( getValueAt( row, column ).toString().equals( "0" ) ) {
					jc.setBackground( Color.LIGHT_GRAY );
				}
				else {
					jc.setBackground( Color.green );
				}
			}
		}
		return c;
	}
}
