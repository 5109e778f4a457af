/*
 * Implements the gRPC service. Most calls answer with one message and then complete the stream.
 * The two subscribe calls instead keep the client's observer in GrpcServer's lists, and
 * broadcastCluster and broadcastDeviceState push messages to those observers later. Device
 * operations take their target devices from GrpcServer's lookup helpers, act through the
 * DeviceRegistry held by GrpcServer, and report through sendOperationStatus. The list-style calls
 * convert registry objects into protobuf maps and mark success only when the map is non-empty.
 */
package com.elvazo.managers.grpc;

import com.elvazo.algorithms.settings.AlgorithmConstants;
import com.elvazo.algorithms.settings.ChannelKeyGroup;
import com.elvazo.connection.ConnectionState;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.managers.devices2.DeviceRegistry;
import com.elvazo.deviceEmulation.EmulatedDeviceDetails;
import com.elvazo.deviceEmulation.EmulatedDeviceStore;
import com.elvazo.driver.CommType;
import com.elvazo.driver.ExpansionDevice;
import com.elvazo.driver.ShimmerBluetoothDevice;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driver.ieee802154.Ieee802154Device;
import com.elvazo.driverUtilities.BluetoothDeviceInfo;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilities.DeviceType;
import com.elvazo.driverUtilities.ConfigWritePreparation;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.grpc.ShimmerGRPC;
import com.elvazo.grpc.ShimmerGRPC.BluetoothDevicesDetails;
import com.elvazo.grpc.ShimmerGRPC.BluetoothDevicesDetails.BluetoothDeviceDetails;
import com.elvazo.grpc.ShimmerGRPC.CommandStatus;
import com.elvazo.grpc.ShimmerGRPC.DoubleMsg;
import com.elvazo.grpc.ShimmerGRPC.EmulatedDevices;
import com.elvazo.grpc.ShimmerGRPC.HelloReply;
import com.elvazo.grpc.ShimmerGRPC.HelloRequest;
import com.elvazo.grpc.ShimmerGRPC.Ieee802154Info;
import com.elvazo.grpc.ShimmerGRPC.InfoSpans;
import com.elvazo.grpc.ShimmerGRPC.InfoSpans.InfoSpan;
import com.elvazo.grpc.ShimmerGRPC.OperationRequest;
import com.elvazo.grpc.ShimmerGRPC.ShimmerRequest;
import com.elvazo.grpc.ShimmerGRPC.ShimmersInfo;
import com.elvazo.grpc.ShimmerGRPC.ShimmersInfo.ShimmerInfo;
import com.elvazo.grpc.ShimmerGRPC.StringArrayMsg;
import com.elvazo.grpc.ShimmerGRPC.StringMsg;
import com.elvazo.grpc.ShimmerServerGrpc;
import com.elvazo.managerPlatformHw.DeviceInfoInterface;
import com.elvazo.processing.DataItem;
import com.elvazo.processing.ProgressTask;

import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.grpc.stub.StreamObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentSkipListMap;

public final class ShimmerServiceImpl extends ShimmerServerGrpc.ShimmerServerImplBase
{
  /**
   * Gives access to the observer lists, the lookup helpers and the registry.
   */
  private GrpcServer grpcServer;
  
  public ShimmerServiceImpl(GrpcServer grpcServer){
	  super();
	  this.grpcServer = grpcServer;	  
  }

/**
 * The stream is not completed here; the stored observer stays registered until a broadcast finds
 * its call cancelled. The message content is ignored.
 */
@Override
  public final void subscribeClusters(StringMsg message, StreamObserver request) {
	  grpcServer.clusterObservers.add(request);
  }

  /**
   * Holding the list lock for the whole loop makes a concurrent subscribe wait until the loop
   * ends. An observer is dropped only when the send fails with status CANCELLED; other
   * StatusRuntimeException statuses keep it. Any other exception type leaves this method.
   */
  public final void broadcastCluster(ShimmerGRPC.ObjectCluster2 message) {
	  synchronized (grpcServer.clusterObservers) {
		  for (Iterator<StreamObserver> it=grpcServer.clusterObservers.iterator(); it.hasNext(); ) {
			  StreamObserver o = it.next();
			  if (o!=null)
				try {
			        o.onNext(message);
				} catch (StatusRuntimeException exception) {
					if ( exception.getStatus()==Status.CANCELLED) {
						it.remove();
					}					 
				}
		  }
	  }
  }

/**
 * Same pattern as subscribeClusters, for the state list.
 */
@Override
public final void subscribeDeviceState(StringMsg message, StreamObserver request) {
	grpcServer.stateObservers.add(request);
}

