package com.elvazo.model;

/**
 * Where recorded data came from: streamed live to the PC over Bluetooth, or logged on the SD card
 * and imported. Each source has one key (used in maps and progress keys), a short name (used in
 * column and segment suffixes) and a display name.
 */
public enum RecordingSource {
	PC_BT("PC_BT", "BT", "Bluetooth"),
	SD("SD", "SD", "SD");

	private final String key;
	private final String shortName;
	private final String displayName;

	RecordingSource(String key, String shortName, String displayName) {
		this.key = key;
		this.shortName = shortName;
		this.displayName = displayName;
	}

	/** The key, e.g. "PC_BT". */
	public String getKey() {
		return key;
	}

	/** Same as {@link #getKey()}. */
	public String getCode() {
		return key;
	}

	/** Same as {@link #getKey()}. */
	public String getLabel() {
		return key;
	}

	/** Same as {@link #getKey()}. */
	public String getSourceType() {
		return key;
	}

	/** The short name, e.g. "BT". */
	public String getShortName() {
		return shortName;
	}

	/** Same as {@link #getShortName()}. */
	public String getIdentifier() {
		return shortName;
	}

	/** The display name, e.g. "Bluetooth". */
	public String getDisplayName() {
		return displayName;
	}

	/** Same as {@link #getDisplayName()}. */
	public String getSourceName() {
		return displayName;
	}

	public boolean isPc() {
		return this == PC_BT;
	}

	public boolean isSd() {
		return this == SD;
	}

	/** True when event intervals are kept per session: SD logs are split into sessions. */
	public boolean usesSessionIntervals() {
		return this == SD;
	}
}
