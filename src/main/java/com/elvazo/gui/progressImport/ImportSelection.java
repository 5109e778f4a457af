/*
 * Plain holder of a selection count and two lists, selected and pending entries, all starting
 * empty; the owner panel is only stored.
 */
package com.elvazo.gui.progressImport;

import java.util.ArrayList;
import java.util.List;

public final class ImportSelection {

	public int selectedCount;
	public List selectedEntries;
	public List pendingEntries;
	private SessionMatchingPanel owner;

	public ImportSelection(SessionMatchingPanel owner) {
		this.owner = owner;
		this.selectedCount = 0;
		this.selectedEntries = new ArrayList();
		this.pendingEntries = new ArrayList();
	}
}
