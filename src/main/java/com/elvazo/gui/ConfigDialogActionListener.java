package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * handles the clicks for the buttons at the bottom of the dialog,
 * at this stage, just the close and configure buttons
 */
final class ConfigDialogActionListener implements ActionListener {

	private ProcessSelectPanel dialog;
	
	ConfigDialogActionListener(final ProcessSelectPanel pcgDialog) {
		this.dialog = pcgDialog;
	}
	
	/**
     * called when a button is clicked, the source of the event is the button.
     * determine what its text is, then proceed as appropriate.
     * @param actionEvent
     */
	@Override
	public final void actionPerformed(final ActionEvent actionEvent) {
		
		// Buttons are told apart only by their text, so their labels must match the buttonLabels
		// entries exactly. A button with any other text does nothing.
		JButton button = (JButton) actionEvent.getSource();
		
		if (button.getText().equals(ProcessSelectPanel.buttonLabels[0]) == true) { // close
			this.dialog.host.processDataDialog.setVisible(false);
		}
		else if (button.getText().equals(ProcessSelectPanel.buttonLabels[1]) == true) {
			 //open the card for the selected source
			
			// pass the current selection to the configure card, then show it
			this.dialog.host.processDataConfigPanel.loadSession(this.dialog.processKey, this.dialog.sessionData, 
					this.dialog.algorithmRegistry, this.dialog.selectedType);		
			this.dialog.host.processDataDialog.showCard("ProcessData Configure Card");
			
		}
	}
}
