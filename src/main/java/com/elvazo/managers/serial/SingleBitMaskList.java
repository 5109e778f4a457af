/*
 * Lists six single-bit masks, 0x01 to 0x20, in a non-ascending order.
 */
package com.elvazo.managers.serial;

import java.util.ArrayList;

final class SingleBitMaskList extends ArrayList<Integer> {

	SingleBitMaskList() {
		add(0x01);
		add(0x02);
		add(0x08);
		add(0x20);
		add(0x10);
		add(0x04);
	}
}
