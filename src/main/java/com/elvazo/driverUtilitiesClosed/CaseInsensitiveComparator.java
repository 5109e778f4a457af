/*
 * Orders String values without regard to case through AppUtils.compareIgnoreCase, putting
 * lowercase variants first; non-String arguments fail the cast.
 */
package com.elvazo.driverUtilitiesClosed;

import java.util.Comparator;

public final class CaseInsensitiveComparator implements Comparator {
	@Override
	public final int compare(Object o1, Object o2) {
		final String str1 = (String) o1;
		final String str2 = (String) o2;

		//Case Insensitive Comparison
		
		return AppUtils.compareIgnoreCase(str1, str2);
	}
}
