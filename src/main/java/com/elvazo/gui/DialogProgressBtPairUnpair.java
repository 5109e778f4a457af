/*
 * Tracks a Bluetooth pair or unpair run over a list of device ids, inside the card-based
 * EditorWindow. It shows a table with one progress cell per device, an overall progress bar and a
 * status line. startPairing must come first: it resets the inherited flags, rebuilds the finish
 * help card, fills the table with Pending rows and sets the progress bar maximum that marks
 * completion. Each updateProgress call replaces all rows from a PairingProgress snapshot. When
 * every device is done, it shows success or failure, fills the error panel on failure and enables
 * the buttons. handleClose returns the owner to its live data card after a pairing run.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.guiComponents.ProgressCell;
import com.elvazo.guiComponents.ProgressCellRenderer;
import com.elvazo.guiComponents.StringTableModel;
import com.elvazo.managers.bluetoothManagerPc.PairingProgress;
import com.elvazo.managers.bluetoothManagerPc.PairingState;
import com.elvazo.platform.DelegatingTreeMap;
import com.elvazo.processing.ProgressTask;
import com.elvazo.processing.TaskStatus;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class DialogProgressBtPairUnpair extends EditorWindow{

	/**
	 * Backing model for the inherited table; each start and each update replaces all of its rows.
	 */
	public StringTableModel tableModel;
	private MainWindow owner;
	
	private PanelHelpTemplate helpPanel;
	private JPanel buttonPanel2;
	private ErrorReportPanel errorPanel;
	private JButton finishButton;
	
	// Control buttons
	private static String[] buttonLabels = new String[]{"CANCEL", "ERRORS", "NEXT"};
	
	// Table column names
	private static String[] tableColumns = new String[]{"ID", "STATUS", "OPERATION", "PROGRESS"};
	
	/**
	 * Device ids for the current run; each element is cast to String when the table is filled.
	 */
	private List pairingDevices = new ArrayList();
	
	/**
	 * True for pairing and false for unpairing; it picks the header wording and decides whether
	 * handleClose returns to the live data card.
	 */
	private boolean pairing = false;
		
	public DialogProgressBtPairUnpair(MainWindow owner) {
		super("BT Pair/Unpair Progress Panel", owner);
		setTitle("Bluetooth Pairing/Unpairing Progress");
		setDialogText("Cancel pairing/unpairing operation?", "Are you sure you want cancel this operation?");
		setSize(920, 630);
		super.setMinimumSize(new Dimension(920, 630));
		this.owner = owner;
		
		addWindowListener(new ProgressWindowCloseAdapter(this));
		
		this.setHeaderText("Trial Configuration in Progress..");
		this.setSubtitleText("Do not undock or power off Shimmers while this dialog is open!");
		
		//  Add the custom error panel
		errorPanel = new ErrorReportPanel(this, "Review Errors", "Review errors in table below");
		// Added to the inherited cardPanel as the card "BT Pair/Unpair Error Panel";
		// updateProgress fills it when a run ends with failures.
		cardPanel.add(errorPanel, "BT Pair/Unpair Error Panel");

		//  Add custom button panels
		buttonPanel2  = new JPanel();
		buttonPanel2.setLayout(new BoxLayout(buttonPanel2, BoxLayout.X_AXIS));
		buttonPanel2.setBackground(Color.WHITE);
		buttonPanel2.setPreferredSize(new Dimension(10, 60));
			
		finishButton = new JButton("FINISH"); 
		finishButton.setFocusPainted(false);
		finishButton.setSelected(false);
		finishButton.setBackground(Color.white);
		finishButton.setHorizontalAlignment( AbstractButton.CENTER );
		finishButton.setMinimumSize(AppConstants.BUTTON_DIMENSION);
		finishButton.setMaximumSize(AppConstants.BUTTON_DIMENSION);
		finishButton.setPreferredSize(AppConstants.BUTTON_DIMENSION);
		finishButton.addMouseListener(AppUtils.createHandCursorListener());
		// FINISH reacts through a mouse listener, not an action listener.
		finishButton.addMouseListener(new FinishButtonListener(this));

		buttonPanel2.add(Box.createHorizontalStrut(20));
		buttonPanel2.add(Box.createHorizontalGlue());
		buttonPanel2.add(finishButton);
		buttonPanel2.add(Box.createHorizontalStrut(30));
		
		
		//  Create table
		tableModel = new StringTableModel();
		tableModel.setColumnNames(tableColumns);
		// The model and its column names must be set before getColumn, which finds the column by
		// its header name "PROGRESS".
		table.setModel(tableModel);
		table.setPreferredScrollableViewportSize(new Dimension(200, 400));
		table.getColumn("PROGRESS").setCellRenderer(new ProgressCellRenderer());
	}

	/**
	 * Returns to the live data view when an owner exists and the run was pairing, then disposes
	 * and hides the dialog.
	 */
	public final void handleClose() {

		if (owner != null) {
			showMainWindowCard();
		}
	
		this.dispose();
		super.setVisible(false);
	}

	/**
	 * After an unpairing run the owner's current card is left unchanged.
	 */
	final void showMainWindowCard() {
		if (owner != null) {
			
			if (pairing){
				owner.liveDataPanel.setActive(true);
				owner.showCard("Live Data Card");
			}
		}		
	}

	/**
	 * Adds CANCEL, ERRORS and NEXT, all starting disabled; updateProgress enables them when a run
	 * completes. Each keeps its original label as its component name even after its text becomes
	 * CLOSE or DONE, and each gets its own UnpairDialogButtonListener bound to this dialog.
	 */
	@Override
	public final void addButtons() {
		int i;
		JButton temp;
    	for(i=0; i<buttonLabels.length; i++) {
			temp = new JButton(buttonLabels[i]);
			temp.setName(buttonLabels[i]);	
			temp.setEnabled(false);
			temp.setFocusPainted(false);
			temp.setBackground(Color.white);
			temp.setHorizontalAlignment( AbstractButton.CENTER );
			temp.setMinimumSize(AppConstants.BUTTON_DIMENSION);
			temp.setMaximumSize(AppConstants.BUTTON_DIMENSION);
			temp.setPreferredSize(AppConstants.BUTTON_DIMENSION);
			temp.addMouseListener(AppUtils.createHandCursorListener());
			temp.addActionListener(new UnpairDialogButtonListener(this));
			buttonPanel.add(temp);
			if(i == 0){
				buttonPanel.add(Box.createHorizontalGlue());  // Push the remaining buttons to the right
			} else if (i == 1) {
				buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));  // Add space between the 2nd and 3rd buttons
			}
    	}
	}
	
	private void setHeaderText(String s) {
		primaryTitle.setText(s);
	}
	
	private void setSubtitleText(String s) {
		secondaryTitle.setText(s);
	}
	
	private void setStatusText(String s) {
		statusLabel.setText(s);
	}
	
	/**
	 * Sets the progress bar maximum to the device count; updateProgress compares against this
	 * value to detect completion. The inherited cancelling, unusedFlag and closing flags are
	 * cleared first, and operationInProgress is set only after the table and buttons are reset.
	 */
	public final void startPairing(List pairingDevices, boolean pairing) {
		this.pairingDevices = pairingDevices;
		this.pairing = pairing;
		showCard("BT Pair/Unpair Progress Panel");
		cancelling = false;
		unusedFlag = false;
		closing = false;
	
		// Removing the previous help panel stops repeated runs from stacking help cards;
		// buttonPanel2 then moves into the new one.
		if (helpPanel != null) {
			this.cardPanel.remove(helpPanel);
		}
		// Create help panel
		helpPanel = new PanelHelpTemplate("Logging Data (Undock Start/Stop)", "Remove the Shimmer from the Dock or Base and data logging starts almost immediately. Insert the Shimmer back into the Dock or Base and data logging ends.", new ImageIcon(getClass().getResource("/help six.png")),
				new String[]{"UNDOCK SHIMMER", "DO NOT POWER OFF", "LED BEHAVIOUR", "DOCK SHIMMERS"},
				new String[]{"Remove the Shimmer from the Dock or Base and data logging will start almost immediately. You must log data for at least one minute to ensure a data file is created.", "Do not power off the Shimmer to keep a real world time on the Shimmer.",
				 "The green LED will turn on and off at one second intervals when capturing data.", "Insert the Shimmer into the Dock or Base to stop data logging."}, false);
		
		helpPanel.add(buttonPanel2, BorderLayout.SOUTH);	
		this.cardPanel.add(helpPanel, "BT Pair/Unpair Finish Panel");

		//Reset the progress bar
		progressBar.setMaximum(this.pairingDevices.size());
		progressBar.setValue(0);
					
		this.setHeaderText((pairing?"Pairing":"Unpairing") + " BT Devices");
		this.setSubtitleText("Do not undock or power off Shimmers while this dialog is open!");
		this.setStatusText("Status: 0.0% Complete");
		// Each row gets the device id, "Pending", an empty OPERATION cell and a progress cell at
		// 0.
		Object[][] rows = new Object[pairingDevices.size()][tableModel.getColumnCount()];
		for(int i=0; i < pairingDevices.size(); i++){
			rows[i][0] = (String) pairingDevices.get(i);
			rows[i][1] = "Pending";
			ProgressCell tempProgressCell = new ProgressCell();
			tempProgressCell.progress = 0.0;
			rows[i][3] = tempProgressCell;
		}
        tableModel.setRows(rows);
		tableModel.fireTableDataChanged();
		this.resetCancelButtons();
		// A NEXT button, or one already labeled DONE by an earlier run, is labeled DONE for this
		// run.
		for(int i=0; i<buttonPanel.getComponentCount(); i++){
			if(buttonPanel.getComponent(i) instanceof JButton){
                JButton tempButton = (JButton) buttonPanel.getComponent(i);
                if(tempButton.getText().contains("NEXT") || tempButton.getText().contains("DONE")){
                    tempButton.setText("DONE");
                }
			}
		}
		operationInProgress = true;
	}

	/**
	 * Nothing happens when the snapshot is empty. Completion is detected when completedCount
	 * equals the bar maximum while operationInProgress is true; that branch then clears
	 * operationInProgress, so it runs once per run. Any exception, such as a value that is not a
	 * PairingState, is printed and the update is dropped.
	 */
	public final void updateProgress(PairingProgress pairingProgress) {	
		DelegatingTreeMap tempProgressCounterList;	
		
		tempProgressCounterList = pairingProgress.itemsByKey;

		try {
			if(tempProgressCounterList.keySet().size() > 0){
				Object[][] rows = new Object[tempProgressCounterList.size()][tableModel.getColumnCount()];
				int i=0;
				// Rows follow the order in which itemsByKey returns its values.
				for(ProgressTask tempObjectCluster: (Collection<ProgressTask>) tempProgressCounterList.values()){
					PairingState tempTrialConfigState = (PairingState)tempObjectCluster;
					rows[i][0] = tempTrialConfigState.deviceId;
					rows[i][1] = tempTrialConfigState.status.label;
					rows[i][2] = tempTrialConfigState.statusText;
					ProgressCell tempProgressCell = new ProgressCell();
					tempProgressCell.progress = tempTrialConfigState.getPercent();
					// Failed and cancelled devices get the error color; every other status,
					// including those still running, gets the OK color.
					if((tempTrialConfigState.status == TaskStatus.FAIL_OUTRIGHT) || (tempTrialConfigState.status == TaskStatus.CANCELLED)){
						tempProgressCell.color = AppConstants.COLOR_PROGRESS_ERROR;
					} else {
						tempProgressCell.color = AppConstants.COLOR_PROGRESS_OK;
					}
					rows[i][3] = tempProgressCell;
					i++;
				}
				
				MainWindow.btProgressUpdated = true;
				this.progressBar.setValue((int)pairingProgress.completedCount);
				// The status text is rewritten only while a run is active; after completion has
				// been handled, later updates change the bar and table but not the text.
				if(this.operationInProgress){
					if(cancelling){
						this.setStatusText("Status: Cancelling Trial Configuration..");
						this.progressBar.setForeground(AppConstants.COLOR_PROGRESS_ERROR);
					} else {
						this.setStatusText("Status: " + pairingProgress.getPercentText() + "% Complete");
						this.progressBar.setForeground(AppConstants.COLOR_PROGRESS_OK);
					}
				}
				// Example: with 4 devices the maximum is 4. An update with completedCount 4 and
				// failedCount 1 turns the bar to the error color, fills the error panel and shows
				// "Trial Configuration Failed", or "Cancelled" if a cancel was requested.
				if((pairingProgress.completedCount == this.progressBar.getMaximum()) && this.operationInProgress == true){
					if(pairingProgress.failedCount > 0){
						this.progressBar.setForeground(AppConstants.COLOR_PROGRESS_ERROR);
						
						unusedFlag = true;
						this.errorPanel.populateTable(pairingProgress);
						
						if(cancelling){
							this.setHeaderText("Trial Configuration Cancelled");
							this.setStatusText("Status: " + "Trial Configuration Cancelled");
						} else {
							this.setHeaderText("Trial Configuration Failed");
							this.setStatusText("Status: " + "Trial Configuration Failed");
						}
					} else {
						this.progressBar.setForeground(AppConstants.COLOR_PROGRESS_OK);
						this.setHeaderText("Bluetooth Pair/Unpair Complete!");
						this.setStatusText("Status: Configuration Complete");
					}
					// Every button is enabled and CANCEL becomes CLOSE; on failure every button is
					// also made visible.
					for(i=0; i<buttonPanel.getComponentCount(); i++){
						if(buttonPanel.getComponent(i) instanceof JButton){
							JButton tempButton = (JButton) buttonPanel.getComponent(i);
							tempButton.setEnabled(true);

							if(tempButton.getText().contains("CANCEL")){
								tempButton.setText("CLOSE");
							}
							
							if(pairingProgress.failedCount > 0) {
								tempButton.setVisible(true);
							}							
						}
					}
                    this.operationInProgress = false;
                    cancelling = false;
                    this.disposeOptionDialogs();
					// A close requested during the run is carried out only now that the run has
					// finished.
					if(closing == true) {
						this.closeDialog();
					}
				}
				
				// The rows are built on the calling thread, but the table itself is updated by
				// TableRefreshRunnable on the Swing event thread.
				SwingUtilities.invokeLater(new TableRefreshRunnable(this, rows));
				
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Standalone launch that runs DialogProgressDemoRunnable on the Swing event thread.
     */
    public static void main(String[] args) {
		SwingUtilities.invokeLater(new DialogProgressDemoRunnable());
    }
}
