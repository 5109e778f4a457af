/*
 * Wraps Windows SetupAPI calls, made through a SetupApi interface loaded with JNA's Unicode
 * options, to list present devices and read their class names, instance IDs, install flag and
 * interface paths. A caller gets a device information set from getHandleForConnectedDevices or
 * getHandleForConnectedInterfaces, walks it with enumDevInfo by rising index until null, queries
 * each element, and then releases the set with destroyHandle. enumDevInfo fills and returns one
 * static SP_DEVINFO_DATA shared by every call, so each result holds only until the next call and
 * concurrent use interferes.
 */
package com.elvazo.managerPlatformHw.win;

import static com.sun.jna.platform.win32.SetupApi.DIGCF_ALLCLASSES;
import static com.sun.jna.platform.win32.SetupApi.DIGCF_DEVICEINTERFACE;
import static com.sun.jna.platform.win32.SetupApi.DIGCF_PRESENT;

import com.elvazo.managerPlatformHw.win.SetupApi.SP_DEVICE_INTERFACE_DETAIL_DATA;
import com.sun.jna.Native;
import com.sun.jna.platform.win32.Guid;
import com.sun.jna.platform.win32.SetupApi.SP_DEVICE_INTERFACE_DATA;
import com.sun.jna.platform.win32.SetupApi.SP_DEVINFO_DATA;
import com.sun.jna.platform.win32.WinNT.HANDLE;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.win32.W32APIOptions;

public class JsetupAPi
{


  @SuppressWarnings("deprecation")
  private static SetupApi setupApi= Native.loadLibrary("setupapi", 
    SetupApi.class, W32APIOptions.UNICODE_OPTIONS);
  /**
   * Single buffer reused by enumDevInfo; a caller that keeps a result must take what it needs
   * before the next enumeration.
   */
  private static SP_DEVINFO_DATA DeviceInfoData = new SP_DEVINFO_DATA();
  private static Guid.GUID diskDriveClassGuid = Guid.GUID.fromString("4d36e967-e325-11ce-bfc1-08002be10318");
  private static Guid.GUID wpdClassGuid = Guid.GUID.fromString("eec5ad98-8080-425f-922a-dabf3de3f69a");
  private static Guid.GUID volumeClassGuid = Guid.GUID.fromString("71a27cdd-812a-11d0-bec7-08002be2092f");
  private static Guid.GUID usbClassGuid = Guid.GUID.fromString("36fc9e60-c465-11cf-8056-444553540000");
  private static Guid.GUID portsClassGuid = Guid.GUID.fromString("4d36e978-e325-11ce-bfc1-08002be10318");
  static Guid.GUID usbDeviceGuid = Guid.GUID.fromString("A5DCBF10-6530-11D2-901F-00C04FB951ED");
  static Guid.GUID comPortInterfaceGuid = Guid.GUID.fromString("86E0D1E0-8089-11D0-9CE4-08003E301F73");
  static {
    Guid.GUID.fromString("4D36E978-E325-11CE-BFC1-08002BE10318");
  }
  static Guid.GUID YissumGenericBtClassGuid = Guid.GUID.fromString("219D0508-57A8-4FF5-97A1-BD86587C6C7E");
  static Guid.GUID wpdInterfaceGuid = Guid.GUID.fromString("6ac27878-a6fa-4155-ba85-f98f491d4f33");
  static Guid.GUID volumeInterfaceGuid = Guid.GUID.fromString("53f5630d-b6bf-11d0-94f2-00a0c91efb8b");
  static Guid.GUID diskInterfaceGuid = Guid.GUID.fromString("53f56307-b6bf-11d0-94f2-00a0c91efb8b");
  static Guid.GUID usbHubInterfaceGuid = Guid.GUID.fromString("F18A0E88-C30C-11D0-8815-00A0C906BED8");
  static Guid.GUID bthPortInterfaceGuid = Guid.GUID.fromString("0850302A-B344-4fda-9BE9-90576B8D46F0");
  

  public static String getClassName(Guid.GUID guid)
  {
    // The loop copies every non-zero char; on failure "" is returned.
    char[] clsName = new char[100];
    // Passes a 100-char buffer and its length; a name that does not fit makes the call fail, so ""
    // comes back.
    boolean rVal = setupApi.SetupDiClassNameFromGuid(guid, clsName, 100, null);
    if (rVal)
    {
      String name = new String();
      for (int i = 0; i < 100; ++i) {
        if (clsName[i] != 0) name = name + clsName[i];
      }
      return name;
    }
    return "";
  }

  public static Guid.GUID getGUID(String className)
  {
    Guid.GUID[] guids = new Guid.GUID[100];
    IntByReference requiredSize = new IntByReference();
    boolean rVal = setupApi.SetupDiClassGuidsFromName(className, guids, 100, requiredSize);
    // Returns a GUID only when the call succeeds and exactly one class has this name; a
    // requiredSize of 2 gives null even though guids[0] was filled.
    if ((rVal) && (requiredSize.getValue() == 1)) return guids[0];
    return null;
  }

  /**
   * Releases a set from either getHandleFor method; neither the handle nor any SP_DEVINFO_DATA
   * taken from it may be used afterwards.
   */
  public static void destroyHandle(HANDLE DeviceInfoList) {
    setupApi.SetupDiDestroyDeviceInfoList(DeviceInfoList);
  }

  public static SP_DEVINFO_DATA enumDevInfo(HANDLE deviceInfoSet, int memberIndex) {
    int rVal = setupApi.SetupDiEnumDeviceInfo(deviceInfoSet, memberIndex, DeviceInfoData);
    // A zero return, which includes running past the last index, ends the caller's enumeration
    // with null.
    if (rVal == 0) return null;
    return DeviceInfoData;
  }

