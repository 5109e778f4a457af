/*
 * Handles mouse clicks on the tree column of a tree table and never starts real editing. It finds
 * the column's offset, maps the click to a tree path and toggles the check selection of selectable
 * nodes. Outside CONFIGURE mode, a click that lands on no path is forwarded to the tree as a
 * shifted mouse event. When selection restore is enabled, the selected paths are recorded as text
 * keys before the forward and the expanded rows after it; the tree is then expanded, reselected by
 * key and collapsed back to the recorded expansion. The static flag
 * CheckBoxTreeSelectionModel.suspended is true only around that forward-and-restore sequence.
 */
package com.elvazo.treeTable.common;

import com.google.common.primitives.Ints;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.treeTable.general.SessionNodeLevels;
import com.elvazo.treeTable.general.NodeLevels;
import com.elvazo.treeTable.general.NodeType;
import com.elvazo.treeTable.general.SessionNode;
import com.elvazo.treeTable.general.TrialNode;
import com.elvazo.treeTable.general.TreeNode;
import com.elvazo.treeTable.liveData.LiveDataNode;
import com.elvazo.treeTable.liveData.NodeKind;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

public final class TreeTableCellEditor extends AbstractCellEditor implements TableCellEditor {
	/** tree field */
	private TreeTableRenderer tree;
	/** table field */
	private TreeTable table;
	/**
	 * In CONFIGURE mode, clicks on blank space are not forwarded and no selection or expansion
	 * restore happens.
	 */
	private TreeTableMode editMode;
	/**
	 * selectedKeys holds the keys of the selection taken just before a forwarded click and is read
	 * back by selectionRefresher; previousKeys holds the keys of rows expanded after the forward
	 * and is read back by previousExpansionRefresher.
	 */
	private List<String> selectedKeys = new ArrayList<String>(), previousKeys = new ArrayList<String>();
	/**
	 * Added to the x of forwarded clicks; it stays 0 while selection restore is disabled, and
	 * otherwise holds the preferred width of a fresh JCheckBox.
	 */
	private int checkBoxWidth = 0;
	
	public TreeTableCellEditor(TreeTableRenderer tree, TreeTable table, TreeTableMode editMode) {
		this.tree = tree;
		this.table = table;
		this.editMode = editMode;
	}
	
