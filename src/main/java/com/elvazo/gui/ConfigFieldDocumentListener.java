package com.elvazo.gui;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Document listener for the editable fields which modifies their behaviour
 * 
 *
 */
public final class ConfigFieldDocumentListener implements DocumentListener {
	
	/**
	 * Reference to the configuration panel
	 */
	private PanelConfigure panel;
	
	/**
	 * Field to be modified
	 */
	private JTextField textField;
	
	/**
	 * Constructor for the document listener
	 * 
	 * @param panel
	 * 			Reference to the {@link PanelConfigure} that UI changes will be made to
	 * @param textField
	 * 			UI field to reference
	 */
	public ConfigFieldDocumentListener(PanelConfigure panel, JTextField textField) {
		this.panel = panel;
		this.textField = textField;
	}

	/**
	 * Called when an attribute of the field's document changes
	 */
	@Override
	public final void changedUpdate(DocumentEvent arg0) {
		updateFieldState();
	}

	/**
	 * Called when text is removed from the field
	 */
	@Override
	public final void removeUpdate(DocumentEvent arg0) {
		updateFieldState();
	}

	/**
	 * Called when text is inserted into the field
	 */
	@Override
	public final void insertUpdate(DocumentEvent arg0) {
		
		// trial name changes tracked
		if (textField.getName().equals("Trial Name") && panel.trialNameTracking && !panel.pendingFlag) {
			// Runs only while trial-name tracking is on and the name is unlocked. In the
			// diff-trial modes the first insertion sets trialNameMulti, which then turns tracking
			// off.
			if (PanelConfigure.operation == ConfigOperation.DOCKED_MULTIPLE_DEVICES_DIFF_TRIAL_SETTINGS || 
					PanelConfigure.operation == ConfigOperation.BLUETOOTH_MULTIPLE_DEVICES_DIFF_TRIAL_SETTINGS) {
				panel.trialNameMulti = true;
			}
			
			// Keep tracking only while the trial settings do not differ
			panel.trialNameTracking = !panel.trialNameMulti;
		}
		
		// maximum duration change tracked
		if (textField.getName().equals("Maximum Duration")) {
			// Maximum Duration edits mark the duration as differing only in the two diff-trial
			// modes.
			if (PanelConfigure.operation == ConfigOperation.DOCKED_MULTIPLE_DEVICES_DIFF_TRIAL_SETTINGS || 
					PanelConfigure.operation == ConfigOperation.BLUETOOTH_MULTIPLE_DEVICES_DIFF_TRIAL_SETTINGS) {
				panel.durationMulti = true; // the user tried to edit so set differ to true
			}
		}
		
		// The value and icons are applied before checkTrialSettingsResolved. Only insertions
		// trigger that check; removals and attribute changes do not.
		updateFieldState();
		
		panel.checkTrialSettingsResolved();
	}

	private void updateFieldState() {
		
		panel.applyComponentChange(textField);
		
		// Icons are refreshed only for the trial name and device name fields; other fields just
		// have their value applied.
		if (textField.equals(panel.trialNameField))
		{
			panel.validateTrialName();
		}
		else if (textField.equals(panel.shimmerNameField))
		{
			panel.validateShimmerName();
		}
		
	}

}
