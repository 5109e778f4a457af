package com.elvazo.driverUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A firmware whose SD files can be imported: the firmware identifier ({@link #type}) and the
 * lowest firmware version (version.subtype.revision, i.e. major.minor.internal) whose files are
 * read.
 */
public class SupportedVersion {

	/** Hardware that writes SD files: 2, 3 and 5, the revised main board 10, and the 802.15.4 sensors. */
	private static final List<Integer> SD_HARDWARE = Arrays.asList(2, 3, 5, 10, 56, 57);

	public final int type;
	public final int version;
	public final int subtype;
	public final int revision;

	public SupportedVersion(int type, int version, int subtype, int revision) {
		this.type = type;
		this.version = version;
		this.subtype = subtype;
		this.revision = revision;
	}

	/**
	 * A new, modifiable list of the firmware whose files are imported: SD logging from v0.14.0,
	 * logging with streaming from v1.0.0, and every version of firmware 5 and 9.
	 */
	public static List<SupportedVersion> getSupportedVersions() {
		List<SupportedVersion> list = new ArrayList<SupportedVersion>();
		list.add(new SupportedVersion(2, 0, 14, 0));
		list.add(new SupportedVersion(3, 1, 0, 0));
		list.add(new SupportedVersion(5, 0, 0, 0));
		list.add(new SupportedVersion(9, 0, 0, 0));
		return list;
	}

	/** True when files written by this hardware version can be imported. */
	public static boolean isSupportedCodeType(int codeType) {
		return SD_HARDWARE.contains(Integer.valueOf(codeType));
	}

	@Override
	public String toString() {
		return type + ":" + version + "." + subtype + "." + revision;
	}
}
