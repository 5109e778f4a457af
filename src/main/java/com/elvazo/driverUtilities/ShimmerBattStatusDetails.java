package com.elvazo.driverUtilities;

/**
 * The battery state of a sensor with the raw reading it came from: the ADC value of the battery
 * channel, the voltage, the charging state and the estimated charge in percent.
 */
public class ShimmerBattStatusDetails extends BatteryStatus {

	private final int adcValue;

	public ShimmerBattStatusDetails(int adcValue, double voltage, ChargingStatus status, double estimatedPercentage) {
		super(voltage, status, estimatedPercentage);
		this.adcValue = adcValue;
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
