/*
 * Runs license validation off the event dispatch thread and always returns null. doInBackground
 * branches on the action text: it calls either the evaluation check with value or the subscription
 * check with a key. Any exception sets ACTIVATION_FAIL_UNKNOWN, refreshes the overlay and prints
 * the stack trace. An action that matches neither text does nothing.
 */
package com.elvazo.gui;

import javax.swing.SwingWorker;
import javax.swing.text.JTextComponent;

final class ActivationWorker extends SwingWorker {

	private String action;
	private String value;
	private String input;
	private LicenseActivationDialog dialog;

	ActivationWorker(LicenseActivationDialog dialog,
					 String string,
					 String defaultPcEmail,
					 String buttonName) {
		this.dialog = dialog;
		this.action = string;
		this.value = defaultPcEmail;
		this.input = buttonName;
	}

	private String runActivation() {
		try {
			if (this.action.equals(LicenseActivationDialog.trialButtonText)) {
				dialog.validateEvaluationLicense(value);
			} else if (this.action.equals(LicenseActivationDialog.activateButtonText)) {

				// Falls back to the license key field when no key was passed in
				String licenseKey = this.input.isEmpty() ?
						((JTextComponent) this.dialog.fieldComponents.get(LicenseActivationDialog.licenseKeyPrompt)).getText() :
						this.input;

				dialog.validateSubscriptionAndFloatingLicense(licenseKey);
			}
		} catch (Exception e) {
			dialog.activationState = ActivationState.ACTIVATION_FAIL_UNKNOWN;
			dialog.refreshOverlay();
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected final Object doInBackground() {
		return runActivation();
	}
}
