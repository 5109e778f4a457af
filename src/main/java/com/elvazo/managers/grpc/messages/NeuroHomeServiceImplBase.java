/*
 * Base class for the NeuroHomeService server. Each RPC has an overridable method that by default
 * answers with gRPC's UNIMPLEMENTED status. bindService pairs each method descriptor from
 * NeuroHomeServiceGrpc with a MethodHandlers that dispatches back to these methods. A subclass
 * overrides only the RPCs it supports; the rest reply UNIMPLEMENTED.
 */
package com.elvazo.managers.grpc.messages;

import static io.grpc.stub.ServerCalls.asyncServerStreamingCall;
import static io.grpc.stub.ServerCalls.asyncUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall;

import com.elvazo.grpc.ShimmerGRPC;

import io.grpc.BindableService;
import io.grpc.ServerServiceDefinition;
import io.grpc.stub.StreamObserver;

public abstract class NeuroHomeServiceImplBase implements 
					BindableService{
	
	public void setTrialInfo(DeviceSettings request,
			  StreamObserver<ShimmerGRPC.CommandStatus> responseObserver) {
			asyncUnimplementedUnaryCall(NeuroHomeServiceGrpc.getSetTrialInfoMethod(), responseObserver);
	}
	
	public void setEventMarker(SensorConfig request,
			  StreamObserver<ShimmerGRPC.CommandStatus> responseObserver) {
			asyncUnimplementedUnaryCall(NeuroHomeServiceGrpc.getSetEventMarkerMethod(), responseObserver);
	}
	
	public void setStimulusTrigger(TimeMessage request,
			  StreamObserver<ShimmerGRPC.CommandStatus> responseObserver) {
		asyncUnimplementedUnaryCall(NeuroHomeServiceGrpc.getSetStimulusTriggerMethod(), responseObserver);
	}
	
	public void getDataStream(ShimmerGRPC.StreamRequest request,
			  StreamObserver<ShimmerGRPC.ObjectCluster2> responseObserver) {
			asyncUnimplementedUnaryCall(NeuroHomeServiceGrpc.getGetDataStreamMethod(), responseObserver);
	}
	
	/**
	 * Takes no request, matching how MethodHandlers calls it for id 4.
	 */
	public void getTrialStateStream(StreamObserver<DeviceInfo> responseObserver) {
			asyncUnimplementedUnaryCall(NeuroHomeServiceGrpc.getGetTrialStateStreamMethod(), responseObserver);
	}
	
	
	public void setTrialEnded(TextMessage request,
			  StreamObserver<ShimmerGRPC.CommandStatus> responseObserver) {
			asyncUnimplementedUnaryCall(NeuroHomeServiceGrpc.getSetTrialEndedMethod(), responseObserver);
	}
	
	
	/**
	 * Being final, this method table cannot be changed by subclasses. The ids 0 to 5 given to
	 * MethodHandlers must match its switch, and the unary or server-streaming wrapper must match
	 * each descriptor's type.
	 */
	public final ServerServiceDefinition bindService() {
		return ServerServiceDefinition.builder(NeuroHomeServiceGrpc.getServiceDescriptor())
				.addMethod(NeuroHomeServiceGrpc.getSetTrialInfoMethod(),
				asyncUnaryCall(new MethodHandlers(this, 0)))
				.addMethod(NeuroHomeServiceGrpc.getSetEventMarkerMethod(),
				asyncUnaryCall(new MethodHandlers(this, 1)))
				.addMethod(NeuroHomeServiceGrpc.getSetStimulusTriggerMethod(), 
				asyncUnaryCall(new MethodHandlers(this, 2)))
				.addMethod(NeuroHomeServiceGrpc.getGetDataStreamMethod(),
				asyncServerStreamingCall(new MethodHandlers(this, 3)))
				.addMethod(NeuroHomeServiceGrpc.getGetTrialStateStreamMethod(),
				asyncServerStreamingCall(new MethodHandlers(this, 4)))
				.addMethod(NeuroHomeServiceGrpc.getSetTrialEndedMethod(),
				asyncUnaryCall(new MethodHandlers(this, 5)))
				.build();
	}
}
