/*
 * Base for aggregators that buffer samples per device and, on a fixed period, have a subclass turn
 * the buffers into one summary DataSet. Samples enter through addData, addSample or a callback
 * message and are stored in recentData by device id. start schedules computeStats every
 * intervalMillis on a Timer or a one-thread executor, and stop cancels it. addSample looks values
 * up by aggregatorName and secondaryType, which configure sets.
 */
package com.elvazo.algorithms.resultAggregator;

import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.DataSet;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.ConfigValue;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class AbstractResultAggregator extends CallbackHandler {
	protected PrintWriter writer;
	
	public boolean writeLog = false;
	protected long intervalMillis;
	/**
	 * When false, each accepted sample replaces its device's deque, so every deque holds one
	 * sample; when true, samples pile up newest first.
	 */
	protected boolean historyEnabled = false;
	protected String primaryKey;
	protected String primaryType;
	protected String aggregatorName;
	protected String secondaryType;
	protected boolean enforceWindow = true;
	protected List devices = new ArrayList();
	/**
	 * Maps device id to a ConcurrentLinkedDeque of DataSets with the newest at the head, which
	 * subclasses read with peek.
	 */
	protected ConcurrentHashMap recentData = new ConcurrentHashMap();
	private Timer timer = null;
	private ScheduledExecutorService executor = null;
	protected boolean active = true;
	private ScheduleMode scheduleMode = ScheduleMode.TIMER;
	private ArrayList excludedIds = new ArrayList();

	public abstract void configure(String primaryKey, CalibrationMode primaryType, String aggregatorName, CalibrationMode secondaryType);

	public abstract DataSet computeStats();

	public abstract void onStart();

	public abstract void onStop();

 	public AbstractResultAggregator(long intervalMillis) {
		this.intervalMillis = intervalMillis;
	}

	/**
	 * Accepts one DataSet or an array of them; any other object, including null, is ignored.
	 */
	public final void addData(Object objectS) {
		if(objectS instanceof DataSet) {
			this.addSample((DataSet) objectS);
		} else if(objectS instanceof DataSet[]) {
			for (DataSet sample : (DataSet[])objectS) {
				this.addSample(sample);
			}
		}

	}

	public void addSample(DataSet sample) {
		double sampleValue = sample.getValue(this.aggregatorName, this.secondaryType);

		// A sample is dropped before touching the map when its channel value is NaN or its device
		// id is excluded.
		if(!Double.isNaN(sampleValue) && !excludedIds.contains(sample.getDeviceId())){
			ConcurrentLinkedDeque recent = (ConcurrentLinkedDeque)recentData.get(sample.getDeviceId());

			if(recent==null || !historyEnabled){
				recent = new ConcurrentLinkedDeque();
			}
			recent.addFirst(sample);

			recentData.put(sample.getDeviceId(), recent);
		}
	}

	@Override
	protected void processMsgFromCallback(CallbackEnvelope message) {
		if(message.payload instanceof DataSet) {
			this.addSample((DataSet)message.payload);
		}
	}


	/**
	 * Swaps in a new map rather than clearing, so an iteration already running over the old map
	 * finishes on it.
	 */
	public final void clearRecentData(){
		this.recentData = new ConcurrentHashMap();
	}

 	/**
 	 * In timer mode onStart runs on every call, but a timer is made only when none exists; its
 	 * first run is immediate, then every intervalMillis. In executor mode a new single-thread
 	 * executor is made on each call.
 	 */
 	public final void start(){

		if(this.active){

			if(this.scheduleMode.equals(ScheduleMode.TIMER)){

				this.onStart();

				if(this.isIdle()){
					this.timer = new Timer(this.getAggregatorName());
					this.timer.schedule(new AggregatorTimerTask(this, this), 0, this.intervalMillis);
				}

			}else if(this.scheduleMode.equals(ScheduleMode.SCHEDULED_EXECUTOR)){

					this.onStart();

					this.executor = Executors.newScheduledThreadPool(1);
					this.executor.scheduleAtFixedRate(new AggregatorRunnable(this), 0, this.intervalMillis, TimeUnit.MILLISECONDS);

			}
		}
	}

	/**
	 * onStop runs only while a schedule is live; in executor mode shutdown lets a computeStats
	 * already running finish.
	 */
	public final void stop(){

		if(this.active){

			if(this.scheduleMode.equals(ScheduleMode.TIMER)){

				if(!this.isIdle()){
					this.onStop();
					// Nulling the timer after cancel and purge makes isIdle report idle, so start
					// can schedule again.
					this.timer.cancel();
					this.timer.purge();
					this.timer = null;
				}

			}else if(this.scheduleMode.equals(ScheduleMode.SCHEDULED_EXECUTOR)){

				if(!this.isIdle()){
					this.onStop();
					this.executor.shutdown();
				}

			}
		}
	}

	private boolean isIdle(){
		if(this.scheduleMode.equals(ScheduleMode.TIMER)){
			return this.timer == null?true:false;

		}else{
			if(this.executor == null){
				return this.executor == null?true:false;
			} else{
				return this.executor.isShutdown();
			}
		}
	}

	public final List getDevices(){
		return this.devices;
	}

	public final List getEnabledDevices(){
		List list = new ArrayList();

		Iterator iter = this.devices.iterator();
		while(iter.hasNext()){
			ConfigValue devC = (ConfigValue)iter.next();
			if(devC.enabled){
				list.add(devC);
			}
		}
		return list;
	}

	public final List getDeviceNames(){
		List list = new ArrayList();
		Iterator iter = this.getEnabledDevices().iterator();
		while(iter.hasNext()){
			list.add(((ConfigValue)iter.next()).getLabel());
		}
		return list;
	}

	public final String getAggregatorName() {
		return "Aggregator_"+this.aggregatorName;
	}

	public final double getSampleRate(){
		return 1000.0/intervalMillis;
	}

	public final void setEnforceWindow(boolean enforceWindow) {
		this.enforceWindow = enforceWindow;
	}

	/**
	 * Drops only the device's buffered samples; the devices list is unchanged, and a later sample
	 * adds the device back.
	 */
	public final void removeDevice(String deviceId) {
		recentData.remove(deviceId);
	}

	public final void close(){
		if(this.writer!=null) {
			writer.close();
		}
	}
}
