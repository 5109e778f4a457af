/*
 * A single-selection model whose clearSelection and removeSelectionInterval do nothing, so a
 * selection cannot be emptied through them.
 */
package com.elvazo.guiComponents;

import javax.swing.DefaultListSelectionModel;

public final class NoSelectionListModel extends DefaultListSelectionModel {
	public NoSelectionListModel() {
		setSelectionMode(SINGLE_SELECTION);
	}
	
	public final void clearSelection() {
	}
	
	public final void removeSelectionInterval(int index0, int index1) {
	}	
}
