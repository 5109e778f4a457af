/*
 * Handles check-out for the fourth session with the same request as its check-in counterpart, but
 * with action checkOut. After validation it looks up the module's composition in the result and
 * takes its valid property. It writes that property's text into the fourth status label, so the
 * label shows the server's answer rather than fixed text.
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

final class ProductCheckOutListener implements ActionListener {
    private ConsolePrinter resultLogger;

    ProductCheckOutListener(final ConsolePrinter res) {
        this.resultLogger = res;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        ShimmerLicenseGUI.readInputFields();

        try {
            ValidationResult actualValidationResult;
            final ValidationParameters msParams = new ValidationParameters();
            // Read from the same field as the fourth check-in handler, so both send the ID typed
            // for this session.
            String sessionID = ShimmerLicenseGUI.sessionIdField4.getText();
            msParams.put(ShimmerLicenseGUI.moduleNumber, "sessionId", sessionID);
            msParams.put(ShimmerLicenseGUI.moduleNumber, "action", "checkOut");
            msParams.setProductNumber(ShimmerLicenseGUI.productNumber);
            msParams.setLicenseeName(ShimmerLicenseGUI.licenseeName);
            actualValidationResult = LicenseeService.validate(ShimmerLicenseGUI.context, ShimmerLicenseGUI.licenseeNumber, msParams, new MetaInfo[] {});

            ConsolePrinter.printValue("Validation repeated with APIKey:", actualValidationResult);

            Map<String, Composition> validations;
            Composition msValidation;

            validations = actualValidationResult.getValidations();
            // A module number missing from the result yields null here; the dereference below then
            // throws a NullPointerException, which the NetLicensingException catch does not
            // handle.
            msValidation = validations.get(ShimmerLicenseGUI.moduleNumber);

            // A missing valid key likewise gives null, and the toString call below then throws.
            final Composition msValid = msValidation.getProperties().get("valid");
            // The label shows the property's toString form.
            ShimmerLicenseGUI.licenseStatus4.setText(msValid.toString());
            
            
        }
        catch (NetLicensingException e) {
            // Only library exceptions are caught and printed, and the label keeps its old text.
            e.printStackTrace();
        }
    }
}
