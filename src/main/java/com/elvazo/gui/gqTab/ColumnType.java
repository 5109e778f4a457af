/*
 * Each enum constant carries the column header text that toString returns, and labels() turns all
 * the constants into an array of headers, in declaration order.
 */
package com.elvazo.gui.gqTab;

import java.util.Arrays;

public enum ColumnType {  
	RATING("Rating",30),  
	CHANNEL("Channel", 30),  
	FREQ("Freq (MHz)", 30);  

	private final String label;  
	private final int rowHeight;  
	
	ColumnType(String str, int i) {
		this.label = str;
		this.rowHeight = 30;
	}

	@Override
	public final String toString() { 
		return this.label;
	} 

	public static String[] labels() { 
		// Arrays.toString gives "[Rating, Channel, Freq (MHz)]"; the regex drops the first and
		// last characters, and splitting on ", " yields three headers.
		return Arrays.toString(values()).replaceAll("^.|.$", "").split(", ");
		} 
}
