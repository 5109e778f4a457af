/*
 * Checks in a floating license session on a background thread. It sends a validation request with
 * a checkIn action for the session code stored in LicenseManagerDialog. The floating product's
 * "valid" property decides the outcome. A false value counts as a successful check-in: the dialog
 * is set to DEACTIVATION_SUCCESS and redrawn, and it may then exit. A licensing exception sets
 * DEACTIVATION_FAIL_UNKNOWN instead.
 */
package com.elvazo.gui;

import com.labs64.netlicensing.domain.vo.Composition;
import com.labs64.netlicensing.domain.vo.ValidationParameters;
import com.labs64.netlicensing.domain.vo.ValidationResult;
import com.labs64.netlicensing.exception.NetLicensingException;
import com.labs64.netlicensing.service.LicenseeService;
import com.elvazo.licensing.LicenseHelper;

import java.util.Map;

import javax.swing.SwingWorker;

final class DeactivationWorker extends SwingWorker<Object, Object>{

	private LicenseManagerDialog licensePanel;

	DeactivationWorker(LicenseManagerDialog licensePanel){
		this.licensePanel=licensePanel;
	}

	// Checks in the floating token of the selected session
	private String checkInLicense(){
		try{
			// Validation parameter settings
			ValidationParameters valParam=new ValidationParameters();
			// LicenseLabelMouseListener stores the chosen label's name in sessionCode just before
			// deactivation starts, and that value is read here.
			valParam.put(LicenseActivationDialog.floatingProductNumber,"sessionId",LicenseManagerDialog.sessionCode);
			valParam.put(LicenseActivationDialog.floatingProductNumber,"action","checkIn");
			valParam.setProductNumber(LicenseActivationDialog.productNumber);
			valParam.setLicenseeName(LicenseManagerDialog.customerName);

			// Validating if token has been checked in or validation has failed
			ValidationResult valRes=LicenseeService.validate(licensePanel.licenseClient.getContext(),LicenseManagerDialog.licenseString,valParam);
			Composition comp=valRes.getValidations().get(LicenseActivationDialog.floatingProductNumber);
			Map<String,Composition> propsMap=comp.getProperties();
			Object isValid=propsMap.get("valid");
			// Boolean.valueOf on the text is true only for a case-insensitive "true", so any other
			// text takes the success branch. When the value is true, nothing is updated.
			boolean success=Boolean.valueOf(isValid.toString());
			if(!success){
				licensePanel.retrievalState=// Refreshing GUI view
						LicenseStatus.DEACTIVATION_SUCCESS;
				licensePanel.refreshView();

				// If the session belongs to this PC, LicenseHelper.exitWithMessage is called.
				// Otherwise a dirty dialog calls showNoLicenseAndExit. If neither applies, the
				// dialog stays open with the success status.
				if(LicenseManagerDialog.isCurrentSession()) LicenseHelper.exitWithMessage("The license for this PC's software has been deactivated!\n\nApplication Closing..");
				else if(licensePanel.dirty) LicenseManagerDialog.showNoLicenseAndExit();
			}
		}catch(NetLicensingException e){
			licensePanel.retrievalState=// Refreshing GUI view
					LicenseStatus.DEACTIVATION_FAIL_UNKNOWN;
			licensePanel.refreshView();
			// Error occured while validating floating token
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected final Object doInBackground(){
		// This always returns null; the result reaches the user only through retrievalState and
		// refreshView.
		return checkInLicense();
	}
}
