/*
 * Checks a response data export check box each time it is ticked. In order: a matching old dataset
 * version, or every selected session lacking the needed fields, unticks the box with a warning.
 * Some unsupported sessions only produce a warning listing them, and the box stays ticked.
 * Unticking the box, or a box bound to another export type, does nothing.
 */
package com.elvazo.gui;

import com.elvazo.trials.TrialDetails;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

final class ResponseExportCheckListener implements ActionListener {
	private JCheckBox checkBox;
	private ExportDataType type;
	private DeviceManager parent;
	
	ResponseExportCheckListener(DeviceManager parent, JCheckBox checkBox, ExportDataType type) {
		this.parent = parent;
		this.checkBox = checkBox;
		this.type = type;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		if (this.checkBox.isSelected() && this.type == ExportDataType.RESPONSE_DATA) {
			// The version check runs first, so for a matching dataset no session checks run.
			if (this.parent.getDatasetVersion().matchesVersion("v0.5.3")) {
				JOptionPane.showMessageDialog(null, "Response data file export unsupported!\n\nOnly datasets recorded in NeuroLynQ v1.1.0 (or later) support the export of the response data file.", "Warning", 2);
				this.checkBox.setSelected(false);
			} else if (this.parent.allSessionsUnsupported()) {
				JOptionPane.showMessageDialog(null, "Response data file export unsupported!\n\nAll selected sessions do not have the required database fields to support exporting this file.", "Warning", 2);
				this.checkBox.setSelected(false);
			} else if (!this.parent.getUnsupportedSessions().isEmpty()) {
				// Builds one block per trial: a newline, the trial name, a newline, then one "-
				// Session n" line per session. Example: trial A with sessions [1, 3] gives "\nA\n-
				// Session 1\n- Session 3\n".
				StringBuilder stringBuilder = new StringBuilder();
				TreeMap treeMap;
				// The map is keyed by TrialDetails, with a list of session numbers per trial, and
				// is read in the TreeMap's key order.
				Iterator iterator = (treeMap = this.parent.getUnsupportedSessions()).keySet().iterator();
				
				while (iterator.hasNext()) {
					TrialDetails trial = (TrialDetails)iterator.next();
					stringBuilder.append("\n");
					stringBuilder.append(trial.getName());
					stringBuilder.append("\n");
					List<Integer> list = (List<Integer>)treeMap.get(trial);
					Iterator iterator2 = list.iterator();
					
					while (iterator2.hasNext()) {
						stringBuilder.append("- Session " + (Integer)iterator2.next());
						stringBuilder.append("\n");
					}
				}
				
				JOptionPane.showMessageDialog(null, "Response data file export partially unsupported!\n\nThe following sessions do not have the required database fields to support exporting this file.\nThese sessions will be omitted from the response data file export.\n" + stringBuilder.toString(), "Warning", 2);
			}
		}
	}
}
