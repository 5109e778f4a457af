/*
 * On the Copy files button, collects the sessions whose Select box is checked and finds their data
 * files among all the launcher's data file infos. It then copies those files into a new folder
 * under the data folder and closes the panel's window.
 */
package com.elvazo.consensysApi.GuiExample;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.DeviceSessionInfo;
import com.elvazo.managers.dataImportManager.DataImportManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

final class CopyFilesListener implements ActionListener {
	private FileCopyPanel panel;
	
	CopyFilesListener(FileCopyPanel fcp) {
		panel = fcp;
	}
	
	@Override
	public final void actionPerformed(ActionEvent arg0) {
		//take selected trials and send to function to copy them locally
		List selectedTrials = new ArrayList();
		for (int i = 0; i < panel.tableModel.getRowCount(); i++) {
			// Row i is taken as entry i of panel.trials, so both must be built in the same order.
			if (panel.tableModel.getValueAt(i, panel.tableModel.indexOfColumn("Select")) == Boolean.TRUE) {
				selectedTrials.add((DeviceSessionInfo) panel.trials.get(i));
			}
		}
		List matchingTrials = panel.matchTrials(selectedTrials, LauncherConsensysApi.getAllDataFileInfos());
		
		String newPath = DataImportManager.getNewFolderName();
		panel.launcher.copyFiles(matchingTrials, AppConstants.dataFolderPath + "/" + newPath);
		panel.frame.dispatchEvent(new WindowEvent(panel.frame, WindowEvent.WINDOW_CLOSING));
	}

}
