/*
 * Item listener with an empty handler, so selection changes on the component it watches trigger
 * nothing here.
 */
package com.elvazo.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class IdleItemListener implements ItemListener {
	private ApplicationSettingsDialog panel;

	IdleItemListener(ApplicationSettingsDialog panel) {
		this.panel = panel;
	}

	@Override
	public final void itemStateChanged(ItemEvent itemEvent) {
	}
}
