package com.elvazo.driverUtilities;

import com.elvazo.driver.ShimmerDevice;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A named console logger that can be switched on and off, together with the small conversion and
 * formatting helpers the program shares (times, versions, hex, files).
 * <p>
 * Every line is written as {@code [yyyy-MM-dd HH:mm:ss.SSS] name: message}; the bracketed time is
 * what {@link #parseTimestamp(String)} reads back from a log file. A logger is serializable, so
 * objects copied through serialization can hold one.
 */
public class DebugLogger implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Format of the time at the start of each log line. */
	public static final String LOG_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
	/** Format of dates shown to the user. */
	public static final String DATE_TIME_FORMAT = "dd/MM/yyyy HH:mm:ss";

	private static final String[] DAY_NAMES = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday",
			"Saturday" };
	private static final String[] BYTE_UNITS = { "B", "KB", "MB", "GB", "TB" };
	private static final String CHECK_MARK = " \u2713";
	private static final String CROSS_MARK = "  x";

	private final String name;
	private volatile boolean enabled;
	private volatile int intervalMicros;

	public DebugLogger(String name, boolean enabled) {
		this.name = name;
		this.enabled = enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** Same as {@link #setEnabled(boolean)}. */
	public void setVerbose(boolean verbose) {
		setEnabled(verbose);
	}

	/**
	 * Sets the sampling interval, in microseconds, this logger times.
	 */
	public void setInterval(int intervalMicros) {
		this.intervalMicros = intervalMicros;
	}

	// ---------------------------------------------------------------- instance logging

	/** Writes a message when the logger is enabled. */
	public void log(Object message) {
		if (enabled) {
			write(System.out, "", message);
		}
	}

	public void debug(Object message) {
		log(message);
	}

	public void print(Object message) {
		log(message);
	}

	public void printMessage(Object message) {
		log(message);
	}

	public void printDebug(Object message) {
		log(message);
	}

	public void logMessage(Object message) {
		log(message);
	}

	public void logInfo(String message) {
		log(message);
	}

	public void info(Object message) {
		log(message);
	}

	public void logEvent(Object event) {
		log(event);
	}

	/** Writes the text as it is, without the time and name, when the logger is enabled. */
	public void logLine(String line) {
		if (enabled) {
			System.out.println(line);
		}
	}

	/** Writes a warning; warnings are written even when the logger is disabled. */
	public void warn(Object message) {
		write(System.err, "WARNING ", message);
	}

	public void printWarning(Object message) {
		warn(message);
	}

	/** Writes an error; errors are written even when the logger is disabled. */
	public void logError(String message) {
		write(System.err, "ERROR ", message);
	}

	/** Writes an exception with its stack trace; always written. */
	public void logException(Exception e) {
		write(System.err, "EXCEPTION ", e);
		e.printStackTrace();
	}

	/** Pauses the calling thread; an interrupt ends the pause and stays flagged on the thread. */
	public void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Same as {@link #sleep(long)}. */
	public void delay(long millis) {
		sleep(millis);
	}

	private void write(PrintStream out, String level, Object message) {
		String time = new SimpleDateFormat(LOG_TIME_FORMAT).format(new Date());
		out.println("[" + time + "] " + level + name + ": " + message);
	}

	// ---------------------------------------------------------------- static logging

	/** Writes a time, as a date, to the console. */
	public static void logTimestamp(long millis) {
		System.out.println("[" + new SimpleDateFormat(LOG_TIME_FORMAT).format(new Date()) + "] Timestamp: " + millis
				+ " (" + formatTimestamp(millis, true) + ")");
	}

	/** Warns that a channel expected to be there is missing. */
	public static void logNullChannel() {
		System.err.println("[" + new SimpleDateFormat(LOG_TIME_FORMAT).format(new Date()) + "] WARNING: channel is null");
	}

	/** Writes where a warning was raised from (the caller's stack). */
	public static void reportWarning() {
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		System.err.println("WARNING raised at:");
		for (int i = 2; i < stack.length; i++) {
			System.err.println("\tat " + stack[i]);
		}
	}

	/** Writes the stack of the calling thread. */
	public static void dumpStackTrace() {
		new Exception("Stack trace").printStackTrace();
	}

	// ---------------------------------------------------------------- times and dates

	/** Elapsed time as {@code HH:mm:ss}; hours go past 24. */
	public static String formatTime(long millis) {
		return formatDuration(millis);
	}

	/** A time in milliseconds since 1970 (as text) as a date. */
	public static String formatTime(String millisText, boolean showMillis) {
		return formatTimestamp(millisText, showMillis, null);
	}

	/** Elapsed time as {@code HH:mm:ss}; a negative time counts as 0. */
	public static String formatDuration(long millis) {
		long seconds = Math.max(0, millis) / 1000;
		return String.format("%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
	}

	public static String formatTimestamp(long millis) {
		return formatTimestamp(millis, false);
	}

	public static String formatTimestamp(Long millis) {
		return formatTimestamp(millis.longValue(), false);
	}

	/** A time in milliseconds since 1970 as {@code dd/MM/yyyy HH:mm:ss}, with milliseconds if asked. */
	public static String formatTimestamp(long millis, boolean showMillis) {
		return new SimpleDateFormat(showMillis ? DATE_TIME_FORMAT + ".SSS" : DATE_TIME_FORMAT).format(new Date(millis));
	}

	public static String formatTimestamp(String millisText, Boolean showMillis) {
		return formatTimestamp(millisText, showMillis.booleanValue(), null);
	}

	/**
	 * A time in milliseconds since 1970, given as text, in the given date pattern (the default when
	 * null or empty); milliseconds are added when asked and the pattern has none. Text that is not
	 * a number is returned unchanged.
	 */
	public static String formatTimestamp(String millisText, boolean showMillis, String pattern) {
		Long millis = parseMillis(millisText);
		if (millis == null) {
			return millisText;
		}
		String p = (pattern == null || pattern.isEmpty()) ? DATE_TIME_FORMAT : pattern;
		if (showMillis && p.indexOf('S') < 0) {
			p = p + ".SSS";
		}
		return new SimpleDateFormat(p).format(new Date(millis.longValue()));
	}

	/**
	 * A time in milliseconds since 1970, given as text, as a date; the seconds get the given number
	 * of decimals (0 to 3), or 3 when milliseconds are asked for.
	 */
	public static String formatDate(String millisText, boolean showMillis, int decimals) {
		Long millis = parseMillis(millisText);
		if (millis == null) {
			return millisText;
		}
		int digits = showMillis ? 3 : Math.max(0, Math.min(3, decimals));
		String text = new SimpleDateFormat(DATE_TIME_FORMAT).format(new Date(millis.longValue()));
		if (digits > 0) {
			String fraction = String.format("%03d", Math.floorMod(millis.longValue(), 1000L));
			text = text + "." + fraction.substring(0, digits);
		}
		return text;
	}

	/** Same as {@link #formatTime(String, boolean)}. */
	public static String formatNumber(String millisText, boolean showMillis) {
		return formatTime(millisText, showMillis);
	}

	/** Reads the time of a log line (the text between its brackets); -1 when it can't be read. */
	public static long parseTimestamp(String logTime) {
		try {
			return new SimpleDateFormat(LOG_TIME_FORMAT).parse(logTime.trim()).getTime();
		} catch (ParseException e) {
			return -1L;
		}
	}

	/** A time in milliseconds in the scale {@link #parseTimestamp(String)} returns. */
	public static long toTimestamp(long millis) {
		return millis;
	}

	/** A time in milliseconds as the playback clock value (milliseconds). */
	public static double millisToTime(long millis) {
		return (double) millis;
	}

	/** Name of a {@link Calendar#DAY_OF_WEEK} value, e.g. "Monday". */
	public static String dayOfWeekToString(int dayOfWeek) {
		if (dayOfWeek < Calendar.SUNDAY || dayOfWeek > Calendar.SATURDAY) {
			return "";
		}
		return DAY_NAMES[dayOfWeek - Calendar.SUNDAY];
	}

	private static Long parseMillis(String text) {
		if (text == null) {
			return null;
		}
		try {
			return Long.valueOf((long) Double.parseDouble(text.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	// ---------------------------------------------------------------- numbers

	/** True for a whole number: an optional minus and digits only. */
	public static boolean isNumeric(String text) {
		return text != null && text.matches("-?\\d+");
	}

	/** A value with two decimals. */
	public static String formatNumber(double value) {
		return format(value, 2);
	}

	/** A value with two decimals. */
	public static String format(double value) {
		return format(value, 2);
	}

	/** A value rounded half up to the given number of decimals. */
	public static String format(double value, int decimals) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return String.valueOf(value);
		}
		return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
	}

	public static String formatDecimals(double value, int decimals) {
		return format(value, decimals);
	}

	/** A value rounded half up to the given number of decimals. */
	public static double roundToDecimals(double value, int decimals) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return value;
		}
		return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
	}

	public static String formatInt(int value) {
		return Integer.toString(value);
	}

	public static String formatDouble(long value) {
		return Long.toString(value);
	}

	/** A byte count with a unit, e.g. "1.5 KB"; callers append the rest of the unit. */
	public static String formatByteSize(double bytes) {
		int unit = 0;
		double value = bytes;
		while (Math.abs(value) >= 1024 && unit < BYTE_UNITS.length - 1) {
			value /= 1024;
			unit++;
		}
		String number = unit == 0 ? Long.toString(Math.round(value)) : format(value, 1);
		return number + " " + BYTE_UNITS[unit];
	}

	public static String formatBytes(double bytes) {
		return formatByteSize(bytes);
	}

	public static double clamp(double value, double min, double max) {
		return Math.max(min, Math.min(max, value));
	}

	public static int clamp(int value, int min, int max) {
		return Math.max(min, Math.min(max, value));
	}

	/** Bit {@code index} (0 = lowest) of a bit field, as 0 or 1. */
	public static int getBitValue(long bitField, int index) {
		return (int) ((bitField >> index) & 1L);
	}

	/**
	 * {@code count} values of a ramp that climbs by {@code step} from {@code start} and wraps from
	 * {@code max} back to {@code min}.
	 */
	public static int[] getRampValues(int min, int max, int count, int step, int start) {
		int span = max - min + 1;
		int[] values = new int[count];
		for (int i = 0; i < count; i++) {
			values[i] = min + Math.floorMod(start - min + i * step, span);
		}
		return values;
	}

	/** The keys of a map ordered by their values, lowest first when ascending. */
	public static ArrayList<Double> sortKeysByValue(HashMap<Double, Double> map, boolean ascending) {
		ArrayList<Map.Entry<Double, Double>> entries = new ArrayList<Map.Entry<Double, Double>>(map.entrySet());
		entries.sort((e1, e2) -> ascending ? Double.compare(e1.getValue(), e2.getValue())
				: Double.compare(e2.getValue(), e1.getValue()));
		ArrayList<Double> keys = new ArrayList<Double>();
		for (Map.Entry<Double, Double> e : entries) {
			keys.add(e.getKey());
		}
		return keys;
	}

	// ---------------------------------------------------------------- versions

	/** True when version a.b.c is at least min.minMinor.minRev. */
	public static boolean isVersionCompatible(int major, int minor, int rev, int minMajor, int minMinor, int minRev) {
		return compareVersions(major, minor, rev, minMajor, minMinor, minRev);
	}

	/** True when the firmware ids match and the version is at least the required one. */
	public static boolean isVersionCompatible(int id, int major, int minor, int internal, int reqId, int reqMajor,
			int reqMinor, int reqInternal) {
		return compareVersions(id, major, minor, internal, reqId, reqMajor, reqMinor, reqInternal);
	}

	/** Same as {@link #isVersionCompatible(int, int, int, int, int, int, int, int)}. */
	public static boolean isSupportedVersion(int id, int major, int minor, int internal, int reqId, int reqMajor,
			int reqMinor, int reqInternal) {
		return compareVersions(id, major, minor, internal, reqId, reqMajor, reqMinor, reqInternal);
	}

	/** True when the firmware ids match and the version is at least the required one. */
	public static boolean compareVersions(int id, int major, int minor, int internal, int reqId, int reqMajor,
			int reqMinor, int reqInternal) {
		return id == reqId && compareVersions(major, minor, internal, reqMajor, reqMinor, reqInternal);
	}

	/** True when version major.minor.rev is at least the other one. */
	public static boolean compareVersions(int major, int minor, int rev, int otherMajor, int otherMinor, int otherRev) {
		if (major != otherMajor) {
			return major > otherMajor;
		}
		if (minor != otherMinor) {
			return minor > otherMinor;
		}
		return rev >= otherRev;
	}

	/** Same as {@link #compareVersions(int, int, int, int, int, int)} for versions held as text. */
	public static boolean compareVersions(String major, String minor, String rev, String otherMajor, String otherMinor,
			String otherRev) {
		return compareVersions(Integer.parseInt(major.trim()), Integer.parseInt(minor.trim()), Integer.parseInt(rev.trim()),
				Integer.parseInt(otherMajor.trim()), Integer.parseInt(otherMinor.trim()), Integer.parseInt(otherRev.trim()));
	}

	/** True when version major.minor.patch is at least the other one. */
	public static boolean matchesVersion(int major, int minor, int patch, int otherMajor, int otherMinor, int otherPatch) {
		return compareVersions(major, minor, patch, otherMajor, otherMinor, otherPatch);
	}

	/** True when both versions are the same. */
	public static boolean isSameVersion(int major, int minor, int rev, int otherMajor, int otherMinor, int otherRev) {
		return major == otherMajor && minor == otherMinor && rev == otherRev;
	}

	/** True when the types match and version.subtype.revision is at least the other one (a supported version is the lowest that qualifies). */
	public static boolean matchesEntry(int type, int version, int subtype, int revision, int otherType, int otherVersion,
			int otherSubtype, int otherRevision) {
		return compareVersions(type, version, subtype, revision, otherType, otherVersion, otherSubtype, otherRevision);
	}

	// ---------------------------------------------------------------- bytes and text

	/** Bytes as upper-case hex without separators, e.g. "0A1B". */
	public static String toHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(String.format("%02X", b & 0xFF));
		}
		return sb.toString();
	}

	public static String bytesToHex(byte[] bytes) {
		return toHexString(bytes);
	}

	public static String bytesToString(byte[] bytes) {
		return toHexString(bytes);
	}

	/** One byte as two upper-case hex digits. */
	public static String byteToHexString(byte b) {
		return String.format("%02X", b & 0xFF);
	}

	/** One byte as "0x" and two upper-case hex digits. */
	public static String byteToHexStringFormatted(byte b) {
		return "0x" + byteToHexString(b);
	}

	/** Bytes as a list of "0x.." values, e.g. "[0x01 0xFF]". */
	public static String bytesToHexStringFormatted(byte[] bytes) {
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < bytes.length; i++) {
			if (i > 0) {
				sb.append(' ');
			}
			sb.append(byteToHexStringFormatted(bytes[i]));
		}
		return sb.append(']').toString();
	}

	/** The low {@code size} bytes of a value, most significant first. */
	public static byte[] intToByteArray(int value, int size) {
		byte[] bytes = new byte[size];
		for (int i = 0; i < size; i++) {
			bytes[size - 1 - i] = (byte) (value >> (8 * i));
		}
		return bytes;
	}

	public static byte[] toByteArray(int value, int size) {
		return intToByteArray(value, size);
	}

	/** A name as ASCII bytes. */
	public static byte[] stringToBytes(String text) {
		return text.getBytes(StandardCharsets.US_ASCII);
	}

	/** A name sent as ASCII bytes; trailing zero bytes and spaces are dropped. */
	public static String toDeviceName(byte[] bytes) {
		int end = bytes.length;
		while (end > 0 && bytes[end - 1] == 0) {
			end--;
		}
		return new String(bytes, 0, end, StandardCharsets.US_ASCII).trim();
	}

	/**
	 * The radio configuration register: channel (1 byte), then group, device id and window size
	 * (2 bytes each, most significant first).
	 */
	public static byte[] toRadioConfigBytes(int channel, int group, int deviceId, int windowSize) {
		return new byte[] { (byte) channel, (byte) (group >> 8), (byte) group, (byte) (deviceId >> 8), (byte) deviceId,
				(byte) (windowSize >> 8), (byte) windowSize };
	}

	/** A name made of parts: the non-empty parts joined by single spaces. */
	public static String joinStrings(String[] parts) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			if (part != null && !part.isEmpty()) {
				if (sb.length() > 0) {
					sb.append(' ');
				}
				sb.append(part);
			}
		}
		return sb.toString();
	}

	/** Same as {@link #joinStrings(String[])}. */
	public static String joinNameParts(String[] parts) {
		return joinStrings(parts);
	}

	/** Same as {@link #joinStrings(String[])}. */
	public static String toKey(String[] parts) {
		return joinStrings(parts);
	}

	/** Same as {@link #joinStrings(String[])}. */
	public static String toSignalName(String[] parts) {
		return joinStrings(parts);
	}

	/** A menu label without its selection mark (" \u2713" or "  x"). */
	public static String formatChannelName(String label) {
		String text = label;
		if (text.endsWith(CHECK_MARK)) {
			text = text.substring(0, text.length() - CHECK_MARK.length());
		} else if (text.endsWith(CROSS_MARK)) {
			text = text.substring(0, text.length() - CROSS_MARK.length());
		}
		return text.trim();
	}

	/** A trimmed id that is not empty. */
	public static boolean isValidId(String id) {
		return id != null && !id.trim().isEmpty();
	}

	// ---------------------------------------------------------------- lists and files

	/** A new list holding the same elements. */
	public static List cloneList(List list) {
		return new ArrayList(list);
	}

	/**
	 * A new list holding deep copies of the devices, made through serialization; a device that
	 * can't be copied that way is an error.
	 */
	public static List cloneDeviceList(List devices) {
		List copies = new ArrayList(devices.size());
		for (Object device : devices) {
			copies.add(deepCopy((Serializable) device));
		}
		return copies;
	}

	private static Object deepCopy(Serializable object) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.close();
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
			return in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException("Could not copy " + object, e);
		}
	}

	/** The files of a folder whose extension is the given one (any case); null when it can't be listed. */
	public static File[] listFilesWithExtension(File directory, String extension) {
		final String suffix = "." + extension.toLowerCase(Locale.ROOT);
		return directory.listFiles((dir, fileName) -> fileName.toLowerCase(Locale.ROOT).endsWith(suffix));
	}

	public static File[] getFilesWithExtension(File directory, String extension) {
		return listFilesWithExtension(directory, extension);
	}

	public static File[] listFiles(File directory, String extension) {
		return listFilesWithExtension(directory, extension);
	}

	/** The file at a path, created empty (with its folders) when missing. */
	public static File createFile(String path) {
		File file = new File(path);
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
			System.err.println("Could not create " + path + ": " + e.getMessage());
		}
		return file;
	}

	/**
	 * The address of each device of the list, in order: its Bluetooth MAC address, or its unique id
	 * when the MAC address is not known.
	 */
	public static List<String> getAddresses(List devices) {
		List<String> addresses = new ArrayList<String>();
		for (Object item : devices) {
			ShimmerDevice device = (ShimmerDevice) item;
			String mac = device.getMacId();
			addresses.add(mac == null || mac.isEmpty() ? device.getUniqueId() : mac);
		}
		return addresses;
	}
}
