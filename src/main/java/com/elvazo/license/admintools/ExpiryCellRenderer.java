/*
 * Renders an expiry cell by taking the day count from text shaped like "(days/...)" and colouring
 * it against the launcher's warning threshold. Cells without that shape show N/A in dark gray. The
 * same label instance is returned for every cell.
 */
package com.elvazo.license.admintools;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import com.elvazo.consensys.common.AppConstants;

final class ExpiryCellRenderer extends DefaultTableCellRenderer{
	private JLabel label;
	private LauncherConsensysPROLicensingAdmin admin;
	
	ExpiryCellRenderer(LauncherConsensysPROLicensingAdmin admin){
		this.label = new JLabel("", JLabel.CENTER);
		this.admin = admin;
	}
	
	public final Component getTableCellRendererComponent(JTable table, Object object, boolean isSelected, boolean hasFocus, int row, int column) {
	    // Expects every value in this column to be a non-null String, because contains is called
	    // on it next.
	    String cellText  = (String)object;
	    String expiryDay = "";
	    // Days left are the part before "/" inside the parentheses
	    if(cellText.contains("(") && cellText.contains("/") && cellText.contains(")")){
	    	String edited = cellText.substring(cellText.indexOf("(")+1, cellText.indexOf(")"));
	    	expiryDay = edited.substring(0, edited.indexOf("/"));
	    }

	    label.setFont(LauncherConsensysPROLicensingAdmin.bodyFont);
	    label.setBackground(null);

	    if(expiryDay!=null && !expiryDay.isEmpty()){
	    	//Check if subscription is expired
		    label.setText(cellText);
		       		    
		    // With a threshold of 30: 12 days gets the expiring colour, 0 or -3 days gets the
		    // expired colour, and 30 or 45 days gets the active colour. A day part that is not a
		    // number makes parseInt throw.
		    if (Integer.parseInt(expiryDay) < LauncherConsensysPROLicensingAdmin.expiryWarningDays && Integer.parseInt(expiryDay) > 0){
		    	label.setForeground(AppConstants.expiringColor);
		    }else if( Integer.parseInt(expiryDay) <= LauncherConsensysPROLicensingAdmin.expiryWarningDays && Integer.parseInt(expiryDay) <= 0){
		    	label.setForeground(AppConstants.expiredColor);
		    }else{
		    	label.setForeground(AppConstants.activeColor);
		    }
		    label.setOpaque(true);
	    }else{
	    	label.setText("N/A");
	    	label.setForeground(LauncherConsensysPROLicensingAdmin.darkGray);
	    }

		return label;
	}
}
