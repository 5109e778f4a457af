package com.elvazo.gui;

/**
 * Owner of the listeners that act on the rows of the live data tree: it gives them the live data
 * panel whose table they read.
 */
class LiveDataTreeOwner {
	final LiveDataPanel liveDataPanel;

	LiveDataTreeOwner(LiveDataPanel liveDataPanel) {
		this.liveDataPanel = liveDataPanel;
	}
}
