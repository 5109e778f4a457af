/*
 * Builds maps of paired Bluetooth devices by reading the Windows registry through JNA's
 * Advapi32Util, keyed by address string with BluetoothDeviceInfo values. readFromWinReg picks its
 * registry layout from the static osName, so osName must be set before it is called;
 * readBLEFromWinReg reads the BTHLE enumeration and formats addresses with colons. A failure to
 * list a key is swallowed and leaves that source empty, while a missing value under a listed key
 * throws Win32Exception out of the method. readOsInfo only prints the product name and JVM OS
 * properties.
 */
package com.elvazo.managerPlatformHw.win;

import com.elvazo.driverUtilities.BluetoothDeviceInfo;
import com.elvazo.driverUtilities.DebugLogger;
import com.sun.jna.platform.win32.Advapi32Util;
import com.sun.jna.platform.win32.Win32Exception;
import com.sun.jna.platform.win32.WinReg;

import java.util.HashMap;

public class DeviceInfoWinReg {
    
	/**
	 * Compared only with "Windows 7" in readFromWinReg; at its initial "" the BTHENUM branch is
	 * taken.
	 */
	public static String osName = "";
	public static void readOsInfo(){
		
		String productName = Advapi32Util.registryGetStringValue (
				WinReg.HKEY_LOCAL_MACHINE, "SOFTWARE\\Microsoft\\Windows NT\\CurrentVersion", 
	            "ProductName");
		System.out.printf("Product Name: %s\n", productName);	
		
		String os   = System.getProperty("os.name");
		String rev  = System.getProperty("os.version");
		String arch = System.getProperty("os.arch");
		System.out.println(os+" Rev:"+rev+" Arch:"+arch);
	}
	
