/*
 * Holds two integer masks, 0x3f then 0x00, in that order.
 */
package com.elvazo.managers.serial;

import java.util.ArrayList;

final class BitMaskList extends ArrayList<Integer> {

	BitMaskList() {
		add(0x3f);
		add(0x00);
	}
}
