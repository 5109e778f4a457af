/*
 * Card panel in the import dialog that scans the SD cards of the chosen devices and shows one
 * table row per device with its status and a colored progress cell. startScan resets the dialog's
 * shared flags and fills the table with pending rows. updateProgress then rebuilds the rows from
 * each progress snapshot and, once every device is done, enables the buttons and relabels CANCEL
 * as CLOSE. proceedImport, reached through NEXT, sends the sessions given by setSessions either
 * straight to the add sessions card or into session matching. Undocking a listed device closes the
 * dialog.
 */
package com.elvazo.gui.progressImport;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.TrialGroup;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.gui.CardDialog;
import com.elvazo.gui.FailureReportPanel;
import com.elvazo.gui.MainWindow;
import com.elvazo.gui.ProcessStage;
import com.elvazo.guiComponents.ProgressCell;
import com.elvazo.guiComponents.ProgressCellRenderer;
import com.elvazo.guiComponents.StringTableModel;
import com.elvazo.progress.DeviceProgress;
import com.elvazo.progress.OperationProgress;
import com.elvazo.processing.TaskStatus;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentSkipListMap;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

public final class ScanSdProgressPanel extends ImportPanelBase {

	/**
	 * Order matters: populateButtons enables only index 0 and places spacing by index, and the
	 * click listener dispatches on these labels.
	 */
	private static String[] buttonLabels = new String[]{"CANCEL", "ERRORS", "NEXT"};
	/**
	 * PROGRESS must match the name looked up in initTable to attach the progress renderer.
	 */
	private static String[] columnNames = new String[]{"LOCATION", "BT RADIO ID", "NAME", "STATUS", "PROGRESS"};
	private StringTableModel tableModel;
	private String unknownText = "Unknown";
	private FailureReportPanel errorPanel;
	private List shimmerList = new ArrayList();
	private List selectedSessions;
	private boolean autoImport = true;
	private boolean allowAdd = true;
	/**
	 * Static, so it gates message boxes for every instance of the panel.
	 */
	private static boolean showDialogs = true;

	public ScanSdProgressPanel(MainWindow mainFrame, CardDialog dialog, TreeMap shimmerUIDs) {
		super("Scan SD Progress Panel", mainFrame, dialog, ProcessStage.SCAN, shimmerUIDs);
		this.errorPanel = new FailureReportPanel(this, "Review Errors", "Review errors in table below");
		// Added beside the progress card so ERRORS can switch to it by name.
		cards.add(this.errorPanel, "Scan SD Error Panel");
		initTable();
	}

	@Override
	public final void initTable() {
		this.tableModel = new StringTableModel();	
		this.tableModel.setColumnNames(columnNames);
		this.table.setModel(this.tableModel);
		this.table.setPreferredScrollableViewportSize(new Dimension(200, 400));
		this.table.getColumn("PROGRESS").setCellRenderer(new ProgressCellRenderer());
	}

	@Override
	public final void populateButtons() {
		for (int i = 0; i < buttonLabels.length; i++) {
			JButton button = new JButton(buttonLabels[i]);
			button.setName(buttonLabels[i]);
			// Every button starts disabled; only CANCEL is enabled below, and the rest wait for
			// updateProgress to finish the scan.
			button.setEnabled(false);
			button.setFocusPainted(false);
			button.setBackground(Color.white);
			button.setHorizontalAlignment(SwingConstants.CENTER);
			button.setMaximumSize(AppConstants.BUTTON_SIZE);
			button.setPreferredSize(AppConstants.BUTTON_SIZE);
			button.addMouseListener(AppUtils.createHandCursorListener());
			button.addActionListener(new ButtonActionListener(this));
			this.buttonPanel.add(button);
			if (i == 0) {
				button.setEnabled(true);
				// Glue after CANCEL pushes ERRORS and NEXT to the far side, with a 10 pixel gap
				// between those two.
				this.buttonPanel.add(Box.createHorizontalGlue());
			} else if (i == 1) {
				this.buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
			}
		}
	}

