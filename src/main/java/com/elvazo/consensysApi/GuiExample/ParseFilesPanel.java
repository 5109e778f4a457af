/*
 * Opens a window at construction that lists device sessions from trial groups in a Select table,
 * lets ParseButtonListener parse the files matching checked rows, and shows parse progress. The
 * constructor fills the table once and appends each session to trials in row order, which
 * ParseButtonListener indexes by row number. matchTrials links chosen sessions to files in
 * selectedFiles, and processMsgFromCallback turns callback envelopes into status text and
 * progress.
 */
package com.elvazo.consensysApi.GuiExample;

import com.elvazo.consensys.common.DeviceSessionInfo;
import com.elvazo.consensys.common.TrialGroup;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackMessage;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driverUtilities.DataFileInfo;
import com.elvazo.guiComponents.MixedTableModel;
import com.elvazo.managers.dataImportManager.DataImportManager;
import com.elvazo.managers.serial.DockManager;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentSkipListMap;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public final class ParseFilesPanel extends CallbackHandler {
	private JButton parseButton;
	ParseTable parseTable;
	private TreeMap parseMap = new TreeMap();
	JLabel statusLabel = new JLabel("New label");
	JProgressBar progressBar = new JProgressBar();
	private JLabel progressLabel;
	MixedTableModel tableModel =  new MixedTableModel();
	List trials;
	List selectedFiles;

	public ParseFilesPanel(DockManager dm, DataImportManager dim, List listOfTrials, List listOfFiles) {
		setThreadName(getClass().getSimpleName());
		setWaitForData(dm);
		setWaitForData(dim);
		// Data file infos given by the caller; ParseButtonListener matches checked sessions
		// against this list.
		selectedFiles = listOfFiles;
		JFrame frame = new JFrame();
		frame.setTitle("Files");
		frame.setBounds(100, 100, 952, 500);
		// No layout manager, so each child is placed by its setBounds call.
		frame.getContentPane().setLayout(null);
		frame.setVisible(true);
		
		JLabel label = new JLabel();
		frame.getContentPane().add(label, BorderLayout.CENTER);

		this.parseButton = new JButton("Parse");
		
		JLabel label_1 = new JLabel("Test");
		label_1.setBounds(80, 12, 200, 50);
		this.parseButton.setBounds(10, 12, 200, 50);
		frame.getContentPane().add(parseButton);
		parseButton.addActionListener(new ParseButtonListener(this, dim));
		this.trials = new ArrayList();
		String[] cNames = new String[]{"Select",  "TrialName","SessionName"};
		tableModel.setColumnNames(cNames);
		parseTable = new ParseTable(this, tableModel);
		parseTable.addMouseListener(new ParseTableMouseListener(this));
		
		JScrollPane scrollpane = new JScrollPane(parseTable);
		scrollpane.setBounds(10, 219, 915, 304);
		frame.getContentPane().add(scrollpane);
		statusLabel.setBounds(245, 12, 680, 23);
		frame.getContentPane().add(statusLabel);
		progressBar.setBounds(245, 73, 421, 14);
		frame.getContentPane().add(progressBar);
		progressBar.setMaximum(100);
		progressBar.setMinimum(0);
		progressBar.setValue(0);
		
		progressLabel = new JLabel("New label");
		progressLabel.setBounds(245, 39, 680, 23);
		frame.getContentPane().add(progressLabel);
		// The row array is fixed at 100 rows rather than sized from the sessions: with 5 sessions,
		// rows 5 to 99 stay null, and a 101st session would index past the array.
		int numDevices = 100;

		boolean good = true;
		ConcurrentSkipListMap concurrentSkipListMap = dm.getDeviceMap();
		Object[][] data = new Object[numDevices][3];
		// With an empty device map from the dock manager, no rows are written to the model.
		if (concurrentSkipListMap.keySet().size() > 0) {
			int trialCount = 0;
			for (Iterator it = listOfTrials.iterator(); it.hasNext();) {
				TrialGroup trialGroup = (TrialGroup) it.next();
				if (trialGroup == null) {
					good = false;
					break;
				}
				for (Iterator iterator = trialGroup.sessions.iterator(); iterator.hasNext();){
					DeviceSessionInfo deviceInfo = (DeviceSessionInfo) iterator.next();
					
					//need the currently selected list so we dont mess
					//with the user
					if (tableModel.getRowCount() < trialCount + 1) {
						data[trialCount][0] = Boolean.FALSE;
					} else {
						data[trialCount][0] = tableModel.getValueAt(trialCount, 0);
					}
					
					// The group name becomes the label that matchTrials compares with each file's
					// label.
					deviceInfo.label = trialGroup.name;
					this.trials.add(deviceInfo);
					data[trialCount][1] = trialGroup.name;
					data[trialCount][2] = deviceInfo.fullName; 
					
					trialCount++;
				}	
			}

			if (good == true) {
				tableModel.setRows(data);
				tableModel.fireTableDataChanged();
			}
		}
		
	}
	
	/**
	 * Returns each file whose MAC address, full name and label equal those of a chosen session, in
	 * file order; unlike FileCopyPanel.matchTrials, sync time is not compared. A file equal to two
	 * sessions is added twice, and no match gives an empty list.
	 */
	public static List matchTrials(List listOfTrials, List listOfFiles) {
		List list = new ArrayList();
		for (Iterator outer = listOfFiles.iterator(); outer.hasNext();) {
			DataFileInfo dataFile = (DataFileInfo) outer.next();
 			for (Iterator inner = listOfTrials.iterator(); inner.hasNext();) {
				DeviceSessionInfo deviceInfo = (DeviceSessionInfo) inner.next();
				if (dataFile.macAddress.equals(deviceInfo.macAddress)) {
					
					if (dataFile.fullName.equals(deviceInfo.fullName)) {
						
						if (dataFile.label.equals(deviceInfo.label)) {
							list.add(dataFile);
						}
						
					}
					   
				}
			} 
		}
		return list;
	}

	/**
	 * Dispatches on msgId: 105 is ignored, 111 puts a completion line in the status label,
	 * DataImportManager.MSG_PARSE_PROGRESS queues a ParsePanelProgressUpdater on the Swing event
	 * thread, and 109 writes file name and progress to progressLabel.
	 */
	@Override
	protected final void processMsgFromCallback(CallbackEnvelope callbackMsg) {
		if (callbackMsg.msgId == 105) {

		} else if (callbackMsg.msgId == 111) {
			CallbackMessage parseMsg = (CallbackMessage) callbackMsg.payload;
			statusLabel.setText(parseMsg.trialName + " " + parseMsg.fileName + " copy completed");
		} else if (callbackMsg.msgId == DataImportManager.MSG_PARSE_PROGRESS) {
			CallbackMessage msg = (CallbackMessage) callbackMsg.payload;
			System.out.print("ProgressBarUpdate: " + msg.progress * 100.0 + "\n");
	      	SwingUtilities.invokeLater(new ParsePanelProgressUpdater(this, msg));
		} else if (callbackMsg.msgId == 109) {
			CallbackMessage msg = (CallbackMessage) callbackMsg.payload;
			progressLabel.setText(msg.fileName + " : " + msg.progress);
		}
	}
}
