package com.elvazo.managerPlatformHw.linux;

import java.io.File;

/**
 * One USB device as sysfs describes it under /sys/bus/usb/devices: its folder, bus number and
 * device path, vendor and product ids and strings, and the tty names of its first four interfaces
 * with the interface folders they were found in.
 */
public class DeviceDetailsLinux {

	public File path;
	public String busnum = "";
	public String devpath = "";
	public String idVendor;
	public String idProduct;
	public String manufacturer = "";
	public String product = "";
	public String serialPort0Path = "";
	public String serialPort0 = "";
	public String serialPort1Path = "";
	public String serialPort1 = "";
	public String serialPort2Path = "";
	public String serialPort2 = "";
	public String serialPort3Path = "";
	public String serialPort3 = "";
}
