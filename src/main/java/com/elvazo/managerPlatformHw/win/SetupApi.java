package com.elvazo.managerPlatformHw.win;

import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.platform.win32.Guid;
import com.sun.jna.platform.win32.SetupApi.SP_DEVICE_INTERFACE_DATA;
import com.sun.jna.platform.win32.SetupApi.SP_DEVINFO_DATA;
import com.sun.jna.platform.win32.WinNT.HANDLE;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.win32.StdCallLibrary;

import java.util.Arrays;
import java.util.List;

/**
 * The functions of the Windows setupapi.dll that {@link JsetupAPi} calls, mapped through JNA with
 * the wide-character options, so String and char[] arguments go to the W entry points. Loaded only
 * on Windows.
 */
public interface SetupApi extends StdCallLibrary {

	boolean SetupDiClassNameFromGuid(Guid.GUID classGuid, char[] className, int classNameSize, IntByReference requiredSize);

	boolean SetupDiClassGuidsFromName(String className, Guid.GUID[] classGuidList, int classGuidListSize,
			IntByReference requiredSize);

	boolean SetupDiDestroyDeviceInfoList(HANDLE deviceInfoSet);

	/** Non-zero while memberIndex names a device of the set. */
	int SetupDiEnumDeviceInfo(HANDLE deviceInfoSet, int memberIndex, SP_DEVINFO_DATA deviceInfoData);

	HANDLE SetupDiGetClassDevs(Guid.GUID classGuid, String enumerator, Pointer hwndParent, int flags);

	boolean SetupDiGetDeviceRegistryProperty(HANDLE deviceInfoSet, SP_DEVINFO_DATA deviceInfoData, int property,
			IntByReference propertyRegDataType, byte[] propertyBuffer, int propertyBufferSize, IntByReference requiredSize);

	boolean SetupDiGetDeviceInstanceId(HANDLE deviceInfoSet, SP_DEVINFO_DATA deviceInfoData, char[] deviceInstanceId,
			int deviceInstanceIdSize, IntByReference requiredSize);

	/** Non-zero while memberIndex names an interface of the device. */
	int SetupDiEnumDeviceInterfaces(HANDLE deviceInfoSet, SP_DEVINFO_DATA deviceInfoData, Guid.GUID interfaceClassGuid,
			int memberIndex, SP_DEVICE_INTERFACE_DATA deviceInterfaceData);

	boolean SetupDiGetDeviceInterfaceDetail(HANDLE deviceInfoSet, SP_DEVICE_INTERFACE_DATA deviceInterfaceData,
			SP_DEVICE_INTERFACE_DETAIL_DATA deviceInterfaceDetailData, int deviceInterfaceDetailDataSize,
			IntByReference requiredSize, SP_DEVINFO_DATA deviceInfoData);

	/**
	 * SP_DEVICE_INTERFACE_DETAIL_DATA_W: the fixed size header (cbSize) followed by the device path
	 * as wide characters.
	 */
	class SP_DEVICE_INTERFACE_DETAIL_DATA extends Structure {

		/** The size of the fixed part; setupapi rejects any other value. */
		public int cbSize;
		public char[] devicePath;

		/** A structure with room for a one-character path, whose size is the fixed part's. */
		public SP_DEVICE_INTERFACE_DETAIL_DATA() {
			devicePath = new char[1];
			cbSize = fixedSize();
		}

		/**
		 * A structure of the given total size in bytes, as setupapi reports it needs.
		 */
		public SP_DEVICE_INTERFACE_DETAIL_DATA(int size) {
			devicePath = new char[Math.max(1, (size - 4) / Native.WCHAR_SIZE)];
			cbSize = fixedSize();
		}

		private static int fixedSize() {
			return Native.POINTER_SIZE == 8 ? 8 : 4 + Native.WCHAR_SIZE;
		}

		@Override
		protected List<String> getFieldOrder() {
			return Arrays.asList("cbSize", "devicePath");
		}
	}
}
