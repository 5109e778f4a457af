/*
 * Plain mutable pair of a text label and an integer index.
 */
package com.elvazo.treeTable.common;

public final class LabelledIndex {
	
	public String label = "";
	public int index = 0;
	
	public LabelledIndex(String label, int index) {
		this.label = label;
		this.index = index;
	}
	
}
