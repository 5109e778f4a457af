/*
 * Validates the licensee number typed in the deprecated admin GUI's field through NetLicensing,
 * asking the floating template to check out a session. It shows the returned "valid" property of
 * both the floating and subscription templates in their read-only text fields. The context and
 * ConsolePrinter come in through the constructor, and the printer logs the full result.
 */
package com.elvazo.license.admintools;

import com.labs64.netlicensing.domain.vo.Composition;
import com.labs64.netlicensing.domain.vo.Context;
import com.labs64.netlicensing.domain.vo.ValidationParameters;
import com.labs64.netlicensing.domain.vo.ValidationResult;
import com.labs64.netlicensing.exception.NetLicensingException;
import com.labs64.netlicensing.service.LicenseeService;
import com.elvazo.licensingdemo.ConsolePrinter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ValidateLicenseeAction implements ActionListener
{
	private Context context;
	private ConsolePrinter demo;

	ValidateLicenseeAction(Context context, ConsolePrinter console)
	{
		this.context = context;
		this.demo = console;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// Validate a Licensee:
		ValidationParameters validationParameters = new ValidationParameters();
		// The session id is fixed as "SessionID1", so every click sends the same id.
		validationParameters.put(ShimmerLicensingAdminGUI_DEPRECATED.floatTemplateNumber, "sessionId", "SessionID1");
		validationParameters.put(ShimmerLicensingAdminGUI_DEPRECATED.floatTemplateNumber, "action", "checkOut");
		// Limits validation to this product number.
		validationParameters.setProductNumber("PFloat_LM-DEMO");

		try {
			// The field text is sent as is, even when empty. A NetLicensingException is only
			// printed and leaves both validity fields unchanged.
			ValidationResult validationResults = LicenseeService.validate(context, ShimmerLicensingAdminGUI_DEPRECATED.validateNumberField.getText(), validationParameters);

			demo.printValue("Validation repeated with APIKey:", validationResults);
			// Get the valid value of the floating template from the results
			String floatValid = ((Composition) validationResults.getValidations().get(
					ShimmerLicensingAdminGUI_DEPRECATED.floatTemplateNumber)).getProperties().get("valid").toString();
			// Set the text to the valid property on the text box
			ShimmerLicensingAdminGUI_DEPRECATED.floatValidityField.setText(floatValid);
			// Do the same for the subscription template
			String subValid = ((Composition) validationResults.getValidations().get(
					ShimmerLicensingAdminGUI_DEPRECATED.subscriptionTemplateNumber)).getProperties().get("valid").toString();
			ShimmerLicensingAdminGUI_DEPRECATED.subscriptionValidityField.setText(subValid);
		} catch (NetLicensingException e1) {
			// Print error message to console
			e1.printStackTrace();
		}
	}
}
