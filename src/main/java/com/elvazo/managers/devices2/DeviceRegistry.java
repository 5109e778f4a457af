package com.elvazo.managers.devices2;

import com.elvazo.advance.ProcessingPipeline;
import com.elvazo.algorithms.channels.ChannelKey;
import com.elvazo.algorithms.channels.ChannelKeyGroup;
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
import com.elvazo.managers.adapter.DeviceManagerAdapter;
import com.elvazo.pcDriver.PcShimmerDevice;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Manages a static table of Shimmer devices, as ShimmerDevice objects
 */
public final class DeviceRegistry {
    
	private static boolean initialized = false;
	
	// A static table of all known devices
	private static ConcurrentHashMap devices = new ConcurrentHashMap();
    
  //Logging and debugging purposes 
    private static DebugLogger logger = new DebugLogger("ShimmerDeviceManager", Boolean.valueOf(true));
	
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
	            shimmerDevice = new DeviceManagerAdapter(type);
	        } else if (type.isBasicShimmer()) {
	            shimmerDevice = new BasicShimmerDevice();
	        } else if (type.isGenericDevice()) {
	            shimmerDevice = new ShimmerDeviceDriver();
	        } else {
	            logger.log((Object) "createNewShimmerDevice: Unrecognised device");
	            logger.log((Object) ("\t" + type.getDescription()));
	            logger.log((Object) ("\t" + daughterCardId.getDescription()));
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
	 							ChannelKey.CHANNEL.payloadName,
	 							ChannelKeyGroup.CHANNEL.payloadName});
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
	        for (CommType connectionType : (List<CommType>) syncDevice.commTypes) {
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
	    

}
