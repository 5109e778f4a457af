package com.elvazo.license.admintools;

import com.labs64.netlicensing.exception.NetLicensingException;
import com.labs64.netlicensing.service.LicenseeService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Deletes the licensee in each selected row after a single confirmation. The table is reloaded
 * once at the end, and only if at least one delete went through.
 */
final class DeleteLicenseAction implements ActionListener
{
	private LauncherConsensysPROLicensingAdmin admin;

	DeleteLicenseAction(LauncherConsensysPROLicensingAdmin admin)
	{
		this.admin = admin;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		int[] rows = LauncherConsensysPROLicensingAdmin.licenseTable.getSelectedRows();

		// Error check on how many rows are selected
		boolean reload = false;
		if (rows.length > 0) {
			// Launch dialog to confirm if the user wants to delete the Licensee in the row

			int n = JOptionPane.showConfirmDialog(null, "This action is non-reversible!\n\nAre you sure you want to permanently delete this license?", "Warning", JOptionPane.OK_CANCEL_OPTION);

			if (n == JOptionPane.OK_OPTION) {
				// Each row is handled on its own. A failed delete is printed and the loop moves on
				// to the next row.
				for (int row : rows) {
					// Check if row is valid
					if (row >= 0) {
						// Perform operation on selected rows
						try {
							// Get the license number from the 1st column
							String liceseeNumber = (String) LauncherConsensysPROLicensingAdmin.licenseTable.getValueAt(row, 0);
							// Column 0 holds the licensee number. A null or empty cell shows an
							// error for that row only.
							if (liceseeNumber!= null && !liceseeNumber.isEmpty()) {
								// Delete the license
								LicenseeService.delete(LauncherConsensysPROLicensingAdmin.context, liceseeNumber, true);
								// Set only after a delete returns without an exception, so a run
								// where every delete failed does not reload.
								reload = true;
							} else {
								JOptionPane.showMessageDialog(null, "No license number found to delete!", "Error", JOptionPane.ERROR_MESSAGE);
							}
						} catch (NetLicensingException ex) {
							ex.printStackTrace();
						}
					} else {
						// If row is invalid, print error
						JOptionPane.showMessageDialog(null, "No table row selected to delete!\n\nSelect a row in the table before trying to delete a license", "Error", JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		} else {
			admin.showNoRowSelectedError();
		}
		if (reload) {
			// Update the table
			admin.reload();
		}
	}
}
