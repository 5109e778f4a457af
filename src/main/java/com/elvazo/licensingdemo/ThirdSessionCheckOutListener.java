/*
 * Handles check-out for the third session with the same request as the third check-in handler, but
 * with action checkOut. From the result it picks the composition stored under the module number
 * and reads its valid property. It writes that property's text into the third status label, so the
 * label reflects the server's answer.
 */
package com.elvazo.licensingdemo;

import com.labs64.netlicensing.domain.vo.Composition;
import com.labs64.netlicensing.domain.vo.MetaInfo;
import com.labs64.netlicensing.domain.vo.ValidationParameters;
import com.labs64.netlicensing.domain.vo.ValidationResult;
import com.labs64.netlicensing.exception.NetLicensingException;
import com.labs64.netlicensing.service.LicenseeService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

final class ThirdSessionCheckOutListener implements ActionListener {
    private ConsolePrinter resultLogger;

    ThirdSessionCheckOutListener(final ConsolePrinter res) {
        this.resultLogger = res;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        ShimmerLicenseGUI.readInputFields();

        try {
            ValidationResult actualValidationResult;
            final ValidationParameters msParams = new ValidationParameters();
            // Same field as the third check-in handler, so both send the ID typed for this
            // session.
            String sessionID = ShimmerLicenseGUI.sessionIdField3.getText();
            msParams.put(ShimmerLicenseGUI.moduleNumber, "sessionId", sessionID);
            msParams.put(ShimmerLicenseGUI.moduleNumber, "action", "checkOut");
            actualValidationResult = LicenseeService.validate(ShimmerLicenseGUI.context, ShimmerLicenseGUI.licenseeNumber, ShimmerLicenseGUI.productNumber, ShimmerLicenseGUI.licenseeName, msParams, new MetaInfo[] {});

            ConsolePrinter.printValue("Validation repeated with APIKey:", actualValidationResult);

            Map<String, Composition> validations;
            Composition msValidation;

            validations = actualValidationResult.getValidations();
            // Null when the result has no entry for the module number; the next line would then
            // throw a NullPointerException, which the catch below does not handle.
            msValidation = validations.get(ShimmerLicenseGUI.moduleNumber);

            // If the valid key is missing, this is null and the toString call below throws.
            final Composition msValid = msValidation.getProperties().get("valid");
            // Shows the property's toString form rather than fixed text.
            ShimmerLicenseGUI.licenseStatus3.setText(msValid.toString());
            

        }
        catch (NetLicensingException e) {
            // Only library exceptions are caught and printed; the label is left as it was.
            e.printStackTrace();
        }
    }
}
