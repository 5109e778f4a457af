/*
 * Toggles a sensor on the configure frame's selected device by matching the clicked check box's
 * component name to a sensor name. If the device reports conflicts for that sensor, the
 * conflicting names are shown and the change is applied only on Save. Whatever the outcome, the
 * device configuration is then updated and the frame redrawn.
 */
package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

/**
 * Enables or disables the sensor named by the clicked check box on the
 * selected device, asking the user first when sensor conflicts are found.
 */
final class SensorCheckBoxListener implements ActionListener {
	
	/** The controller. */
	private ConfigureFrame controller;
	
	/**
	 * Instantiates a new sensor check box listener.
	 *
	 * @param frame the frame
	 */
	SensorCheckBoxListener(ConfigureFrame frame) {
		this.controller = frame;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		JCheckBox btn = (JCheckBox) e.getSource();
		String shortName = btn.getName();
		// The box's state after the click is the state the sensor should take.
		Boolean enable = btn.isSelected();
		Integer key;
		for (Iterator i = this.controller.selectedDevice.getSensorKeys().iterator();
				i.hasNext();) {
			key = (Integer) i.next();
			if (this.controller.selectedDevice.getSensorName(key.intValue())
					.equals(shortName)) {
				List<Integer> sensorConflicts = 
						this.controller.selectedDevice.getSensorConflicts(key);
				// A null list means no conflicts, while an empty list still opens the dialog with
				// no names listed.
				if (sensorConflicts != null) {
					Object[] options = {"Save", "Cancel"};
					String msg = "The following sensor conflicts were detected:\n";
					Integer conflictKey;
					for (Iterator i2 = sensorConflicts.iterator();
							i2.hasNext();) {
						conflictKey = (Integer) i2.next();
						msg += "   - " +
						this.controller.selectedDevice.getSensorName(conflictKey.intValue()) + "\n";
					}
					int answer = JOptionPane.showOptionDialog(
							controller.parentFrame, msg, "Sensor Conflict", 
							JOptionPane.YES_NO_CANCEL_OPTION, 
							JOptionPane.QUESTION_MESSAGE, 
							null, options, options[0]);
					// Index 0 is the Save option; Cancel, closing the dialog (-1) and any other
					// answer leave the sensor as it was.
					if (answer == 0) {
						this.controller.selectedDevice.setSensorEnabled(
								key.intValue(), enable.booleanValue());
					}
				} else {
					this.controller.selectedDevice.setSensorEnabled(key.intValue(), 
							enable.booleanValue());
				}
				// Stops at the first matching sensor; if none matches, only the update and refresh
				// below run.
				break;
			}
		}
		this.controller.selectedDevice.updateConfiguration(false);
		this.controller.refreshView();
	}
}
