/*
 * Owns the running gRPC server. Constructing it creates the service implementation, binds it on
 * the given port, starts listening at once and registers a JVM shutdown hook that stops it.
 * sendDataCluster and sendTrialState fan out to the subscribed streams. The service reads
 * trialInfo's sampling period together with lastSendTime to throttle data clusters.
 */
package com.elvazo.managers.grpc.messages;

import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.DataSet;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.grpc.ShimmerGRPC;
import com.elvazo.managers.grpc.neurohomeservice.ShimmerNeuroHomeService.NeuroHomeState;
import com.elvazo.managers.grpc.neurohomeservice.ShimmerNeuroHomeService.TrialInfo;

import io.grpc.Server;
import io.grpc.ServerBuilder;

import java.io.IOException;
import java.util.logging.Logger;

public final class NeuroHomeServer extends CallbackHandler {
	
	  Server server;

	  private final static Logger logger = Logger.getLogger(ShimmerGRPC.class.getName());
	  private NeuroHomeServiceImpl service;
	  
	  static DebugLogger serverLog = new DebugLogger("NeuroHomeServiceServer", true);
	  
	  TrialInfo trialInfo;
	  /**
	   * Time in ms of the last cluster sent while throttling is active; written by the service,
	   * and 0 until the first throttled send.
	   */
	  long lastSendTime = 0;
	  
	  public final void setTrialInfo(TrialInfo trialInfo) {
		    this.trialInfo = trialInfo;
	  }
	  
	  /** Create a Neuro Home server using the gRPC service, listening on the given port */
	  public NeuroHomeServer(int port) throws IOException {
		    this.service = new NeuroHomeServiceImpl(this);
		    // start() binds the port and throws IOException if that fails, so the constructor
		    // either returns a listening server or throws.
		    this.server = ServerBuilder.forPort(port).addService(this.service).build().start();
		    
		    logger.info("Server started, listening on " + port);
		    serverLog.log("Server started, listening on " + port);
		    Runtime.getRuntime().addShutdownHook(new ShutdownHook(this));
	}
	
	@Override
	protected final void processMsgFromCallback(CallbackEnvelope CallbackMsg) {
	}
	
	public final void sendDataCluster(DataSet dataSet){
		service.broadcastDataCluster(dataSet.getObjectCluster2());
	}
	
	public final void sendTrialState(NeuroHomeState trialState){
		service.broadcastTrialState(trialState);
	}
}
