/*
 * Handles check-in for the fourth session. It refreshes ShimmerLicenseGUI's input values, then
 * builds parameters that pair the session ID from the fourth session field with the module number
 * and action checkIn. It validates the licensee, with the product number and licensee name set on
 * the parameters. The fourth status label is then set to fixed text.
 */
package com.elvazo.licensingdemo;

import com.labs64.netlicensing.domain.vo.MetaInfo;
import com.labs64.netlicensing.domain.vo.ValidationParameters;
import com.labs64.netlicensing.domain.vo.ValidationResult;
import com.labs64.netlicensing.exception.NetLicensingException;
import com.labs64.netlicensing.service.LicenseeService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProductCheckInListener implements ActionListener {
    private ConsolePrinter resultLogger;

    ProductCheckInListener(final ConsolePrinter res) {
        this.resultLogger = res;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        // Called before any of ShimmerLicenseGUI's static values below are read.
        ShimmerLicenseGUI.readInputFields();

        try {
            ValidationResult actualValidationResult;
            final ValidationParameters msParams = new ValidationParameters();
            String sessionID = ShimmerLicenseGUI.sessionIdField4.getText();
            // Both entries use the same module number as key, so the server receives session ID
            // and action together for that one module.
            msParams.put(ShimmerLicenseGUI.moduleNumber, "sessionId", sessionID);
            msParams.put(ShimmerLicenseGUI.moduleNumber, "action", "checkIn");
            // Product number and licensee name go on the parameters here, while the numbered
            // session handlers pass them to validate as separate arguments.
            msParams.setProductNumber(ShimmerLicenseGUI.productNumber);
            msParams.setLicenseeName(ShimmerLicenseGUI.licenseeName);

            actualValidationResult = LicenseeService.validate(ShimmerLicenseGUI.context, ShimmerLicenseGUI.licenseeNumber, msParams, new MetaInfo[] {});

            ConsolePrinter.printValue("Validation repeated with APIKey:", actualValidationResult);
            // Set on any normal return, whatever the result says.
            ShimmerLicenseGUI.licenseStatus4.setText("Checked IN");

        }
        catch (NetLicensingException e) {
            e.printStackTrace();
        }
    }
}
