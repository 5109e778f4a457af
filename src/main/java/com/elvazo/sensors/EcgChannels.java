package com.elvazo.sensors;

import com.elvazo.driver.SensorChannel;

/**
 * ECG leads that no chip channel gives directly but that are derived from two others (LL-LA is
 * LL-RA minus LA-RA); processing reads them under these channel names.
 */
public final class EcgChannels {
	public static final String LL_LA_16BIT = SensorChannel.ECG_LL_LA_16BIT;
	public static final String LL_LA_24BIT = SensorChannel.ECG_LL_LA_24BIT;

	private EcgChannels() {
	}
}
