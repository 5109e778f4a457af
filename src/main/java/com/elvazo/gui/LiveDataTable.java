/*
 * Tree table for the live data view that customises how cells are drawn and how the pointer
 * highlights them. Rendering colours connected device rows from the panel's device colour map when
 * more than one connection exists, gives device-row button and trial-name cells a first-row or
 * other-row border, and blanks the select and trial-name cells of non-device rows. Each tool tip
 * lookup also tracks the pointer: it clears the highlight and cell state of every visible node,
 * then highlights only the node or button cell under the pointer. Over a device's select cell it
 * also builds the tool tip text.
 */
package com.elvazo.gui;

import com.elvazo.renderedSlotsAndDocks.RenderedSlot;
import com.elvazo.treeTable.common.BaseTreeModel;
import com.elvazo.treeTable.common.TreeTable;
import com.elvazo.treeTable.common.TreeTableMode;
import com.elvazo.treeTable.common.TreeTableUtils;
import com.elvazo.treeTable.liveData.DisplayMode;
import com.elvazo.treeTable.liveData.LiveDataColumn;
import com.elvazo.treeTable.liveData.LiveDataNode;
import com.elvazo.treeTable.liveData.LiveDataTreeModel;
import com.elvazo.treeTable.liveData.NodeKind;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.managers.bluetoothManagerPc.BluetoothManagerPc;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;

	final class LiveDataTable extends TreeTable {
	 /**
	  * Panel that supplies the device lookup and colour map, and holds the shared whiteColor field
	  * that rendering writes.
	  */
	 private LiveDataPanel owner;
	 
		LiveDataTable(LiveDataPanel owner, BaseTreeModel model, TreeTableMode mode) {
			super(model, mode);
			this.owner = owner;
		}
		
		@Override
		public final Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
			// Rows at or past the tree's row count get no component: with 5 tree rows, rows 5 and
			// up return null before any rendering.
			if(row>this.owner.liveDataTable.tree.getRowCount()-1){
				return null;
			}
						
			Component component = super.prepareRenderer(renderer, row, column);
			
			// The view row is converted to model order so that, when the table is sorted, the node
			// matches the row on screen.
			TreePath path = this.owner.liveDataTable.getPathAtRow(this.convertRowIndexToModel(row));
			if (path != null) {
				// Get the node for the current row in the table
				LiveDataNode rowNode = (LiveDataNode)path.getLastPathComponent();
				
				// For each row that is a Shimmer node
				if (rowNode.kind == NodeKind.SHIMMER_DEVICE) {
					if(rowNode.isConnected()) {
						this.owner.bluetoothManager();
						// Device colours apply only with more than one connection; with a single
						// connection this method leaves the node's existing colour as it was.
						if(BluetoothManagerPc.connectionMap.keySet().size()>1) {
							ShimmerDevice device = this.owner.getDeviceByKey(rowNode.deviceKey);
							if(device!=null) {
								// The colour map is keyed by device ID and device name joined with
								// a dot.
								String keyToCheckMap=device.getDeviceId()+"."+device.getDeviceName();
								if(this.owner.deviceColorMap.containsKey(keyToCheckMap)) {
									rowNode.setDeviceColor(this.owner.deviceColorMap.get(keyToCheckMap));
									// The matched colour is also stored in the panel's shared
									// whiteColor field, which the disconnected branch resets to
									// white.
									this.owner.whiteColor=this.owner.deviceColorMap.get(keyToCheckMap);
								}			
							}
						}	
					}
					else {
						this.owner.whiteColor=Color.white;
						rowNode.setDeviceColor(this.owner.whiteColor);	
					}
				}
				
				// Set the borders of the button and trial name cells on Shimmer rows
				if (rowNode.kind == NodeKind.SHIMMER_DEVICE) {
					// And the current column is a table specific column or tree node icon
					if ( column == LiveDataColumn.DEVICE_SELECT.ordinal() 
							|| column == LiveDataColumn.TREE.ordinal() ){ 
					} else if ((column == LiveDataColumn.BTN_CONNECT_DISCONNECT.ordinal() 
							|| column == LiveDataColumn.BTN_CALIBRATE.ordinal() 
							|| column == LiveDataColumn.BTN_CONFIGURE.ordinal()
							|| column == LiveDataColumn.BTN_STREAM.ordinal())
							&& component instanceof JLabel){
						// Button cells show no text or tool tip; the label is left-aligned, and
						// any text sits centred below the icon.
						JLabel label = (JLabel) component;
						label.setText("");
						label.setToolTipText(null);
						label.setHorizontalAlignment(SwingConstants.LEFT);
						label.setHorizontalTextPosition(SwingConstants.CENTER);
						label.setVerticalTextPosition(SwingConstants.BOTTOM);
						
						// View row 0 gets the first-row border and every other row gets the
						// other-row border; both connection states make the same choice.
						if(!rowNode.isConnected()) {
							if(row == 0) {
								label.setBorder(AppConstants.borderFirstRow);
							}else{
								label.setBorder(AppConstants.borderOtherRow);
							}
						}else {
							if(row == 0) {
								label.setBorder(AppConstants.borderFirstRow);
							}else{
								label.setBorder(AppConstants.borderOtherRow);
							}
						}

					} else if (column == LiveDataColumn.TRIAL_NAME.ordinal() 
							&& component instanceof JPanel) {
							// Trial-name panels on device rows follow the same border choice as
							// the button cells.
							JPanel trialNodePanel = (JPanel) component; 
							if(!rowNode.isConnected()) {
								if(row == 0) {
									trialNodePanel.setBorder(AppConstants.borderFirstRow);
								}else{
									trialNodePanel.setBorder(AppConstants.borderOtherRow);
								}
							}else {
								if(row == 0) {
									trialNodePanel.setBorder(AppConstants.borderFirstRow);
								}else{
									trialNodePanel.setBorder(AppConstants.borderOtherRow);
								}
							}
					}
				}
				else {
					// Non-device rows render the device select and trial name
					// columns with the default string renderer and no text
					
					if ((column == LiveDataColumn.DEVICE_SELECT.ordinal() || column == LiveDataColumn.TRIAL_NAME.ordinal())) {
						// The component built above is replaced: the default String renderer draws
						// the select and trial-name cells against the BLANK column.
						component = super.prepareRenderer(getDefaultRenderer(String.class), row, LiveDataColumn.BLANK.ordinal());
					}	
					
					if (component instanceof JLabel) {
						JLabel label = (JLabel)component;
						label.setText("");
					}
					
					// Every cell on a non-device row is drawn in the plain font.
					component.setFont(TreeTableUtils.plainFont);
				}
			}

			return component;
		}
		
		@Override
		public final String getToolTipText(MouseEvent e) {
			// A non-null tip comes only from the device select branch; every other case returns
			// null.
			String tip = null;
			Point p = e.getPoint();

			int rowIndex = rowAtPoint(p);
			int colIndex = columnAtPoint(p);
			int realRowIndex = convertRowIndexToModel(rowIndex);			
			TreePath path = this.owner.liveDataTable.getPathAtRow(realRowIndex);
			
			if (path!=null){			
				LiveDataNode node = (LiveDataNode) path.getLastPathComponent();	
				
				// The reset loop covers every column class the model declares, not just the button
				// columns.
				int colsToHighlight = LiveDataTreeModel.columnClasses.length;
				if (node!=null){
					
					if (node.kind == NodeKind.SHIMMER_DEVICE){
						// A RuntimeException thrown while resetting or highlighting is swallowed,
						// and the method returns whatever tip was set before the exception.
						try {
							// By default names and button images are not highlighted.
							// Here we set the default state for all nodes.
							// An active one will be highlighted individually further on
							for (int r = 0; r < this.owner.liveDataTable.getRowCount(); r++) {
								realRowIndex = convertRowIndexToModel(r);	
								TreePath rowPath = this.owner.liveDataTable.getPathAtRow(realRowIndex);
								if (rowPath!=null){			
									LiveDataNode rowNode = (LiveDataNode) rowPath.getLastPathComponent();	
									if(rowNode!=null){
										for (int c =0; c<colsToHighlight; c++){
											
											rowNode.setHighlighted(false);
											rowNode.setCellState(c, false, this.owner.liveDataTable.tree.getModel());
										}
									}
								}
							}
							
							// Highlight cell under cursor and set appropriate tool tip text
							if (colIndex == LiveDataColumn.BTN_CONNECT_DISCONNECT.ordinal() 
									|| colIndex == LiveDataColumn.BTN_CALIBRATE.ordinal() 
									|| colIndex == LiveDataColumn.BTN_CONFIGURE.ordinal() 
									|| colIndex == LiveDataColumn.BTN_STREAM.ordinal()) {
								
								if (path!=null){			
									node = (LiveDataNode) path.getLastPathComponent();	
									if(node!=null){
										node.setCellState(colIndex, true, this.owner.liveDataTable.tree.getModel());
									}
								}
							}
							else if (colIndex == LiveDataColumn.DEVICE_SELECT.ordinal()){
								// Over the select cell, the device node itself is highlighted and
								// its tool tip is built from its list-mode state flags.
								node = (LiveDataNode) path.getLastPathComponent();			
								if (node!=null){
									if (node.kind == NodeKind.SHIMMER_DEVICE) {
										node.setHighlighted(true);					
										ShimmerDevice device = this.owner.getDeviceByKey(node.deviceKey);	
										tip = RenderedSlot.buildTooltipText(null, false, DisplayMode.MODE_LIST, node.selected, node.label, device, node.highlighted, node.enabled, node.isRecording(), node.isStreaming(), node.hasWarning(), node.hasError());
									}
								} 
							} else if (colIndex == LiveDataColumn.TRIAL_NAME.ordinal()){
								node = (LiveDataNode) path.getLastPathComponent();			
								if (node!=null){
									if (node.kind == NodeKind.SHIMMER_DEVICE) {
										ShimmerDevice device = this.owner.getDeviceByKey(node.deviceKey);	
										if(device!=null) { 
											// A device's trial-name cell never gets a tool tip.
											tip = null;
										}
									}
								}
							}
						} catch (RuntimeException e2){
						}
					} else if (node.kind == NodeKind.SENSOR || node.kind == NodeKind.CHANNEL) {
						
						// Clear the highlight state of all nodes.
						// An active one will be highlighted individually further on
						for (int r = 0; r < this.owner.liveDataTable.getRowCount(); r++) {
							// Sensor and channel hovers clear the same state across all rows
							// before one cell is highlighted.
							realRowIndex = convertRowIndexToModel(r);	
							TreePath rowPath = this.owner.liveDataTable.getPathAtRow(realRowIndex);
							if (rowPath!=null){			
								LiveDataNode rowNode = (LiveDataNode) rowPath.getLastPathComponent();	
								if(rowNode!=null){
									for (int c =0; c<colsToHighlight; c++){
										rowNode.setCellState(c, false, this.owner.liveDataTable.tree.getModel());
									}
									
									rowNode.setHighlighted(false);
									
								}
							}
						}
						
						// Highlight button cell under cursor
						if (colIndex==LiveDataColumn.BTN_CONFIGURE.ordinal() || colIndex == LiveDataColumn.BTN_STREAM.ordinal()) {
							// On sensor and channel rows only the configure and stream buttons
							// highlight; the connect and calibrate cells stay cleared.
							if (path!=null){			
								node = (LiveDataNode) path.getLastPathComponent();	
								if(node!=null){
									node.setCellState(colIndex, true, this.owner.liveDataTable.tree.getModel());
								}
							}
						} 
					}
				}
			}
			return tip;
		}

	}
