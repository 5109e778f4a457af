package com.elvazo.database.playback;

import com.elvazo.model.Origin;
import com.elvazo.model.RecordingSource;
import com.elvazo.database.DatabaseHandler;
import com.elvazo.database.DatabaseManager;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.managers.devices2.DeviceRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.apache.commons.lang3.ArrayUtils;

//Gets a list of devices from the database
//Create Playback Device
//Collect a list of times that each device covers
//Consolidate that set of times into an overarching time frame for the session
//Schedule callbacks at a given interval


public class PlaybackSession extends CallbackHandler {
	
	/**
	 * Keyed by getDeviceName(), while deviceThreads is keyed by the deviceName field; for a
	 * PlaybackShimmerDevice these can differ, because getDeviceName() returns its label.
	 */
	private HashMap devices = new HashMap();
	private HashMap deviceThreads = new HashMap();

	private Thread eventsThread;
	private PlaybackEvents events;
	private DatabaseHandler database;
	/**
	 * The timing fields and speedMultiplier are static, so every PlaybackSession shares them;
	 * seeking or changing speed in one session affects all of them.
	 */
	static long lastTickTime = -1;
	
	private int sessionId=0;
	private double timeOffset=0; //Starting offset of this session
	//the data mode played on this session
	private RecordingSource mode;
	private CalibrationMode calibration = CalibrationMode.CAL;
	
	//the current time that this session is playing
	protected static double currentTime=0;
	protected static double bufferTime=0;
	protected static double lastTime=0;
	private double startTimestamp=0;
	double endTimestamp=0; //The timestamp of the last player point for a given session
	private double[] endTimes;
	private double[] startTimes;
	double period=0;
	//Added to the buffer time on each tick
	private long interval=0;
	boolean hasEvents=false;
	
	private Timer masterTimer;
	
    //The events played back with this session
    private List eventList;

	private Origin config;

	public static final String[] SPEED_LABELS = new String[]{
		"x1", "x2", "x4"};
	static int speedMultiplier = 1;
	
	private boolean paused = false;
	private boolean enabled = true;
	private boolean seeking = false;
	private boolean running = false;
	private DebugLogger log = new DebugLogger(this.getClass().getSimpleName(),true);
	
