/*
 * Renders every header cell of the app's tables with one shared label: upper-case gray text, a
 * font size from the large-text setting, a sort arrow read from the table's model, and a tooltip
 * and left padding chosen from the header text and table name. The table name decides which model
 * type is cast and which of its methods give the sorted column and direction. A named table
 * outside the listed names gets no icon change here. An unnamed table gets the light blue
 * foreground when the custom theme is on. The same instance is reconfigured and returned for each
 * cell.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.guiComponents.MixedTableModel;
import com.elvazo.guiComponents.StringTableModel;
import com.elvazo.treeTable.common.TreeTableModel;
import com.elvazo.treeTable.common.TreeTableUtils;
import com.elvazo.treeTable.liveData.LiveDataColumn;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * A renderer for the headers of tables used in app. Makes it consistent
 */
@SuppressWarnings("serial")
public class SortHeaderRenderer extends JLabel implements TableCellRenderer {
 
	
    /**
     * Each icon is loaded once, when the class loads, from the classpath root and scaled smoothly
     * to 12 by 12 pixels; the two _SELECTED icons use the transparent images.
     */
    private  static final Icon ASCENDING_SELECTED =
        new ImageIcon(new ImageIcon(SortHeaderRenderer.class.getResource("/ascending transparent grey.png")).getImage().getScaledInstance(12,12, Image.SCALE_SMOOTH));
    
    private  static final Icon DESCENDING_SELECTED =
            new ImageIcon(new ImageIcon(SortHeaderRenderer.class.getResource("/decending transparent grey.png")).getImage().getScaledInstance(12,12, Image.SCALE_SMOOTH));

    
	private static final Icon ASCENDING =
    		new ImageIcon(new ImageIcon(SortHeaderRenderer.class.getResource("/ascending grey.png")).getImage().getScaledInstance(12,12, Image.SCALE_SMOOTH));
    
