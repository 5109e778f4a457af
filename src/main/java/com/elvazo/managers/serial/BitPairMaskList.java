/*
 * Lists four two-bit masks in order, with 0x0c both second and fourth.
 */
package com.elvazo.managers.serial;

import java.util.ArrayList;

final class BitPairMaskList extends ArrayList<Integer> {

	BitPairMaskList() {
		add(0x03);
		add(0x0c);
		add(0x30);
		add(0x0c);
	}
}