	public PlaybackSession(DatabaseHandler db, String name, int sessionId, RecordingSource mode, Origin origin, long interval){

		database = db;
		this.sessionId = sessionId;
		this.mode = mode;
		this.config = origin;
		this.interval = interval;   
		this.setThreadName( this.getClass().getSimpleName()+"_"+name+"_"+mode+"_Session"+sessionId);
		this.running = false;
	}
	
	
	/**Loads the list of devices data streaming mode for this session
	 * 
	 * @param selected - could hold list of devices (MAC ID, name etc.) that the user would like to playback or null if all devices should be played back
	 */
	public final void loadDevices(List<String> selected) {
		// eventList must be non-null before createEventsThread() below, which calls isEmpty() on
		// it.
		if(database.hasEvents()){
			eventList = database.getEvents(sessionId, mode);						
		}else{
			eventList = new ArrayList();
		}
		
		HashMap<String, Integer> deviceList = database.getDeviceTypes();		
		timeOffset = database.getTimeOffset();
		for(String deviceName : deviceList.keySet()) {
		    boolean usedevice = true;
			// A null selection keeps every device; a device is also dropped when it has no sample
			// table for this mode and calibration.
			if(selected != null && !selected.contains(deviceName)) {
			    usedevice = false;	
			}
			//Try and look up the sample table using the mac that the user provided to see if there is a table there
			if(!database.hasSampleTable(deviceName, mode, calibration))
			    usedevice = false;
			
			if(usedevice) {		    
			    PlaybackDevice comm=null;
			    int deviceType=deviceList.get(deviceName);
			    
				// An aggregator is only built when aggregators are supported; otherwise comm stays
				// null and the device is skipped.
				if(deviceType == DatabaseHandler.AGGREGATOR_VERSION) {
					if(DatabaseManager.aggregatorSupported) comm = new PlaybackAggregatorDevice(database, deviceName, sessionId, mode, config,timeOffset);
				} else {
				    comm=new PlaybackShimmerDevice(database, deviceName, sessionId, mode, config,timeOffset);
				}
				
				// Only devices that report ready are registered. setWaitForData here pairs with
				// removeSetWaitForData in stop().
				if(comm != null && comm.isReady()) {
					devices.put(comm.getDeviceName(), comm);
					Thread deviceThread = new Thread(comm);
					deviceThread.setName("PlaybackThread_Shimmer_" + comm.deviceName);
					deviceThreads.put(comm.deviceName, deviceThread);
					setWaitForData(comm);
				}
				
			}
		}
		createEventsThread();
		
		boolean playbackActive = PlaybackDevice.playbackActive;
		startTimestamp = database.getStartTimestamp(sessionId, mode, selected); // The first timestamp of all devices in this session
		currentTime = startTimestamp;
		endTimestamp = database.getEndTimestamp(sessionId, mode, selected); // the last timestamp of all devices in this session
		double min = 0;


		// Merges the device time ranges into sorted, non-overlapping spans. Each pass either
		// absorbs every range starting before the last end, or appends the lowest remaining start.
		// Example: [0,10],[5,15],[20,30] gives startTimes {0,20} and endTimes {15,30}.
		ArrayList<Double[]> ranges = collectSamples();
		boolean firstpass = true;
		
		ArrayList<Double> finalStartTimes = new ArrayList();
		ArrayList<Double> finalEndTimes = new ArrayList();

		while(ranges.size()!=0){

			if(firstpass){
				int j=0;
				min = ranges.get(0)[0];
				for(int i=0;i<ranges.size();i++){
					if(ranges.get(i)[0]<min){
						j=i;
						min = ranges.get(i)[0];
					}
				}
				firstpass = false;
				Double[] ti = ranges.get(j);
				ranges.remove(ti);
				finalStartTimes.add(ti[0]);
				finalEndTimes.add(ti[1]);
			}
			
			//Merge ranges that overlap the last range
			boolean adjusted = false;
			for (int i = 0; i < ranges.size(); i++) {
				// Uses a strict comparison, so a range starting exactly at the last end becomes a
				// new span. Removing inside this index loop skips the next element, but
				// adjusted=true forces another pass that rechecks it.
				if(ranges.get(i)[0]<finalEndTimes.get(finalEndTimes.size()-1)) {
					log.debug("Difference: " +(finalEndTimes.get(finalEndTimes.size()-1)-ranges.get(i)[0]));
					adjusted = true;
					Double[] adj = ranges.get(i);
					ranges.remove(adj);
					if(adj[0]<finalStartTimes.get(finalStartTimes.size()-1)) {						
						finalStartTimes.remove(finalStartTimes.size()-1);
						finalStartTimes.add(adj[0]);
					}
					if(adj[1]>finalEndTimes.get(finalEndTimes.size()-1)) {						
						finalEndTimes.remove(finalEndTimes.size()-1);
						finalEndTimes.add(adj[1]);
					}
				}
			}
			
			if(ranges.size()>0 && !adjusted) {
				int j=0;
				min = ranges.get(0)[0];
				for(int i=0;i<ranges.size();i++){
					if(ranges.get(i)[0]<min){
						j=i;
						min = ranges.get(i)[0];
					}
				}
				firstpass = false;
				Double[] ti = ranges.get(j);
				log.debug("New Min: " +(ti[1]-ti[0]));
				ranges.remove(ti);
				finalStartTimes.add(ti[0]);
				finalEndTimes.add(ti[1]);				
				
			}	

		}
		startTimes = ArrayUtils.toPrimitive(finalStartTimes.toArray(new Double[finalStartTimes.size()]));
		endTimes = ArrayUtils.toPrimitive(finalEndTimes.toArray(new Double[finalEndTimes.size()]));
		sendTimestamps();


		// period becomes the smallest positive sampleInterval in ms. Example: devices at 19.53 and
		// 3.9 give 3.9. With no positive interval it stays 0, and scheduleTimer clamps that to 1.
		double minPeriod = 0;
		for(Object stream:devices.values()){
			if(stream instanceof PlaybackDevice) {
				double tmp = ((PlaybackDevice)stream).sampleInterval;
				if( tmp > 0) { //Check for incorrectly stored data
					if(minPeriod==0) {
						minPeriod = tmp;
					}else {
						minPeriod = Math.min(minPeriod, tmp);
					}
				}
			}
		}
		period = minPeriod;
				
	}
	
