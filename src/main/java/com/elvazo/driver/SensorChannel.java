package com.elvazo.driver;

import com.elvazo.sensors.PpgChannelNames;
import com.elvazo.sensors.SensorChannels;

/**
 * Channel names that data sets, algorithms, plots and CSV headers use, under the names each of
 * them looks channels up by. Names that several holders give are the same strings (see
 * {@link SensorChannelNames}, {@link com.elvazo.sensors.SensorType}, {@link SensorChannels} and
 * {@link PpgChannelNames}).
 */
public final class SensorChannel {
	// time and markers
	public static final String TIMESTAMP = "Timestamp";
	public static final String SYSTEM_TIMESTAMP = "System_Timestamp";
	/** Time channel the result aggregators read: the host time, in milliseconds. */
	public static final String TIMESTAMP_NAME = SYSTEM_TIMESTAMP;
	public static final String EVENT_MARKER_ID = "Event_Marker";
	public static final String EVENT_PLOT_CHANNEL = EVENT_MARKER_ID;

	// ordering of channel lists
	/** Sorted before every other channel. */
	public static final String PRIORITY_CHANNEL = TIMESTAMP;
	/** Sorted first after the priority channel. */
	public static final String FIRST_CHANNEL = "Real_Time_Clock";
	/** Sorted last. */
	public static final String LAST_CHANNEL = EVENT_MARKER_ID;

	// defaults
	/** Algorithm setting that means "use the algorithm's own default channel". */
	public static final String DEFAULT = "Default";
	/** Key channel of a result aggregator's input: the host time. */
	public static final String DEFAULT_CHANNEL = SYSTEM_TIMESTAMP;
	/** Channel a plot of relayed data shows first. */
	public static final String DEFAULT_PLOT_CHANNEL = "GSR_Skin_Conductance";
	/** Channel of the event marker plot. */
	public static final String eventPlotChannel = EVENT_MARKER_ID;
	/** Channel the video plot filters on. */
	public static final String BASE_CHANNEL = TIMESTAMP;

	// heart rate and gait
	/** Heart rate derived from PPG, in beats per minute. */
	public static final String HEART_RATE = SensorChannels.DERIVED_CHANNEL_NAME;
	public static final String heartRateChannelName = HEART_RATE;
	public static final String GAIT = "Gait";

	// generic axes
	public static final String X_AXIS = SensorChannels.AXIS_X;
	public static final String Y_AXIS = SensorChannels.AXIS_Y;
	public static final String Z_AXIS = SensorChannels.AXIS_Z;

	// inertial sensors
	public static final String ACCEL_X = SensorChannelNames.ACCEL_LN_X;
	public static final String ACCEL_Y = SensorChannelNames.ACCEL_LN_Y;
	public static final String ACCEL_Z = SensorChannelNames.ACCEL_LN_Z;
	public static final String accelLnX = SensorChannelNames.ACCEL_LN_X;
	public static final String accelLnY = SensorChannelNames.ACCEL_LN_Y;
	public static final String accelLnZ = SensorChannelNames.ACCEL_LN_Z;
	public static final String accelWrX = SensorChannelNames.ACCEL_WR_X;
	public static final String accelWrY = SensorChannelNames.ACCEL_WR_Y;
	public static final String accelWrZ = SensorChannelNames.ACCEL_WR_Z;
	public static final String GYRO_X = SensorChannelNames.GYRO_X;
	public static final String GYRO_Y = SensorChannelNames.GYRO_Y;
	public static final String GYRO_Z = SensorChannelNames.GYRO_Z;
	public static final String gyroX = GYRO_X;
	public static final String gyroY = GYRO_Y;
	public static final String gyroZ = GYRO_Z;
	public static final String MAG_X = SensorChannelNames.MAG_X;
	public static final String MAG_Y = SensorChannelNames.MAG_Y;
	public static final String MAG_Z = SensorChannelNames.MAG_Z;
	public static final String magX = MAG_X;
	public static final String magY = MAG_Y;
	public static final String magZ = MAG_Z;
	public static final String MAG_ALT_X = "Mag_Alt_X";
	public static final String MAG_ALT_Y = "Mag_Alt_Y";
	public static final String MAG_ALT_Z = "Mag_Alt_Z";

