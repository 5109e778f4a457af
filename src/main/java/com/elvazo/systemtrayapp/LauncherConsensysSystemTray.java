/*
 * Runs a system-tray app for Shimmer3 Bluetooth devices. The constructor checks that a system tray
 * exists, then sets the edition, workspace and logging. initManagers then starts the platform,
 * Bluetooth and gRPC managers. When the Bluetooth manager reports it is ready, a TrayMenu is built
 * and filled with the filtered device list. The inherited controller callbacks that follow drive
 * that menu: state changes trigger notifications and enable or disable items, full initialisation
 * shows the battery level, may open a CSV data file and starts streaming, and packet-rate events
 * refresh labels. Maps keyed by device key hold the last state and rates, so the menu is only
 * rewritten on a real change.
 */
package com.elvazo.systemtrayapp;

import com.elvazo.connection.ConnectionState;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.consensysApi.Abstract.ManagerType;
import com.elvazo.consensysApi.Abstract.NullAppController;
import com.elvazo.core.ShimmerException;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.BluetoothDeviceInfo;
import com.elvazo.driverUtilities.ChargingStatus;
import com.elvazo.driverUtilities.DaughterCardId;
import com.elvazo.driverUtilities.Delimiter;
import com.elvazo.driverUtilities.DeviceType;
import com.elvazo.driverUtilities.FileFormat;
import com.elvazo.driverUtilities.SensorConfiguration;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.managers.bluetoothManagerPc.BluetoothConnectionManager;
import com.elvazo.managers.devices2.DeviceRegistry;

import java.awt.SystemTray;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * ConsensysSystemTray App.
 */
public class LauncherConsensysSystemTray extends NullAppController {
	private final String appName = "ConsensysSystemTray";
	/**
	 * Resolves to the user's home, then Documents, then ConsensysSystemTray_Workspace, joined with
	 * AppConstants.pathSeparator and ending in a separator.
	 */
	private final String workspacePath = AppUtils.userHome + AppConstants.pathSeparator + "Documents" + AppConstants.pathSeparator + appName + "_Workspace" + AppConstants.pathSeparator;
	private final String delimiter = Delimiter.COMMA.value;
	public final static String csvExtension = FileFormat.CSV.extension;
	
	/**
	 * Passed in this order to startManagers by initManagers.
	 */
	private final List<ManagerType> managers = 
			Arrays.asList(ManagerType.PLATFORM_MANAGER,
					ManagerType.BLUETOOTH_MANAGER,
					ManagerType.GRPC_SERVER);
	/**
	 * getFilteredDevices drops every detected device whose type is not in this list.
	 */
	private final List<DeviceType> supportedDeviceTypes =
			Arrays.asList(DeviceType.SHIMMER3);
	
	//App variables
	private final DecimalFormat percentFormat = new DecimalFormat("#.#");
	private final String percentSign = "%";
	
	private final String noDevicesMessage = "No Bluetooth Devices detected!";
	private TrayMenu trayMenu;
	/**
	 * Replaced on each getFilteredDevices call and read by eventBTShimmerStateChange, so it stays
	 * null until the first filter call in eventBluetoothManagerInitialised.
	 */
	private TreeMap<String, BluetoothDeviceInfo> devices;
	/**
	 * Last reception rates that were written to the menu, so unchanged whole-number rates skip the
	 * label update.
	 */
	private HashMap<String, Double> packetsNowByDevice = new HashMap<>();
	private HashMap<String, Double> packetsAllByDevice = new HashMap<>();
	/**
	 * Last state seen per device, used to skip repeated reports of the same state.
	 */
	private HashMap<String, ConnectionState> lastStateByDevice = new HashMap<>();

	public LauncherConsensysSystemTray() {
		// Without tray support, the message is printed and shown in a dialog, and the process
		// exits before init sets anything up.
		if(!SystemTray.isSupported()) {
            String message = "SystemTray is not supported!\n\nThis application will now close.";
            
            System.out.println(message);
            JOptionPane.showMessageDialog(null, message, "Unsupported", JOptionPane.ERROR_MESSAGE);
            
            System.exit(0);
        }
		
		init();
	}
	
	/**
	 * These calls set global AppConstants state before logging starts, so the later reads of
	 * logFolderPath and dataFolderPath come after the workspace is set.
	 */
	private void init() {
		AppConstants.setEdition(ConsensysEdition.ConsensysSystemTray);
		AppConstants.setWorkspacePath(workspacePath);
		AppUtils.startLogging(AppConstants.logFolderPath, 10);
	}
	
	// --------------------------------------------------------------
	// --------- BEGIN APP CODE -------------------------------------
	// --------------------------------------------------------------
	
