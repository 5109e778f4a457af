package com.elvazo.driver;

/**
 * Names of a device's sensor channels, as data sets, plots and CSV headers show them. ECG leads
 * come from the ExG chips in 24-bit and, as the ALT name, 16-bit resolution.
 */
public final class SensorChannelNames {
	public static final String ACCEL_LN_X = "Accel_LN_X";
	public static final String ACCEL_LN_Y = "Accel_LN_Y";
	public static final String ACCEL_LN_Z = "Accel_LN_Z";
	public static final String ACCEL_WR_X = "Accel_WR_X";
	public static final String ACCEL_WR_Y = "Accel_WR_Y";
	public static final String ACCEL_WR_Z = "Accel_WR_Z";
	public static final String GYRO_X = "Gyro_X";
	public static final String GYRO_Y = "Gyro_Y";
	public static final String GYRO_Z = "Gyro_Z";
	public static final String MAG_X = "Mag_X";
	public static final String MAG_Y = "Mag_Y";
	public static final String MAG_Z = "Mag_Z";

	public static final String ECG_LA_RA = "ECG_LA-RA_24BIT";
	public static final String ECG_LA_RA_ALT = "ECG_LA-RA_16BIT";
	public static final String ECG_LL_RA = "ECG_LL-RA_24BIT";
	public static final String ECG_LL_RA_ALT = "ECG_LL-RA_16BIT";
	public static final String ECG_LL_LA = "ECG_LL-LA_24BIT";
	public static final String ECG_LL_LA_ALT = "ECG_LL-LA_16BIT";
	public static final String ECG_VX_RL = "ECG_Vx-RL_24BIT";
	public static final String ECG_VX_RL_ALT = "ECG_Vx-RL_16BIT";
	public static final String ECG_RESP = "ECG_RESP_24BIT";
	public static final String ECG_RESP_ALT = "ECG_RESP_16BIT";
	/** The ECG lead of a single-wire (one-chip) setup. */
	public static final String ECG_AUX = "ECG_SW";

	public static final String EXT_ADC_1 = "Ext_ADC_1";
	public static final String EXT_ADC_2 = "Ext_ADC_2";
	public static final String EXT_ADC_3 = "Ext_ADC_3";
	public static final String EXT_ADC_4 = "Ext_ADC_4";
	public static final String INT_ADC_1 = "Int_ADC_1";
	public static final String INT_ADC_2 = "Int_ADC_2";
	public static final String INT_ADC_3 = "Int_ADC_3";
	public static final String INT_ADC_4 = "Int_ADC_4";

	private SensorChannelNames() {
	}
}
