/*
 * Single-entry pattern list holding 0; PatternSelector returns it when nothing else matches.
 */
package com.elvazo.managers.serial;

import java.util.ArrayList;

final class DefaultPatternList extends ArrayList<Integer>{
	DefaultPatternList(){
		add(Integer.valueOf(0));
	}
}