	/**
	 * Entry method for the app.
	 * 
	 * Creates the app on the Swing event thread through {@link AppStarter}.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// Queues AppStarter on the Swing event thread, so the constructor and manager start-up run
		// there and not on the main thread.
		SwingUtilities.invokeLater(new AppStarter());
	}
	
	final void initManagers() {
		startManagers(managers);
	}
	
	/**
	 * Fetches a fresh device map, stores it in the devices field and returns that same object
	 * after pruning it. For example, a map holding one SHIMMER3 and one device of another type
	 * comes back with only the SHIMMER3. An empty map is only logged and returned, and TrayMenu
	 * then shows its "No Shimmer3s found" item.
	 */
	public final TreeMap<String, BluetoothDeviceInfo> getFilteredDevices() {
		devices = getBluetoothDevices();
		
		if(devices.isEmpty()) {
			System.out.println(noDevicesMessage);
		} else {
			// Remove devices that aren't supported
			for(Iterator<BluetoothDeviceInfo> i = devices.values().iterator(); i.hasNext();) {
				BluetoothDeviceInfo entry = i.next();
	    		if(!supportedDeviceTypes.contains(entry.deviceType)) {
	    			// Removing through the iterator of the values view deletes the entry from the
	    			// map itself and avoids a ConcurrentModificationException.
	    			i.remove();
	    		}
			}
		}
		
		return devices;
	}
	
	//------- BEGIN NullAppController OVERRIDING METHODS -------//
	@Override
	public final void eventBluetoothManagerInitialised() {
		// trayMenu is first assigned here; the other callbacks dereference it, so they depend on
		// this event arriving first.
		trayMenu = new TrayMenu(this);
		trayMenu.updateDeviceMenus(getFilteredDevices());
		System.out.println("eventBluetoothManagerInitialised()");
	}
	
	@Override
	public final void eventBTShimmerDeviceConnected() {}

	@Override
	public final void eventAllManagersInitialised() {}

	/**
	 * Looks up the connected device by key; if it is not found, only the log line runs. The
	 * battery level uses the "#.#" format, so 87.46 shows as "87.5%" and 100.0 as "100%".
	 */
	@Override
	public final void eventBTShimmerDeviceFullyInitialised(String key) {
		ShimmerDevice d;
		if ((d = BluetoothConnectionManager.getConnectedDevices().get(key)) != null) {
			String format			= percentFormat.format(d.getBatteryPercentage());
			trayMenu.setMenuItemLabel(key, "Battery: ", format + percentSign);

			if (trayMenu.isWriteToFileChecked()) {
				// Columns: system timestamp followed by the device's channels
				List<String> columnNames = new ArrayList<>();
				// The header starts with a system timestamp column, followed by the channel names
				// in the channel map's iteration order.
				columnNames.add("System_Timestamp_Plot");
				LinkedHashMap<String, ?> channelMap = d.getChannelMap();
				for (String channelName : channelMap.keySet()) {
					columnNames.add(channelName);
				}
				// Gives a name such as 1700000000000_ConsensysSystemTray_<device name>_Data. The
				// CSV extension comes from setFileFormat on the next line, keyed by the same
				// device id.
				String fileName = System.currentTimeMillis() + "_" + appName + "_" + d.getDeviceName() + "_Data";
				createDataFile(AppConstants.dataFolderPath, fileName, columnNames, d.getDeviceId());
				setFileFormat(delimiter, csvExtension, d.getDeviceId());
				System.out.println("Start writing to file -> " + AppConstants.dataFolderPath + AppConstants.pathSeparator + fileName);
			} else {
				// When the checkbox is unchecked, file writing is turned off before streaming
				// starts.
				disableFileWriting();
			}
			
			// Streaming starts whether or not a file was opened; a ShimmerException is only
			// printed.
			try {
				d.startStreaming();
			} catch (ShimmerException e) {
				e.printStackTrace();
			}
		}
		
		System.out.println("eventBTShimmerDeviceFullyInitialised()");
	}
	
	@Override
	public final void eventBTShimmerDeviceDisconnected(String key) {
		System.out.println("eventBTShimmerDeviceDisconnected(), COM -> " + key);
	}
	
