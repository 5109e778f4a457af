package com.elvazo.driverUtilities;

import com.elvazo.binaryfile.ShimmerSDLog;

import java.io.File;

/**
 * One data file of a device's SD card: where it lies (on the card, and where it was copied to),
 * which device, dock slot, experiment and session it belongs to, and what its log header says
 * (timestamps, sample count and rate, the versions of the firmware that wrote it).
 * <p>
 * {@link #getType()}, {@link #getVersion()}, {@link #getSubtype()} and {@link #getRevision()}
 * give the firmware identifier and the firmware version major.minor.internal of
 * {@link #configVersion}; {@link #getCodeType()} gives its hardware version. Each is -1 while the
 * header is not read.
 */
public class DataFileInfo {

	/** Absolute path of the file on the card. */
	public String path = "";
	/** Same as {@link #path}. */
	public String filePath = "";
	/** Where the file was read from; same as {@link #path} unless moved. */
	public String sourcePath = "";
	/** Where the file was copied to, or empty. */
	public String localPath = "";
	/** The session's header.txt beside the file, or empty when there is none. */
	public String headerPath = "";
	/** File name with extension. */
	public String fileName = "";
	/** Extension of the file name, without the dot; empty when there is none. */
	public String extension = "";
	/** Size in bytes. */
	public long size;
	/** Same as {@link #size}. */
	public long fileSize;

	/** Experiment (trial) the file belongs to. */
	public String name = "";
	/** Session folder the file lies in. */
	public String session = "";
	/** The trial the file belongs to, as its trial group is named (the experiment of the folder). */
	public String label = "";
	/** The folder designation: dock and experiment joined by '_'. */
	public String fullName = "";

	public String macAddress = "";
	/** Same as {@link #macAddress}. */
	public String macId = "";
	public String uniqueId = "";
	public String dockId = "";
	public int slotNumber = -1;
	/** Sync time of the trial in seconds, as text. */
	public String syncTime = "";

	public double timestampHigh;
	public double timestampLow;
	public long sampleCount;
	public double durationMs;
	public double sampleRate;
	public String deviceName = "";
	/** Versions of the device and firmware that wrote the file. */
	public VersionInfo configVersion;
	public int dataFormat;
	public int expansionId = -1;

	private ShimmerSDLog log;

	/** Takes path, name, extension, size and the session header from the file. */
	public void setFile(File file) {
		path = file.getAbsolutePath();
		filePath = path;
		sourcePath = path;
		fileName = file.getName();
		int dot = fileName.lastIndexOf('.');
		extension = dot >= 0 ? fileName.substring(dot + 1) : "";
		size = file.length();
		fileSize = size;
		File header = new File(file.getParentFile(), "header.txt");
		headerPath = header.isFile() ? header.getAbsolutePath() : "";
	}

	/**
	 * @param dock the dock part of the folder the file was found in
	 * @param session the session folder name
	 * @param experiment the experiment (trial) name of the folder
	 */
	public void setIdentifiers(String dock, String session, String experiment) {
		this.label = experiment;
		this.session = session;
		this.name = experiment;
		this.fullName = dock + "_" + experiment;
	}

	/** Keeps the parsed SD log the entry was read from. */
	public void setLog(ShimmerSDLog log) {
		this.log = log;
	}

	public int getType() {
		return configVersion == null ? -1 : configVersion.firmwareIdentifier;
	}

	public int getVersion() {
		return configVersion == null ? -1 : configVersion.firmwareVersionMajor;
	}

	public int getSubtype() {
		return configVersion == null ? -1 : configVersion.firmwareVersionMinor;
	}

	public int getRevision() {
		return configVersion == null ? -1 : configVersion.firmwareVersionInternal;
	}

	public int getCodeType() {
		return configVersion == null ? -1 : configVersion.hardwareVersion;
	}
}
