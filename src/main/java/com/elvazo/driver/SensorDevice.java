package com.elvazo.driver;

import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilities.VersionInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of every device the driver layer handles: its versions, the ways it can be reached
 * (comm types), the lock on its configuration and the order in which its algorithms run.
 */
public abstract class SensorDevice extends CallbackHandler implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Hardware and firmware versions as read from the device; never null. */
	public VersionInfo versionInfo = new VersionInfo();

	/** The ways this device can be reached, in the order they were added. */
	public List<CommType> commTypes = new ArrayList<CommType>();

	/** Names of the device's algorithms in the order they run. */
	protected ArrayList<String> algorithmOrder = new ArrayList<String>();

	/** True when the configuration stored on the device forbids changes. */
	protected boolean configLocked = false;

	/** True once a locked configuration has been changed here anyway. */
	protected boolean configOverridden = false;

	protected transient DebugLogger logger;

	protected SensorDevice() {
		super();
	}

	/**
	 * True when the device can be reached through the given comm type.
	 */
	public boolean hasCommType(CommType commType) {
		return commTypes.contains(commType);
	}

	/**
	 * Writes an error of this device to the driver log.
	 */
	public void logErrorMessage(String message) {
		getLogger().logError(getClass().getSimpleName() + ": " + message);
	}

	public boolean isConfigLocked() {
		return configLocked;
	}

	public boolean isConfigOverridden() {
		return configOverridden;
	}

	/**
	 * Sets the order in which the named algorithms run; names not in the list run after these.
	 */
	public void setAlgorithmOrder(ArrayList<String> order) {
		algorithmOrder = new ArrayList<String>(order);
	}

	/**
	 * Replaces the device's algorithms from a list of algorithm registrars and algorithms.
	 */
	public abstract void setAlgorithms(List registrars, CommType commType);

	/** The device's algorithms by name. */
	public abstract Map getAlgorithmMap();

	/**
	 * An independent copy of this device.
	 */
	public abstract SensorDevice duplicateDevice();

	protected final DebugLogger getLogger() {
		if (logger == null) {
			logger = new DebugLogger(getClass().getSimpleName(), true);
		}
		return logger;
	}
}
