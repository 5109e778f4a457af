/*
 * Copies the check box's selected state into the export dialog's includeWindowMetrics flag on each
 * action event, so the flag always matches the box after a click.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

final class ExportWindowMetricsListener implements ActionListener
{
	private JCheckBox checkBox;
	private DialogExportFile exportFile;

	@Override
	public final void actionPerformed(ActionEvent arg0)
	{
		if (checkBox.isSelected())
		{
			exportFile.includeWindowMetrics = true;
		}
		else
		{
			exportFile.includeWindowMetrics = false;
		}
	}

	ExportWindowMetricsListener(DialogExportFile exportFile, 
			JCheckBox checkBox)
	{
		this.exportFile = exportFile;
		this.checkBox = checkBox;
	}
}
