package com.elvazo.driverUtilities;

/**
 * The battery state a device reported: voltage, charging state and charge in percent.
 */
public class BatteryStatus {

	private final double voltage;
	private final ChargingStatus chargingState;
	private final double chargePercentage;

	public BatteryStatus(double voltage, ChargingStatus chargingState, double chargePercentage) {
		this.voltage = voltage;
		this.chargingState = chargingState == null ? ChargingStatus.UNKNOWN : chargingState;
		this.chargePercentage = chargePercentage;
	}

	/** Battery voltage in volts. */
	public double getVoltage() {
		return voltage;
	}

	public ChargingStatus getChargingState() {
		return chargingState;
	}

	/** Charge in percent, 0 to 100. */
	public double getChargePercentage() {
		return chargePercentage;
	}
}
