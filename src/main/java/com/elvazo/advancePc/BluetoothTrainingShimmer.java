package com.elvazo.advancePc;

import com.elvazo.driver.CommType;
import com.elvazo.driver.ShimmerBluetoothDevice;
import com.elvazo.driverUtilities.VersionInfo;
import com.elvazo.exgConfig.ExgChipSettings;
import com.elvazo.exgConfig.ExgChip;

import java.util.Map;

/**
 * A Bluetooth Shimmer set up for synchronised trials: its place among the trial's devices, the
 * broadcast interval of the master and whether its configuration has changed since it was last
 * applied.
 */
public class BluetoothTrainingShimmer extends ShimmerBluetoothDevice {

	private static final long serialVersionUID = 1L;

	/** True once a setting changed after the configuration was last applied. */
	private boolean configChanged = false;

	/** The ExG mode last set; ECG for a new device. */
	private int exgMode = ExgChipSettings.MODE_ECG;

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
		super.setVersionInfo(versionInfo);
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

	/**
	 * The ExG mode the chips' settings are in (one of the ExgChipSettings modes): the mode
	 * last set while the settings still match it, else the mode they match, else custom. A device
	 * whose chips have not been set yet is in the mode last set.
	 */
	public int getMode() {
		if (getChip1Settings().isEmpty() && getChip2Settings().isEmpty()) {
			return exgMode;
		}
		return ExgChipSettings.modeOf(getChip1Settings(), getChip2Settings(), exgMode);
	}

	/**
	 * Sets both ExG chips to a mode at the current sampling rate; every other setting goes back
	 * to its default. Custom keeps the settings as they are.
	 */
	public void setMode(int mode) {
		if (mode != ExgChipSettings.MODE_CUSTOM) {
			applyExgSettings(ExgChip.CHIP1, ExgChipSettings.modeSettings(mode, 1, getSamplingRate()));
			applyExgSettings(ExgChip.CHIP2, ExgChipSettings.modeSettings(mode, 2, getSamplingRate()));
		}
		exgMode = mode;
		configChanged = true;
	}

	/** Sets the ExG chips to the default mode (ECG) at the current sampling rate. */
	public void applyDefaultSettings() {
		setMode(ExgChipSettings.MODE_ECG);
	}

	private void applyExgSettings(ExgChip chip, Map<String, Integer> settings) {
		for (Map.Entry<String, Integer> entry : settings.entrySet()) {
			setExgSetting(chip, entry.getKey(), entry.getValue().intValue());
		}
	}
}
