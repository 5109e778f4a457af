package com.elvazo.consensysApi.GuiExample;

import com.elvazo.consensys.common.DeviceSessionInfo;
import com.elvazo.managers.dataImportManager.DataImportManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import javax.swing.JOptionPane;

final class ParseButtonListener implements ActionListener {
	private ParseFilesPanel panel;
	private DataImportManager dataImportManager;
	
	ParseButtonListener(ParseFilesPanel pfp, DataImportManager dim) {
		panel = pfp;
		dataImportManager = dim;
	}

	@Override
	public final void actionPerformed(ActionEvent arg0) {
		List selectedTrials = new ArrayList();
		for (int i = 0; i < panel.tableModel.getRowCount(); i++) {
			// Row i is taken as trials.get(i). A row counts as ticked only when its Select cell is
			// identical to Boolean.TRUE.
			if (panel.tableModel.getValueAt(i, panel.tableModel.indexOfColumn("Select")) == Boolean.TRUE) {
				selectedTrials.add((DeviceSessionInfo) panel.trials.get(i));
			}
		}
		// Matches by MAC, name and label only, against the files given when the panel was built.
		List matchingTrials = ParseFilesPanel.matchTrials(selectedTrials, panel.selectedFiles);
		// A failure in buildFileMap also lands in the catch, so parseFiles is then skipped and the
		// error is shown to the user.
		try {
			TreeMap trialMap = dataImportManager.buildFileMap(matchingTrials);
			dataImportManager.parseFiles(trialMap, false);
		} catch (Exception e) {
			// parsing errors are reported to the user here
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Parsing failed: " + e, "Parse Error", JOptionPane.ERROR_MESSAGE);
		}
	}

}
