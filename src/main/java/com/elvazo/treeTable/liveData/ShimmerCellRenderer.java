/*
 * Draws a LiveDataNode in a table cell by reusing one fixed 72-pixel panel from its superclass.
 * Each render call pushes the node's state into the inherited dock in tree mode and returns the
 * panel itself.
 */
package com.elvazo.treeTable.liveData;

import com.elvazo.renderedSlotsAndDocks.PanelSingleShimmerRendered;

import java.awt.Component;
import java.awt.Dimension;
import java.util.HashMap;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public final class ShimmerCellRenderer extends PanelSingleShimmerRendered implements TableCellRenderer {

    public ShimmerCellRenderer(HashMap<String, Integer> images, int panelQty) {
        // Initialise the super class
    	super(images);
        super.setMinimumSize(new Dimension(72, 72));
        super.setSize(72, 72);
        this.setPreferredSize(new Dimension(72, 72));
        // The panel is not opaque, so the table's cell background shows around it.
        this.setOpaque(false);
    }
    
    @Override
	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Any other value leaves the dock as it was last set, so the previous node's state is
        // drawn.
        if (value instanceof LiveDataNode) {
            LiveDataNode node = (LiveDataNode) value;
            dock.updateSlot(DisplayMode.MODE_TREE, node.connectionState, node.getVersionInfo(), node.expansionBoard, node.isStreaming(), node.sdLogging, true, true, node.ledEnabled, node.batteryLevel, node.isRecording(), node.isSdError(), node.databaseRecording, node.receptionLevel, node.getBufferLevel());
        }        
		return this;
	}
}
