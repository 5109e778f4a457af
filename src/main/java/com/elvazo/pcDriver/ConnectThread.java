/*
 * Runs the serial connection sequence for a PC-side device driver on its own thread. run marks the
 * driver CONNECTING, resets it and clears its queued instructions, then opens a serial port and
 * stores that port object on the driver. If the port opens and the state has not turned
 * DISCONNECTED meanwhile, it starts an IOThread and, when enabled, a StreamingThread, then
 * initialises the device. If the port does not open, or the state has turned DISCONNECTED, it
 * closes the connection; if the port throws, it closes the connection and marks it failed.
 */
package com.elvazo.pcDriver;

import com.elvazo.connection.ConnectionState;
import com.elvazo.connection.IOThread;
import com.elvazo.connection.StreamingThread;
import com.elvazo.shimmer3.communication.SerialPortComm;

import jssc.SerialPortException;

final class ConnectThread extends Thread {
	
	private PcShimmerDevice shimmerDriver;
	private String portName;
	
	ConnectThread(PcShimmerDevice shimmer, String port) {
		shimmerDriver = shimmer;
		portName = port;
	}
	
	@Override
	public final void run(){
		shimmerDriver.setConnectionState(ConnectionState.CONNECTING);
		shimmerDriver.resetBeforeConnect();
		shimmerDriver.NotifyListenerShimmerModeUpdate(false);
		shimmerDriver.getInstructionList().clear();	
		// a port object already exists, so no new connection is made
	    if(shimmerDriver.serialPortComm!=null){
	    	return;
	    }
	    shimmerDriver.setPortName(portName);
	   	shimmerDriver.serialPortComm = new SerialPortComm(portName); 
	   	try{
	   		shimmerDriver.consolePrintLn("Connecting to Shimmer on " + portName);
	    	shimmerDriver.serialPortComm.openPort();
    		shimmerDriver.consolePrintLn("Port Status : "+Boolean.toString(shimmerDriver.serialPortComm.isOpened()));
    		// Any earlier IO and streaming threads are stopped before new ones replace them in the
    		// driver's fields.
    		if(shimmerDriver.ioThread!=null){
    			shimmerDriver.StopThreadThread(null);
    			shimmerDriver.StopTimerStreamThread(null);
    		}
    		// connectionState was set to CONNECTING at the start of run, so DISCONNECTED here
    		// means it changed elsewhere while the port opened, and start-up is then abandoned.
    		if(shimmerDriver.serialPortComm.isOpened() && shimmerDriver.connectionState!=ConnectionState.DISCONNECTED){	    	
    			shimmerDriver.setConnected(true);
    			shimmerDriver.ioThread = new IOThread(shimmerDriver);
    			shimmerDriver.ioThread.setName(this.getClass().getSimpleName()+"-"+shimmerDriver.deviceName+"-"+shimmerDriver.getPortId());
    			shimmerDriver.ioThread.start();
    			if(shimmerDriver.useStreamingThread){
    				shimmerDriver.streamingThread = new StreamingThread(shimmerDriver);
    				shimmerDriver.streamingThread.start();
    			}
    			
    			shimmerDriver.initialiseDevice();
    		}else{
    			shimmerDriver.closeConnection();
    		}
    	} catch (SerialPortException ex) {
    		shimmerDriver.consolePrintException(ex.getMessage(), ex.getStackTrace());
	    	shimmerDriver.closeConnection();
	    	// Written after closeConnection, so CONNECTION_FAILED is the last state set here.
	    	shimmerDriver.setConnectionState(ConnectionState.CONNECTION_FAILED);
		}
	}
}
