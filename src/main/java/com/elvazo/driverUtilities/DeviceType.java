package com.elvazo.driverUtilities;

/**
 * The kinds of device the program finds or adds: sensors, docks and bases, the radio dongle and
 * the external devices such as a keyboard or a webcam. Each kind has one name, which is shown in
 * menus and used as the key of its configuration; {@link DeviceConfig#getDeviceType(String)}
 * maps the name back.
 */
public enum DeviceType {
	UNKOWN("Unknown"),
	SHIMMER3("Shimmer3"),
	BASICDOCK("BasicDock"),
	BASE6("Base6"),
	BASE15("Base15"),
	SPAN("Span"),
	KEYBOARD("Keyboard"),
	KEYBOARD_AND_MOUSE("Keyboard and Mouse"),
	ARDUINO("Arduino"),
	HOST_CPU_USAGE("Host CPU Usage"),
	QTI_DIRECTTEMP("QTI DirectTemp"),
	NONIN_ONYX_II("Nonin Onyx II"),
	WII_BALANCE_BOARD("Wii Balance Board"),
	WEBCAM("Webcam");

	private final String name;

	DeviceType(String name) {
		this.name = name;
	}

	/** The name of this kind, e.g. "Base15". */
	public String getName() {
		return name;
	}

	/** Same as {@link #getName()}. */
	public String getLabel() {
		return name;
	}

	/** Same as {@link #getName()}. */
	public String getDisplayName() {
		return name;
	}

	/** Same as {@link #getName()}. */
	public String getTypeName() {
		return name;
	}
}