	// orientation
	public static final String QUAT_9DOF_W = "Quat_9DoF_W";
	public static final String QUAT_9DOF_X = "Quat_9DoF_X";
	public static final String QUAT_9DOF_Y = "Quat_9DoF_Y";
	public static final String QUAT_9DOF_Z = "Quat_9DoF_Z";
	public static final String QUAT_6DOF_W = "Quat_6DoF_W";
	public static final String QUAT_6DOF_X = "Quat_6DoF_X";
	public static final String QUAT_6DOF_Y = "Quat_6DoF_Y";
	public static final String QUAT_6DOF_Z = "Quat_6DoF_Z";

	// ECG
	public static final String ECG_LA_RA_16BIT = SensorChannelNames.ECG_LA_RA_ALT;
	public static final String ECG_LA_RA_24BIT = SensorChannelNames.ECG_LA_RA;
	public static final String ECG_LL_RA_16BIT = SensorChannelNames.ECG_LL_RA_ALT;
	public static final String ECG_LL_RA_24BIT = SensorChannelNames.ECG_LL_RA;
	public static final String ECG_LL_LA_16BIT = SensorChannelNames.ECG_LL_LA_ALT;
	public static final String ECG_LL_LA_24BIT = SensorChannelNames.ECG_LL_LA;
	public static final String ECG_VX_RL_16BIT = SensorChannelNames.ECG_VX_RL_ALT;
	public static final String ECG_VX_RL_24BIT = SensorChannelNames.ECG_VX_RL;
	public static final String ECG_RESP_16BIT = SensorChannelNames.ECG_RESP_ALT;
	public static final String ECG_RESP_24BIT = SensorChannelNames.ECG_RESP;
	public static final String ECG_SW = SensorChannelNames.ECG_AUX;
	public static final String ecgChannel1 = ECG_LA_RA_24BIT;
	public static final String ecgChannel2 = ECG_LA_RA_16BIT;
	public static final String ecgChannel3 = ECG_LL_RA_24BIT;
	public static final String ecgChannel4 = ECG_LL_RA_16BIT;
	public static final String ecgChannel5 = ECG_LL_LA_24BIT;
	public static final String ecgChannel6 = ECG_LL_LA_16BIT;
	public static final String ecgChannel7 = ECG_VX_RL_24BIT;
	public static final String ecgChannel8 = ECG_VX_RL_16BIT;
	public static final String ecgChannel9 = ECG_RESP_24BIT;
	public static final String ecgChannel10 = ECG_RESP_16BIT;
	public static final String ecgChannel11 = ECG_SW;

	// EMG: the ExG channels in 24-bit and, as the ALT name, 16-bit resolution
	public static final String EMG_CH1 = "EMG_CH1_24BIT";
	public static final String EMG_CH1_ALT = "EMG_CH1_16BIT";
	public static final String EMG_CH2 = "EMG_CH2_24BIT";
	public static final String EMG_CH2_ALT = "EMG_CH2_16BIT";

	// PPG
	public static final String PPG_ADC_1 = "PPG_ADC_1";
	public static final String PPG_ADC_2 = "PPG_ADC_2";
	public static final String PPG_ADC_3 = "PPG_ADC_3";
	public static final String PPG_ADC_4 = "PPG_ADC_4";
	public static final String PPG_ADC_5 = "PPG_ADC_5";
	public static final String PPG_ADC_6 = "PPG_ADC_6";
	public static final String PPG_ADC_7 = "PPG_ADC_7";
	public static final String ppgChannel13 = "PPG_Channel_13";
	public static final String ppgChannel14 = "PPG_Channel_14";
	public static final String ppgChannel15 = "PPG_Channel_15";
	public static final String ppgChannel16 = "PPG_Channel_16";

	private SensorChannel() {
	}
}
