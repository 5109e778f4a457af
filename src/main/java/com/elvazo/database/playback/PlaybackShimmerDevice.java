/*
 * Replays one device's stored sample rows as live data sets. initialize turns the stored sample
 * rate into the tick spacing PlaybackSession uses, buildCluster merges the calibrated and
 * uncalibrated rows at one index into a DataSet, and publish wraps that set in the message form of
 * the trial's platform.
 */
package com.elvazo.database.playback;

import com.almworks.sqlite4java.SQLiteException;
import com.elvazo.model.Origin;
import com.elvazo.model.RecordingSource;
import com.elvazo.database.DatabaseHandler;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.messages.GqMessage;
import com.elvazo.driver.ieee802154.Ieee802154Device;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.managers.devices2.DeviceRegistry;

public class PlaybackShimmerDevice extends PlaybackDevice {
	private String label = "";

	public PlaybackShimmerDevice(DatabaseHandler db, String deviceName, int sessionId, RecordingSource mode, Origin origin, double tso) {
		super(db, deviceName, sessionId, mode, true, origin, tso);
		// Uncalibrated output is turned off for GQ trials.
		if(platform==Origin.GQ){
			setUncalEnabled(false);
		}
		label = getPlaybackName(deviceName, sampleRate);
	}

	@Override
	protected final void initialize() {
		try {
			// A rate of 50 gives sampleInterval 1000/50 = 20, and PlaybackSession takes the
			// smallest positive sampleInterval of its devices as its tick period; a NaN rate
			// returns before super.initialize runs.
			double sampleRate = databaseHandler.getSampleRate(deviceName, sessionId, deviceType);
			if(!Double.isNaN(sampleRate)) {
				this.sampleInterval=1000/sampleRate;
			} else {
				return;
			}
			super.initialize();   
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}
	

	@Override
	protected void processMsgFromCallback(CallbackEnvelope e) {
		
	}

	/**
	 * Returns the label, not deviceName, and PlaybackSession uses this value as the key of its
	 * device map.
	 */
	@Override
	public final String getDeviceName() {
		return label;
	}

	@Override
	public final void publish(DataSet cluster) {
		// Platforms other than CONSENSYS and GQ publish nothing.
		if(platform==Origin.CONSENSYS){
			CallbackEnvelope cm = new CallbackEnvelope(ShimmerDevice.MSG_ID_DATA_PACKET, cluster);
			sendCallBackMsg(new CallbackEnvelope(1002,cm)); 
		} else if(platform==Origin.GQ) {
			GqMessage gqmsg = new GqMessage(24, cluster);
			sendCallBackMsg(new CallbackEnvelope(1000, gqmsg));
		}
	}


	@Override
	protected final DataSet buildCluster(int index) {
		// Returns null once index is past the end of both buffers.
		if((calBuffer != null && index < calBuffer.size()) || (uncalBuffer != null && index < uncalBuffer.size())) {
			
			double[] calPacket = calBuffer==null ? null : calBuffer.get(index);
			double[] uncalPacket = uncalBuffer==null ? null : uncalBuffer.get(index);
			DataSet cluster = new DataSet(deviceId, label);
					
			if(calPacket != null) {
				cluster = fillCluster(cluster, CalibrationMode.CAL, calClusters, calPacket);
				
			}
			if(uncalPacket != null) {
				cluster = fillCluster(cluster, CalibrationMode.UNCAL, uncalClusters, uncalPacket);
			}
			
			//if Ieee802154 device, parse the data set
			ShimmerDevice device=null;
			if((device=DeviceRegistry.getDevice(cluster.getDeviceId()))!=null && device instanceof Ieee802154Device){
				device.parseDataSet(cluster);
			}	
			return cluster;
		} else {
			return null;
		}
	}
}
