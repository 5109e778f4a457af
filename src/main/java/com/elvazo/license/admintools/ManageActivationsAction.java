package com.elvazo.license.admintools;

import com.labs64.netlicensing.domain.entity.License;
import com.labs64.netlicensing.exception.NetLicensingException;
import com.labs64.netlicensing.service.LicenseService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import org.apache.commons.lang.StringUtils;

/**
 * For a single selected row, opens a dialog on that row's floating license. The admin can change
 * the max sessions, change the device count for one product, and check in ticked sessions.
 */
final class ManageActivationsAction implements ActionListener
{
	private LauncherConsensysPROLicensingAdmin admin;

	ManageActivationsAction(LauncherConsensysPROLicensingAdmin admin)
	{
		this.admin = admin;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		int[] rows = LauncherConsensysPROLicensingAdmin.licenseTable.getSelectedRows();

		// Error check on how many rows are selected
		if (rows.length == 1) {
			int row = rows[0];
			// Get the licensee number
			
			String licenseeNumber = (String) LauncherConsensysPROLicensingAdmin.licenseTable.getValueAt(row, 0);
			// Get the floating column value
			String currents = (String) LauncherConsensysPROLicensingAdmin.licenseTable.getValueAt(row, 5);
			// Column 5 is the floating column, and its first 9 characters are taken as the license
			// number. For example, "ABCDEFGHI : 5 MaxSessions" gives "ABCDEFGHI". Anything shorter
			// means the row has no floating license.
			if (currents.length() >= 9) {
				// Get the license number
				String licenseNumber = currents.substring(0, 9);
				try {
					License license = LicenseService.get(LauncherConsensysPROLicensingAdmin.context, licenseNumber);
					// A license of any other template is skipped with no dialog or message.
					if (license.getLicenseTemplate().getNumber().equals(LauncherConsensysPROLicensingAdmin.floatingTemplate)) {
						List<String> users = new ArrayList<>();
						Map<String, String> map = license.getLicenseProperties();
						String maxSessions = "";
						String numberOfDevices = "";
						for (String entry : map.keySet()) {
							// Active sessions are property keys containing "sessionId". The user
							// is the text after the first underscore, so "sessionId_user1" gives
							// "user1". Keys without an underscore are skipped.
							if (entry.contains("sessionId")) {
								// It is an active session, get the sessionID
								if (entry.toString().contains("_")) {
									users.add(entry.substring(entry.indexOf("_") + 1));
								}
							} else if (entry.equals("maxSessions")) {
								maxSessions = map.get(entry);
							} else if (entry.equals("number of devices")) {
								numberOfDevices = map.get(entry);
							}
						}
						int n = JOptionPane.showConfirmDialog(null, admin.buildDeactivationPanel(users, maxSessions, numberOfDevices), "Manage Activations", JOptionPane.OK_CANCEL_OPTION);
						if (n == JOptionPane.OK_OPTION) {
							// set the new max number of sessions
							boolean sessionChanged = false;
							boolean devicesChanged = false;
							String value = admin.periodFields.get(admin.activationsDescription).getText();
							// Only apply a value that is a number, not blank and not the same as what is already on the table
							sessionChanged = StringUtils.isNumeric(value) && !value.isEmpty() && !value.equals(maxSessions);
							if (sessionChanged) {
								// Convert the value to int
								int newSessions = Integer.parseInt(value);
								// The new maximum must be greater than the current number of
								// active users. With 3 active users, 4 is accepted and 3 is
								// rejected.
								if (newSessions > 0 && newSessions > users.size()) {
									// Set the value in the map
									license.addProperty("maxSessions", value);
									// Update the license
									LicenseService.update(LauncherConsensysPROLicensingAdmin.context, licenseNumber, null, license);
									// Update the table
									admin.reload();
								} else {
									JOptionPane.showMessageDialog(null, "Incompatible number of activations entered!\n\nValue must be greater than 0 and less than the number of active users (you can deactivate users to reduce this).", "Error", JOptionPane.ERROR_MESSAGE);
								}
							}
							// If the active product is NeuroLynQ...
							if (LauncherConsensysPROLicensingAdmin.activeProduct.equals("NeuroLynQ")) {
								value = admin.periodFields.get(admin.devicesDescription).getText();
								// Device counts are only edited for this one product. A zero value
								// is dropped without a message.
								devicesChanged = StringUtils.isNumeric(value) && !value.isEmpty() && !value.equals(numberOfDevices);
								if (devicesChanged) {
									// Convert the value to int
									int numOfDevices = Integer.parseInt(value);
									if (numOfDevices > 0) {
										// Set the value in the map
										license.addProperty("number of devices", value);
										// Update the license
										LicenseService.update(LauncherConsensysPROLicensingAdmin.context, licenseNumber, null, license);
										// Update the table
										admin.reload();
									}
								}
							}
							// Check-in runs on a background worker so its network calls stay off
							// the event thread. It runs whenever the dialog had user check boxes,
							// whether or not the values above changed.
							if (!admin.userCheckBoxes.isEmpty()) {
								CheckInSessionsWorker worker = new CheckInSessionsWorker(admin, licenseeNumber);
								worker.execute();
							}
						}
					}
				} catch (NetLicensingException ex) {
					ex.printStackTrace();
					return;
				}
			} else {
				// If row is invalid, print error
				JOptionPane.showMessageDialog(null, "Invalid row selected for deactivating users!\n\nSelect a table row with a floating license column and try again.", "Error", JOptionPane.ERROR_MESSAGE);
			}
		} else if (rows.length > 1) {
			admin.showMultipleRowsError();
		} else {
			admin.showNoRowSelectedError();
		}
	}
}
