/*
 * Mirrors the native property key layout as a JNA Structure, a format GUID followed by a 32-bit
 * pid, and supplies ready-made keys for device properties.
 */
package com.elvazo.managerPlatformHw.win;

import com.sun.jna.Structure;
import com.sun.jna.platform.win32.Guid;

import java.util.Arrays;
import java.util.List;

@SuppressWarnings("deprecation")
public class PropertyKey extends Structure {
	/**
	 * typedef struct {
	   GUID  fmtid;
	   DWORD pid;
	} PROPERTYKEY;
	 */
	public Guid.GUID fmtid;
	/**
	 * A Java int matches the 32-bit DWORD in size; JNA writes it after the GUID.
	 */
	public int pid;
	
	public PropertyKey(Guid.GUID fmtid, int pid) {
		super();
		this.fmtid = fmtid;
		this.pid = pid;
		
	}
	@Override
	protected List getFieldOrder() {
		// JNA lays the fields out in this order, so it must match the native struct and each name
		// must equal a public field exactly, or the structure fails when used.
		return Arrays.asList("fmtid", "pid");
	}
	
	/**
	 * Public, static and non-final: every caller shares these instances, so writing a field of one
	 * changes it for all users.
	 */
	public static PropertyKey PKEY_Device_Parent = new PropertyKey(Guid.GUID.fromString("{4340A6C5-93FA-4706-972C-7B648008A5A7}"), 8);
    /**
     * Keys that share a format GUID, like Parent and Children here, differ only in pid (8 versus
     * 9).
     */
    public static PropertyKey PKEY_Device_Children = new PropertyKey(Guid.GUID.fromString("{4340A6C5-93FA-4706-972C-7B648008A5A7}"), 9);
    
    public static PropertyKey PKEY_Device_BusReportedDeviceDesc = new PropertyKey(Guid.GUID.fromString("540b947e-8b40-45bc-a8a2-6a0b894cbda2"), 4);
    
    public static PropertyKey PKEY_Device_ContainerId = new PropertyKey(Guid.GUID.fromString("8c7ed206-3f8a-4827-b3ab-ae9e1faefc6c"), 2);
    public static PropertyKey PKEY_DeviceDisplay_Category = new PropertyKey(Guid.GUID.fromString("78c34fc8-104a-4aca-9ea4-524d52996e57"), 90);
    
    public static PropertyKey PKEY_Device_Manufacturer = new PropertyKey(Guid.GUID.fromString("a45c254e-df1c-4efd-8020-67d146a850e0"), 13);
    public static PropertyKey PKEY_Device_FriendlyName = new PropertyKey(Guid.GUID.fromString("a45c254e-df1c-4efd-8020-67d146a850e0"), 14);
    public static PropertyKey PKEY_Device_LocationInfo = new PropertyKey(Guid.GUID.fromString("a45c254e-df1c-4efd-8020-67d146a850e0"), 15);
    public static PropertyKey PKEY_Device_SecuritySDS = new PropertyKey(Guid.GUID.fromString("a45c254e-df1c-4efd-8020-67d146a850e0"), 26);
    public static PropertyKey PKEY_Device_LocationPaths = new PropertyKey(Guid.GUID.fromString("a45c254e-df1c-4efd-8020-67d146a850e0"), 37);
    
    public static PropertyKey PKEY_Device_DriverProvider = new PropertyKey(Guid.GUID.fromString("a8b865dd-2e3d-4094-ad97-e593a70c75d6"), 9);
    public static PropertyKey PKEY_Device_DriverVersion = new PropertyKey(Guid.GUID.fromString("a8b865dd-2e3d-4094-ad97-e593a70c75d6"), 3);
    
    public static PropertyKey PKEY_DeviceInterface_ClassGuid = new PropertyKey(Guid.GUID.fromString("026e516e-b814-414b-83cd-856d6fef4822"), 4);

}
