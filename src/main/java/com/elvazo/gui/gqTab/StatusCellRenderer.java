/*
 * Draws a table cell holding a span id as gray text with a tick or cross icon, according to
 * whether SpanManager lists that span as available. The method reuses one JLabel for every cell,
 * so each call must set the text and the icon again. Otherwise a label could keep its values from
 * the previous cell.
 */
package com.elvazo.gui.gqTab;

import com.elvazo.managers.queue.SpanManager;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

final class StatusCellRenderer extends DefaultTableCellRenderer { 
	private JLabel l = new JLabel("",SwingConstants.CENTER);  
	private GqHardwarePanel tab;
	
	StatusCellRenderer(GqHardwarePanel tab) {
		this.tab = tab;
	}

	
	@Override
	public final Component getTableCellRendererComponent(JTable table,Object value, boolean isSelected, boolean isFocused, int row, int column) {
		l.setHorizontalTextPosition(SwingConstants.LEFT);  
		l.setForeground(Color.gray);
		l.setFont(GqHardwarePanel.calibriFont);
        // An empty cell gets neither text nor icon, which clears what the shared label held from
        // an earlier cell.
        if(value == null) { 
        	l.setIcon(null); 
        	l.setText("");
   } else  { 
	   l.setText(String.valueOf(value));     	
		        // Any value that is not null must be an Integer, or this cast throws
		        // ClassCastException.
		        if(SpanManager.getAvailableSpans().contains(((Integer)value).intValue())) {
		        	l.setIcon( PanelConfigureSpanChannels.tickIcon); 
		        } else {
		        	l.setIcon( PanelConfigureSpanChannels.crossIcon); 
		        }
	} 
		return l; 
	} 
	}
