package com.elvazo.managers.devices2;

import com.elvazo.advance.ProcessingPipeline;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driver.ShimmerBluetoothDevice;
import com.elvazo.driver.ExpansionDevice;
import com.elvazo.driver.basic.BasicShimmerDevice;
import com.elvazo.driver.ieee802154.Ieee802154Device;
import com.elvazo.driver.generic.ShimmerDeviceDriver;
import com.elvazo.driver.CommType;
import com.elvazo.driverUtilities.DeviceVersion;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilities.DaughterCardId;
import com.elvazo.managers.video.MediaPlayerDevice;
import com.elvazo.pcDriver.PcShimmerDevice;
import com.elvazo.driverUtilities.BluetoothDeviceInfo;
import com.elvazo.driverUtilities.DataFileInfo;
import com.elvazo.managerPlatformHw.PlatformHwManager;
import com.elvazo.managers.dataImportManager.DataImportManager;
import com.elvazo.managers.queue.InfoSpan;
import com.elvazo.managers.queue.SpanManager;
import com.elvazo.managers.serial.DockUtil;
import com.elvazo.processing.ApiState;
import com.elvazo.processing.DataItem;
import com.elvazo.processing.ProgressTask;
import com.elvazo.processing.TaskStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Manages a static table of Shimmer devices, as ShimmerDevice objects
 */
public final class DeviceRegistry {
    
	private static boolean initialized = false;
	
	// A static table of all known devices
	private static ConcurrentHashMap devices = new ConcurrentHashMap();
    
  //Logging and debugging purposes 
    private static DebugLogger logger = new DebugLogger("ShimmerDeviceManager", true);
	
    /**
     * The table's iterator tolerates concurrent changes, so devices added during the loop may or
     * may not be stopped.
     */
    public static void stopAllConsumers() {
        for (Iterator iterator = devices.values().iterator(); iterator.hasNext();) {
            ShimmerDevice sd = (ShimmerDevice) iterator.next();
            sd.stopConsumerThread();
        }
    }
    
 // The device table uses a device's unique id (ShimmerDevice.getUniqueId) as its key
    public static ShimmerDevice getDevice(String deviceId) {
        return (ShimmerDevice) devices.get(deviceId);
    }
    
	
	 /**
	  * Linear scan that returns the first match in the table's iteration order. str must not be
	  * null.
	  */
	 public static ShimmerDevice findDeviceByKey(String str) {
	        for (ShimmerDevice device : (Collection<ShimmerDevice>) devices.values()) {
	            if (str.equals(device.deviceKey)) {
	                return device;
	            }
	        }
	        return null;
	    }

	    public static ShimmerDevice findDeviceByCode(String str) {
	        for (ShimmerDevice device : (Collection<ShimmerDevice>) devices.values()) {
	            if (str.equals(device.getMacIdParsed())) {
	                return device;
	            }
	        }
	        return null;
	    }

	    /**
	     * Returns a new map holding only the Ieee802154Device entries, under the same ids. Changes
	     * to it do not touch the registry.
	     */
	    public static HashMap getDriverDevices() {
	        HashMap hashMap = new HashMap();
	        for (Map.Entry entry : (Set<Map.Entry>) devices.entrySet()) {
	        	
	        	Map.Entry<String, ShimmerDevice> entryIn;
	        	entryIn = (Map.Entry<String, ShimmerDevice>)entry ;
	        	ShimmerDevice device;
	            device = entryIn.getValue();
	            if (device instanceof Ieee802154Device) {
	                hashMap.put(entryIn.getKey(), (Ieee802154Device) device);
	            }
	        }
	        return hashMap;
	    }
	    
	    
	    /**
	     * The first device registered under an id wins; a later one with the same id is ignored.
	     * addDeviceIfValid replaces instead.
	     */
	    public static void addDevice(ShimmerDevice shimmerDevice) {
	        String uniqueId =  shimmerDevice.getUniqueId();
	        
	        if (!devices.containsKey(uniqueId) && DebugLogger.isValidId(uniqueId)) {
	            putDevice(uniqueId, shimmerDevice);
	        }
	    }

	    public static void addDeviceIfValid(ShimmerDevice deviceToAdd) {
	        String str = deviceToAdd.getUniqueId();
	        if (DebugLogger.isValidId(str)) {
	            putDevice(str, deviceToAdd);
	        }
	    }

