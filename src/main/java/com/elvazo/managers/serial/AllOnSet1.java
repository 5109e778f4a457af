/*
 * Single-entry pattern list holding 32767, which is 0x7FFF, fifteen low bits set.
 */
package com.elvazo.managers.serial;

import java.util.ArrayList;

final class AllOnSet1 extends ArrayList<Integer> {
	AllOnSet1(){
		add(Integer.valueOf(32767));
	}
}
