/*
 * Shows one slot pane that belongs to no dock, in a small panel with an AspectRatioResizeListener
 * attached. The constructor builds the slot with a null dock, the label "temp" and type UNKOWN. It
 * then fills the slot in list mode as a disconnected Shimmer3 and pins the holder to 57x72.
 * Tooltips come from the slot's renderer.
 */
package com.elvazo.renderedSlotsAndDocks;

import com.elvazo.connection.ConnectionState;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.DaughterCardId;
import com.elvazo.driverUtilities.DeviceType;
import com.elvazo.driverUtilities.DeviceVersionInfo;
import com.elvazo.treeTable.liveData.DisplayMode;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class PanelSingleShimmerRendered extends JPanel {
	
	public SlotLayeredPane dock;
	private RenderedSlot dockRenderer;
	
	private static boolean reducedMode = false;
	private boolean interactive = true;
	FillLayoutPanel contentPanel;

	public PanelSingleShimmerRendered(HashMap images){
		// Restricted mode turns off the hover effects of this slot.
		if (AppConstants.isRestrictedMode()) {
			interactive = false;
		}
		// The null first argument leaves this slot without a parent DockPanel.
		dock = new SlotLayeredPane(null, images, "temp", 1, DeviceType.UNKOWN, interactive);
		dockRenderer = dock.slotPane;
		DeviceVersionInfo versionInfo = new DeviceVersionInfo(ShimmerDevice.HW_SHIMMER3, -1, -1, -1, -1, -1);
		DaughterCardId daughterCardId = new DaughterCardId();
		dock.updateSlot(
				DisplayMode.MODE_LIST,
				ConnectionState.DISCONNECTED,
				versionInfo,
				daughterCardId,
				true,
				true,
				true,
				true,
				false,
				0,
				false,
				false,
				true,
				false,
				true);

		dockRenderer.setSelected(false);
		
		contentPanel = new FillLayoutPanel(this);
		contentPanel.setOpaque(false);
		contentPanel.add(dock);
		// Preferred, maximum and minimum sizes and the bounds are all pinned to 57x72.
		contentPanel.setPreferredSize(new Dimension(57, 72));
		contentPanel.setMaximumSize(new Dimension(57, 72));
		contentPanel.setMinimumSize(new Dimension(57, 72));
		contentPanel.setBounds(0, 0, 57, 72);
		this.addComponentListener(new AspectRatioResizeListener(this));
		this.setOpaque(false);
		this.add(contentPanel);
		this.add(contentPanel);

	}
	
	@Override
	public String getToolTipText(MouseEvent event) {
		// Returning null shows no tooltip at that point.
		if(dockRenderer!=null){
			return dockRenderer.getToolTipText(event);
		}
		return null;
	}
	
	/**
	 * Schedules SingleShimmerFrameLauncher on the Swing event dispatch thread.
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new SingleShimmerFrameLauncher());
	}
}
