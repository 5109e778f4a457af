package com.elvazo.driverUtilities;

/**
 * The battery state of a sensor with the raw reading it came from: the ADC value of the battery
 * channel, the voltage, the charging state and the estimated charge in percent.
 */
public class ShimmerBattStatusDetails extends BatteryStatus {

	/** Voltage of an empty and of a full battery; the charge runs linearly between them. */
	public static final double EMPTY_VOLTS = 3.2;
	public static final double FULL_VOLTS = 4.2;

	private final int adcValue;

	public ShimmerBattStatusDetails(int adcValue, double voltage, ChargingStatus status, double estimatedPercentage) {
		super(voltage, status, estimatedPercentage);
		this.adcValue = adcValue;
	}

	/**
	 * The battery state of a sensor whose battery reads the given millivolts: the charge in percent
	 * runs linearly from {@link #EMPTY_VOLTS} (0) to {@link #FULL_VOLTS} (100), and stays within them.
	 */
	public static ShimmerBattStatusDetails fromMillivolts(int millivolts, ChargingStatus status) {
		double volts = millivolts / 1000.0;
		double percent = Math.max(0, Math.min(100, (volts - EMPTY_VOLTS) / (FULL_VOLTS - EMPTY_VOLTS) * 100.0));
		return new ShimmerBattStatusDetails(millivolts, volts, status, percent);
	}

	/** The charging state as text, e.g. "CHARGING". */
	public String getStatus() {
		return getChargingState().toString();
	}

	/** Estimated charge in percent. */
	public double getEstimatedPercentage() {
		return getChargePercentage();
	}

	/**
	 * The estimated charge as the devices table shows it before the charging state, e.g. "85%";
	 * empty while the charge is not known.
	 */
	public String getVersionText() {
		double percentage = getEstimatedPercentage();
		return Double.isNaN(percentage) || percentage < 0 ? "" : Math.round(percentage) + "%";
	}

	public int getAdcValue() {
		return adcValue;
	}
}
