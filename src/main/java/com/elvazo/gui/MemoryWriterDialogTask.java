/*
 * A Runnable that starts a general-operation progress run titled "Memory Writer" over the given
 * items. It uses the configure panel's current sort field and the owner's sort direction, then
 * shows the progress dialog.
 */
package com.elvazo.gui;

import java.util.List;

final class MemoryWriterDialogTask implements Runnable {
	private DeviceManagerPanel owner;
	private List items;
	
	MemoryWriterDialogTask(DeviceManagerPanel p, List list) {
		this.owner = p;
		this.items = list;
	}
	
	@Override
	public final void run() {
		    owner.parent.progressDialog.startProgress(
		            ProgressDialogType.GENERAL_OPERATION,
		            items,
		            "Memory Writer",
		            true,
		            owner.configurePanel.sortComparator.getSortField(),
					owner.ascending,
		            null);
		    owner.parent.progressDialog.setVisible(true);
	}
	
}
