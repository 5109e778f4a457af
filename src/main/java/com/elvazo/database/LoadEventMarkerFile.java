package com.elvazo.database;

import com.almworks.sqlite4java.SQLiteException;
import com.elvazo.model.DbEvent;
import com.elvazo.model.SignalInterval;
import com.elvazo.model.SignalMode;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Loads event markers from a saved CSV file. Each line holds the event marker name, signal mode, signal channel,
 * an unused column, start time and end time. The class stores a HashMap that maps event marker name 
 * to DbEvent and an ArrayList that contains the loaded SignalInterval entries.
 */
public class LoadEventMarkerFile{
	/**
	 * Path is kept as a string so that load() can open the file twice: once to scan the names and
	 * once to read the rows.
	 */
	private String filePath;
	private DatabaseManager databaseManager;
	private String sessionName;
	public HashMap markerByName;
	public ArrayList eventMarkers;
	
	/**
	 * Constructor of this class. Store the file path and session name in class variable for acquiring access during the class call.
	 * @param file
	 * @param databaseManager
	 * @param sessionName
	 */
	public LoadEventMarkerFile(File file, DatabaseManager databaseManager, String sessionName){
		markerByName = new HashMap();
		eventMarkers = new ArrayList();
		this.filePath = file.toString();
		this.databaseManager = databaseManager;
		this.sessionName = sessionName;
	}