	    /**
	     * ExpansionDevice instances are silently never stored. The id is not validated here.
	     */
	    public static void putDevice(String shimmerDeviceId, ShimmerDevice shimmerDevice) {
	        if (!(shimmerDevice instanceof ExpansionDevice)) {
	            devices.put(shimmerDeviceId, shimmerDevice);
	        }
	    }

	    /**
	     * Goes through addDeviceIfValid, so when ids repeat in the list the last device stays.
	     */
	    public static void addAllDevices(List discoveredDevices) {
	        Iterator it = discoveredDevices.iterator();
	        while (it.hasNext()) {
	            ShimmerDevice next =  (ShimmerDevice) it.next();
	            addDeviceIfValid(next);
	    }
	    }

	    /**
	     * Returns the live table, not a copy, so callers' changes alter the registry.
	     */
	    public static ConcurrentHashMap getDeviceTable() {
	        return devices;
	    }

	    public static void clearDevices() {
	        devices.clear();
	    }

	    public static void removeDevice(String shimmerDeviceId) {
	        devices.remove(shimmerDeviceId);
	    }
	    
	    /**
	     * Create a device with a relevant sensor set.
	     *
	     * @param deviceId
	     * @param type
	     * @param daughterCardId
	     * @param sensorList - see ShimmerDevice.setEnabledSensors(List)
	     */
	    public static ShimmerDevice createDeviceWithSensors(String deviceId, DeviceVersion type, DaughterCardId daughterCardId, List sensorList) {
	        ShimmerDevice d = createDevice(deviceId, type, daughterCardId);
	        if (d != null) {
	            d.setEnabledSensors(sensorList);
	        }
	        return d;
	    }

	    /**
	     * Returns null for an unrecognised version and logs it; in that branch a null
	     * daughterCardId throws. The new device is not added to the registry.
	     */
	    public static ShimmerDevice createDevice(String deviceId, DeviceVersion type, DaughterCardId daughterCardId) {
	        ShimmerDevice shimmerDevice = null;
	      
	        int deviceType = type.hardwareVersion;
	        // Checked before the type predicates, so these three hardware versions always get a
	        // PcShimmerDevice.
	        if (deviceType == 3 || deviceType == 10 || deviceType == 59) {
	            shimmerDevice = new PcShimmerDevice(deviceId);
	        } else if (type.isIeee802154()) {
	            shimmerDevice = new Ieee802154Device();
	        } else if (type.isManagedDevice()) {
	            shimmerDevice = new MediaPlayerDevice(type);
	        } else if (type.isBasicShimmer()) {
	            shimmerDevice = new BasicShimmerDevice();
	        } else if (type.isGenericDevice()) {
	            shimmerDevice = new ShimmerDeviceDriver();
	        } else {
	            logger.log("createNewShimmerDevice: Unrecognised device");
	            logger.log("\t" + type.getDescription());
	            logger.log("\t" + daughterCardId.getDescription());
	        }
	        if (shimmerDevice != null) {
	            // The unique id and the connection id both start as deviceId.
	            shimmerDevice.setUniqueId(deviceId);
	            shimmerDevice.setDeviceId(deviceId);
	            attachCallback(shimmerDevice);
	            shimmerDevice.setDeviceVersion(type);
	            if (daughterCardId != null) {
	                shimmerDevice.setDaughterCardId(daughterCardId);
	            }
	        }
	        return shimmerDevice;
	    }

	    public static BasicShimmerDevice createBasicShimmer() {
	        BasicShimmerDevice ssd = new BasicShimmerDevice();
	        attachCallback(ssd);
	        return ssd;
	    }

	    public static BasicShimmerDevice createShimmerWithParams(String bluetoothAddress,int myShimmerVersion,String expansionBoardName, CommType commType) {
	        BasicShimmerDevice ssd = new BasicShimmerDevice(bluetoothAddress, myShimmerVersion, expansionBoardName, commType);
	        attachCallback(ssd);
	        return ssd;
	    }

