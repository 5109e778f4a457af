/*
 * Serves the NeuroHome RPCs on behalf of a NeuroHomeServer. The two stream RPCs never complete
 * their observers; they park them in synchronized lists. The server's broadcast methods later push
 * each state or data cluster to the stored observers, dropping those whose call was cancelled. The
 * unary RPCs log the request, reply with one CommandStatus, complete, then hand the request to the
 * server's callback chain in a CallbackEnvelope.
 */
package com.elvazo.managers.grpc.messages;

import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.grpc.ShimmerGRPC;
import com.elvazo.managers.grpc.neurohomeservice.NeuroHomeServiceGrpc.NeuroHomeServiceImplBase;
import com.elvazo.managers.grpc.neurohomeservice.ShimmerNeuroHomeService.EndTrial;
import com.elvazo.managers.grpc.neurohomeservice.ShimmerNeuroHomeService.EventMarker;
import com.elvazo.managers.grpc.neurohomeservice.ShimmerNeuroHomeService.NeuroHomeState;
import com.elvazo.managers.grpc.neurohomeservice.ShimmerNeuroHomeService.TrialInfo;

import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.grpc.stub.StreamObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class NeuroHomeServiceImpl extends NeuroHomeServiceImplBase {
	  
	  /**
	   * Raw lists of open response observers; synchronizedList lets gRPC threads add observers
	   * while broadcasts copy the lists.
	   */
	  private List dataStreamObservers = Collections.synchronizedList(new ArrayList());
	  private List trialStateObservers = Collections.synchronizedList(new ArrayList());
	  private NeuroHomeServer server;
	
	  NeuroHomeServiceImpl(NeuroHomeServer server) {
	    this.server = server;
	  }
	
	  
	  @Override
	  public void getDataStream(final ShimmerGRPC.StreamRequest req, final StreamObserver<ShimmerGRPC.ObjectCluster2> observer) {
		    
		    System.out.println(req.getSourceId());
		    
		    ShimmerGRPC.ObjectCluster2.newBuilder()
		    						.setName("Shimmer 1");
		    
		    // Left uncompleted: the call stays open and receives every later broadcastDataCluster
		    // until it is cancelled.
		    this.dataStreamObservers.add(observer);
	   }
	  
	  @Override
	  public void getTrialStateStream(final ShimmerGRPC.StreamRequest req, final StreamObserver<NeuroHomeState> observer) {
		   // Same open-stream pattern as getDataStream, for trial state updates.
		   this.trialStateObservers.add(observer);
	}
	  
	  public void broadcastTrialState(NeuroHomeState state) {
		    // iterate over a copy so that cancelled observers can be removed while sending
		    for (Object o : new ArrayList(trialStateObservers)) {
		    	StreamObserver<NeuroHomeState> observer = (StreamObserver<NeuroHomeState>) o;
		      // Null entries are skipped; only a CANCELLED status removes the observer, while any
		      // other StatusRuntimeException is caught and the observer stays for the next
		      // broadcast.
		      if (observer != null)
					try {
						observer.onNext(state);
					} catch (StatusRuntimeException e) {
						if(e.getStatus().getCode() == Status.Code.CANCELLED)
							this.trialStateObservers.remove(observer);
					}
		    }
	}
	  
	  public void broadcastDataCluster(ShimmerGRPC.ObjectCluster2 cluster) {
		  // a non-zero sampling period throttles how often clusters are sent; before any trial info there is none
		  if(this.server.trialInfo != null && this.server.trialInfo.getApproximateDataSamplingPeriodFromClientToServerInMS()!= 0){
			  // With a 100 ms period and lastSendTime 1000, a cluster at 1080 (gap 80) is dropped,
			  // and one at 1101 (gap 101) is sent and becomes the new lastSendTime.
			  if((System.currentTimeMillis() - this.server.lastSendTime) <= this.server.trialInfo.getApproximateDataSamplingPeriodFromClientToServerInMS()){
				  return;
			  }
			  
			  // Only clusters that pass the throttle update lastSendTime; dropped ones do not
			  // restart the interval.
			  this.server.lastSendTime = System.currentTimeMillis();
		  }
		  
		    // iterate over a copy so that cancelled observers can be removed while sending
		    for (Object o : new ArrayList(dataStreamObservers)) {
		    	StreamObserver<ShimmerGRPC.ObjectCluster2> observer = (StreamObserver<ShimmerGRPC.ObjectCluster2>) o;
				if(observer != null)
					try{
						observer.onNext(cluster);
					}
					catch(StatusRuntimeException e){
						if(e.getStatus().getCode() == Status.Code.CANCELLED)
							this.dataStreamObservers.remove(observer);
					}
		    }
	  }
	  
	  @Override
	  public void setTrialEnded(EndTrial txt,
			  					StreamObserver<ShimmerGRPC.CommandStatus> observer) {
			 
		  		System.out.println("Set Trial Ended Received: " + txt.getMessage());
		  		
		  		//Reply back to client
			    observer.onNext(
			    	ShimmerGRPC.CommandStatus.newBuilder()
			    		.setMessage("Server Received: " + txt.getMessage())
			    		.build());
			    // The response is completed before the callback runs, so the client's reply is
			    // already sent whatever sendCallBackMsg does.
			    observer.onCompleted();
			    
			    //Pass the message on through the callback (message 1015 wrapping message 1018)
			    CallbackEnvelope msg = new CallbackEnvelope(1015,
															new CallbackEnvelope(1018,
																	txt));
			    this.server.sendCallBackMsg(msg);
	}
	  
	  @Override
	  public void setTrialInfo(TrialInfo trialInfo,
	      						StreamObserver<ShimmerGRPC.CommandStatus> observer) {
			 
		  NeuroHomeServer.serverLog.log("Server received trial info");
		  System.out.println("Server received trial info: " + trialInfo.getMessage());
		  System.out.println("Trial ID: " + trialInfo.getTrialID());
		  System.out.println("Pariticipant ID: " + trialInfo.getParticipantID());
		  
		  //Reply back to client
	    observer.onNext(
	    		ShimmerGRPC.CommandStatus.newBuilder()
	    		.setMessage("Server Received: " + trialInfo.getMessage())
	    						.build());
	    // The TrialInfo is forwarded in a single 1015 envelope and is not stored on the server
	    // here, so throttling reads only what NeuroHomeServer.setTrialInfo was given.
	    observer.onCompleted();
	    
	    //Pass the message on through the callback
	    CallbackEnvelope msg = new CallbackEnvelope(1015,
													trialInfo);
	    this.server.sendCallBackMsg(msg);
	  }
	  
	  @Override
	  public void setEventMarker(EventMarker eventMarker,
			  						StreamObserver<ShimmerGRPC.CommandStatus> observer) {
			  
		  		System.out.println("Event Marker: " + eventMarker.getMarkername());

			    // Acknowledges with an empty message before forwarding the marker through the
			    // callback.
			    observer.onNext(
			    		ShimmerGRPC.CommandStatus.newBuilder()
			    		.setMessage("")
			    						.build());
			    observer.onCompleted();
			    
			    //Pass the message on through the callback
			    CallbackEnvelope msg = new CallbackEnvelope(1015,
														eventMarker);
			    this.server.sendCallBackMsg(msg);
			    
	  }
}
