/*
 * Adapts the service's handler methods to gRPC's server-call interfaces. bindService creates one
 * MethodHandlers per RPC, each with a fixed methodId. Each incoming call is routed by that id to
 * the matching NeuroHomeServiceImplBase method, with the request and the response observer cast to
 * that method's message types. The id-to-method mapping here must stay in step with the ids passed
 * in bindService, or a request cast will fail at call time with ClassCastException.
 */
package com.elvazo.managers.grpc.messages;

import com.elvazo.grpc.ShimmerGRPC;

import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

final class MethodHandlers<Request, Response>
    implements ServerCalls.BidiStreamingMethod<Request, Response>,
        ServerCalls.ClientStreamingMethod<Request, Response>,
        ServerCalls.ServerStreamingMethod<Request, Response>,
        ServerCalls.UnaryMethod<Request, Response>{
  private final NeuroHomeServiceImplBase serviceImplementation;
  /**
   * Fixed selector chosen in bindService; 0 to 5 are the only values the switches below handle
   * without throwing.
   */
  private final int methodId;

  MethodHandlers(NeuroHomeServiceImplBase service, int methodId) {
    this.serviceImplementation = service;
    this.methodId = methodId;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void invoke(Request request, StreamObserver<Response> responseObserver) {
    // Serves both unary and server-streaming calls, since both deliver one request plus a response
    // observer; an id outside 0 to 5 throws AssertionError.
    switch (methodId) {
      case 0:
    	  this.serviceImplementation.setTrialInfo((DeviceSettings) request, (StreamObserver<ShimmerGRPC.CommandStatus>) responseObserver);
        break;
      case 1:
    	  this.serviceImplementation.setEventMarker((SensorConfig) request, (StreamObserver<ShimmerGRPC.CommandStatus>) responseObserver);
        break;
      case 2:
    	  this.serviceImplementation.setStimulusTrigger((TimeMessage) request, (StreamObserver<ShimmerGRPC.CommandStatus>) responseObserver);
        break;
      case 3:
    	  this.serviceImplementation.getDataStream((ShimmerGRPC.StreamRequest) request, (StreamObserver<ShimmerGRPC.ObjectCluster2>) responseObserver);
        break;
      case 4:
    	  // The request is dropped here; only the observer reaches getTrialStateStream.
    	  this.serviceImplementation.getTrialStateStream((StreamObserver<DeviceInfo>) responseObserver);
        break;
      case 5:
    	  this.serviceImplementation.setTrialEnded((TextMessage) request, (StreamObserver<ShimmerGRPC.CommandStatus>) responseObserver);
        break;
      default:
        throw new AssertionError();
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public StreamObserver<Request> invoke(StreamObserver<Response> responseObserver) {
    // Every id falls to default, so this entry point for client- and bidi-streaming calls throws
    // for any call; bindService registers no such methods.
    switch (methodId) {
      default:
        throw new AssertionError();
    }
  }
}