  public static HANDLE getHandleForConnectedInterfaces(Guid.GUID deviceInterfaceClassGuid)
  {
    // Only present devices that expose an interface of the given interface class are included.
    HANDLE DeviceInfoList = setupApi.SetupDiGetClassDevs(deviceInterfaceClassGuid, null, null, DIGCF_PRESENT | DIGCF_DEVICEINTERFACE);

    return DeviceInfoList;
  }

  public static HANDLE getHandleForConnectedDevices()
  {
    // A null class GUID with DIGCF_ALLCLASSES makes the set cover present devices of every setup
    // class.
    HANDLE DeviceInfoList = setupApi.SetupDiGetClassDevs(null, null, null, DIGCF_ALLCLASSES | DIGCF_PRESENT);

    return DeviceInfoList;
  }

  public static boolean isInstalled(HANDLE DeviceInfoList, SP_DEVINFO_DATA DeviceInfoData)
  {
    // Pre-filled with non-zero bytes and the call's result is ignored, so a failed read leaves
    // data[0] at 97 and gives false; true needs a zero first byte written by the call.
    byte[] data = { 97, 97, 97, 97 };
    setupApi.SetupDiGetDeviceRegistryProperty(DeviceInfoList, DeviceInfoData, 34, null, data, 4, null);
    if (data[0] == 0) return true;
    return false;
  }

  public static String getDevId(HANDLE DeviceInfoList, SP_DEVINFO_DATA DeviceInfoData)
  {
    char[] clsName = new char[100];
    boolean rVal = setupApi.SetupDiGetDeviceInstanceId(DeviceInfoList, DeviceInfoData, clsName, 100, null);

    if (rVal)
    {
      String name = new String();
      for (int i = 0; i < 100; ++i) {
        if (clsName[i] != 0) name = name + clsName[i];
      }

      return name;
    }
    return "";
  }

  public static String getDevicePath(HANDLE DeviceInfoList, SP_DEVINFO_DATA DeviceInfoData, String deviceInterfaceClassGuid)
  {
    String devPath = "";

    SP_DEVICE_INTERFACE_DATA DeviceInterfaceData = new SP_DEVICE_INTERFACE_DATA();
    DeviceInterfaceData.cbSize = DeviceInterfaceData.size();
    int memberIndex = 0;

    Guid.GUID deviceInterfaceClassGuidGuid = null;
    // Maps a setup class GUID, compared as text in toGuidString format, to the interface GUID to
    // enumerate; any other string is parsed as an interface GUID itself.
    if (deviceInterfaceClassGuid.equals(diskDriveClassGuid.toGuidString()))
    {
      deviceInterfaceClassGuidGuid = diskInterfaceGuid;
      
    } else if(deviceInterfaceClassGuid.equals(wpdClassGuid.toGuidString()))
    {
    	deviceInterfaceClassGuidGuid = wpdInterfaceGuid;
    } else if (deviceInterfaceClassGuid.equals(volumeClassGuid.toGuidString()))
    {
      deviceInterfaceClassGuidGuid = volumeInterfaceGuid;
    }else if (deviceInterfaceClassGuid.equals(usbClassGuid.toGuidString()))
    {
      deviceInterfaceClassGuidGuid = usbDeviceGuid;
    } else if (deviceInterfaceClassGuid.equals(portsClassGuid.toGuidString()))
    {
      deviceInterfaceClassGuidGuid = comPortInterfaceGuid;
    } else {
      deviceInterfaceClassGuidGuid = Guid.GUID.fromString(deviceInterfaceClassGuid);
    }

    while (true)
    {
      // Loops until this returns 0; each pass overwrites devPath, so the path of the last
      // interface found is returned, or "" when there is none.
      int rVal = setupApi.SetupDiEnumDeviceInterfaces(DeviceInfoList, DeviceInfoData, deviceInterfaceClassGuidGuid, memberIndex, DeviceInterfaceData);

      if (rVal == 0)
        return devPath;
      ++memberIndex; IntByReference requiredSize = new IntByReference();
      // The first call passes no buffer and only reports the needed size in requiredSize, which
      // sizes the structure for the second call.
      setupApi.SetupDiGetDeviceInterfaceDetail(DeviceInfoList, 
        DeviceInterfaceData, 
        null, 
        0, 
        requiredSize, 
        null);
      SP_DEVICE_INTERFACE_DETAIL_DATA DeviceInterfaceDetailData = new SP_DEVICE_INTERFACE_DETAIL_DATA(requiredSize.getValue());

      setupApi.SetupDiGetDeviceInterfaceDetail(DeviceInfoList, 
        DeviceInterfaceData, 
        DeviceInterfaceDetailData, 
        requiredSize.getValue(), 
        requiredSize, 
        null);
      devPath = Native.toString(DeviceInterfaceDetailData.devicePath);
      // If the sized call left the path empty, retries once with cbSize taken from a
      // default-constructed detail structure; the return values of the detail calls are not
      // checked.
      if (devPath.length() == 0) {
        DeviceInterfaceDetailData.cbSize = new SP_DEVICE_INTERFACE_DETAIL_DATA().size();
        setupApi.SetupDiGetDeviceInterfaceDetail(DeviceInfoList, 
          DeviceInterfaceData, 
          DeviceInterfaceDetailData, 
          requiredSize.getValue(), 
          requiredSize, 
          null);
        devPath = Native.toString(DeviceInterfaceDetailData.devicePath);
      }
    }
  }
}
