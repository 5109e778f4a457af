/*
 * Turns clicks on an icon label into a licensee and two licenses on the NetLicensing service,
 * using the admin window's input fields and its static context. Hovering and pressing swap the
 * label's icon as feedback. A click first validates the fields. It then marks retrieval as in
 * progress, creates the licensee, attaches a floating license and a subscription license to the
 * licensee's number, and reloads the license data. A NetLicensingException switches the admin to
 * the failure state.
 */
package com.elvazo.license.admintools.devel;

import com.labs64.netlicensing.domain.entity.License;
import com.labs64.netlicensing.domain.entity.Licensee;
import com.labs64.netlicensing.domain.entity.impl.LicenseImpl;
import com.labs64.netlicensing.domain.entity.impl.LicenseeImpl;
import com.labs64.netlicensing.exception.NetLicensingException;
import com.labs64.netlicensing.service.LicenseService;
import com.labs64.netlicensing.service.LicenseeService;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

final class LicenseCreationListener implements MouseListener {

  private LauncherDevelConsensysPROLicensingAdmin admin;
  private JLabel iconLabel;

  LicenseCreationListener(LauncherDevelConsensysPROLicensingAdmin admin, JLabel iLabel) {
    this.admin = admin;
    this.iconLabel = iLabel;
  }

  /**
   * Releasing or leaving the label restores the valid icon, while pressing or entering it shows
   * the invalid one.
   */
  public final void mouseReleased(MouseEvent me) {
    iconLabel.setIcon(admin.validIcon);
  }

  public final void mousePressed(MouseEvent me) {
    iconLabel.setIcon(admin.invalidIcon);
  }

  public final void mouseExited(MouseEvent me) {
    iconLabel.setIcon(admin.validIcon);
  }

  public final void mouseEntered(MouseEvent me) {
    iconLabel.setIcon(admin.invalidIcon);
  }

  public final void mouseClicked(MouseEvent me) {

    // The checks run in a fixed order, and only the first failing field is reported before
    // returning, so nothing is sent to the service unless every check passes.
    if (admin.crmAccountField.getText().isEmpty()) {
      JOptionPane.showMessageDialog(null, "Organisation Field is empty");
      return;
    }

    // The count must parse as a positive integer: an empty field or "0" is rejected, and "5"
    // passes.
    if (admin.activationsSpinner.getText().isEmpty() || (Integer.parseInt(admin.activationsSpinner.getText()) <= 0)) {
      JOptionPane.showMessageDialog(null, "Number of Activations Field is invalid");
      return;
    }

    if (admin.subscriptionDaysSpinner.getText().isEmpty() || (Integer.parseInt(admin.subscriptionDaysSpinner.getText()) <= 0)) {
      JOptionPane.showMessageDialog(null, "Subscription Length Field is invalid");
      return;
    }

    if (admin.purchaserField.getText().isEmpty()) {
      JOptionPane.showMessageDialog(null, "Purchaser Length Field is invalid");
      return;
    }

    if (admin.emailField.getText().isEmpty()) {
      JOptionPane.showMessageDialog(null, "Email Length Field is invalid");
      return;
    }

    if (admin.priceField.getText().isEmpty()) {
      JOptionPane.showMessageDialog(null, "Price Length Field is invalid");
      return;
    }

    // The device count is required only when the product is NeuroLynQ; for other products this
    // field is not read.
    if (LauncherDevelConsensysPROLicensingAdmin.productName.equals("NeuroLynQ") && (admin.devicesSpinner.getText().isEmpty() || Integer.parseInt(admin.devicesSpinner.getText()) <= 0)) {
      JOptionPane.showMessageDialog(null, "Number of Devices Field is invalid");
      return;
    }

    // Setting the state and refreshing before the remote calls lets the view show its in-progress
    // status while the work runs.
    admin.retrievalState = RetrievalStatus.RETRIEVAL_IN_PROGRESS;
    admin.refreshView();
    Licensee licensee = new LicenseeImpl();
    try {
      licensee.addProperty("name", admin.crmAccountField.getText());
      licensee.addProperty("email", admin.emailField.getText());
      licensee.addProperty("purchaser", admin.purchaserField.getText());
      licensee.addProperty("price", admin.priceField.getText());
      licensee.addProperty("notes", admin.notesField.getText());

      // The licensee must exist first, because the number the service returns becomes the key
      // under which both licenses are created.
      licensee = LicenseeService.create(LauncherDevelConsensysPROLicensingAdmin.context, LauncherDevelConsensysPROLicensingAdmin.productName, licensee);
      LauncherDevelConsensysPROLicensingAdmin.selectedLicenseKey = licensee.getNumber();
      admin.licenseKeyField.setText(LauncherDevelConsensysPROLicensingAdmin.selectedLicenseKey);//indicate to user the current license key
      admin.licenseKeyField.setVisible(true);

      // put properties
      final License floatingLicense = new LicenseImpl();
      floatingLicense.addProperty("name", admin.crmAccountField.getText());
      // The activations value becomes the floating license's maximum session count.
      floatingLicense.addProperty("maxSessions", admin.activationsSpinner.getText());
      if (LauncherDevelConsensysPROLicensingAdmin.productName.equals("NeuroLynQ")) {
        floatingLicense.addProperty("number of devices", admin.devicesSpinner.getText());//add on a device item for NeuroLynQ too
      }
      LicenseService.create(LauncherDevelConsensysPROLicensingAdmin.context, LauncherDevelConsensysPROLicensingAdmin.selectedLicenseKey, LauncherDevelConsensysPROLicensingAdmin.floatingTemplateName, null, floatingLicense);

      // subscription days licenses
      final License subscription = new LicenseImpl();
      subscription.addProperty("name", admin.crmAccountField.getText());
      subscription.addProperty("startDate", "now");
      // The subscription starts at creation time and runs for the entered number of days.
      subscription.addProperty("timeVolume", admin.subscriptionDaysSpinner.getText());
      LicenseService.create(LauncherDevelConsensysPROLicensingAdmin.context, LauncherDevelConsensysPROLicensingAdmin.selectedLicenseKey, LauncherDevelConsensysPROLicensingAdmin.subscriptionTemplateName, null, subscription);
      // fetch new data
      admin.loadLicenseData();
    } catch (NetLicensingException ex) {
      // No earlier create call is undone here, so a failure after the licensee was created leaves
      // that licensee in place.
      admin.retrievalState = RetrievalStatus.RETRIEVAL_FAIL_UNKNOWN;
      admin.refreshView();
      ex.printStackTrace();
    }

  }

}
