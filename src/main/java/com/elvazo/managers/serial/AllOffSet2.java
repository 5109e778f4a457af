/*
 * Single-entry pattern list holding 0x0000, the same value as AllOffSet1.
 */
package com.elvazo.managers.serial;

import java.util.ArrayList;

final class AllOffSet2 extends ArrayList<Integer>{
	AllOffSet2(){
		add(Integer.valueOf(0x0000));
	}
}
