/*
 * Checks in, on a SwingWorker background thread, each session whose check box in the admin's
 * userCheckBoxes map is selected. It does this by sending a NetLicensing validation with action
 * "checkIn" for the floating product against the given licensee. Each result's "valid" property
 * for the floating product decides whether the admin view is reloaded. A NetLicensingException
 * marks retrieval as failed and schedules a refresh. The worker returns no value.
 */
package com.elvazo.license.admintools;

import com.labs64.netlicensing.domain.vo.Composition;
import com.labs64.netlicensing.domain.vo.ValidationParameters;
import com.labs64.netlicensing.domain.vo.ValidationResult;
import com.labs64.netlicensing.exception.NetLicensingException;
import com.labs64.netlicensing.service.LicenseeService;

import javax.swing.JCheckBox;
import javax.swing.SwingWorker;

final class CheckInSessionsWorker extends SwingWorker<Object, Object>
{

	private String licenseeNumber;
	private LauncherConsensysPROLicensingAdmin admin;

	CheckInSessionsWorker(LauncherConsensysPROLicensingAdmin admin, String licenseeNumber)
	{
		this.admin = admin;
		this.licenseeNumber = licenseeNumber;
	}

	/**
	 * Makes one validate call per selected session, in the map's key order; an exception skips the
	 * sessions still left.
	 */
	private String checkInSessions()
	{
		ValidationResult validationResults;
		try {
			ValidationParameters validationParameters = new ValidationParameters();
			// Check in each selected session
			for (String session : admin.userCheckBoxes.keySet()) {
				JCheckBox checkBox = admin.userCheckBoxes.get(session);
				if (checkBox.isSelected()) {
					validationParameters.put(LauncherConsensysPROLicensingAdmin.floatingProductName, "sessionId", session);
					validationParameters.put(LauncherConsensysPROLicensingAdmin.floatingProductName, "action", "checkIn");
					// Only validate the floating license
					validationParameters.setProductNumber(LauncherConsensysPROLicensingAdmin.activeProduct);
					// Check in the session
					validationResults = LicenseeService.validate(LauncherConsensysPROLicensingAdmin.context, licenseeNumber, validationParameters);
					// Get the valid value of the floating template from the results
					String floatValid = ((Composition) validationResults.getValidations().get(LauncherConsensysPROLicensingAdmin.floatingProductName)).getProperties().get("valid").toString();
					// Boolean.valueOf gives true only for "true" in any case, so "false" or any
					// other text leads to reload.
					if (!Boolean.valueOf(floatValid)) {
						// If we have logged out successfully
						admin.reload();
					}
				}
			}
		} catch (NetLicensingException ex) {
			admin.retrievalState = RetrievalState.RETRIEVAL_FAIL_UNKNOWN;
			admin.scheduleRefresh();
			// Print error message to console
			ex.printStackTrace();
		}

		return null;
	}

	@Override
	protected final Object doInBackground()
	{
		return checkInSessions();
	}
}
