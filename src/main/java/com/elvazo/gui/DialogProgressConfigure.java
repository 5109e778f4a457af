/*
 * Shows the progress of configuring, calibrating or range-switching a list of Shimmer devices,
 * turning progress reports into table rows, a progress bar and status text. startProgress must run
 * first: it resets the inherited cancelling, closing and in-progress flags, copies the device
 * list, sizes the bar to the device count and fills the table with Pending rows. After that,
 * updateFromConfiguration handles reports in docked mode and updateFromSensorEvent handles them in
 * Bluetooth mode. Each rebuilds the whole table and advances the bar, and once the completed count
 * reaches the bar's maximum it shows the final result and enables the buttons. handleClose returns
 * the main window to its setup or live-data card and restores the settings fields before
 * disposing.
 */
package com.elvazo.gui;

import com.elvazo.progress.MultiDeviceProgress;
import com.elvazo.progress.EntryCode;
import com.elvazo.progress.ProgressEntry;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.DeviceSortColumn;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.guiComponents.ProgressCell;
import com.elvazo.guiComponents.ProgressCellRenderer;
import com.elvazo.guiComponents.StringTableModel;
import com.elvazo.managers.serial.RowComparator;
import com.elvazo.managers.serial.SortColumn;
import com.elvazo.platform.DelegatingTreeMap;
import com.elvazo.processing.ProgressTask;
import com.elvazo.processing.ProgressUpdate;
import com.elvazo.processing.TaskResult;
import com.elvazo.processing.TaskStatus;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class DialogProgressConfigure extends EditorWindow {
	
	/**
	 * Labels for the footer buttons, in display order; addButtons also uses each label as the
	 * button's name, so a button can still be found by name after its text changes to CLOSE or
	 * DONE.
	 */
	private static String[] buttonLabels = { "CANCEL", "ERRORS", "NEXT" };
	/**
	 * Table header; table.getColumn("PROGRESS") in the constructor looks the progress column up by
	 * this exact text, and the row arrays built below fill columns 0 to 4 in this order.
	 */
	private static String[] columnNames = { "LOCATION", "BT RADIO ID", "NAME", "STATUS", "PROGRESS" };

	/**
	 * Reused for every docked-mode update; its sort column is set again before each sort.
	 */
	private RowComparator rowComparator = new RowComparator();

    private StringTableModel tableModel;
    /**
     * Raw list holding only ShimmerDevice objects, copied from the caller in startProgress; row i
     * of the initial table describes element i.
     */
    private List devices = new ArrayList();
	private PanelHelpTemplate helpTemplate;
	private JPanel bottomPanel;
	private ErrorReportPanel errorPanel;
	
	/**
	 * Static, so every instance shares one checkbox reference, and each new dialog replaces it
	 * with its own.
	 */
	static JCheckBox dontShowAgain;
	private JButton finishButton;
	private DeviceSortColumn sortKey;
	/**
	 * Keeps its last value when sortKey matches none of the three handled keys, so the previous
	 * sort order is reused in that case.
	 */
	private int sortColumn;
	/**
	 * Unboxed in updateFromConfiguration, so it must be non-null by the time a docked update
	 * arrives.
	 */
	private Boolean sortAscending = Boolean.FALSE;

	/**
	 * Chooses the window title, cancel prompt, header text and completion message; startProgress
	 * overwrites it on every run.
	 */
	public ProgressDialogType progressType = ProgressDialogType.CONFIGURATION;

	/**
	 * Builds the parts that stay the same across runs: the error card, the footer with the
	 * checkbox and FINISH button, and the table model. The help card is built per run in
	 * startProgress.
	 */
	public DialogProgressConfigure(MainWindow mainWindow) {
        super("Configuration Progress Panel", mainWindow);
        
    	this.setTitle("Configuration Progress");
    	this.setDialogText("Cancel Trial Configuration?", "Are you sure you want cancel the trial configuration?");

        setSize(920, 630);
		super.setMinimumSize(new Dimension(920, 630));
        
        this.addWindowListener(new ProgressConfigureCloseListener(this));

		//Header
		setHeaderText("Trial Configuration in Progress..");
		setWarningText("Do not undock or power off Shimmers while this dialog is open!");
		
		//Error panel
		errorPanel = new ErrorReportPanel(this, "Review Errors", "Review errors in table below");
		// Registered under this card name so it can be shown later by name; populateTable fills it
		// only when a docked run ends with failures.
		cardPanel.add(errorPanel, "Configuration Error Panel");
		
		//Setup basic component
		bottomPanel = new JPanel();
		// Horizontal box layout: a 20px strut, the checkbox, glue that takes the spare width,
		// FINISH, then a 30px strut. This keeps FINISH at the right edge at any window width.
		bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));
		bottomPanel.setBackground(Color.WHITE);
		bottomPanel.setPreferredSize(new Dimension(10, 60));
		dontShowAgain = new JCheckBox("Don't show me this again");
		dontShowAgain.setBackground(Color.WHITE);
		dontShowAgain.setFont(new Font("Verdana", Font.PLAIN, 11));
		dontShowAgain.setForeground(Color.gray);
		dontShowAgain.setFocusable(false);
		dontShowAgain.addMouseListener(AppUtils.createHandCursorListener());
		// Registered with this dialog so the listener can act on it when the checkbox changes.
		dontShowAgain.addItemListener(new InvertSelectionListener(this));
		
		finishButton = new JButton("FINISH");
		finishButton.setFocusPainted(false);
		finishButton.setSelected(false);
		finishButton.setBackground(Color.white);
		finishButton.setHorizontalAlignment(SwingConstants.CENTER);
		finishButton.setMinimumSize(AppConstants.BUTTON_SIZE);
		finishButton.setMaximumSize(AppConstants.BUTTON_SIZE);
		finishButton.setPreferredSize(AppConstants.BUTTON_SIZE);
		finishButton.addMouseListener(AppUtils.createHandCursorListener());
		// Uses a mouse listener, so FINISH reacts to mouse clicks instead of action events.
		finishButton.addMouseListener(new FinishButtonListener(this));
		
		bottomPanel.add(Box.createHorizontalStrut(20));
		bottomPanel.add(dontShowAgain);
		bottomPanel.add(Box.createHorizontalGlue());
		bottomPanel.add(finishButton);
		bottomPanel.add(Box.createHorizontalStrut(30));
        
        tableModel = new StringTableModel();
        tableModel.setColumnNames(columnNames);
        table.setModel(tableModel);
        table.setPreferredScrollableViewportSize(new Dimension(200, 400));
        // Cells in this column hold ProgressCell objects, not strings; the renderer draws them
        // from their progress and color fields.
        table.getColumn("PROGRESS").setCellRenderer(new ProgressCellRenderer());
        
	}

	/**
	 * Runs only the main-window work when the callback is a MainWindow; in every case it then
	 * disposes and hides this window.
	 */
	public final void handleClose() {
		if (callback != null && (callback instanceof MainWindow)) {
			// While a calibration is flagged as running, the main window keeps its current card.
			if (!ConfigurationPanel.calibrationInProgress) {
				showMainWindowCard();
			}

			ApplicationSettingsDialog.windowHeightField.setText(MainWindow.defaultWindowHeightSetting.value);
			ApplicationSettingsDialog.windowWidthField.setText(MainWindow.defaultWindowWidthSetting.value);
			// The width and height fields are first reset to the stored defaults and marked
			// initialised, so the settings dialog starts from the default size.
			ApplicationSettingsDialog.isInitialised = true;
			// Apply the settings if the last button is the APPLY button
			if (ApplicationSettingsDialog.lastButton.getName().equals("APPLY")) {
				// If the settings dialog was last closed with APPLY, clicking that button again
				// re-applies the settings. The fields are then un-initialised and set to the
				// frame's actual size, so they show what was applied.
				ApplicationSettingsDialog.lastButton.doClick();
				ApplicationSettingsDialog.isInitialised = false;
				ApplicationSettingsDialog.windowHeightField.setText(Integer.toString(MainWindow.frame.getHeight()));
				ApplicationSettingsDialog.windowWidthField.setText(Integer.toString(MainWindow.frame.getWidth()));
			}
		}
		this.dispose();
		this.setVisible(false);
	}
	
	/**
	 * Chooses the card by connection mode: docked goes to the setup card, Bluetooth turns live
	 * data back on and notifies its listeners before showing the live-data card. In any other mode
	 * nothing changes.
	 */
	final void showMainWindowCard() {
		MainWindow mainWindow = null;
		if (callback instanceof MainWindow) {
			mainWindow = (MainWindow) callback;
			if (mainWindow == null) {
				return;
			}
			if (PanelConfigure.isDockedMode()) {
				mainWindow.showCard("Setup Card");
			} else if (PanelConfigure.isBluetoothMode()) {
				mainWindow.liveDataController.setActive(true);
				mainWindow.liveDataController.notifyDataChanged();
				mainWindow.showCard("Live Data Card");
			}
		}
	}
	
	/**
	 * Creates CANCEL, ERRORS and NEXT all disabled. They stay disabled until an update reaches the
	 * completed count, so the user cannot act on a half-finished run from these buttons.
	 */
	@Override
	public final void addButtons() {
		for(int i = 0; i < buttonLabels.length; i++) {
			JButton button = new JButton(buttonLabels[i]);
			button.setName(buttonLabels[i]);
			button.setEnabled(false);
			button.setFocusPainted(false);
			button.setBackground(Color.white);
			button.setHorizontalAlignment(SwingConstants.CENTER);
			button.setMinimumSize(AppConstants.BUTTON_SIZE);
			button.setMaximumSize(AppConstants.BUTTON_SIZE);
			button.setPreferredSize(AppConstants.BUTTON_SIZE);
			button.addMouseListener(AppUtils.createHandCursorListener());
			button.addActionListener(new DialogButtonListener(this));
			buttonPanel.add(button);
			// Glue after the first button pushes the other two to the right edge, and a 10px gap
			// separates the second and third.
			if(i == 0) {
				buttonPanel.add(Box.createHorizontalGlue());
			} else if(i == 1) {
				buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
			}
		}
	}
	
	private void setHeaderText(String text) {
		primaryTitle.setText(text);
	}

	private void setWarningText(String text) {
		secondaryTitle.setText(text);
	}
	
	private void setStatusText(String text) {
		statusLabel.setText(text);
	}
	
	/**
	 * Must be called before any update: later updates index this.devices, compare against the bar
	 * maximum set here, and depend on operationInProgress being true for their completion
	 * handling.
	 */
	public final void startProgress(ProgressDialogType progressType, List devices, String filePath, Boolean useUserButton, DeviceSortColumn key, Boolean ascending, String text) {
		this.progressType = progressType;
		
		showCard("Configuration Progress Panel");
		
		// Clears the state left by an earlier run, so a cancel or close request from that run
		// cannot end this one.
		cancelling = Boolean.FALSE;
		unusedFlag = Boolean.FALSE;
		closing = Boolean.FALSE;
		sortKey = key;
		sortAscending = ascending;
       
		// The finish card explains how logging is started and stopped
		if (useUserButton) {
			helpTemplate = new PanelHelpTemplate("Logging Data (User Button Start/Stop)", "Remove the Shimmer from the Dock or Base and press the orange button to start data logging. Press the orange button again to stop data logging.",
					new ImageIcon(this.getClass().getResource("/help five.png")),
					new String[] { "UNDOCK SHIMMER", "DO NOT POWER OFF", "START LOGGING", "LED BEHAVIOUR", "STOP LOGGING" },
					new String[] {
					"Remove the Shimmer from the Dock or Base.",
					"Do not power off the Shimmer to keep a real world time on the Shimmer.",
					"Press the orange user button on the Shimmer to start data logging.",
					"The green LED will turn on and off at one second intervals when logging data.",
					"Press the orange user button on the Shimmer to stop data logging." },
					false);
		} else {
			helpTemplate = new PanelHelpTemplate("Logging Data (Undock Start/Stop)", "Remove the Shimmer from the Dock or Base and data logging starts almost immediately. Insert the Shimmer back into the Dock or Base and data logging ends.",
					new ImageIcon(this.getClass().getResource("/help six.png")),
					new String[] { "UNDOCK SHIMMER", "DO NOT POWER OFF", "LED BEHAVIOUR", "DOCK SHIMMERS" },
					new String[] { 
					"Remove the Shimmer from the Dock or Base and data logging will start almost immediately. You must log data for at least one minute to ensure a data file is created.",
					"Do not power off the Shimmer to keep a real world time on the Shimmer.",
					"The green LED will turn on and off at one second intervals when capturing data.",
					"Insert the Shimmer into the Dock or Base to stop data logging." },
					false);
		}
		// The shared footer with the checkbox and FINISH is moved into each new help card, so only
		// the most recent card shows it.
		helpTemplate.add(bottomPanel, BorderLayout.SOUTH);
		cardPanel.add(helpTemplate, "Configuration Finish Panel");

		// Copies the caller's elements rather than keeping the caller's list, so the caller can
		// change its list later without changing this table. The cast means any non-ShimmerDevice
		// element throws here.
		this.devices.clear();
		for(ShimmerDevice device : (List<ShimmerDevice>)devices) {
			this.devices.add(device);			
		}
			
		// The bar counts devices, not percent: with 3 devices it runs from 0 to 3. A later update
		// is treated as final when its completed count equals this maximum.
		progressBar.setMaximum(devices.size());
		progressBar.setValue(0);
		
		if (progressType == ProgressDialogType.CONFIGURATION) {
			this.setTitle("Configuration Progress");
			if (text != null) {
				setHeaderText(text);
			} else {
				// When no header text is given for a configuration run, the file path is shown
				// instead; calibration and range switch always use the given text, even if it is
				// null.
				setHeaderText("Trial Configuration in Progress.. (" + filePath + ")");
			}
		} else if (progressType == ProgressDialogType.SENSOR_CALIBRATION) {
			this.setTitle("Calibration Progress");
			setHeaderText(text);
		} else if (progressType == ProgressDialogType.SENSOR_RANGE_SWITCH) {
			this.setTitle("Range Switch Progress");
			setHeaderText(text);
		}
		
		if(this.progressType == ProgressDialogType.CONFIGURATION) {
			this.setDialogText("Cancel Trial Configuration?", "Are you sure you want cancel the trial configuration?");
		} else if(this.progressType == ProgressDialogType.SENSOR_CALIBRATION) {
			this.setDialogText("Cancel Sensor Configuration?", "Are you sure you want cancel the sensor configuration?");
		} else if(this.progressType == ProgressDialogType.SENSOR_RANGE_SWITCH) {
			this.setDialogText("Cancel Range Switch?", "Are you sure you want cancel the range switch");
		}

		setWarningText("Do not undock or power off Shimmers while this dialog is open!");
		setStatusText("Status: 0% Complete");
					
		// Starting rows show every device as Pending with an empty progress cell, in the caller's
		// order, until the first progress report replaces the whole table.
		Object[][] rows = new Object[this.devices.size()][tableModel.getColumnCount()];			
		for(int i = 0; i < this.devices.size(); i++) {
			ShimmerDevice device = (ShimmerDevice)this.devices.get(i);
			rows[i][0] = device.location;
			rows[i][1] = device.getMacIdParsed();
			rows[i][2] = device.deviceName;
			rows[i][3] = "Pending";		
			ProgressCell cell = new ProgressCell();
			cell.progress = 0.0;
			rows[i][4] = cell;
		}

		this.tableModel.setRows(rows);
		this.tableModel.fireTableDataChanged();
		
		resetCancelButtons();
		
		// Finds the last button whether an earlier run left it as NEXT or DONE, so a repeat run
		// can change its text again.
		for (int i = 0; i < this.buttonPanel.getComponentCount(); i++) {
			if(this.buttonPanel.getComponent(i) instanceof JButton) {
				JButton button = (JButton) buttonPanel.getComponent(i);
				
				if (button.getText().contains("NEXT") || button.getText().contains("DONE")) {
					// NEXT only when instructions after configuration are selected outside Bluetooth mode
					if (AppConstants.isAutoAdvance()) {
						if (ApplicationSettingsDialog.instructAfterConfigBox == null) {
							button.setText("DONE");
						} else {
							if (ApplicationSettingsDialog.instructAfterConfigBox.isSelected() && !PanelConfigure.isBluetoothMode()) {
								button.setText("NEXT");
							} else {
								button.setText("DONE");
							}
						}
					} else {
						button.setText("DONE");
					}
				}
			}
		}
		
		// Set last, after the table and buttons are ready, so the completion branch in the update
		// methods only runs for a run that has fully started.
		operationInProgress = Boolean.TRUE;
	}

	/**
	 * Ignored unless in docked mode, and does nothing when the report holds no tasks. Any
	 * exception is printed and the rest of that update is skipped, so the bar may already have
	 * moved while the table has not.
	 */
	public final void updateFromConfiguration(ProgressUpdate progress) {
		if (PanelConfigure.isDockedMode()) {
			DelegatingTreeMap tasks = progress.tasks;

			try {
				if (tasks.keySet().size() > 0) {
					Object[][] rows = new Object[tasks.size()][this.tableModel.getColumnCount()];
					Iterator tasksIterator = tasks.values().iterator();
					
					// Each task is cast to TaskResult so the row comparator can sort it; a task of
					// another type throws and the update is dropped.
					List r = new ArrayList();
					while(tasksIterator.hasNext()) {
						ProgressTask task = (ProgressTask)tasksIterator.next();
						r.add((TaskResult)task);
					}
					
					if (sortKey.equals(DeviceSortColumn.LOCATION)) {
						sortColumn = SortColumn.LOCATION;
					} else if (sortKey.equals(DeviceSortColumn.BT_RADIO_ID)) {
						sortColumn = SortColumn.BT_RADIO_ID;
					} else if (sortKey.equals(DeviceSortColumn.NAME)) {
						sortColumn = SortColumn.NAME;
					}
					
					this.rowComparator.setSortColumn(sortColumn);
					// Descending order uses the reversed comparator, so the same sort column
					// serves both directions.
					if (sortAscending == true) {
						Collections.sort(r, this.rowComparator);
					} else {
						Collections.sort(r, Collections.reverseOrder(this.rowComparator));
					}
					
					// Configuration runs list the rows in sorted order. Devices still pending or
					// in progress take their name from this.devices at the same position, because
					// the result holds the name only once the device is done.
					if(this.progressType == ProgressDialogType.CONFIGURATION) {
						int index = 0;
						Iterator<TaskResult> iterator = r.iterator();
						while(iterator.hasNext()) {
							TaskResult result = iterator.next();
							String name = "";		
							if(result.status == TaskStatus.FAIL_OUTRIGHT || result.status == TaskStatus.CANCELLED || result.status == TaskStatus.SUCCESS) {
								name = result.device.name;
							} else if (result.status == TaskStatus.INPROGRESS || result.status == TaskStatus.PENDING) {
								ShimmerDevice device = (ShimmerDevice) this.devices.get(index);
								name = device.deviceName;
							}
							
							rows[index][0] = result.device.location;
							rows[index][1] = result.device.btRadioId;
							rows[index][2] = name;
							rows[index][3] = result.status.label;
							
							ProgressCell cell = new ProgressCell();
							cell.progress = result.getPercent();
							if (result.status == TaskStatus.FAIL_OUTRIGHT || result.status == TaskStatus.CANCELLED) {
								cell.color = AppConstants.ERROR_COLOR;
							} else {
								cell.color = AppConstants.OK_COLOR;
							}
							rows[index][4] = cell;
							++index;
						}
					} else {
						// Other runs list the rows in the order of this.devices and look each
						// device's result up by its location. A device with no result keeps its
						// radio ID from the device list and leaves its status and progress cells
						// empty.
						rows = new Object[this.devices.size()][this.tableModel.getColumnCount()];
						int i = 0;
						
						Iterator<ShimmerDevice> iterator2 = this.devices.iterator();
						while (iterator2.hasNext()) {
							ShimmerDevice newDevice = iterator2.next();
							
							TaskResult result = null;

							result = (TaskResult) tasks.get(newDevice.location);
							
							String name = ((ShimmerDevice) this.devices.get(i)).deviceName;
							
							if (result != null)  {
								if (result.status == TaskStatus.FAIL_OUTRIGHT || result.status == TaskStatus.CANCELLED || result.status == TaskStatus.SUCCESS) {
									name = result.device.name;
								}
							}
							
							rows[i][0] = newDevice.location;
							if (result != null) {
								rows[i][1] = result.device.btRadioId;
							} else {
								rows[i][1] = newDevice.getMacIdParsed();
							}
							rows[i][2] = name;
							
							if (result != null) {
								
								rows[i][3] = result.status.label;
								
								ProgressCell cell = new ProgressCell();
								cell.progress = result.getPercent();
								
								if (result.status == TaskStatus.FAIL_OUTRIGHT || result.status == TaskStatus.CANCELLED) {
									cell.color = AppConstants.ERROR_COLOR;
								} else {
									cell.color = AppConstants.OK_COLOR;
								}
								
								rows[i][4] = cell;
							}
							++i;
						}
					}
					
					// Static flag on MainWindow, set after every update that is not empty.
					MainWindow.updated = true;

					// The bar only takes an int, so the completed count is cast.
					progressBar.setValue((int) progress.completed);
					
					// Once a run has finished, operationInProgress is false and later reports
					// leave the status text and bar colour alone.
					if (this.operationInProgress) {	
						if (this.cancelling) {
							setStatusText("Status: Cancelling Trial Configuration..");
							progressBar.setForeground(AppConstants.ERROR_COLOR);
						} else {	
							setStatusText("Status: " + progress.getPercentText() + "% Complete");
							progressBar.setForeground(AppConstants.OK_COLOR);
						}
					}

					// Completion example: 4 devices give a maximum of 4. A report with completed 4
					// and failures 1 turns the bar red, fills the error card and shows Failed, or
					// Cancelled if a cancel was requested. With failures 0 it shows the message
					// for the run's type.
					if (progress.completed == this.progressBar.getMaximum() && this.operationInProgress) {
						if (progress.failures > 0) {
							progressBar.setForeground(AppConstants.ERROR_COLOR);
							unusedFlag = Boolean.TRUE;
							errorPanel.populateTable(progress);
							
							if (cancelling) {
								setHeaderText("Trial Configuration Cancelled");
								setStatusText("Status: Trial Configuration Cancelled");
							} else {
								setHeaderText("Trial Configuration Failed");
								setStatusText("Status: Trial Configuration Failed");
							}
						} else {
							progressBar.setForeground(AppConstants.OK_COLOR);
							
							if(this.progressType == ProgressDialogType.CONFIGURATION) {
								setHeaderText("Trial Configuration Complete!");
								setStatusText("Status: Configuration Complete");
							} else if(this.progressType == ProgressDialogType.SENSOR_CALIBRATION) {
								setHeaderText("Sensor Calibration Complete!");
								setStatusText("Status: Sensor Calibration Complete");
							} else if(this.progressType == ProgressDialogType.SENSOR_RANGE_SWITCH) {
								setHeaderText("Sensor Range Switch Complete!");
								setStatusText("Status: Sensor Range Switch Complete");
							}
						}
						
						for (int i = 0; i < this.buttonPanel.getComponentCount(); i++) {
							if(this.buttonPanel.getComponent(i) instanceof JButton) {
								JButton component = (JButton) buttonPanel.getComponent(i);
								component.setEnabled(true);
								
								if (component.getText().contains("CANCEL")) {
									component.setText("CLOSE"); // Change the text of the CANCEL button
								}
								
								// In docked mode a failed run also makes every footer button
								// visible; the Bluetooth path below only enables them.
								if (progress.failures > 0) {
									component.setVisible(true);
								}
							}
						}

						// Clearing these first means a late or repeated report cannot run the
						// completion branch again.
						this.operationInProgress = Boolean.FALSE;
						cancelling = Boolean.FALSE;
						
						this.disposeOptionDialogs();

						// A close asked for during the run is delayed until now, once the run has
						// ended.
						if (closing) {
							this.closeDialog();
						}
					}
					
					// Rows are replaced after the status work, so the table always shows the
					// latest report, including the final one.
					this.tableModel.setRows(rows);
					this.tableModel.fireTableDataChanged();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Bluetooth counterpart of updateFromConfiguration, ignored unless in Bluetooth mode. Rows
	 * follow the map's insertion order without sorting, and exceptions are printed as in docked
	 * mode.
	 */
	public final void updateFromSensorEvent(MultiDeviceProgress event) {
		if (PanelConfigure.isBluetoothMode()) {
			LinkedHashMap progressEntries = event.entries;

			try {
				if (progressEntries.keySet().size() > 0) {
					Object[][] rows = new Object[progressEntries.size()][this.tableModel.getColumnCount()];
					Iterator iterator = progressEntries.values().iterator();
					
					int i = 0;
					
					while(iterator.hasNext()) {
						ProgressEntry result = (ProgressEntry) iterator.next();
						
						String name = "";		
						if(result.status == EntryCode.FAIL_OUTRIGHT || result.status == EntryCode.CANCELLED || result.status == EntryCode.SUCCESS) {
							name = result.device.name;
						} else if (result.status == EntryCode.INPROGRESS || result.status == EntryCode.PENDING) {
							// Devices that are not finished take their name from this.devices at
							// the same position, so the entry order is expected to match the
							// device list order.
							ShimmerDevice device = (ShimmerDevice) this.devices.get(i);
							name = device.deviceName;
						}
						
						rows[i][0] = result.device.location;
						rows[i][1] = result.device.btRadioId;
						rows[i][2] = name;
						// Status codes start at 1, so code n reads label n - 1: code 1 gives
						// STATUS_LABELS[0]. A code below 1 throws and is caught below.
						rows[i][3] = ProgressEntry.STATUS_LABELS[result.status - 1];
						
						ProgressCell cell = new ProgressCell();
						cell.progress = result.progress;
						if (result.status == EntryCode.FAIL_OUTRIGHT || result.status == EntryCode.CANCELLED) {
							cell.color = AppConstants.ERROR_COLOR;
						} else {
							cell.color = AppConstants.OK_COLOR;
						}
						rows[i][4] = cell;
						++i;
					}

					MainWindow.updated = true;

					// Here the percent comes ready-made from the event, while docked mode asks the
					// report for its percent text.
					progressBar.setValue(event.completed);
					
					if (this.operationInProgress) {	
						if (this.cancelling) {
							setStatusText("Status: Cancelling Trial Configuration..");
							progressBar.setForeground(AppConstants.ERROR_COLOR);
						} else {	
							setStatusText("Status: " + event.percent + "% Complete");
							progressBar.setForeground(AppConstants.OK_COLOR);
						}
					}

					
					// As in docked mode, a run with failed devices ends failed (or cancelled) in the
					// header, status and bar colour.
					if (event.completed == this.progressBar.getMaximum() && this.operationInProgress) {
						// Failures come from the event's error count. The error card is not filled
						// in this mode, so the ERRORS button has no table to show for Bluetooth
						// runs.
						int failures = event.errorCount;
						
						progressBar.setForeground(failures > 0 ? AppConstants.ERROR_COLOR : AppConstants.OK_COLOR);
						
						if (failures > 0) {
							setHeaderText(cancelling ? "Trial Configuration Cancelled" : "Trial Configuration Failed");
							setStatusText(cancelling ? "Status: Trial Configuration Cancelled" : "Status: Trial Configuration Failed");
						} else if(this.progressType == ProgressDialogType.CONFIGURATION) {
							setHeaderText("Trial Configuration Complete!");
							setStatusText("Status: Configuration Complete");
						} else if(this.progressType == ProgressDialogType.SENSOR_CALIBRATION) {
							setHeaderText("Sensor Calibration Complete!");
							setStatusText("Status: Sensor Calibration Complete");
						} else if(this.progressType == ProgressDialogType.SENSOR_RANGE_SWITCH) {
							setHeaderText("Sensor Range Switch Complete!");
							setStatusText("Status: Sensor Range Switch Complete");
						}
						
						// Enables every footer button and renames CANCEL to CLOSE, in the same way
						// as the docked path.
						for (int buttonIndex = 0; buttonIndex < this.buttonPanel.getComponentCount(); buttonIndex++) {
							if(this.buttonPanel.getComponent(buttonIndex) instanceof JButton) {
								JButton component = (JButton) buttonPanel.getComponent(buttonIndex);
								component.setEnabled(true);
								
								if (component.getText().contains("CANCEL")) {
									component.setText("CLOSE"); // Change the text of the CANCEL button
								}
							}
						}
	
						this.operationInProgress = Boolean.FALSE;
						cancelling = Boolean.FALSE;
						this.disposeOptionDialogs();
	
						if (closing) {
							this.closeDialog();
						}
					}
					
					this.tableModel.setRows(rows);
					this.tableModel.fireTableDataChanged();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
	}
	
	/**
	 * Reports a Bluetooth failure right away, outside the normal update flow. It leaves
	 * operationInProgress and the buttons unchanged, so a later report that reaches the maximum
	 * can still replace this header.
	 */
	public final void onConfigError(String deviceName) {
		System.out.print("BT ERROR WHILE CONFIGURING " + deviceName + "\n");
		progressBar.setForeground(AppConstants.ERROR_COLOR);
		progressBar.setMaximum(progressBar.getMaximum());
		setHeaderText("Trial Configuration Failed");
		setStatusText("Status: Error While Configuring, Shimmer Device Disconnected");
	}

	/**
	 * Starts the window from DialogLauncher on the Swing event thread, where Swing components must
	 * be created.
	 */
	public static void main(String[] args) {
        SwingUtilities.invokeLater(new DialogLauncher());
    }
}
