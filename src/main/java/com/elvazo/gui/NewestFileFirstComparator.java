/*
 * Sorts files newest first: it compares file2's time to file1's, so times 100 and 200 give a
 * positive result and file1 sorts after.
 */
package com.elvazo.gui;

import java.io.File;
import java.util.Comparator;

final class NewestFileFirstComparator implements Comparator {
	public final int compare(Object f1, Object f2) {
		File file1 = (File) f1;
		File file2 = (File) f2;
		Long lastModified1 = Long.valueOf(file2.lastModified());
		Long lastModified2 = Long.valueOf(file1.lastModified());
		return lastModified1.compareTo(lastModified2);
	}
}
