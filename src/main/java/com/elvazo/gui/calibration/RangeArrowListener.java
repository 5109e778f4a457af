package com.elvazo.gui.calibration;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Listener that is used to cycle through the CalibrationSets available to the user given the sensor 
 * id of which sensor should be used. It updates the selected range held by the CalibrationPanel.
 * 
 */
final class RangeArrowListener extends MouseAdapter{
	/**
	 * The owner supplies the read-only check, the per-sensor range state and the refresh
	 * notification.
	 */
	private CalibrationPanel owner;
	
	/**
	 * Default constructor: assigns RangeArrowListener to <em>this</em> CalibrationPanel
	 */
	RangeArrowListener(CalibrationPanel panel) {
		this.owner = panel;
	}
		
	@Override
	public final void mousePressed(MouseEvent e) {
		BasicArrowButton buttonPressed = (BasicArrowButton) e.getSource();
		// check if the panel is editable
		if (!owner.isReadOnly()) {
			// The button name always holds the sensor id, set in createRangeArrows.
			Integer sensorId = Integer.valueOf(buttonPressed.getName());
			SensorRangeInfo currentState;
			if((currentState=(SensorRangeInfo) owner.calibrationStates.get(sensorId)) != null) {
				// If the current range is missing from the list, neither loop changes it, yet the
				// owner is still notified.
				Integer currentRange = currentState.getCurrentRange();
				List<Integer> ranges = currentState.getRanges();
				
				// check for left direction
				if (buttonPressed.getDirection() == BasicArrowButton.WEST){
					// WEST steps back and wraps: with ranges [0, 1, 2, 3], range 0 goes to 3.
					for (int currentRangeIndex=0; currentRangeIndex < ranges.size(); currentRangeIndex++) {
						Integer value = ranges.get(currentRangeIndex);
						if (value.equals(currentRange)) {
							// if the range is less then 0, assign to the last available CalibrationSet
							if (currentRangeIndex-1 >= 0) {
								// set the selected calibration range
								currentState.setCurrentRange(ranges.get(currentRangeIndex-1).intValue());
							} else {
								// set the last calibration range of the current series
								currentState.setCurrentRange(ranges.get(ranges.size()-1).intValue());
							}
							break;
						}
					}
					// update panels which have the same sensor range
					owner.notifyRangeChanged(Integer.valueOf(sensorId.intValue()));
				} else {
					// assume a move to the right
					for (int currentRangeIndex=0; currentRangeIndex < ranges.size(); currentRangeIndex++) {
						Integer value = ranges.get(currentRangeIndex);
						if (value.equals(currentRange)) {
							// EAST steps forward and wraps: with ranges [0, 1, 2, 3], range 3 goes
							// to 0.
							if (currentRangeIndex+1 < ranges.size()) {
								currentState.setCurrentRange(ranges.get(currentRangeIndex+1).intValue());
							} else {
								currentState.setCurrentRange(ranges.get(0).intValue());
							}
							break;
						}
					}
					// update panels which have the same sensor range
					owner.notifyRangeChanged(Integer.valueOf(sensorId.intValue()));
				}
			}
		}
	}	
}
