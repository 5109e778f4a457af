package com.elvazo.gui.calibration;

import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.util.Map;

import javax.swing.JLabel;

import com.elvazo.driver.calibration.CalibrationSet;

/**
 * Listener attached to the reset icon button used to reset the CalibrationSet displayed by the 
 * calibration panel to the default value. This occurs for only one sensor range and does not affect
 * the other range calibration information per sensor.
 * 
 */
final class ResetCalibrationListener extends MouseAdapter{
	
	/**
	 * The CalibrationSet that is referenced by the owner.
	 */
	private CalibrationSet calibration;
	
	/**
	 * The reference to the CalibrationPanel that creates the table
	 */
	private CalibrationPanel owner;

	/**
	 * Default constructor: assigns CalibrationSet to <em>this</em> ResetCalibrationListener and the 
	 * CalibrationPanel.
	 */
	ResetCalibrationListener(CalibrationPanel panel, CalibrationSet calibration) {
		this.owner = panel;
		// The set is the one object shown by the header that built this listener, not a fresh
		// lookup.
		this.calibration = calibration;
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		JLabel labelReset = (JLabel) e.getSource();
		if (owner.isReadOnly() == false) {
			
			// The gray icon is restored first, because a press happens while the hover icon is
			// shown. The captured set is then reset, and the owner redraws from the label's sensor
			// id.
			labelReset.setIcon(owner.refreshIcon);
			//Reset the displayed calibration set - calibration has been set as the reference as calibration set are held as reference in java
			calibration.resetToDefault();
			
			// update panels which have the same sensor range
			owner.notifyRangeChanged(Integer.valueOf(labelReset.getName()));
		}
	}
	
	/**
	 * This changes the Refresh Icon to a hover type which is orange
	 */
	@Override
	public final void mouseEntered(MouseEvent e) {
		JLabel labelReset = (JLabel) e.getSource();
		// set the refresh icon in case of reset arrow button
		labelReset.setIcon(owner.refreshHoverIcon);
		// setting underline for the label
		Font font = labelReset.getFont();
        // getAttributes gives a new map, so editing it does not touch the label's current font.
        // deriveFont builds the underlined copy.
        Map<TextAttribute, Integer> fontAttributes = (Map<TextAttribute, Integer>) font.getAttributes();
        fontAttributes.put(TextAttribute.UNDERLINE,TextAttribute.UNDERLINE_ON);
        labelReset.setFont(font.deriveFont(fontAttributes));
    }
	
	/**
	 * This changes the Refresh Icon to non hover type which is gray
	 */
	@Override
	public final void mouseExited(MouseEvent e) {
		JLabel labelReset = (JLabel) e.getSource();
		// set the refresh icon in case of reset arrow button
        labelReset.setIcon(owner.refreshIcon);
        // removing underline from the label
        Font font = labelReset.getFont();
        Map<TextAttribute, Integer> fontAttributes = (Map<TextAttribute, Integer>) font.getAttributes();
        // -1 is the no-underline value, so this undoes the hover underline.
        fontAttributes.put(TextAttribute.UNDERLINE,-1);
        labelReset.setFont(font.deriveFont(fontAttributes));
    }
}
