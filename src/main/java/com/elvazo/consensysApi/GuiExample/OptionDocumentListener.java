/*
 * Copies a text field's text into the configure frame's selected device on every document change.
 * Unlike the check box, combo box and Enter-key listeners, it does not call refreshView.
 */
package com.elvazo.consensysApi.GuiExample;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Stores the text of an option's text field into the selected device on each edit.
 */
final class OptionDocumentListener implements DocumentListener {

	private ConfigureFrame controller;
	private JTextField textField;

	OptionDocumentListener(ConfigureFrame frame, JTextField textField) {
		this.controller = frame;
		this.textField = textField;
	}

	/**
	 * All three callbacks store the whole field text, so insertions, deletions and attribute
	 * changes all have the same effect.
	 */
	@Override
	public final void insertUpdate(DocumentEvent e) {
		controller.storeComponentValue(textField);
	}

	@Override
	public final void removeUpdate(DocumentEvent e) {
		controller.storeComponentValue(textField);
	}

	@Override
	public final void changedUpdate(DocumentEvent e) {
		controller.storeComponentValue(textField);
	}
}
