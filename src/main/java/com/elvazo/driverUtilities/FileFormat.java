package com.elvazo.driverUtilities;

/**
 * Export file formats, in the order the file-format choices list them.
 */
public enum FileFormat {
	CSV(".csv"),
	DAT(".dat"),
	TXT(".txt"),
	MAT(".mat");

	/** File name extension, with its dot. */
	public final String extension;

	FileFormat(String extension) {
		this.extension = extension;
	}
}
