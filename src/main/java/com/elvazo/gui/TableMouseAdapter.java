/*
 * Handles mouse presses over the live data table's columns. A left press on the device select,
 * tree, trial name or connect column records the scroll position, advances the panel's sort
 * sequence, pushes the new sort state into the tree table model and notifies the panel that data
 * changed. A right press on the device select column scans every visible row to choose which
 * bulk-action items to offer. A right press on the tree column chooses between Expand All and
 * Collapse All. Each menu item gets one of the small listener classes, which reach the panel
 * through this adapter's owner field.
 */
package com.elvazo.gui;

import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.treeTable.common.TreeTableModel;
import com.elvazo.treeTable.liveData.LiveDataColumn;
import com.elvazo.treeTable.liveData.LiveDataNode;
import com.elvazo.treeTable.liveData.NodeKind;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

final class TableMouseAdapter extends MouseAdapter{
 /**
  * Panel that the menu listeners reach through this adapter to act on the table.
  */
 final LiveDataPanel owner;
 
 TableMouseAdapter(LiveDataPanel owner) {
 	this.owner=owner;
 }
 
		@Override
		public final void mousePressed(MouseEvent e) {
			if (SwingUtilities.isLeftMouseButton(e)){
				int col = this.owner.liveDataTable.columnAtPoint(e.getPoint());
				// Only these four columns respond to a left press; left presses on any other
				// column do nothing.
				if(col == LiveDataColumn.DEVICE_SELECT.ordinal()
						|| col == LiveDataColumn.TREE.ordinal()
						|| col == LiveDataColumn.TRIAL_NAME.ordinal()
						|| col == LiveDataColumn.BTN_CONNECT_DISCONNECT.ordinal()) {
					
					// The vertical scroll offset is stored on the panel before the sort state
					// changes.
					this.owner.tableScrollPosition = this.owner.deviceScrollPane.getVerticalScrollBar().getValue();
				    
				    this.owner.sortColumn = col;
				    
				    TreeTableModel tbm = (TreeTableModel)this.owner.liveDataTable.getModel();
				    // Despite its name, lastRow holds the model's current sort column.
				    int lastRow = tbm.getSortColumn();
				    if (col == lastRow){
				    	// Clicked on the same column, toggle search sequence
				    	this.owner.sortMode++;
				    } else {
				    	// Clicked on a different column, so start search sequence
				    	this.owner.sortMode = 2;        	
				    	this.owner.sortOrder = SortOrder.ASCENDING;
				    }
				    
				    // Even modes give sortAscending true and odd modes give false. A first click
				    // on a new column sets mode 2 (ascending), a second click on it gives 3
				    // (descending), and a third gives 4 (ascending again).
				    if(this.owner.sortMode % 2 == 0){
				    	 this.owner.sortOrder = SortOrder.DESCENDING;
				    	 this.owner.sortAscending = true;
				    }else{
				    	 this.owner.sortOrder = SortOrder.DESCENDING;
				    	 this.owner.sortAscending = false;
				    }
		        			        		        		        
			        tbm.setSortState(col, this.owner.sortAscending);
			        this.owner.liveDataTable.getTableHeader().revalidate();
			        this.owner.liveDataTable.getTableHeader().repaint();
			        this.owner.notifyDataChanged();
				}
				// Left presses stop here, so they never reach the right-button menus.
				return;
			}
			if (SwingUtilities.isRightMouseButton(e)){
				int col = this.owner.liveDataTable.columnAtPoint(e.getPoint());
				if(col == LiveDataColumn.DEVICE_SELECT.ordinal()){
					this.owner.webcamPopupMenu = new JPopupMenu();
					boolean anySelected=false;
					boolean anyDeselected=false;
					boolean anyHideable=false;
					boolean anyUnhideable=false;
					boolean anyConnected=false;
					// Flags are gathered over every visible row of any node kind, to decide which
					// bulk items apply.
					for (int r = 0; r < this.owner.liveDataTable.getRowCount(); r++) {
						int realRowIndex = this.owner.liveDataTable.convertRowIndexToModel(r);	
						TreePath path = this.owner.liveDataTable.getPathAtRow(realRowIndex);
						if (path!=null){			
							LiveDataNode node = (LiveDataNode) path.getLastPathComponent();	
							if(node!=null){
								if (node.isSelected()){
									anySelected=true;
								}else{
									anyDeselected=true;
								}
								
								if(node.isAdvancedVisible()){
									anyHideable=true;
								}else{
									anyUnhideable=true;
								}
								
								ShimmerDevice device = this.owner.getDeviceByKey(node.deviceKey);	
								if(device!=null){
									// In internal mode a connected device counts even while busy;
									// otherwise it must be connected and not busy.
									if (AppUtils.getInternalMode()){
										if (device.isConnected()){
											anyConnected=true;
										}
									}
									else{
										if (device.isConnected() && !device.isBusy()){
											anyConnected=true;
										}	
									}
								}
							}
						}
					}
					
					JMenuItem miShowAdvancedAll = new JMenuItem("Show Advanced All");
					miShowAdvancedAll.addMouseListener(new ShowAllAdvancedListener(this));
					
					JMenuItem miHideAdvancedAll = new JMenuItem("Hide Advanced All");
					miHideAdvancedAll.addMouseListener(new HideAllAdvancedListener(this));

					JMenuItem miToggleLEDAll = new JMenuItem("Toggle LED All");
					miToggleLEDAll.addMouseListener(new ToggleAllLedListener(this));
					
					
					JMenuItem miSelectAll = new JMenuItem("Select All");
					miSelectAll.addMouseListener(new SelectAllListener(this));

					JMenuItem miDeselectAll = new JMenuItem("Deselect All");
					miDeselectAll.addMouseListener(new DeselectAllListener(this));
					
					// Select All and Deselect All appear only outside limited mode, and only when
					// some row is in the opposite state.
					if(anyDeselected && !AppConstants.isLimitedMode()){
						this.owner.webcamPopupMenu.add(miSelectAll);
					}
					if(anySelected && !AppConstants.isLimitedMode()){
						this.owner.webcamPopupMenu.add(miDeselectAll);
					}
					if(anyHideable){
						this.owner.webcamPopupMenu.add(miHideAdvancedAll);
					}
					if(anyUnhideable){
						this.owner.webcamPopupMenu.add(miShowAdvancedAll);
					}
					if(anyConnected){
						this.owner.webcamPopupMenu.add(miToggleLEDAll);
					}
					
					if (AppUtils.getInternalMode()){
						if (AppConstants.isUnpairAllowed()){
							JMenuItem miUnpairAll = new JMenuItem("Unpair all Shimmers");
							miUnpairAll.addMouseListener(new UnpairAllListener(this));
							this.owner.webcamPopupMenu.add(miUnpairAll);
						}
					}
					
					// The popup opens at offset (0, 30) from the component that received the
					// press.
					this.owner.showPopupMenu((JComponent)e.getSource(),0,30);
					
				} else if(col == LiveDataColumn.TREE.ordinal()){
					this.owner.webcamPopupMenu = new JPopupMenu();
					boolean shimmerDeviceConnected=false;
					String deviceKeyConnected="";
					boolean channelConnected=false;
					// Rows are scanned in view order, and only the last connected device key is
					// remembered. With device A expanded (A row, then A sensor row) and B
					// collapsed, the sensor row clears the flag, then B's row sets it again, so
					// both items appear; with only A expanded, only Collapse All appears.
					for (int r = 0; r < this.owner.liveDataTable.getRowCount(); r++) {
						int realRowIndex = this.owner.liveDataTable.convertRowIndexToModel(r);	
						TreePath path = this.owner.liveDataTable.getPathAtRow(realRowIndex);
						if (path!=null){			
							LiveDataNode node = (LiveDataNode) path.getLastPathComponent();	
							if(node!=null){
								ShimmerDevice device = this.owner.getDeviceByKey(node.deviceKey);	
								if(device!=null){
									if (device.isConnected()){
										if(node.kind == NodeKind.SHIMMER_DEVICE){
											shimmerDeviceConnected=true;
											deviceKeyConnected=node.deviceKey;
										}else if(node.kind == NodeKind.SENSOR){
											channelConnected=true;
											if(deviceKeyConnected.equals(node.deviceKey)){
												shimmerDeviceConnected=false;
											}
										}
									}
								}
							}
						}
					}
					
					JMenuItem miExpandAll = new JMenuItem("Expand All");
					miExpandAll.addMouseListener(new ExpandAllListener(this));
					
					JMenuItem miCollapseAll = new JMenuItem("Collapse All");
					miCollapseAll.addMouseListener(new CollapseAllListener(this));

					if(shimmerDeviceConnected){
						this.owner.webcamPopupMenu.add(miExpandAll);
					}
					if(channelConnected){
						this.owner.webcamPopupMenu.add(miCollapseAll);
					}
					
					// The tree-column popup opens at offset (120, 30) instead.
					this.owner.showPopupMenu((JComponent)e.getSource(),120,30);
					
				}
			}
		}
	}
