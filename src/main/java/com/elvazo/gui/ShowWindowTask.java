/*
 * Shows the DeviceManager's frame by setting it visible when run.
 */
package com.elvazo.gui;

final class ShowWindowTask implements Runnable {
	private DeviceManager parent;
	
	ShowWindowTask(DeviceManager parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		this.parent.frame.setVisible(true);
	}
}