	    public static ShimmerDeviceDriver createShimmerDevice() {
	        ShimmerDeviceDriver ssd = new ShimmerDeviceDriver();
	        attachCallback(ssd);
	        return ssd;
	    }
	    
	    
	    // Attach a processing pipeline to the device.
	    private static void attachCallback(ShimmerDevice ssd) {
	        ssd.setProcessingPipeline(new ProcessingPipeline(ssd));
	    }
	    
	    /**
	     * Keys are the device objects themselves, in the table's iteration order. Only devices
	     * that are streaming or SD logging are included.
	     */
	    public static LinkedHashMap getDeviceMapSnapshot() {
	       return collectDevices(devices);
	       }
	    
	    // Map each streaming or logging device to its channel list
	    public static LinkedHashMap collectDevices(ConcurrentHashMap devices) {
			LinkedHashMap deviceKeys = new LinkedHashMap();
	 		
	 		for (Iterator iterator = devices.values().iterator(); iterator.hasNext();) {
	 			ShimmerDevice sd = (ShimmerDevice) iterator.next();
	 			List deviceChannelList = sd.getChannelList( 
	 					new String[]{
	 							CalibrationMode.CAL.toString(),
	 							CalibrationMode.UNCAL.toString()});
	 			if (sd.isStreaming() || sd.isSdLogging()){
	 				deviceKeys.put(sd, deviceChannelList);
	 			}
	 		}
	 	
	 		return deviceKeys;
	 	}
	    
	    
	    

	    
	    /* __________________________Synchronisation methods________________________________________ */

	    /**
	     * @param syncDevice - should not be null
	     * @param devicesToSync - devices that receive the settings of syncDevice
	     */
	    public static void syncBoardSettings(ShimmerDevice syncDevice, List devicesToSync) {
	        if (syncDevice.deviceVersion.isShimmer3() || syncDevice.deviceVersion.isShimmer4() || syncDevice.deviceVersion.isIeee802154()) {
	            byte[] syncDevicePayload = syncDevice.getConfigBytes(true);
	            Iterator it = devicesToSync.iterator();
	            while (it.hasNext()) {
	                ShimmerDevice nextDevice = (ShimmerDevice) it.next();

	                if (nextDevice != syncDevice && nextDevice.deviceVersion.hardwareVersion == syncDevice.deviceVersion.hardwareVersion) {
	                    // The clone must be taken before setConfigBytes, or copySettings would
	                    // restore the values just overwritten.
	                    ShimmerDevice deviceBeforeSync = nextDevice.deepClone();
	                    nextDevice.setConfigBytes(syncDevicePayload);
	                    copySettings(deviceBeforeSync, nextDevice);
	                }
	            }
	            return;
	        }
	        for (CommType connectionType : syncDevice.commTypes) {
	            LinkedHashMap mapOfConfigBytes = syncDevice.getConfigMap(connectionType);

	            // Board, firmware and master entries are dropped from the map, so only settings
	            // remain.
	            mapOfConfigBytes.remove("Exp_Board_Id");
	            mapOfConfigBytes.remove("Exp_Board_Rev");
	            mapOfConfigBytes.remove("Exp_Board_Rev_Special");
	            mapOfConfigBytes.remove("Shimmer_Version");
	            mapOfConfigBytes.remove("FW_ID");
	            mapOfConfigBytes.remove("FW_Version_Major");
	            mapOfConfigBytes.remove("FW_Version_Minor");
	            mapOfConfigBytes.remove("FW_Version_Internal");
	            mapOfConfigBytes.remove("Master");

	            Iterator it = devicesToSync.iterator();
	            while (it.hasNext()) {
	                ShimmerDevice nextDevice = (ShimmerDevice) it.next();

	                if (nextDevice != syncDevice && nextDevice.deviceVersion.hardwareVersion == syncDevice.deviceVersion.hardwareVersion) {
	                    ShimmerDevice deviceBeforeSync = nextDevice.deepClone();
	                    nextDevice.applyConfigMap(null, mapOfConfigBytes, connectionType);
	                    copySettings(deviceBeforeSync, nextDevice);
	                }
	            }
	        }
	    }

	    private static void copySettings(ShimmerDevice fromDevice, ShimmerDevice toDevice) {
	        toDevice.setSessionName(fromDevice.sessionName);
	        toDevice.setSessionSettings(fromDevice.getSessionSettings());
	        if (toDevice instanceof ShimmerBluetoothDevice) {
	            ((ShimmerBluetoothDevice) toDevice).setRadioSettings(((ShimmerBluetoothDevice) fromDevice).getRadioSettings());
	        }
	    }