	/**
	 * Raw HashMap; a later put with the same address replaces the earlier one, so the last
	 * registry entry read for an address wins.
	 */
	public static HashMap readFromWinReg() {
		HashMap devices = new HashMap();
		if (osName.equals("Windows 7")) {
			String BTHPath = "SYSTEM\\CurrentControlSet\\Services\\BTHPORT\\Parameters\\LocalServices\\{00001101-0000-1000-8000-00805f9b34fb}\\";
			String EZCPath = "Software\\Toshiba\\BluetoothStack\\V1.0\\EZC\\DATA\\";
			String MngDataPath = "Software\\Toshiba\\BluetoothStack\\V1.0\\Mng\\AutoConnectCOMM\\";	
			
			
			String[] keysBthport = null;
			try{
				keysBthport = Advapi32Util.registryGetKeys(WinReg.HKEY_LOCAL_MACHINE, BTHPath);
			}catch(Win32Exception e){}
			
			String[] ezckeys = null;
			try{
				ezckeys = Advapi32Util.registryGetKeys(WinReg.HKEY_CURRENT_USER, EZCPath);
			}catch(Win32Exception e){}
			
			String[] mngkeys = null;
			try{
				mngkeys = Advapi32Util.registryGetKeys(WinReg.HKEY_CURRENT_USER, MngDataPath);
			}catch(Win32Exception e){}
			
			// A null array means listing failed in the try above, so this source contributes
			// nothing.
			if (keysBthport!=null){
				for (String keyBthport: keysBthport) {
					String serviceName = Advapi32Util.registryGetStringValue(WinReg.HKEY_LOCAL_MACHINE, 
							BTHPath + keyBthport,"ServiceName");

					byte[] bytes = Advapi32Util.registryGetBinaryValue(WinReg.HKEY_LOCAL_MACHINE, 
							BTHPath + keyBthport,"AssocBdAddr");
					// Reverses AssocBdAddr in place by swapping i with length-1-i over the first
					// half; for 8 bytes that swaps 0 with 7, 1 with 6, 2 with 5 and 3 with 4, and
					// an odd middle byte stays put.
					for (int i = 0; i < (bytes.length / 2); i++) {
						byte swap = bytes[i];
						bytes[i] = bytes[bytes.length - i - 1];
						bytes[bytes.length - i - 1] = swap;
					}
					String addressHex = DebugLogger.bytesToString(bytes);		//convert bytes to String
					addressHex = addressHex.toUpperCase();
					// Keeps the last 12 characters of the upper-cased string as the map key; a
					// shorter string throws StringIndexOutOfBoundsException.
					String address = addressHex.substring(addressHex.length()-12);
					devices.put(address,new BluetoothDeviceInfo(keyBthport, address, serviceName));
				}
			}		
			if (ezckeys!=null && mngkeys!=null ){
				for (String mngKey: mngkeys) {
					byte[] mngBytes = Advapi32Util.registryGetBinaryValue(WinReg.HKEY_CURRENT_USER, 
							MngDataPath + mngKey,"BdAddr");
					String mngBytesStr = DebugLogger.bytesToString(mngBytes);		//convert bytes to String
					// Looks for the first EZC entry whose BDADDR string equals this Mng entry's
					// BdAddr string; break stops at that match, and a Mng entry with no match is
					// left out.
					for (String ezcKey: ezckeys) {
						String ezcName= Advapi32Util.registryGetStringValue(WinReg.HKEY_CURRENT_USER, 
								EZCPath + ezcKey, "ENTRYNAME2");

						byte[] ezcBytes = Advapi32Util.registryGetBinaryValue(WinReg.HKEY_CURRENT_USER, 
								EZCPath + ezcKey,"BDADDR");
						String ezcBytesStr = DebugLogger.bytesToString(ezcBytes).toUpperCase();		//convert bytes to String
						if (mngBytesStr.equals(ezcBytesStr)){
							devices.put(mngBytesStr ,new BluetoothDeviceInfo(mngKey,mngBytesStr,ezcName));
							break;
						}
					}
				}
			}
		}else{
			String BTHEnum = "SYSTEM\\ControlSet001\\Enum\\BTHENUM\\";
			String name = "";
			String address = "";
			
			String[] keys = null;
			try{
				keys = Advapi32Util.registryGetKeys(WinReg.HKEY_LOCAL_MACHINE, BTHEnum);
			}catch(Win32Exception e){}
			
			if (keys!=null){
				for (String enumKey:keys){
					if (!enumKey.contains("Dev_") ){
						continue;
					}
					String[]devKeys = null;
					try{
						devKeys = Advapi32Util.registryGetKeys(WinReg.HKEY_LOCAL_MACHINE, BTHEnum + enumKey); 
					}catch(Win32Exception e){}
					if (devKeys == null ){
						continue;
					}
					for (String devKey:devKeys){
						name = Advapi32Util.registryGetStringValue(WinReg.HKEY_LOCAL_MACHINE, 
								BTHEnum + enumKey + "\\" + devKey,"FriendlyName");
						// Takes the text after the first "Dev_", so a key ending
						// "Dev_0a1b2c3d4e5f" gives "0A1B2C3D4E5F"; every devKey under one enumKey
						// shares that address, so only the last FriendlyName survives.
						address = enumKey.split("Dev_")[1].toUpperCase();
						devices.put(address,new BluetoothDeviceInfo(enumKey,address,name));
					}
				}
			}
		}
		return devices;
	}
	/**
	 * Prints the same OS details as readOsInfo, then maps each BTHLE device, using the formatted
	 * address both as identifier and as key.
	 */
	public static HashMap readBLEFromWinReg() {
		HashMap devices = new HashMap();
		
		String productName = Advapi32Util.registryGetStringValue (
				WinReg.HKEY_LOCAL_MACHINE, "SOFTWARE\\Microsoft\\Windows NT\\CurrentVersion", 
	            "ProductName");
		System.out.printf("Product Name: %s\n", productName);	
		
		String os   = System.getProperty("os.name");
		String rev  = System.getProperty("os.version");
		String arch = System.getProperty("os.arch");
		System.out.println(os+" Rev:"+rev+" Arch:"+arch);
		
		String BTHLPath = "SYSTEM\\ControlSet001\\Enum\\BTHLE\\";
		String name = "";
		String address = "";
		String addressTemp = "";
		String addressWin = "";
		String[] keys = null;

		try{
			keys = Advapi32Util.registryGetKeys(WinReg.HKEY_LOCAL_MACHINE, BTHLPath);
		}catch(Win32Exception e){}
		if (keys!=null){
			for (String enumKey:keys){
				if (!enumKey.contains("Dev_") ){
					continue;
				}
				String[]devKeys = null;
				try{
					devKeys = Advapi32Util.registryGetKeys(WinReg.HKEY_LOCAL_MACHINE, BTHLPath + enumKey); 
				}catch(Win32Exception e){}
				
				if (devKeys == null ){
					continue;
				}
				for (String devKey:devKeys){
					name = Advapi32Util.registryGetStringValue(WinReg.HKEY_LOCAL_MACHINE, 
							BTHLPath + enumKey + "\\" + devKey,"FriendlyName");
					 addressTemp = enumKey.split("Dev_")[1].toUpperCase();
						// Inserts a colon after every two characters and then cuts the trailing
						// one: "AABBCCDDEEFF" becomes "AA:BB:CC:DD:EE:FF:" and then
						// "AA:BB:CC:DD:EE:FF".
						addressWin = addressTemp.replaceAll("(.{" + Integer.toString(2) + "})", "$0" + ":").trim();
						address = addressWin.substring(0, addressWin.length() - 1);
						devices.put(address,new BluetoothDeviceInfo(address,address,name));
				}
			}
		}
		return devices;
	}
	/**
	 * Runs the OS report and the classic scan, discarding the returned map.
	 */
	public static void main(String[] args){
		readOsInfo();
		readFromWinReg();
	}

}
