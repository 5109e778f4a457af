/*
 * Renders ProgressCell values with one shared progress bar, so each property is set again on every
 * call. For any other value the bar is returned still holding the previous cell's state.
 */
package com.elvazo.guiComponents;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public final class ProgressCellRenderer extends JProgressBar implements TableCellRenderer {
    private Color borderColor = Color.GRAY;	

    public ProgressCellRenderer() {
        super(JProgressBar.HORIZONTAL);
        setBorderPainted(true);
        setMaximum(100);
    }
    public final Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean isFocused, int row, int column) {
		if(value instanceof ProgressCell) {
			ProgressCell progressCell = (ProgressCell)value;

	       	setBackground(table.getBackground());

	        // The cast truncates, so 42.7 shows as 42, and the bar's model holds values to the 0
	        // to 100 range.
	        setValue((int)progressCell.progress);
			setToolTipText(progressCell.tooltip);
			// A null string with string painting on makes the bar paint its own percentage text.
			// At progress 0 no text is shown unless a label is set below.
			setString(null);
			if(progressCell.progress != 0)
		   		setStringPainted(true);
			else {
				setString("");
	        	setStringPainted(false);
	        }
	        if(progressCell.label != null) {
		        setStringPainted(true);
		        setString(progressCell.label);
			}
			// This replaces the tooltip set above, so detailTooltip is the one shown.
			setToolTipText(progressCell.detailTooltip);
		    setForeground(progressCell.color);
	 	   	setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createEmptyBorder(5, 0, 5, 20), 
					BorderFactory.createLineBorder(borderColor)));
		}
		return this;
    }
}