  /**
   * The ConnectionState ordinal is used as the BT_STATE number, so both enums must keep their
   * constants in matching order. A cancelled subscriber is removed in the same way as in
   * broadcastCluster.
   */
  public final void broadcastDeviceState(String deviceName, ConnectionState state, BluetoothDeviceInfo info) {	
	  grpcServer.deviceStateBuilder = ShimmerGRPC.DeviceState.newBuilder();
	  grpcServer.deviceStateBuilder.setAddress(info.address);
	  grpcServer.deviceStateBuilder.setPort(info.port);  
	  grpcServer.deviceStateBuilder.setName(deviceName);  
	  grpcServer.deviceStateBuilder.setState(ShimmerGRPC.BT_STATE.forNumber(state.ordinal()));
	  for (Iterator<StreamObserver> it=grpcServer.stateObservers.iterator(); it.hasNext(); ) {
		  StreamObserver o = it.next();
		  if (o!=null)
			try {
		        o.onNext(grpcServer.deviceStateBuilder.build());
			} catch (StatusRuntimeException exception) {			
				if (exception.getStatus()==Status.CANCELLED) {
					it.remove();
				}					 
			}
	  }
  }
  
	@Override
	public final void sayHello(HelloRequest request, StreamObserver observer) {
		observer.onNext(HelloReply.newBuilder().setMessage("ShimmerServer says Hello to..." + request.getMessage()).build());
		observer.onCompleted();
    }
	
	/**
	 * The reply is written and the stream completed before System.exit. System.exit runs the
	 * registered shutdown hooks, including the one that stops the gRPC server.
	 */
	@Override
	public final void shutdownApp(StringMsg message, StreamObserver observer) {
		observer.onNext(CommandStatus.newBuilder().setMessage("Application closing...").build());
		observer.onCompleted();
		System.exit(0);
    }  
	
	@Override
	public final void getInfo(StringMsg message, StreamObserver observer) {
		observer.onNext(StringMsg.newBuilder().setValue(AppConstants.smartDockAutoRead).build());
		observer.onCompleted();
    }
	
	  /**
	   * Protobuf string getters return an empty string rather than null, so an unset value takes
	   * the empty branch. Example: "" gives success false with "Requested Path is empty"; "/data"
	   * stores the path and gives success true with "None".
	   */
	  @Override
	  public final void setStoragePath(StringMsg request, StreamObserver observer) {
		String msg = "";
		String path = request.getValue();
		if(path == null || path.isEmpty()) {
			msg = "Requested Path is empty";
		}
		if(msg.isEmpty()) {
			AppConstants.setStoragePath(path);
		}
		boolean status = msg.isEmpty();
		if(msg.isEmpty()) msg = "None";
		observer.onNext(OperationRequest.newBuilder().setSuccess(status).setMessage(msg).build());
		observer.onCompleted();
	  }	  
	  
	  @Override
	  public final void listShimmers(StringMsg message, StreamObserver observer) {
		  // Copies the registry values into a new list before building the reply.
		  List shimmers = new ArrayList(DeviceRegistry.getAllShimmers().values());
		  sendShimmersInfo(observer, shimmers, "No Shimmers detected");
	  }
	  
	  /**
	   * Keeps only devices whose type is in DeviceType.SHIMMER3. Removing through the values()
	   * iterator deletes entries from the map that getBluetoothDevices returned. An empty map
	   * produces a failed reply with "No Bluetooth Shimmers connected".
	   */
	  @Override
	  public final void listBluetoothDevices(StringMsg message, StreamObserver observer) {        
      TreeMap<String, BluetoothDeviceInfo> devices = DeviceRegistry.getBluetoothDevices();
      if (devices.isEmpty()) {
          System.out.println("No Bluetooth Devices detected!"); 
      } else {
          for (Iterator<BluetoothDeviceInfo> iterator = devices.values().iterator(); iterator.hasNext();) {
              BluetoothDeviceInfo bluetoothDeviceInfo = iterator.next();
              if(!Arrays.asList(DeviceType.SHIMMER3).contains(bluetoothDeviceInfo.deviceType)) { 
                  iterator.remove(); 
              }
          }
      }
      sendBluetoothDevicesDetails(observer, new ArrayList<>(devices.values()), "No Bluetooth Shimmers connected");
	  }
	  