	public final void proceedImport() {
		// updateProgress sets modified only when every device failed, so NEXT then just reports an
		// error.
		if (this.dialogWindow.modified) {
			showError("The chosen Shimmer(s) failed to scan, review errors and resolve before proceeding.");
		} else if (this.selectedSessions != null && this.selectedSessions.size() > 0) {
			boolean unfinished = com.elvazo.managers.dataImportManager.DataImportUtils.hasUnfinishedImports(this.selectedSessions);
			// The add sessions card is used directly only when matching is off or unsupported,
			// adding is not allowed and no selected session has an unfinished import; every other
			// case goes to matching.
			if ((!AppConstants.isSessionMatchingSupported() || !MainWindow.sessionMatchingEnabled) && !this.allowAdd && !unfinished) {
				this.importFlow.loadSessions(this.selectedSessions, false);
				this.dialogWindow.showPanel("Add Sessions Card");
			} else {
				// The shared static field hands the sessions to the matching panel before it is
				// shown.
				SessionMatchingPanel.trialGroups = this.selectedSessions;
				this.importFlow.showMatching(this.autoImport, this.allowAdd);
			}
		} else {
			showError("No data found on SD cards");
		}

	}

	public final void startScan(List deviceList, boolean autoImport, boolean allowAdd) {
		this.shimmerList.clear();
		this.shimmerList = DebugLogger.cloneList(deviceList);
		this.autoImport = autoImport;
		this.allowAdd = allowAdd;
		this.dialogWindow.showPanel("Scan SD Progress Panel");
		this.dialogWindow.setCurrentPanel("Scan SD Progress Panel");
		this.dialogWindow.setTitleAndMessage("Cancel SD card scan?", "Are you sure you want cancel SD card scanning?");
		this.showCard("Scan SD Progress Panel");
		// idle stays true until the completion block in updateProgress runs once and clears it, so
		// these resets clear the state of an earlier scan.
		this.dialogWindow.idle = true;
		this.dialogWindow.discardChanges = false;
		this.dialogWindow.modified = false;
		this.dialogWindow.closing = false;
		this.setHeaderText("Scanning SD Cards..");
		this.secondaryTitle.setText("Do not undock or power off Shimmers while this dialog is open!");
		this.setStatusText("Status: 0% Complete");
		ConcurrentSkipListMap investigatedShimmers = this.controller.getDeviceMap();
		int rowCount = 0;

		int count;
		ShimmerDevice wrapper;
		// count the devices that are connected or sitting in a dock
		for (count = 0; count < this.shimmerList.size(); ++count) {
			// A first pass sizes the array; the fill loop below must use the same condition so
			// that rows and devices stay in step.
			wrapper = (ShimmerDevice) investigatedShimmers.get(((ShimmerDevice) this.shimmerList.get(count)).location);
			if (wrapper != null && (wrapper.isConnected() || wrapper.isDocked() || wrapper.location.contains("Dock"))) {
				++rowCount;
			}
		}

		Object[][] rows = new Object[rowCount][this.tableModel.getColumnCount()];
		int row = 0;
		if (this.shimmerList != null && this.shimmerList.size() > 0) {
			for (count = 0; count < this.shimmerList.size(); ++count) {
				wrapper = (ShimmerDevice) investigatedShimmers.get(((ShimmerDevice) this.shimmerList.get(count)).location);
				if (wrapper != null && (wrapper.isConnected() || wrapper.isDocked() || wrapper.location.contains("Dock"))) {
					// Empty location, radio id or name is shown as Unknown.
					rows[row][0] = wrapper.location.equals("") ? this.unknownText : wrapper.location;
					rows[row][1] = wrapper.getMacIdParsed().equals("") ? this.unknownText : wrapper.getMacIdParsed();
					rows[row][2] = wrapper.deviceName.equals("") ? this.unknownText : wrapper.deviceName;
					rows[row][3] = "Pending";
					ProgressCell cell = new ProgressCell();
					cell.progress = 0.0D;
					rows[row][4] = cell;
					++row;
				}
			}

			this.tableModel.setRows(rows);
			this.tableModel.fireTableDataChanged();
			this.progressBar.setValue(0);
			// The maximum is the full device list size, not the row count, and completion is
			// detected when completedCount reaches it.
			this.progressBar.setMaximum(this.shimmerList.size());
		}

		this.updateButtonStates();
	}

