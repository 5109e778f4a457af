package com.elvazo.driverUtilities;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The USB product descriptions, upper case, that mark a device found by a USB scan as a basic dock,
 * a six- or fifteen-slot base or a radio dongle of either revision. A product matches a list when it
 * contains one of its entries.
 */
public final class FtdiProductLists {

	public static final List<String> basicDockProducts = list("BASICDOCK");
	public static final List<String> base6Products = list("BASE6");
	public static final List<String> base15Products = list("BASE15");
	public static final List<String> spanSr1_3_0Products = list("SPAN SR1-3-0");
	public static final List<String> spanSr1_3_1Products = list("SPAN SR1-3-1");

	private FtdiProductLists() {
	}

	private static List<String> list(String... products) {
		return Collections.unmodifiableList(Arrays.asList(products));
	}
}
