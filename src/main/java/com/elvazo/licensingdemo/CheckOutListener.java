/*
 * Handles a check-out button with the same steps as the check-in handler, but tags the four
 * product-module numbers with action checkOut. Instead of setting fixed text, it stores the
 * returned result in LicenseModuleExample's shared validationResult and calls
 * showValidationResults.
 */
package com.elvazo.licensingdemo;

import com.labs64.netlicensing.domain.vo.MetaInfo;
import com.labs64.netlicensing.exception.NetLicensingException;
import com.labs64.netlicensing.service.LicenseeService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CheckOutListener implements ActionListener {
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        LicenseModuleExample.buildValidationParameters();

        LicenseModuleExample.validationParameters.put(LicenseModuleExample.productModuleField1.getText(), "action", "checkOut");
        LicenseModuleExample.validationParameters.put(LicenseModuleExample.productModuleField2.getText(), "action", "checkOut");
        LicenseModuleExample.validationParameters.put(LicenseModuleExample.productModuleField3.getText(), "action", "checkOut");
        LicenseModuleExample.validationParameters.put(LicenseModuleExample.productModuleField4.getText(), "action", "checkOut");

        // Unlike check-in, validationResult is not reset first, so after a failed call the shared
        // field still holds the previous result.
        try {
            LicenseModuleExample.validationResult = LicenseeService.validate(LicenseModuleExample.context,
                                                                             LicenseModuleExample.licenseeNumberField.getText(),
                                                                             LicenseModuleExample.validationParameters,
                                                                             new MetaInfo[] {});
            ConsolePrinter.printValue("Validation repeated with APIKey:", LicenseModuleExample.validationResult);

            // Called only when validate returned; a thrown exception skips it.
            LicenseModuleExample.showValidationResults();
        }
        catch (NetLicensingException e) {
            // Errors are printed and swallowed, and this handler leaves the display as it was.
            e.printStackTrace();
        }
    }
}
