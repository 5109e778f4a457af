/*
 * Turns a dock popup menu choice into one command for the launcher's current dock, chosen by the
 * menu item's text, and then refreshes the dock view. Every command receives a one-element list
 * holding that dock's id.
 */
package com.elvazo.consensysApi.GuiExample;

import com.elvazo.managers.serial.LedAnimation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

final class DockMenuListener implements ActionListener {
	private DockPopupMenu dockMenu = null;

	private LauncherConsensysApi api = null;

	DockMenuListener(DockPopupMenu menu, LauncherConsensysApi api) {
		this.api = api;
		this.dockMenu = menu;
	}

	public void actionPerformed(ActionEvent e) {
		// The identify call takes these in the order end, start: 10 and 2, with the ALL_FLASH
		// animation.
		int EndChannelNum = 10;
		int StartChannelNum = 2;
		LedAnimation LedAnimation = com.elvazo.managers.serial.LedAnimation.ALL_FLASH;
		List deviceList = new ArrayList();
		deviceList.add(dockMenu.api.dockConnection.dockId);
		
		// Commands are matched against the exact menu labels, so a label that matches none of
		// these strings only triggers the refresh.
		if (e.getActionCommand().equals("Identify Dock")) {
			api.identifyDocks(deviceList, LedAnimation, EndChannelNum, StartChannelNum, false);
		} else if (e.getActionCommand().equals("Reset Dock")) {
			api.resetDocks(deviceList, false);
		} else if (e.getActionCommand().equals("Reset all Shimmers")) {
			api.resetAllShimmers(deviceList, false);
		} else if (e.getActionCommand().equals("Resume autoread")) {
			api.setAutoReadEnabled(deviceList, true);
		} else if (e.getActionCommand().equals("Pause autoread")) {
			api.setAutoReadEnabled(deviceList, false);
		} else if (e.getActionCommand().equals("Resume automated operations")) {
			api.resumeAutomatedOperations(deviceList);
		} else if (e.getActionCommand().equals("Pause automated operations")) {
			api.pauseAutomatedOperations(deviceList);
		}
		
		// This runs after every click, including one that matched no command.
		dockMenu.api.refreshDocks();
	}

}
