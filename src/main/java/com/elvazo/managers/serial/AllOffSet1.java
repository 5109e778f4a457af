/*
 * Single-entry pattern list holding 0, so no bits are set.
 */
package com.elvazo.managers.serial;

import java.util.ArrayList;

final class AllOffSet1 extends ArrayList<Integer>{
	AllOffSet1(){
		add(Integer.valueOf(0));
	}
}
