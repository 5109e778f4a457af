/*
 * Streams made-up sensor readings to the relay. Every 200 ms it builds a DataSet named after the
 * first argument, or a fixed default name. It adds a timestamp and three random readings, then
 * sends the protobuf form through a NeuroLynQDataClient built from the relay.host and relay.port
 * properties.
 */
package com.elvazo.managers.grpc.neurolynqservice.example;

import com.elvazo.driver.DataSet;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.managers.grpc.neurolynqservice.NeuroLynQDataClient;

import java.util.Random;

public class NeuroLynQClientDummyDataExample {

	public static void main(String[] args){
		NeuroLynQDataClient relayClient = new NeuroLynQDataClient(System.getProperty("relay.host", "127.0.0.1"), Integer.getInteger("relay.port", 50050));
		while(true) {
			try {
				Thread.sleep(200);
				DataSet d = new DataSet();
				if (args.length>0) {
					d.setDeviceName(args[0]);
					d.setDeviceId(args[0]);	
				} else {
					d.setDeviceName("DummyShimmer");
					d.setDeviceId("0000");
				}
				d.addSample("System_Timestamp", CalibrationMode.CAL.toString(), "ms", (System.currentTimeMillis()));
				// randomInt's upper bound is exclusive, so it gives 1 to 9 and conductance runs
				// from 1.1 to 1.9 uS; for example, a draw of 5 gives 1 + 0.5 = 1.5.
				d.addSample("GSR_Skin_Conductance", CalibrationMode.CAL.toString(), "uS", 1 + (double)randomInt(1, 10)/10);
				d.addSample("PPGtoHR", CalibrationMode.CAL.toString(), "BPM", randomInt(50, 60));
				d.addSample("Fusion_Response", CalibrationMode.CAL.toString(), "no_units", randomInt(0, 3));
				//send to server here
				relayClient.send(d.toProto());
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
		}

	}
	
	private static int randomInt(int s, int e) {
		Random r = new Random();
		return r.ints(s, e).findFirst().getAsInt();
	}

}
