/*
 * When a row of the deprecated table settles, takes the key from column 0 of the GUI's row array
 * and rewrites the text area. It shows the matching licensee, then each license whose licensee
 * number equals that key, indented by a tab.
 */
package com.elvazo.license.admintools;

import com.labs64.netlicensing.domain.entity.License;
import com.labs64.netlicensing.domain.entity.Licensee;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class LicenseeDetailsSelectionListener implements ListSelectionListener
{
	private LicenseeTableGUI_DEPRECATED gui;

	LicenseeDetailsSelectionListener(LicenseeTableGUI_DEPRECATED gui)
	{
		this.gui = gui;
	}
	
	public final void valueChanged(ListSelectionEvent event)
	{
		// Ignore events while the selection is still adjusting
		if (event.getValueIsAdjusting())
		{
			return;
		}
		
		// Expects a row to be selected, and uses the view row index directly as the index into the
		// rows array.
		String licenseeKey = (String)gui.rows[gui.table.getSelectedRow()][0];
		
		gui.textArea.setText(null);
		gui.textArea.append("ROW SELECTION EVENT: " + gui.table.getSelectedRow() + "Licensee Key: " + licenseeKey + " " );
		gui.textArea.append("=====================================\n");
		
		for (Licensee licensee : gui.licenseePage.getContent())
		{
			if (licensee.getNumber().equals(licenseeKey))
			{
				gui.textArea.append(licensee.toString() + "\n");
			}
		}
		
		for (License license : gui.licensePage)
		{
			if (license.getLicensee().getNumber().equals(licenseeKey))
			{
				gui.textArea.append("\t" + license.toString() + "\n");
			}
		}	
	}
}
