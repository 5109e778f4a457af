/*
 * Lists device sessions from trial groups in a table with a Select check box column, copies the
 * data files of checked rows and shows copy progress. loadTrials fills the table and appends each
 * session to trials in row order, and CopyFilesListener reads row i against trials entry i.
 * matchTrials maps chosen sessions to data files, and processMsgFromCallback turns callback
 * envelopes into status text and progress.
 */
package com.elvazo.consensysApi.GuiExample;

import com.elvazo.consensys.common.DeviceSessionInfo;
import com.elvazo.consensys.common.TrialGroup;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackMessage;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driverUtilities.DataFileInfo;
import com.elvazo.guiComponents.MixedTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentSkipListMap;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public final class FileCopyPanel extends CallbackHandler {
	private JButton copyButton;
	FileTable fileTable;
	private TreeMap trialMap = new TreeMap();
	JLabel statusLabel = new JLabel("New label");
	JProgressBar progressBar = new JProgressBar();
	private JLabel progressLabel;
	MixedTableModel tableModel =  new MixedTableModel();
	/**
	 * Sessions in the order their rows were built; loadTrials only appends, and CopyFilesListener
	 * indexes it by table row.
	 */
	List trials;
	LauncherConsensysApi launcher;

	/**
	 * The constructor leaves this frame hidden; CopyFilesListener closes it with a WINDOW_CLOSING
	 * event after copying.
	 */
	JFrame frame = new JFrame();

	public FileCopyPanel(LauncherConsensysApi laApi) {
		setThreadName(getClass().getSimpleName());
		launcher = laApi;
		frame.setTitle("Files");
		frame.setBounds(100, 100, 952, 688);
		frame.setVisible(false);
		
		frame.getContentPane().setLayout(new BorderLayout(0, 0));
		
		JLabel label = new JLabel();
		frame.getContentPane().add(label);

		JLabel label_1 = new JLabel("Test");
		label_1.setBounds(80, 12, 200, 50);

		this.trials = new ArrayList();
		String[] cNames = new String[]{"Select","UniqueID", "MAC", "TrialName", "SessionName"};
		tableModel.setColumnNames(cNames);
		JPanel panel = new JPanel();
		panel.setMaximumSize(new Dimension(32767, 100));
		panel.setPreferredSize(new Dimension(10, 100));
		panel.setMinimumSize(new Dimension(10, 100));
		frame.getContentPane().add(panel, BorderLayout.NORTH);
		// No layout manager, so the button, labels and bar sit where their setBounds calls put
		// them.
		panel.setLayout(null);
		copyButton = new JButton("Copy files");
		copyButton.setBounds(10, 11, 200, 50);
		panel.add(copyButton);
		
		statusLabel.setBounds(222, 35, 680, 23);
		
		panel.add(statusLabel);
		progressBar.setBounds(222, 75, 421, 14);
		panel.add(progressBar);
		progressBar.setMaximum(100);
		progressBar.setMinimum(0);
		progressBar.setValue(0);
		
		progressLabel = new JLabel("New label");
		progressLabel.setBounds(222, 11, 680, 23);
		panel.add(progressLabel);
		
		JPanel panel_1 = new JPanel();
		frame.getContentPane().add(panel_1, BorderLayout.CENTER);
		fileTable = new FileTable(this, tableModel);
				
		fileTable.addMouseListener(new FileTableMouseListener(this));
		panel_1.setLayout(new GridLayout(0, 1, 0, 0));
		
		JScrollPane scrollPane = new JScrollPane(fileTable);
		panel_1.add(scrollPane);
		
		copyButton.addActionListener(new CopyFilesListener(this));
	}
	
	/**
	 * Rebuilds the rows: a first pass sums the sessions of all groups to size the array, and a
	 * second pass writes one row per session. Nothing changes when the launcher's device map is
	 * empty. Example: groups with 3 and 2 sessions give a 5 by 5 array.
	 */
	public void loadTrials(List listOfTrials) {
		boolean good = true;
		ConcurrentSkipListMap concurrentSkipListMap = launcher.getShimmerMap();
		System.out.println("keyset.size = " + concurrentSkipListMap.keySet().size() + " , col count =  " + tableModel.getColumnCount() + " , listOfTrials size = " + listOfTrials.size());
		int numTrials = 0;
		for (Iterator it = listOfTrials.iterator(); it.hasNext(); ) {
			TrialGroup nt = (TrialGroup) it.next();
			numTrials += nt.sessions.size();
		}
		
		Object [][] data = new Object[numTrials][5];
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
					
					// The group name becomes the session's label, which matchTrials compares with
					// each data file's label.
					deviceInfo.label = trialGroup.name;
					this.trials.add(deviceInfo);
					// The UniqueID column shows hardware and firmware versions joined by a dot.
					data[trialCount][1] = deviceInfo.hardwareVersion + "." + deviceInfo.firmwareVersion;
					data[trialCount][2] = deviceInfo.macAddress;
					data[trialCount][3] = trialGroup.name;
					data[trialCount][4] = deviceInfo.fullName; 
					
					trialCount++;
				}	
			}

			if (good == true) {
				// Replaces all rows at once and notifies the table so it repaints.
				tableModel.setRows(data);
				tableModel.fireTableDataChanged();
			}
		}
	}
	
	/**
	 * Returns each data file whose MAC address, full name, label and sync time all equal those of
	 * a chosen session, in file order. A file equal to two sessions is added twice, and no match
	 * gives an empty list.
	 */
	public static List matchTrials(List listOfDevices, List listOfFiles) {
		List list = new ArrayList();
		for (Iterator outer = listOfFiles.iterator(); outer.hasNext();) {
			DataFileInfo dataFile = (DataFileInfo) outer.next();
 			for (Iterator inner = listOfDevices.iterator(); inner.hasNext();) {
				DeviceSessionInfo deviceInfo = (DeviceSessionInfo) inner.next();
				if (dataFile.macAddress.equals(deviceInfo.macAddress)) {
					
					if (dataFile.fullName.equals(deviceInfo.fullName)) {
						
						if (dataFile.label.equals(deviceInfo.label)) {
							
							if (dataFile.syncTime.equals(deviceInfo.getSyncTime())) {
								list.add(dataFile);				
							}
							
						}
						
					}
					   
				}
			} 
		}
		return list;

	}

	/**
	 * Dispatches on msgId: 105 is ignored, 107 reports a finished copy in the status label, 130
	 * logs progress and queues a CopyProgressUpdater on the Swing event thread, and 109 writes
	 * file name and progress to progressLabel. Other ids are dropped.
	 */
	@Override
	protected final void processMsgFromCallback(CallbackEnvelope callbackMsg) {
		if (callbackMsg.msgId == 105) {

		} else if (callbackMsg.msgId == 107) {
			CallbackMessage msg = (CallbackMessage) callbackMsg.payload;
			statusLabel.setText(msg.trialName + " " + msg.fileName + " copy completed");
		} else if (callbackMsg.msgId == 130) {
			CallbackMessage msg = (CallbackMessage) callbackMsg.payload;
			System.out.print("ProgressBarUpdate: " + msg.progress * 100.0 + "\n");
			SwingUtilities.invokeLater(new CopyProgressUpdater(this, msg));
		} else if (callbackMsg.msgId == 109) {
			CallbackMessage msg = (CallbackMessage) callbackMsg.payload;
			progressLabel.setText(msg.fileName + " : " + msg.progress);
		}
	}
}
