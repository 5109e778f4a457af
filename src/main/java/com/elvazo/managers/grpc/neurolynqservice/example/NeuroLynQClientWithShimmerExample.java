/*
 * Bridges a Bluetooth Shimmer device to the relay. main connects the Bluetooth manager to COM11
 * and passes its callback object to setWaitForData. From then on, processMsgFromCallback
 * dispatches on the message id: 0 carries a connection state, 1 an instruction response and 2 a
 * data set. The first CONNECTED event configures the device, a response with code 2 starts
 * streaming, and each data set is forwarded as protobuf to the relay host and port taken from
 * system properties. The firstConnect flag makes configuration happen only once.
 */
package com.elvazo.managers.grpc.neurolynqservice.example;

import com.elvazo.connection.ConnectionState;
import com.elvazo.core.ShimmerException;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.CallbackPayload;
import com.elvazo.driver.CommType;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.ConfigWritePreparation;
import com.elvazo.managers.grpc.neurolynqservice.NeuroLynQDataClient;
import com.elvazo.pcDriver.PcShimmerDevice;
import com.elvazo.tools.bluetooth.BluetoothManager;

public class NeuroLynQClientWithShimmerExample extends CallbackHandler {

	private PcShimmerDevice shimmerDevice = new PcShimmerDevice("ShimmerDevice");
	private static BluetoothManager bluetoothManager = new BluetoothManager();
	/**
	 * Cleared after the first configuration, so later CONNECTED events only refresh shimmerDevice
	 * and skip the setup block.
	 */
	private boolean firstConnect = true;
	private NeuroLynQDataClient relayClient = new NeuroLynQDataClient(System.getProperty("relay.host", "127.0.0.1"), Integer.getInteger("relay.port", 50050));

	public static void main(String[] args) {
		NeuroLynQClientWithShimmerExample qeClientExample= new NeuroLynQClientWithShimmerExample();
		bluetoothManager.connect("COM11");
		qeClientExample.setWaitForData(bluetoothManager.callbackObject);
	}

	@Override
	protected void processMsgFromCallback(CallbackEnvelope ojbectClusterSensorName) {
	        final int radioId = ojbectClusterSensorName.msgId;
	        final Object object= ojbectClusterSensorName.payload;

	        // 0: connection state changed
	        if(radioId == 0){
	            CallbackPayload payload = (CallbackPayload) object;
	            if (payload.connectionState==ConnectionState.CONNECTING) {
	            	//do nothing
	            } else if(payload.connectionState==ConnectionState.CONNECTED){
	            		// Replaces the device built when the field was initialised with the one
	            		// the manager opened on the same port.
	            		shimmerDevice = ((PcShimmerDevice)bluetoothManager.getDevice("COM11" ));
	            		if(firstConnect) {
	            			//Configure here
	            			ShimmerDevice s = shimmerDevice.getShimmerDevice();
	            			s.setSensorEnabled(11, true);
	            			s.setSensorEnabled(19, true);
	            			// The comm type is applied before configureDevice writes the
	            			// configuration; the sampling rate is set afterwards, on the
	            			// PcShimmerDevice wrapper.
	            			ConfigWritePreparation.applyCommType(s, CommType.BLUETOOTH);
	            			bluetoothManager.configureDevice(s);
	            			shimmerDevice.setSamplingRate(51.2);
	            			firstConnect=false;
	            			return;
	            		}
	            	
	            } else if(payload.connectionState==ConnectionState.DISCONNECTED){
	        
	            } else if(payload.connectionState==ConnectionState.CONNECTION_LOST){
	               
	            }
	        // 1: instruction response
	        } else if(radioId==1){
	            CallbackPayload payload = (CallbackPayload) object;

	            if(payload.code == 2){
					try {
						shimmerDevice.startStreaming();
		        		
					} catch (ShimmerException e) {
						e.printStackTrace();
					}
	            } 
	            	
	        // 2: data packet received
	        } else if(radioId==2){
	            DataSet d = (DataSet) ojbectClusterSensorName.payload;
	            relayClient.send(d.toProto());
	        }
	    }
	
}
