/*
 * Holds the gRPC method and service descriptors for neurohomeservice.NeuroHomeService. Each of the
 * six RPCs gets a lazily built, cached MethodDescriptor naming its call type, its full method
 * name, protobuf marshallers for request and response, and a schema supplier. getServiceDescriptor
 * collects all six into one ServiceDescriptor, which NeuroHomeServiceImplBase.bindService uses
 * together with the same method getters. Every getter uses double-checked locking on the class
 * object over a volatile field, so each descriptor is built once and that same instance is
 * returned to all threads afterwards.
 */
package com.elvazo.managers.grpc.messages;

import com.elvazo.grpc.ShimmerGRPC;

public final class NeuroHomeServiceGrpc {

  /**
   * Private constructor: only the static members are meant to be used.
   */
  private NeuroHomeServiceGrpc() {}

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<DeviceSettings,
      ShimmerGRPC.CommandStatus> getSetTrialInfoMethod;

  /**
   * Unary SetTrialInfo, DeviceSettings in and CommandStatus out; generateFullMethodName joins
   * service and method into "neurohomeservice.NeuroHomeService/SetTrialInfo".
   */
  public static io.grpc.MethodDescriptor<DeviceSettings,
      ShimmerGRPC.CommandStatus> getSetTrialInfoMethod() {
    // Local copy so the volatile field is read once on the fast path and the value returned is the
    // one that was checked.
    io.grpc.MethodDescriptor<DeviceSettings, ShimmerGRPC.CommandStatus> getSetTrialInfoMethod;
    // First check without the lock: once the descriptor is built, callers skip synchronization
    // entirely.
    if ((getSetTrialInfoMethod = NeuroHomeServiceGrpc.getSetTrialInfoMethod) == null) {
      synchronized (NeuroHomeServiceGrpc.class) {
        // Second check under the lock: another thread may have built the descriptor between the
        // first check and taking the lock, and that instance must not be replaced by a second one.
        if ((getSetTrialInfoMethod = NeuroHomeServiceGrpc.getSetTrialInfoMethod) == null) {
          // Assigns field and local together; the volatile write publishes the fully built
          // descriptor to threads taking the unlocked path.
          NeuroHomeServiceGrpc.getSetTrialInfoMethod = getSetTrialInfoMethod =
              io.grpc.MethodDescriptor.<DeviceSettings, ShimmerGRPC.CommandStatus>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  "neurohomeservice.NeuroHomeService", "SetTrialInfo"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  DeviceSettings.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  ShimmerGRPC.CommandStatus.getDefaultInstance()))
              .setSchemaDescriptor(new NeuroHomeMethodDescriptorSupplier("SetTrialInfo"))
              .build();
        }
      }
    }
    return getSetTrialInfoMethod;
  }

  /**
   * Null until getSetEventMarkerMethod first runs; volatile so a published descriptor is seen
   * complete.
   */
  private static volatile io.grpc.MethodDescriptor<SensorConfig,
      ShimmerGRPC.CommandStatus> getSetEventMarkerMethod;

  /**
   * Unary SetEventMarker taking SensorConfig requests; same caching pattern as
   * getSetTrialInfoMethod.
   */
  public static io.grpc.MethodDescriptor<SensorConfig,
      ShimmerGRPC.CommandStatus> getSetEventMarkerMethod() {
    io.grpc.MethodDescriptor<SensorConfig, ShimmerGRPC.CommandStatus> getSetEventMarkerMethod;
    if ((getSetEventMarkerMethod = NeuroHomeServiceGrpc.getSetEventMarkerMethod) == null) {
      synchronized (NeuroHomeServiceGrpc.class) {
        if ((getSetEventMarkerMethod = NeuroHomeServiceGrpc.getSetEventMarkerMethod) == null) {
          NeuroHomeServiceGrpc.getSetEventMarkerMethod = getSetEventMarkerMethod =
              io.grpc.MethodDescriptor.<SensorConfig, ShimmerGRPC.CommandStatus>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  "neurohomeservice.NeuroHomeService", "SetEventMarker"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  SensorConfig.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  ShimmerGRPC.CommandStatus.getDefaultInstance()))
              .setSchemaDescriptor(new NeuroHomeMethodDescriptorSupplier("SetEventMarker"))
              .build();
        }
      }
    }
    return getSetEventMarkerMethod;
  }

  private static volatile io.grpc.MethodDescriptor<TimeMessage,
      ShimmerGRPC.CommandStatus> getSetStimulusTriggerMethod;

  /**
   * Unary SetStimulusTrigger taking TimeMessage; the name passed to
   * NeuroHomeMethodDescriptorSupplier must match the RPC name in the proto, or its lookup returns
   * null.
   */
  public static io.grpc.MethodDescriptor<TimeMessage,
      ShimmerGRPC.CommandStatus> getSetStimulusTriggerMethod() {
    io.grpc.MethodDescriptor<TimeMessage, ShimmerGRPC.CommandStatus> getSetStimulusTriggerMethod;
    if ((getSetStimulusTriggerMethod = NeuroHomeServiceGrpc.getSetStimulusTriggerMethod) == null) {
      synchronized (NeuroHomeServiceGrpc.class) {
        if ((getSetStimulusTriggerMethod = NeuroHomeServiceGrpc.getSetStimulusTriggerMethod) == null) {
          NeuroHomeServiceGrpc.getSetStimulusTriggerMethod = getSetStimulusTriggerMethod =
              io.grpc.MethodDescriptor.<TimeMessage, ShimmerGRPC.CommandStatus>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  "neurohomeservice.NeuroHomeService", "SetStimulusTrigger"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  TimeMessage.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  ShimmerGRPC.CommandStatus.getDefaultInstance()))
              .setSchemaDescriptor(new NeuroHomeMethodDescriptorSupplier("SetStimulusTrigger"))
              .build();
        }
      }
    }
    return getSetStimulusTriggerMethod;
  }

  private static volatile io.grpc.MethodDescriptor<ShimmerGRPC.StreamRequest,
      ShimmerGRPC.ObjectCluster2> getGetDataStreamMethod;

  /**
   * SERVER_STREAMING: one StreamRequest in and any number of ObjectCluster2 messages out, which is
   * why bindService wraps it with asyncServerStreamingCall.
   */
  public static io.grpc.MethodDescriptor<ShimmerGRPC.StreamRequest,
      ShimmerGRPC.ObjectCluster2> getGetDataStreamMethod() {
    io.grpc.MethodDescriptor<ShimmerGRPC.StreamRequest, ShimmerGRPC.ObjectCluster2> getGetDataStreamMethod;
    if ((getGetDataStreamMethod = NeuroHomeServiceGrpc.getGetDataStreamMethod) == null) {
      synchronized (NeuroHomeServiceGrpc.class) {
        if ((getGetDataStreamMethod = NeuroHomeServiceGrpc.getGetDataStreamMethod) == null) {
          NeuroHomeServiceGrpc.getGetDataStreamMethod = getGetDataStreamMethod =
              io.grpc.MethodDescriptor.<ShimmerGRPC.StreamRequest, ShimmerGRPC.ObjectCluster2>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  "neurohomeservice.NeuroHomeService", "GetDataStream"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  ShimmerGRPC.StreamRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  ShimmerGRPC.ObjectCluster2.getDefaultInstance()))
              .setSchemaDescriptor(new NeuroHomeMethodDescriptorSupplier("GetDataStream"))
              .build();
        }
      }
    }
    return getGetDataStreamMethod;
  }

  private static volatile io.grpc.MethodDescriptor<ShimmerGRPC.StreamRequest,
      DeviceInfo> getGetTrialStateStreamMethod;

  /**
   * Also SERVER_STREAMING, sharing StreamRequest as request type with GetDataStream but streaming
   * DeviceInfo messages.
   */
  public static io.grpc.MethodDescriptor<ShimmerGRPC.StreamRequest,
      DeviceInfo> getGetTrialStateStreamMethod() {
    io.grpc.MethodDescriptor<ShimmerGRPC.StreamRequest, DeviceInfo> getGetTrialStateStreamMethod;
    if ((getGetTrialStateStreamMethod = NeuroHomeServiceGrpc.getGetTrialStateStreamMethod) == null) {
      synchronized (NeuroHomeServiceGrpc.class) {
        if ((getGetTrialStateStreamMethod = NeuroHomeServiceGrpc.getGetTrialStateStreamMethod) == null) {
          NeuroHomeServiceGrpc.getGetTrialStateStreamMethod = getGetTrialStateStreamMethod =
              io.grpc.MethodDescriptor.<ShimmerGRPC.StreamRequest, DeviceInfo>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  "neurohomeservice.NeuroHomeService", "GetTrialStateStream"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  ShimmerGRPC.StreamRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  DeviceInfo.getDefaultInstance()))
              .setSchemaDescriptor(new NeuroHomeMethodDescriptorSupplier("GetTrialStateStream"))
              .build();
        }
      }
    }
    return getGetTrialStateStreamMethod;
  }

  private static volatile io.grpc.MethodDescriptor<TextMessage,
      ShimmerGRPC.CommandStatus> getSetTrialEndedMethod;

  /**
   * Unary SetTrialEnded: TextMessage in, CommandStatus out.
   */
  public static io.grpc.MethodDescriptor<TextMessage,
      ShimmerGRPC.CommandStatus> getSetTrialEndedMethod() {
    io.grpc.MethodDescriptor<TextMessage, ShimmerGRPC.CommandStatus> getSetTrialEndedMethod;
    if ((getSetTrialEndedMethod = NeuroHomeServiceGrpc.getSetTrialEndedMethod) == null) {
      synchronized (NeuroHomeServiceGrpc.class) {
        if ((getSetTrialEndedMethod = NeuroHomeServiceGrpc.getSetTrialEndedMethod) == null) {
          NeuroHomeServiceGrpc.getSetTrialEndedMethod = getSetTrialEndedMethod =
              io.grpc.MethodDescriptor.<TextMessage, ShimmerGRPC.CommandStatus>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  "neurohomeservice.NeuroHomeService", "SetTrialEnded"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  TextMessage.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  ShimmerGRPC.CommandStatus.getDefaultInstance()))
              .setSchemaDescriptor(new NeuroHomeMethodDescriptorSupplier("SetTrialEnded"))
              .build();
        }
      }
    }
    return getSetTrialEndedMethod;
  }

  /**
   * Cached service descriptor, built on first request from the six method descriptors.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    // Same double-checked pattern as the method getters, written with an explicit result variable.
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (NeuroHomeServiceGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // The method getters called here lock the same class monitor; Java monitors are
          // reentrant, so this cannot deadlock. Every method bound in bindService must be listed
          // here, since ServerServiceDefinition checks the bound methods against this descriptor.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder("neurohomeservice.NeuroHomeService")
              .setSchemaDescriptor(new NeuroHomeFileDescriptorSupplier())
              .addMethod(getSetTrialInfoMethod())
              .addMethod(getSetEventMarkerMethod())
              .addMethod(getSetStimulusTriggerMethod())
              .addMethod(getGetDataStreamMethod())
              .addMethod(getGetTrialStateStreamMethod())
              .addMethod(getSetTrialEndedMethod())
              .build();
        }
      }
    }
    return result;
  }
}