	  @Override
	  public final void listDockedShimmers(StringMsg message, StreamObserver observer) {
		  List shimmers = DeviceRegistry.getDockedShimmers();
		  sendShimmersInfo(observer, shimmers, "No docked Shimmers detected");
	  }

	  @Override
	  public final void connectShimmer2(ShimmerRequest request, StreamObserver observer) {		  
		  System.out.println("connectShimmer() called. Request.getAddress(): " + request.getText());
		  
	  }

	  @Override
	  public final void disconnectShimmer2(StringMsg message, StreamObserver observer) {
		  System.out.println("disconnectShimmer() called");
	  }

		@Override
		public final void startStreaming2(StringMsg message, StreamObserver observer) {
			System.out.println("startStreaming() called");
		}

		@Override
		public final void stopStreaming2(StringMsg message, StreamObserver observer) {
			System.out.println("stopStreaming() called");
		}
		
		/**
		 * Builds one ShimmerInfo per device, keyed by unique id. Expansion devices are skipped, so
		 * a list that holds only expansion devices gets a failed reply with noDetailsFoundString.
		 */
		private static void sendShimmersInfo(StreamObserver<ShimmersInfo> individuals, List shimmers, String noDetailsFoundString) {
			Map<String, ShimmerInfo> shimmersInfo = new HashMap<String, ShimmerInfo>();

		  for(Iterator<ShimmerDevice> iter = shimmers.iterator(); iter.hasNext();) {
			  ShimmerDevice shimmerDevice = iter.next();
			  if(shimmerDevice instanceof ExpansionDevice) {
				  // Expansion devices are not listed
			  } else {			  
			  ShimmerInfo.Builder builder = ShimmerInfo.newBuilder();
			  builder.setUniqueId(shimmerDevice.uniqueId);					
			  
			  // An empty device name falls back to the default name, so the reply always carries a
			  // name.
			  String shimmerUserAssignedName = shimmerDevice.deviceName.isEmpty() ? shimmerDevice.getDefaultName() : shimmerDevice.deviceName;
			  builder.setUserAssignedName(shimmerUserAssignedName);
			  builder.setDefaultName(shimmerDevice.getDefaultName());
			  builder.setConnectionName(shimmerDevice.getConnectionName());

			  builder.setFirmwareVersionText(shimmerDevice.firmwareDetails.getFirmwareVersionText());
			  builder.setFirmwareVersionCode(shimmerDevice.firmwareDetails.getFirmwareVersionCode());
			  builder.setFirmwareIdentifier(shimmerDevice.firmwareDetails.getFirmwareIdentifier());

			  builder.setHardwareVersion(shimmerDevice.hardwareDetails.getHardwareVersion());
			  builder.setHardwareRevision(shimmerDevice.hardwareDetails.getHardwareRevision());
			  builder.setHardwareName(shimmerDevice.hardwareDetails.getHardwareName());
			  builder.setBoardDescription(shimmerDevice.getBoardDescription());
			  builder.setStatusCode(shimmerDevice.getStatusCode());

			  builder.setConfigTime(shimmerDevice.getConfigTime());
			  builder.setTrialId(shimmerDevice.trialId);

			  builder.setFirmwareLabel(shimmerDevice.getFirmwareVersion());
			  builder.setHardwareLabel(shimmerDevice.getHardwareLabel());
			  builder.setRadioName(shimmerDevice.radioDetails.getRadioName());
			  builder.setFirmwareLabel(shimmerDevice.getFirmwareVersion());

			  // Alias lists exist only for Bluetooth devices; other device types send none.
			  if(shimmerDevice instanceof ShimmerBluetoothDevice) {
				  List<String> usedAliases = ((ShimmerBluetoothDevice)shimmerDevice).getUsedAliases();

				  for(Iterator<String> iterator = usedAliases.iterator(); iterator.hasNext();){
					  String alias = iterator.next();
					  builder.addUsedAliases(alias);
				  }		  
			  }
			  builder.setDockStatus(shimmerDevice.getDockStatus());
			  builder.setLocation(shimmerDevice.getLocation());

			  // Channel, PAN id and short address are added only for IEEE 802.15.4 devices.
			  if(shimmerDevice instanceof Ieee802154Device){
				  Ieee802154Device ieeeShimmerDevice = (Ieee802154Device) shimmerDevice;

				  Ieee802154Info.Builder ieeeInfoBuilder = Ieee802154Info.newBuilder();
				  ieeeInfoBuilder.setChannel(ieeeShimmerDevice.channel);					  	
				  ieeeInfoBuilder.setPanId(ieeeShimmerDevice.panId);					  	
				  ieeeInfoBuilder.setAddress(ieeeShimmerDevice.shortAddr);					  	
				  builder.setIeee802154Info(ieeeInfoBuilder.build());
			  }

			  ShimmerInfo shimmerProto = builder.build();
			  // If two devices share a unique id, the later one replaces the earlier one in the
			  // map.
			  shimmersInfo.put(shimmerProto.getUniqueId(), shimmerProto);
			  }
		  }
		  
		  boolean status = false;
		  String msg = noDetailsFoundString;
		  if (shimmersInfo.size() > 0) {
		    status = true;
		    msg = "Success";
		  }
		  individuals.onNext(ShimmersInfo.newBuilder().setSuccess(status).setMessage(msg).putAllShimmers(shimmersInfo).build());
		  individuals.onCompleted();
	  }
	  
