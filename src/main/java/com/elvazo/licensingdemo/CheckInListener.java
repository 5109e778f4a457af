/*
 * Handles a check-in button by preparing LicenseModuleExample's shared validation parameters and
 * tagging each of the four product-module numbers typed into its fields with action checkIn. It
 * then sends one validation request for the licensee number in the licensee field. The result is
 * stored in LicenseModuleExample's static validationResult, printed to the console, and the result
 * label is set to fixed text.
 */
package com.elvazo.licensingdemo;

import com.labs64.netlicensing.domain.vo.MetaInfo;
import com.labs64.netlicensing.domain.vo.ValidationResult;
import com.labs64.netlicensing.exception.NetLicensingException;
import com.labs64.netlicensing.service.LicenseeService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CheckInListener implements ActionListener {

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        // Called first so that the action entries below go into the parameters it prepares.
        LicenseModuleExample.buildValidationParameters();

        LicenseModuleExample.validationParameters.put(LicenseModuleExample.productModuleField1.getText(), "action", "checkIn");
        LicenseModuleExample.validationParameters.put(LicenseModuleExample.productModuleField2.getText(), "action", "checkIn");
        LicenseModuleExample.validationParameters.put(LicenseModuleExample.productModuleField3.getText(), "action", "checkIn");
        LicenseModuleExample.validationParameters.put(LicenseModuleExample.productModuleField4.getText(), "action", "checkIn");

        // Reset before the call, so if validation throws, the shared field holds an empty result
        // rather than the previous one.
        LicenseModuleExample.validationResult = new ValidationResult();
        try {
            LicenseModuleExample.validationResult = LicenseeService.validate(LicenseModuleExample.context,
                                                                             LicenseModuleExample.licenseeNumberField.getText(),
                                                                             LicenseModuleExample.validationParameters,
                                                                             new MetaInfo[] {});
            ConsolePrinter.printValue("Validation repeated with APIKey:", LicenseModuleExample.validationResult);
            // Set whenever validate returns, without looking at what the result contains.
            LicenseModuleExample.resultLabel.setText("Checked In");
        }
        catch (NetLicensingException e) {
            // Errors are only printed; the label keeps whatever text it had before.
            e.printStackTrace();
        }

    }
}