	public final void updateProgress(OperationProgress taskState) {
		TreeMap processorMap = taskState.deviceProgressMap;

		try {
			// An empty progress map leaves the table unchanged.
			if (processorMap.keySet().size() > 0) {
				int i = 0;
				Object[][] rowData = new Object[processorMap.size()][this.tableModel.getColumnCount()];

				// Rows follow the TreeMap's sorted key order, one per tracked device.
				for (Iterator keys = processorMap.keySet().iterator(); keys.hasNext(); ++i) {
					Object key = keys.next();
					DeviceProgress p = (DeviceProgress) processorMap.get(key);
					rowData[i][0] = p.deviceInfo.location.equals("") ? this.unknownText : p.deviceInfo.location;
					rowData[i][1] = p.deviceInfo.btRadioId.equals("") ? this.unknownText : p.deviceInfo.btRadioId;
					rowData[i][2] = p.deviceInfo.name.equals("") ? this.unknownText : p.deviceInfo.name;
					rowData[i][3] = p.status.label;
					ProgressCell cell = new ProgressCell();
					cell.progress = p.getPercent();
					// Outright failure or cancellation gets the fail color, failure with a warning
					// the warning color, and any other status the OK color.
					if (p.status != TaskStatus.FAIL_OUTRIGHT && p.status != TaskStatus.CANCELLED) {
						if (p.status == TaskStatus.FAIL_WITH_WARNING) {
							cell.color = AppConstants.COLOR_WARNING;
						} else {
							cell.color = AppConstants.COLOR_OK;
						}
					} else {
						cell.color = AppConstants.COLOR_FAIL;
					}

					rowData[i][4] = cell;
				}

				this.progressBar.setValue((int) taskState.completedCount);
				if (this.dialogWindow.idle) {
					boolean discardRequested = this.dialogWindow.discardChanges;
					this.setStatusText("Status: " + taskState.getPercentText() + "% Complete");
					this.progressBar.setForeground(AppConstants.COLOR_OK);
				}

				// Completion runs only once, because it needs idle and then clears it.
				if (taskState.completedCount == this.progressBar.getMaximum() && this.dialogWindow.idle) {
					if (taskState.failedCount > 0) {
						this.errorPanel.showFailureReport(taskState);
					}

					this.progressBar.setForeground(AppConstants.COLOR_OK);
					// Only a scan in which every device failed is marked modified, which blocks
					// proceedImport. Example: with 3 devices and 3 failures the scan fails; with 1
					// failure it completes and the error report is shown.
					if (taskState.failedCount == this.progressBar.getMaximum()) {
						this.progressBar.setForeground(AppConstants.COLOR_FAIL);
						this.dialogWindow.modified = true;
						boolean discardRequested = this.dialogWindow.discardChanges;
						this.setHeaderText("Scanning SD Cards Failed");
						this.setStatusText("Status: Scanning SD Cards Failed");
					} else {
						this.progressBar.setForeground(AppConstants.COLOR_OK);
						this.setHeaderText("Scanning SD Cards Complete");
						this.setStatusText("Status: Scanning SD Cards Complete");
					}

					for (int i1 = 0; i1 < this.buttonPanel.getComponentCount(); ++i1) {
						if (this.buttonPanel.getComponent(i1) instanceof JButton) {
							JButton button = (JButton) this.buttonPanel.getComponent(i1);
							button.setEnabled(true);
							// After this, ButtonActionListener treats the button as CLOSE and
							// shuts the dialog without asking.
							if (button.getText().contains("CANCEL")) {
								button.setText("CLOSE");
							}

							if (taskState.failedCount > 0) {
								button.setVisible(true);
							}
						}
					}

					this.dialogWindow.idle = false;
					this.dialogWindow.discardChanges = false;
					this.disposeOptionDialogs();
					// If the dialog was flagged as closing while the scan ran, it closes now.
					if (this.dialogWindow.closing) {
						this.closeDialogs();
					}
				}

				// Rows are replaced on every update, including the one that completes the scan.
				this.tableModel.setRows(rowData);
				this.tableModel.fireTableDataChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void setHeaderText(String text) {
		this.primaryTitle.setText(text);
	}

	private void setStatusText(String text) {
		this.statusLabel.setText(text);
	}

	public final void setSessions(List selected) {
		// Each call builds a fresh list, and each element is cast to TrialGroup as it is added.
		this.selectedSessions = new ArrayList();

		TrialGroup session;
		for (Iterator it = selected.iterator(); it.hasNext(); this.selectedSessions.add(session)) {
			session = (TrialGroup) it.next();
		}

	}

	public final void onShimmerStateChanged(ShimmerDevice dock) {
		for (int i = 0; i < this.shimmerList.size(); ++i) {
			// Devices are matched by location; after the first match the loop stops.
			if (((ShimmerDevice) this.shimmerList.get(i)).location.equals(dock.location)) {
				// A device that is no longer docked aborts the whole import dialog.
				if (!dock.isDocked()) {
					showError("Shimmer " + dock.location + " has been undocked, exiting import dialog..");
					this.closeDialogs();
				}
				break;
			}
		}

	}

	private static void showError(String msg) {
		if (showDialogs) {
			// No parent component is given for the message box.
			JOptionPane.showMessageDialog(null, msg);
		}

	}
}