	/**
	 * The events runner is only built if it doesn't exist yet and the list is non-empty; a null
	 * list throws when no runner exists.
	 */
	public final void setEvents(List events) {
		eventList=events;
		if(this.events==null) {
			createEventsThread();
		}
		if(this.events!=null) {
			this.events.events=eventList;
		}
	}
	
	public final int deviceCount() {
		return devices.values().size();
	}
	
	public final ArrayList collectSamples() {
		ArrayList<Integer> timeStamps = getTimestampKeys();
		ArrayList<Double[]> ranges = new ArrayList();
		// The order follows the first appearance of keys across devices; the merge above doesn't
		// depend on it, since it always picks the minimum start.
		for(Integer key:timeStamps){		
			for(Object stream:devices.values()){
				if(((PlaybackDevice)stream).timeRanges.containsKey(key)) {
					ranges.add(((PlaybackDevice)stream).timeRanges.get(key));
				}
			}
		}
		return ranges;
	}

	private ArrayList getTimestampKeys() {
		ArrayList<Integer> keysList = new ArrayList();
		for(Object stream:devices.values()) {
			for(Integer key: ((PlaybackDevice)stream).timeRanges.keySet()) {
				if(!keysList.contains(key)) {
					keysList.add(key);
				}
			}
		}
		return keysList;
	}

	private void createEventsThread() {
		if(!eventList.isEmpty()) {
			events = new PlaybackEvents(eventList, config);
			eventsThread = new Thread(events);
			eventsThread.setName("PlaybackThread_Events");
			setWaitForData(events);
			hasEvents=true;
		}else {
			hasEvents=false;
		}
	}

	/**Sets the schedule in motion for the Playback session**/
	public final void start() {
		// A running timer makes this a no-op; stop() nulls the timer, so start works again
		// afterwards.
		if(masterTimer == null) {
			running = true;
			database.startReading();
			startPlayback();
		}
	}

	private void startPlayback() {
		resetTime();
		startTimer();
	}

	private void startTimer() {
		scheduleTimer();
		sendState(true);
	}
	
	/**
	 * Calls run() directly on the timer thread; the threads in deviceThreads are not used for
	 * this.
	 */
	final void runDevices() {
		for(Object device:devices.values()) {
			((PlaybackRunnable)device).run();
		}
	}
	
	final void runEvents() {
	    if(eventsThread != null)
	        eventsThread.run();
	}

	public final void setPaused(boolean paused) {
		// seeking stays true while the timer changes, so the state message sent by startTimer
		// reports it.
		this.seeking=true;
		if(paused) {
			pauseTimer();
		} else if(masterTimer == null) {
			startTimer();
		}
		this.paused = paused;
		this.seeking = false;
	}
	
	public final boolean isPaused() {
		return this.paused;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
		// Restarts from startTimestamp when enabled, not paused and no timer exists.
		if(enabled && !paused && masterTimer == null) {
			startPlayback();
		}
	}
	
	public final boolean isEnabled() {
		return this.enabled;
	}
		
