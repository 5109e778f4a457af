/*
 * Treats any insert, removal or attribute change in the text pane as an edit: it sets the static
 * DeviceManager.textChanged flag and passes it to the parent's setTextChanged.
 */
package com.elvazo.gui;

import javax.swing.JTextPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class TextChangeListener implements DocumentListener {
	private JTextPane textPane;
	private DeviceManager parent;
	
	public TextChangeListener(DeviceManager parent, JTextPane textPane) {
		this.parent = parent;
		this.textPane = textPane;
	}

	@Override
	public final void changedUpdate(DocumentEvent event) {
		this.markChanged();
	}

	@Override
	public final void removeUpdate(DocumentEvent event) {
		this.markChanged();
	}

	@Override
	public final void insertUpdate(DocumentEvent event) {
		this.markChanged();
	}

	/**
	 * The flag is only ever set to true here, so after the first edit it reports true for every
	 * later one.
	 */
	private void markChanged() {
		DeviceManager.textChanged = true;
		this.parent.setTextChanged(Boolean.valueOf(DeviceManager.textChanged));
	}
}
