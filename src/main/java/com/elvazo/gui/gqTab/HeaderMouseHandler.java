/*
 * Handles presses on the hardware table header. A left click on the sortable column advances a
 * click counter on the panel, derives ascending or descending order from its parity, pushes that
 * state into the table model and refreshes the header and panels. A right click scans every
 * visible row to decide which of four bulk menu items apply, then builds a fresh popup holding
 * only those items and shows it.
 */
package com.elvazo.gui.gqTab;

import com.elvazo.treeTable.common.TreeTableModel;
import com.elvazo.treeTable.display.DeviceTreeItem;
import com.elvazo.treeTable.display.NodeType;
import com.elvazo.treeTable.display.TreeColumns;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

final class HeaderMouseHandler extends MouseAdapter {

	final GqHardwarePanel tab;

	HeaderMouseHandler(GqHardwarePanel tab) {
		this.tab = tab;
	}


	@Override
	public final void mousePressed(MouseEvent mouseEvent) {

		int col;

		// check if click is a left click
		if (SwingUtilities.isLeftMouseButton(mouseEvent)) {
			// get the clicked column
			col = this.tab.hardwareTable
					.columnAtPoint(mouseEvent.getPoint());

			// Only the column matching TreeColumns.sortColumnNumber minus one reacts; left clicks
			// on any other column are ignored.
			if (col == TreeColumns.sortColumnNumber - 1) {
				GqHardwarePanel.sortColumn = col;

				// A repeat click on the same column steps sortClicks. A new column restarts it at 2.
				if (col == ((TreeTableModel) this.tab.hardwareTable
						.getModel()).getSortColumn()) {
					this.tab.sortClicks++;
				} else {
					this.tab.sortClicks = 2;
					this.tab.sortOrder = SortOrder.ASCENDING;
				}

				// The parity of sortClicks sets the ascending flag. For example, 2 gives true, the
				// next click 3 gives false and 4 gives true again.
				if (this.tab.sortClicks % 2 == 0) {
					this.tab.sortOrder = SortOrder.ASCENDING;
					GqHardwarePanel.ascending = true;
				} else {
					this.tab.sortOrder = SortOrder.DESCENDING;
					GqHardwarePanel.ascending = false;
				}

				TreeTableModel model;
				model = (TreeTableModel) this.tab.hardwareTable.getModel();
				// The model receives the new sort column and direction before the header is
				// revalidated and repainted, so the redraw reads the updated state; a panel
				// refresh is scheduled last.
				model.setSortState(col, GqHardwarePanel.ascending);

				this.tab.hardwareTable.getTableHeader().revalidate();
				this.tab.hardwareTable.getTableHeader().repaint();
				this.tab.mainWindow.refreshPanels();

				this.tab.scheduleRefresh();
			}
		} else if (SwingUtilities.isRightMouseButton(mouseEvent)) {

			GqHardwarePanel.staticLogger.log("right-click");

			// A new popup replaces the panel's previous context menu on every right click, so
			// items never pile up across clicks.
			this.tab.contextMenu = new JPopupMenu();

			boolean displayE = false;
			boolean displayC = false;
			boolean displayHide = false;
			boolean displayShow = false;

			// Each visible row is mapped to its model index and resolved to its tree node; rows
			// with no path or no node are skipped.
			for (int r = 0; r < this.tab.hardwareTable.getRowCount(); r++) {
				int rowIndex = this.tab.hardwareTable.convertRowIndexToModel(r);
				TreePath p;
				if ((p = this.tab.hardwareTable.getPathAtRow(rowIndex))
						== null) {
					continue;
				}

				DeviceTreeItem c;
				if ((c = (DeviceTreeItem) p.getLastPathComponent()) == null) {
					continue;
				}

				// Rows showing advanced details enable the hide item; other rows enable the show
				// item unless they are collapsed.
				if (c.isAdvancedShown()) {
					displayHide = true;
				} else {
					if (c.nodeType != NodeType.COLLAPSED) {
						displayShow = true;
					}
				}

				// Collapsed rows enable Expand All and expanded rows enable Collapse All; any
				// other node type enables neither.
				if (c.nodeType == NodeType.COLLAPSED) {
					displayE = true;
				} else if (c.nodeType == NodeType.EXPANDED) {
					displayC = true;
				}
			}

			JMenuItem menuItem = new JMenuItem("Show Advanced All");
			menuItem.addMouseListener(new ShowAdvancedAllListener(this));
			JMenuItem hideMenuItem = new JMenuItem("Hide Advanced All");
			hideMenuItem.addMouseListener(new HideAdvancedAllListener(this));
			JMenuItem expandAllMenuItem = new JMenuItem("Expand All");
			expandAllMenuItem.addMouseListener(new ExpandAllListener(this));
			JMenuItem collapseAllMenuItem = new JMenuItem("Collapse All");
			collapseAllMenuItem
					.addMouseListener(new CollapseAllListener(this));

			// Items are added in the order expand, collapse, hide, show; if no flag was set, the
			// popup is shown with no items.
			if (displayE) {
				this.tab.contextMenu.add(expandAllMenuItem);
			}

			if (displayC) {
				this.tab.contextMenu.add(collapseAllMenuItem);
			}

			if (displayHide) {
				this.tab.contextMenu.add(hideMenuItem);
			}

			if (displayShow) {
				this.tab.contextMenu.add(menuItem);
			}

			// The clicked header component and the offsets 0 and 30 are passed to the panel to
			// place the popup.
			this.tab.showPopupAt((JComponent) mouseEvent.getSource(), 0, 30);
		}
	}
}
