/*
 * Once a selection settles, reads the licensee key from column 0 of the launcher's static table
 * data for the selected row. The key is held only in a local variable.
 */
package com.elvazo.license.admintools;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class TableRowSelectionListener implements ListSelectionListener
{
	private LauncherConsensysPROLicensingAdmin admin;

	TableRowSelectionListener(LauncherConsensysPROLicensingAdmin admin)
	{
		this.admin = admin;
	}
	
	public final void valueChanged(ListSelectionEvent event)
	{
		// Ignore events while the selection is still adjusting
		if (event.getValueIsAdjusting())
		{
			return;
		}
		
		// Expects a selected row; the view index is used directly as the index into tableData.
		String licenseeKey = (String)LauncherConsensysPROLicensingAdmin.tableData[LauncherConsensysPROLicensingAdmin.licenseTable.getSelectedRow()][0];
		
	}

}
