package com.elvazo.consensysApi.GuiExample;

import com.elvazo.guiComponents.MixedTableModel;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * JTable over a MixedTableModel. prepareRenderer returns the default component unchanged, so cells
 * render exactly as a plain JTable renders them.
 */
final class SummaryTable extends JTable {
    
	private PlotSignalsPanel owner;
    
    SummaryTable(PlotSignalsPanel msp, MixedTableModel mtm){
    	super(mtm);
		owner = msp;
    }
    
    //This method is called every time a cell in the table needs to be rendered. 
    @Override
    public final Component prepareRenderer(TableCellRenderer renderer, int row, int col) {
    	return super.prepareRenderer(renderer, row, col);
    }
}
