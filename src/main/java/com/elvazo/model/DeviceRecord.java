/*
 * Serializable record of a device: a name and label, an optional property tree map, and
 * calibration and sensor detail objects. A deep copy is made by writing the whole object to bytes
 * and reading it back, so the copy shares no references with the original.
 */
package com.elvazo.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TreeMap;

public final class DeviceRecord implements Serializable {

    public DeviceRecord(String name, String label) {
        
        this.name = name;
        this.label = label;
    }

    public DeviceRecord(String name, String label, TreeMap properties) {
        
        this(name, label);
        this.properties = properties;
    }

    public DeviceRecord(com.elvazo.driverUtilities.SensorDetails sensorInfo) {
        
        // sensorInfo must be non-null, since its name and label are read before anything else.
        this(sensorInfo.name, sensorInfo.getLabel());
        this.sensorInfo = sensorInfo;
    }

    public String name;
    public String label;
    public TreeMap properties;
    public com.elvazo.driver.calibration.CalibrationDetails driver;
    public com.elvazo.driverUtilities.SensorDetails sensorInfo;
    
    // create a deep copy of this object.
    public final DeviceRecord deepCopy() {
        
        try {
        	
        	ByteArrayOutputStream bos = new ByteArrayOutputStream();
        	ObjectOutputStream oos = new ObjectOutputStream(bos);
        	// Every object reachable from the record must be Serializable; otherwise writing
        	// throws an IOException, which is caught below.
        	oos.writeObject(this);
        	ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
        	ObjectInputStream ois = new ObjectInputStream(bis);
        	return (DeviceRecord) ois.readObject();
           
        } catch (IOException e) {
            // Both failure paths print the trace and return null, so callers must handle a null
            // copy.
            e.printStackTrace();
            return null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
