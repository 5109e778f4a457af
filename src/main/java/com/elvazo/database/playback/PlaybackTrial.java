/*
 * Holds the playback sessions of one trial, keyed by session id, and fans start, pause, speed and
 * stop requests out to each of them. getOrCreateSession opens the trial on the DatabaseManager
 * before reading its handler and releases it only after the session's devices are loaded. Messages
 * from each session reach this object through setWaitForData and are passed on unchanged by
 * processMsgFromCallback.
 */
package com.elvazo.database.playback;

import com.elvazo.model.Origin;
import com.elvazo.model.RecordingSource;
import com.elvazo.database.DatabaseHandler;
import com.elvazo.database.DatabaseManager;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.CallbackHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlaybackTrial extends CallbackHandler {

	private DatabaseManager manager;
	private DatabaseHandler database;
	private double sampleRate=0;
	private String name="";
	private String key="";
	private Origin config;
	/**
	 * LinkedHashMap keeps sessions in the order they were first requested, which is the order
	 * every bulk operation visits them.
	 */
	private LinkedHashMap<Integer,PlaybackSession> sessions =  new LinkedHashMap<Integer,PlaybackSession>();
	
	public PlaybackTrial(DatabaseManager manager, String id) {
		this.manager = manager;		
		this.key = id;			
	}
	
	
	/*
	 * Retrieves or creates a session for this trial and loads its devices
	 */
	
	public final PlaybackSession getOrCreateSession(int sessionId, RecordingSource mode, long intervalMillis, List<String> selected) {		
		// manager.databaseHandler is read only after openTrial, so the handler and origin come
		// from this trial.
		manager.openTrial(key);
		database = manager.databaseHandler;
		name = database.getTrialName();
		config = database.getOrigin();
		sampleRate = database.getTimeOffset();
		this.setThreadName(this.getClass().getSimpleName()+"_"+name);
		PlaybackSession sess = sessions.get(sessionId);
		// An existing session is reused, but loadDevices below still runs again on each call.
		if(sess == null) {
			sess = new PlaybackSession(database,name, sessionId, mode, this.config, intervalMillis);
			sessions.put(sessionId, sess);
		}
		sess.loadDevices(selected);
		// Released only after loadDevices, which queries the database for events, devices and
		// timestamps.
		manager.releaseTrial();
		setWaitForData(sess);
		return sess;
	}
	
	public final void start() {
		for(Map.Entry<Integer, PlaybackSession> sess : sessions.entrySet()) {
			if(sess.getValue() != null) {
				sess.getValue().start();
			}
		}
	}
	

	public final void setPausedAll(boolean paused) {
		for(Map.Entry<Integer, PlaybackSession> sess : sessions.entrySet()) {
			if(sess.getValue() != null) {
				sess.getValue().setPaused(paused);
			}
		}
	}

	public final void stopAll() {
		for(Map.Entry<Integer, PlaybackSession> sess : sessions.entrySet()) {
			if(sess.getValue() != null) {
				sess.getValue().stop();
				// Stopped sessions stay in the map, so getSession and a later start still reach
				// them.
				removeSetWaitForData(sess.getValue());
			}
		}
	}
		
	public final void setSpeedAll(int speed){
		for(Map.Entry<Integer, PlaybackSession> sess : sessions.entrySet()) {
			if(sess.getValue() != null) {
				sess.getValue().setSpeed(speed);
			}
		}
	}

	public final String getName() {
		return name;
	}

	public final String getKey() {
		return key;
	}
	
	public final PlaybackSession getSession(int sessionId) {
		return sessions.get(sessionId);
	}
	
	/**Gets all of the devices configured for all Playback Sessions*/
	public final Collection getAllDevices() {
		List devices = new ArrayList();
		for(Map.Entry<Integer, PlaybackSession> sess : sessions.entrySet()) {
			// Devices from all sessions are concatenated into one list without removing
			// duplicates.
			devices.addAll(sess.getValue().getDeviceValues());
		}
		return devices;
	}

	@Override
	protected void processMsgFromCallback(CallbackEnvelope e) {
		sendCallBackMsg(e);
	}	
}
