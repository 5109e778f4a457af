/*
 * Acts on one selected table row: the licence number is cut from the row's subscription cell and
 * fetched from the server. Only a licence of the active subscription template goes on to the
 * period dialog. The values typed into admin.periodFields are then parsed into a start date and a
 * length, written back as licence properties and sent with LicenseService.update. admin.reload
 * then shows the result. A server error sets the failure state and requests a refresh instead.
 */
package com.elvazo.license.admintools;

import com.labs64.netlicensing.domain.entity.License;
import com.labs64.netlicensing.exception.NetLicensingException;
import com.labs64.netlicensing.service.LicenseService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.time.DateTimeException;
import java.time.LocalDate;

import javax.swing.JOptionPane;

/**
 * For a single selected row, opens a dialog on that row's subscription licence in which the admin
 * sets a new start date and length in days; the licence is then updated on the licence server and
 * the table reloaded. A server error is shown as the tool's failure state.
 */
final class ManageSubscriptionListener implements ActionListener {

	private LauncherConsensysPROLicensingAdmin admin;

	ManageSubscriptionListener(LauncherConsensysPROLicensingAdmin admin) {
		this.admin = admin;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// licenseTable stays null until a load has built it, which counts as no row selected.
		int[] rows = LauncherConsensysPROLicensingAdmin.licenseTable == null ? new int[0]
				: LauncherConsensysPROLicensingAdmin.licenseTable.getSelectedRows();
		if (rows.length > 1) {
			LauncherConsensysPROLicensingAdmin.showMultipleRowsError();
			return;
		}
		if (rows.length == 0) {
			LauncherConsensysPROLicensingAdmin.showNoRowSelectedError();
			return;
		}
		String customerName = String.valueOf(LauncherConsensysPROLicensingAdmin.licenseTable.getValueAt(rows[0], 1));
		// Column 6 holds "licenceNumber  :  startDate"; the licence number is its first 9 characters
		String subscription = String.valueOf(LauncherConsensysPROLicensingAdmin.licenseTable.getValueAt(rows[0], 6));
		// The "N/A" placeholder is shorter than nine characters, so rows without a subscription
		// licence stop here.
		if (subscription.length() < 9) {
			JOptionPane.showMessageDialog(null, "Invalid row selected for managing the subscription!\n\nSelect a table row with a subscription license column and try again.", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		String licenseNumber = subscription.substring(0, 9);
		try {
			License license = LicenseService.get(LauncherConsensysPROLicensingAdmin.context, licenseNumber);
			// A licence of any other template is ignored without a message.
			if (!license.getLicenseTemplate().getNumber().equals(LauncherConsensysPROLicensingAdmin.subscriptionTemplate)) {
				return;
			}
			int option = JOptionPane.showConfirmDialog(null, admin.buildPeriodPanel(customerName), "Manage Subscription", JOptionPane.OK_CANCEL_OPTION);
			if (option != JOptionPane.OK_OPTION) {
				return;
			}
			LocalDate startDate;
			int lengthInDays;
			try {
				// Empty or non-integer fields throw NumberFormatException, and an impossible date
				// such as month 13 throws DateTimeException; both end in the invalid-input message
				// below.
				startDate = LocalDate.of(periodValue(admin.yearsLabel), periodValue(admin.monthsLabel), periodValue(admin.daysLabel));
				lengthInDays = periodValue(admin.lengthLabel);
			} catch (NumberFormatException | DateTimeException ex) {
				lengthInDays = 0;
				startDate = null;
			}
			if (startDate == null || lengthInDays <= 0) {
				JOptionPane.showMessageDialog(null, "Invalid subscription entered!\n\nEnter a valid start date (YYYY MM DD) and a length of at least 1 day.", "Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			// A LocalDate prints as yyyy-MM-dd, so the stored start is that day at midnight UTC.
			license.addProperty("startDate", startDate + "T00:00:00Z");
			license.addProperty("timeVolume", String.valueOf(lengthInDays));
			LicenseService.update(LauncherConsensysPROLicensingAdmin.context, licenseNumber, null, license);
			admin.reload();
		} catch (NetLicensingException ex) {
			admin.retrievalState = RetrievalState.RETRIEVAL_FAIL_UNKNOWN;
			admin.scheduleRefresh();
			ex.printStackTrace();
		}
	}

	private int periodValue(String label) {
		return Integer.parseInt(admin.periodFields.get(label).getText().trim());
	}
}
