package com.elvazo.managers.grpc.neurolynqservice.example;

import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.DataSet;
import com.elvazo.managers.grpc.neurolynqservice.NeuroLynQClient;

import java.util.HashMap;

/**
 * Example showing how to use the NeuroLynQClient to display real-time shimmer data 
 *
 */
public class NeuroLynQClientPlotExample extends CallbackHandler {
	
	/**
	 * Holds one plot window per device ID. A window is created the first time an ID appears and
	 * reused after that.
	 */
	private HashMap plotWindows = new HashMap<String, ShimmerPlotFrame>();
	
	public static void main(String[] args) {
		// Create a new data client to connect with the server
		NeuroLynQClient relayClient = new NeuroLynQClient(System.getProperty("relay.host", "127.0.0.1"), Integer.getInteger("relay.port", 50050));

		// Register callback so that we can get response from the relay server
		NeuroLynQClientPlotExample qeClientExample= new NeuroLynQClientPlotExample();
		qeClientExample.setWaitForData(relayClient);
	}

	@Override
	protected void processMsgFromCallback(CallbackEnvelope ojbectClusterSensorName) {
	        System.out.println(ojbectClusterSensorName);
	        // The payload must be a DataSet, or the cast throws.
	        DataSet d = (DataSet)ojbectClusterSensorName.payload;
	        // Windows are keyed by ID, not name. Sources sharing an ID share one window, titled
	        // with the first one's name.
	        if (!plotWindows.containsKey(d.getDeviceId())) {
	        	ShimmerPlotFrame s = new ShimmerPlotFrame(d);
	        	plotWindows.put(d.getDeviceId(), s);
	        	s.update(d);
	        } else {
	        	ShimmerPlotFrame s = (ShimmerPlotFrame) plotWindows.get(d.getDeviceId());
	        	s.update(d);
	        }
	}
	
}
