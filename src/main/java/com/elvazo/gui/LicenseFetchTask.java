package com.elvazo.gui;

import com.elvazo.licensing.LicenseSessionClient;

import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

/**
 * Fetches the licences of the dialog's licence key from the licence-session service off the event
 * thread, then shows them: their details and activations, the not-found state when the service
 * knows none, or the retrieval failure when it cannot be reached.
 */
final class LicenseFetchTask extends SwingWorker<Object[], Object> {

	private LicenseManagerDialog dialog;

	LicenseFetchTask(LicenseManagerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected final Object[] doInBackground() throws Exception {
		return LicenseSessionClient.getLicenses(LicenseManagerDialog.licenseString);
	}

	@Override
	protected final void done() {
		Object[] licenses;
		try {
			licenses = get();
		} catch (InterruptedException | ExecutionException e) {
			LicenseManagerDialog.LOGGER.log("Retrieving License Details failed: " + e.getMessage());
			dialog.retrievalState = LicenseStatus.ACTIVATION_RETRIEVAL_FAIL_UNKNOWN;
			dialog.refreshView();
			return;
		}
		if (licenses.length == 0) {
			dialog.showLicenseNotFound();
		} else {
			dialog.applyLicenseDetails(licenses);
		}
	}
}