	/**
	 * Updates the tray menu and shows a notification when the state of a device changes.
	 */
	@Override
	public final void eventBTShimmerStateChange(String key, String name, ConnectionState state, SensorConfiguration supportedSensors, DaughterCardId exp_brd, String macAddress, boolean isDocked, boolean ziHalted, boolean ziStreaming, boolean ziSync, boolean ziTsReset, boolean ziFWTs, boolean impedanceTestInProgress, boolean impedanceMode, boolean trialModeToggle, Double batteryLevel, ChargingStatus charging, Double capacity, int localTimeOffset, String ingress) {
		// A DISCONNECTED report that comes with ziHalted set is handled as CONNECTED for the rest
		// of this method.
		if (state == ConnectionState.DISCONNECTED) {
			if (ziHalted) {
				state = ConnectionState.CONNECTED;
			}
		}
		
		System.out.println("eventBTShimmerStateChange() -> " + state.toString());
		
		// May be null when the key is not in the last filtered map; the notification then has no
		// device name, and handleDeviceStateChange is skipped.
		BluetoothDeviceInfo deviceInfo = devices.get(key);
		
		ConnectionState stateMapped = lastStateByDevice.get(key);
		
		// Runs on the first report for a key or when the state differs from the last one stored; a
		// repeat of the same state only re-stores it.
		if(stateMapped == null || stateMapped != state) {
			// Only states that have a message are notified
			StateMessage stateMessage = null;
			// Matches by the state's toString. States with no StateMessage constant, such as
			// CONFIGURING, get no notification but still update the menu.
			for (StateMessage message : StateMessage.values()) {
				if (message.getStateName().equals(state.toString())) {
					stateMessage = message;
					break;
				}
			}
			if (stateMessage != null) {
				trayMenu.showStateNotification(stateMessage, deviceInfo);
			}

			// Update components of TrayMenu
			trayMenu.updateDeviceState(key, state, exp_brd);
			trayMenu.setMenuItemLabel(key, "State: ", state.toString());
			
			if(deviceInfo != null) {
				handleDeviceStateChange(key, state, deviceInfo);
			}
		}
		
		// Stored on every call, including repeats, so the next comparison is against the latest
		// report.
		lastStateByDevice.put(key, state);
	}
	
	@Override
	public final void eventDeviceStateNotification(String key, ConnectionState state) {}

	@Override
	public final void eventBTShimmerFirmwareVersionChange(String key) {}

	@Override
	public final void eventBTShimmerConnectionClosed(String key) {
		// File writing is stopped only if the checkbox is checked at the moment the connection
		// closes; releaseDevice runs in both cases.
		ShimmerDevice shimmerDevice = DeviceRegistry.getDevice(key);
		if (trayMenu.isWriteToFileChecked()) {
			stopWritingToFile(shimmerDevice.getDeviceId());
			System.out.println("Stop writing to file for device -> " + shimmerDevice.getDeviceName());
		}
		releaseDevice(key);
	}
	
	/**
	 * Disconnects the device if it is in the connected map; otherwise it releases the device by
	 * COM port. After that it resets four info labels to "N/A" and sets both rate entries to 0.0.
	 * With 0.0 stored, a later rate updates the label only once its whole part differs from 0.
	 */
	public final void disconnectDevice(BluetoothDeviceInfo deviceInfo) throws ShimmerException {
		ShimmerDevice d;
		if ((d = BluetoothConnectionManager.getConnectedDevices().get(deviceInfo.comPort)) != null) {
			d.disconnect();
		} else {
			releaseDevice(deviceInfo.comPort);
		}
		
		trayMenu.setMenuItemLabel(deviceInfo.comPort, "Device: ", "N/A");
		trayMenu.setMenuItemLabel(deviceInfo.comPort, "Battery: ", "N/A");
		trayMenu.setMenuItemLabel(deviceInfo.comPort, "Packets Now: ", "N/A");
		trayMenu.setMenuItemLabel(deviceInfo.comPort, "Packets All: ", "N/A");
		packetsNowByDevice.put(deviceInfo.comPort, 0.0);
		packetsAllByDevice.put(deviceInfo.comPort, 0.0);
	}

	@Override
	public final void eventPacketReceptionRateOverall(String key, double packetsNow) {
		// Updates only when the whole-number part changes. Example: after 95.2 is shown, 95.8 is
		// skipped because both floor to 95, while 96.1 is stored and shown as "96.1%". Skipped
		// values are not stored, so each comparison is against the last value shown.
		Double previousValue = packetsAllByDevice.get(key);
		if(previousValue == null || Math.floor(previousValue) !=Math.floor(packetsNow)) {
			packetsAllByDevice.put(key, packetsNow);

			String format = percentFormat.format(packetsNow);
			trayMenu.setMenuItemLabel(key, "Packets All: ", format + percentSign);
		}
	}

	@Override
	public final void eventPacketReceptionRateCurrent(String key, double packetCountNow) {
		// Same floor comparison as the overall rate: 12.3 followed by 12.9 leaves "12.3%" shown,
		// and 13.0 replaces it with "13%".
		Double previousValue = packetsNowByDevice.get(key);
		if(previousValue == null || Math.floor(previousValue) != Math.floor(packetCountNow)) {
			packetsNowByDevice.put(key, packetCountNow);
			
			String format = percentFormat.format(packetCountNow);
			trayMenu.setMenuItemLabel(key, "Packets Now: ", format + percentSign);
		}
	}
}
