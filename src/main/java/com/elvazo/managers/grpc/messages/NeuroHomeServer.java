package com.elvazo.managers.grpc.messages;

import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackMessage2;
import com.elvazo.driver.DataSet;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.grpc.ShimmerGRPC;

import io.grpc.Server;
import io.grpc.ServerBuilder;

import java.io.IOException;
import java.util.logging.Logger;

public final class NeuroHomeServer extends CallbackHandler {
	
	  Server server;

	  private final static Logger logger = Logger.getLogger(ShimmerGRPC.class.getName());
	  private NeuroHomeServiceImpl service;
	  
	  static DebugLogger serverLog = new DebugLogger("NeuroHomeServiceServer", true);
	  
	  DeviceSettings trialInfo;
	  long lastSendTime = 0;
	  
	  public final void setTrialInfo(DeviceSettings trialInfo) {
		    this.trialInfo = trialInfo;
	  }
	  
	  /** Create a Neuro Home server using the gRPC service; it always listens on port 50050, the argument is not used */
	  public NeuroHomeServer(int port) throws IOException {
		    this.service = new NeuroHomeServiceImpl(this);
		    this.server = ServerBuilder.forPort(50050).addService(this.service).build().start();
		    
		    logger.info("Server started, listening on " + 50050);
		    serverLog.log("Server started, listening on " + 50050);
		    Runtime.getRuntime().addShutdownHook(new ShutdownHook(this));
	}
	
	@Override
	protected final void processMsgFromCallback(CallbackMessage2 CallbackMsg) {
	}
	
	public final void sendDataCluster(DataSet dataSet){
		service.broadcastDataCluster(dataSet.getObjectCluster2());
	}
	
	public final void sendTrialState(DeviceInfo trialState){
		service.broadcastTrialState(trialState);
	}
}
