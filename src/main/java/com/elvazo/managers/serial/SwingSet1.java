/*
 * Eight three-bit masks: bit groups 0–2, 3–5, 6–8, 9–11, 12–14, then back down through 9–11, 6–8
 * and 3–5.
 */
package com.elvazo.managers.serial;

import java.util.ArrayList;

final class SwingSet1 extends ArrayList<Integer>{

	SwingSet1(){
	    add(Integer.valueOf(0x0007));
	    add(Integer.valueOf(0x0038));
	    add(Integer.valueOf(0x01C0));
	    add(Integer.valueOf(0x0E00));
	    add(Integer.valueOf(0x7000));
	    add(Integer.valueOf(0x0E00));
	    add(Integer.valueOf(0x01C0));
	    add(Integer.valueOf(0x0038));
	}
}
