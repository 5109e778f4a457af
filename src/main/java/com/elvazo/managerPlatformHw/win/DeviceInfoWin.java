package com.elvazo.managerPlatformHw.win;

import com.elvazo.deviceEmulation.ComPortPair;
import com.elvazo.deviceEmulation.EmulatedDeviceDetails;
import com.elvazo.driverUtilities.BluetoothDeviceInfo;
import com.elvazo.driverUtilities.ComPortDetails;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilities.DeviceType;
import com.elvazo.driverUtilities.SpanVersion;
import com.elvazo.driverUtilities.FtdiProductLists;
import com.elvazo.driverUtilities.FtdiDeviceDetails;
import com.elvazo.managerPlatformHw.DeviceInfoInterface;
import com.elvazo.managerPlatformHw.PlatformHwManager;
import com.sun.jna.platform.win32.Advapi32Util;
import com.sun.jna.platform.win32.SetupApi.SP_DEVINFO_DATA;
import com.sun.jna.platform.win32.Win32Exception;
import com.sun.jna.platform.win32.WinNT.HANDLE;
import com.sun.jna.platform.win32.WinReg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Windows scan of the host's hardware. It walks the present devices through setupapi
 * ({@link JsetupAPi}) and reads what it needs from the device registry:
 * <ul>
 * <li>FTDI serial ports (vendor 0403, product 6010 or 6011) are grouped by the chip's serial
 * number; the chip's USB description, matched against {@link FtdiProductLists}, tells a dock, base or
 * radio dongle, and its ports A and B become port 0 and 1 of the {@link FtdiDeviceDetails};</li>
 * <li>Bluetooth serial ports (BTHENUM, serial port profile) are entered with the address the device
 * id carries and the name the Bluetooth registry ({@link DeviceInfoWinReg}) gives it;</li>
 * <li>virtual null-modem port pairs (com0com, CNCAn and CNCBn) are kept for emulated devices.</li>
 * </ul>
 * Only used on Windows: nothing here is loaded elsewhere.
 */
public class DeviceInfoWin extends DeviceInfoInterface {

	private static final String ENUM_KEY = "SYSTEM\\CurrentControlSet\\Enum\\";
	private static final String FTDI_VENDOR = "VID_0403";
	private static final String SERIAL_PORT_PROFILE = "{00001101-0000-1000-8000-00805F9B34FB}";

	/** Virtual port pairs found, by pair number. */
	public TreeMap<Integer, ComPortPair> mMapOfVirtualComPortPairs = new TreeMap<Integer, ComPortPair>();

	private final List<EmulatedDeviceDetails> emulatedDevices = new CopyOnWriteArrayList<EmulatedDeviceDetails>();
	private final DebugLogger logger = new DebugLogger(getClass().getSimpleName(), false);
	private final List<String> serialPortNames = new ArrayList<String>();
	private int numberOfDevices = 0;

	/**
	 * The Windows scan, typed as the interface so that callers on other systems never load this
	 * class.
	 */
	public static DeviceInfoInterface create() {
		return new DeviceInfoWin();
	}

	@Override
	public void parseAllShimmerDevices() {
		Map<String, FtdiChip> chips = new TreeMap<String, FtdiChip>();
		Map<String, String> btPorts = new TreeMap<String, String>();
		TreeMap<Integer, ComPortDetails[]> pairs = new TreeMap<Integer, ComPortDetails[]>();
		List<String> portNames = new ArrayList<String>();

		HANDLE devices = JsetupAPi.getHandleForConnectedDevices();
		try {
			for (int i = 0;; i++) {
				SP_DEVINFO_DATA data = JsetupAPi.enumDevInfo(devices, i);
				if (data == null) {
					break;
				}
				String devId = JsetupAPi.getDevId(devices, data);
				String upper = devId.toUpperCase(Locale.ROOT);
				String portName = readRegistry(devId + "\\Device Parameters", "PortName");
				if (portName.isEmpty()) {
					continue;
				}
				if (upper.startsWith("FTDIBUS\\") && upper.contains(FTDI_VENDOR)) {
					addFtdiPort(chips, upper, portName);
				} else if (upper.startsWith("BTHENUM\\") && upper.contains(SERIAL_PORT_PROFILE)) {
					String mac = macFromBluetoothId(upper);
					if (!mac.isEmpty()) {
						btPorts.put(portName, mac);
					}
				} else if (upper.startsWith("COM0COM\\PORT\\CNC")) {
					addVirtualPort(pairs, upper, devId, portName);
				} else {
					continue;
				}
				portNames.add(portName);
				logger.log(devId + " -> " + portName);
			}
		} finally {
			JsetupAPi.destroyHandle(devices);
		}

		int found = 0;
		for (FtdiChip chip : chips.values()) {
			if (enterFtdiChip(chip)) {
				found++;
			}
		}
		found += enterBluetoothPorts(btPorts);
		mMapOfVirtualComPortPairs.clear();
		for (Map.Entry<Integer, ComPortDetails[]> pair : pairs.entrySet()) {
			if (pair.getValue()[0] != null && pair.getValue()[1] != null) {
				mMapOfVirtualComPortPairs.put(pair.getKey(), new ComPortPair(pair.getKey(), pair.getValue()));
			}
		}
		synchronized (serialPortNames) {
			serialPortNames.clear();
			serialPortNames.addAll(portNames);
		}
		numberOfDevices = found;
	}

