/*
 * Orders files newest first by comparing the second file's last-modified time with the first's;
 * equal times compare as zero.
 */
package com.elvazo.gui;

import java.io.File;
import java.util.Comparator;

final class NewestFirstFileComparator implements Comparator {
	public final int compare(Object first, Object second) {
		File firstFile = (File) first;
		File secondFile = (File) second;
        Long secondModified = Long.valueOf(secondFile.lastModified());
        Long firstModified = Long.valueOf(firstFile.lastModified());
        return secondModified.compareTo(firstModified);
    }
}
