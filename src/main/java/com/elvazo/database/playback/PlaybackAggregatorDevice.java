/*
 * Plays back recorded aggregator windows for one device, using only calibrated samples. It sets
 * the playback step to the aggregator's nominal window length before the base class loads
 * metadata, and sends each built cluster as a callback with code 1008.
 */
package com.elvazo.database.playback;

import com.elvazo.algorithms.resultAggregator.DeviceStatusAggregator;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.DataSet;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.model.RecordingSource;
import com.elvazo.model.Origin;
import com.elvazo.database.DatabaseHandler;

/**
 * Handles playback for device status aggregator windows published by the
 * {@link DeviceStatusAggregator}.
 */
public class PlaybackAggregatorDevice extends PlaybackDevice {
    /**
     * @see PlaybackDevice#PlaybackDevice(DatabaseHandler, String, int, RecordingSource, boolean, Origin, double)
     */
    public PlaybackAggregatorDevice(DatabaseHandler database, String deviceName, int sessionId, RecordingSource configType, Origin platform, double offset) {
        // Uncalibrated playback is always off, so only the calibrated buffer is ever loaded.
        super(database, deviceName, sessionId, configType, false, platform, offset);
    }

    @Override
    protected final void initialize() {
        // override the sample interval here to use nominal aggregator window
        // size
        this.sampleInterval = DeviceStatusAggregator.windowMillis;
        // The base constructor calls this method, so the interval is set before the metadata load
        // and before seeking uses it.
        super.initialize();
    }

    @Override
    public final void publish(DataSet cluster) {
        sendCallBackMsg(1008, cluster);
    }

    @Override
    protected final DataSet buildCluster(int sampleIndex) {
        // A relative index past the loaded buffer yields null, which ends playback stepping.
        if (calBuffer.size() <= sampleIndex)
            return null;

        double[] calSamples = calBuffer.get(sampleIndex);

        DataSet cluster = new DataSet(deviceId, deviceName);
        // fillCluster returns null once playback stops running, or an empty cluster when channel
        // and sample counts differ.
        cluster = fillCluster(cluster, CalibrationMode.CAL, calClusters, calSamples);

        return cluster;
    }

	@Override
	protected void processMsgFromCallback(CallbackEnvelope msg) {
	}
	
}