			/**
			 * Each registry span is converted to its proto form, keyed by its key, so two spans
			 * with the same key collapse into one. The message text is fixed; only the success
			 * flag depends on whether any spans exist.
			 */
			@Override
			public final void listInfoSpans(StringMsg message, StreamObserver observer) {
				Map<String, InfoSpan> infoSpans = new HashMap<String, InfoSpan>();
				final ConcurrentSkipListMap<String, com.elvazo.managers.queue.InfoSpan> shimmerInfoSpans = DeviceRegistry.getInfoSpans();
				
				for(Map.Entry<String, com.elvazo.managers.queue.InfoSpan> entry : shimmerInfoSpans.entrySet()) {
					InfoSpan.Builder builder = InfoSpan.newBuilder();
					com.elvazo.managers.queue.InfoSpan pojoInfoSpan = entry.getValue();
					builder.setKey(pojoInfoSpan.key);					
					builder.setLabel(pojoInfoSpan.label);					
					builder.setDescription(pojoInfoSpan.description);	
					
					InfoSpan protoInfoSpan = builder.build();
					infoSpans.put(protoInfoSpan.getKey(), protoInfoSpan);
				}
				

				boolean status = false;
				String msg = "Hello World";

				if (infoSpans.size() > 0) {
					status = true;
				}
				observer.onNext(InfoSpans.newBuilder().setSuccess(status).setMessage(msg).putAllInfoSpans(infoSpans).build());
				observer.onCompleted();
			}
		  
			@Override
			public final void getConstant(StringMsg message, StreamObserver observer) {
				observer.onNext(DoubleMsg.newBuilder().setValue(AlgorithmConstants.DEFAULT_VALUE).build());
				observer.onCompleted();
			}
			
