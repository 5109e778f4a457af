/*
 * Builds one event-marker data set per run, stamped with the session's buffer time, and sums the
 * timestamp values of the markers active at that moment. The sum is wrapped in a callback envelope
 * whose shape depends on the platform. Seeking and incoming messages are ignored.
 */
package com.elvazo.database.playback;

import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driver.messages.GqMessage;
import com.elvazo.model.Origin;
import com.elvazo.model.SignalInterval;
import com.elvazo.model.SignalMode;
import com.elvazo.plot.PlotFrame;
import com.elvazo.sensors.ChannelType;
import com.elvazo.sensors.SensorType;

import java.util.List;

public class PlaybackEvents extends CallbackHandler implements PlaybackRunnable {
    private double timestamp = 0;
    List events;
    private Origin platform;

    public PlaybackEvents(List events, Origin originRecordType) {
        this.events = events;
        this.platform = originRecordType;

    }

    @Override
    public void run() {
        double time = PlaybackSession.bufferTime;

        DataSet cluster =new DataSet(PlotFrame.eventMarkerName, "000000000001");
        cluster.setType(1);
        // The cast drops any fractional milliseconds.
        cluster.setSystemTime((long)time);
        cluster.setTimestamp(time);
        cluster.addChannelValue(ChannelType.TIMESTAMP, time);
        cluster.addChannelValue(ChannelType.PLOT_TIMESTAMP, time);
        long pulse = 0;
        for (int i = 0; i < events.size(); i++) {
            SignalInterval marker = (SignalInterval) events.get(i);
            if (marker.getShape() == SignalMode.PULSE) {
                // Pulses count only when they start in the half-open window from the last time up
                // to the buffer time. With times 1000 and 1040, a pulse at 1000 counts and one at
                // 1040 does not.
                if (PlaybackSession.lastTime <= marker.getStart() && marker.getStart() < PlaybackSession.bufferTime) {
                    pulse += marker.getTimestamp();
                }
            } else {
                // Other shapes count while the buffer time lies between start and end, start
                // inclusive and end exclusive.
                if (marker.getStart() <= PlaybackSession.bufferTime && marker.getEnd() > PlaybackSession.bufferTime) {
                    pulse += marker.getTimestamp();
                }
            }
        }
        cluster.addSensorValue(SensorType.EVENT_MARKER, pulse);
        cluster.finish();
        // Platforms other than these two get nothing sent.
        if (platform == Origin.CONSENSYS) {
            sendCallBackMsg(new CallbackEnvelope(1002, new CallbackEnvelope(ShimmerDevice.MSG_ID_DATA_PACKET, cluster)));
        } else if (platform == Origin.GQ) {
            sendCallBackMsg(new CallbackEnvelope(1000, new GqMessage(24, cluster)));
        }
    }

	@Override
	protected void processMsgFromCallback(CallbackEnvelope msg) {
	}

	@Override
	public void seekTo(double time) {}
}
