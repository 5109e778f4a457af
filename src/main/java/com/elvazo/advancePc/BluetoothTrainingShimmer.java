package com.elvazo.advancePc;

import com.elvazo.driver.CommType;
import com.elvazo.driver.ShimmerBluetoothDevice;
import com.elvazo.driverUtilities.VersionInfo;

/**
 * A Bluetooth Shimmer set up for synchronised trials: its place among the trial's devices, the
 * broadcast interval of the master and whether its configuration has changed since it was last
 * applied.
 */
public class BluetoothTrainingShimmer extends ShimmerBluetoothDevice {

	private static final long serialVersionUID = 1L;

	/** True once a setting changed after the configuration was last applied. */
	private boolean configChanged = false;

	public BluetoothTrainingShimmer() {
		super();
	}

	/**
	 * A device in slot slotNumber of the dock dockId (no slot when negative), reached through
	 * commType.
	 */
	public BluetoothTrainingShimmer(String dockId, int slotNumber, CommType commType) {
		super(dockId, slotNumber, commType);
	}

	@Override
	public Object setConfigValue(String name, Object value) {
		Object applied = super.setConfigValue(name, value);
		configChanged = true;
		return applied;
	}

	@Override
	public void setSamplingRate(double rate) {
		super.setSamplingRate(rate);
		configChanged = true;
	}

	public void setConfigChanged(boolean changed) {
		configChanged = changed;
	}

	/**
	 * Applies the pending changes, if any: stamps the configuration with the current time and
	 * clears the changed flag.
	 */
	public void applyChanges() {
		if (!configChanged) {
			return;
		}
		super.setConfigValue(CONFIG_TIME, Long.valueOf(getSystemTimestamp() / 1000));
		configChanged = false;
	}

	/** Sets the sampling rate (Hz); with truncate, to the rate the device's clock divides to. */
	public void configureSampling(int samplingRate, boolean truncate) {
		setSamplingRate(samplingRate);
		if (truncate) {
			setSamplingRate(getTruncatedSamplingRate());
		}
	}

	public void setVersionInfo(VersionInfo versionInfo) {
		this.versionInfo = versionInfo;
	}

	public long getTrialId() {
		return trialId;
	}

	/** Whether the device synchronises with the other devices of its trial. */
	public void setTrialSyncEnabled(boolean enabled) {
		setConfigValue(TRIAL_SYNC, Boolean.valueOf(enabled));
	}

	/** Number of devices in the trial. */
	public void setNumberOfShimmers(int count) {
		setConfigValue(NUMBER_OF_SHIMMERS, Integer.valueOf(count));
	}

	/** Position of this device among the trial's devices; the master is 0. */
	public void setNodeIndex(int index) {
		setConfigValue(NODE_INDEX, Integer.valueOf(index));
	}

	/** Seconds between the master's synchronisation broadcasts. */
	public int getBroadcastInterval() {
		return (Integer) getConfigValue(BROADCAST_INTERVAL);
	}

	public void setBroadcastInterval(int seconds) {
		setConfigValue(BROADCAST_INTERVAL, Integer.valueOf(seconds));
	}
}
