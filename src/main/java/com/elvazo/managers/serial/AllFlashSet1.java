/*
 * Holds a two-entry pattern: 32767 (0x7FFF, low fifteen bits set), then 0.
 */
package com.elvazo.managers.serial;

import java.util.ArrayList;

final class AllFlashSet1 extends ArrayList<Integer>{
	AllFlashSet1(){
		add(Integer.valueOf(32767));
		add(Integer.valueOf(0));
	}
}
