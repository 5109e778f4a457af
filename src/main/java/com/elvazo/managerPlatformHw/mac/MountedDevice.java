/*
 * Holds what is known about one mounted device: mount point, name, mount state and two untyped
 * objects, all set by the constructor.
 */
package com.elvazo.managerPlatformHw.mac;

public class MountedDevice {
	private String name;
	private Object objectOne;
	private Object objectTwo;
	private MountState mountState;
	private String vendorId;
	public String mountPoint = "";

	public MountedDevice(String mountPoint, String name, Object objectOne,Object objectTwo,MountState mountState) {
		this.name = name;
		this.objectOne = objectOne;
		this.objectTwo = objectTwo;
		this.mountState = mountState;
		this.mountPoint = mountPoint;
	}
	
	/**
	 * The vendor ID is not a constructor argument; it stays null until this is called.
	 */
	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}

	public enum MountState {
		MOUNTED,
		UNKNOWN;
	}
}
