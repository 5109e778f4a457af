/*
 * Keeps the license key field's indicator icon in step with its text. Every insert, removal or
 * attribute change rereads the whole text and checks its length.
 */
package com.elvazo.gui;

import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public final class LicenseFieldDocumentListener implements DocumentListener {

	private JTextComponent textField;
	private LicenseActivationDialog dialog;

	public LicenseFieldDocumentListener(LicenseActivationDialog dialog,
                                        JTextComponent textField) {
		this.dialog = dialog;
		this.textField = textField;
	}

	@Override
	public final void changedUpdate(DocumentEvent arg0) {
		updateIcon();
	}

	@Override
	public final void removeUpdate(DocumentEvent arg0) {
		updateIcon();
	}

	@Override
	public final void insertUpdate(DocumentEvent arg0) {
		updateIcon();
	}

	private void updateIcon() {
		String prompt = textField.getName();
		String text = textField.getText();

		// Only a field whose name equals licenseKeyPrompt is handled, and the field must have a
		// name, since equals is called on it.
		if (prompt.equals(LicenseActivationDialog.licenseKeyPrompt)) {
			JLabel fieldIndicator = (JLabel) dialog.fieldIndicators.get(LicenseActivationDialog.licenseKeyPrompt);
			// An exact length match shows helpIcon; text one character short or one character over
			// both show fieldHintIcon.
			if (text.length() == LicenseActivationDialog.licenseKeyLength) {
				fieldIndicator.setIcon(LicenseActivationDialog.helpIcon);
			} else {
				fieldIndicator.setIcon(LicenseActivationDialog.fieldHintIcon);
			}
		}
	}

}