	/**
	 * Load the event markers from the csv file. Returns false if the user cancels or an error occurs.
	 */
	public final boolean load(){
		try {
			databaseManager.openSession(sessionName);
			String csvFileDelim = ",";
			BufferedReader br = new BufferedReader(new FileReader(filePath));
			String line = "";
			ArrayList tempArray = new ArrayList();
			ArrayList eventMarkerWithDuplicatedName = new ArrayList();
			// The first pass only collects names. A name seen more than once in the file is put in
			// the duplicate list once.
			while ((line = br.readLine()) != null) {
				// use comma as separator
				String[] dataArray = line.split(csvFileDelim);
				String markerName = dataArray[0];
				if(!tempArray.contains(markerName)){
					tempArray.add(markerName);
				}
				else{
					if(!eventMarkerWithDuplicatedName.contains(markerName)){
						eventMarkerWithDuplicatedName.add(markerName);
					}
				}
			}
			br.close();
			// getting all event markers available in the system. 
			ArrayList listOfMarkerName = new ArrayList();
			List signalIntervals = databaseManager.database.getSignalIntervals();
			if(signalIntervals.size() > 0){
				Iterator sicIter = signalIntervals.iterator();
				while(sicIter.hasNext()){
					SignalInterval sc = (SignalInterval) sicIter.next();
					// listOfMarkerName gathers the event ids already in use, so createEventId can
					// pick an id outside them.
					if (!listOfMarkerName.contains(sc.getTimestamp())){
						listOfMarkerName.add(sc.getTimestamp());
					}
					// A file name that equals the title of an existing event also counts as a
					// duplicate. It is added once for each matching interval.
					if(tempArray.contains(databaseManager.database.getEventById(sc.getTimestamp()).getTitle())){
						eventMarkerWithDuplicatedName.add(databaseManager.database.getEventById(sc.getTimestamp()).getTitle());
					}
				}
			}
			
			// prompt user for duplicated event marker name
			if(eventMarkerWithDuplicatedName.size() > 0){
				String errorMessage = "This event marker file contains duplicated name for the following event(s)"+"\n\n" ;
				for (int idx = 0; idx < eventMarkerWithDuplicatedName.size(); idx ++){
					errorMessage = errorMessage + " - "+ (String) eventMarkerWithDuplicatedName.get(idx) +"\n";
				}
				errorMessage = errorMessage + "\n"+ "The event(s) will be combined and processed as one event for each name. Would you still like to proceed?";
				JTextArea taErrorMessage = new JTextArea(errorMessage);
				JScrollPane spErrorMessage = new JScrollPane(taErrorMessage);
				taErrorMessage.setLineWrap(true);
				taErrorMessage.setWrapStyleWord(true);
				spErrorMessage.setPreferredSize(new Dimension(400,150));
				// Closing the dialog counts as No. The session is closed before returning so it is
				// not left open.
				int response = JOptionPane.showConfirmDialog(null, spErrorMessage, "Duplicated Event Marker Name",JOptionPane.YES_NO_OPTION);
				if (response == JOptionPane.NO_OPTION || response == JOptionPane.CLOSED_OPTION){
					databaseManager.closeSession();
					return false;
				}
			}
			
			// The file is read again from the start for the real import, because the first reader
			// was closed after the scan.
			br = new BufferedReader(new FileReader(filePath));
			line = "";
			ArrayList listOfFailedPath = new ArrayList();
			try {
			while ((line = br.readLine()) != null) {
				// use comma as separator
				String[] dataArray = line.split(csvFileDelim);
				String markerName = dataArray[0];
				// A short line or a non-numeric field throws, and the outer catch ends the whole
				// load. Entries added for earlier lines stay in markerByName and eventMarkers.
				int signalMode = Integer.parseInt(dataArray[1]);
				int signalChannel = Integer.parseInt(dataArray[2]);
				double startTime = Double.parseDouble(dataArray[4]);
				double endTime = Double.parseDouble(dataArray[5]);
				SignalInterval tempEvent = null;
				DbEvent tempAlarm = null;
				// The database id is overridden by an id already given to this name earlier in the
				// file, so repeated names share one event. -1 means the name is unknown.
				long eventValue = databaseManager.database.getEventIdByName(markerName);
				if(markerByName.containsKey(markerName)){
					eventValue = ((DbEvent) markerByName.get(markerName)).getTimestamp();
				}
				if (eventValue == -1){
					// unknown marker: get a new id that is not in use yet
					try {
						eventValue = databaseManager.database.createEventId(listOfMarkerName);
						// The new id is recorded so that the next unknown name in this file gets a
						// different one. If createEventId throws, eventValue stays -1.
						listOfMarkerName.add(eventValue);
					} 
					catch (SQLiteException e) {
						e.printStackTrace();
					}
				}
				
				// check to see if maximum event marker capacity is reached
				if(eventValue < 0){
					if(!listOfFailedPath.contains(markerName)){
						listOfFailedPath.add(markerName);
					}
				}
				else{
					// For modes other than TOGGLE or PULSE, the interval is still stored but no
					// DbEvent is put in markerByName.
					if(signalMode == SignalMode.TOGGLE.getCode()){
						tempAlarm = new DbEvent(eventValue, markerName, "", 1, SignalMode.TOGGLE);
					}
					else if(signalMode == SignalMode.PULSE.getCode()){
						tempAlarm = new DbEvent(eventValue, markerName, "", 1, SignalMode.PULSE);
					}
					tempEvent = new SignalInterval(signalChannel, eventValue, startTime, endTime);
					eventMarkers.add(tempEvent);
					if(tempAlarm != null){
						// A later line with the same name replaces the DbEvent under the same id.
						markerByName.put(markerName, tempAlarm);
					}
				}
			}
			}
			finally {
				br.close();
			}
			if(listOfFailedPath.size() > 0){
				String errorMessage = "Unable to load following event marker file(s)"+"\n\n" ;
				for (int idx = 0; idx < listOfFailedPath.size(); idx ++){
					errorMessage = errorMessage + " - "+ (String) listOfFailedPath.get(idx) +"\n";
				}
				errorMessage = errorMessage + "\n"+ "Consider deleting an event marker and re-load the event(s).";
				JTextArea taErrorMessage = new JTextArea(errorMessage);
				JScrollPane spErrorMessage = new JScrollPane(taErrorMessage);
				taErrorMessage.setLineWrap(true);
				taErrorMessage.setWrapStyleWord(true);
				spErrorMessage.setPreferredSize(new Dimension(400,150));
				JOptionPane.showMessageDialog(null, spErrorMessage, "Event Marker Capacity Reached!",JOptionPane.ERROR_MESSAGE);
			}
		} 
		catch (Exception e) {
			JOptionPane.showMessageDialog(null, "An error has occured. Please try to Load Event Marker file again.", "Load Event Marker Error", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			databaseManager.closeSession();
			return false;
		}
		databaseManager.closeSession();
		return true;
	}
}
