package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stores the option chosen in the owner's device selection combo box and passes its value on.
 */
final class DeviceSelectionListener implements ActionListener {
	
	/** The owner. */
	private DeviceManager owner;
	
	/**
     * Instantiates a new device selection listener.
     *
     * @param owner the owner
     */
    DeviceSelectionListener(DeviceManager owner) {
		this.owner=owner;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// The combo box entries and deviceOptions must stay in the same order and length, because
		// the selected index is used directly as the array index.
		int index=owner.deviceSelectionPanel.comboBox.getSelectedIndex();
		owner.selectedOption=owner.deviceOptions[index];
		// selectedOption is stored before the handler runs, so the handler can already read the
		// new choice from the owner.
		owner.selectionHandler.handleSelection((Object) owner.selectedOption.getValue());
	}
	
}