    private static final Icon DESCENDING =
    		new ImageIcon(new ImageIcon(SortHeaderRenderer.class.getResource("/decending grey.png")).getImage().getScaledInstance(12,12, Image.SCALE_SMOOTH));

 
    @Override
    public Component getTableCellRendererComponent(JTable table,
    		Object object, boolean isSelected, boolean hasFocus, 
    		int row, int column) {
    	
        // The header value must be non-null; e.g. "Start Time" is shown as "START TIME".
        setText(object.toString().toUpperCase());
        if(AppConstants.isLargeText()){
            setFont(new Font("Calibri", Font.BOLD, 15)); 
        }
        else
        {
            setFont(new Font("Calibri", Font.BOLD, 12));
        }        
        setForeground(Color.gray);
        setBackground(AppConstants.BACKGROUND_COLOR);
        
        if (table.getName()	!= null){ 

        	if (table.getName().equals("Manage Devices Table")){
        		// The model must be a MixedTableModel. Its getSpacing value is compared with the
        		// column index as the sorted column, and isVisible picks the ascending arrow.
        		MixedTableModel tableModel = (MixedTableModel) table.getModel();

        		// A getSpacing value of 0 skips both the icon and the text position for every
        		// column of this table.
        		if (tableModel.getSpacing() != 0){ //a sort column of 0 means nothing is sortable here
        			if (column == tableModel.getSpacing()){ //if sorted by this row
        				if (tableModel.isVisible()){ //sorted ascending
        					setIcon(ASCENDING); 
        				} else {
        					setIcon(DESCENDING);
        				}
        			} else {
        				setIcon(null);
        			}
        			// LEFT text position places the text before the icon, so the arrow follows the
        			// header text.
        			setHorizontalTextPosition(SwingConstants.LEFT);
        		}

        	} else if (table.getName().equals("Configure Devices Table") 
        			|| table.getName().equals("Activity Sessions Table") ){
        		// Both names require a StringTableModel, read the same way as the MixedTableModel
        		// above but without the 0 case.
        		StringTableModel tableModel = (StringTableModel) table.getModel();

        		if (column == tableModel.getSpacing()){ //if sorted by this row
        			if (tableModel.isVisible()){ //sorted ascending
        				setIcon(ASCENDING); 
        			} else {
        				setIcon(DESCENDING);
        			}
        		} else {
        			setIcon(null);
        		}
        		setHorizontalTextPosition(SwingConstants.LEFT);

        		//tree tables
        	} else if (table.getName().equals("All Available Import Data Table") || table.getName().equals("All Selected Import Data Table")
        			|| table.getName().equals("Manage Data TreeTable") || table.getName().equals("Live Data Table Maximised") 
        			|| table.getName().equals("Live Data Table Minimised") || table.getName().equals("GQ Hardware Overview TreeTable")){
        		// Tree tables report the sorted column through getSortColumn and the direction
        		// through isAscending.
        		TreeTableModel tableModel = (TreeTableModel) table.getModel();
        		// In the six tree tables, e.g. getSortColumn 2 with isAscending false gives column
        		// 2 the descending arrow and column 3 none. The text position is set only on the
        		// sorted column.
        		if (column == tableModel.getSortColumn()){ //if sorted by this row
        			if (tableModel.isAscending()){ //sorted ascending
        				setIcon(ASCENDING);
        			} else {
        				setIcon(DESCENDING);
        			}
        			setHorizontalTextPosition(SwingConstants.LEFT);

        		} else {
        			setIcon(null);
        		}

        	}
        } else if (AppConstants.isCustomTheme()){ //no table name
        	setForeground(TreeTableUtils.lightBlueColor);
        }

        // The tests look for upper-case words in the original value, in this order, so a header
        // holding both "DATE" and "DURATION" gets the timestamp-format tooltip.
        if (object.toString().contains("TIME") || object.toString().contains("DATE")){
        	this.setToolTipText("yyyy/mm/dd hh:mm:ss");
        } else if (object.toString().contains("DURATION")){
        	
        	// Only the two import data tables call the duration estimated; every other table,
        	// named or not, gets the plain duration text.
        	if (table.getName() != null){
        		if (table.getName().equals("All Available Import Data Table") || table.getName().equals("All Selected Import Data Table")){
        			this.setToolTipText("Estimated Duration (hh:mm:ss)");
        		} else {
        			this.setToolTipText("Duration (hh:mm:ss)");
        		}
        	} else {
        		this.setToolTipText("Duration (hh:mm:ss)");
        	}
        } else if (object.toString().contains("SYNC")){
        	this.setToolTipText("This column shows the sync status for SD and Live Recordings");
        } else if (object.toString().contains("RTC")){
        	this.setToolTipText("This column is empty if the Shimmer had valid real time clock (RTC) value");
        } else {
        	// Clearing is needed because the label is shared, so a tooltip from an earlier header
        	// would otherwise stay on this one.
        	this.setToolTipText(null);
        }
        

        
        // First-column padding is 15 pixels in the two live data tables and 20 pixels in every
        // other table, named or unnamed.
        if (column == 0){ //if first column give extra horizontal padding
        	if (table.getName() != null) {
        		if ( (table.getName().equals("Live Data Table Maximised")  || table.getName().equals("Live Data Table Minimised")) ){
        			this.setBorder((BorderFactory.createEmptyBorder(0, 15, 0, 0)));
        		} else {
            		this.setBorder((BorderFactory.createEmptyBorder(0, 20, 0, 0)));
        		}
        	} else {
        			this.setBorder((BorderFactory.createEmptyBorder(0, 20, 0, 0)));
        	}
        } else {
        	if (table.getName() != null){
        		// In the live data tables, the column whose index equals LiveDataColumn.TREE's
        		// ordinal gets a 25-pixel indent; every other non-first column gets none.
        		if (column == LiveDataColumn.TREE.ordinal() && (table.getName().equals("Live Data Table Maximised") || table.getName().equals("Live Data Table Minimised") )){ 
        			//tree column header in the live data tables
        			this.setBorder((BorderFactory.createEmptyBorder(0, 25, 0, 0)));
        		} else {
        			this.setBorder((BorderFactory.createEmptyBorder(0, 0, 0, 0)));
        		}
        	} else {
        		this.setBorder((BorderFactory.createEmptyBorder(0, 0, 0, 0))); //no space if no table name
        	}
        }
        
        this.repaint();
        this.revalidate();
        return this;
        
        
    }
}