	/** Device ids read FTDIBUS\VID_0403+PID_6011+FT1234AA\0000: the serial number then the port letter. */
	private static void addFtdiPort(Map<String, FtdiChip> chips, String devId, String portName) {
		String[] parts = devId.split("\\\\");
		if (parts.length < 2) {
			return;
		}
		String[] ids = parts[1].split("\\+");
		if (ids.length < 3 || ids[2].length() < 2) {
			return;
		}
		String product = ids[1];
		if (!product.equals("PID_6010") && !product.equals("PID_6011")) {
			return;
		}
		String serialNumber = ids[2].substring(0, ids[2].length() - 1);
		char letter = ids[2].charAt(ids[2].length() - 1);
		FtdiChip chip = chips.get(serialNumber);
		if (chip == null) {
			chip = new FtdiChip(serialNumber, product);
			chips.put(serialNumber, chip);
		}
		chip.ports.put(Character.valueOf(letter), portName);
	}

	/** Enters a chip as a dock or radio dongle; false when its description matches neither. */
	private boolean enterFtdiChip(FtdiChip chip) {
		String description = readRegistry("USB\\" + FTDI_VENDOR + "&" + chip.productId + "\\" + chip.serialNumber, "DeviceDesc");
		// Descriptions from driver files read "@file.inf,%key%;Text": the text is what follows the last ';'.
		String product = description.substring(description.lastIndexOf(';') + 1).toUpperCase(Locale.ROOT);
		FtdiDeviceDetails device = new FtdiDeviceDetails();
		device.serialNumber = chip.serialNumber;
		device.chipInfo.product = product;
		device.serialPort0 = chip.ports.containsKey(Character.valueOf('A')) ? chip.ports.get(Character.valueOf('A')) : "";
		device.serialPort1 = chip.ports.containsKey(Character.valueOf('B')) ? chip.ports.get(Character.valueOf('B')) : "";

		TreeMap<String, String> ids;
		TreeMap<String, FtdiDeviceDetails> found;
		if (PlatformHwManager.checkStringFromList(product, FtdiProductLists.spanSr1_3_0Products)) {
			device.setDeviceType(DeviceType.SPAN);
			device.spanVersion = SpanVersion.SPAN_SR1_3_0;
			ids = PlatformHwManager.mMapOfSpanIds;
			found = PlatformHwManager.mMapOfSpans;
		} else if (PlatformHwManager.checkStringFromList(product, FtdiProductLists.spanSr1_3_1Products)) {
			device.setDeviceType(DeviceType.SPAN);
			device.spanVersion = SpanVersion.SPAN_SR1_3_1;
			ids = PlatformHwManager.mMapOfSpanIds;
			found = PlatformHwManager.mMapOfSpans;
		} else if (PlatformHwManager.checkStringFromList(product, FtdiProductLists.basicDockProducts)) {
			device.setDeviceType(DeviceType.BASICDOCK);
			ids = PlatformHwManager.mMapOfBasicDockIds;
			found = PlatformHwManager.mMapOfDocks;
		} else if (PlatformHwManager.checkStringFromList(product, FtdiProductLists.base15Products)) {
			device.setDeviceType(DeviceType.BASE15);
			ids = PlatformHwManager.mMapOfSmartDockIds;
			found = PlatformHwManager.mMapOfDocks;
		} else if (PlatformHwManager.checkStringFromList(product, FtdiProductLists.base6Products)) {
			device.setDeviceType(DeviceType.BASE6);
			ids = PlatformHwManager.mMapOfSmartDockIds;
			found = PlatformHwManager.mMapOfDocks;
		} else {
			return false;
		}
		synchronized (PlatformHwManager.class) {
			String id = ids.get(device.serialNumber);
			if (id == null) {
				id = PlatformHwManager.getNextAvailableId(device);
				ids.put(device.serialNumber, id);
			}
			device.dockId = id;
		}
		found.put(device.dockId, device);
		return true;
	}

