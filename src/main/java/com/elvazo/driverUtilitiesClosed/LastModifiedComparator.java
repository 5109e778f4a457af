/*
 * Orders files newest first by modification time, so in startLogging the highest indices hold the
 * oldest logs, which are deleted.
 */
package com.elvazo.driverUtilitiesClosed;

import java.io.File;
import java.util.Comparator;

final class LastModifiedComparator implements Comparator {
	@Override
	public final int compare(Object obj1, Object obj2) {
		final File f1 = (File) obj1;
		final File f2 = (File) obj2;

		final Long lm1 = Long.valueOf(f1.lastModified());
		final Long lm2 = Long.valueOf(f2.lastModified());

		return lm2.compareTo(lm1);
	}
}