	public final void stop() {
		pauseTimer();		
		paused = false;
		// Timer.cancel() does not interrupt a task already executing; this wait gives it time
		// before devices are removed.
		DatabaseManager.delay(1000);
		DeviceRegistry.stopAllConsumers();
		Iterator<Map.Entry<String, Object>> iterator = devices.entrySet().iterator();
		while(iterator.hasNext())
		{
			Map.Entry<String, Object> value = iterator.next();
			PlaybackRunnable prun = (PlaybackRunnable)value.getValue();
			if(prun instanceof CallbackHandler) {
				removeSetWaitForData((CallbackHandler)prun);
			}
			iterator.remove();			
		}
		

		Iterator<Map.Entry<String, Thread>> threadIterator = deviceThreads.entrySet().iterator();
		while(threadIterator.hasNext())
		{
			Map.Entry<String, Thread> value = threadIterator.next();
			Thread thd = value.getValue();
			// This class never starts these threads, so they are only dropped.
			threadIterator.remove();			
		}
		
		if(events != null) {
			removeSetWaitForData(events);
			// The events object is kept, so setEvents will reuse it rather than rebuild it;
			// runEvents does nothing until eventsThread is set again.
			eventsThread =null;
		}
		try {
			database.stopReading();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		sendState(false);
		running = false;
	}
	

	public final void setSpeed(int speed){
		// Static, so it applies to all sessions. Rescheduling makes the new period take effect
		// immediately.
		speedMultiplier = speed;	
		if(!paused && running) {
			pauseTimer( );
			scheduleTimer();
		}	
	}
	
	public static int getSpeed() {
		return speedMultiplier;
	}	
	
	public final double getStartTimestamp() {
		return startTimestamp;
	}
	
	public final double[] getStartTimes() {
		return startTimes;
	}
	
	public final double getEndTimestamp() {
		return endTimestamp;
	}
	public final double[] getEndTimes() {
		return endTimes;
	}
	public final void seekTo(double ts) {
		// Stops ticks so none runs between moving the time and restarting.
		if(!paused) {
			pauseTimer();
		}  	
		setCurrentTime(ts);				
		if(!paused && running) {
			scheduleTimer();
		} 
	}
	
	private void setCurrentTime(double ts) {
		currentTime = ts;
		bufferTime = currentTime;
		lastTime = bufferTime;
		// -1 marks that no tick has happened since the move.
		lastTickTime = -1;
		notifyTime(currentTime);		
	}
	final void resetTime() {
		setCurrentTime(startTimestamp);
	}
	
	private void notifyTime(double time) {		
		for(Object device:devices.values()) {
			((PlaybackRunnable)device).seekTo(time);
		}
	}
	
	public static double getCurrentTime(){
		return currentTime;
	}
	
	public final int getSessionId() {
		return this.sessionId;
	}
	
	
	public final PlaybackDevice getDevice(String deviceName) {
		PlaybackRunnable device = (PlaybackRunnable)devices.get(deviceName);	
		if(device instanceof PlaybackDevice) {
			return (PlaybackDevice)device;
		} else {
			return null;
		}
	}
	
	
	private void scheduleTimer() {
		
		// Timer periods are whole ms and must be positive. Example: 3.9 at x4 gives 0.975, which
		// is clamped to 1; 19.53 at x1 is truncated to 19.
		double actualPeriod = period / speedMultiplier;
		if(actualPeriod < 1) {
			log.warn("Period not greater >=1: " + actualPeriod);
			if(actualPeriod >= 0) {
				log.warn("Trials with sampling rates greater then 1000 are currently not supported");
			}
			DebugLogger.dumpStackTrace();
			actualPeriod =1;
		}
		
		
		// One clock: each tick stands for its period of wall time, times the speed, so x1 plays in
		// real time; late ticks catch up (fixed rate).
		interval = (long) actualPeriod * speedMultiplier;
		masterTimer = new Timer("Playback_Master_Timer");
        masterTimer.scheduleAtFixedRate(new PlaybackTimerTask(this) , 0, (long) actualPeriod );
	}		

	/////////////////////////////////////
	////////Pause Block//////////////////
	/////////////////////////////////////
	public final void pauseTimer() {
		lastTickTime = -1;
		
		for(Object device:devices.values()){
			if(((PlaybackRunnable)device)instanceof PlaybackDevice) {
				// Webcam devices are disconnected on every pause and seek.
				if(((PlaybackDevice)device).isWebcam()){
					PlaybackDevice webcamDevice = ((PlaybackDevice)device);
					webcamDevice.disconnect();
				}	
			}
		}
		
		if(masterTimer != null) {
			masterTimer.cancel();
			masterTimer.purge();
			// Nulling marks "no timer" for start(), setEnabled() and the reschedule paths.
			masterTimer = null;
		}
	}
	
	final void advanceTime() {
		lastTime = bufferTime;
		// bufferTime advances by the time a tick stands for, which scheduleTimer sets.
		bufferTime+=interval;
	}
	
	final void sendTimestamps() {
		// Receivers read the payload by position: start, end, current.
		sendCallBackMsg(new CallbackEnvelope(184, new double[] {
		    	startTimestamp, endTimestamp, currentTime
		    }));
	}
	
	void sendState(boolean newMasterState) {
		// Payload order: running flag, seeking flag, start, end.
		sendCallBackMsg(new CallbackEnvelope(185,  new double[] {
				(newMasterState ? 1 : 0),
				(seeking ? 1 : 0),
		    	startTimestamp, endTimestamp
		    }));
	}


	public final boolean isRunning() {
		return running;
	}
	
	@Override
	protected void processMsgFromCallback(CallbackEnvelope e) {
		// Relays messages from the devices and events upward unchanged.
		sendCallBackMsg(e);
	}


	public final Collection getDeviceValues() {
		return devices.values();
	}



	
	

}
