package com.elvazo.driverUtilitiesClosed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A kind of release the updater tracks (a firmware image or a document), keyed by its release id
 * ("0.15", "2.31", ...). Release files are named after the kind's file-name prefix and end in
 * "_v" and the version, e.g. {@code LogAndStream_v1.2.3.txt}.
 */
public final class DeviceType {

	/** All kinds, by release id. */
	public static final Map<String, DeviceType> registry;
	/** The same map as {@link #registry}. */
	public static final Map<String, DeviceType> byId;
	/** The same map as {@link #registry}. */
	public static final Map<String, DeviceType> byCode;

	static {
		Map<String, DeviceType> map = new LinkedHashMap<String, DeviceType>();
		// firmware: id, name, firmware type, hardware version
		add(map, new DeviceType("0.2", "SDLog", 2, 3));
		add(map, new DeviceType("0.12", "Span", 11, 11));
		add(map, new DeviceType("0.13", "Shimmer4", 12, 4));
		add(map, new DeviceType("0.14", "GQ", 9, 3));
		add(map, new DeviceType("0.15", "LogAndStream", 3, 3));
		add(map, new DeviceType("0.16", "Shimmer3R", 3, 10));
		// documents
		add(map, new DeviceType("2.31", "FAQ", -1, -1));
		add(map, new DeviceType("2.33", "UserGuide_Bluetooth", -1, -1));
		add(map, new DeviceType("2.34", "UserGuide_Session", -1, -1));
		add(map, new DeviceType("2.35", "UserGuide_Logging", -1, -1));
		registry = Collections.unmodifiableMap(map);
		byId = registry;
		byCode = registry;
	}

	private static void add(Map<String, DeviceType> map, DeviceType type) {
		map.put(type.id, type);
	}

	/** Release id, e.g. "0.15". */
	public final String id;
	/** Short name, found in the names of the kind's files. */
	public final String name;
	/** Start of the names of the kind's files. */
	public final String fileNamePrefix;
	/** Same as {@link #fileNamePrefix}. */
	public final String prefix;
	/** Release id the updater reports for this kind. */
	public final String releaseVersion;
	/** Folder of internal builds; empty when there is none. */
	public final String internalReleaseDir = "";
	/** Whether updates of this kind start selected. */
	public boolean selected = true;
	/** Firmware type of the kind's images (-1 for documents). */
	public final int firmwareType;
	/** Hardware version the kind's images run on (-1 for documents). */
	public final int hardwareVersion;

	private DeviceType(String id, String name, int firmwareType, int hardwareVersion) {
		this.id = id;
		this.name = name;
		this.fileNamePrefix = name;
		this.prefix = name;
		this.releaseVersion = id;
		this.firmwareType = firmwareType;
		this.hardwareVersion = hardwareVersion;
	}

	/**
	 * The firmware kind a file name belongs to (the one with the longest matching prefix), or null.
	 */
	public static DeviceType forFileName(String fileName) {
		DeviceType found = null;
		for (DeviceType type : registry.values()) {
			if (type.firmwareType >= 0 && fileName.startsWith(type.fileNamePrefix)
					&& (found == null || type.fileNamePrefix.length() > found.fileNamePrefix.length())) {
				found = type;
			}
		}
		return found;
	}
}
