package com.elvazo.driverUtilitiesClosed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import com.elvazo.driverUtilities.DebugLogger;

/**
 * A firmware image file: a TI-TXT image (".txt", starting with an "@" address record) or an Intel
 * HEX image (".hex", starting with a ":" record). Its name is {@code <name>_v<major>.<minor>.<patch>}
 * plus the extension; the start of the name tells the firmware kind ({@link DeviceType}).
 * Every valid file read is also kept in {@link #entries}, keyed by file name.
 */
public final class BootstrapFile {

	/** Every valid image read so far ({@link BootstrapFile}s by file name); lock it while walking it. */
	public static final Map entries = Collections.synchronizedMap(new TreeMap());

	public final File file;
	/** File name. */
	public final String name;
	/** Name without the version and extension. */
	public final String firmwareName;
	/** Name and version as shown, e.g. "LogAndStream v1.2.3". */
	public final String displayName;
	public final boolean valid;
	/** Same as {@link #valid}. */
	public final boolean isValid;
	/** True when the image is of a known firmware kind. */
	public final boolean enabled;
	/** True for files that came with the program rather than from the user. */
	public final boolean systemFile;
	/** Firmware type of the kind, -1 when unknown. */
	public final int deviceType;
	/** Same as {@link #deviceType}. */
	public final int firmwareId;
	/** Hardware version the kind runs on, -1 when unknown. */
	public final int version;
	/** Same as {@link #version}. */
	public final int hardwareRevision;
	public final int major;
	public final int minor;
	public final int patch;
	/** 1 for files that came with the program, 0 for the user's own. */
	public final int releaseLevel;
	/** Whether the image is held back from the firmware list; images read from disk are not. */
	public final boolean isRestricted = false;
	/** Size in bytes of the file. */
	public final long fileSize;
	/** Size of the file as shown, e.g. "40.2 KB". */
	public final String size;
	/** Number of data bytes the image programs; the programming time grows with it. */
	public final long duration;
	/** Creation time of the file, as shown. */
	public final String dateCreated;

	public BootstrapFile(File file, boolean systemFile) {
		this.file = file;
		this.name = file.getName();
		this.systemFile = systemFile;
		this.valid = isValid(file);
		this.isValid = this.valid;

		String base = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
		int versionAt = base.lastIndexOf("_v");
		int[] parts = new int[3];
		if (versionAt > 0) {
			String[] numbers = base.substring(versionAt + 2).split("\\.");
			for (int i = 0; i < numbers.length && i < 3; i++) {
				parts[i] = DebugLogger.isNumeric(numbers[i]) ? Integer.parseInt(numbers[i]) : 0;
			}
			this.firmwareName = base.substring(0, versionAt);
		} else {
			this.firmwareName = base;
		}
		this.major = parts[0];
		this.minor = parts[1];
		this.patch = parts[2];
		this.displayName = firmwareName + " v" + major + "." + minor + "." + patch;

		DeviceType kind = DeviceType.forFileName(name);
		this.deviceType = kind == null ? -1 : kind.firmwareType;
		this.firmwareId = deviceType;
		this.version = kind == null ? -1 : kind.hardwareVersion;
		this.hardwareRevision = version;
		this.enabled = valid && kind != null;
		this.releaseLevel = systemFile ? 1 : 0;

		this.fileSize = file.length();
		this.size = DebugLogger.formatBytes(fileSize);
		this.dateCreated = creationDate(file);
		this.duration = valid ? countDataBytes(file) : 0;

		if (valid) {
			entries.put(name, this);
		}
	}

	/**
	 * True for a readable ".txt" file whose first line is an "@" address record, or a ".hex" file
	 * whose first line is a ":" record.
	 */
	public static boolean isValid(File file) {
		if (file == null || !file.isFile()) {
			return false;
		}
		String lower = file.getName().toLowerCase();
		boolean txt = lower.endsWith(".txt");
		boolean hex = lower.endsWith(".hex");
		if (!txt && !hex) {
			return false;
		}
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			String first = reader.readLine();
			if (first == null) {
				return false;
			}
			first = first.trim();
			return txt ? first.matches("@[0-9A-Fa-f]+") : first.matches(":[0-9A-Fa-f]+");
		} catch (IOException e) {
			return false;
		}
	}

	private static String creationDate(File file) {
		try {
			BasicFileAttributes attributes = Files.readAttributes(file.toPath(), BasicFileAttributes.class);
			return new SimpleDateFormat(DebugLogger.DATE_TIME_FORMAT).format(new Date(attributes.creationTime().toMillis()));
		} catch (IOException e) {
			return "";
		}
	}

	/**
	 * Data bytes of a TI-TXT image (hex pairs outside the "@" and "q" lines) or of the data records
	 * of an Intel HEX image.
	 */
	private static long countDataBytes(File file) {
		boolean hex = file.getName().toLowerCase().endsWith(".hex");
		long count = 0;
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (hex) {
					// :LLAAAATT..., type 00 holds LL data bytes
					if (line.length() >= 9 && line.startsWith(":") && line.substring(7, 9).equals("00")) {
						count += Integer.parseInt(line.substring(1, 3), 16);
					}
				} else if (!line.isEmpty() && !line.startsWith("@") && !line.startsWith("q")) {
					count += line.split("\\s+").length;
				}
			}
		} catch (IOException | NumberFormatException e) {
			return count;
		}
		return count;
	}
}
