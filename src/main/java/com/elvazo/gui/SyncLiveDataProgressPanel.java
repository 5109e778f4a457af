/*
 * Tracks a live-data sync like the processing panel, but with four columns and no data source,
 * giving one row per session and file. resetProgress restores titles, bar and status and disables
 * DONE. It is separate from loadPendingData, which only rebuilds the rows, so a new run needs both
 * calls. updateProgress matches progress keys of the form filename.session to rows and updates
 * their status and ProgressCell. At 100 percent it reports success or failure and enables DONE. It
 * toggles the in-progress flag of the parent's sync dialog, and SyncLiveDataDoneListener reads its
 * package-private session, database and window fields.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.database.DatabaseManager;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.guiComponents.ProgressCell;
import com.elvazo.guiComponents.ProgressCellRenderer;
import com.elvazo.guiComponents.StringTableModel;
import com.elvazo.processing.ClearSkyTask;
import com.elvazo.processing.DeviceProgress;
import com.elvazo.processing.ProgressTask;
import com.elvazo.processing.TaskStatus;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

@SuppressWarnings("serial")
public final class SyncLiveDataProgressPanel extends ProcessPanel{

	public static final String[] doneButtonLabels = {"DONE"};
	/**
	 * Index order matters: updateProgress reads session at 0 and file name at 1, writes status at
	 * 2 and the cell at 3.
	 */
	private static String[] columnNames = {"SESSION ID", "DEVICE", "STATUS", "PROGRESS"};
	private StringTableModel tableModel;
	DatabaseManager databaseManager;
	String sessionId;
	private HashMap dataMap;
	private ArrayList rows = new ArrayList();
	MainWindow parentWindow;
	private DebugLogger logger = new DebugLogger(getClass().getSimpleName(), true);
	
	public SyncLiveDataProgressPanel(MainWindow parent, TreeMap dataSourceList){
		super("Process Data Progress Panel", parent, ProcessStage.PROCESS, dataSourceList);
		
		this.parentWindow = parent;
		this.primaryTitle.setText("Syncing Live Data in Progress..");
		this.secondaryTitle.setText("This might take a while depending on the amount of data!");

		tableModel= new StringTableModel();
		tableModel.setColumnNames(SyncLiveDataProgressPanel.columnNames);
		table.setModel(tableModel);
		table.setPreferredScrollableViewportSize(new Dimension(200, 400));
		ProgressCellRenderer renderer = new ProgressCellRenderer();
		table.getColumn("PROGRESS").setCellRenderer(renderer);
		// Widths of 60, 140, 100 and 100 give the device column the most room.
		for (int i = 0; i < 4; i++) {
	        TableColumn column = table.getColumnModel().getColumn(i);
	        if (i == 0)
	        	column.setPreferredWidth(60);
	        else if (i == 1)
	        	column.setPreferredWidth(140);
	        else if (i == 2)
	        	column.setPreferredWidth(100);
	        else if (i == 3)
	        	column.setPreferredWidth(100);
	    }
		
	    // The inherited stage bar is hidden for syncing.
	    this.stageBar.setVisible(false);
	    this.progressBar.setMaximum(100);
	    this.progressBar.setStringPainted(true);
	    this.progressBar.setString("0 %");
	    this.databaseManager = DatabaseManager.getInstance();
	}
	 
	@Override
	public final void populateButtons(){
		
		Dimension d = new Dimension();
		d.width = 120;
		d.height = 35;
		
		for (int i = 0; i < SyncLiveDataProgressPanel.doneButtonLabels.length; i++) {
			
			JButton button = new JButton(SyncLiveDataProgressPanel.doneButtonLabels[i]);
			if (SyncLiveDataProgressPanel.doneButtonLabels[i].equals("DONE")) {
				button.setEnabled(false);
			}
			button.setName(SyncLiveDataProgressPanel.doneButtonLabels[i]); 
			button.setFocusPainted(false);
			button.setBackground(Color.white);
			button.setHorizontalAlignment(SwingConstants.CENTER);
			button.setMaximumSize(d);
			button.setPreferredSize(d);
			//set to the hand cursor listener
			button.addMouseListener(AppUtils.createHandCursorListener());
			button.addActionListener(new SyncLiveDataDoneListener(this));

			buttonPanel.add(Box.createHorizontalGlue());
			buttonPanel.add(button);
		}
	}
	
	private void setHeaderText(String text){
		this.primaryTitle.setText(text);
	}
	
	private void setStatusText(String text){
		this.statusLabel.setText(text);
	}
	
	public final void setSessionId(String sessionId){
		this.sessionId = sessionId;
	}
	
	/**
	 * Expects a map from Integer session ID to a List of file names. Names are stored whole,
	 * without the three-character crop the processing panel uses. Rows are cleared first so
	 * repeated loads replace the table.
	 */
	public final void loadPendingData(HashMap toProcessList){
		
		this.dataMap = toProcessList;
		
		HashMap sessionsMap = toProcessList;
		this.rows.clear();
		Iterator dataSources = sessionsMap.keySet().iterator();
		while (dataSources.hasNext()) {
			Integer sessionId = (Integer)dataSources.next();
			List fileList = (List) sessionsMap.get(sessionId);
			for (int i = 0; i < fileList.size(); i++){
				ArrayList row = new ArrayList();
				row.add(sessionId);
				row.add(fileList.get(i));
				row.add(TaskStatus.PENDING.label);
				rows.add(row);
			}
		}
		
		Object[][] data = new Object[rows.size()][SyncLiveDataProgressPanel.columnNames.length];
		for (int i = 0; i < rows.size(); i++) {
			data[i][0] = ((ArrayList) rows.get(i)).get(0);
			data[i][1] = ((ArrayList) rows.get(i)).get(1);
			data[i][2] = ((ArrayList) rows.get(i)).get(2);
			// Each row gets a separate ProgressCell because updateProgress mutates it in place.
			ProgressCell pcell = new ProgressCell();
			data[i][3] = pcell;
		}

	    tableModel.setRows(data);

	    tableModel.fireTableDataChanged();
	}
	
	/**
	 * Call this before a run, because loadPendingData leaves the titles, bar and DONE state
	 * untouched.
	 */
	public final void resetProgress() {
		this.primaryTitle.setText("Syncing Live Data in Progress..");
        this.secondaryTitle.setText("This might take a while depending on the amount of data!");
        this.setStatusText("Overall Status: 0% Complete");
        this.progressBar.setValue(0);
        this.progressBar.setString("0%");
        this.progressBar.setForeground(AppConstants.COLOR_OK);
        this.setDoneButtonEnabled(false);
	}
	
	/**
	 * Each key is compared with every row. Matching rows are updated, and keys with no row are
	 * ignored.
	 */
	public final void updateProgress(ClearSkyTask progress){
		
		this.parentWindow.syncLiveDataDialog.inProgress = true;
		
		TreeMap progressRepo = progress.itemsByKey;
		Iterator reposIter = progressRepo.keySet().iterator();
		while (reposIter.hasNext()) {
			
			String fullKey = (String)reposIter.next();
			// Example: "dev1.csv.12" splits into dev1, csv and 12. 12 becomes the session and
			// dev1.csv is rejoined as the filename. The last part must parse as an int.
			String[] repoKey = fullKey.split("\\.");
			int sessionId = Integer.parseInt(repoKey[repoKey.length - 1]);
			
			String filename = "";
			for (int i = 0; i < (repoKey.length - 1); i++) {
				if (i != 0){
					filename = filename + "." + repoKey[i];
				} else {
					filename = repoKey[i];
				}
			}
			
			for (int i = 0; i < this.table.getRowCount(); i++) {
				int sessionIdTable = ((Integer)this.table.getValueAt(i, 0)).intValue();
				String fname = (String)this.table.getValueAt(i, 1);
				if (sessionIdTable == sessionId && fname.equals(filename)) {
					
					ProgressCell pcell = (ProgressCell)this.table.getValueAt(i, 3);
					// Every value in itemsByKey must be a DeviceProgress, or this cast throws
					// ClassCastException.
					ProgressTask task = (DeviceProgress)progressRepo.get(fullKey);
					// Failed items are shown as a full bar in the fail colour.
					if (task.status == TaskStatus.FAIL){
						pcell.progress = 100.0D;
						pcell.color = AppConstants.failColor;
					} else {
						pcell.progress = task.getPercent();
						pcell.color = AppConstants.successColor;
					}
					
					this.table.setValueAt(task.status.label, i, 2);
					this.table.setValueAt(pcell, i, 3);
				}
		    }
		}

	    // Fired once after all matching rows are updated so the table repaints them together.
	    this.tableModel.fireTableDataChanged();
	    this.progressBar.setValue((int) progress.getPercent());
	    this.progressBar.setString(progress.getPercentText() + " %");
	    this.logger.log("progress percentage complete = " + progress.getPercentText());
	    this.setStatusText("Overall Status: " + progress.getPercentText() + "% Complete");
		
	    // Only exactly 100.0 counts as done. If every item failed the run is reported as failed;
	    // otherwise it is reported complete.
	    if (progress.getPercent() == 100.0D){
	    	if (progressRepo.size() == progress.failedCount){
	    		this.progressBar.setForeground(AppConstants.failColor);
	    		this.setHeaderText("Syncing Live Data Failed");
	    		this.setStatusText("Syncing Live Data failed!");
	    	} else {
	    		this.progressBar.setForeground(AppConstants.successColor);
	    		this.setHeaderText("Syncing Live Data Complete");
	    		this.setStatusText("Syncing Live Data is Done!");
	    	}
	    	// This is the only place that clears the sync dialog's flag and enables DONE.
	    	this.parentWindow.syncLiveDataDialog.inProgress = false;
	    	this.setDoneButtonEnabled(true);
	    }
	}
	
	/**
	 * Toggles only the JButton named DONE; glue components fail the instanceof test.
	 */
	private void setDoneButtonEnabled(boolean enable){
		Component[] comp = this.buttonPanel.getComponents();

		for (int i = 0; i < comp.length; i++) {
			if ((comp[i] instanceof JButton)) {
				JButton button = (JButton)comp[i];
				if (button.getName().equals(SyncLiveDataProgressPanel.doneButtonLabels[0])) {
					button.setEnabled(enable);
				}
			}
		}
	}
	
}
