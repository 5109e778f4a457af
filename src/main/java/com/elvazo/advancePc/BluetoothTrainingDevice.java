/*
 * Adds LSL timing and a training setting to a PC sensor device. Constructors and configure store a
 * training period as the Training-period(s) config value. stampLocalClock stamps each DataSet with
 * the LSL local clock minus an offset in seconds, connect installs a ProcessingPipeline bound to
 * this device, and both duplicate methods return a copy made by a serialization round trip.
 */
package com.elvazo.advancePc;

import com.elvazo.advance.ProcessingPipeline;
import com.elvazo.driver.CommType;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.SensorDevice;
import com.elvazo.pcDriver.PcSensorDevice;

import edu.ucsd.sccn.LSL;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A Bluetooth device with a configurable training period that stamps its data with the LSL local clock.
 */
public final class BluetoothTrainingDevice extends PcSensorDevice implements Serializable {

	/**
	 * Held in seconds; setLslOffsetMs converts, so 250 ms is stored as 0.25 and a clock reading of
	 * 10.0 s stamps 9.75.
	 */
	private double lslOffset=0.0;

	public BluetoothTrainingDevice(String myName, String macAddress, String portNumber, int trainingPeriod){
		super(myName, macAddress, portNumber, Boolean.TRUE);
		setTrainingPeriod(trainingPeriod);
	}
	
	public BluetoothTrainingDevice(String myName, int samplingRate, CommType ct){
		super(myName, samplingRate, ct);
	}
	
	public BluetoothTrainingDevice(String myName,int samplingRate, String macAddress, CommType ct){
		super(myName, samplingRate, macAddress, ct);
	}
	
	public BluetoothTrainingDevice(String macAddress, int samplingRate) {
		super(macAddress, Boolean.TRUE);
		setTrainingPeriod(0);
	}

	/**
	 * The third argument is stored as the training period. The comm type is set to Bluetooth, with
	 * custom connect on and reconnect off.
	 */
	public final void configure(String deviceName, String macAddress, int samplingRate){
		setDeviceName(deviceName);
		this.macAddress = macAddress;
		setCustomConnectEnabled(true);
		setReconnectEnabled(false);
		setTrainingPeriod(samplingRate);
		setCommType(CommType.BLUETOOTH);
	}
	
	public final void setLslOffsetMs(double lslOffsetsMs){
		lslOffset = lslOffsetsMs/1000;
	}
	
	@Override
	public final DataSet stampLocalClock(DataSet oc) {
		double new_time_s = LSL.local_clock();
		oc.localClockTimestamp = new_time_s-lslOffset;
		return oc;
	}
	
	@Override
	public final void connect(){
		double v = LSL.local_clock();
		this.setDataProcessing(new ProcessingPipeline(this));
	}

	private void setTrainingPeriod(final int trainingPeriod) {
		setConfigValue(null, "Training-period(s)", trainingPeriod);
	}
	
	public final void setTrainingEnabled(boolean boolIsTrainingEnabled) {
		setAlgorithmSetting(com.elvazo.algorithms.training.TrainingAlgorithm.TRAINING_ENABLED, boolIsTrainingEnabled);
	}
	
	/**
	 * Everything reachable from this device must be serializable or transient. A
	 * NotSerializableException, being an IOException, or a missing class is printed and null is
	 * returned, so duplicate and duplicateDevice can yield null.
	 */
	private BluetoothTrainingDevice deepCopy(){
		ByteArrayOutputStream bos;
		try {
			bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
	
	        oos.writeObject(this); // serialize the object
	        
	        ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
	        ObjectInputStream ois = new ObjectInputStream(bis); // deserialize the object
	                
	        return (BluetoothTrainingDevice)ois.readObject();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
         
        return null;
	}
	
	@Override
	public final PcSensorDevice duplicate(){
        return this.deepCopy();
	}
	
	@Override
	public final SensorDevice duplicateDevice(){
        return this.deepCopy();
	}
}
