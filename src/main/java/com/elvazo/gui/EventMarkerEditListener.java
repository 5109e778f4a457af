package com.elvazo.gui;

import com.elvazo.treeTable.general.TreeNode;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The "View/Edit Event Markers" item of the menu of an imported session in the trial table: opens
 * the event marker editor for that session of the node's database.
 */
final class EventMarkerEditListener extends MouseAdapter {

	private final TreeTableMouseListener parent;
	private final TreeNode node;

	EventMarkerEditListener(TreeTableMouseListener parent, TreeNode node) {
		this.parent = parent;
		this.node = node;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		MainWindow mainWindow = (MainWindow) parent.panel.mainWindow;
		DialogAddEditDeleteEventMarkersPlayback editor = new DialogAddEditDeleteEventMarkersPlayback(node.name, mainWindow,
				node.databaseName, node.platform, node.sessionId, null);
		editor.createButtons();
		editor.setVisible(true);
	}
}