			/**
			 * When pairing is not supported, the reply is failure with "Feature not supported".
			 * When getPairingMessage returns text, that text plus the device names is sent with
			 * success false. Otherwise a fixed configuration is applied to a copy of each resolved
			 * device, the copies are written, and the reply is success.
			 */
			@Override
			  public final void configureShimmers(StringArrayMsg request, StreamObserver individuals) {
			    List shimmers = grpcServer.resolveDevices(request.getStringsList());
			    boolean status = false;
			    String msg;
			    // Check if the Feature is supported
			    if(AppConstants.isPairingSupported()) {
			    	String pairingMsg = DevicePairing.getPairingMessage(shimmers);
			    	String resultMsg;
			      if(!pairingMsg.isEmpty()) {
			    	  resultMsg = pairingMsg;
			      } else {
						List arrayOfConfigurationSettingsToWriteToShimmer = new ArrayList();
						List<String> argShimmerDeviceName = new ArrayList<String>();
						for (Object item : shimmers){
							ShimmerDevice device = (ShimmerDevice)item;

							// The settings below are applied to the objects returned by deepClone,
							// and those objects are the ones passed to prepareConfigurations.
							arrayOfConfigurationSettingsToWriteToShimmer.add(device.deepClone());
							argShimmerDeviceName.add(device.deviceName);
						}
						for(int i=0; i<arrayOfConfigurationSettingsToWriteToShimmer.size(); i++) {
							ShimmerDevice tempConfiguration = (ShimmerDevice) arrayOfConfigurationSettingsToWriteToShimmer.get(i);
							// Order matters here: defaults come first, then sensors, algorithms
							// and derived sensors are cleared, and only then are the chosen
							// sensors enabled. Enabling a sensor before disableAllSensors would
							// undo it.
							tempConfiguration.setDefaultConfiguration();
							tempConfiguration.setSamplingRate(2048.0);
							tempConfiguration.setTrialName("StroKare");
							tempConfiguration.disableAllSensors();
							
							tempConfiguration.disableAllAlgorithms();
							
							tempConfiguration.resetDerivedSensors();
							
							tempConfiguration.setSensorEnabled(31, true);
							tempConfiguration.setSensorEnabled(32, true);
							tempConfiguration.setSensorEnabled(30, true);
							
							tempConfiguration.setSensorEnabled(101, true);


							tempConfiguration.setSensorEnabled(ChannelKeyGroup.DEFAULT_GROUP.sensorId, true);


							// The IMU range and rate values are set only for Bluetooth devices
							// that do not report fixed IMU settings.
							if(tempConfiguration instanceof ShimmerBluetoothDevice && !((ShimmerBluetoothDevice)tempConfiguration).hasFixedImuSettings()) {
								tempConfiguration.setSensorConfigValue(31, "Wide Range Accel Range", 1);
								tempConfiguration.setSensorConfigValue(31, "Wide Range Accel Rate", 5);
								tempConfiguration.setSensorConfigValue(32, "Mag Range", 1);
								tempConfiguration.setSensorConfigValue(32, "Mag Rate", 6);		
								tempConfiguration.setSensorConfigValue(58, "Gyro Range", 2);
								tempConfiguration.setSensorConfigValue(58, "Gyro Sampling Rate", "51.282");
							}

							tempConfiguration.setConfigValue("Resolution", 1);
							tempConfiguration.setConfigValue("Gain", 6);

							tempConfiguration.setConfigValue("Reference Electrode", 3);
							tempConfiguration.setConfigValue("Reference Electrode", 3);

							tempConfiguration.setConfigValue("Sync When Logging", true);

							String tttSampleRate = "45";
							tempConfiguration.setConfigValue("Estimated Duration", tttSampleRate);
							tempConfiguration.setConfigValue("User Button", false);

							tempConfiguration.setConfigValue("Maximum Duration", "0");

							// Only the first device is marked master. It is the first requested
							// name that resolved, or the first docked device when the request was
							// empty.
							if (i == 0){
								tempConfiguration.setConfigValue("Master Shimmer", true);
							}
						}

						// prepareConfigurations fills the static fields configurationsToWrite and
						// deviceIdsToWrite, which the next line reads, so these two calls must
						// stay together and in this order.
						ConfigWritePreparation.prepareConfigurations(arrayOfConfigurationSettingsToWriteToShimmer, CommType.DOCK, false, AppUtils.getInternalMode(), AppUtils.getInternalMode());
						grpcServer.api.writeConfigurations(ConfigWritePreparation.configurationsToWrite, ConfigWritePreparation.deviceIdsToWrite);
						resultMsg = "";
			      }
			      if(resultMsg.isEmpty()) {
			        status = true;
			      }
			      
			      List<String> names = new ArrayList<String>();
			      for(Iterator arr = shimmers.iterator(); arr.hasNext();){
			    	  names.add(((ShimmerDevice)arr.next()).deviceName);
					}
			      // Example: an empty resultMsg with devices A and B gives "[A, B]"; a pairing
			      // message M gives "M[A, B]".
			      msg = resultMsg + Arrays.toString(names.toArray());
			    }else {
			      msg = "Feature not supported";
			    }

			    individuals.onNext(OperationRequest.newBuilder().setSuccess(status).setMessage(msg).build());
			    individuals.onCompleted();
			  }
			
