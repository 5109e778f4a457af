/*
 * Hosts a gRPC server on a given port that serves ShimmerServiceImpl, and gives that service the
 * shared state and helpers it needs. The constructor starts the server at once and registers a
 * shutdown hook that later calls stop. The two observer lists hold open client streams that the
 * service's broadcast methods write to. The lookup helpers turn a list of requested names into
 * matching device objects or paired names. sendOperationStatus writes the one reply shared by
 * several device operations and then closes that stream.
 */
package com.elvazo.managers.grpc;

import com.google.protobuf.ProtocolStringList;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.managers.devices2.DeviceRegistry;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.grpc.ShimmerGRPC;
import com.elvazo.processing.ApiState;

import io.grpc.Server;
import io.grpc.ServerBuilder;
import io.grpc.stub.StreamObserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.logging.Logger;

public final class GrpcServer extends CallbackHandler
{
  private Server server;
  public ShimmerServiceImpl service;
  /**
   * Filled by subscribeClusters; synchronizedList does not lock during iteration, so
   * broadcastCluster holds this list's own lock while it loops.
   */
  List clusterObservers = Collections.synchronizedList(new ArrayList());
  /**
   * Filled by subscribeDeviceState and read by broadcastDeviceState.
   */
  List stateObservers = Collections.synchronizedList(new ArrayList());
  /**
   * Replaced with a fresh builder on each broadcastDeviceState call.
   */
  ShimmerGRPC.DeviceState.Builder deviceStateBuilder;
  private static final Logger logger = Logger.getLogger(ShimmerGRPC.class.getName());
  protected DeviceRegistry api;
  
  /**
   * The service is built before the server because addService needs it; start() binds the port and
   * throws IOException if it cannot.
   */
  public GrpcServer(DeviceRegistry api, int port) throws IOException {
	  this.api = api;
	  service = new ShimmerServiceImpl(this);
      server = ServerBuilder.forPort(port).addService(service).build().start();
      logger.info("Server started, listening on " + port);
      Runtime.getRuntime().addShutdownHook(new ShutdownHook(this));
  }

@Override
protected final void processMsgFromCallback(CallbackEnvelope msg) {
}

final void stop(){
      if (server != null) {
        server.shutdown();
      }
}

/**
 * Example: success while the state is X gives "X -> Started"; failure in state NONE gives just
 * "Error"; failure in state X gives "Error - API is currently busy doing: X". The stream is
 * completed here, so callers must not write to it afterwards.
 */
final void sendOperationStatus(StreamObserver<ShimmerGRPC.OperationRequest> individuals, boolean status) {
    ApiState state = api.getApiState();
    String msg = "";
    if(status) {
        msg += state.toString() + " -> Started";
    } else {
        msg += "Error";
        if(state != ApiState.NONE) {
            msg += " - API is currently busy doing: " + state.toString();
        }
    }
    individuals.onNext(ShimmerGRPC.OperationRequest.newBuilder().setSuccess(status).setMessage(msg).build());
    individuals.onCompleted();
}

/**
 * Returns the devices from resolveDevices that also report ready, so every result is both
 * connected and ready.
 */
final List findDevices(ProtocolStringList requested) {
    List devices = resolveDevices(requested);
    // Remove devices whose status is not ready
    for (Iterator iterator = devices.iterator(); iterator.hasNext();) {
        ShimmerDevice shimmerDevice = (ShimmerDevice) iterator.next();
        if(!shimmerDevice.isReady()) {
            iterator.remove();
        }
    }  
    return devices;
}

/**
 * An empty request means all docked devices. Otherwise each name is looked up, unknown names are
 * skipped, and the pairable check applies only when pairing is supported. Either way, disconnected
 * devices are then removed.
 */
final List resolveDevices(ProtocolStringList requested) {
    List devices = new ArrayList<>();
    int ncells = requested.size();
    if (ncells == 0) {
            devices = DevicePairing.getDockedDevices(api); 
    } else {
        for (int i = 0; i < ncells; i++) {
            String deviceName = requested.get(i);
            ShimmerDevice shimmerDevice = DeviceRegistry.getShimmerDevice(deviceName);
            if(shimmerDevice != null) {
                if (!AppConstants.isPairingSupported() || DevicePairing.isPairable(shimmerDevice)) {
                    devices.add(shimmerDevice);
                }
            }               
        }
    }
    // Select only connected devices
    for (Iterator iterator = devices.iterator(); iterator.hasNext();) {
        ShimmerDevice shimmerDevice = (ShimmerDevice) iterator.next();
        if(!shimmerDevice.isConnected()){
            iterator.remove();
        }
    }
    return devices;
}

/**
 * An empty request returns every paired name in the skip-list map's sorted key order. Otherwise
 * requested names are kept in request order if paired, so a name sent twice appears twice. No
 * connection or ready check is made.
 */
final List findDeviceNames(ProtocolStringList requested) {
    int ncells = requested.size();
    final ConcurrentSkipListMap pairedDevices = DeviceRegistry.getPairedDevices();
    List devices = new ArrayList<>();
    if (ncells == 0) {
        devices.addAll(pairedDevices.keySet()); 
    } else {
        for (Iterator iterator = requested.iterator(); iterator.hasNext();) {
            String device = (String) iterator.next();
            if(pairedDevices.containsKey(device))
            devices.add(device);
        }
    }
    return devices;
}

}