	/** Enters the Bluetooth ports with the names the Bluetooth registry holds for their addresses. */
	private int enterBluetoothPorts(Map<String, String> btPorts) {
		if (btPorts.isEmpty()) {
			return 0;
		}
		HashMap names = new HashMap();
		try {
			names = DeviceInfoWinReg.readFromWinReg();
		} catch (Win32Exception e) {
			logger.logException(e);
		}
		for (Map.Entry<String, String> port : btPorts.entrySet()) {
			Object known = names.get(port.getValue());
			String name = known instanceof BluetoothDeviceInfo ? ((BluetoothDeviceInfo) known).name : "";
			PlatformHwManager.mMapOfParsedBtComPorts.put(port.getKey(), new BluetoothDeviceInfo(port.getKey(), port.getValue(), name));
		}
		return btPorts.size();
	}

	/**
	 * The address in a Bluetooth serial port's device id, which ends
	 * "...&amp;00066666AB12_C00000000": the 12 hex digits before the '_'; empty when there are none.
	 */
	static String macFromBluetoothId(String devId) {
		int underscore = devId.lastIndexOf('_');
		int amp = devId.lastIndexOf('&', underscore);
		if (underscore < 0 || amp < 0 || underscore - amp - 1 != 12) {
			return "";
		}
		String mac = devId.substring(amp + 1, underscore);
		return mac.matches("[0-9A-F]{12}") && !mac.equals("000000000000") ? mac : "";
	}

	/** Device ids read COM0COM\PORT\CNCA0 and COM0COM\PORT\CNCB0: side A or B of pair 0. */
	private static void addVirtualPort(TreeMap<Integer, ComPortDetails[]> pairs, String upper, String devId, String portName) {
		String name = upper.substring(upper.lastIndexOf('\\') + 1);
		if (name.length() < 5 || (name.charAt(3) != 'A' && name.charAt(3) != 'B')) {
			return;
		}
		int pairId;
		try {
			pairId = Integer.parseInt(name.substring(4));
		} catch (NumberFormatException e) {
			return;
		}
		ComPortDetails[] pair = pairs.get(Integer.valueOf(pairId));
		if (pair == null) {
			pair = new ComPortDetails[2];
			pairs.put(Integer.valueOf(pairId), pair);
		}
		String friendlyName = readRegistry(devId, "FriendlyName");
		pair[name.charAt(3) == 'A' ? 0 : 1] = new ComPortDetails(portName, devId, friendlyName.isEmpty() ? portName : friendlyName);
	}

	/** A string value under HKLM\SYSTEM\CurrentControlSet\Enum, empty when it can't be read. */
	private static String readRegistry(String key, String value) {
		try {
			if (Advapi32Util.registryValueExists(WinReg.HKEY_LOCAL_MACHINE, ENUM_KEY + key, value)) {
				return Advapi32Util.registryGetStringValue(WinReg.HKEY_LOCAL_MACHINE, ENUM_KEY + key, value);
			}
		} catch (Win32Exception e) {
			// no such key, or no access: the device is skipped
		}
		return "";
	}

	/**
	 * The port name in a friendly name such as "com0com - serial port emulator (COM11)": the text in
	 * the last brackets, or the whole name when it has none.
	 */
	public static String splitComPortFromFriendlyName(String friendlyName) {
		if (friendlyName == null) {
			return "";
		}
		int open = friendlyName.lastIndexOf('(');
		int close = friendlyName.lastIndexOf(')');
		if (open >= 0 && close > open) {
			return friendlyName.substring(open + 1, close);
		}
		return friendlyName;
	}

	/** The emulated devices, each using some of the virtual port pairs. */
	public List<EmulatedDeviceDetails> getListOfEmulatedDeviceDetails() {
		return emulatedDevices;
	}

	public void addEmulatedDeviceDetails(EmulatedDeviceDetails device) {
		emulatedDevices.add(device);
	}

	public void removeEmulatedDeviceDetails(EmulatedDeviceDetails device) {
		emulatedDevices.remove(device);
	}

	@Override
	public void setVerboseMode(boolean verboseMode) {
		logger.setVerbose(verboseMode);
	}

	@Override
	public int getNumberOfDevices() {
		return numberOfDevices;
	}

	@Override
	public List getSerialPortNames() {
		synchronized (serialPortNames) {
			return new ArrayList<String>(serialPortNames);
		}
	}

	/** The serial ports of one FTDI chip, by port letter. */
	private static final class FtdiChip {
		final String serialNumber;
		final String productId;
		final TreeMap<Character, String> ports = new TreeMap<Character, String>();

		FtdiChip(String serialNumber, String productId) {
			this.serialNumber = serialNumber;
			this.productId = productId;
		}
	}
}
