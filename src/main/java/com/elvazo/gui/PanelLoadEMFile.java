package com.elvazo.gui;

import com.elvazo.database.DatabaseHandler;
import com.elvazo.database.DatabaseManager;
import com.elvazo.database.LoadEventMarkerFile;
import com.elvazo.database.UtilTrialSelection;
import com.elvazo.model.DbEvent;
import com.elvazo.model.RecordingSource;
import com.elvazo.model.Session;

import java.io.File;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Loads an event marker file into a trial (the trials table's "Load Event Marker File"): the CSV
 * file is chosen in a file chooser and read by {@link LoadEventMarkerFile}; its markers become
 * event markers of the trial, and the times they were on are stored for every session of each
 * data source given.
 */
public class PanelLoadEMFile extends JFileChooser {

	private static final long serialVersionUID = 1L;

	PanelLoadEMFile(MainWindow registry, String databaseName, List<RecordingSource> platforms) {
		setDialogTitle("Load Event Marker File");
		setFileFilter(new FileNameExtensionFilter("Event marker files (*.csv)", "csv"));
		if (showOpenDialog(MainWindow.frame) == APPROVE_OPTION) {
			load(getSelectedFile(), databaseName, platforms);
		}
	}

	/** @return false when the file was not loaded (an error, or the user chose not to go on) */
	static boolean load(File file, String databaseName, List<RecordingSource> platforms) {
		DatabaseManager manager = DatabaseManager.getInstance();
		LoadEventMarkerFile loader = new LoadEventMarkerFile(file, manager, databaseName);
		if (!loader.load()) {
			return false;
		}
		Session trial = UtilTrialSelection.getTrial(manager.getTrialMap(), databaseName);
		DatabaseHandler handler = new DatabaseHandler(databaseName, manager.getDatabasePath(databaseName));
		try {
			handler.openDatabase();
			for (Object value : loader.markerByName.values()) {
				DbEvent event = (DbEvent) value;
				handler.insertEvent(event.getTimestamp(), event.getTitle(), event.getDescription(), event.getPriority(), event.getMode().getCode());
			}
			for (RecordingSource platform : platforms) {
				for (Object iteration : trial.getRecordings(platform).keySet()) {
					handler.storeEvents(loader.eventMarkers, ((Integer) iteration).intValue(), platform);
				}
			}
		} finally {
			handler.closeDatabase();
		}
		return true;
	}
}
