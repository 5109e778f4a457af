package com.elvazo.update;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.util.Comparator;

/**
 * Orders files by creation time, newest first.
 */
final class CreationTimeComparator implements Comparator {
	/**
	 * A reference to the owning firmware updater.
	 */
	private FirmwareUpdater owner;
	/**
	 * Creates the comparator for the given firmware updater.
	 * @param self a reference to the FirmwareUpdater handler
	 */
	CreationTimeComparator(FirmwareUpdater self) {
		this.owner = self;
	}
	/**
	 * Compares creation dates between file variables f1 and f2
	 * @param f1 a file to be compared to its counterpart in the array
	 * @param f2 a file to be compared to its counterpart in the array
	 */
	private static int compareCreationTime(File f1, File f2) {
		int compare = 0;
		try {
			BasicFileAttributes attrs1 = Files.readAttributes(f1.toPath(), BasicFileAttributes.class);
			BasicFileAttributes attrs2 = Files.readAttributes(f2.toPath(), BasicFileAttributes.class);
			
			FileTime time1 = attrs1.creationTime();
			FileTime time2 = attrs2.creationTime();
			// The arguments are swapped to sort newest first: creation times of 1000 and 2000 ms
			// for f1 and f2 give 1, placing f1 after f2. If either file's attributes cannot be
			// read, the result is 0 and the pair counts as equal.
			compare = Long.valueOf(time2.toMillis()).compareTo(time1.toMillis());
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return compare;
	}
	@Override
	public final int compare(Object o1, Object o2) {
		return compareCreationTime((File) o1, (File) o2);
	}
}
