package com.elvazo.pcDriver;

import com.elvazo.connection.ConnectionState;
import com.elvazo.core.ShimmerException;
import com.elvazo.driver.CommType;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.ShimmerDevice;

/**
 * A sensor whose data reaches this computer as a stream of its own (for example over Bluetooth
 * or a lab streaming layer): the data sets it produces are stamped with the local clock, and its
 * connection is made by the stream's owner.
 */
public class PcSensorDevice extends ShimmerDevice {

	private static final long serialVersionUID = 1L;

	/** Name of the training period setting, in seconds. */
	public static final String TRAINING_PERIOD = "Training-period(s)";

	/** Folder the device's configuration files are kept in, or empty. */
	protected String configDir = "";

	/** True when a subclass makes the connection itself instead of the default one. */
	protected boolean customConnectEnabled = false;

	/** True when a lost connection is to be made again. */
	protected boolean reconnectEnabled = false;

	/**
	 * A device reached through the given port at a MAC address; customConnect marks a subclass
	 * that connects in its own way.
	 */
	public PcSensorDevice(String deviceName, String macAddress, String comPort, Boolean customConnect) {
		super();
		setDeviceName(deviceName);
		setMac(macAddress);
		setComPort(comPort);
		customConnectEnabled = Boolean.TRUE.equals(customConnect);
		setCommType(CommType.BLUETOOTH);
	}

	/** A device with the given sampling rate (Hz), reached through commType. */
	public PcSensorDevice(String deviceName, int samplingRate, CommType commType) {
		super();
		setDeviceName(deviceName);
		uniqueId = deviceName == null ? "" : deviceName;
		deviceId = uniqueId;
		setSamplingRate(samplingRate);
		setCommType(commType);
	}

	/** A device with the given sampling rate (Hz) at a MAC address, reached through commType. */
	public PcSensorDevice(String deviceName, int samplingRate, String macAddress, CommType commType) {
		this(deviceName, samplingRate, commType);
		setMac(macAddress);
	}

	/** A device known only by its MAC address. */
	public PcSensorDevice(String macAddress, Boolean customConnect) {
		super();
		setMac(macAddress);
		customConnectEnabled = Boolean.TRUE.equals(customConnect);
		setCommType(CommType.BLUETOOTH);
	}

	/** A device at a MAC address streaming at the given rate (Hz). */
	public PcSensorDevice(String deviceName, String macAddress, int samplingRate) {
		super();
		setDeviceName(deviceName);
		setMac(macAddress);
		setSamplingRate(samplingRate);
		setCommType(CommType.BLUETOOTH);
	}

	/** As above, with the folder its configuration files are kept in. */
	public PcSensorDevice(String deviceName, String configDir, String macAddress, int samplingRate) {
		this(deviceName, macAddress, samplingRate);
		this.configDir = configDir == null ? "" : configDir;
	}

	private void setMac(String macAddress) {
		this.macAddress = macAddress == null ? "" : macAddress;
		uniqueId = this.macAddress;
		deviceId = this.macAddress;
	}

	public void setCustomConnectEnabled(boolean enabled) {
		customConnectEnabled = enabled;
	}

	public void setReconnectEnabled(boolean enabled) {
		reconnectEnabled = enabled;
	}

	/**
	 * As for any device; a lost connection is made again when reconnecting is enabled.
	 */
	@Override
	public void setConnectionState(ConnectionState state) {
		super.setConnectionState(state);
		if (state == ConnectionState.CONNECTION_LOST && reconnectEnabled) {
			try {
				connect();
			} catch (ShimmerException e) {
				logErrorMessage("Reconnect failed: " + e.getMessage());
			}
		}
	}

	/**
	 * Stamps a data set with this computer's clock, in seconds.
	 */
	public DataSet stampLocalClock(DataSet dataSet) {
		dataSet.localClockTimestamp = getSystemTimestamp() / 1000.0;
		return dataSet;
	}

	/**
	 * The stream is owned by the sender, so connecting marks the device ready to take its data.
	 */
	@Override
	public void connect() throws ShimmerException {
		setConnectionState(ConnectionState.CONNECTED);
	}

	/** An independent copy of this device. */
	public PcSensorDevice duplicate() {
		return (PcSensorDevice) deepClone();
	}
}
