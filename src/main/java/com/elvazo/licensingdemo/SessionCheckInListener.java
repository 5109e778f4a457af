/*
 * Handles check-in for the first session. After refreshing ShimmerLicenseGUI's input values, it
 * pairs the session ID from the first session field with the module number and action checkIn. It
 * validates the licensee with product number and licensee name passed as separate arguments. When
 * the call returns, the first status label is set to fixed text.
 */
package com.elvazo.licensingdemo;

import com.labs64.netlicensing.domain.vo.MetaInfo;
import com.labs64.netlicensing.domain.vo.ValidationParameters;
import com.labs64.netlicensing.domain.vo.ValidationResult;
import com.labs64.netlicensing.exception.NetLicensingException;
import com.labs64.netlicensing.service.LicenseeService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SessionCheckInListener implements ActionListener {
    private ConsolePrinter resultLogger;

    SessionCheckInListener(final ConsolePrinter res) {
        this.resultLogger = res;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        ShimmerLicenseGUI.readInputFields();

        try {
            ValidationResult actualValidationResult;
            final ValidationParameters msParams = new ValidationParameters();
            // The first session field supplies the ID; the other numbered handlers each read their
            // own field.
            String sessionID = ShimmerLicenseGUI.sessionIdField1.getText();
            msParams.put(ShimmerLicenseGUI.moduleNumber, "sessionId", sessionID);
            msParams.put(ShimmerLicenseGUI.moduleNumber, "action", "checkIn");

            // Product number and licensee name are passed to validate directly instead of being
            // set on msParams.
            actualValidationResult = LicenseeService.validate(ShimmerLicenseGUI.context, ShimmerLicenseGUI.licenseeNumber, ShimmerLicenseGUI.productNumber, ShimmerLicenseGUI.licenseeName, msParams, new MetaInfo[] {});

            ConsolePrinter.printValue("Validation repeated with APIKey:", actualValidationResult);
            // Written without reading the result; any normal return counts as checked in.
            ShimmerLicenseGUI.licenseStatus1.setText("Checked IN");

        }
        catch (NetLicensingException e) {
            // Errors are printed and swallowed, leaving the label unchanged.
            e.printStackTrace();
        }
    }
}
