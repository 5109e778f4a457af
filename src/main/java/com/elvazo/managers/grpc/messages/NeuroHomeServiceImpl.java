package com.elvazo.managers.grpc.messages;

import com.elvazo.driver.CallbackMessage2;
import com.elvazo.grpc.ShimmerGRPC;

import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.grpc.stub.StreamObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class NeuroHomeServiceImpl extends NeuroHomeServiceImplBase {
	  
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
		    
		    this.dataStreamObservers.add(observer);
	   }
	  
	  @Override
	  public void getTrialStateStream(final StreamObserver<DeviceInfo> observer) {
		   this.trialStateObservers.add(observer);
	}
	  
	  public void broadcastTrialState(DeviceInfo state) {
		    // iterate over a copy so that cancelled observers can be removed while sending
		    for (Object o : new ArrayList(trialStateObservers)) {
		    	StreamObserver<DeviceInfo> observer = (StreamObserver<DeviceInfo>) o;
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
		  // a non-zero sampling period throttles how often clusters are sent
		  if(this.server.trialInfo.getCapacity()!= 0){
			  if((System.currentTimeMillis() - this.server.lastSendTime) <= this.server.trialInfo.getCapacity()){
				  return;
			  }
			  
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
	  public void setTrialEnded(TextMessage txt,
			  					StreamObserver<ShimmerGRPC.CommandStatus> observer) {
			 
		  		System.out.println("Set Trial Ended Received: " + txt.getText());
		  		
		  		//Reply back to client
			    observer.onNext(
			    	ShimmerGRPC.CommandStatus.newBuilder()
			    		.setMessage("Server Received: " + txt.getText())
			    		.build());
			    observer.onCompleted();
			    
			    //Pass the message on through the callback (message 1015 wrapping message 1018)
			    CallbackMessage2 msg = new CallbackMessage2(1015,
															new CallbackMessage2(1018,
																	txt));
			    this.server.sendCallBackMsg(msg);
	}
	  
	  @Override
	  public void setTrialInfo(DeviceSettings deviceSettings,
	      						StreamObserver<ShimmerGRPC.CommandStatus> observer) {
			 
		  NeuroHomeServer.serverLog.log("Server received trial info");
		  System.out.println("Server received trial info: " + deviceSettings.getDeviceName());
		  System.out.println("Trial ID: " + deviceSettings.getFirmwareVersion());
		  System.out.println("Pariticipant ID: " + deviceSettings.getSerialNumber());
		  
		  //Reply back to client
	    observer.onNext(
	    		ShimmerGRPC.CommandStatus.newBuilder()
	    		.setMessage("Server Received: " + deviceSettings.getDeviceName())
	    						.build());
	    observer.onCompleted();
	    
	    //Pass the message on through the callback
	    CallbackMessage2 msg = new CallbackMessage2(1015,
													deviceSettings);
	    this.server.sendCallBackMsg(msg);
	  }
	  
	  @Override
	  public void setEventMarker(SensorConfig sensorConfig,
			  						StreamObserver<ShimmerGRPC.CommandStatus> observer) {
			  
		  		System.out.println("Event Marker: " + sensorConfig.getLabel());

			    observer.onNext(
			    		ShimmerGRPC.CommandStatus.newBuilder()
			    		.setMessage("")
			    						.build());
			    observer.onCompleted();
			    
			    //Pass the message on through the callback
			    CallbackMessage2 msg = new CallbackMessage2(1015,
														sensorConfig);
			    this.server.sendCallBackMsg(msg);
			    
	  }
}
