/*
 * Single-entry pattern list holding 0x003f, the six lowest bits set.
 */
package com.elvazo.managers.serial;

import java.util.ArrayList;

final class AllOnSet2 extends ArrayList<Integer>{
	AllOnSet2(){
		add(Integer.valueOf(0x003f));
	}
}