			/**
			 * With no current task, the reply is "None", finished true, and success left at its
			 * default of false. A DataItem task supplies the status text and progress, and
			 * finished is true only when the text equals "Finished". For any other task type, only
			 * success is set; the message is empty and finished stays false.
			 */
			@Override
			  public final void getOperationStatus(StringMsg message, StreamObserver individual) {
			    ProgressTask task = grpcServer.api.getCurrentTask();
			    OperationRequest.Builder operationBuilder = OperationRequest.newBuilder();
			    String status = "";
			    if(task == null) {
			      status = "None";
			      operationBuilder.setFinished(true);
			    } else {			    
			      if(task instanceof DataItem) {
	                        DataItem item = (DataItem)task;
	                        status = item.getStatusText();
	                        operationBuilder.setProgress(item.getProgress());
	                        operationBuilder.setProgressText(String.valueOf(item.getProgress()));
			      operationBuilder.setFinished(status.equals("Finished"));
			      }

			      operationBuilder.setSuccess(task.isSuccessful());
			    }
			    operationBuilder.setMessage(status);		   
			    individual.onNext(operationBuilder.build());
			    individual.onCompleted();
			  }

			@Override
			  public final void selectDevices(StringArrayMsg request, StreamObserver individual) {
			    grpcServer.findDevices(request.getStringsList());
			    individual.onNext(OperationRequest.newBuilder().setSuccess(true).build());
			    individual.onCompleted();
			  }
			
			 /**
			  * A path that is missing or not a directory gets its own failure reply and bypasses
			  * sendOperationStatus. Otherwise the result of loadDirectory is worded by
			  * sendOperationStatus from the current API state.
			  */
			 @Override
			  public final void selectDirectory(StringMsg request, StreamObserver individual) {
			    String path = request.getValue();
			    String msg = "";
			    boolean status = false;
			    File dir = new File(path);
			    if(dir.exists() && dir.isDirectory()) {
			      status = grpcServer.api.loadDirectory(path);
			    } else {
			      msg = "Path doesn't exist or is not a directory";
			    }

			    if(!msg.isEmpty()) {		    
			      individual.onNext(OperationRequest.newBuilder().setSuccess(status).setMessage(msg).build());
			      individual.onCompleted();
			    } else {
			      grpcServer.sendOperationStatus(individual, status);
			    }
			  }
			  
			  /**
			   * Only devices that are connected and ready, as filtered by findDevices, are passed
			   * on by address.
			   */
			  @Override
			  public final void connectDevices(StringArrayMsg request, StreamObserver individuals) {
			    List devices = grpcServer.findDevices(request.getStringsList());
			    List<String> addresses = DebugLogger.getAddresses(devices);
			    boolean status = grpcServer.api.connectDevices(addresses);
			    grpcServer.sendOperationStatus(individuals, status);
			  }

			  @Override
			  public final void disconnectDevices(StringArrayMsg request, StreamObserver individuals) {
			    List devices = grpcServer.findDevices(request.getStringsList());
			    List<String> addresses = DebugLogger.getAddresses(devices);
			    boolean status = grpcServer.api.disconnectDevices(addresses);
			    grpcServer.sendOperationStatus(individuals, status);
			  }

	      /**
	       * Only the first matching device is checked. With no match, the status stays false and
	       * the reply is an "Error" message.
	       */
	      @Override
        public final void checkDevice(StringArrayMsg request, StreamObserver individual) {
            List devices = grpcServer.findDevices(request.getStringsList());
            List<String> addresses = DebugLogger.getAddresses(devices);
            boolean status = false;
            if(!addresses.isEmpty()) {
                 status = grpcServer.api.checkDevice(addresses.get(0));
            }
            grpcServer.sendOperationStatus(individual, status);
        }

