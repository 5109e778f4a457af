/*
 * Twelve single-bit masks in order, one bit each: bits 0, 1, 2, 5, 8, 11, 14, 13, 12, 9, 6, 3.
 */
package com.elvazo.managers.serial;

import java.util.ArrayList;

final class OuterCircleSet1 extends ArrayList<Integer>{
	OuterCircleSet1(){
		add(Integer.valueOf(0x0001));
		add(Integer.valueOf(0x0002));
		add(Integer.valueOf(0x0004));
		add(Integer.valueOf(0x0020));
		add(Integer.valueOf(0x0100));
		add(Integer.valueOf(0x0800));
		add(Integer.valueOf(0x4000));
		add(Integer.valueOf(0x2000));
		add(Integer.valueOf(0x1000));
		add(Integer.valueOf(0x0200));
		add(Integer.valueOf(0x0040));
		add(Integer.valueOf(0x0008));
	}
}
