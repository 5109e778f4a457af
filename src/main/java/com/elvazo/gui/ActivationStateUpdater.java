/*
 * Copies the dialog's current activationState onto its header label and message pane, then decides
 * whether the button panel shows.
 */
package com.elvazo.gui;

final class ActivationStateUpdater implements Runnable {

	private LicenseActivationDialog dialog;

	ActivationStateUpdater(LicenseActivationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		dialog.headerLabel.setText(dialog.activationState.getTitle());
		dialog.headerLabel.setIcon(dialog.activationState.getIcon());

		if (dialog.activationState == ActivationState.ACTIVATION_IN_PROGRESS) {
			// The in-progress state puts a wider 70-pixel gap between the loader icon and the
			// title; every other state uses 30.
			dialog.headerLabel.setIconTextGap(70);
		} else {
			dialog.headerLabel.setIconTextGap(30);
		}

		dialog.headerLabel.revalidate();
		dialog.headerLabel.repaint();

		dialog.continueTextPane.setText(dialog.activationState.getMessage());
		dialog.continueTextPane.revalidate();
		dialog.continueTextPane.repaint();

		if (dialog.activationState == ActivationState.ACTIVATION_FAIL_MAX_SESSIONS_ACTIVATED) {
			// The labels are swapped before showMenuButtons so that the rebuilt buttons use the
			// dialog's label set.
			dialog.menuButtonLabels = dialog.dialogButtonLabels;
			dialog.showMenuButtons();
		}
		dialog.buttonPanel.setVisible(
				dialog.activationState == ActivationState.ACTIVATION_FAIL_MAX_SESSIONS_ACTIVATED
						|| dialog.activationState == ActivationState.ACTIVATION_REQUIRES_VALIDATION);
	}
}
