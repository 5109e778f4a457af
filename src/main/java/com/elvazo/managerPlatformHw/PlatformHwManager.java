package com.elvazo.managerPlatformHw;

import com.elvazo.driverUtilities.BluetoothDeviceInfo;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilities.DeviceType;
import com.elvazo.driverUtilities.FtdiDeviceDetails;
import com.elvazo.managerPlatformHw.linux.DeviceInfoLinux;
import com.elvazo.managerPlatformHw.win.DeviceInfoWin;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * Keeps what the host's hardware scan found: the docks and bases, the radio dongles and the
 * Bluetooth serial ports, each under the id the program gives it. The scan itself is done by the
 * {@link DeviceInfoInterface} of the operating system: the Windows one only on Windows, the
 * sysfs one everywhere else.
 * <p>
 * Ids stay the same across scans: a device's USB serial number is remembered with the id it got
 * first. Docks that no scan can find (e.g. an emulated dock on a pseudo-terminal) are named with
 * the system property {@value #DOCK_PORTS_PROPERTY}: a comma-separated list of entries
 * {@code TYPE:port0[:port1[:drive]]}, where TYPE is BASICDOCK, BASE6, BASE15 or SPAN (a radio dongle), the ports are those of
 * {@link FtdiDeviceDetails} and drive is the folder its slots' SD cards show up as, e.g. {@code -Ddock.ports=BASE15:/tmp/ttyDock0}. Each scan adds them to
 * what it found, and so are the Bluetooth ports named by {@value #BLUETOOTH_PORTS_PROPERTY}.
 */
public class PlatformHwManager {

	/** System property naming docks to add to each scan. */
	public static final String DOCK_PORTS_PROPERTY = "dock.ports";

	/**
	 * System property naming Bluetooth serial ports that no scan finds (e.g. the pseudo-terminal
	 * of an emulated sensor): a comma-separated list of {@code port=name} entries, e.g.
	 * {@code /tmp/ttySensorBT0=Shimmer3-EMU0}. They join the ports of each scan.
	 */
	public static final String BLUETOOTH_PORTS_PROPERTY = "bluetooth.ports";

	/** How often the threaded scan repeats, in ms. */
	public static final long READ_INTERVAL_MS = 5000;

	/** Bluetooth serial ports found, by port name. */
	public static TreeMap<String, BluetoothDeviceInfo> mMapOfParsedBtComPorts = new TreeMap<String, BluetoothDeviceInfo>();
	/** Docks and bases found, by id. */
	public static TreeMap<String, FtdiDeviceDetails> mMapOfDocks = new TreeMap<String, FtdiDeviceDetails>();
	/** Radio dongles found, by id. */
	public static TreeMap<String, FtdiDeviceDetails> mMapOfSpans = new TreeMap<String, FtdiDeviceDetails>();
	/** Ids given to basic docks, by USB serial number. */
	public static TreeMap<String, String> mMapOfBasicDockIds = new TreeMap<String, String>();
	/** Ids given to bases, by USB serial number. */
	public static TreeMap<String, String> mMapOfSmartDockIds = new TreeMap<String, String>();
	/** Ids given to radio dongles, by USB serial number. */
	public static TreeMap<String, String> mMapOfSpanIds = new TreeMap<String, String>();

	private final DebugLogger logger = new DebugLogger(getClass().getSimpleName(), true);
	private final DeviceInfoInterface deviceInfoInterface;
	private Timer readTimer;

	/**
	 * Picks the scan of the operating system the program runs on.
	 */
	/** @return the Bluetooth serial ports found on the host, by port */
	public synchronized TreeMap<String, BluetoothDeviceInfo> getMapOfBtRadio() {
		return new TreeMap<String, BluetoothDeviceInfo>(mMapOfParsedBtComPorts);
	}

	public PlatformHwManager() {
		if (ShimmerOsInfo.getOs() == ShimmerOsInfo.OS.WINDOWS) {
			deviceInfoInterface = DeviceInfoWin.create();
		} else {
			deviceInfoInterface = new DeviceInfoLinux();
		}
	}

	public DeviceInfoInterface getDeviceInfoInterface() {
		return deviceInfoInterface;
	}

	/**
	 * Scans the host now. The maps of devices found are refilled; the maps of ids keep what they
	 * hold. Docks named by {@value #DOCK_PORTS_PROPERTY} and the Bluetooth ports named by
	 * {@value #BLUETOOTH_PORTS_PROPERTY} are added after the scan.
	 */
	public synchronized void readDeviceInfo() {
		mMapOfDocks.clear();
		mMapOfSpans.clear();
		mMapOfParsedBtComPorts.clear();
		deviceInfoInterface.parseAllShimmerDevices();
		addConfiguredDocks(System.getProperty(DOCK_PORTS_PROPERTY, ""));
		addBluetoothPorts();
	}

	/** Adds the Bluetooth ports named by {@value #BLUETOOTH_PORTS_PROPERTY} to those of the last scan. */
	private static void addBluetoothPorts() {
		for (String entry : System.getProperty(BLUETOOTH_PORTS_PROPERTY, "").split(",")) {
			entry = entry.trim();
			if (entry.isEmpty()) {
				continue;
			}
			int equals = entry.indexOf('=');
			String port = equals < 0 ? entry : entry.substring(0, equals).trim();
			String name = equals < 0 ? port : entry.substring(equals + 1).trim();
			mMapOfParsedBtComPorts.put(port, new BluetoothDeviceInfo(port, "", name));
		}
	}

	/**
	 * Scans the host on a background timer, now and then every {@link #READ_INTERVAL_MS}; a call
	 * while the timer runs asks for one more scan now.
	 */
	public synchronized void readDeviceInfoThreaded() {
		if (readTimer == null) {
			readTimer = new Timer(getClass().getSimpleName() + "_TimerReadDeviceInfo", true);
			readTimer.schedule(new ReadTask(), 0, READ_INTERVAL_MS);
		} else {
			readTimer.schedule(new ReadTask(), 0);
		}
	}

	/**
	 * Stops the threaded scan; a scan under way finishes.
	 */
	public synchronized void stopTimerReadDeviceInfo() {
		if (readTimer != null) {
			readTimer.cancel();
			readTimer = null;
		}
	}

	/**
	 * Adds the docks of a {@value #DOCK_PORTS_PROPERTY} value to {@link #mMapOfDocks}. An entry
	 * with an unknown type or no port is skipped and logged.
	 */
	void addConfiguredDocks(String setting) {
		for (String entry : setting.split(",")) {
			entry = entry.trim();
			if (entry.isEmpty()) {
				continue;
			}
			String[] parts = entry.split(":");
			DeviceType type = null;
			for (DeviceType candidate : new DeviceType[] { DeviceType.BASICDOCK, DeviceType.BASE6, DeviceType.BASE15, DeviceType.SPAN }) {
				if (candidate.name().equalsIgnoreCase(parts[0].trim())) {
					type = candidate;
				}
			}
			if (type == null || parts.length < 2 || parts[1].trim().isEmpty()) {
				logger.warn("Ignoring dock entry \"" + entry + "\": expected BASICDOCK, BASE6, BASE15 or SPAN, then ':' and a port");
				continue;
			}
			FtdiDeviceDetails dock = new FtdiDeviceDetails();
			dock.setDeviceType(type);
			dock.serialNumber = parts[1].trim();
			dock.serialPort0 = parts[1].trim();
			if (parts.length > 2) {
				dock.serialPort1 = parts[2].trim();
			}
			if (parts.length > 3) {
				dock.driveName = parts[3].trim();
			}
			dock.chipInfo.product = type.name();
			TreeMap<String, String> ids = type == DeviceType.BASICDOCK ? mMapOfBasicDockIds : type == DeviceType.SPAN ? mMapOfSpanIds : mMapOfSmartDockIds;
			synchronized (PlatformHwManager.class) {
				String id = ids.get(dock.serialNumber);
				if (id == null) {
					id = getNextAvailableId(dock);
					ids.put(dock.serialNumber, id);
				}
				dock.dockId = id;
			}
			(type == DeviceType.SPAN ? mMapOfSpans : mMapOfDocks).put(dock.dockId, dock);
			logger.log("Dock " + dock + " added from " + DOCK_PORTS_PROPERTY);
		}
	}

	/**
	 * Whether the text holds one of the entries of the list.
	 */
	public static boolean checkStringFromList(String text, List list) {
		if (text == null || list == null) {
			return false;
		}
		for (Object entry : list) {
			if (entry != null && text.contains(entry.toString())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The first free id for the device's kind: "Dock.NN" for a basic dock, "Base.NN" for a base
	 * and "Span.NN" for a radio dongle, NN counting from 01 past the ids already given.
	 */
	public static synchronized String getNextAvailableId(FtdiDeviceDetails device) {
		String prefix;
		if (device.deviceType == DeviceType.BASE6 || device.deviceType == DeviceType.BASE15) {
			prefix = "Base";
		} else if (device.deviceType == DeviceType.SPAN) {
			prefix = "Span";
		} else {
			prefix = "Dock";
		}
		for (int n = 1;; n++) {
			String id = prefix + "." + String.format("%02d", n);
			if (!isIdTaken(id, mMapOfBasicDockIds) && !isIdTaken(id, mMapOfSmartDockIds) && !isIdTaken(id, mMapOfSpanIds)) {
				return id;
			}
		}
	}

	private static boolean isIdTaken(String id, Map<String, String> ids) {
		return ids.containsValue(id);
	}

	/** One run of the threaded scan. */
	private final class ReadTask extends TimerTask {
		@Override
		public void run() {
			try {
				readDeviceInfo();
			} catch (RuntimeException e) {
				logger.logException(e);
			}
		}
	}
}
