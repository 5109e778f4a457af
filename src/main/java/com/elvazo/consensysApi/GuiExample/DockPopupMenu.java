/*
 * Builds a right-click menu of dock actions for the dock held in api.dockConnection, with one
 * shared listener handling every item.
 */
package com.elvazo.consensysApi.GuiExample;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

final class DockPopupMenu extends JPopupMenu {
	private JMenuItem menuItem;
	final LauncherConsensysApi api;

	/**
	 * Create the popup menu of dock actions
	 * 
	 * @param api to access the api
	 */
	public DockPopupMenu(LauncherConsensysApi api) {
		super();
		this.api = api;
		DockMenuListener dockMenuListener = new DockMenuListener(this, api);
		// A dock connection that is not ready gets an empty menu; otherwise three fixed actions
		// are added first.
		if (api.dockConnection.isReady()) {
			menuItem = new JMenuItem("Identify Dock");
			add(menuItem);
			menuItem.addActionListener(dockMenuListener);

			menuItem = new JMenuItem("Reset Dock");
			add(menuItem);
			menuItem.addActionListener(dockMenuListener);

			menuItem = new JMenuItem("Reset all Shimmers");
			add(menuItem);
			menuItem.addActionListener(dockMenuListener);

			// The pause and autoread items are toggles: each label is the opposite of the
			// connection's current flag, so a paused connection offers Resume, and one with
			// autoread on offers Pause autoread.
			if (api.dockConnection.paused) {
				menuItem = new JMenuItem("Resume automated operations");
				add(menuItem);
				menuItem.addActionListener(dockMenuListener);
			} else {
				menuItem = new JMenuItem("Pause automated operations");
				add(menuItem);
				menuItem.addActionListener(dockMenuListener);
			}

			if (api.dockConnection.autoRead) {
				menuItem = new JMenuItem("Pause autoread");
				add(menuItem);
				menuItem.addActionListener(dockMenuListener);
			} else {
				menuItem = new JMenuItem("Resume autoread");
				add(menuItem);
				menuItem.addActionListener(dockMenuListener);
			}
		}
	}
}
