/*
 * Holds one device session's details: the constructor stores the raw name, duration, timestamps,
 * versions, MAC address and sync time, and derives display strings from them once. Later edits to
 * the public fields leave that text unchanged. clone rebuilds a copy through the same constructor.
 */
package com.elvazo.consensys.common;

import com.elvazo.driverUtilities.DebugLogger;

/*
 * Holds information about a device.
 */
public final class DeviceSessionInfo {
	public String prefix = "";
	public String suffix = "";
	public int durationMillis;
	public String durationMillisText;
	private long timestampTicks;
	public String timestampText;
	public String hardwareVersion;
	public int firmwareVersion;
	public String macAddress;
	public String shortMacAddress;
	public int sessionId = -1;
	public double timestampSeconds;
	public String timestampSecondsText;
	public double rawSeconds;
	public double tickOffset;
	public int sequence;
	private String syncTime;
	private String syncTimeText;

	public String fullName;
	public String label;
	
	public double durationSeconds;
	public double offsetSeconds;
	
	public double averageValue;
	public int batteryLevel;
	public int rssi;
	public int sampleCount;
	public int errorCount;

	public boolean connected = false;
	public int matchedSessionId = 0;
	public int pollCount = 0;
	public int lastStatus = -1;

	public DeviceSessionInfo(
			String deviceName,
			int durationMillis,
			long timestampClock,
			String hardwareInfo,
			int firmwareInfo,
			String macAddressInfo,
			double timestampInfo,
			double rawSeconds,
			String syncTimeMillis) {
		fullName = deviceName;

		// Split at the last "-" into prefix and suffix
		if (deviceName.contains("-")) {
			// A name such as "Sensor-A1" yields prefix "Sensor" and suffix "A1"; a name without a
			// dash leaves both empty, and a null name throws NullPointerException at contains.
			prefix = deviceName.substring(0, deviceName.lastIndexOf("-"));
			if (deviceName.lastIndexOf("-") < deviceName.length() + 1) {
				suffix = deviceName.substring(deviceName.lastIndexOf("-") + 1);
			}
		}

		this.durationMillis = durationMillis;
		durationMillisText = DebugLogger.formatInt(durationMillis);
		timestampTicks = timestampClock;
		timestampText = DebugLogger.formatDouble(timestampClock);
		hardwareVersion = hardwareInfo;
		firmwareVersion = firmwareInfo;
		macAddress = macAddressInfo;
		// Colons are removed, and when more than four characters remain only the last four are
		// kept and upper-cased, so "00:06:66:ab:cd:ef" gives "CDEF"; four or fewer are kept as
		// they are, without upper-casing.
		shortMacAddress = macAddressInfo.replace(":", "");
		if (shortMacAddress.length() > 4) {
			shortMacAddress = shortMacAddress
					.substring(shortMacAddress.length() - 4, shortMacAddress.length())
					.toUpperCase();
		}
		timestampSeconds = timestampInfo;
		
		// The cast truncates toward zero, so 12.9 is formatted as 12.
		timestampSecondsText = DebugLogger.formatNumber(Long.toString((long)timestampInfo), false);
		this.rawSeconds = rawSeconds;
		this.syncTime = syncTimeMillis;
		// The raw string is kept as given, but its text form is only built from numeric input,
		// multiplied by 1000; any other input leaves the text empty.
		if(DebugLogger.isNumeric(syncTimeMillis)) {
			long timestampMillis = (Long.parseLong(syncTimeMillis)) *1000;
			this.syncTimeText = DebugLogger.formatNumber(Long.toString(timestampMillis), false);
		}else {
			this.syncTimeText = "";
		}
	}

	@Override
	public final Object clone() {
		// Going through the constructor recomputes every derived text field. Only label,
		// tickOffset and sequence are copied on top, so fields such as sessionId, connected or
		// pollCount return to their defaults in the copy.
		DeviceSessionInfo cloneResult = new DeviceSessionInfo(
				fullName,
				durationMillis,
				timestampTicks,
				hardwareVersion,
				firmwareVersion,
				macAddress,
				timestampSeconds,
				rawSeconds,
				syncTime);
		cloneResult.label = label;
		cloneResult.timestampTicks = timestampTicks;
		cloneResult.tickOffset = tickOffset;
		cloneResult.sequence = sequence;
		return(cloneResult);
	}

	public final String getSyncTime() {
		return syncTime;
	}

	public final String getSyncTimeText() {
		return syncTimeText;
	}
}