	/** {@inheritDoc} */
	@Override
	public final Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// Returns the tree passed to the constructor, whatever the row or column.
		return tree;
	}

	/**
	 * This function is used to Select the CheckboxTree 
	 * @param anEvent - MouseEvent
	 * @return false
	 */
	@Override
	public final boolean isCellEditable(EventObject anEvent) {
		
		// Non-mouse events do nothing and fall through to return false.
		if(anEvent instanceof MouseEvent) {
			
			MouseEvent mEvent = (MouseEvent) anEvent;
			
			// treeColumnIndex becomes the index of the first tree column, and treeColumnOffset the
			// total width of the columns to its left. For example, columns 80 and 120 wide before a
			// tree column at index 2 give treeColumnIndex 2 and treeColumnOffset 200.
			table.treeColumnIndex = 0; table.treeColumnOffset = 0;
			TableColumnModel tableColumnModel = table.getTableHeader().getColumnModel();
			// If no column has class TreeTableColumns, the loop ends with index 0 and an offset
			// equal to the width of all columns.
			for(int index = 0; index < tableColumnModel.getColumnCount(); index++) {
				if(table.getColumnClass(index) == TreeTableColumns.class) {
					table.treeColumnIndex = index; break;
				} else {
					table.treeColumnOffset += tableColumnModel.getColumn(index).getWidth();
					if(index == tableColumnModel.getColumnCount()) {
						table.treeColumnIndex = 0; table.treeColumnOffset = 0;
					}
				}
			}
			
			// rowAtPoint gives -1 when the click lies below the last row, which makes the y used
			// below negative.
			final int SELECTED_ROW = table.rowAtPoint(mEvent.getPoint());

			// x is moved into tree coordinates. y comes from the top of the row under the mouse:
			// row 3 with height 20 gives y 60.
			final int MOUSE_PR_OFFSET = mEvent.getX() - table.treeColumnOffset;
			final int MOUSE_PR_SELRO = SELECTED_ROW * table.tree.getRowHeight();
			// Null when the point is outside every node's bounds, such as blank space or the
			// expand handle to the left of a node's label.
			TreePath treePath = tree.getPathForLocation(MOUSE_PR_OFFSET, MOUSE_PR_SELRO);
			// Static flag shared by all editors; it is set true only in the forwarding branch
			// below and is reset before the method returns.
			CheckBoxTreeSelectionModel.suspended = false;
			if(!editMode.equals(TreeTableMode.CONFIGURE)) {
				if(treePath == null) {
					//Pre-requisites before storing the parent & child paths
					
					if(AppConstants.isSelectionRestoreEnabled()) {
						// Runs before the forwarded event, so the keys reflect the selection
						// before the tree handles the click.
						storeSelectedPaths();
						
						checkBoxWidth = new JCheckBox().getPreferredSize().width;
					}
					
					CheckBoxTreeSelectionModel.suspended = true;
					//Forward the click to the tree, shifted by the check box width
					MouseEvent e = new MouseEvent(tree, mEvent.getID(), mEvent.getWhen(), mEvent.getModifiers(), mEvent.getX() - table.treeColumnOffset + checkBoxWidth, MOUSE_PR_SELRO, 2, mEvent.isPopupTrigger());
					tree.dispatchEvent(e);
				} else {
					int mouseX = mEvent.getX();
					int pathX = tree.getPathBounds(treePath).x;
					int offset = table.treeColumnOffset;
				}
			}
			
			// Node stays null when the last path element is not a TreeTableNode, so such rows are
			// never toggled.
			TreeTableNode node = null;
			if(treePath != null && treePath.getLastPathComponent() instanceof TreeTableNode) {
				node = (TreeTableNode) treePath.getLastPathComponent();
			}
			
			//Is the checkbox selected already?
			if(node != null && node.selectable) {
				// A path the model reports as selected is removed, otherwise it is added, so each
				// click flips the check state.
				CheckBoxTreeSelectionModel model = (CheckBoxTreeSelectionModel) tree.getSelectionModel();
				boolean isSelected = model.isPathOrAncestorSelected(treePath, true);
				
				try {
					if(isSelected) {
						model.removeSelectionPath(treePath);
					} else {
						model.addSelectionPath(treePath);
					}
				} finally {
					// Placed in finally so the tree is told to refresh even if the selection model
					// throws.
					tree.treeDidChange();
				}
			}
			// Runs only after a forwarded click, the one branch that sets suspended, and only when
			// restore is enabled, so it never runs in CONFIGURE mode.
			if(CheckBoxTreeSelectionModel.suspended && AppConstants.isSelectionRestoreEnabled()) {
				previousKeys.clear();
				if(table != null) {
					for(int index = 0; index < table.tree.getRowCount(); index++) {
						TreePath path = table.getPathAtRow(index);
						Object[] pathTokens;
						// Only expanded rows are keyed, so previousKeys lists exactly the paths to
						// reopen.
						if(path != null && path.getLastPathComponent() != null && table.isPathExpanded(path) && (pathTokens = path.getPath()) != null) {
							StringBuilder builder = new StringBuilder();
							for(int entries = 0; entries < pathTokens.length; entries++) {
								// A key is the text of every node on the path joined with no
								// separator, plus an id after certain nodes; the kind of id
								// depends on the type of the path's last node. For example, nodes
								// printing as Root, Study and T1, with T1 a TRIAL TreeNode keyed
								// k7, give RootStudyT1k7.
								builder.append(pathTokens[entries]);
								if(path.getLastPathComponent() instanceof TreeNode) {
									if(((TreeNode) pathTokens[entries]).nodeType == NodeType.TRIAL) {
										builder.append(((TreeNode) pathTokens[entries]).key);
									}
								} else if(path.getLastPathComponent() instanceof SessionNode) {
									if(((SessionNode) pathTokens[entries]).level == SessionNodeLevels.depth - 1) {
										builder.append(((SessionNode) pathTokens[entries]).getRecordingId());
									}
								} else if(path.getLastPathComponent() instanceof LiveDataNode) {
									if(((LiveDataNode) pathTokens[entries]).kind == NodeKind.SHIMMER_DEVICE) {
										LiveDataNode shimmerNode = (LiveDataNode) pathTokens[entries];
										builder.append(String.valueOf(shimmerNode.deviceId));
									}
								} else if(path.getLastPathComponent() instanceof TrialNode) {
									// Expansion keys use expandedDepth, while selection keys in
									// storeSelectedPaths and selectionRefresher use selectedDepth;
									// each store-and-match pair must build keys identically or
									// nothing will match.
									if(((TrialNode) pathTokens[entries]).level == NodeLevels.expandedDepth - 1) {
										builder.append(((TrialNode) pathTokens[entries]).getTrialId());
									}
								}
							}
							String key = String.valueOf(builder);
							previousKeys.add(key);
						}
					}
				}
				// The order matters: selection is cleared, all rows are expanded so every stored
				// selection has a row, selection is reapplied by key, then everything collapses
				// and the recorded expansions are reopened.
				tree.clearSelection();
				
				table.expandAll();
				selectionRefresher();
				table.collapseAll(false);
				previousExpansionRefresher();
			}
			
			// Reset on every mouse event that finishes normally, so the flag is false outside the
			// forward-and-restore sequence.
			CheckBoxTreeSelectionModel.suspended = false;
		}

		// False keeps the table from starting an edit session; all work happens above as a side
		// effect.
		return false;
	}

	/**
	 * Builds each visible row's key the same way storeSelectedPaths does and selects rows whose
	 * key was stored; it relies on the tree being fully expanded first, since rows under a
	 * collapsed parent don't exist.
	 */
	private void selectionRefresher() {
		ArrayList<Integer> rowsToBeSelected = new ArrayList<Integer>();
		for(int index = 0; index < table.getRowCount(); index++) {
			TreePath path = table.getPathAtRow(index);
			if(path != null) {
				Object[] pathTokens = path.getPath();
				StringBuilder builder = new StringBuilder();
				if(path.getLastPathComponent() == null || pathTokens == null) continue;
				for(int entries = 0; entries < pathTokens.length; entries++) {
					builder.append(pathTokens[entries]);
					if(path.getLastPathComponent() instanceof TreeNode) {
						if(((TreeNode) pathTokens[entries]).nodeType == NodeType.TRIAL) {
							builder.append(((TreeNode) pathTokens[entries]).key);
						}
					} else if(path.getLastPathComponent() instanceof SessionNode) {
						if(((SessionNode) pathTokens[entries]).level == SessionNodeLevels.depth - 1) {
							builder.append(((SessionNode) pathTokens[entries]).getRecordingId());
						}
					} else if(path.getLastPathComponent() instanceof LiveDataNode) {
						if(((LiveDataNode) pathTokens[entries]).kind == NodeKind.SHIMMER_DEVICE) {
							LiveDataNode shimmerNode = (LiveDataNode) pathTokens[entries];
							builder.append(String.valueOf(shimmerNode.deviceId));
						}
					} else if(path.getLastPathComponent() instanceof TrialNode) {
						if(((TrialNode) pathTokens[entries]).level == NodeLevels.selectedDepth - 1) {
							builder.append(((TrialNode) pathTokens[entries]).getTrialId());
						}
					}
				}
				String pathKey = String.valueOf(builder);
				// A row is added once for each equal stored key, so duplicate stored keys list the
				// row more than once.
				for(String storedKey : selectedKeys) {
					if(storedKey.equals(pathKey)) {
						rowsToBeSelected.add(index);
					}
				}
			}
		}
		// Replaces the tree's whole selection with the matched rows.
		table.tree.setSelectionRows(Ints.toArray(rowsToBeSelected));
	}

	/**
	 * Walks the rows top down, expanding rows whose key is in previousKeys and collapsing the
	 * rest.
	 */
	private void previousExpansionRefresher() {
		// The row count is re-read each pass, so rows revealed by an expansion are visited next
		// and nested expansions come back too: if row 2 opens three children, rows 3 to 5 are
		// checked before the old row 3, now row 6.
		for(int index = 0; index < table.tree.getRowCount(); index++) {
			TreePath path = table.getPathAtRow(index);
			boolean shouldExpand = false;
			if(path != null) {
				Object[] pathTokens = path.getPath();
				StringBuilder builder = new StringBuilder();
				if(pathTokens != null) {
					for(int entries = 0; entries < pathTokens.length; entries++) {
						builder.append(pathTokens[entries]);
						if(path.getLastPathComponent() instanceof TreeNode) {
							if(((TreeNode) pathTokens[entries]).nodeType == NodeType.TRIAL) {
								builder.append(((TreeNode) pathTokens[entries]).key);
							}
						} else if(path.getLastPathComponent() instanceof SessionNode) {
							if(((SessionNode) pathTokens[entries]).level == SessionNodeLevels.depth - 1) {
								builder.append(((SessionNode) pathTokens[entries]).getRecordingId());
							}
						} else if(path.getLastPathComponent() instanceof LiveDataNode) {
							if(((LiveDataNode) pathTokens[entries]).kind == NodeKind.SHIMMER_DEVICE) {
								LiveDataNode shimmerNode = (LiveDataNode) pathTokens[entries];
								builder.append(String.valueOf(shimmerNode.deviceId));
							}
						} else if(path.getLastPathComponent() instanceof TrialNode) {
							if(((TrialNode) pathTokens[entries]).level == NodeLevels.expandedDepth - 1) {
								builder.append(((TrialNode) pathTokens[entries]).getTrialId());
							}
						}
					}
					String pathKey = String.valueOf(builder);
					for(String previousKey : previousKeys) {
						if(previousKey.equals(pathKey)) {
							shouldExpand = true;
						}
					}
				}
			}
			if(shouldExpand) {
				table.expandRowAt(index);
			} else {
				table.collapseRowAt(index, false);
			}
		}
	}

	/**
	 * Stores the keys of the paths currently selected in the tree.
	 */
	private void storeSelectedPaths() {
		// Cleared first so keys from an earlier click never mix in.
		selectedKeys.clear();
		// JTree returns null when nothing is selected, which leaves selectedKeys empty.
		TreePath[] selectionPaths = tree.getSelectionPaths();
		if(selectionPaths != null) {
			for(TreePath path : selectionPaths) {
				Object[] pathTokens;
				if(path != null && path.getLastPathComponent() != null && (pathTokens = path.getPath()) != null) {
					StringBuilder builder = new StringBuilder();
					for(int entries = 0; entries < pathTokens.length; entries++) {
						builder.append(pathTokens[entries]);
						if(path.getLastPathComponent() instanceof TreeNode) {
							if(((TreeNode) pathTokens[entries]).nodeType == NodeType.TRIAL) {
								builder.append(((TreeNode) pathTokens[entries]).key);
							}
						} else if(path.getLastPathComponent() instanceof SessionNode) {
							if(((SessionNode) pathTokens[entries]).level == SessionNodeLevels.depth - 1) {
								builder.append(((SessionNode) pathTokens[entries]).getRecordingId());
							}
						} else if(path.getLastPathComponent() instanceof LiveDataNode) {
							if(((LiveDataNode) pathTokens[entries]).kind == NodeKind.SHIMMER_DEVICE) {
								LiveDataNode shimmerNode = (LiveDataNode) pathTokens[entries];
								builder.append(String.valueOf(shimmerNode.deviceId));
							}
						} else if(path.getLastPathComponent() instanceof TrialNode) {
							if(((TrialNode) pathTokens[entries]).level == NodeLevels.selectedDepth - 1) {
								builder.append(((TrialNode) pathTokens[entries]).getTrialId());
							}
						}
					}
					String key = String.valueOf(builder);
					selectedKeys.add(key);
				}
			}
		}
	}
	
	@Override
	public final Object getCellEditorValue() {
		// No value is produced; clicks change the tree selection directly.
		return null;
	}
	
}
