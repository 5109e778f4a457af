/*
 * Shows per-file progress of a data processing run in a five-column table plus an overall progress
 * bar, and unlocks a DONE button when the run reaches 100 percent. loadPendingData comes first: it
 * turns a nested map of data sources, sessions and file names into one PENDING row per file, each
 * with its own ProgressCell. updateProgress is then given progress snapshots. It parses each item
 * key back into source, session and file name, finds the matching rows and updates their status
 * and cell in place. The panel sets the parent's processing dialog in-progress flag while running
 * and clears it on completion. ProcessDataDoneListener reads the package-private session, database
 * and window fields when DONE is pressed.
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
import com.elvazo.model.RecordingSource;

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
public final class ProcessDataProgressPanel extends ProcessPanel{
	
	/**
	 * DONE button label, also used as the button's name. Both setDoneButtonEnabled and
	 * ProcessDataDoneListener find the button by that name.
	 */
	public static final String[] doneButtonLabels = {"DONE"};
	/**
	 * Column order is fixed: updateProgress reads source, session and file name at indexes 0 to 2,
	 * writes status at 3 and the ProgressCell at 4.
	 */
	private static String[] columnNames = {"DATA SOURCE", "SESSION ID", "DEVICE" , "STATUS", "PROGRESS"};
	private static final String sdDataSource = RecordingSource.SD.getDisplayName();
	private static final String btDataSource = RecordingSource.PC_BT.getDisplayName();
	private StringTableModel tableModel;
	DatabaseManager databaseManager;
	String sessionId;
	private HashMap dataMap;
	private ArrayList rows = new ArrayList();
	MainWindow parentWindow;
	private DebugLogger logger = new DebugLogger(getClass().getSimpleName(), true);
	
	/**
	 * The titles, table, progress bar, status label and button panel used here are inherited from
	 * ProcessPanel.
	 */
	public ProcessDataProgressPanel(MainWindow parent, TreeMap dataSourceList){
		super("Process Data Progress Panel", parent, ProcessStage.PROCESS, dataSourceList);
		
		this.parentWindow = parent;
		this.primaryTitle.setText("Processing Data in Progress..");
		this.secondaryTitle.setText("This might take a while depending on the amount of data!");

		tableModel= new StringTableModel();
		tableModel.setColumnNames(ProcessDataProgressPanel.columnNames);
		table.setModel(tableModel);
		table.setPreferredScrollableViewportSize(new Dimension(200, 400));
		// Create the progress renderer and setup it up in the table
		ProgressCellRenderer renderer = new ProgressCellRenderer();
		// The model's column names must be set before this lookup, because JTable.getColumn throws
		// IllegalArgumentException for an unknown header.
		table.getColumn("PROGRESS").setCellRenderer(renderer);
		TableColumn column = null;
	    // Preferred widths by index are 120, 80, 120, 100 and 100, which total 520 pixels.
	    for (int i = 0; i < 5; i++) {
	        column = table.getColumnModel().getColumn(i);
	        if (i == 0)
	        	column.setPreferredWidth(120);
	        else if (i == 1)
	        	column.setPreferredWidth(80);
	        else if (i == 2)
	        	column.setPreferredWidth(120);
	        else if (i == 3)
	        	column.setPreferredWidth(100);
	        else if (i == 4)
	        	column.setPreferredWidth(100);
	    }
	    
	    // The bar works in whole percent from 0 to 100, matching the int cast in updateProgress.
	    progressBar.setMaximum(100);
	    progressBar.setStringPainted(true);
	    progressBar.setString("0 %");

	    this.databaseManager = DatabaseManager.getInstance();
	}
	 
	@Override
	public final void populateButtons(){
		
		Dimension d = new Dimension();
		d.width = 120;
		d.height = 35;
		
		for (int i = 0; i < ProcessDataProgressPanel.doneButtonLabels.length; i++) {
			
			JButton button = new JButton(ProcessDataProgressPanel.doneButtonLabels[i]);
			if (ProcessDataProgressPanel.doneButtonLabels[i].equals("DONE")) {
				button.setEnabled(false);
			}
			button.setName(ProcessDataProgressPanel.doneButtonLabels[i]); 
			button.setFocusPainted(false);
			button.setBackground(Color.white);
			button.setHorizontalAlignment(SwingConstants.CENTER);
			button.setMaximumSize(d);
			button.setPreferredSize(d);
			//set to the hand cursor listener
			button.addMouseListener(AppUtils.createHandCursorListener());
			button.addActionListener(new ProcessDataDoneListener(this));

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
	 * Expects a map from recording source key to a map from Integer session ID to a List of
	 * filename Strings; other types make the casts throw ClassCastException. It also resets
	 * titles, bar value and colour and disables DONE, so the panel can be reused for another run.
	 */
	public final void loadPendingData(HashMap toProcessList){
		this.primaryTitle.setText("Processing Data in Progress..");
        this.secondaryTitle.setText("This might take a while depending on the amount of data!");
        this.progressBar.setValue(0);
        this.progressBar.setString("0 %");
        this.progressBar.setForeground(AppConstants.COLOR_OK);
		this.dataMap = toProcessList;
		
		/*
		 * Loop through the 'toProcessList' HashMap and parse the items of
		 * interest out into an ArrayList. Each item (ArrayList) contains:
		 *     [0] = data source name
		 *     [1] = session ID
		 *     [2] = device name
		 *     [3] = status label
		 *     
		 * The 'rows' ArrayList will be translated into a 2D array
		 * for the JTable programmatically.
		 */
		this.setDoneButtonEnabled(false);
		HashMap dataSourceMap = toProcessList;
		// Cleared so that a second load replaces the previous rows instead of appending to them.
		this.rows.clear();
		Iterator dataSources = dataSourceMap.keySet().iterator();
		while (dataSources.hasNext()) {
			String dataSourceId = (String)dataSources.next();
			String dataSourceString;
			// Only the SD key gets the SD display name. Every other key, known or not, is shown
			// with the PC_BT display name.
			if (dataSourceId.equals(RecordingSource.SD.getKey())){
				dataSourceString = ProcessDataProgressPanel.sdDataSource;
			} else {
				dataSourceString = ProcessDataProgressPanel.btDataSource;
			}
			HashMap deviceMap = (HashMap)dataSourceMap.get(dataSourceId);
			Iterator deviceIds = deviceMap.keySet().iterator();
			while (deviceIds.hasNext()) {
				Integer sessionId = (Integer) deviceIds.next();
				List fileList = (List) deviceMap.get(sessionId);
				for (int i = 0; i < fileList.size(); i++){
					String filename = (String) fileList.get(i);
					// Crop the last three characters off each filename.
					String filenameCropped = filename.substring(0, (filename.length()-3)); 
					ArrayList row = new ArrayList();
					row.add(dataSourceString);
					row.add(sessionId);
					row.add(filenameCropped);
					row.add(TaskStatus.PENDING.label);
					rows.add(row);
				}
			}
		}
		
		// Conversion of 'rows.ArrayList' to Object[][].
		Object[][] data = new Object[rows.size()][ProcessDataProgressPanel.columnNames.length];
		for (int i = 0; i < rows.size(); i++) {
			data[i][0] = ((ArrayList) rows.get(i)).get(0);
			data[i][1] = ((ArrayList) rows.get(i)).get(1);
			data[i][2] = ((ArrayList) rows.get(i)).get(2);
			data[i][3] = ((ArrayList) rows.get(i)).get(3);
			// Each row gets its own ProgressCell because updateProgress mutates the cell object in
			// place.
			ProgressCell pcell = new ProgressCell();
			data[i][4] = pcell;
		}

	    tableModel.setRows(data);

		/*
		 * Finally, the data model of the JTable is updated to graphically
		 * show the pending files to the user.
		 */
	    tableModel.fireTableDataChanged();
	}
	

	/**
	 * Keys of itemsByKey have the form filename.session.source. Each key is parsed and compared
	 * with every table row, so cost grows with keys times rows. Every matching row is updated, and
	 * keys that match no row are ignored.
	 */
	public final void updateProgress(ClearSkyTask progress){
		this.parentWindow.processDataDialog.inProgress = true;
		
		TreeMap progressRepo = progress.itemsByKey;
		Iterator reposIter = progressRepo.keySet().iterator();
		while (reposIter.hasNext()) {
			String fullKey = (String)reposIter.next();
			// Example: "dev1.csv.12.X" splits into dev1, csv, 12 and X. X is the source ID and 12
			// the session, and dev1.csv is rejoined and cropped to "dev1.".
			String[] repoKey = fullKey.split("\\.");
			String dataSourceId = repoKey[repoKey.length - 1];
			String dataSourceString;
			if (dataSourceId.equals(RecordingSource.SD.getKey())){
				dataSourceString = ProcessDataProgressPanel.sdDataSource;
			} else {
				dataSourceString = ProcessDataProgressPanel.btDataSource;
			}
			// The second-to-last part must parse as an int, or NumberFormatException is thrown.
			int sessionId = Integer.parseInt(repoKey[repoKey.length - 2]);
			
			String keyWithFilename = "";
			// Rejoins all parts before the session, restoring the dots that split removed from the
			// filename.
			for (int i = 0; i < (repoKey.length - 2); i++) {
				if (i != 0){
					keyWithFilename = keyWithFilename + "." + repoKey[i];
				} else {
					keyWithFilename = repoKey[i];
				}
			}
			String filename = keyWithFilename.substring(0, (keyWithFilename.length() - 3));
			
			for (int i = 0; i < this.table.getRowCount(); i++) {
				String dataSource = (String)this.table.getValueAt(i, 0);
				// The session column holds the Integer stored by loadPendingData, so it can be
				// unboxed here.
				int session = ((Integer)this.table.getValueAt(i, 1)).intValue();
				String fname = (String)this.table.getValueAt(i, 2);
				if (dataSource.equals(dataSourceString) && session == sessionId && fname.equals(filename)) {
					
					ProgressCell pcell = (ProgressCell)this.table.getValueAt(i, 4);
					// Every value in itemsByKey must be a DeviceProgress, or this cast throws
					// ClassCastException.
					ProgressTask task = (DeviceProgress)progressRepo.get(fullKey);
					// A failed item is drawn as a full bar in the fail colour, so its row reads as
					// finished.
					if (task.status == TaskStatus.FAIL){
						pcell.progress = 100.0D;
						pcell.color = AppConstants.failColor;
					} else {
						pcell.progress = task.getPercent();
						pcell.color = AppConstants.successColor;
					}
					
					this.table.setValueAt(task.status.label, i, 3);
					this.table.setValueAt(pcell, i, 4);
				}
		    }
		}
		
		// Update progress bar
	    this.tableModel.fireTableDataChanged();
	    this.progressBar.setValue((int) progress.getPercent());
	    this.progressBar.setString(progress.getPercentText() + " %");
	    this.logger.log("progress percentage complete = " + progress.getPercentText());
	    this.setStatusText("Overall Status: " + progress.getPercentText() + "% Complete");
		
	    // Change the header and status label on done
	    if(progress.getPercent() == 100.0D){
	    	// The run is reported as failed only when every item failed; one success is enough for
	    	// the complete message.
	    	if (progressRepo.size() == progress.failedCount) {
	    		this.progressBar.setForeground(AppConstants.failColor);
	    		this.setHeaderText("Process Data Failed");
	    		this.setStatusText("Process Data failed!");
	    	} else {
	    		this.progressBar.setForeground(AppConstants.successColor);
	    		this.setHeaderText("Process Data Complete");
	    		this.setStatusText("Process Data is Done!");
	    	}
	    	this.parentWindow.processDataDialog.inProgress = false;
	    	this.setDoneButtonEnabled(true);
	    }
	}
	
	/**
	 * Glue components fail the instanceof test, so only the button named DONE is toggled.
	 */
	private void setDoneButtonEnabled(boolean enable){
		Component[] comp = this.buttonPanel.getComponents();

		for (int i = 0; i < comp.length; i++) {
			if ((comp[i] instanceof JButton)) {
				JButton button = (JButton)comp[i];
				if (button.getName().equals(ProcessDataProgressPanel.doneButtonLabels[0])) {
					button.setEnabled(enable);
				}
			}
		}
	}
	
}