	/* __________________________The API the ShimmerServer (gRPC) serves________________________ */

	/** The platform hardware (docks, bases, Bluetooth ports, emulated devices) of this registry. */
	private final PlatformHwManager platformHwManager = new PlatformHwManager();

	/** The operation under way, NONE when idle; one runs at a time. */
	private volatile ApiState apiState = ApiState.NONE;

	/** The progress of the last operation started. */
	private volatile ProgressTask currentTask;

	/** Runs the operations, one after another. */
	private final ExecutorService operationExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "DeviceRegistry-operation");
			thread.setDaemon(true);
			return thread;
		}
	});

	/** One step of an operation, on one device or item; false when it failed. */
	private interface OperationStep {
		boolean run(String item) throws Exception;
	}

	/** The device of this unique id, or else the first one of this name, or null. */
	public static ShimmerDevice getShimmerDevice(String deviceName) {
		ShimmerDevice device = getDevice(deviceName);
		if (device != null) {
			return device;
		}
		for (ShimmerDevice candidate : (Collection<ShimmerDevice>) devices.values()) {
			if (deviceName.equals(candidate.deviceName)) {
				return candidate;
			}
		}
		return null;
	}

	/** The device of this Bluetooth address (or unique id), or null. */
	private static ShimmerDevice findDeviceByAddress(String address) {
		for (ShimmerDevice candidate : (Collection<ShimmerDevice>) devices.values()) {
			if (address.equalsIgnoreCase(candidate.getMacId()) || address.equals(candidate.getUniqueId())) {
				return candidate;
			}
		}
		return null;
	}

	/** Every device of the table, by unique id: the live table. */
	public static Map getAllShimmers() {
		return devices;
	}

	/** The devices of the table that sit in a dock. */
	public static List getDockedShimmers() {
		List docked = new ArrayList();
		for (ShimmerDevice device : (Collection<ShimmerDevice>) devices.values()) {
			if (device.isDocked()) {
				docked.add(device);
			}
		}
		return docked;
	}

	/** The Bluetooth serial ports of the last hardware scan, by port: a copy. */
	public static TreeMap<String, BluetoothDeviceInfo> getBluetoothDevices() {
		return new TreeMap<String, BluetoothDeviceInfo>(PlatformHwManager.mMapOfParsedBtComPorts);
	}

	/** The Bluetooth devices paired with the host (those of the last scan), by name. */
	public static ConcurrentSkipListMap getPairedDevices() {
		ConcurrentSkipListMap<String, BluetoothDeviceInfo> paired = new ConcurrentSkipListMap<String, BluetoothDeviceInfo>();
		for (BluetoothDeviceInfo info : PlatformHwManager.mMapOfParsedBtComPorts.values()) {
			paired.put(info.name, info);
		}
		return paired;
	}

	/** The SPANs known to the program, by id: the live table of the SPAN manager. */
	public static ConcurrentSkipListMap<String, InfoSpan> getInfoSpans() {
		return SpanManager.infoSpans;
	}

	/** The device table, as the instance API gives it: the live table. */
	public Map getDeviceMap() {
		return devices;
	}

	public PlatformHwManager getPlatformHwManager() {
		return platformHwManager;
	}

	/** The operation under way, or NONE. */
	public ApiState getApiState() {
		return apiState;
	}

	/** The progress of the last operation started, or null before the first. */
	public ProgressTask getCurrentTask() {
		return currentTask;
	}

	/** Starts connecting the devices of these addresses; false when another operation is under way. */
	public boolean connectDevices(List<String> addresses) {
		return startOperation(ApiState.CONNECTING, addresses, new OperationStep() {
			@Override
			public boolean run(String address) throws Exception {
				ShimmerDevice device = findDeviceByAddress(address);
				if (device == null) {
					return false;
				}
				device.connect();
				return true;
			}
		});
	}

	/** Starts disconnecting the devices of these addresses; false when another operation is under way. */
	public boolean disconnectDevices(List<String> addresses) {
		return startOperation(ApiState.DISCONNECTING, addresses, new OperationStep() {
			@Override
			public boolean run(String address) throws Exception {
				ShimmerDevice device = findDeviceByAddress(address);
				if (device == null) {
					return false;
				}
				device.disconnect();
				return true;
			}
		});
	}

	/**
	 * Starts checking the device of this address: it passes when it is connected and ready. False
	 * when another operation is under way.
	 */
	public boolean checkDevice(String address) {
		return startOperation(ApiState.CHECKING_DEVICE, Collections.singletonList(address), new OperationStep() {
			@Override
			public boolean run(String item) {
				ShimmerDevice device = findDeviceByAddress(item);
				return device != null && device.isConnected() && device.isReady();
			}
		});
	}

	/** Starts streaming on the devices of these names (or unique ids); false when another operation is under way. */
	public boolean startDevices(List<String> names) {
		return startOperation(ApiState.STARTING, names, new OperationStep() {
			@Override
			public boolean run(String name) throws Exception {
				ShimmerDevice device = getShimmerDevice(name);
				if (device == null) {
					return false;
				}
				device.startStreaming();
				return true;
			}
		});
	}

	/**
	 * Starts importing the logs of a data directory (a folder of slot folders, as
	 * DockUtil.loadDockEntries reads it) into the trial databases; false when another operation is
	 * under way.
	 */
	public boolean loadDirectory(final String path) {
		return startOperation(ApiState.LOADING_DIRECTORY, Collections.singletonList(path), new OperationStep() {
			@Override
			public boolean run(String directory) throws Exception {
				List<DataFileInfo> entries = DockUtil.loadDockEntries(directory);
				if (entries == null) {
					return false;
				}
				DataImportManager importManager = new DataImportManager();
				importManager.parseFiles(importManager.buildFileMap(entries), true);
				return true;
			}
		});
	}

	/**
	 * Starts writing each configuration to the device of the unique id at the same place of the
	 * second list: the device takes the configuration's bytes and writes them over its own
	 * connection. A device without a connection of its own (docked only) fails. False when another
	 * operation is under way.
	 */
	public boolean writeConfigurations(List configurations, List deviceIds) {
		final Map<String, ShimmerDevice> byId = new LinkedHashMap<String, ShimmerDevice>();
		for (int i = 0; i < configurations.size() && i < deviceIds.size(); i++) {
			byId.put((String) deviceIds.get(i), (ShimmerDevice) configurations.get(i));
		}
		return startOperation(ApiState.WRITING_CONFIGURATIONS, new ArrayList<String>(byId.keySet()), new OperationStep() {
			@Override
			public boolean run(String deviceId) throws Exception {
				ShimmerDevice device = getDevice(deviceId);
				if (!(device instanceof PcShimmerDevice)) {
					logger.log("writeConfigurations: " + deviceId + " has no connection to write through");
					return false;
				}
				device.setConfigBytes(byId.get(deviceId).getConfigBytes());
				((PcShimmerDevice) device).writeConfiguration();
				return true;
			}
		});
	}

	/**
	 * Runs the step on each item on the operation thread, with the state set to the operation and
	 * a {@link DataItem} of its progress as the current task; the task ends FINISHED when every
	 * step passed, FAIL otherwise. False, and nothing run, when there is no item or another
	 * operation is under way.
	 */
	private synchronized boolean startOperation(final ApiState state, final List<String> items, final OperationStep step) {
		if (items.isEmpty() || apiState != ApiState.NONE) {
			return false;
		}
		final DataItem task = new DataItem();
		task.name = state.toString();
		task.status = TaskStatus.INPROGRESS;
		apiState = state;
		currentTask = task;
		operationExecutor.execute(new Runnable() {
			@Override
			public void run() {
				boolean allPassed = true;
				int done = 0;
				for (String item : items) {
					try {
						if (!step.run(item)) {
							allPassed = false;
							task.addLogMessage(state + ": " + item + " failed");
						}
					} catch (Exception e) {
						allPassed = false;
						task.addLogMessage(state + ": " + item + ": " + e.getMessage());
					}
					done++;
					task.setPercent(100.0 * done / items.size());
				}
				task.setPercent(100);
				task.status = allPassed ? TaskStatus.FINISHED : TaskStatus.FAIL;
				apiState = ApiState.NONE;
			}
		});
		return true;
	}
}

