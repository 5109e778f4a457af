/*
 * Shows a modal dialog that asks for a trial name, filled in with a generated day-and-time name.
 * It can also offer a choice between a GSR-with-HRV and a GSR-only algorithm source. All the work
 * runs in the constructor, which blocks until the dialog closes. Callers then read the public
 * fields. When Ok is pressed, the chosen algorithm is applied through AlgorithmOptionsPanel before
 * the name is validated.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.managerPlatformHw.ShimmerOsInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public final class TrialNameDialog {
	
	/**
	 * Stays true only if Ok was pressed and the name passed every check in the constructor.
	 */
	public boolean accepted = true;
	public boolean cancelled = false;
	/**
	 * Stays empty on cancel. After Ok it holds the field text, even if a check then rejects it.
	 */
	public String trialName = "";
	private static boolean enabledDefault = true;
	static DebugLogger log = new DebugLogger("DialogEnterTrialName", enabledDefault);
	/**
	 * The radio listeners write this flag while the dialog is open. The constructor reads it after
	 * Ok.
	 */
	boolean useGsrHrv=true;
	
	public TrialNameDialog() {
		// Seeded from the settings dialog, so pressing Ok without touching the radios applies the
		// current setting.
		useGsrHrv=ApplicationSettingsDialog.plotGsrAndHrRadio.isSelected();
		
		// This button must stay first in the options array below, because index 0 is the only
		// result treated as Ok.
		final JButton startButton = new JButton("   Ok   ");
		startButton.setPreferredSize(new Dimension(75, 25));
		startButton.addActionListener(new OkButtonListener(this, startButton));
		startButton.addMouseListener(new OkButtonMouseListener(this, startButton));
		
		final JButton cancelButton = new JButton("Cancel");
		cancelButton.setPreferredSize(new Dimension(75, 25));
		cancelButton.addActionListener(new CancelButtonListener(this, cancelButton));
		
		
		// Example: Tuesday at 09:05:07 gives "Tue09h05m07s". That is exactly 12 characters, the
		// limit checked below.
		String defaultTrialName = generateTrialName();
		JLabel header = new JLabel("Enter the trial name to continue (max 12 characters)");
		
		//Select source of algorithm for GSR part
		TrialNameDialog dialogHandler=this;
	    
		JRadioButton rbGsrHrv = new JRadioButton("GSR and HRV");
	    rbGsrHrv.setForeground(Color.gray);
	    rbGsrHrv.setBackground(null);
	    rbGsrHrv.setFocusable(false);
	    rbGsrHrv.setSelected(ApplicationSettingsDialog.plotGsrAndHrRadio.isSelected());
	    rbGsrHrv.addActionListener(new GsrHrvSelectListener(dialogHandler));
	    
	    JRadioButton rbGsr = new JRadioButton("GSR");
	    rbGsr.setForeground(Color.gray);
	    rbGsr.setBackground(null);
	    rbGsr.setFocusable(false);
	    rbGsr.setSelected(ApplicationSettingsDialog.plotGsrOnlyRadio.isSelected());
	    rbGsr.addActionListener(new GsrSelectListener(dialogHandler));
	   
	    // The group keeps at most one of the two radios selected.
	    ButtonGroup bg = new ButtonGroup();
	    bg.add(rbGsrHrv);
	    bg.add(rbGsr);
	    
	    JPanel pnRadioSelection= new JPanel(new GridLayout(0, 2, 0, 0));
	    pnRadioSelection.setBackground(null);
	    pnRadioSelection.add(rbGsrHrv);
	    pnRadioSelection.add(rbGsr);
	    
	    JLabel algorithmParagraph=new JLabel("Select source of algorithm");
	    JPanel pnGsrAlgorithmSelection=  new JPanel(new BorderLayout(0,5));
	    pnGsrAlgorithmSelection.setBackground(null);
	    pnGsrAlgorithmSelection.setBorder(BorderFactory.createEmptyBorder(20, 0, 0, 0));
	    pnGsrAlgorithmSelection.add(algorithmParagraph, BorderLayout.NORTH);
	    pnGsrAlgorithmSelection.add(pnRadioSelection, BorderLayout.CENTER);
	    
	    JTextField input = new JTextField();
		input.setText(defaultTrialName);	
		
		JPanel panel = new JPanel(new BorderLayout(0,5));
		panel.add(header, BorderLayout.NORTH);
		panel.add(input, BorderLayout.CENTER);
		
		// When the radios are not shown, useGsrHrv keeps its seeded value, and that value is still
		// applied on Ok.
		if(AppConstants.isAlgorithmSourceSelectable()) {
			panel.add(pnGsrAlgorithmSelection,BorderLayout.SOUTH);
		}
		
		// Returns the index of the button set as the pane's value: 0 for Ok and 1 for Cancel.
		// Closing the window returns -1, and any result other than 0 counts as cancelled.
		int option = JOptionPane.showOptionDialog(
		                null, panel, "Enter trial name",
		                JOptionPane.OK_CANCEL_OPTION,
		                JOptionPane.INFORMATION_MESSAGE,
		                null, new Object[] {startButton, cancelButton}, null);
		if (option != 0) {
			cancelled = true;
			accepted = false;
		} else {
			// The algorithm is applied before validation, so Ok with a rejected name still changes
			// the algorithm selection.
			if (useGsrHrv) {
				AlgorithmOptionsPanel.selectGsrAndHrv();
			}else {
				AlgorithmOptionsPanel.selectGsrOnly();
			}
			trialName = input.getText();
		}
		// The checks run in order, and the first failing check shows an error and clears accepted.
		// The empty-name and invalid-character checks are skipped when the dialog was cancelled.
		if (trialName != null && trialName.equals("") && !cancelled) {
			JOptionPane.showMessageDialog(null,
			 		"The trial name can not be empty. The new trial has not been started.", "Error",
			 		JOptionPane.ERROR_MESSAGE);
			accepted = false;
			return;
		} else if (ShimmerDevice.containsInvalidChars(trialName) && !cancelled) {
			JOptionPane.showMessageDialog(null,
			 		"The trial name cannot contain the invalid characters:\n\n"
		 			+ "Valid characters: "
		 			+ "[A-Z, a-z, 0-9, ., _ ]", "Error",
			 		JOptionPane.ERROR_MESSAGE);
			accepted = false;
			return;
		} else if (ShimmerOsInfo.getListOfSystemUnsupportedChars(AppConstants.operatingSystem, trialName).size()>0) {
			String invalidCharDisplayStr="";
			for (String invalidChar : ShimmerOsInfo.getListOfSystemUnsupportedChars(AppConstants.operatingSystem, trialName)){
			    invalidCharDisplayStr+=invalidChar+" ";
			}	
			
			JOptionPane.showMessageDialog(null,
			 		"The trial name cannot contain the following invalid characters:\n\n"
		 			+ "Invalid: "+ invalidCharDisplayStr, "Error",
			 		JOptionPane.ERROR_MESSAGE);
			accepted = false;
			return;
		}else if (trialName.length() > 12) {
			JOptionPane.showMessageDialog(null,
			 		"The maximum allowed number of characters in the trial name is 12!", "Error",
			 		JOptionPane.ERROR_MESSAGE);
			accepted = false;
		}
	}

	
	
	/**
	 * Builds a name from the current time: a day label cut to at most 3 characters, then hours,
	 * minutes and seconds as two digits each, marked h, m and s.
	 */
	public static String generateTrialName() {
		Calendar calendar = Calendar.getInstance();
		String day;
		day = DebugLogger.dayOfWeekToString(calendar.get(Calendar.DAY_OF_WEEK));
		if(day.length()>3){
			day=day.substring(0,3);
		}
		SimpleDateFormat sdf = new SimpleDateFormat("HH.mm.ss");
		sdf.format(calendar.getTime());
		String time = "";
		
		// HOUR_OF_DAY is 0 to 23, so 21:05:07 becomes "21h05m07s".
		time += twoDigits(calendar.get(Calendar.HOUR_OF_DAY));
		time += "h";
		time += twoDigits(calendar.get(Calendar.MINUTE));
		time += "m";
		time += twoDigits(calendar.get(Calendar.SECOND));
		time += "s";
		return (day + time);
	}
	
	/**
	 * Pads a single digit with a leading zero, for example 7 becomes "07". Two-digit values are
	 * kept, and longer ones are cut to their first two characters. Hours, minutes and seconds here
	 * are always 0 to 59, so only the first two cases occur.
	 */
	private static String twoDigits(int n) {
		String s = String.valueOf(n);
		String r = "";
		if (s.length() <= 0) {
			r = "00";
		} else if (s.length() == 1) {
			r = "0" + s;
		} else if (s.length() == 2) {
			r = s;
		} else if (s.length() > 2) {
			r = s.substring(0,2);
		}
		return(r);
	}

}