			  /**
			   * Unlike connect and disconnect, this uses paired names, so no connection or ready
			   * filter applies. An empty name list fails without calling the registry.
			   */
			  @Override
			  public final void startDevices(StringArrayMsg request, StreamObserver individual) {
			    List<String> names = grpcServer.findDeviceNames(request.getStringsList());
			    boolean status = false;
			    if(!names.isEmpty()) {
			      status = grpcServer.api.startDevices(names);
			    }
			    grpcServer.sendOperationStatus(individual, status);
			  }
			  
			  /**
			   * Each emulated device sends its name, its type ordinal and one port name per pair.
			   * Devices with the same name collapse into one map entry. The static enabled flag is
			   * reported even when the list is empty.
			   */
			  @Override
			  public final void listEmulatedDevices(StringMsg message, StreamObserver observer) {
			    DeviceInfoInterface shimmerDeviceInfo = grpcServer.api.getPlatformHwManager().getDeviceInfoInterface();
			    List<EmulatedDeviceDetails> devices = EmulatedDeviceStore.of(shimmerDeviceInfo).getListOfEmulatedDeviceDetails();
			    Map<String, EmulatedDevices.EmulatedDevice> emulatedDevicesList = new HashMap<String, EmulatedDevices.EmulatedDevice>();
			    for (Iterator<EmulatedDeviceDetails> iterator = devices.iterator(); iterator.hasNext();) {
			    	EmulatedDeviceDetails emulatedDevice = iterator.next();
			    	EmulatedDevices.EmulatedDevice.Builder builder = EmulatedDevices.EmulatedDevice.newBuilder();
			    	builder.setDeviceName(emulatedDevice.name);
			    	builder.setType(emulatedDevice.type.ordinal());
			    	for (int i = 0; i < emulatedDevice.getPairs().length; i++) {
					    builder.addPorts(emulatedDevice.getPort(i).portName);
					}
			    	builder.setActive(emulatedDevice.active);
			    	EmulatedDevices.EmulatedDevice protoDevice = builder.build();
			    	emulatedDevicesList.put(protoDevice.getDeviceName(), protoDevice);
				}
			    
			    boolean status = false;
			    String msg = "No Emulated devices loaded";
			    if (emulatedDevicesList.size() > 0) {
			      status = true;
			      msg = "Success";
			    }
			    EmulatedDevices.Builder builder = EmulatedDevices.newBuilder();
			    builder.setSuccess(status);
			    builder.setMessage(msg);
			    builder.putAllDevices(emulatedDevicesList);
			    builder.setEnabled(EmulatedDeviceDetails.enabled);
			    observer.onNext(builder.build());
			    observer.onCompleted();
			  }


			  
			  /**
			   * Entries are keyed by device name, so devices sharing a name keep only the last
			   * one. The reply is success with "Success" only when at least one entry exists.
			   */
			  private static void sendBluetoothDevicesDetails(StreamObserver<BluetoothDevicesDetails> individuals, List devices, String noDetailsFoundString) {
				    Map<String, BluetoothDeviceDetails> bluetoothDevicesDetails = new HashMap<String, BluetoothDeviceDetails>();
				    for(Iterator iterator = devices.iterator(); iterator.hasNext();) {
				    	BluetoothDeviceInfo bluetoothDevice = (BluetoothDeviceInfo)iterator.next();
					    BluetoothDeviceDetails.Builder builder = BluetoothDeviceDetails.newBuilder();
					    builder.setName(bluetoothDevice.name);
					    builder.setAddress(bluetoothDevice.address);
					    builder.setDeviceType(bluetoothDevice.deviceType.toString());
					    builder.setDeviceSubType(bluetoothDevice.deviceSubType.toString());
					    builder.setPort(bluetoothDevice.port);
					    BluetoothDeviceDetails details = builder.build();
					    bluetoothDevicesDetails.put(details.getName(), details);
				    }
				    
				    boolean status = false;
				    String msg = noDetailsFoundString;
				    if (bluetoothDevicesDetails.size() > 0) {
				      status = true;
				      msg = "Success";
				    }
				    individuals.onNext(BluetoothDevicesDetails.newBuilder().setSuccess(status).setMessage(msg).putAllDevices(bluetoothDevicesDetails).build());
				    individuals.onCompleted();
			  }
			}
